/*
 * Mutable holder for one advert page: its id, text, detail link, image link and title, all as
 * strings set one by one through setters. The image link is returned by three getters with
 * different names, and the title by getName, so callers using any of these names read the same two
 * fields.
 */
package com.draroren.yishenghuo.core.entity;

public class ViewFlowEntity {
	private String advertId;
	private String content;
	private String detailUrl;
	private String imageUrl;
	private String title;

	public ViewFlowEntity() {
	}

	public String getAdvertId() {
		return advertId;
	}

	public void setAdvertId(String advertId) {
		this.advertId = advertId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * Same value as getImageUrl and getImgUrl; all three return imageUrl.
	 */
	public String getImagePath() {
		return imageUrl;
	}

	public String getImgUrl() {
		return imageUrl;
	}

	/** 这一页被显示时调用; 没有要做的事 */
	public void onSelected() {
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Returns title; the class has no getTitle, so this is the only way to read the title back.
	 */
	public String getName() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
