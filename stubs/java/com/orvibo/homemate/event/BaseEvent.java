// Stand-in for the Orvibo HomeMate SDK (com.orvibo.homemate): the result of a request. result 0 = success,
// 12 = wrong password (see api.HomeMateCloud).
package com.orvibo.homemate.event;

public class BaseEvent {

	private final int result;
	private final String uid;

	public BaseEvent(int result, String uid) {
		this.result = result;
		this.uid = uid;
	}

	public int getResult() {
		return result;
	}

	public String getUid() {
		return uid;
	}
}
