/*
 * Loads the page from the "url" extra in a WebView with JavaScript enabled. Page events go to
 * VideoWebViewClient and browser-chrome events to VideoWebChromeClient, and each is given this
 * activity. The close button's listener ends the activity.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import com.draroren.yishenghuo.R;

/**
 * 视频网页: 打开extra "url"; 关闭按钮退出
 */
public class VideoWebView extends BaseActivity {

	boolean loaded;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_web);
		WebView webView = (WebView) findViewById(R.id.video_web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// Both clients receive the activity, so they can reach its state, such as the loaded
		// field.
		webView.setWebViewClient(new VideoWebViewClient(this));
		webView.setWebChromeClient(new VideoWebChromeClient(this));
		findViewById(R.id.video_close).setOnClickListener(new VideoWebViewFinishListener(this));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
