/*
 * Shows favorited items in my_favorite_list_item rows with an image, a title, a summary and a
 * price. The count, the items and the rows all come from the favorites list, so the inherited
 * items list plays no part in what is displayed. clearItems is overridden to empty favorites
 * instead.
 */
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
 * Favorites are kept in their own list, separate from the inherited items. Fill them through setFavorites,
 * which stores the caller's list as is.
 */
public class FavoriteAdapter extends ImageListAdapter {
	private Context context;
	// 收藏列表
	private List favorites;

	public FavoriteAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return favorites == null ? 0 : favorites.size();
	}

	@Override
	public Object getItem(int position) {
		return favorites == null ? null : (MyFavoriteEntity) favorites.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyFavoriteEntity entity = null;
		// With a null or empty list, entity stays null and the text fields are not filled.
		if (favorites != null && favorites.size() > 0) {
			entity = (MyFavoriteEntity) favorites.get(position);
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
			// The price is prefixed with ￥:, so a price of 12.5 reads ￥:12.5.
			priceView.setText("￥:" + entity.getPrice());

		}
		loadImage(entity.getImgUrl(), imageView);
		return convertView;
	}

	public void setFavorites(List favorites) {
		this.favorites = favorites;
		FavoriteAdapter.this.notifyDataSetChanged();
	}

	@Override
	public void clearItems() {
		// Clearing empties the very list handed to setFavorites, so the caller's list is emptied
		// too. With no list set, nothing happens and no refresh is sent.
		if (favorites != null) {
			favorites.clear();
			FavoriteAdapter.this.notifyDataSetChanged();
		}
	}
}
