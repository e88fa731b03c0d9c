package com.draroren.yishenghuo.ui.view;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.ui.widget.LoadingDialog;

/**
 * Keeps supermarket navigation to the app's own hosts inside the WebView and shows a wait dialog
 * while the first page loads.
 */
class SupermarketWebViewClient extends WebViewClient {
    final PropertySupermarketItemFragment fragment;
    LoadingDialog loadingDialog;

    SupermarketWebViewClient(PropertySupermarketItemFragment frag) {
        loadingDialog = new LoadingDialog(frag.activity, frag.getString(R.string.please_wait_a_latter));
        fragment = frag;
    }

    /**
     * A link to the app's own hosts is loaded in this same WebView; another site's link is handed
     * to the system.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!fragment.openOutside(url)) {
            view.loadUrl(url);
        }
        return true;
    }

    /**
     * When a load fails, the bundled reload page from the app assets is shown in its place.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        view.loadUrl("file:///android_asset/reload.html");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The fragment's loaded flag lets the dialog show only once, on the first page start,
        // until something resets it.
        if (!fragment.loaded) {
            fragment.loaded = true;
            loadingDialog.show();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The dialog is closed only while it is showing and the activity is still set.
        if (fragment.activity != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Any certificate error cancels the load instead of proceeding.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        handler.cancel();
    }
}
