/*
 * Downloads an update package into the app's external files directory on a background thread,
 * while a low-importance notification shows a downloading message. onStartCommand stores the URL
 * and target file in fields, then creates the handler and the notification channel. It then starts
 * UpdateServiceDownloadTask, which is given this service. download() streams the bytes to a path
 * and returns how many were written. START_NOT_STICKY means the system does not restart the
 * service by itself after killing it.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.draroren.yishenghuo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载新版本安装包 (intent extra "url"), 完成后打开安装界面; 下载失败时提示
 */
public class UpdateService extends Service {

	File apkFile;
	String downloadUrl;
	Handler handler;
	NotificationManager notificationManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent leaves downloadUrl null instead of throwing.
		downloadUrl = intent == null ? null : intent.getStringExtra("url");
		// The file name is fixed, so each download overwrites the previous package.
		apkFile = new File(getExternalFilesDir(null), getPackageName() + ".apk");
		handler = new UpdateServiceHandler(this);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The channel has to exist before a notification on the "update" channel can be posted;
		// creating it again with the same id is harmless.
		notificationManager.createNotificationChannel(new NotificationChannel("update", getString(R.string.app_name),
				NotificationManager.IMPORTANCE_LOW));
		notificationManager.notify(0, new Notification.Builder(this, "update").setSmallIcon(R.drawable.mine_icon)
				.setContentTitle(getString(R.string.app_name)).setContentText("正在下载新版本").build());
		new Thread(new UpdateServiceDownloadTask(this)).start();
		return START_NOT_STICKY;
	}

	/**
	 * 下载到path, 返回字节数
	 */
	long download(String url, String path) throws Exception {
		URLConnection connection = new URL(url).openConnection();
		// Any HTTP status other than 200 is thrown as an IOException carrying the code, before the
		// output file is opened. Non-HTTP connections skip this check.
		if (connection instanceof HttpURLConnection && ((HttpURLConnection) connection).getResponseCode() != 200) {
			throw new IOException("HTTP " + ((HttpURLConnection) connection).getResponseCode());
		}
		long total = 0;
		InputStream in = connection.getInputStream();
		OutputStream out = new FileOutputStream(path);
		try {
			byte[] buffer = new byte[8192];
			// Stops when read returns 0 or -1 and adds each chunk to total; for example, reads of
			// 8192, 8192 and 3616 bytes give 20000.
			for (int n; (n = in.read(buffer)) > 0; total += n) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
		return total;
	}
}
