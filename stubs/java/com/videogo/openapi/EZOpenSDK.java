// Stand-in for the EZ (videogo) camera SDK's entry point. No camera cloud here: the cameras of the account
// are kept in memory (a camera is added to it with addCamera: an installer's part, done by a run). The
// camera list is given only after the app has set an access token.
package com.videogo.openapi;

import java.util.ArrayList;
import java.util.List;

public class EZOpenSDK {

	private static final EZOpenSDK instance = new EZOpenSDK();
	private static final List<String[]> cameras = new ArrayList<String[]>();
	private String accessToken;

	public static EZOpenSDK getInstance() {
		return instance;
	}

	public static synchronized void addCamera(String deviceSerial, String deviceName) {
		cameras.add(new String[] { deviceSerial, deviceName });
	}

	public synchronized void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	/** The account's cameras as [serial, name]; null without an access token. */
	public synchronized List<String[]> getDeviceList() {
		if (accessToken == null || accessToken.isEmpty()) {
			return null;
		}
		return new ArrayList<String[]>(cameras);
	}
}
