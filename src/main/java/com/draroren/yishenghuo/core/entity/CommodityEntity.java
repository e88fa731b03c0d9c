/*
 * Carries one exchangeable commodity as strings: ids, name and texts, two prices, the publisher, a
 * creation time, a status and image data. Most setters follow the stored field names, while
 * getters use other names, so each value is written under one property name and read under
 * another.
 */
package com.draroren.yishenghuo.core.entity;

public class CommodityEntity {
	private String exchangeId;
	private String name;
	private String title;
	private String summary;
	private String normalPrice;
	private String exchangePrice;
	private String publishName;
	private String createTime;
	private String someNew;
	private String status;
	private String imageId;
	private String imageUrl;

	public CommodityEntity() {
	}

	public void setExchangeId(String exchangeId) {
		this.exchangeId = exchangeId;
	}

	public void setName(String name) {
		this.name = name;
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

	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * Returns normalPrice, the value given to setNormalPrice, as opposed to the exchange price
	 * returned by getPrice.
	 */
	public String getOriginalCost() {
		return normalPrice;
	}

	public void setNormalPrice(String normalPrice) {
		this.normalPrice = normalPrice;
	}

	/**
	 * Returns exchangePrice; both prices stay text, so any comparison or sum has to parse them and
	 * handle null first.
	 */
	public String getPrice() {
		return exchangePrice;
	}

	public void setExchangePrice(String exchangePrice) {
		this.exchangePrice = exchangePrice;
	}

	public String getPublishPerson() {
		return publishName;
	}

	public void setPublishName(String publishName) {
		this.publishName = publishName;
	}

	/**
	 * Returns createTime, the value given to setCreateTime, under the publish-date name.
	 */
	public String getPublishDate() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setSomeNew(String someNew) {
		this.someNew = someNew;
	}

	/**
	 * Reads status under the name 'state', unparsed and exactly as set.
	 */
	public String getState() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
