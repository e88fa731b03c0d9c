/*
 * Holds one skill: an id, a name and a checked flag kept as a string. The name is written by
 * setSkillName and read back through getName.
 */
package com.draroren.yishenghuo.core.entity;

public class SkillEntity {
	private String id;
	private String skillName;
	private String checked;

	public SkillEntity() {
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return skillName;
	}

	public void setSkillName(String skillName) {
		this.skillName = skillName;
	}

	public String getChecked() {
		return checked;
	}

	public String getId() {
		return id;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}
}
