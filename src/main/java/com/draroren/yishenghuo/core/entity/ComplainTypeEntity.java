package com.draroren.yishenghuo.core.entity;

public class ComplainTypeEntity {
	private String name;
	private String checkState;

	public ComplainTypeEntity() {
	}

	public String getName() {
		return name;
	}

	public String getCheckState() {
		return checkState;
	}
}
