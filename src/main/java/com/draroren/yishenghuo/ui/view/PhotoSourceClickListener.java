/*
 * Dialog click handler that launches one of two picture pickers for CommitRepairFragment.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 报修图片来源: 0 相册, 1 拍照; 两者都带上已选图片 (dataList), 结果以请求码2014返回
 */
class PhotoSourceClickListener implements DialogInterface.OnClickListener {
	final CommitRepairFragment fragment;

	PhotoSourceClickListener(CommitRepairFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent;
		if (which == 0) {
			intent = new Intent(fragment.activity, AlbumActivity.class);
		} else if (which == 1) {
			intent = new Intent(fragment.activity, TakePhotoActivity.class);
		} else {
			return;
		}
		// Both pickers receive the already chosen pictures after filterPictures. The call goes
		// through the fragment's startActivityForResult, so the 2014 result reaches the fragment's
		// onActivityResult.
		intent.putStringArrayListExtra("dataList", fragment.filterPictures(fragment.pictures));
		fragment.startActivityForResult(intent, 2014);
	}
}
