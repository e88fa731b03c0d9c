/*
 * WebViewClient for the goods page: link clicks go through GoodsFragment.openOutside, load errors
 * swap in a bundled reload page, SSL errors cancel the load, and one loading dialog is shown. The
 * fragment's loadingShown flag limits showing to the first page start, while any page finish
 * dismisses the dialog if it is still up.
 */
package com.draroren.yishenghuo.ui.view;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.ui.widget.LoadingDialog;

class GoodsWebViewClient extends WebViewClient {
     final GoodsFragment fragment;
    LoadingDialog loadingDialog;

    GoodsWebViewClient(GoodsFragment goodsFragment) {
        super();
        fragment = goodsFragment;
        // Built once with the fragment's activity and a string resource, so the fragment must be
        // attached when this client is constructed.
        loadingDialog = new LoadingDialog(fragment.activity,
                fragment.getString(R.string.please_wait_a_latter));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A link to the app's own hosts loads inside this WebView, another site's opens outside it;
        // returning true stops any other handling of the URL.
        if (!fragment.openOutside(url)) {
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The local asset replaces the failed page, so the user sees the reload page instead of
        // the WebView's own error page.
        view.loadUrl("file:///android_asset/reload.html");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (!fragment.loadingShown) {
            fragment.loadingShown = true;
            loadingDialog.show();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (fragment.activity != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        super.onReceivedSslError(view, handler, error);
        // Cancelling the handler stops the load of any page whose certificate fails.
        handler.cancel();
    }

}
