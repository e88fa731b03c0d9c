package com.draroren.yishenghuo.core.entity;

public class HouseRentEntity {
	private String title;
	private String imageUrl;
	private String money;
	private String rentType;
	private String decorateType;
	private String status;
	private String time;

	public HouseRentEntity() {
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getMoney() {
		return money;
	}

	public String getRentType() {
		return rentType;
	}

	public String getDecorateType() {
		return decorateType;
	}

	public String getStatus() {
		return status;
	}

	public String getTime() {
		return time;
	}
}
