/*
 * Chrome client for VideoWebView that keeps the default progress handling and logs each new load
 * percentage, from 0 to 100, at info level.
 */
package com.draroren.yishenghuo.ui.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.draroren.yishenghuo.utils.LogUtils;

class VideoWebChromeClient extends WebChromeClient {

    final VideoWebView webView;

    VideoWebChromeClient(VideoWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        LogUtils.i(newProgress + "");
    }
}
