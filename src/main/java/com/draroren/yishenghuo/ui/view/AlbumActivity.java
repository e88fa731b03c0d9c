/*
 * Thin host that puts an AlbumFragment, which does all the album work, into the base container.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 相册多选: 传入已选图片 "dataList", 返回结果码2和 "dataList"
 */
public class AlbumActivity extends BaseActivity {

	private AlbumFragment albumFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		albumFragment = new AlbumFragment(this);
		addFragment(albumFragment);
	}

}
