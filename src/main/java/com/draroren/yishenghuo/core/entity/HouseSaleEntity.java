package com.draroren.yishenghuo.core.entity;

public class HouseSaleEntity {
	private String title;
	private String imageUrl;
	private String money;
	private String loanType;
	private String decorateType;
	private String status;
	private String time;

	public HouseSaleEntity() {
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

	public String getLoanType() {
		return loanType;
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
