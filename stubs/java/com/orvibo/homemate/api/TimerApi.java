// Stand-in for the Orvibo HomeMate SDK: the timers of the devices of the in-memory hubs (HomeMateCloud).
package com.orvibo.homemate.api;

import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.bo.Timing;

/**
 * Timers here live only in HomeMateCloud's in-memory map, and nothing in this stub fires them at
 * their hour and minute. A real hub runs its device timers.
 */
public class TimerApi {

	/** isPause 0 activates the timer, 1 pauses it. */
	public static void activateTimingTask(String uid, String deviceId, String timingId, int isPause,
			BaseResultListener listener) {
		synchronized (HomeMateCloud.class) {
			Timing timing = find(uid, deviceId, timingId);
			if (timing != null) {
				timing.setIsPause(isPause);
			}
			HomeMateCloud.answer(listener, timing == null ? HomeMateCloud.RESULT_FAIL : HomeMateCloud.RESULT_OK, uid);
		}
	}

	public static void addTimer(String uid, String deviceId, String command, int value2, int value3, int value4,
			int hour, int minute, int week, BaseResultListener listener) {
		synchronized (HomeMateCloud.class) {
			if (HomeMateCloud.device(uid, deviceId) == null) {
				HomeMateCloud.answer(listener, HomeMateCloud.RESULT_FAIL, uid);
				return;
			}
			Timing timing = new Timing(HomeMateCloud.newId("timing"), deviceId);
			timing.set(command, hour, minute, week, value2, value3, value4);
			HomeMateCloud.timersOf(deviceId).put(timing.getTimingId(), timing);
			HomeMateCloud.answer(listener, HomeMateCloud.RESULT_OK, uid);
		}
	}

	public static void modifyTimer(String uid, String deviceId, String timingId, String command, int value2,
			int value3, int value4, int hour, int minute, int week, BaseResultListener listener) {
		synchronized (HomeMateCloud.class) {
			Timing timing = find(uid, deviceId, timingId);
			if (timing != null) {
				timing.set(command, hour, minute, week, value2, value3, value4);
			}
			HomeMateCloud.answer(listener, timing == null ? HomeMateCloud.RESULT_FAIL : HomeMateCloud.RESULT_OK, uid);
		}
	}

	public static void deleteTimer(String uid, String deviceId, String timingId, BaseResultListener listener) {
		synchronized (HomeMateCloud.class) {
			Timing timing = find(uid, deviceId, timingId);
			if (timing != null) {
				HomeMateCloud.timersOf(deviceId).remove(timingId);
			}
			HomeMateCloud.answer(listener, timing == null ? HomeMateCloud.RESULT_FAIL : HomeMateCloud.RESULT_OK, uid);
		}
	}

	private static Timing find(String uid, String deviceId, String timingId) {
		return HomeMateCloud.device(uid, deviceId) == null ? null : HomeMateCloud.timersOf(deviceId).get(timingId);
	}
}
