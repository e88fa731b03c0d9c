/*
 * Opens a QR camera while the activity is in the foreground and returns the first decoded text as
 * the "result" extra with RESULT_OK. The camera is opened in onResume and released in onPause, so
 * it is held only while the screen is visible and is reopened on return.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.scanner.QrCamera;

/**
 * 扫描二维码: 识别出的文字以"result"返回给调用者
 */
public class ScanActivity extends BaseActivity implements QrCamera.DecodeListener, View.OnClickListener {

	private QrCamera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan);
		((TextView) findViewById(R.id.title_txt)).setText("扫一扫");
		findViewById(R.id.left_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.left_btn).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = QrCamera.open(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		camera.release();
	}

	@Override
	public void onDecoded(String text) {
		setResult(RESULT_OK, new Intent().putExtra("result", text));
		finish();
	}

	@Override
	public void onClick(View v) {
		// The back button finishes without setting a result, so the caller receives the default
		// canceled result.
		finish();
	}
}
