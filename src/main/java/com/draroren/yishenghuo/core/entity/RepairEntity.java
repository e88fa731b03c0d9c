/*
 * Collects a repair request: user id, phone, summary, appointment time, repair type id and a list
 * of pictures.
 */
package com.draroren.yishenghuo.core.entity;

import java.util.List;

public class RepairEntity {
	private String userId;
	private String phone;
	private String summary;
	private String appoTime;
	private String repairTypeId;
	/**
	 * A raw List stored by reference as given. Callers cast its elements, and null means no list
	 * was set.
	 */
	private List pictures;

	public RepairEntity() {
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * The appointment time stays unparsed text.
	 */
	public String getAppoTime() {
		return appoTime;
	}

	public void setAppoTime(String appoTime) {
		this.appoTime = appoTime;
	}

	public String getRepairTypeId() {
		return repairTypeId;
	}

	public void setRepairTypeId(String repairTypeId) {
		this.repairTypeId = repairTypeId;
	}

	public List getPictures() {
		return pictures;
	}

	public void setPictures(List pictures) {
		this.pictures = pictures;
	}
}
