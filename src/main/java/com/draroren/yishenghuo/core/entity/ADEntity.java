/*
 * Carries one advertisement's text fields and image address in a plain bean with a no-argument
 * constructor and a getter and setter per field. Every field starts null, and all values, tradeNum
 * included, are kept as text.
 */
package com.draroren.yishenghuo.core.entity;

public class ADEntity {
	private String address;
	private String imgUrl;
	private String merchantName;
	private String title;
	private String tradeNum;

	public ADEntity() {
	}

	public String getAddress() {
		return address;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public String getTitle() {
		return title;
	}

	public String getTradeNum() {
		return tradeNum;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTradeNum(String tradeNum) {
		this.tradeNum = tradeNum;
	}
}
