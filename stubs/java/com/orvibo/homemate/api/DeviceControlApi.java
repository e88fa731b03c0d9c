// Stand-in for the Orvibo HomeMate SDK: commands to the devices of the in-memory hubs (HomeMateCloud). A command
// to an offline or unknown device fails; otherwise the device takes the new state, answers 0 and reports it.
package com.orvibo.homemate.api;

import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.bo.DeviceStatus;

public class DeviceControlApi {

	public static void deviceOpen(String uid, String deviceId, int delayTime, BaseResultListener listener) {
		command(uid, deviceId, 0, -1, -1, -1, listener);
	}

	public static void deviceClose(String uid, String deviceId, int delayTime, BaseResultListener listener) {
		command(uid, deviceId, 1, -1, -1, -1, listener);
	}

	/** Moves the curtain to position (0 closed .. 100 open). */
	public static void curtainOpen(String uid, String deviceId, int position, int delayTime, BaseResultListener listener) {
		command(uid, deviceId, position, -1, -1, -1, listener);
	}

	public static void curtainClose(String uid, String deviceId, int position, int delayTime, BaseResultListener listener) {
		command(uid, deviceId, position, -1, -1, -1, listener);
	}

	/** Stops the curtain where it is: a curtain at an end is left half open (stopped while moving). */
	public static void curtainStop(String uid, String deviceId, int delayTime, BaseResultListener listener) {
		DeviceStatus status = LocalDataApi.getDeviceStatus(uid, deviceId);
		int position = status == null ? 50 : status.getValue1();
		command(uid, deviceId, position == 0 || position == 100 ? 50 : position, -1, -1, -1, listener);
	}

	public static void rgbLight(String uid, String deviceId, int brightness, int saturation, int hue, boolean on,
			BaseResultListener listener) {
		command(uid, deviceId, on ? 0 : 1, brightness, saturation, hue, listener);
	}

	private static void command(String uid, String deviceId, int value1, int value2, int value3, int value4,
			BaseResultListener listener) {
		synchronized (HomeMateCloud.class) {
			DeviceStatus status = LocalDataApi.getDeviceStatus(uid, deviceId);
			if (status == null || status.getOnline() == 0) {
				HomeMateCloud.answer(listener, HomeMateCloud.RESULT_OFFLINE, uid);
				return;
			}
			status.setValue1(value1);
			if (value2 >= 0) {
				status.setValue2(value2);
				status.setValue3(value3);
				status.setValue4(value4);
			}
			HomeMateCloud.answer(listener, HomeMateCloud.RESULT_OK, uid);
			HomeMateCloud.report(uid, deviceId);
		}
	}
}
