/*
 * Holds one user's profile and context: ids and account names, contact phones, photo, meter
 * numbers, building, unit and room, owner, city and village, a token, service phones, balance and
 * points, authentication status and several extra fields. Most fields are strings exposed under
 * more than one getter name, and a few under more than one setter name. Every alias reads or
 * writes the same field, so a value set under one name shows up under all the others. Nothing here
 * parses, checks or derives values; each getter returns exactly what was last set, or null.
 */
package com.draroren.yishenghuo.core.entity;

import java.util.List;

public class UserEntity {
	private String userId;
	private String userName;
	private String userStatus;
	private String userRealName;
	private String userSex;
	private String userTel;
	private String image;
	private String photoPath;
	private String waterMeterNum;
	private String electricMeterNum;
	private String gasMeterNum;
	private String buildingId;
	private String buildingName;
	private String unitId;
	private String unitName;
	private String roomId;
	private String roomName;
	private String ownerTel;
	private String ownerName;
	private String cityId;
	private String cityName;
	private String villageId;
	private String villageName;
	private String villageCode;
	private String token;
	private String utilityBillsEndTime;
	private String propertyTel;
	private String complainTel;
	private String securityStaffTel;
	private String repairTel;
	private String userRelation;
	/**
	 * Primitive boolean, so it reads false until its setter runs; its getter is isOrviboBound and
	 * its setter is setOrvibo.
	 */
	private boolean orvibo;
	/**
	 * Typed list of ParkingLockEntity, unlike the raw skills list further down; the setter stores
	 * the given reference without copying.
	 */
	private List<ParkingLockEntity> carLockList;
	private String balance;
	private String integral;
	private String authStatus;
	private String payBody;
	private String displayName;
	private String currentTime;
	private String houseId;
	private List skills;
	private String title;
	private String province;
	private String city;
	private String district;

	public UserEntity() {
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Returns userId, so getUserId and getUserUid can never disagree.
	 */
	public String getUserUid() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * getNickname, getLoginName and getAccount all return userName, so nickname, login name and
	 * account are a single value here.
	 */
	public String getNickname() {
		return userName;
	}

	public String getLoginName() {
		return userName;
	}

	public String getAccount() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public String getUserRealName() {
		return userRealName;
	}

	public String getRealName() {
		return userRealName;
	}

	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}

	/**
	 * Writes the same field as setUserRealName; getUserRealName and getRealName both read it back.
	 */
	public void setRealName(String userRealName) {
		this.userRealName = userRealName;
	}

	public String getUserSex() {
		return userSex;
	}

	public String getSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getUserTel() {
		return userTel;
	}

	/**
	 * getPhone and getTel return userTel, the user's own phone, not ownerTel.
	 */
	public String getPhone() {
		return userTel;
	}

