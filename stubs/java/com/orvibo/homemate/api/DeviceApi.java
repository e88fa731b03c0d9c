// Stand-in for the Orvibo HomeMate SDK: device management on the in-memory hubs (HomeMateCloud): property
// reports, the search for new devices, rename and delete.
package com.orvibo.homemate.api;

import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.api.listener.OnNewDeviceListener;
import com.orvibo.homemate.api.listener.OnPropertyReportListener;
import com.orvibo.homemate.bo.Device;

public class DeviceApi {

	/** Registers (or, with false, removes) the listener that gets every device's state reports. */
	public static void devicePropertyReport(OnPropertyReportListener listener, boolean enable) {
		synchronized (HomeMateCloud.class) {
			HomeMateCloud.reportListener = enable ? listener : null;
		}
	}

	/** The hub takes in devices in pairing mode until stopSearchNewDevice. */
	public static void searchNewDevice(String uid, OnNewDeviceListener listener) {
		synchronized (HomeMateCloud.class) {
			if (HomeMateCloud.hubs.containsKey(uid)) {
				HomeMateCloud.searching.put(uid, listener);
				HomeMateCloud.takeInPairing(uid);
			}
		}
	}

	public static void stopSearchNewDevice(String uid, BaseResultListener listener) {
		synchronized (HomeMateCloud.class) {
			boolean was = HomeMateCloud.searching.remove(uid) != null;
			HomeMateCloud.answer(listener, was ? HomeMateCloud.RESULT_OK : HomeMateCloud.RESULT_FAIL, uid);
		}
	}

	public static void modifyDeviceName(String uid, String deviceId, String name, BaseResultListener listener) {
		synchronized (HomeMateCloud.class) {
			Device device = HomeMateCloud.device(uid, deviceId);
			if (device != null && name != null && !name.trim().isEmpty()) {
				device.setDeviceName(name.trim());
			}
			HomeMateCloud.answer(listener, device == null ? HomeMateCloud.RESULT_FAIL : HomeMateCloud.RESULT_OK, uid);
		}
	}

	public static void deleteDevice(String uid, String deviceId, BaseResultListener listener) {
		synchronized (HomeMateCloud.class) {
			Device device = HomeMateCloud.device(uid, deviceId);
			if (device != null) {
				HomeMateCloud.hubs.get(uid).remove(deviceId);
				HomeMateCloud.states.remove(deviceId);
				HomeMateCloud.timers.remove(deviceId);
			}
			HomeMateCloud.answer(listener, device == null ? HomeMateCloud.RESULT_FAIL : HomeMateCloud.RESULT_OK, uid);
		}
	}
}
