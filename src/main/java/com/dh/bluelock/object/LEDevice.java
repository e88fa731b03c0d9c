/*
 * Parses a scanned board's address and advertised name into type, id and key, and keeps the signal
 * strength. It moves between components as a Parcelable, and only address, name and rssi go into
 * the parcel. The receiving side rebuilds the parsed fields from the name.
 */
package com.dh.bluelock.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A lock board found by the scan. Its advertised name carries the board type and id:
 * "DH" + two decimal digits of type + eight hex digits of id [+ key], e.g. "DH010001E240".
 * A name of any other form gives an empty type, and the scan drops the device.
 */
public class LEDevice implements Parcelable {
	private final String address;
	private final String name;
	private String deviceType = "";
	private String deviceId = "";
	private String deviceKey = "";
	private int rssi;

	public LEDevice(String address, String name) {
		this.address = address;
		this.name = name;
		// Example: "DH010001e240XY" gives type "1" (parseInt drops the leading zero), id
		// "0001E240" and key "XY". "DH0A..." fails the match because the type must be decimal, and
		// a null name leaves all three empty.
		if (name != null && name.matches("DH\\d{2}[0-9A-Fa-f]{8}.*")) {
			deviceType = String.valueOf(Integer.parseInt(name.substring(2, 4)));
			deviceId = name.substring(4, 12).toUpperCase();
			deviceKey = name.substring(12);
		}
	}

	public String getAddress() {
		return address;
	}

	public String getName() {
		return name;
	}

	/** The board id as hex digits. */
	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getDeviceKey() {
		return deviceKey;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public int getRssi() {
		return rssi;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(address);
		out.writeString(name);
		out.writeInt(rssi);
	}

	public static final Parcelable.Creator<LEDevice> CREATOR = new Parcelable.Creator<LEDevice>() {
		@Override
		public LEDevice createFromParcel(Parcel in) {
			// Reads must follow the write order: address, name, rssi.
			LEDevice device = new LEDevice(in.readString(), in.readString());
			device.setRssi(in.readInt());
			return device;
		}

		@Override
		public LEDevice[] newArray(int size) {
			return new LEDevice[size];
		}
	};
}
