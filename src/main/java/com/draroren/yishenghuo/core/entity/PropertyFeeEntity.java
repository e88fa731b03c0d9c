/*
 * Holds a property fee quote: area, fee and the user's cash fee, all as strings. Nothing here
 * relates them, so no fee is derived from area inside this class.
 */
package com.draroren.yishenghuo.core.entity;

public class PropertyFeeEntity {
	private String area;
	private String propertyFee;
	private String userCashFee;

	public PropertyFeeEntity() {
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getPropertyFee() {
		return propertyFee;
	}

	public void setPropertyFee(String propertyFee) {
		this.propertyFee = propertyFee;
	}

	public String getUserCashFee() {
		return userCashFee;
	}

	public void setUserCashFee(String userCashFee) {
		this.userCashFee = userCashFee;
	}
}
