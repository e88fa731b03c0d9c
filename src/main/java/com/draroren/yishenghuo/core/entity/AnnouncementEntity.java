package com.draroren.yishenghuo.core.entity;

public class AnnouncementEntity {
	private String summary;
	private String time;
	private String title;

	public AnnouncementEntity() {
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
}
