/*
 * Holds mutable process-wide state in static fields, so any class can read or overwrite the
 * current city, village, tokens, screen size and user. Values last only as long as the process.
 */
package com.draroren.yishenghuo;

import com.draroren.yishenghuo.core.entity.UserEntity;

/**
 * 全局变量
 */
public class GlobalConstants {

	public static final String packageName = "com.draroren.yishenghuo";

	/** 小区token */
	public static String token = "";
	public static String cityId = "";
	/** 当前选中的小区 */
	public static String villageId = "";
	/** 手动选择的城市id */
	public static String chosenCityId = "";
	/** 选中小区的token */
	public static String selectedVillageToken = "";

	public static int screenWidth;
	public static int screenHeight;

	/**
	 * Null until some code assigns it.
	 */
	public static UserEntity currentUser;

	/** 可用于导航的地图应用 */
	public static final String[] MAP_PACKAGE_NAME = { "com.baidu.BaiduMap", "com.autonavi.minimap" };

	/** 性别选择对话框的选项, 编号 "1" 男, "2" 女 */
	public static class SexOptions {
		public static final String[] items = { "男", "女" };
	}
}
