// Stand-in for the Baidu map SDK: a change of centre and/or zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	private final LatLng center;
	private final Float zoom;

	MapStatusUpdate(LatLng center, Float zoom) {
		this.center = center;
		this.zoom = zoom;
	}

	void applyTo(BaiduMap map) {
		if (center != null) {
			map.center = center;
		}
		if (zoom != null) {
			map.zoom = zoom;
		}
	}
}
