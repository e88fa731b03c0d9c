/*
 * Starts the camera app so that it writes into a new timestamped image file. On success, the
 * caller's "dataList" is returned with that file's path appended, under result code 2. The path is
 * saved in onSaveInstanceState, so a recreated activity can still handle the camera's reply. A
 * restored instance does not launch the camera again. A cancelled shot deletes the file.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.utils.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 拍照: 拍得的照片加到传入的 "dataList" 后, 以结果码2返回
 */
public class TakePhotoActivity extends BaseActivity {

	private static final int REQUEST_CAMERA = 1;

	private ArrayList<String> dataList;
	private String photoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra becomes an empty list, so appending the photo path later never hits
		// null.
		dataList = getIntent().getStringArrayListExtra("dataList");
		if (dataList == null) {
			dataList = new ArrayList<String>();
		}
		// A restored instance only recovers the path: the camera request from the first instance
		// is still pending.
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photo_path");
			return;
		}
		try {
			File file = FileProvider.createTimestampedImageFile();
			photoPath = file.getAbsolutePath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (IOException e) {
			// The image file could not be created, so the camera is never started and the activity
			// closes.
			Toast.makeText(this, getString(R.string.can_not_start_camera), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photo_path", photoPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAMERA) {
			return;
		}
		// Without a path there is nothing to add or delete; the activity just finishes.
		if (resultCode == RESULT_OK && photoPath != null) {
			dataList.add(photoPath);
			Intent intent = new Intent();
			intent.putStringArrayListExtra("dataList", dataList);
			setResult(2, intent);
		} else if (photoPath != null) {
			// 取消拍照: 删除空文件
			new File(photoPath).delete();
		}
		// Finishes in every case; on cancel no result is set, so the caller gets the default
		// result.
		finish();
	}

}
