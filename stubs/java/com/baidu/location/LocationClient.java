// Stand-in for the Baidu location SDK (no device positioning here): start() delivers one fix to the
// registered listeners on the main looper, unless stop() comes first. The position is a setting: system
// properties baidu.latitude / baidu.longitude, default 43.8273 / 125.290332 (Changchun).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/**
	 * Delivers one fix per start() whatever the option's scan span, unlike the Baidu SDK, which
	 * repeats fixes at that span when it is 1000 ms or more.
	 */
	public void start() {
		started = true;
		final BDLocation location = new BDLocation(coordinate("baidu.latitude", 43.8273),
				coordinate("baidu.longitude", 125.290332), 40f);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	private static double coordinate(String property, double defaultValue) {
		try {
			return Double.parseDouble(System.getProperty(property, "" + defaultValue));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
