/*
 * Holds one shopping cart line: id, image, name, summary, normal and final price, stock left,
 * quantity to buy and a checked flag.
 */
package com.draroren.yishenghuo.core.entity;

import java.io.Serializable;

public class ShoppingCarEntity implements Serializable {
	/**
	 * A fixed serialVersionUID stops Java serialization from computing one from the class shape,
	 * so a compatible field change does not by itself break reading earlier serialized instances.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String image;
	private String name;
	private String summary;
	private String normalPrice;
	private String price;
	private String leftNum;
	private String buyNum;
	/**
	 * Primitive boolean, so a new line starts unchecked until setChecked(true) is called.
	 */
	private boolean checked;

	public ShoppingCarEntity() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setNormalPrice(String normalPrice) {
		this.normalPrice = normalPrice;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * setDiscountPrice and setFinalPrice write the same price field that getPrice reads, so
	 * whichever runs last decides the value.
	 */
	public void setDiscountPrice(String price) {
		this.price = price;
	}

	public void setFinalPrice(String price) {
		this.price = price;
	}

	public String getLeftNum() {
		return leftNum;
	}

	public void setLeftNum(String leftNum) {
		this.leftNum = leftNum;
	}

	public String getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
