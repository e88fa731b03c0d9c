package com.draroren.yishenghuo.core.entity;

public class MineContentrsContentEntity {
	private String name;
	private String status;
	private String content;
	private String time;

	public MineContentrsContentEntity() {
	}

	public String getName() {
		return name;
	}

	public String getStatus() {
		return status;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
