/*
 * Renders CommodityEntity items as rows with an image, title, summary, price, original cost,
 * publisher, date and a coloured status label. Views are looked up through
 * ViewHolder.findCachedView on a recycled or newly inflated row. The status text and colour come
 * from the entity's state code.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.CommodityEntity;
import com.draroren.yishenghuo.utils.ViewHolder;

public class CommoditySubstituteAdapter extends ImageListAdapter {
	
	private Context context;

	public CommoditySubstituteAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items == null ? null : (CommodityEntity)this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CommodityEntity item = null;
		// item stays null when the list is null or empty. In that case getCount returns 0, so the
		// list view does not ask for any row.
		if ((this.items == null) || (this.items.size() <= 0)) {
			item = null;
		} else {
			item = (CommodityEntity)this.items.get(position);
		}
		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(R.layout.commodity_substitue_item, null);
		}
		ImageView imgOrderService = 
				(ImageView) ViewHolder.findCachedView(view,R.id.img_order_service);
		TextView title = 
				(TextView) ViewHolder.findCachedView(view,R.id.title_commodity_substitue);
		TextView summary = 
				(TextView) ViewHolder.findCachedView(view,R.id.summary_commodity_substitue);
		TextView price = 
				(TextView) ViewHolder.findCachedView(view,R.id.price_commodity_substitue);
		TextView originalCost = 
				(TextView) ViewHolder.findCachedView(view,R.id.original_cost_commodity_substitue);
		TextView publishPerson = 
				(TextView) ViewHolder.findCachedView(view,R.id.publish_person);
		TextView publishDate = 
				(TextView) ViewHolder.findCachedView(view,R.id.publish_date);
		TextView status = 
				(TextView) ViewHolder.findCachedView(view,R.id.status_commodity_substitue);
	
		loadImage(item.getImageUrl(), imgOrderService);
		title.setText(item.getTitle());
		summary.setText(item.getSummary());
		price.setText(item.getPrice());
		// The original cost gets a fixed prefix, while the current price is shown exactly as
		// stored.
		originalCost.setText("原价"+item.getOriginalCost());
		publishPerson.setText(item.getPublishPerson());
		publishDate.setText(item.getPublishDate());
		// Four state codes, "0", "1", "2" and "-1", each map to a label and a text colour. Any
		// other code, including null, leaves the label empty and keeps the colour the row already
		// had, which on a recycled row is the previous item's colour.
		String stateString = "";
		String stateID = item.getState();
		if ("0".equals(stateID)) {
			stateString = "关闭";
			status.setTextColor(0xffa9a9a9);
		} else if("1".equals(stateID)) {
			stateString = "未置换";
			status.setTextColor(0xfffd6f6f);
		}else if("2".equals(stateID)) {
			stateString = "已置换";
			status.setTextColor(0xff009eff);
		}else if("-1".equals(stateID)) {
			stateString = "删除";
			status.setTextColor(0xffeeeeee);
		}
		status.setText(stateString);
		return view;
	}

}
