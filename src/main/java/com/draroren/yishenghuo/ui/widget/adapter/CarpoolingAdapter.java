/*
 * Shows CarpoolingEntity records as rows with an image, promoter, entry count, destination and
 * publish time. The image goes through the inherited loadImage, so it uses the shared options with
 * a placeholder and memory and disk caching. Each text field gets a fixed Chinese label prefix.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.CarpoolingEntity;

public class CarpoolingAdapter extends ImageListAdapter {

	private Context context;

	public CarpoolingAdapter(Context baseContext) {
		super(baseContext);
		this.context = baseContext;
	}

	@Override
	public int getCount() {
		return items == null ?  0 :  items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : (CarpoolingEntity) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.carpooling_list_item, null);
			
		}
		
		ImageView image = (ImageView)convertView.findViewById(R.id.carpooling_image);
		TextView promoter = (TextView)convertView.findViewById(R.id.carpooling_promoter);
		TextView entryNum = (TextView)convertView.findViewById(R.id.carpooling_num);
		TextView destination = (TextView)convertView.findViewById(R.id.carpooling_place);
		TextView date = (TextView)convertView.findViewById(R.id.carpooling_time);
		
		// Loading runs asynchronously: default_pic shows until the bitmap arrives, and it stays if
		// the URL is empty or the load fails.
		loadImage(((CarpoolingEntity)items.get(position)).getImage(), image);
		promoter.setText("发起人："+((CarpoolingEntity)items.get(position)).getPromoter());
		// String concatenation turns a null value into the text "null" instead of failing.
		entryNum.setText("报名人数："+((CarpoolingEntity)items.get(position)).getEntryNum());
		destination.setText("目的地："+((CarpoolingEntity)items.get(position)).getDestination());
		date.setText("发布时间："+((CarpoolingEntity)items.get(position)).getPublishTime());
		
		return convertView;
	}

}
