/*
 * Describes one parking lock device: an id, a name, a number, an offline code and a MAC string.
 * Name, number and offline code each accept several setter names that write one field, so the last
 * setter called wins.
 */
package com.draroren.yishenghuo.core.entity;

public class ParkingLockEntity {
	private String id;
	private String deviceName;
	private String deviceNum;
	private String outlineNum;
	private String appMac;

	public ParkingLockEntity() {
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setName(String deviceName) {
		this.deviceName = deviceName;
	}

	/**
	 * setDeviceName, setName and setRemarkName all overwrite deviceName, which getDeviceName reads
	 * back.
	 */
	public void setRemarkName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceNumber() {
		return deviceNum;
	}

	public void setDeviceNum(String deviceNum) {
		this.deviceNum = deviceNum;
	}

	public void setNumber(String deviceNum) {
		this.deviceNum = deviceNum;
	}

	/**
	 * setDeviceNum, setNumber and setDeviceNo all store into deviceNum, which getDeviceNumber
	 * returns.
	 */
	public void setDeviceNo(String deviceNum) {
		this.deviceNum = deviceNum;
	}

	public void setOutlineNum(String outlineNum) {
		this.outlineNum = outlineNum;
	}

	/**
	 * Writes outlineNum, the same field as setOutlineNum, which getOutlineNum reads.
	 */
	public void setOfflineCode(String outlineNum) {
		this.outlineNum = outlineNum;
	}

	public void setAppMac(String appMac) {
		this.appMac = appMac;
	}

	public String getId() {
		return id;
	}

	public String getOutlineNum() {
		return outlineNum;
	}

	public String getAppMac() {
		return appMac;
	}
}
