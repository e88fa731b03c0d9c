/*
 * Receives UpdateServiceDownloadTask's outcome. Code 0 shows a failure toast and leaves the
 * service running; code 1 clears notification 0, asks the system to open apkFile as an Android
 * package and stops the service; any other code only stops it.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpdateServiceHandler extends Handler {

    final UpdateService service;

    UpdateServiceHandler(UpdateService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Toast.makeText(service, "下载失败", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                service.notificationManager.cancel(0);
                Uri uri = Uri.fromFile(service.apkFile);
                Intent intent = new Intent();
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                // Service context rather than an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                service.startActivity(intent);
                service.stopSelf();
                break;
            default:
                service.stopSelf();
                break;
        }
    }
}
