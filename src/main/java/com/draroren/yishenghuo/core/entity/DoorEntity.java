/*
 * Holds one door: an id, its name and an equipment number, as strings. Name and equipment number
 * each have two getters and two setters that share one field, so whichever setter runs last
 * decides what both getters return.
 */
package com.draroren.yishenghuo.core.entity;

public class DoorEntity {
	private String id;
	private String doorName;
	private String equipmentNum;

	public DoorEntity() {
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDoorName() {
		return doorName;
	}

	public String getName() {
		return doorName;
	}

	public void setDoorName(String doorName) {
		this.doorName = doorName;
	}

	public void setName(String doorName) {
		this.doorName = doorName;
	}

	public String getDeviceId() {
		return equipmentNum;
	}

	public String getDevice() {
		return equipmentNum;
	}

	public void setEquipmentNum(String equipmentNum) {
		this.equipmentNum = equipmentNum;
	}

	public void setDevice(String equipmentNum) {
		this.equipmentNum = equipmentNum;
	}
}
