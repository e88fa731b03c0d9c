/*
 * Lists parking lock devices, one row per ParkingLockEntity in the inherited items list. Each row
 * shows the device name and number behind fixed labels. The device number is also stored as the
 * row view's tag. getCount and getParkingLock treat a null items list as empty.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.ParkingLockEntity;

/**
 * 
 * Title:停车锁方面的设置适配器
 */
public class ParkingLockAdapter extends ImageListAdapter {
	private Context mContext;

	public ParkingLockAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getParkingLock(position);
	}

	/**
	 * Typed accessor that getItem delegates to. It returns null when items is null and otherwise
	 * casts the element at position.
	 */
	public ParkingLockEntity getParkingLock(int position) {
		return items != null ? (ParkingLockEntity) items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The entity is read before inflation. An element of another type fails the cast here.
		ParkingLockEntity parkLockEntity = (ParkingLockEntity) items
				.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.mine_parking_lock_item, null);
		}
		TextView name = (TextView) convertView
				.findViewById(R.id.mine_parking_lock_item_layout_name);
		TextView num = (TextView) convertView
				.findViewById(R.id.mine_parking_lock_item_layout_num);
		name.setText("设备名称："+parkLockEntity.getDeviceName());
		num.setText("设备编号："+parkLockEntity.getDeviceNumber());
		// Storing the device number as the tag lets code that holds the row view read it with
		// getTag, without going back to items.
		convertView.setTag(parkLockEntity.getDeviceNumber());
		return convertView;
	}
}
