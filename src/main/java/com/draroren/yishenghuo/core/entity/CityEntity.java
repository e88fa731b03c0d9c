/*
 * Holds a city's id, name, province id, spelling keys and an int type. Most accessors have two
 * names: getCityId and getId read the same field, setCityName and setName write the same one, and
 * so on.
 */
package com.draroren.yishenghuo.core.entity;

public class CityEntity {
	private String id;
	private String name;
	private String provinceId;
	/**
	 * Backs getFirstLetter, getCityFirstLetter and both matching setters.
	 */
	private String firstLetter;
	/**
	 * Read only through getCityAllLetter; written by setAllWord or setCityAllLetter.
	 */
	private String allWord;
	/**
	 * Separate from allWord; no setter writes both.
	 */
	private String cityFirstwordAllLetter;
	/**
	 * Stays 0 until setType is called.
	 */
	private int type;

	public CityEntity() {
	}

	public String getId() {
		return id;
	}

	public String getCityId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCityId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getCityName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCityName(String name) {
		this.name = name;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public String getCityFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public void setCityFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public String getCityAllLetter() {
		return allWord;
	}

	public void setAllWord(String allWord) {
		this.allWord = allWord;
	}

	public void setCityAllLetter(String allWord) {
		this.allWord = allWord;
	}

	public String getCityFirstwordAllLetter() {
		return cityFirstwordAllLetter;
	}

	public void setCityFirstwordAllLetter(String cityFirstwordAllLetter) {
		this.cityFirstwordAllLetter = cityFirstwordAllLetter;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
