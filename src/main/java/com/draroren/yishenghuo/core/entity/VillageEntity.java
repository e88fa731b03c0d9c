/*
 * Mutable holder for a residential compound, with every field kept as a string: id, name, token,
 * image, coordinates, address and distance. Coordinates and distance are text rather than numbers,
 * so any parsing or formatting is left to whoever reads them. getName and getVillageName return
 * the same field.
 */
package com.draroren.yishenghuo.core.entity;

public class VillageEntity {
	private String villageId;
	private String villageName;
	private String token;
	private String image;
	private String longitude;
	private String latitude;
	private String address;
	private String distance;

	public VillageEntity() {
	}

	public String getVillageId() {
		return villageId;
	}

	public void setVillageId(String villageId) {
		this.villageId = villageId;
	}

	public String getVillageName() {
		return villageName;
	}

	/**
	 * Alias of getVillageName; both read villageName.
	 */
	public String getName() {
		return villageName;
	}

	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * Longitude and latitude have setters only; nothing in this class reads them back.
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
