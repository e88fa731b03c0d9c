package com.draroren.yishenghuo.ui.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draroren.yishenghuo.R;

/**
 * 横向菜单的标题 (HorizontalScrollMenu); 选中的标题变色
 */
public class TitleMenuAdapter extends BaseAdapter {

	private String[] titles;

	public TitleMenuAdapter(String[] titles) {
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return titles != null ? titles.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.title_menu_item, parent, false);
		}
		((TextView) convertView).setText(titles[position]);
		return convertView;
	}
}
