/*
 * Lists notices from the inherited items list in owners_of_small_speakers_item rows, each with a
 * title, a summary and a time.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.NoticeEntity;

public class NoticeAdapter extends ImageListAdapter {
	private Context context;

	public NoticeAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : (NoticeEntity) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.owners_of_small_speakers_item, null);
		}
		// A new NoticeViewHolder is created on every call and never attached to the view, so it
		// only groups the three lookups. findViewById runs each time, whether the row is recycled
		// or not.
		NoticeViewHolder mHolder = new NoticeViewHolder();
		mHolder.titleView = (TextView) convertView
				.findViewById(R.id.owners_of_small_speakers_item_title);
		mHolder.summaryView = (TextView) convertView
				.findViewById(R.id.owners_of_small_speakers_item_summary);
		mHolder.timeView = (TextView) convertView
				.findViewById(R.id.owners_of_small_speakers_item_time);
		// The entry is read from items at the position for each of the three fields, so items must
		// be set and hold NoticeEntity values whenever rows are drawn.
		mHolder.titleView.setText(((NoticeEntity) items.get(position)).getTitle()); // 标题
		mHolder.summaryView.setText(((NoticeEntity) items.get(position)).getSummary());// 简介
		mHolder.timeView.setText(((NoticeEntity) items.get(position)).getTime());// 时间

		return convertView;
	}

	public class NoticeViewHolder {
		private TextView titleView;
		private TextView summaryView;
		private TextView timeView;
	}

}
