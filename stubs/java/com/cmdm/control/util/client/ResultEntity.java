// Stand-in for the caller-show (CaiYin) service SDK, which can't be had: the answer of initSDK.
package com.cmdm.control.util.client;

public class ResultEntity {
	private final boolean successed;

	public ResultEntity(boolean successed) {
		this.successed = successed;
	}

	public boolean isSuccessed() {
		return successed;
	}
}
