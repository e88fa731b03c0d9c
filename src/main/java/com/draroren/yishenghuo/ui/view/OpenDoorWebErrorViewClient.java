/*
 * WebViewClient for OpenDoorWebFragment that keeps in-app links in the WebView, replaces failed
 * loads with a bundled reload page, and shows a loading dialog around the first page. The
 * fragment's loaded flag lets the dialog be shown only once per fragment, while any later page
 * finish can dismiss it.
 */
package com.draroren.yishenghuo.ui.view;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.ui.widget.LoadingDialog;

class OpenDoorWebErrorViewClient extends WebViewClient {
    final OpenDoorWebFragment fragment;
    LoadingDialog loadingDialog;

    OpenDoorWebErrorViewClient(OpenDoorWebFragment fragment) {
        this.fragment = fragment;
        this.loadingDialog = new LoadingDialog(this.fragment.activity, fragment.getString(R.string.please_wait_a_latter));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {// 本应用的链接强制在当前view中加载，其他网站的链接交给系统浏览器
            // openOutside decides where the link goes, and a false result loads the URL in this
            // view. Returning true in both cases stops the WebView's default handling.
            if (!fragment.openOutside(url)) {
                view.loadUrl(url);
            }
            return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Loading the asset page puts the bundled reload page in place of the WebView's own error
        // page.
        view.loadUrl("file:///android_asset/reload.html");
     }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (!fragment.loaded) {
            fragment.loaded = true;
            loadingDialog.show();
        }

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Dismissal happens only while the fragment still has an activity and the dialog is
        // showing, so repeated finishes are harmless.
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
