/*
 * Holds one sale listing for display: title, image link, money, loan and decoration types, status,
 * time and id, all as unparsed strings with matching getters and setters.
 */
package com.draroren.yishenghuo.core.entity;

public class HouseSaleEntity {
	private String title;
	private String imageUrl;
	/**
	 * Money stays a string, so any sum or comparison must parse it first and cope with null or
	 * non-numeric text.
	 */
	private String money;
	/**
	 * Loan type and decoration type are stored as given; this class does not map them to labels or
	 * check them against a fixed set.
	 */
	private String loanType;
	private String decorateType;
	private String status;
	private String time;
	private String id;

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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setLoanType(String loanType) {
		this.loanType = loanType;
	}

	public void setDecorateType(String decorateType) {
		this.decorateType = decorateType;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
