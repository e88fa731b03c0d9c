/*
 * Shows AnnouncementEntity objects from the inherited items list as rows with a title, summary and
 * time. getCount and getItem return zero or null when the list is null. getView inflates a row
 * only when no recycled view is passed in, then looks up its three text views and fills them from
 * the entity at that position.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.AnnouncementEntity;

public class AnnouncementAdapter extends ImageListAdapter {

	private Context context;

	public AnnouncementAdapter(Context baseContext) {
		super(baseContext);
		this.context = baseContext;
	}

	@Override
	public int getCount() {
		return items == null ?  0 :  items.size();
	}

	@Override
	public Object getItem(int position) {
		// The cast means items must hold AnnouncementEntity objects; any other type throws
		// ClassCastException, here and in getView.
		return items == null ? null : (AnnouncementEntity) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Recycled rows are reused as they are. New rows are inflated with a null parent, so
		// layout params declared on the layout's root are not applied.
		if(convertView == null){
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.owners_of_small_speakers_item, null);

		}
		
		AnnouncementViewHolder holder = new AnnouncementViewHolder();
		holder.title = (TextView)convertView.findViewById(R.id.owners_of_small_speakers_item_title);
		holder.summary = (TextView)convertView.findViewById(R.id.owners_of_small_speakers_item_summary);
		holder.time = (TextView)convertView.findViewById(R.id.owners_of_small_speakers_item_time);
		
		holder.title.setText(((AnnouncementEntity)items.get(position)).getTitle());
		holder.summary.setText(((AnnouncementEntity)items.get(position)).getSummary());
		holder.time.setText(((AnnouncementEntity)items.get(position)).getTime());
		
		return convertView;
	}

	public class AnnouncementViewHolder{

		private TextView title;
		private TextView summary;
		private TextView time;
	}
}
