// Stand-in for the EZ (videogo) camera SDK: an alarm of a camera (name, time, picture URL).
package com.videogo.alarm;

public class AlarmLogInfoEx {

	private final String deviceSerial;
	private final String alarmName;
	private final String alarmStartTime;
	private final String alarmPicUrl;

	public AlarmLogInfoEx(String deviceSerial, String alarmName, String alarmStartTime, String alarmPicUrl) {
		this.deviceSerial = deviceSerial;
		this.alarmName = alarmName;
		this.alarmStartTime = alarmStartTime;
		this.alarmPicUrl = alarmPicUrl;
	}

	public String getDeviceSerial() {
		return deviceSerial;
	}

	public String getAlarmName() {
		return alarmName;
	}

	public String getAlarmStartTime() {
		return alarmStartTime;
	}

	public String getAlarmPicUrl() {
		return alarmPicUrl;
	}
}
