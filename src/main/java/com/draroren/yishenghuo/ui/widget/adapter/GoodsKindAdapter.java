/*
 * Shows GoodsEntity items from the inherited items list as single-line name rows. A new row is
 * inflated for every position and convertView is ignored. A null list counts as empty.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.GoodsEntity;

public class GoodsKindAdapter extends ImageListAdapter {

	private Context context;
	public GoodsKindAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? (GoodsEntity)items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsEntity item = (GoodsEntity)items.get(position);		
		View view = LayoutInflater.from(context).inflate(R.layout.item_goodstype_list, null);
		TextView txt = (TextView)view.findViewById(R.id.txt);
		txt.setText(item.getName());
		return view;
	}

	

}
