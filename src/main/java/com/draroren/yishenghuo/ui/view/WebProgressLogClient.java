/*
 * Chrome client that passes progress to the default handling first, then logs the new percentage,
 * from 0 to 100, under the fragment's logTag.
 */
package com.draroren.yishenghuo.ui.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.draroren.yishenghuo.utils.LogUtils;

class WebProgressLogClient extends WebChromeClient {
    final OpenDoorWebFragment fragment;

    WebProgressLogClient(OpenDoorWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        LogUtils.debug(fragment.logTag, newProgress + "");
    }
}
