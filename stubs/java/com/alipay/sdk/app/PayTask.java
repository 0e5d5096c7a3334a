/*
 * Stand-in for the Alipay SDK's pay call: no payment service can be reached here.
 * Like a user who backs out of paying, it answers unpaid (resultStatus 6001);
 * only a test's own code sets resultStatus to something else.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={" + resultStatus + "};memo={};result={" + orderInfo + "}";
	}
}
