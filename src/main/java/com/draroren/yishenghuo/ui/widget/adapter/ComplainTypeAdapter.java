/*
 * Lists complaint types as rows with a decorative circle, a name and a check mark for the checked
 * state. Recycled rows are reused.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.ComplainTypeEntity;

public class ComplainTypeAdapter extends ImageListAdapter{
	private Context context;

	public ComplainTypeAdapter(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	public int getCount() {
		return items ==null ?0 :items.size();
	}

	@Override
	public Object getItem(int position) {
		return items ==null ?null :(ComplainTypeEntity)items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if(view==null){
			view=LayoutInflater.from(context).inflate(R.layout.complaintsitem_list_item, null);
		}
		ImageView img=(ImageView)view.findViewById(R.id.complaintsitem_list_img);
		ImageView check=(ImageView)view.findViewById(R.id.complaintsitem_list_check);
		TextView txt=(TextView)view.findViewById(R.id.complaintsitem_list_txt);
		// The background cycles through three drawables by position: remainders 0, 1 and 2 pick
		// yuan_two, yuan_three and yuan_one. For example, position 4 (4 % 3 = 1) gets yuan_three.
		// Every position hits exactly one branch, so recycled rows always get a new background.
		if(position%3==0){
			img.setBackgroundResource(R.drawable.yuan_two);
		}
		if(position%3==1){
			img.setBackgroundResource(R.drawable.yuan_three);
		}
		if (position%3==2) {
			img.setBackgroundResource(R.drawable.yuan_one);
		}
		txt.setText(((ComplainTypeEntity) items.get(position)).getName());
		// Only the exact string "1" shows the check mark. Both branches set visibility so that
		// recycled rows are reset.
		if("1".equals(((ComplainTypeEntity) items.get(position)).getCheckState())){
			check.setVisibility(View.VISIBLE);
		}else {
			check.setVisibility(View.GONE);
		}
		return view;
	}

}
