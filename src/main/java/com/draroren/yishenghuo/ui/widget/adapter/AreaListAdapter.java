package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.AreaEntity;

/**
 * 省 / 市 / 区县名称列表 (LocalDatabase的AreaEntity)
 */
public class AreaListAdapter extends ImageListAdapter {

	private final Context context;

	public AreaListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public AreaEntity getProvince(int position) {
		return (AreaEntity) items.get(position);
	}

	public AreaEntity getArea(int position) {
		return (AreaEntity) items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.area_item_layout, null);
		}
		((TextView) convertView).setText(getArea(position).getName());
		return convertView;
	}
}
