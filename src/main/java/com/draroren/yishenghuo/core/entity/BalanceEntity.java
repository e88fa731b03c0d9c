/*
 * Describes one balance record in a mutable bean, with amount, resulting balance, payment status,
 * time and type all kept as strings. Nothing is parsed or checked, so any sum or comparison needs
 * conversion first.
 */
package com.draroren.yishenghuo.core.entity;

public class BalanceEntity {
	private String amount;
	private String balance;
	private String payStatus;
	private String time;
	private String type;

	public BalanceEntity() {
	}

	public String getAmount() {
		return amount;
	}

	public String getBalance() {
		return balance;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(String type) {
		this.type = type;
	}
}
