/*
 * Gives Robolectric tests one shared backend stub per JVM, and lets them drive the real login
 * screen against it. Almost every helper first calls backend(), which points the app at the stub
 * and drains work left over from earlier tests, so a test starts against an idle stub. waitFor
 * pumps the main looper so that replies posted by worker threads reach the screens under test.
 * bluetoothOn fakes the system side of Bluetooth, and call sends a request straight to a stub
 * route.
 */
package com.draroren.yishenghuo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendStub;

import com.draroren.yishenghuo.core.db.LocalDatabase;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import java.util.function.BooleanSupplier;

/**
 * Test host part: the backend stand-in behind the proxy setting, and waiting for replies that
 * worker threads post to the main looper.
 */
public final class AppTestSupport {

	/**
	 * Created once under the class lock and reused by every later test in the JVM.
	 */
	private static BackendStub backend;

	private AppTestSupport() {
	}

	public static synchronized BackendStub backend() throws Exception {
		if (backend == null) {
			// a fresh install: the bundled database is copied again on first use
			new File(LocalDatabase.databasePath + "/databases/loulilouwai.db").delete();
			backend = BackendStub.start();
		}
		// Runs on every call, not only on first start, so each test points its app at the stub
		// again.
		backend.useAsProxy();
		// replies to requests an earlier test left running are delivered now, not in the middle of this test
		Thread.sleep(50);
		backend.awaitIdle();
		Thread.sleep(20);
		// The short sleeps around awaitIdle let worker threads finish posting before the main
		// looper is idled, so their callbacks run here.
		shadowOf(Looper.getMainLooper()).idle();
		return backend;
	}

	/** Logs the seed user in through the login screen and the backend stand-in. */
	public static void login() throws Exception {
		// Makes sure the stub is running and idle before the login screen sends its request.
		backend();
		com.draroren.yishenghuo.ui.view.LoginActivity login = org.robolectric.Robolectric
				.buildActivity(com.draroren.yishenghuo.ui.view.LoginActivity.class).setup().get();
		((android.widget.EditText) login.findViewById(R.id.login_ed_account)).setText("13800000000");
		((android.widget.EditText) login.findViewById(R.id.login_ed_pswd)).setText("123456");
		login.findViewById(R.id.login_btn_login).performClick();
		// the user is logged in once the addresses and user info fetched after login are stored (slow machines: up to 30 s)
		BooleanSupplier cached = () -> login.isFinishing() && LocalDatabase.getInstance(login).getAddresses("1").size() > 0
				&& login.getSharedPreferences("user_info", 0).contains("auth_status");
		// Allows up to three ten-second waits, about 30 s in all, and stops as soon as the
		// condition holds. If it never holds, the method returns without failing and leaves the
		// failure to the caller's assertions.
		for (int i = 0; i < 3 && !cached.getAsBoolean(); i++) {
			waitFor(cached);
		}
	}

	/** Logs in through the login screen and the backend stand-in, as the user does. */
	public static void login(String account, String password) throws Exception {
		backend();
		com.draroren.yishenghuo.ui.view.LoginActivity login =
				org.robolectric.Robolectric.buildActivity(com.draroren.yishenghuo.ui.view.LoginActivity.class).setup().get();
		((android.widget.EditText) login.findViewById(R.id.login_ed_account)).setText(account);
		((android.widget.EditText) login.findViewById(R.id.login_ed_pswd)).setText(password);
		login.findViewById(R.id.login_btn_login).performClick();
		// Unlike login(), this waits only for the screen to close and auth_status to be stored,
		// not for cached addresses.
		waitFor(() -> login.isFinishing() && login.getSharedPreferences("user_info", 0).contains("auth_status"));
	}

	/**
	 * Bluetooth LE on, and the app's Bluetooth services ready to bind, as the system would do it
	 * (Robolectric binds no service by itself). The lock manager is a singleton of the process:
	 * each test's application gets a new one.
	 */
	public static void bluetoothOn() {
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// Resetting BleManager's static field by reflection depends on that field being named
		// instance.
		org.robolectric.util.ReflectionHelpers.setStaticField(com.dh.bluelock.ble.BleManager.class, "instance", null);
		for (Class<? extends android.app.Service> type : java.util.Arrays.asList(com.dh.bluelock.service.BluetoothBoardService.class,
				com.draroren.yishenghuo.ui.view.BluetoothLeService.class)) {
			android.content.Intent intent = new android.content.Intent(app, type);
			// Registers each service's binder for its explicit intent, so a bindService from the
			// app connects to a service built by setupService instead of getting no connection.
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
					org.robolectric.Robolectric.setupService(type).onBind(intent));
		}
	}

	/** Idles the main looper until the condition holds (at most ten seconds). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The deadline is checked only after idling and testing, so the condition always gets at
		// least one chance. On timeout the method returns quietly and callers assert afterwards.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
				return;
			}
			// The pause gives worker threads time to post their replies before the next idle.
			Thread.sleep(20);
		}
	}

	/** Calls a backend route ("Controller/action") as a web page or another server would; returns its reply. */
	public static JSONObject call(String route, String json) throws Exception {
		// The route goes after s=/Jmobile/ in the query string, on the stub's port on the loopback
		// host.
		URL url = new URL("http://127.0.0.1:" + backend().port() + "/index.php?s=/Jmobile/" + route);
		// Proxy.NO_PROXY bypasses any proxy setting, so the request reaches the stub's port
		// directly.
		HttpURLConnection connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			// setDoOutput makes this a POST; the body is a single form field, json, holding the
			// URL-encoded JSON text.
			out.write(("json=" + URLEncoder.encode(json, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = connection.getInputStream()) {
			// getInputStream throws for an HTTP error status, so a failing route surfaces as an
			// exception, and the reply body must be one JSON object.
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
