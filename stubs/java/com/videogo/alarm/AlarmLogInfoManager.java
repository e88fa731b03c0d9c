// Stand-in for the EZ (videogo) camera SDK's notifier store: the alarms pushed to the phone and the
// "device offline" alarms, in memory. No push service here: a run delivers an alarm with receiveAlarm (the
// push's part), which, like the SDK, tells the app with the broadcast NOTIFIER_ALARM_LIST_CHANGE_ACTION.
package com.videogo.alarm;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AlarmLogInfoManager {

	public static final String ACTION = "com.vedeogo.action.NOTIFIER_ALARM_LIST_CHANGE_ACTION";
	private static final AlarmLogInfoManager instance = new AlarmLogInfoManager();
	private final List<AlarmLogInfoEx> alarms = new ArrayList<AlarmLogInfoEx>();
	private final List<AlarmLogInfoEx> offlineAlarms = new ArrayList<AlarmLogInfoEx>();

	public static AlarmLogInfoManager getInstance() {
		return instance;
	}

	public synchronized void receiveAlarm(Context context, AlarmLogInfoEx alarm, boolean deviceOffline) {
		(deviceOffline ? offlineAlarms : alarms).add(0, alarm);
		context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()));
	}

	/** Both lists, newest first: the offline alarms, then the others. */
	public synchronized List<AlarmLogInfoEx> getAlarmLogList() {
		List<AlarmLogInfoEx> all = new ArrayList<AlarmLogInfoEx>(offlineAlarms);
		all.addAll(alarms);
		return all;
	}

	public synchronized void clearAlarmListFromNotifier() {
		alarms.clear();
	}

	public synchronized void clearDeviceOfflineAlarmList() {
		offlineAlarms.clear();
	}
}
