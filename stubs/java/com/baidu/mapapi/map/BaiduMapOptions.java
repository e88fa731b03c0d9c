// Stand-in for the Baidu map SDK: map options (only the scale control switch is used).
package com.baidu.mapapi.map;

public class BaiduMapOptions {

	boolean scaleControlEnabled = true;

	public BaiduMapOptions scaleControlEnabled(boolean enabled) {
		scaleControlEnabled = enabled;
		return this;
	}
}
