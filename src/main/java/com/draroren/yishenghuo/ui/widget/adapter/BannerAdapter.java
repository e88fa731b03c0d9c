/*
 * Feeds banner slides from the inherited items list into ad_item views, each showing an image
 * loaded through the inherited loadImage and a content line. Each bound row also gets a new
 * AdClickListener carrying the adapter and that row's ViewFlowEntity.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.ViewFlowEntity;
import com.draroren.yishenghuo.utils.ViewHolder;

/**
 * 广告栏
 * 
 */
public class BannerAdapter extends ImageListAdapter {
	Context context;
	public BannerAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getCount() {
 
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the entity, so callers that need the
		// ViewFlowEntity must read items themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	//从list里取出相对应位置的item,给相对应位置的view加载图片
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewFlowEntity entity = (ViewFlowEntity) items.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ad_item, null);
		}
		TextView text = (TextView) ViewHolder.findCachedView(convertView, R.id.ad_content);
		ImageView imageView = (ImageView) ViewHolder.findCachedView(convertView, R.id.ad_img);
		if(items != null && items.size() > 0){
			//给图片控件加载图片
			loadImage(entity.getImgUrl(), imageView);
			// Concatenating with an empty string makes the text a String whatever type getContent
			// returns.
			text.setText(""+entity.getContent());
		}
		convertView.setOnClickListener(new AdClickListener(this, entity));
		return convertView;
	}

}
