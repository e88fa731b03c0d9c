// Stand-in for the Orvibo HomeMate SDK: a device of a hub. Types the app knows: 8 and 34 curtain / TV box,
// 19 RGB lamp, 29 socket.
package com.orvibo.homemate.bo;

public class Device {

	private String uid;
	private String deviceId;
	private String deviceName;
	private String roomId = "";
	private String irDeviceId = "";
	private String extAddr = "";
	private int deviceType;

	public Device(String deviceId, String deviceName, int deviceType) {
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.deviceType = deviceType;
		this.extAddr = deviceId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getIrDeviceId() {
		return irDeviceId;
	}

	public String getExtAddr() {
		return extAddr;
	}

	public int getDeviceType() {
		return deviceType;
	}
}
