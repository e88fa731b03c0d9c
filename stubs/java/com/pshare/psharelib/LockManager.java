// Stand-in for the pshare parking-lock SDK's lock manager. No lock hardware here: each lock (by its BLE
// address) keeps its state in memory: raised ("0") or lowered ("1"), and a battery level "0".."3". A lock is
// new and raised at first contact. connect links to the lock and reports its state; open lowers it, close
// raises it; without a link they fail. A lock that is "blocked" (setBlocked: a car stands over it) cannot be
// raised. Callbacks arrive on the main thread.
package com.pshare.psharelib;

import android.os.Handler;
import android.os.Looper;

import com.pshare.psharelib.a.c;
import com.pshare.psharelib.a.f;
import com.pshare.psharelib.a.h;

import java.util.HashMap;
import java.util.Map;

public class LockManager {

	private static final Map<String, String[]> locks = new HashMap<String, String[]>();
	private static final Map<String, Boolean> blocked = new HashMap<String, Boolean>();
	private static final Handler main = new Handler(Looper.getMainLooper());
	private String address;
	private f connection;

	/** The lock's battery level, as the lock would report it (a run sets it). */
	public static synchronized void setBattery(String address, String power) {
		lock(address)[1] = power;
	}

	/** A car stands over the lock: it cannot be raised. */
	public static synchronized void setBlocked(String address, boolean isBlocked) {
		blocked.put(address, isBlocked);
	}

	/** The lock's state: "0" raised, "1" lowered. */
	public static synchronized String stateOf(String address) {
		return lock(address)[0];
	}

	private static String[] lock(String address) {
		String[] lock = locks.get(address);
		if (lock == null) {
			lock = new String[] { "0", "3" };
			locks.put(address, lock);
		}
		return lock;
	}

	public void connect(final String address, final f callback) {
		this.address = address;
		this.connection = callback;
		main.post(new Runnable() {
			@Override
			public void run() {
				callback.b();
				String[] lock;
				synchronized (LockManager.class) {
					lock = lock(address).clone();
				}
				callback.a(lock[0], lock[1]);
			}
		});
	}

	public void disconnect() {
		final f callback = connection;
		address = null;
		connection = null;
		if (callback != null) {
			main.post(new Runnable() {
				@Override
				public void run() {
					callback.a();
				}
			});
		}
	}

	/** Lowers the lock. */
	public void open(final h callback) {
		final String failure = move("1");
		main.post(new Runnable() {
			@Override
			public void run() {
				if (failure == null) {
					callback.a();
				} else {
					callback.a(failure);
				}
			}
		});
	}

	/** Raises the lock. */
	public void close(final c callback) {
		final String failure = move("0");
		main.post(new Runnable() {
			@Override
			public void run() {
				if (failure == null) {
					callback.a();
				} else {
					callback.a(failure);
				}
			}
		});
	}

	private String move(String state) {
		synchronized (LockManager.class) {
			if (address == null) {
				return "车位锁未连接";
			}
			if ("0".equals(state) && Boolean.TRUE.equals(blocked.get(address))) {
				return "车位锁上方有障碍物，无法升起";
			}
			lock(address)[0] = state;
			return null;
		}
	}
}
