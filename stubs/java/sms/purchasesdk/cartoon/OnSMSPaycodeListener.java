// Stand-in for the SMS billing SDK, which can't be had: the order's answer.
package sms.purchasesdk.cartoon;

import java.util.HashMap;

public interface OnSMSPaycodeListener {
	void onBillingFinish(int code, HashMap result);
}
