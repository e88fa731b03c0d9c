package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 报警消息列表: 报警图片 (加载进度), 名称, 时间
 */
public class NotifierAdapter extends BaseAdapter {

	public interface OnAlarmClickListener {
		void onAlarmClick(AlarmLogInfoEx alarm, int index);
	}

	static class ViewHolder {
		ImageView image;
		ProgressBar progressBar;
		TextView name;
		TextView time;
	}

	private final Context context;
	List alarmLogs;
	OnAlarmClickListener alarmClickListener;

	public NotifierAdapter(Context context, OnAlarmClickListener listener) {
		this.context = context;
		this.alarmClickListener = listener;
	}

	public void setAlarmLogs(List alarmLogs) {
		this.alarmLogs = alarmLogs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return alarmLogs == null ? 0 : alarmLogs.size();
	}

	@Override
	public Object getItem(int position) {
		return alarmLogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.notifier_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.notifier_item_img);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.notifier_item_progress);
			holder.name = (TextView) convertView.findViewById(R.id.notifier_item_name);
			holder.time = (TextView) convertView.findViewById(R.id.notifier_item_time);
			convertView.setOnClickListener(new ItemClickListener(this));
			convertView.setTag(R.id.notifier_item_img, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.notifier_item_img);
		}
		AlarmLogInfoEx alarm = (AlarmLogInfoEx) alarmLogs.get(position);
		convertView.setTag(position);
		holder.name.setText(alarm.getAlarmName());
		holder.time.setText(alarm.getAlarmStartTime());
		ImageLoader.getInstance().displayImage(alarm.getAlarmPicUrl(), holder.image, R.drawable.default_pic,
				new ItemImageLoadingListener(this, holder), new ItemImageProgressListener(this, holder));
		return convertView;
	}
}
