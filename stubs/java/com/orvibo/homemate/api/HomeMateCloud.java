// Stand-in for the Orvibo HomeMate SDK: the Orvibo cloud and the hubs, kept in memory. An account (login name,
// password) owns one hub, whose uid login answers; the hub holds devices, their states and timers. The account is
// made by the app's backend (Register/handleRegisterOrvibo) with the password the user has there; that server
// cannot reach this in-memory cloud, so the first login of an unknown name creates the account with the password
// it brings. A device joins a hub as a real one does: it is switched on in pairing mode (pairDevice; a test does
// this host's part) and the hub takes it in while it searches for new devices. Replies go to the main thread.
package com.orvibo.homemate.api;

import android.os.Handler;
import android.os.Looper;

import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.api.listener.OnNewDeviceListener;
import com.orvibo.homemate.api.listener.OnPropertyReportListener;
import com.orvibo.homemate.bo.Device;
import com.orvibo.homemate.bo.DeviceStatus;
import com.orvibo.homemate.bo.Timing;
import com.orvibo.homemate.event.BaseEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HomeMateCloud {

	public static final int RESULT_OK = 0;
	public static final int RESULT_FAIL = 1;
	public static final int RESULT_WRONG_PASSWORD = 12;
	public static final int RESULT_OFFLINE = 40;

	static final Map<String, String[]> accounts = new HashMap<String, String[]>();
	static final Map<String, Map<String, Device>> hubs = new HashMap<String, Map<String, Device>>();
	static final Map<String, DeviceStatus> states = new HashMap<String, DeviceStatus>();
	static final Map<String, Map<String, Timing>> timers = new HashMap<String, Map<String, Timing>>();
	static final List<Device> pairing = new ArrayList<Device>();
	static final Map<String, OnNewDeviceListener> searching = new HashMap<String, OnNewDeviceListener>();
	static OnPropertyReportListener reportListener;
	static int nextId = 1;

	private static final Handler main = new Handler(Looper.getMainLooper());

	private HomeMateCloud() {
	}

	/** A device switched on in pairing mode near the hubs; a searching hub takes it in. */
	public static synchronized void pairDevice(Device device) {
		pairing.add(device);
		for (String uid : new ArrayList<String>(searching.keySet())) {
			takeInPairing(uid);
		}
	}

	/** A device loses or regains its link to the hub (power, range). */
	public static synchronized void setOnline(String deviceId, boolean online) {
		states.get(deviceId).setOnline(online ? 1 : 0);
	}

	/** Forgets every account, hub and device (a fresh cloud). */
	public static synchronized void reset() {
		accounts.clear();
		hubs.clear();
		states.clear();
		timers.clear();
		pairing.clear();
		searching.clear();
		reportListener = null;
	}

	static synchronized void takeInPairing(String uid) {
		OnNewDeviceListener listener = searching.get(uid);
		Map<String, Device> hub = hubs.get(uid);
		if (!searching.containsKey(uid) || hub == null) {
			return;
		}
		for (final Device device : new ArrayList<Device>(pairing)) {
			pairing.remove(device);
			device.setUid(uid);
			hub.put(device.getDeviceId(), device);
			DeviceStatus status = new DeviceStatus();
			if (device.getDeviceType() == 8 || device.getDeviceType() == 34) {
				status.setValue1(0);
			}
			states.put(device.getDeviceId(), status);
			final OnNewDeviceListener target = listener;
			if (target == null) {
				continue;
			}
			main.post(new Runnable() {
				@Override
				public void run() {
					target.onNewDevice(device);
				}
			});
		}
	}

	static Device device(String uid, String deviceId) {
		Map<String, Device> hub = hubs.get(uid);
		return hub == null ? null : hub.get(deviceId);
	}

	static String newId(String prefix) {
		return prefix + (nextId++);
	}

	static void answer(final BaseResultListener listener, final int result, final String uid) {
		if (listener == null) {
			return;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onResultReturn(new BaseEvent(result, uid));
			}
		});
	}

	/** The device reports its new state to the registered property listener. */
	static void report(final String uid, final String deviceId) {
		final OnPropertyReportListener listener = reportListener;
		final DeviceStatus s = states.get(deviceId);
		if (listener == null || s == null) {
			return;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onPropertyReport(uid, deviceId, s.getValue1(), s.getValue2(), s.getValue3(), s.getValue1(),
						0, 0, 0, 0, null);
			}
		});
	}

	static Map<String, Timing> timersOf(String deviceId) {
		Map<String, Timing> list = timers.get(deviceId);
		if (list == null) {
			list = new LinkedHashMap<String, Timing>();
			timers.put(deviceId, list);
		}
		return list;
	}
}
