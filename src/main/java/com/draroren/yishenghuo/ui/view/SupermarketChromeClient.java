/*
 * Chrome client for the supermarket WebView that only logs each load-progress value, from 0 to
 * 100, under the fragment's log tag.
 */
package com.draroren.yishenghuo.ui.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.draroren.yishenghuo.utils.LogUtils;

class SupermarketChromeClient extends WebChromeClient {
    final PropertySupermarketItemFragment fragment;

    SupermarketChromeClient(PropertySupermarketItemFragment frag) {
        fragment = frag;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        LogUtils.log(fragment.logTag, "" + newProgress);
    }
}
