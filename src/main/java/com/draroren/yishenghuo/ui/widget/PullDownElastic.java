package com.draroren.yishenghuo.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The header a PullDownScrollView shows above its content while it is pulled down or refreshing.
 */
public class PullDownElastic extends TextView {

	final int refreshHeight;
	String updateTime;

	public PullDownElastic(Context context) {
		super(context);
		refreshHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		setGravity(Gravity.CENTER);
		setVisibility(GONE);
	}

	void showPulled(int height) {
		setText((height > refreshHeight ? "松开刷新数据" : "下拉刷新") + (updateTime == null ? "" : "\n" + updateTime));
		setElasticHeight(height);
	}

	void showRefreshing() {
		setText("正在刷新...");
		setElasticHeight(refreshHeight);
	}

	void setElasticHeight(int height) {
		getLayoutParams().height = height;
		setVisibility(height > 0 ? VISIBLE : GONE);
		requestLayout();
	}
}
