/*
 * Shows TypeEntity names as area labels and gives the row whose name equals selectedArea a
 * different background. Callers set the selection through setSelectedArea and the list through the
 * inherited setItems.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.TypeEntity;
import com.draroren.yishenghuo.utils.ViewHolder;

public class AreaTextAdapter extends ImageListAdapter {

	private Context context;
	private String selectedArea;

	public AreaTextAdapter(Context baseContext) {
		super(baseContext);
		this.context = baseContext;
	}

	@Override
	public int getCount() {
		return items == null ?  0 :  items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : (TypeEntity) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.hotel_area_text, null);
			
		}
		TextView areaText = (TextView) ViewHolder.findCachedView(convertView, R.id.tv_area);
		areaText.setText(((TypeEntity)items.get(position)).getName());
		// equals is called on the entity name, so a null name throws, while a null selectedArea
		// just leaves every row unmarked. Example: with selectedArea "X", the row named "X" gets
		// area_normal and every other row gets smart_normal.
		if (((TypeEntity)items.get(position)).getName().equals(selectedArea)) {
			areaText.setBackgroundResource(R.drawable.area_normal);
			areaText.setHeight(30);
		} else {
			areaText.setBackgroundResource(R.drawable.smart_normal);
			areaText.setHeight(30);
		}
		return convertView;
	}

	/**
	 * Stores only the name. Rows reflect it the next time the list is redrawn, for example after
	 * setItems.
	 */
	public void setSelectedArea(String areaText) {
		this.selectedArea = areaText;
	}
}
