/*
 * Holds one comment as four strings: an id, the author's real name, the text and a creation time.
 */
package com.draroren.yishenghuo.core.entity;

public class CommentEntity {
	private String id;
	private String userRealName;
	private String comment;
	private String createTime;

	public CommentEntity() {
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Getters use display names (getName, getContent, getTime), while setters use the stored field
	 * names, so each value is read and written under different property names.
	 */
	public String getName() {
		return userRealName;
	}

	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}

	public String getContent() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
