/*
 * Shows the camera alarm list held by the singleton AlarmLogInfoManager and redraws it whenever
 * the manager's broadcast action arrives. onCreate registers the receiver before the first
 * refreshAlarmList, and onDestroy unregisters it. After each refresh, the title count matches the
 * adapter's item count.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.ui.widget.adapter.NotifierAdapter;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.alarm.AlarmLogInfoManager;

/**
 * 摄像头报警消息: 列表随报警广播刷新; 清空, 关闭
 */
public class NotifierActivity extends BaseActivity implements NotifierAdapter.OnAlarmClickListener {

	AlarmLogInfoManager notifierManager;
	private NotifierAdapter adapter;
	private NotifierAlarmReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notifier);
		notifierManager = AlarmLogInfoManager.getInstance();
		adapter = new NotifierAdapter(this, this);
		((ListView) findViewById(R.id.notifier_list)).setAdapter(adapter);
		findViewById(R.id.notifier_clear).setOnClickListener(new NotifierClearAlarmListener(this));
		findViewById(R.id.notifier_close).setOnClickListener(new NotifierCloseListener(this));
		receiver = new NotifierAlarmReceiver(this);
		IntentFilter filter = new IntentFilter(AlarmLogInfoManager.ACTION);
		// From Android 13 on, a receiver registered at runtime must state whether it is exported;
		// NOT_EXPORTED limits it to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
		refreshAlarmList();
	}

	/**
	 * Package-visible. It reloads from the manager and sets the title; for example, 3 logs give
	 * 报警消息（3）.
	 */
	void refreshAlarmList() {
		adapter.setAlarmLogs(notifierManager.getAlarmLogList());
		((TextView) findViewById(R.id.notifier_title)).setText("报警消息（" + adapter.getCount() + "）");
	}

	@Override
	public void onAlarmClick(AlarmLogInfoEx alarm, int index) {
		// Clicking an alarm only shows its name and start time; the index is not used.
		showMessage(alarm.getAlarmName() + " " + alarm.getAlarmStartTime(), this);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, matching the registration made in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
