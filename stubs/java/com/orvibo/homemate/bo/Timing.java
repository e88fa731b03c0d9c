// Stand-in for the Orvibo HomeMate SDK: a timer of a device. week: bit 0 Monday ... bit 6 Sunday, 0 = once;
// isPause 1 = paused. command is the action ("on"/"off"/"open"/"close"/"color"); value2..4 carry the lamp's
// brightness, saturation and hue.
package com.orvibo.homemate.bo;

public class Timing {

	private final String timingId;
	private final String deviceId;
	private String command;
	private int hour;
	private int minute;
	private int week;
	private int isPause;
	private int value2;
	private int value3;
	private int value4;

	public Timing(String timingId, String deviceId) {
		this.timingId = timingId;
		this.deviceId = deviceId;
	}

	public void set(String command, int hour, int minute, int week, int value2, int value3, int value4) {
		this.command = command;
		this.hour = hour;
		this.minute = minute;
		this.week = week;
		this.value2 = value2;
		this.value3 = value3;
		this.value4 = value4;
	}

	public String getTimingId() {
		return timingId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getCommand() {
		return command;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public int getWeek() {
		return week;
	}

	public int getIsPause() {
		return isPause;
	}

	public void setIsPause(int isPause) {
		this.isPause = isPause;
	}

	public int getValue2() {
		return value2;
	}

	public int getValue3() {
		return value3;
	}

	public int getValue4() {
		return value4;
	}
}
