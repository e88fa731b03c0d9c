/*
 * Hands a download started in the supermarket web page to whatever app can view the URL: it logs
 * the URL under the fragment's log tag, then starts an ACTION_VIEW intent from that fragment.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.draroren.yishenghuo.utils.LogUtils;

/**
 * 超市页面里的下载交给系统 (浏览器) 打开
 */
class ItemDownloadListener implements DownloadListener {
    final PropertySupermarketItemFragment fragment;

    ItemDownloadListener(PropertySupermarketItemFragment frag) {
        fragment = frag;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        LogUtils.debug(fragment.logTag, url);
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
