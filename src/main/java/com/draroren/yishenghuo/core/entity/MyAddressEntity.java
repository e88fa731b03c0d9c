/*
 * Holds one shipping address: the record and user ids, the recipient's name and phone, a zip code,
 * the street detail, a type, and province, city and area ids and names. Several fields answer to
 * more than one getter or setter name. Every alias reads or writes the same field, so the last
 * setter called wins. getFullAddress is the only derived value: it joins the region names and the
 * street detail on demand.
 */
package com.draroren.yishenghuo.core.entity;

public class MyAddressEntity {
	private String id;
	private String userUid;
	private String shippingName;
	private String shippingTel;
	private String zipCode;
	private String address;
	private String fullAddress;
	private String type;
	private String provinceId;
	private String provinceName;
	private String cityId;
	private String cityName;
	private String areaId;
	private String areaName;

	public MyAddressEntity() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserUid() {
		return userUid;
	}

	public void setUserUid(String userUid) {
		this.userUid = userUid;
	}

	public String getShippingName() {
		return shippingName;
	}

	public String getAddressName() {
		return shippingName;
	}

	public String getName() {
		return shippingName;
	}

	public void setShippingName(String shippingName) {
		this.shippingName = shippingName;
	}

	/**
	 * Writes the same field as setShippingName; getShippingName, getAddressName and getName all
	 * read it back.
	 */
	public void setAddressName(String shippingName) {
		this.shippingName = shippingName;
	}

	public String getShippingTel() {
		return shippingTel;
	}

	public String getAddressTel() {
		return shippingTel;
	}

	public String getTel() {
		return shippingTel;
	}

	public String getPhone() {
		return shippingTel;
	}

	public void setShippingTel(String shippingTel) {
		this.shippingTel = shippingTel;
	}

	/**
	 * Writes shippingTel, the field that getShippingTel, getAddressTel, getTel and getPhone all
	 * return.
	 */
	public void setAddressTel(String shippingTel) {
		this.shippingTel = shippingTel;
	}

	public String getZipCode() {
		return zipCode;
	}

	public String getZipcode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public void setZipcode(String zipCode) {
		this.zipCode = zipCode;
	}

	/**
	 * One of three setters, alongside setZipCode and setZipcode, that store into zipCode.
	 */
	public void setPostcode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getAddress() {
		return address;
	}

	public String getAddressDetail() {
		return address;
	}

	public String getXxdz() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * setAddress, setDetailAddress and setXxdz all replace the street detail, which getFullAddress
	 * appends last.
	 */
	public void setDetailAddress(String address) {
		this.address = address;
	}

	public void setXxdz(String address) {
		this.address = address;
	}

	/** Province, city, area and street together (null while the address itself is unknown) */
	public String getFullAddress() {
		// A non-null fullAddress takes precedence over composition. The composed text is rebuilt
		// on every call and never stored back into fullAddress.
		if (fullAddress != null || address == null) {
			return fullAddress;
		}
		StringBuilder full = new StringBuilder();
		for (String part : new String[] { provinceName, cityName, areaName }) {
			// Region names that are null or the literal text "null" add nothing, and no separators
			// are inserted. For example, province "P", city "null", area null and address "12
			// Road" give "P12 Road".
			full.append(part == null || "null".equals(part) ? "" : part);
		}
		return full.append(address).toString();
	}

	public String getType() {
		return type;
	}

	/**
	 * Returns the type field, so type also serves as the default-address value; setIsDefault
	 * writes that same field.
	 */
	public String getIsDefault() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setIsDefault(String type) {
		this.type = type;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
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

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
