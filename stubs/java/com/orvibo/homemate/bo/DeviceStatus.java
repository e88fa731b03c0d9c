// Stand-in for the Orvibo HomeMate SDK: the last known state of a device. online 0 = offline. A switch keeps
// value1 0 = on, 1 = off; a curtain keeps its position in value1 (0 closed, 100 open); an RGB lamp keeps
// value1 on/off, value2 brightness, value3 saturation, value4 hue.
package com.orvibo.homemate.bo;

public class DeviceStatus {

	private int online = 1;
	private int value1 = 1;
	private int value2;
	private int value3;
	private int value4;

	public int getOnline() {
		return online;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	public int getValue1() {
		return value1;
	}

	public void setValue1(int value1) {
		this.value1 = value1;
	}

	public int getValue2() {
		return value2;
	}

	public void setValue2(int value2) {
		this.value2 = value2;
	}

	public int getValue3() {
		return value3;
	}

	public void setValue3(int value3) {
		this.value3 = value3;
	}

	public int getValue4() {
		return value4;
	}

	public void setValue4(int value4) {
		this.value4 = value4;
	}
}
