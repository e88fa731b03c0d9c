/*
 * Chrome client for the supermarket WebView that logs each load-progress value under the
 * fragment's log tag. When the application cache reaches its maximum size, it also asks the
 * fragment to delete expired files in the activity's cache directory.
 */
package com.draroren.yishenghuo.ui.view;

import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.draroren.yishenghuo.utils.LogUtils;

class SupermarketCacheChromeClient extends WebChromeClient {
    final PropertySupermarketItemFragment fragment;

    SupermarketCacheChromeClient(PropertySupermarketItemFragment frag) {
        fragment = frag;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        LogUtils.log(fragment.logTag, "" + newProgress);
    }

    @Override
    @Deprecated
    public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);
        // The current time is passed as the reference point against which the fragment judges
        // files as expired.
        fragment.deleteExpiredFiles(fragment.activity.getCacheDir(), System.currentTimeMillis());
    }
}
