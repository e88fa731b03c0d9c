/*
 * Holds one unit's id and name plus a selection flag. getName and getUnitName return the same
 * name, and the flag starts false until setSelected runs.
 */
package com.draroren.yishenghuo.core.entity;

public class UnitEntity {
	private String unitId;
	private String unitName;
	private boolean selected;

	public UnitEntity() {
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getUnitName() {
		return unitName;
	}

	public String getName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
