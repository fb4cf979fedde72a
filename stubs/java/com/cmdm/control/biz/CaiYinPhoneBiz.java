// Stand-in for the caller-show (CaiYin) service SDK, which can't be had: the service is not here,
// so initSDK answers that it did not start.
package com.cmdm.control.biz;

import android.content.Context;

import com.cmdm.control.util.client.ResultEntity;

public class CaiYinPhoneBiz {

	public CaiYinPhoneBiz(Context context) {
	}

	public ResultEntity initSDK(int mode) {
		return new ResultEntity(false);
	}
}
