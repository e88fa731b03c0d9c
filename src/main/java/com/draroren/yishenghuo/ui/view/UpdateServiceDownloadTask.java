/*
 * Download job for UpdateService: it saves downloadUrl to apkFile and reports to the service
 * handler, with what 1 after a positive byte count and what 0 after an exception.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Message;

class UpdateServiceDownloadTask implements Runnable {

    final UpdateService service;

    UpdateServiceDownloadTask(UpdateService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Message message = new Message();
        long downloadSize = 0;
        try {
            downloadSize = service.download(service.downloadUrl, service.apkFile.toString());

            // A result of zero or less sends no message at all.
            if (downloadSize > 0) {
                message.what = 1;
                service.handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.what = 0;
            service.handler.sendMessage(message);
        }

    }
}
