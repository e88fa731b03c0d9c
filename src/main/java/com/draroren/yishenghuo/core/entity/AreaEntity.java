/*
 * Holds an area's id and name in a mutable bean whose fields start null.
 */
package com.draroren.yishenghuo.core.entity;

public class AreaEntity {
	private String id;
	private String name;

	public AreaEntity() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
