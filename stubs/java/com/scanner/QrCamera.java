// Stand-in for the phone's camera with a QR-code decoder (a device). No camera here: what is held in front
// of the lens is set by a run (present(text), the user's part); an open camera decodes it and hands the text
// to its listener on the main thread, once per opening.
package com.scanner;

import android.os.Handler;
import android.os.Looper;

public class QrCamera {

	public interface DecodeListener {
		void onDecoded(String text);
	}

	private static final Handler main = new Handler(Looper.getMainLooper());
	private static QrCamera open;
	private static String inView;
	private DecodeListener listener;

	public static synchronized void present(String text) {
		inView = text;
		if (open != null) {
			open.decode();
		}
	}

	public static synchronized QrCamera open(DecodeListener listener) {
		QrCamera camera = new QrCamera();
		camera.listener = listener;
		open = camera;
		camera.decode();
		return camera;
	}

	public synchronized void release() {
		listener = null;
		if (open == this) {
			open = null;
		}
	}

	private void decode() {
		final String text = inView;
		final DecodeListener target = listener;
		if (text == null || target == null) {
			return;
		}
		inView = null;
		listener = null;
		main.post(new Runnable() {
			@Override
			public void run() {
				target.onDecoded(text);
			}
		});
	}
}
