package com.draroren.yishenghuo.ui.widget.adapter;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.e;

/**
 * The progress callback for loadImageAlt. Its empty body ignores the current and total values.
 */
class AdapterProgressIgnorer implements e {

	final ImageListAdapter adapter;

	AdapterProgressIgnorer(ImageListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void a(String imageUri, View view, int current,
                  int total) {
	}

}
