package com.draroren.yishenghuo.ui.view;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.ui.widget.LoadingDialog;

/**
 * Keeps every navigation to the app's own hosts inside the WebView; other sites open outside it. The loading dialog is shown once per fragment.
 */
class OpenDoorWebViewClient extends WebViewClient {
    final OpenDoorWebFragment fragment;
    LoadingDialog loadingDialog;

    OpenDoorWebViewClient(OpenDoorWebFragment fragment) {
        this.fragment = fragment;
        // The dialog is built in the constructor, so fragment.activity must already be set.
        this.loadingDialog = new LoadingDialog(this.fragment.activity, fragment.getString(R.string.please_wait_a_latter));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {// 本应用的链接强制在当前view中加载，其他网站的链接交给系统浏览器
        if (!fragment.openOutside(url)) {
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // loaded is never reset here, so only the first page start shows the dialog. Later
        // navigations load without it.
        if (!fragment.loaded) {
            fragment.loaded = true;
            loadingDialog.show();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Dismisses only while the dialog is showing and the activity is still set.
        if (fragment.activity != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // the default handling cancels loading pages with invalid certificates
        super.onReceivedSslError(view, handler, error);
    }
}
