/*
 * Holds one list entry with name, status, content and time strings. Every field has a plain getter
 * and setter and stays null until set.
 */
package com.draroren.yishenghuo.core.entity;

public class MineContentrsContentEntity {
	private String name;
	/**
	 * Status is kept as raw text and is not validated or mapped here.
	 */
	private String status;
	private String content;
	private String time;

	public MineContentrsContentEntity() {
	}

	public String getName() {
		return name;
	}

	public String getStatus() {
		return status;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
