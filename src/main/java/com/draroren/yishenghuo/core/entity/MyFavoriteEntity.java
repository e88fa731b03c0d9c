package com.draroren.yishenghuo.core.entity;

public class MyFavoriteEntity {
	private String title;
	private String summary;
	private String price;
	private String imgUrl;

	public MyFavoriteEntity() {
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getPrice() {
		return price;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
