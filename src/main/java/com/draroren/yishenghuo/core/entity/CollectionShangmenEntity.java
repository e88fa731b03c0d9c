/*
 * Holds the same five text fields as CollectionCommodityEntity (title, content, price, image
 * address and delete state) in a separate mutable bean type. Nothing is parsed or checked here,
 * and every field starts null.
 */
package com.draroren.yishenghuo.core.entity;

public class CollectionShangmenEntity {
	private String title;
	private String content;
	private String price;
	private String imageUrl;
	private String deleteState;

	public CollectionShangmenEntity() {
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getPrice() {
		return price;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDeleteState() {
		return deleteState;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setDeleteState(String deleteState) {
		this.deleteState = deleteState;
	}
}
