// Stand-in for the Baidu map SDK: something drawn on the map.
package com.baidu.mapapi.map;

public class Overlay {

	int zIndex;

	/**
	 * Nothing in this stub sets zIndex, so getZIndex always gives 0, while the Baidu SDK's Overlay
	 * can change it with setZIndex.
	 */
	public int getZIndex() {
		return zIndex;
	}
}
