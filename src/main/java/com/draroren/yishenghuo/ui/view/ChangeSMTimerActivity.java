/*
 * Edits or adds one device timer. When a timerid is given, onCreate fills the picker, the week
 * boxes and the open/close choice from the extras. Save turns them back into a command, a week
 * bitmask and three values for TimerApi. Subclasses change only isOpenTimer and timerValues.
 * TimerApi reports back through onResultReturn, which closes the screen on success.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.draroren.yishenghuo.R;
import com.orvibo.homemate.api.TimerApi;
import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.event.BaseEvent;

/**
 * 修改(或添加)开关定时: 时间, 打开/关闭, 重复的星期
 */
public class ChangeSMTimerActivity extends BaseActivity implements View.OnClickListener, BaseResultListener {

	protected String uid;
	protected String deviceId;
	/**
	 * Null means a new timer is being added; this also picks the title and decides whether delete
	 * is shown.
	 */
	protected String timerId;
	private TimePicker timePicker;
	private RadioButton openButton;
	private ViewGroup weekLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_timer);
		Intent intent = getIntent();
		uid = intent.getStringExtra("uid");
		deviceId = intent.getStringExtra("deviceid");
		timerId = intent.getStringExtra("timerid");
		((TextView) findViewById(R.id.title_txt)).setText(intent.getStringExtra("devicename") + (timerId == null ? "添加定时" : "修改定时"));
		findViewById(R.id.left_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.left_btn).setOnClickListener(this);
		timePicker = (TimePicker) findViewById(R.id.timer_time);
		timePicker.setIs24HourView(true);
		openButton = (RadioButton) findViewById(R.id.timer_open);
		weekLayout = (ViewGroup) findViewById(R.id.timer_week);
		findViewById(R.id.timer_save).setOnClickListener(this);
		if (timerId != null) {
			// Hour, minute (key mintue) and week are read only when editing; a new timer keeps the
			// picker's current time.
			timePicker.setHour(intent.getIntExtra("hour", 0));
			timePicker.setMinute(intent.getIntExtra("mintue", 0));
			int week = intent.getIntExtra("week", 0);
			// Bit i of week checks box i of weekLayout, so the layout's first seven children must
			// be CheckBoxes in that order.
			for (int i = 0; i < 7; i++) {
				((CheckBox) weekLayout.getChildAt(i)).setChecked((week >> i & 1) == 1);
			}
			((RadioButton) findViewById(isOpenTimer() ? R.id.timer_open : R.id.timer_close)).setChecked(true);
			findViewById(R.id.timer_delete).setVisibility(View.VISIBLE);
			findViewById(R.id.timer_delete).setOnClickListener(this);
		}
	}

	/*** 修改时: 原定时是不是打开 */
	protected boolean isOpenTimer() {
		return "打开".equals(getIntent().getStringExtra("order"));
	}

	/*** 定时要给设备的value2~value4 (开关不用) */
	protected int[] timerValues(boolean open) {
		return new int[] { 0, 0, 0 };
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.timer_save) {
			int week = 0;
			for (int i = 0; i < 7; i++) {
				if (((CheckBox) weekLayout.getChildAt(i)).isChecked()) {
					// Example: boxes 0 and 2 checked give week 1 | 4 = 5, the same encoding that
					// onCreate reads.
					week |= 1 << i;
				}
			}
			boolean open = openButton.isChecked();
			// The hook sees the chosen state, so a closing RGB timer sends brightness 0.
			int[] values = timerValues(open);
			String command = open ? "打开" : "关闭";
			if (timerId == null) {
				TimerApi.addTimer(uid, deviceId, command, values[0], values[1], values[2], timePicker.getHour(), timePicker.getMinute(), week, this);
			} else {
				TimerApi.modifyTimer(uid, deviceId, timerId, command, values[0], values[1], values[2], timePicker.getHour(), timePicker.getMinute(), week, this);
			}
		} else if (v.getId() == R.id.timer_delete) {
			TimerApi.deleteTimer(uid, deviceId, timerId, this);
		} else {
			finish();
		}
	}

	@Override
	public void onResultReturn(BaseEvent event) {
		if (event.getResult() == 0) {
			finish();
		} else {
			// Any non-zero result keeps the screen open and only shows a toast.
			Toast.makeText(this, "设置失败", Toast.LENGTH_SHORT).show();
		}
	}
}
