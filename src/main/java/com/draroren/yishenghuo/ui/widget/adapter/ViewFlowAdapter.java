/*
 * Drives an endless image carousel by reporting Integer.MAX_VALUE rows and mapping each position
 * onto the ViewFlowEntity list with a modulo. Each row's image is loaded through the inherited
 * loadImage. Every bound row gets a ViewFlowClickListener holding the raw position, which wraps it
 * again on click and calls the listener given to setListener. setListener must therefore run
 * before the first click.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.ViewFlowEntity;
import com.draroren.yishenghuo.utils.LogUtils;
import com.draroren.yishenghuo.utils.ViewHolder;

/**
 * ViewFlow 适配器
 */
public class ViewFlowAdapter extends ImageListAdapter{

    private Context context;
    /**
     * Left package-private so ViewFlowClickListener can call it directly.
     */
    OnViewFlowClickListener listener;

    public interface OnViewFlowClickListener {
        void onViewFlowClick(int position);
    }

    public ViewFlowAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // 无限循环轮播
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, since positions go far past the real number of
        // entities.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewFlowEntity entity = null;
        if (items != null && items.size() > 0) {
            // Example: with 5 banners, position 12 picks 12 % 5 = 2, the third entity.
            entity = (ViewFlowEntity) items.get(position % items.size());
        }
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.view_flow_item, null);
        ImageView img = (ImageView) ViewHolder.findCachedView(convertView,R.id.view_flow_img);
        if (items != null && items.size() > 0) {
            // The image path is logged with a fixed prefix, then loaded from the path as stored.
            LogUtils.log("http://portal.example"+entity.getImagePath());
            loadImage(entity.getImagePath(), img);
        }
        // A new listener is created on each bind, so a reused view reports the position it was
        // bound to last.
        convertView.setOnClickListener(new ViewFlowClickListener(this, position));
        return convertView;
    }
    public void setListener(OnViewFlowClickListener listener) {
        this.listener = listener;
    }
}
