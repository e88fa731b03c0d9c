/*
 * Turns a web view download into a view intent for the download URL, started through the
 * OpenDoorWebFragment it holds; the user agent, disposition, type and length are ignored.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 开门结果网页中的下载交给系统浏览器
 */
class DownloadClient implements DownloadListener {

    final OpenDoorWebFragment fragment;

    DownloadClient(OpenDoorWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
