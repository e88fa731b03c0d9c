/*
 * Shared static steps for the profile job tests: seeding and logging in a fresh user, reading and
 * typing view text, cutting plain http, and forcing a failed pull-to-refresh. loginNewUser and
 * refreshFails call AppTestSupport.backend() themselves. plainHttpDown lasts until the next
 * backend() call.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;

import com.draroren.yishenghuo.AppTestSupport;

import org.json.JSONObject;

/** Steps the profile/address/mine job tests share: a fresh user of their own, logged in, screen lookups, the network down. */
final class ProfileTestSupport {

	/**
	 * Counts the users created in this JVM so each gets a distinct id: the first is 901, the next
	 * 902.
	 */
	private static int users;

	private ProfileTestSupport() {
	}

	/** A new user (password 123456) with two addresses, the first the default; logged in. Returns the user id. */
	static String loginNewUser() throws Exception {
		BackendStub stub = AppTestSupport.backend();
		// For id 901 the login name is 13700009010, which is also stored as the phone number.
		String id = String.valueOf(900 + ++users);
		String name = "1370000" + id + "0";
		stub.table("users").put(new JSONObject().put("user_id", id).put("user_name", name).put("user_tel", name)
				.put("user_password", "123456").put("user_status", "1").put("user_real_name", "王五").put("user_sex", "1")
				.put("village_id", id).put("village_name", "幸福家园"));
		// Address 0 has type 1, the default, and address 1 has type 0. Their ids are the user id
		// plus the index, for example 9010 and 9011.
		for (int i = 0; i < 2; i++) {
			stub.table("shipping_addresses").put(new JSONObject().put("id", id + i).put("user_uid", id)
					.put("shipping_name", i == 0 ? "王五" : "赵六").put("shipping_tel", "1390000000" + i)
					.put("xxdz", "人民大街" + (i + 1) + "号").put("type", i == 0 ? "1" : "0").put("province_id", "7")
					.put("province_name", "吉林省").put("city_id", "70").put("city_name", "长春市")
					.put("area_id", "702").put("area_name", "朝阳区").put("zipcode", "130000"));
		}
		AppTestSupport.login(name, "123456");
		return id;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Plain http reaches no server (https still does) until the next AppTestSupport.backend(). */
	static void plainHttpDown() {
		// Only the plain http proxy port is changed; the https settings are left alone.
		System.setProperty("http.proxyPort", "1");
	}

	/** Pulls the list down and lets go while the network is down; returns the refresh header's visibility once the request failed. */
	static int refreshFails(ListView list) throws Exception {
		plainHttpDown();
		// Presses at y 0, drags to y 400 and lifts. The assertion below expects this pull to show
		// the header before the request fails.
		for (int[] event : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, event[0], 10, event[1], 0));
		}
		// Reads the header as the first child of the adapter's view for position 0.
		View header = ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
		org.junit.Assert.assertEquals(View.VISIBLE, header.getVisibility());
		AppTestSupport.waitFor(() -> header.getVisibility() != View.VISIBLE);
		// Restores the backend before returning, so later steps have plain http again.
		AppTestSupport.backend();
		return header.getVisibility();
	}

	/** The list row at adapter position (XListView rows start after its header). */
	static View row(ListView list, int position) {
		// Lays the list out at 480 by 2000 so it has child views. The child index skips the
		// headers and subtracts the first visible position, so with one header, position 0 is
		// child 1.
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}
}
