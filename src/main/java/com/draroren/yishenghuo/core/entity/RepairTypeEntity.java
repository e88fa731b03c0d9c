/*
 * Describes one repair type: an id, a name and a selection flag kept as a string. getSelected and
 * getChecked both return that same string.
 */
package com.draroren.yishenghuo.core.entity;

public class RepairTypeEntity {
	private String id;
	private String name;
	private String selected;

	public RepairTypeEntity() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSelected() {
		return selected;
	}

	public String getChecked() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}
}
