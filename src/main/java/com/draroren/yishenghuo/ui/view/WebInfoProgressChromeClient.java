/*
 * Chrome client for WebInfoFragment that keeps the default progress handling and logs each new
 * load percentage, from 0 to 100, at debug level under the fragment's logTag.
 */
package com.draroren.yishenghuo.ui.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.draroren.yishenghuo.utils.LogUtils;

class WebInfoProgressChromeClient  extends WebChromeClient {

    final WebInfoFragment fragment;

    WebInfoProgressChromeClient(WebInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        LogUtils.d(fragment.logTag,newProgress + "");
    }
}
