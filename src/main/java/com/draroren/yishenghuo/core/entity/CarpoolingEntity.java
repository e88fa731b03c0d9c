/*
 * Describes one carpool post as a Serializable bean. Several fields can be read under two getter
 * names that return the same value. Every field is text except images, a raw list, and all start
 * null.
 */
package com.draroren.yishenghuo.core.entity;

import java.io.Serializable;
import java.util.List;

public class CarpoolingEntity implements Serializable {
	/**
	 * Fixed at 1, so streams written earlier stay readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Serializing the object succeeds only when every element of this list is Serializable too.
	 */
	private List images;
	private String image;
	private String initiator;
	private String startPlace;
	private String destination;
	private String createTime;
	private String entryNum;
	private String startTime;
	private String description;

	public CarpoolingEntity() {
	}

	public String getId() {
		return id;
	}

	public List getImages() {
		return images;
	}

	/**
	 * The only setter for images; with no setImages, bean tools that match by name see images as
	 * read-only.
	 */
	public void setImageList(List images) {
		this.images = images;
	}

	public String getImage() {
		return image;
	}

	/**
	 * Alias of getImage, just as getPromoter, getPublishTime and getJoinNumber below repeat their
	 * fields' plain getters.
	 */
	public String getImageUrl() {
		return image;
	}

	public String getInitiator() {
		return initiator;
	}

	public String getPromoter() {
		return initiator;
	}

	public String getStartPlace() {
		return startPlace;
	}

	public String getDestination() {
		return destination;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getPublishTime() {
		return createTime;
	}

	public String getEntryNum() {
		return entryNum;
	}

	public String getJoinNumber() {
		return entryNum;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setInitiator(String initiator) {
		this.initiator = initiator;
	}

	public void setStartPlace(String startPlace) {
		this.startPlace = startPlace;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setEntryNum(String entryNum) {
		this.entryNum = entryNum;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getDescription() {
		return description;
	}
}
