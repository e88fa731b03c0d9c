/*
 * Shows AppInfoEntity entries as rows with an icon and a name. The list arrives through setApps,
 * and getCount and getItem treat a null list as empty. getView reuses recycled rows and finds
 * their child views through ViewHolder.findCachedView.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.AppInfoEntity;
import com.draroren.yishenghuo.utils.ViewHolder;

import java.util.List;

public class AppListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * A raw list expected to hold AppInfoEntity. It stays null until setApps is called, and the
	 * adapter reports zero rows until then.
	 */
	private List apps;
	
	public AppListAdapter(Context context){
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return apps == null ? 0 : apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps == null ? null : (AppInfoEntity)apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.app_list_item_layout, null);
		}
		ImageView icon = (ImageView)ViewHolder.findCachedView(convertView, R.id.app_ico);
        TextView name  = (TextView)ViewHolder.findCachedView(convertView, R.id.app_name);
        // The icon drawable is set as the view's background, not as its image source.
        icon.setBackgroundDrawable(((AppInfoEntity)apps.get(position)).getAppIcon());
        name.setText(((AppInfoEntity)apps.get(position)).getAppName());
		return convertView;
	}

	/**
	 * Replaces the list reference without calling notifyDataSetChanged, so an attached list view
	 * redraws only when the caller triggers it.
	 */
	public void setApps(List appList){
		
		this.apps = appList;
	}

}
