/*
 * Shows TypeEntity items as rows with a round image and a name. getItem returns the same entity as
 * the typed getTypeEntity. Each getView call inflates a new row without reusing convertView.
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

public class DoorTypeAdapter extends ImageListAdapter {

	private Context context;
	@Override
	public Object getItem(int position) {
		return getTypeEntity(position);
	}

	public DoorTypeAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.items != null ? this.items.size() : 0;
	}

	public TypeEntity getTypeEntity(int position) {
		// Returns null when no list is set; otherwise every element must be a TypeEntity for the
		// cast to succeed.
		return this.items != null ? (TypeEntity)this.items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TypeEntity item = (TypeEntity) this.items.get(position);
		View view = LayoutInflater.from(context).inflate(R.layout.item_mer_type_list, null);
		CircelImageView img =(CircelImageView) view.findViewById(R.id.item_mer_type_list_img);
		TextView txt = (TextView) view.findViewById(R.id.item_mer_type_list_txt);
		// Uses the inherited loadImageAlt rather than loadImage for this round image view.
		loadImageAlt(item.getImageUrl(),img);
		txt.setText(item.getName());
		return view;
	}
}
