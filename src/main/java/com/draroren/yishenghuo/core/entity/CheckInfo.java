/*
 * Carries an order summary (address, phone, item count, total fee and goods list) between
 * components as a Parcelable. Each of the four text fields also has a second setter name that
 * writes the same field. The parcel holds the four strings in order, then the list as one
 * serialized object, and the creator reads them back in that order.
 */
package com.draroren.yishenghuo.core.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

public class CheckInfo implements Parcelable {
	private String positionInfo;
	private String userTel;
	private String totalNum;
	private String totalFee;
	/**
	 * Raw list sent by Java serialization, so every element must be Serializable.
	 */
	private List goodList;

	public CheckInfo() {
	}

	public String getPositionInfo() {
		return positionInfo;
	}

	public void setPositionInfo(String positionInfo) {
		this.positionInfo = positionInfo;
	}

	public void setAddress(String positionInfo) {
		this.positionInfo = positionInfo;
	}

	public String getUserTel() {
		return userTel;
	}

	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}

	public void setPhone(String userTel) {
		this.userTel = userTel;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

	public void setGoodsNum(String totalNum) {
		this.totalNum = totalNum;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	public void setTotalPrice(String totalFee) {
		this.totalFee = totalFee;
	}

	public List getGoodList() {
		return goodList;
	}

	public void setGoodList(List goodList) {
		this.goodList = goodList;
	}

	public static final Parcelable.Creator<CheckInfo> CREATOR = new Parcelable.Creator<CheckInfo>() {
		@Override
		public CheckInfo createFromParcel(Parcel in) {
			CheckInfo info = new CheckInfo();
			info.positionInfo = in.readString();
			info.userTel = in.readString();
			info.totalNum = in.readString();
			info.totalFee = in.readString();
			// A list written as null reads back as null; any other list comes back as an
			// ArrayList.
			info.goodList = (List) in.readSerializable();
			return info;
		}

		@Override
		public CheckInfo[] newArray(int size) {
			return new CheckInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(positionInfo);
		dest.writeString(userTel);
		dest.writeString(totalNum);
		dest.writeString(totalFee);
		// Copies into an ArrayList, which is Serializable, so the parcel does not depend on the
		// list type the caller set.
		dest.writeSerializable(goodList == null ? null : new ArrayList(goodList));
	}
}
