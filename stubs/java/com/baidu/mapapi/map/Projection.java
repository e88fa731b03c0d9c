// Stand-in for the Baidu map SDK: screen <-> map point conversion around the map's centre, Web-Mercator
// scale (256 px per world at zoom 0), linear in degrees.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

	private final BaiduMap map;
	private final int width;
	private final int height;

	Projection(BaiduMap map, int width, int height) {
		this.map = map;
		this.width = width;
		this.height = height;
	}

	private double pixelsPerDegree() {
		return 256 * Math.pow(2, map.zoom) / 360.0;
	}

	public Point toScreenLocation(LatLng point) {
		double scale = pixelsPerDegree();
		// Latitude here uses the same pixels per degree as longitude, so rows do not stretch
		// toward the poles as they do on the SDK's Mercator-based map.
		return new Point((int) Math.round(width / 2.0 + (point.longitude - map.center.longitude) * scale),
				(int) Math.round(height / 2.0 - (point.latitude - map.center.latitude) * scale));
	}

	public LatLng fromScreenLocation(Point point) {
		double scale = pixelsPerDegree();
		return new LatLng(map.center.latitude - (point.y - height / 2.0) / scale,
				map.center.longitude + (point.x - width / 2.0) / scale);
	}
}
