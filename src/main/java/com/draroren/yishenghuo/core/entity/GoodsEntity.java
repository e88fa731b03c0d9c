/*
 * Pairs a goods id with its name; both are plain strings, with no checks on null or format.
 */
package com.draroren.yishenghuo.core.entity;

public class GoodsEntity {
	private String id;
	private String name;

	public GoodsEntity() {
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
