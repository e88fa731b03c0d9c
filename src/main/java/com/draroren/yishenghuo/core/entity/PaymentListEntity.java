/*
 * Holds one payment record: id, cost type, two status fields, creation time, order number, amount,
 * pay type and meter number, all as strings. Getters mostly use display names that differ from the
 * setters; for example, getTableNum reads meterNum and getMoney reads paymentMoney.
 */
package com.draroren.yishenghuo.core.entity;

public class PaymentListEntity {
	private String id;
	private String utilitiesPayType;
	private String payStatus;
	private String paymentStatus;
	private String createTime;
	private String orderNumber;
	private String paymentMoney;
	private String payType;
	private String meterNum;

	public PaymentListEntity() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns the value given to setUtilitiesPayType.
	 */
	public String getCostType() {
		return utilitiesPayType;
	}

	public void setUtilitiesPayType(String utilitiesPayType) {
		this.utilitiesPayType = utilitiesPayType;
	}

	/**
	 * Returns payStatus, not paymentStatus; the two are separate fields with their own setters.
	 */
	public String getStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public String getTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getOrderNum() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	/**
	 * The amount is text; parse it before adding or comparing, and handle null.
	 */
	public String getMoney() {
		return paymentMoney;
	}

	public void setPaymentMoney(String paymentMoney) {
		this.paymentMoney = paymentMoney;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getTableNum() {
		return meterNum;
	}

	public void setMeterNum(String meterNum) {
		this.meterNum = meterNum;
	}
}
