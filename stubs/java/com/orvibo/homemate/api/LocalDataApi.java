// Stand-in for the Orvibo HomeMate SDK: the SDK's local copy of the hubs' data, read from HomeMateCloud.
package com.orvibo.homemate.api;

import com.orvibo.homemate.bo.Device;
import com.orvibo.homemate.bo.DeviceStatus;
import com.orvibo.homemate.bo.Timing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocalDataApi {

	/** The device's state, or null when the hub has no such device. */
	public static DeviceStatus getDeviceStatus(String uid, String deviceId) {
		synchronized (HomeMateCloud.class) {
			return HomeMateCloud.device(uid, deviceId) == null ? null : HomeMateCloud.states.get(deviceId);
		}
	}

	public static List<Device> getAllDevices(String uid) {
		synchronized (HomeMateCloud.class) {
			Map<String, Device> hub = HomeMateCloud.hubs.get(uid);
			return hub == null ? new ArrayList<Device>() : new ArrayList<Device>(hub.values());
		}
	}

	public static List<Timing> getTimings(String uid, String deviceId) {
		synchronized (HomeMateCloud.class) {
			if (HomeMateCloud.device(uid, deviceId) == null) {
				return new ArrayList<Timing>();
			}
			return new ArrayList<Timing>(HomeMateCloud.timersOf(deviceId).values());
		}
	}
}
