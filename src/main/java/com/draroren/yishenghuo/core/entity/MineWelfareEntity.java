package com.draroren.yishenghuo.core.entity;

public class MineWelfareEntity {
	private String imgUrl;
	private String title;
	private String num;
	private String money;
	private String time;
	private String status;
	private String type;

	public MineWelfareEntity() {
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
}
