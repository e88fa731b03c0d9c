// Stand-in for the SMS verification SDK (cn.smssdk). No SMS gateway here: getVerificationCode makes a random
// 4-digit code for the phone, "sends" it by logging it and keeping it (lastCodeFor reads it), and lets the
// registered VerifyCodeReadListeners read it on the main thread, as the SDK does when the SMS arrives.
// submitVerificationCode checks the code (a matched code is used up). Events reach the registered
// EventHandlers on a worker thread: event 2 = code sent, event 3 = code submitted; result -1 = complete, 0 = error.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {

	private static final int EVENT_GET_VERIFICATION_CODE = 2;
	private static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	private static final int RESULT_COMPLETE = -1;
	private static final int RESULT_ERROR = 0;

	public interface VerifyCodeReadListener {
		void onReadVerifyCode(String code);
	}

	private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
	private static final List<VerifyCodeReadListener> readers = new CopyOnWriteArrayList<VerifyCodeReadListener>();
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final SecureRandom random = new SecureRandom();

	public static void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	public static void registerVerifyCodeReadListener(VerifyCodeReadListener listener) {
		readers.add(listener);
	}

	public static void unregisterVerifyCodeReadListener(VerifyCodeReadListener listener) {
		readers.remove(listener);
	}

	/**
	 * No SMS is sent in this stub, unlike SMSSDK, whose server texts the code; here the code is
	 * only logged, kept for the phone and handed to the read listeners.
	 */
	public static void getVerificationCode(String country, String phone) {
		final String code = String.format("%04d", random.nextInt(10000));
		synchronized (codes) {
			codes.put(phone, code);
		}
		Log.i("SMSSDK", "verification code for +" + country + " " + phone + ": " + code);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (VerifyCodeReadListener reader : readers) {
					reader.onReadVerifyCode(code);
				}
			}
		});
		fire(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
	}

	/**
	 * The code is compared with the one kept here, unlike SMSSDK, which checks it on its server.
	 */
	public static void submitVerificationCode(String country, String phone, String code) {
		boolean matched;
		synchronized (codes) {
			matched = code != null && code.equals(codes.get(phone));
			if (matched) {
				codes.remove(phone);
			}
		}
		if (matched) {
			fire(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phone);
		} else {
			fire(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("verification code mismatch"));
		}
	}

	/** The code last sent to the phone and not yet used, or null (the text of the SMS a run can read). */
	public static String lastCodeFor(String phone) {
		synchronized (codes) {
			return codes.get(phone);
		}
	}

	private static void fire(final int event, final int result, final Object data) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (EventHandler handler : handlers) {
					handler.afterEvent(event, result, data);
				}
			}
		}, "SMSSDK").start();
	}
}
