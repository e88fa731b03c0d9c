/*
 * Page client for VideoWebView. Every link loads in the same view, load errors swap in a bundled
 * reload page, a loading dialog covers only the first page start, and certificate errors are
 * refused.
 */
package com.draroren.yishenghuo.ui.view;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.ui.widget.LoadingDialog;

class VideoWebViewClient extends WebViewClient {

    final VideoWebView webView;
    LoadingDialog loadingDialog;

    VideoWebViewClient(VideoWebView webView) {
        this.webView = webView;
        loadingDialog = new LoadingDialog(this.webView, webView.getString(R.string.please_wait_a_latter));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true after loadUrl tells the WebView the navigation was handled, so it does
        // not load the link a second time.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        view.loadUrl("file:///android_asset/reload.html");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // loaded lives on VideoWebView and is never reset here, so redirects and later pages load
        // without the dialog.
        if (!webView.loaded) {
            webView.loaded = true;
            loadingDialog.show();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Guarded by isShowing because finish events also arrive for pages that never showed the
        // dialog.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        super.onReceivedSslError(view, handler, error);
        // Reject pages whose certificate fails validation
        handler.cancel();
    }
}
