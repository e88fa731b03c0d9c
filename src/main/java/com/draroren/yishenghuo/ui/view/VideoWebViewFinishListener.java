/*
 * Click handler that ends the VideoWebView screen by calling its finish method on any click.
 */
package com.draroren.yishenghuo.ui.view;

import android.view.View;

class VideoWebViewFinishListener implements View.OnClickListener {

    final VideoWebView webView;

    VideoWebViewFinishListener(VideoWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        webView.finish();
    }
}
