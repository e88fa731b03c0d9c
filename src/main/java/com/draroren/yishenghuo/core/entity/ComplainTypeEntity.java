/*
 * Describes one complaint category: an id, a display name and a check state. All three are strings
 * with matching getters and setters and no validation.
 */
package com.draroren.yishenghuo.core.entity;

public class ComplainTypeEntity {
	private String id;
	private String name;
	private String checkState;

	public ComplainTypeEntity() {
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

	public String getCheckState() {
		return checkState;
	}

	public void setCheckState(String checkState) {
		this.checkState = checkState;
	}
}
