// Stand-in for the Baidu search SDK's geocoder (no map service here): reverse geocoding answers from a
// small table of city boxes, on the main looper. A point inside a box gives that city (name as in the
// app's city table) and "province + city" as the address; a point outside every box is not found.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class GeoCoder {

	/** province, city, south, north, west, east */
	private static final Object[][] CITIES = {
			{"吉林省", "长春", 43.55, 44.25, 124.80, 125.85},
			{"吉林省", "吉林", 43.60, 44.10, 126.20, 126.90},
			{"辽宁省", "沈阳", 41.60, 42.10, 123.10, 123.80},
			{"黑龙江省", "哈尔滨", 45.50, 46.00, 126.30, 127.00},
	};

	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = lookUp(option.location);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		// This stub always returns true because no request can fail to be sent; in the SDK, false
		// means the search was not started.
		return true;
	}

	public void destroy() {
		listener = null;
	}

	private static ReverseGeoCodeResult lookUp(LatLng point) {
		if (point == null || !(Math.abs(point.latitude) <= 90) || !(Math.abs(point.longitude) <= 180)) {
			return new ReverseGeoCodeResult();
		}
		for (Object[] city : CITIES) {
			if (point.latitude >= (Double) city[2] && point.latitude <= (Double) city[3]
					&& point.longitude >= (Double) city[4] && point.longitude <= (Double) city[5]) {
				return new ReverseGeoCodeResult(point, "" + city[0] + city[1] + "市", (String) city[1]);
			}
		}
		return new ReverseGeoCodeResult();
	}
}
