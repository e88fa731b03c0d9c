/*
 * Holds one timeline entry as strings: status code and text, creation time, operator, first-entry
 * flag and position.
 */
package com.draroren.yishenghuo.core.entity;

public class CmTimeLineEntity {
	private String statusText;
	private String status;
	private String createTime;
	private String operator;
	/**
	 * Kept as a string, not a boolean, and never parsed here.
	 */
	private String isFirst;
	private String position;

	public CmTimeLineEntity() {
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public void setIsFirst(String isFirst) {
		this.isFirst = isFirst;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getStatusText() {
		return statusText;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getOperator() {
		return operator;
	}

	public String getIsFirst() {
		return isFirst;
	}
}
