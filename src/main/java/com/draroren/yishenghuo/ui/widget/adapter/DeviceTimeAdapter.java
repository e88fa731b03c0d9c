/*
 * Lists Timing tasks for one device. Each row shows a zero-padded time, a command with its
 * weekdays, and a toggle whose background reflects the pause flag. setDeviceInfo has to be called
 * before any toggle is tapped, because TimingToggleClickListener reads uid and deviceId from this
 * adapter when it sends the timer request. The listener set through setOnTimingChangedListener is
 * called after a request succeeds.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.orvibo.homemate.bo.Timing;

public class DeviceTimeAdapter extends ImageListAdapter {
	private Context context;
	/**
	 * These fields are package-private so that TimingToggleClickListener and the timer callbacks
	 * can read them.
	 */
	String uid;
	String deviceId;
	private String deviceType;
	OnTimingChangedListener listener;

	public DeviceTimeAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public void setDeviceInfo(String uid, String deviceId, String deviceType) {
		this.uid = uid;
		this.deviceId = deviceId;
		this.deviceType = deviceType;
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : (Timing) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.layout_devicetime_item, null);
		}
		TextView time = (TextView) view
				.findViewById(R.id.layout_devicetime_time);
		TextView ps = (TextView) view.findViewById(R.id.layout_devicetime_ps);
		TextView cb = (TextView) view.findViewById(R.id.layout_devicetime_cb);

		// Both the toggle and the row are tagged with the position. The click listener compares
		// this tag with its own stored position before doing anything.
		cb.setTag(position);
		view.setTag(position);

		time.setText(formatTime(((Timing) items.get(position)).getHour(), ((Timing) items.get(
				position)).getMinute()));
		ps.setText(((Timing) items.get(position)).getCommand() + "("
				+ formatWeekdays(((Timing) items.get(position)).getWeek()) + ")");
		if (((Timing) items.get(position)).getIsPause() == 1) {
			cb.setBackgroundResource(R.drawable.sm_open);
		} else {
			cb.setBackgroundResource(R.drawable.sm_close);
		}
		// For device type "19" the command text is replaced. getValue2 above 0 shows the open
		// label and 0 or below shows the close label, each still followed by the weekdays.
		if ("19".equals(deviceType)) {
			if (((Timing) items.get(position)).getValue2() > 0) {
				ps.setText("打开(" + formatWeekdays(((Timing) items.get(position)).getWeek())
						+ ")");
			} else {
				ps.setText("关闭(" + formatWeekdays(((Timing) items.get(position)).getWeek())
						+ ")");
			}
		}

		// A new listener is created on every bind, which ties the toggle to the current position
		// and replaces any listener from an earlier binding of a recycled row.
		cb.setOnClickListener(new TimingToggleClickListener(this, position));
		return view;
	}

	// 时间展示格式化
	public String formatTime(int hour, int minute) {
		// For example, formatTime(7, 5) gives "07:05"; values of 10 and up are used as they are.
		String time = hour < 10 ? "0" + hour : "" + hour;
		time += ":";
		time += minute < 10 ? "0" + minute : "" + minute;
		return time;
	}

	// 星期展示格式化
	private String formatWeekdays(int week) {
		// week is a bitmask with bit 0 for Monday through bit 6 for Sunday, and any value below 1
		// means a one-time task. For week 5 (binary 101), 5 adds Monday, 2 adds nothing and 1 adds
		// Wednesday, which gives "周一,周三".
		if (week < 1) {
			return "单次";
		} else {
			String weekStr = "";
			if (week % 2 == 1) {
				weekStr += "周一,";
			}
			week /= 2;
			if (week % 2 == 1) {
				weekStr += "周二,";
			}
			week /= 2;
			if (week % 2 == 1) {
				weekStr += "周三,";
			}
			week /= 2;
			if (week % 2 == 1) {
				weekStr += "周四,";
			}
			week /= 2;
			if (week % 2 == 1) {
				weekStr += "周五,";
			}
			week /= 2;
			if (week % 2 == 1) {
				weekStr += "周六,";
			}
			week /= 2;
			if (week % 2 == 1) {
				weekStr += "周日,";
			}
			// Cuts the comma left after the last day.
			weekStr = weekStr.substring(0, weekStr.length() - 1);
			return weekStr;
		}
	}

	public void setOnTimingChangedListener(OnTimingChangedListener listener) {
		this.listener = listener;
	}

	// 定时器开关改变监听事件
	public interface OnTimingChangedListener {
		public void onTimingChanged();
	}
}
