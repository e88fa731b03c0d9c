/*
 * Describes one type entry with an id, name, code, image, link and a remote marker, all as
 * strings.
 */
package com.draroren.yishenghuo.core.entity;

public class TypeEntity {
	private String id;
	private String name;
	private String code;
	private String image;
	private String url;
	/**
	 * isRemote is text, not a boolean, so callers compare its content.
	 */
	private String isRemote;

	public TypeEntity() {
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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Returns the value given to setImage; the getter and setter use different property names.
	 */
	public String getImageUrl() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIsRemote() {
		return isRemote;
	}

	public void setIsRemote(String isRemote) {
		this.isRemote = isRemote;
	}
}
