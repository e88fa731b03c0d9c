/*
 * Binds CollectionShangmenEntity items from the inherited list into recycled or new rows with an
 * image, title, content, price and a delete overlay. It differs from the commodity collection rows
 * mainly in how a zero price is shown.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.CollectionShangmenEntity;

public class CollectionShangmenAdapter extends ImageListAdapter {

	private Context context;

	public CollectionShangmenAdapter(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : (CollectionShangmenEntity)items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// A new row is inflated only when there is nothing to recycle, so every field below must
		// be rewritten for each position.
		if(view==null){
			LayoutInflater inflater=LayoutInflater.from(context);
			view=inflater.inflate(R.layout.mine_collection_shangmen_item, null);
		}
		ImageView item_img=(ImageView)view.findViewById(R.id.collection_item_shangmen_img);
		TextView item_shangmen_title=(TextView)view.findViewById(R.id.collection_item_shangmen_title);
		TextView item_shangmen_contion=(TextView)view.findViewById(R.id.collection_item_shangmen_contion);
		TextView item_shangmen_jiage=(TextView)view.findViewById(R.id.collection_item_shangmen_jiage);
		RelativeLayout shangmen_delete=(RelativeLayout)view.findViewById(R.id.shangmen_delete);
		// The exact string "1" shows the delete overlay, and any other value hides it. Setting
		// both states keeps recycled rows from showing a stale overlay.
		if("1".equals(((CollectionShangmenEntity) items.get(position)).getDeleteState())){
			shangmen_delete.setVisibility(View.VISIBLE);
		}else {
			shangmen_delete.setVisibility(View.GONE);
		}
		loadImage(((CollectionShangmenEntity) items.get(position)).getImageUrl(), item_img);
		item_shangmen_title.setText(((CollectionShangmenEntity) items.get(position)).getTitle());
		item_shangmen_contion.setText(((CollectionShangmenEntity) items.get(position)).getContent());
		// The price string is compared exactly, so only "0.00" becomes the negotiable label.
		// Values such as "0" or "0.0" are shown as given after the price label.
		if ("0.00".equals(((CollectionShangmenEntity) items.get(position)).getPrice())) {
			item_shangmen_jiage.setText("价格：面议");
		}else {
			item_shangmen_jiage.setText("价格："+((CollectionShangmenEntity) items.get(position)).getPrice());
		}
		
		return view;
	}

}
