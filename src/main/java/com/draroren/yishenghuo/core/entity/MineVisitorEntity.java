/*
 * Describes one visitor: name, phone, sex, status and time, each a string with a direct getter and
 * setter.
 */
package com.draroren.yishenghuo.core.entity;

public class MineVisitorEntity {
	private String name;
	private String phone;
	/**
	 * Sex is stored as whatever text was set; nothing here restricts it to a fixed set of values.
	 */
	private String sex;
	private String status;
	private String time;

	public MineVisitorEntity() {
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getSex() {
		return sex;
	}

	public String getStatus() {
		return status;
	}

	public String getTime() {
		return time;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
