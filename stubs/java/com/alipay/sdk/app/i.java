// Stand-in for the Alipay SDK's pay task (obfuscated name com.alipay.sdk.app.i). Billing: no payment is
// made here, so a(orderInfo) answers unpaid (resultStatus 6001, user cancelled). Only a test may make the
// next answer another status through setNextResultForTest (e.g. "9000" = paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class i {

	private static String nextResultStatus;

	private final Activity activity;

	public i(Activity activity) {
		this.activity = activity;
	}

	/** Test hook: the next a() answers this resultStatus. */
	public static synchronized void setNextResultForTest(String resultStatus) {
		nextResultStatus = resultStatus;
	}

	private static synchronized String takeNextResultStatus() {
		String status = nextResultStatus;
		nextResultStatus = null;
		return status;
	}

	/** Pays the order; returns the result text "resultStatus={..};memo={..};result={..}". */
	public String a(String orderInfo) {
		String status = takeNextResultStatus();
		if (status == null) {
			return "resultStatus={6001};memo={用户中途取消};result={}";
		}
		return "resultStatus={" + status + "};memo={};result={" + ("9000".equals(status) ? orderInfo : "") + "}";
	}
}
