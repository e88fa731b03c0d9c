/*
 * Binds collected commodity entities from the inherited items list to rows of a collection list,
 * reusing a recycled row when one is passed in. Each row shows an image, title, content and a
 * price after a fixed label. A delete overlay is toggled by the entity's delete state.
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
import com.draroren.yishenghuo.core.entity.CollectionCommodityEntity;

public class CollectionCommodityAdapter extends ImageListAdapter{

	private Context context;

	public CollectionCommodityAdapter(Context context) {
		super(context);
		this.context=context;
	}
	
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : (CollectionCommodityEntity) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		
		// A row is inflated only when no recycled view is given; otherwise the old row is rebound,
		// which is why every shown field is set below.
		if(view ==null){
			LayoutInflater inflater=LayoutInflater.from(context);
			view=inflater.inflate(R.layout.mine_collection_commodity_item, null);
		}
		ImageView item_img=(ImageView)view.findViewById(R.id.collection_item_img);
		TextView item_title=(TextView)view.findViewById(R.id.collection_item_title);
		TextView item_contion=(TextView)view.findViewById(R.id.collection_itom_contion);
		TextView item_jiage=(TextView)view.findViewById(R.id.collection_item_jiage);
		TextView item_shijian=(TextView)view.findViewById(R.id.collection_item_shijian);
		RelativeLayout shangpin_delete=(RelativeLayout)view.findViewById(R.id.shangpin_delete);
		// Only the exact string "1" shows the delete overlay. Both branches set visibility because
		// a recycled row may still carry the other state.
		if("1".equals(((CollectionCommodityEntity) items.get(position)).getDeleteState())){
			shangpin_delete.setVisibility(View.VISIBLE);			
		}else {
			shangpin_delete.setVisibility(View.GONE);
		}
		
		// loadImage, inherited from ImageListAdapter, fills the image view from the entity's URL.
		loadImage(((CollectionCommodityEntity) items.get(position)).getImageUrl(), item_img);
		item_title.setText(((CollectionCommodityEntity) items.get(position)).getTitle());
		item_contion.setText(((CollectionCommodityEntity) items.get(position)).getContent());
		item_jiage.setText("价格："+((CollectionCommodityEntity) items.get(position)).getPrice());
		return view;
	}
	
}
