/*
 * Handles the result of an SMS billing purchase and records what was bought. On success code 1001,
 * it reads ConstantsUtil.PayType to choose the record. Day, hour and month purchases put an expiry
 * time into ConstantsUtil.payData and save it to time.data through FileUtils. Single-item and
 * detail purchases save ConstantsUtil.PayBriefID to a pay table. PayType is then reset to -1, and
 * the dialog Activity is finished or the detail screen's pay UI is refreshed.
 */
package com.dordaria.XTCartoon.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dordaria.XTCartoon.CategoryDetailActivity;
import com.dordaria.XTCartoon.Db.TablePayBrief;
import com.dordaria.XTCartoon.Db.TablePayDetail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import sms.purchasesdk.cartoon.OnSMSPaycodeListener;
import sms.purchasesdk.cartoon.SMSPaycode;

public class IAPListener implements OnSMSPaycodeListener {
	private final String TAG = "IAPListener";
	private Context context;

	public IAPListener(Context context, IAPHandler iapHandler) {
		// This context is also the Activity that is cast and finished after a dialog purchase, so
		// it must be an Activity whenever IS_DIALOG_PAY is true.
		this.context = context;
	}

	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购结果：订购成功";
		if (code == 1001) {
			if (ConstantsUtil.payData == null) {
				ConstantsUtil.payData = new ArrayList<String>();
			}
			Calendar calendar = Calendar.getInstance();
			// Expiry fields are read in the GMT+8 zone, whatever the device's own zone.
			calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
			if (ConstantsUtil.PayType == ConstantsUtil.PAY_DAY) {

				ConstantsUtil.payData.clear();
				// 获取到明天的时间 存起来
				calendar.add(5, 1); // 一天
				// Field 5 is Calendar.DATE, so the expiry is one day ahead. The add carries into
				// the other fields, so a purchase at 23:30 on a month's last day stores the next
				// month, day 1, hour 23 and minute 30.
				ConstantsUtil.payData.add("" + ConstantsUtil.PAY_DAY);
				ConstantsUtil.payData.add("" + calendar.get(Calendar.YEAR));
				ConstantsUtil.payData.add("" + (calendar.get(Calendar.MONTH) + 1));
				ConstantsUtil.payData.add("" + calendar.get(Calendar.DATE));
				ConstantsUtil.payData.add("" + calendar.get(Calendar.HOUR_OF_DAY));
				ConstantsUtil.payData.add("" + calendar.get(Calendar.MINUTE));
				// 本地记入数据时候时间
				
				boolean booldata = FileUtils.saveSerial2Local(
						context, ConstantsUtil.payData, "time.data");

				System.out.println("save" + booldata);
			} else if (ConstantsUtil.PayType == ConstantsUtil.PAY_HOUR) {
				ConstantsUtil.payData.clear();
				ConstantsUtil.payData.add("" + ConstantsUtil.PAY_HOUR);
				// 获取到1小时后的时间
				calendar.add(Calendar.HOUR, 1);
				// The one-hour add has already carried any overflow, so 23:40 becomes 0:40 on the
				// next date.
				ConstantsUtil.payData.add("" + calendar.get(Calendar.YEAR));
				ConstantsUtil.payData.add("" + (calendar.get(Calendar.MONTH) + 1));
				ConstantsUtil.payData.add("" + calendar.get(Calendar.DATE));
				ConstantsUtil.payData.add("" + calendar.get(Calendar.HOUR_OF_DAY));
				ConstantsUtil.payData.add("" + calendar.get(Calendar.MINUTE));
				boolean booldata = FileUtils.saveSerial2Local(
						context, ConstantsUtil.payData, "time.data");
				System.out.println("save" + booldata);

			} else if (ConstantsUtil.PayType == ConstantsUtil.PAY_MONTH) {
				ConstantsUtil.payData.clear();
				ConstantsUtil.payData.add("" + ConstantsUtil.PAY_MONTH);
				// 获取到1月后的时间
				calendar.add(Calendar.DATE, 30);
				// Adds 30 days rather than one calendar month, so the stored day of the month can
				// differ from the purchase day.
				ConstantsUtil.payData.add("" + calendar.get(Calendar.YEAR));
				ConstantsUtil.payData.add("" + (calendar.get(Calendar.MONTH) + 1));
				ConstantsUtil.payData.add("" + calendar.get(Calendar.DATE));
				ConstantsUtil.payData.add("" + calendar.get(Calendar.HOUR_OF_DAY));
				ConstantsUtil.payData.add("" + calendar.get(Calendar.MINUTE));
				boolean booldata = FileUtils.saveSerial2Local(
						context, ConstantsUtil.payData, "time.data");

				System.out.println("save" + booldata);
			}else if (ConstantsUtil.PayType == ConstantsUtil.PAY_ONE) {
				// These two types write no payData and instead save the current PayBriefID through
				// the instance from getNetInstance.
				TablePayBrief tablePayBrief = TablePayBrief
						.getNetInstance(context);
				tablePayBrief.save(ConstantsUtil.PayBriefID);
			}else if (ConstantsUtil.PayType == ConstantsUtil.PAY_DETIAL) {
				TablePayDetail tablePayDetail = TablePayDetail
						.getNetInstance(context);
				tablePayDetail.save(ConstantsUtil.PayBriefID);
			}
			// Reset after every successful result, even when no branch matched, so a later
			// callback cannot reuse the old type.
			ConstantsUtil.PayType = -1;
			// Paycode and TradeID are only appended to the printed message.
			if (arg1 != null) {
				String Paycode = (String) arg1.get("Paycode");
				if (Paycode != null && Paycode.trim().length() != 0)
					result += ",Paycode:" + Paycode;

				String TradeID = (String) arg1.get("TradeID");
				if (TradeID != null && TradeID.trim().length() != 0)
					result += ",tradeid:" + TradeID;
			}
			if (ConstantsUtil.IS_DIALOG_PAY) {
				ConstantsUtil.IS_DIALOG_PAY = false;
				((Activity) context).finish();
			}else {
				CategoryDetailActivity.GetMannger().upDataPayUi();
			}
		} else {
			// Any code other than 1001 changes no state.
			result = "订购结果：" + SMSPaycode.getReason(code);
		}
		System.out.println(result);
	}

	/**
	 * Prints the calendar as year, 1-based month, day, hour, minute and second.
	 */
	public void outsys(Calendar calendar) {
		String DateStr = "" + calendar.get(Calendar.YEAR) + "年"
				+ (calendar.get(Calendar.MONTH) + 1) + "月"
				+ calendar.get(Calendar.DATE) + "日"
				+ calendar.get(Calendar.HOUR_OF_DAY) + "时"
				+ calendar.get(Calendar.MINUTE) + "分"
				+ calendar.get(Calendar.SECOND) + "s";
		System.out.println(DateStr);
	}

}
