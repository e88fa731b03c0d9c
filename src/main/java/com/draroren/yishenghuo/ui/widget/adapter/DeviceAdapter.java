/*
 * Lists devices from the inherited items list in item_mysm rows, each showing the device name and
 * an icon. For every bound row it asks LocalDataApi for the stored DeviceStatus by uid and device
 * id. Online devices get an icon chosen by device type, while a missing status or an online value
 * of 0 gives ico_outline.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.utils.LogUtils;
import com.draroren.yishenghuo.utils.ViewHolder;
import com.orvibo.homemate.api.LocalDataApi;
import com.orvibo.homemate.bo.Device;
import com.orvibo.homemate.bo.DeviceStatus;

public class DeviceAdapter extends ImageListAdapter {
	private Context context;

	@Override
	public Object getItem(int position) {
		return getDevice(position);
	}

	public DeviceAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * Typed accessor behind getItem; returns null when items has not been set.
	 */
	public Device getDevice(int position) {
		return items == null ? null : (Device) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Device entity = null;
		if (items != null && items.size() > 0) {
			entity = (Device) items.get(position);
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mysm, null);
		}
		TextView name = (TextView) ViewHolder.findCachedView(convertView, R.id.name);
		ImageView img = (ImageView) ViewHolder.findCachedView(convertView, R.id.img);
		// The status is queried on each bind rather than kept, so the icon follows whatever
		// LocalDataApi returns at the moment the row is drawn.
		DeviceStatus status = LocalDataApi.getDeviceStatus(entity.getUid(), entity.getDeviceId());
		if(status != null && status.getOnline() != 0){
			LogUtils.debug("---DeviceType----"+entity.getDeviceType());
			// The checks run in order and the last branch is the fallback, so a device type
			// without its own branch here shows ico_chapai.
			if(entity.getDeviceType() == 29)//插座
				img.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_chazuo));
			else if(entity.getDeviceType() == 8 || entity.getDeviceType() == 34)//窗帘
				img.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_chuanglian));
			else if(entity.getDeviceType() == 19)//灯泡
				img.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_dengpao));
			else
				img.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_chapai));
		}else{
			img.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_outline));
		}
		name.setText(entity.getDeviceName());
		return convertView;
	}
}
