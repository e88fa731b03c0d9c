/*
 * Holds one notice: id, title, summary, comment, creation time and read status, as strings.
 * Getters and setters store and return the values unchanged.
 */
package com.draroren.yishenghuo.core.entity;

public class NoticeEntity {
	private String id;
	private String title;
	private String summary;
	/**
	 * Comment is separate from summary; both are free text with no length limit here.
	 */
	private String comment;
	private String createTime;
	private String readStatus;

	public NoticeEntity() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCreateTime() {
		return createTime;
	}

	/**
	 * Returns the same createTime as getCreateTime, under a shorter name.
	 */
	public String getTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setReadStatus(String readStatus) {
		this.readStatus = readStatus;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
