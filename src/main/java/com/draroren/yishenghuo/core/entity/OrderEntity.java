/*
 * Holds one order's details: number, status, total fee, payment method, the buyer's comment and
 * satisfaction, the refund request and its handling, close time, position, phone, item count, and
 * three lists. All scalar values are strings kept exactly as set. The lists are raw List
 * references assigned directly, so changes made to a list after setTrackList or setGoodList show
 * through the getters.
 */
package com.draroren.yishenghuo.core.entity;

import java.util.List;

public class OrderEntity {
	private String orderNumber;
	private String status;
	/**
	 * Total fee and total count are text; parse them before computing, and expect null until they
	 * are set.
	 */
	private String totalFee;
	private String payMethod;
	private String commentContent;
	private String commentTime;
	/**
	 * Satisfaction is a string, not a boolean, so callers must compare its text rather than test
	 * it directly.
	 */
	private String isSatisfied;
	/**
	 * Refund fields split into the buyer's request (reason, time) and the handling outcome
	 * (result, reason). Each is set on its own, so one pair may be null while the other is filled.
	 */
	private String refundReason;
	private String refundTime;
	private String handleRefundResult;
	private String handleRefundReason;
	private String closeTradeTime;
	private String positionInfo;
	private String userTel;
	private String totalNum;
	/**
	 * Raw List types carry no element type. Callers must cast each element, and a wrong type only
	 * shows up as a ClassCastException at that cast.
	 */
	private List trackList;
	private List goodList;
	private List imageList;

	public OrderEntity() {
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public String getIsSatisfied() {
		return isSatisfied;
	}

	public void setIsSatisfied(String isSatisfied) {
		this.isSatisfied = isSatisfied;
	}

	public String getRefundReason() {
		return refundReason;
	}

	public void setRefundReason(String refundReason) {
		this.refundReason = refundReason;
	}

	public String getRefundTime() {
		return refundTime;
	}

	public void setRefundTime(String refundTime) {
		this.refundTime = refundTime;
	}

	public String getHandleRefundResult() {
		return handleRefundResult;
	}

	public void setHandleRefundResult(String handleRefundResult) {
		this.handleRefundResult = handleRefundResult;
	}

	public String getHandleRefundReason() {
		return handleRefundReason;
	}

	public void setHandleRefundReason(String handleRefundReason) {
		this.handleRefundReason = handleRefundReason;
	}

	public String getCloseTradeTime() {
		return closeTradeTime;
	}

	public void setCloseTradeTime(String closeTradeTime) {
		this.closeTradeTime = closeTradeTime;
	}

	public String getPositionInfo() {
		return positionInfo;
	}

	public void setPositionInfo(String positionInfo) {
		this.positionInfo = positionInfo;
	}

	public String getUserTel() {
		return userTel;
	}

	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

	public List getTrackList() {
		return trackList;
	}

	public void setTrackList(List trackList) {
		this.trackList = trackList;
	}

	public List getGoodList() {
		return goodList;
	}

	public void setGoodList(List goodList) {
		this.goodList = goodList;
	}

	public List getImageList() {
		return imageList;
	}
}
