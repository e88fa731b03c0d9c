/*
 * Shows category entries as rows of a round image with a name beneath, one row per TypeEntity in
 * the inherited items list. The image goes to the inherited loadImageAlt instead of loadImage.
 * getCount and getItem treat a null items list as empty.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.TypeEntity;
import com.draroren.yishenghuo.ui.widget.CircelImageView;

public class TypeListAdapter extends ImageListAdapter {
	private Context mContext;
	public TypeListAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? (TypeEntity) items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The entity is taken directly from items. getView relies on getCount having kept position
		// within range.
		TypeEntity mTypeEntity = (TypeEntity) items.get(position);
		// A new row is inflated on every call. The convertView passed in is replaced, so no row is
		// reused.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mer_type_list, null);
		CircelImageView mTypeImg = (CircelImageView) convertView.findViewById(R.id.item_mer_type_list_img);
		TextView mTypeTxt = (TextView) convertView.findViewById(R.id.item_mer_type_list_txt);
		loadImageAlt(mTypeEntity.getImageUrl(), mTypeImg);
		mTypeTxt.setText(mTypeEntity.getName());
		return convertView;
	}

}
