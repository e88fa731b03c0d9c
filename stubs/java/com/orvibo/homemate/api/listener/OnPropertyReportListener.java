// Stand-in for the Orvibo HomeMate SDK: a device reports its state (value4 of a switch: 0 on, 1 off).
package com.orvibo.homemate.api.listener;

import com.orvibo.homemate.bo.PayloadData;

public interface OnPropertyReportListener {
	void onPropertyReport(String uid, String deviceId, int value1, int value2, int value3, int value4, int value5,
			int value6, int value7, int value8, PayloadData payloadData);
}
