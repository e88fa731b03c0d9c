package com.draroren.yishenghuo.ui.widget.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.CmTimeLineEntity;

import java.util.List;

/**
 * 订单跟踪: 每条记录一行, 第一条 (isFirst "1") 用醒目的颜色
 */
public class TimeLineAdapter extends BaseAdapter {

	private Activity activity;
	private List list;

	public TimeLineAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setList(List list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.time_line_item, parent, false);
		}
		CmTimeLineEntity entity = (CmTimeLineEntity) list.get(position);
		TextView statusText = (TextView) convertView.findViewById(R.id.time_line_status);
		TextView timeText = (TextView) convertView.findViewById(R.id.time_line_time);
		statusText.setText(entity.getStatusText() + "  " + entity.getOperator());
		timeText.setText(entity.getCreateTime());
		int color = activity.getResources().getColor("1".equals(entity.getIsFirst()) ? R.color.red : R.color.erji);
		statusText.setTextColor(color);
		return convertView;
	}
}
