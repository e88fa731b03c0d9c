/*
 * WebChromeClient for the goods page that keeps the default progress handling and also logs each
 * progress value, from 0 to 100, under the fragment's log tag.
 */
package com.draroren.yishenghuo.ui.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.draroren.yishenghuo.utils.LogUtils;

class GoodsWebChromeClient extends WebChromeClient {
    final GoodsFragment fragment;

    GoodsWebChromeClient(GoodsFragment goodsFragment) {
        super();
        fragment = goodsFragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        LogUtils.info(fragment.logTag, newProgress + "");
    }
}
