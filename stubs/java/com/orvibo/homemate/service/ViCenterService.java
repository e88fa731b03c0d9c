// Stand-in for the Orvibo HomeMate SDK's background service (ViCenterService), which keeps the link to the
// hubs. The stand-in's hubs live in memory (api.HomeMateCloud), so the service only has to run.
package com.orvibo.homemate.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ViCenterService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
