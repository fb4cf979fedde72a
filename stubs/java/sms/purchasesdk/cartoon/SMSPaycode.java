// Stand-in for the SMS billing SDK, which can't be had. No payment can be made here: every order
// is answered unpaid.
package sms.purchasesdk.cartoon;

import android.content.Context;

public class SMSPaycode {
	public static final int BILLING_UNAVAILABLE = 1401;
	private static SMSPaycode instance;

	protected SMSPaycode() {
	}

	public static SMSPaycode getInstance() {
		if (instance == null) {
			instance = new SMSPaycode();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void smsInit(Context context, OnSMSPaycodeListener listener) {
	}

	public void smsOrder(Context context, String payCode, String userData, OnSMSPaycodeListener listener, String tradeId) {
		listener.onBillingFinish(BILLING_UNAVAILABLE, null);
	}

	public static String getReason(int code) {
		return code == BILLING_UNAVAILABLE ? "计费服务不可用，未付费" : "未付费（" + code + "）";
	}
}
