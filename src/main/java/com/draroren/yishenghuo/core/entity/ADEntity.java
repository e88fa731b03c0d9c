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
}