	public String getTel() {
		return userTel;
	}

	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}

	public String getImage() {
		return image;
	}

	/**
	 * getUserPhoto, getAvatar and getPhotoUrl all return image; photoPath is a separate field that
	 * only setPhotoPath writes.
	 */
	public String getUserPhoto() {
		return image;
	}

	public String getAvatar() {
		return image;
	}

	public String getPhotoUrl() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * Overwrites the same image field as setImage.
	 */
	public void setUserPhoto(String image) {
		this.image = image;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	/**
	 * Water, electric and gas meter numbers are text, each null until its own setter runs.
	 */
	public String getWaterMeterNum() {
		return waterMeterNum;
	}

	public void setWaterMeterNum(String waterMeterNum) {
		this.waterMeterNum = waterMeterNum;
	}

	public String getElectricMeterNum() {
		return electricMeterNum;
	}

	public void setElectricMeterNum(String electricMeterNum) {
		this.electricMeterNum = electricMeterNum;
	}

	public String getGasMeterNum() {
		return gasMeterNum;
	}

	public void setGasMeterNum(String gasMeterNum) {
		this.gasMeterNum = gasMeterNum;
	}

	public String getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public String getBuildingName() {
		return buildingName;
	}

	/**
	 * getBuilding and getBan return buildingName, not buildingId.
	 */
	public String getBuilding() {
		return buildingName;
	}

	public String getBan() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getUnitName() {
		return unitName;
	}

	/**
	 * getUnit and getCell return unitName, not unitId.
	 */
	public String getUnit() {
		return unitName;
	}

	public String getCell() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	/**
	 * Returns roomName, not roomId.
	 */
	public String getRoom() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getOwnerTel() {
		return ownerTel;
	}

	public void setOwnerTel(String ownerTel) {
		this.ownerTel = ownerTel;
	}

	public String getOwnerName() {
		return ownerName;
	}

	/**
	 * Returns ownerName, not userName or userRealName, so a caller wanting the user's own name
	 * must use one of those getters instead.
	 */
	public String getName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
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

	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}

	public void setVillageCode(String villageCode) {
		this.villageCode = villageCode;
	}

	/**
	 * Token text is kept exactly as set; this class never checks or alters it.
	 */
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUtilityBillsEndTime() {
		return utilityBillsEndTime;
	}

	/**
	 * Returns utilityBillsEndTime too, so the utility and property fee end times are one value
	 * here.
	 */
	public String getPropertyFeeEndTime() {
		return utilityBillsEndTime;
	}

	public void setUtilityBillsEndTime(String utilityBillsEndTime) {
		this.utilityBillsEndTime = utilityBillsEndTime;
	}

	public String getPropertyTel() {
		return propertyTel;
	}

	/**
	 * Same propertyTel value as getPropertyTel.
	 */
	public String getPropertyPhone() {
		return propertyTel;
	}

	public void setPropertyTel(String propertyTel) {
		this.propertyTel = propertyTel;
	}

	public String getComplainTel() {
		return complainTel;
	}

	public void setComplainTel(String complainTel) {
		this.complainTel = complainTel;
	}

	public String getSecurityStaffTel() {
		return securityStaffTel;
	}

	/**
	 * Same securityStaffTel value as getSecurityStaffTel.
	 */
	public String getSecurityTel() {
		return securityStaffTel;
	}

	public void setSecurityStaffTel(String securityStaffTel) {
		this.securityStaffTel = securityStaffTel;
	}

	public String getRepairTel() {
		return repairTel;
	}

	public void setRepairTel(String repairTel) {
		this.repairTel = repairTel;
	}

	public String getUserRelation() {
		return userRelation;
	}

	public void setUserRelation(String userRelation) {
		this.userRelation = userRelation;
	}

	public boolean isOrviboBound() {
		return orvibo;
	}

	public void setOrvibo(boolean orvibo) {
		this.orvibo = orvibo;
	}

	/**
	 * Stores the given list reference without copying, so later changes to that list show through
	 * this object.
	 */
	public void setCarLockList(List<ParkingLockEntity> carLockList) {
		this.carLockList = carLockList;
	}

	/**
	 * Balance and integral are text; parse them before any arithmetic, and handle null.
	 */
	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	/**
	 * authStatus has four getters (getAuthStatus, getAuthState, getOwnerStatus, getOwnerAuthState)
	 * and one setter, declared further down.
	 */
	public String getAuthStatus() {
		return authStatus;
	}

	public String getAuthState() {
		return authStatus;
	}

	public String getOwnerStatus() {
		return authStatus;
	}

	public String getOwnerAuthState() {
		return authStatus;
	}

	/**
	 * getPayDescription and getDescription return this same payBody.
	 */
	public String getPayBody() {
		return payBody;
	}

	public String getPayDescription() {
		return payBody;
	}

	public String getDescription() {
		return payBody;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getCurrentTime() {
		return currentTime;
	}

	public String getHouseId() {
		return houseId;
	}

	/**
	 * Raw List stored by reference; its elements need casts when read.
	 */
	public List getSkills() {
		return skills;
	}

	public void setSkills(List skills) {
		this.skills = skills;
	}

	/**
	 * title, province, city and district are separate from cityId and cityName above, so setting
	 * one group does not update the other.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getTitle() {
		return title;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	/**
	 * The only setter for authStatus; all four of its getters see the value written here.
	 */
	public void setAuthStatus(String authStatus) {
		this.authStatus = authStatus;
	}

	public void setPayBody(String payBody) {
		this.payBody = payBody;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Stores the current time as text exactly as given; it is not compared with the other time
	 * fields here.
	 */
	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}
}
