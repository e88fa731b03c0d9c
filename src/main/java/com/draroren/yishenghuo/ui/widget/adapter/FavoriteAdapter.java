package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.MyFavoriteEntity;
import com.draroren.yishenghuo.utils.ViewHolder;

import java.util.List;

/**
 * Favorites are kept in items2, separate from the inherited items. Fill them through setItems2,
 * which stores the caller's list as is.
 */
public class FavoriteAdapter extends ImageListAdapter {
	private Context context;
	// 收藏列表
	private List items2;

	public FavoriteAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return items2 == null ? 0 : items2.size();
	}

	@Override
	public Object getItem(int position) {
		return items2 == null ? null : (MyFavoriteEntity) items2.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyFavoriteEntity entity = null;
		if (items2 != null && items2.size() > 0) {
			entity = (MyFavoriteEntity) items2.get(position);
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.my_favorite_list_item, null);
		}
		ImageView imageView = (ImageView) ViewHolder.findCachedView(
				convertView, R.id.favorite_list_image);// 图片
		TextView titleView = (TextView) ViewHolder.findCachedView(convertView,
				R.id.fav_title);
		TextView summaryView = (TextView) ViewHolder.findCachedView(
				convertView, R.id.fav_summary);
		TextView priceView = (TextView) ViewHolder.findCachedView(convertView,
				R.id.fav_price);

		if (entity != null) {
			titleView.setText(entity.getTitle());
			summaryView.setText(entity.getSummary());
			// For example, price 12.5 shows as "￥:12.5".
			priceView.setText("￥:" + entity.getPrice());

		}
		loadImage(entity.getImgUrl(), imageView);
		return convertView;
	}

	public void setItems2(List items2) {
		this.items2 = items2;
		FavoriteAdapter.this.notifyDataSetChanged();
	}

	@Override
	public void clearItems() {
		if (items2 != null) {
			items2.clear();
			FavoriteAdapter.this.notifyDataSetChanged();
		}
	}
}
