/*
 * Holds one announcement's id, title, summary and time as strings in a mutable bean. Fields stay
 * null until set, and time is kept as text with no parsing.
 */
package com.draroren.yishenghuo.core.entity;

public class AnnouncementEntity {
	private String id;
	private String summary;
	private String time;
	private String title;

	public AnnouncementEntity() {
	}

	public String getId() {
		return id;
	}

	public String getSummary() {
		return summary;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
