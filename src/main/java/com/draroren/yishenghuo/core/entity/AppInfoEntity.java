/*
 * Pairs an app's display name, icon drawable and package name in a mutable bean.
 */
package com.draroren.yishenghuo.core.entity;

import android.graphics.drawable.Drawable;

public class AppInfoEntity {
	private String appName;
	private Drawable appIcon;
	private String packageName;

	public AppInfoEntity() {
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	/**
	 * Named setIcon rather than setAppIcon, so bean tools that match by name do not pair it with
	 * getAppIcon.
	 */
	public void setIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
