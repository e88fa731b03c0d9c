/*
 * Describes one deposit offer: an id plus the months deposited and the months given, all as
 * strings. Each field also has a second getter: getBillTypeId returns id, getCount returns
 * depositMonths, and getBonus returns giveMonths.
 */
package com.draroren.yishenghuo.core.entity;

public class DepositEntity {
	private String id;
	private String depositMonths;
	private String giveMonths;

	public DepositEntity() {
	}

	public String getId() {
		return id;
	}

	public String getBillTypeId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDepositMonths() {
		return depositMonths;
	}

	public String getCount() {
		return depositMonths;
	}

	public void setDepositMonths(String depositMonths) {
		this.depositMonths = depositMonths;
	}

	public String getGiveMonths() {
		return giveMonths;
	}

	public String getBonus() {
		return giveMonths;
	}

	public void setGiveMonths(String giveMonths) {
		this.giveMonths = giveMonths;
	}
}
