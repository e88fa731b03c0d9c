package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Intent;
import android.view.View;

import com.draroren.yishenghuo.core.entity.ViewFlowEntity;
import com.draroren.yishenghuo.ui.view.WebViewActivity;

/**
 * 社区消息 (the home screen's flipper): opens the ad's detail page, as a banner ad is opened.
 */
class AdClickListener implements View.OnClickListener {
	final BannerAdapter adapter;
	final ViewFlowEntity entity;

	AdClickListener(BannerAdapter adapter, ViewFlowEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, WebViewActivity.class);
		intent.putExtra("title", "资讯");
		intent.putExtra("url", entity.getDetailUrl());
		intent.putExtra("id", "");
		intent.putExtra("flag", "share");
		intent.putExtra("name", entity.getName());
		intent.putExtra("summary", entity.getContent() == null ? "" : entity.getContent());
		intent.putExtra("pushType", "4");
		adapter.context.startActivity(intent);
	}
}
