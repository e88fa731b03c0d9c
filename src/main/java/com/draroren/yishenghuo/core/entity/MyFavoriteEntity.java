/*
 * Holds one favorite item for display: title, summary, price and image link. All four are strings,
 * stored and returned unchanged.
 */
package com.draroren.yishenghuo.core.entity;

public class MyFavoriteEntity {
	private String title;
	private String summary;
	/**
	 * Price is text, so sorting or summing favorites needs parsing and a rule for null.
	 */
	private String price;
	private String imgUrl;

	public MyFavoriteEntity() {
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getPrice() {
		return price;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
