/*
 * Holds one repair entry for display: an image link, a name, a state, the content and a time. Each
 * is a string stored exactly as set.
 */
package com.draroren.yishenghuo.core.entity;

public class MineRepairsContentEntity {
	private String imageUrl;
	private String name;
	/**
	 * Named state rather than status; the getter and setter follow that name.
	 */
	private String state;
	private String content;
	private String time;

	public MineRepairsContentEntity() {
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	public String getState() {
		return state;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
