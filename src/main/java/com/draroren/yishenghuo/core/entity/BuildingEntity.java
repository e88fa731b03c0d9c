/*
 * Holds a building's id and name, plus a selection flag that starts false and changes only through
 * setSelected.
 */
package com.draroren.yishenghuo.core.entity;

public class BuildingEntity {
	private String buildingId;
	private String buildingName;
	private boolean selected;

	public BuildingEntity() {
	}

	public String getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public String getBuildingName() {
		return buildingName;
	}

	/**
	 * Same value as getBuildingName under a second name.
	 */
	public String getName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
