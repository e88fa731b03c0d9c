/*
 * Holds one welfare item: id, image link, title, quantity, money, time, status and type, all as
 * strings with matching getters and setters.
 */
package com.draroren.yishenghuo.core.entity;

public class MineWelfareEntity {
	private String id;
	private String imgUrl;
	private String title;
	/**
	 * Quantity and money arrive as strings, so arithmetic on them needs parsing first, and a null
	 * or empty value makes that parse fail.
	 */
	private String num;
	private String money;
	private String time;
	private String status;
	/**
	 * Type is kept as text and is not interpreted here.
	 */
	private String type;

	public MineWelfareEntity() {
	}

	public String getId() {
		return id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getNum() {
		return num;
	}

	public String getMoney() {
		return money;
	}

	public String getTime() {
		return time;
	}

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}
}
