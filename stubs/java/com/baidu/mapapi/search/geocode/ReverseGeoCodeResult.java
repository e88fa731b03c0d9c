// Stand-in for the Baidu search SDK: result of a reverse geocode. Not found: error RESULT_NOT_FOUND and no
// address; otherwise the point, the address text and the address detail (city).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

	/**
	 * AddressComponent here carries only city; the SDK's also has province, district, street and
	 * other parts.
	 */
	public static class AddressComponent {
		public String city;
	}

	private LatLng location;
	private String address;
	private AddressComponent addressDetail;

	ReverseGeoCodeResult(LatLng location, String address, String city) {
		this.location = location;
		this.address = address;
		this.addressDetail = new AddressComponent();
		this.addressDetail.city = city;
	}

	ReverseGeoCodeResult() {
		error = ERRORNO.RESULT_NOT_FOUND;
	}

	public LatLng getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}
}
