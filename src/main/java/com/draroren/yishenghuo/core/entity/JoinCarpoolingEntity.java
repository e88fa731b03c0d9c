/*
 * Records one person joining a car-sharing trip: the trip id, the person's real name and phone,
 * and their building, unit and room names.
 */
package com.draroren.yishenghuo.core.entity;

public class JoinCarpoolingEntity {
	/**
	 * Id of the car-sharing entry this join record belongs to, written through setCarSharingId.
	 */
	private String carSharingId;
	private String userRealName;
	private String userTel;
	private String buildingName;
	private String unitName;
	private String roomName;

	public JoinCarpoolingEntity() {
	}

	public void setCarSharingId(String carSharingId) {
		this.carSharingId = carSharingId;
	}

	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}

	public String getUserTel() {
		return userTel;
	}

	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}

	/**
	 * Building, unit and room are three separate strings. A full location has to be joined by the
	 * caller, and any part may still be null.
	 */
	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getUserRealName() {
		return userRealName;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public String getUnitName() {
		return unitName;
	}

	public String getRoomName() {
		return roomName;
	}
}
