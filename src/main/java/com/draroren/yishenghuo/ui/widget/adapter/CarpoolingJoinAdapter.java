/*
 * Shows carpooling entries that the user has joined, one list row per CarpoolingEntity in the
 * inherited items list. The list first asks getCount for the number of rows, then calls getView
 * for each visible position. getView reuses a recycled row when one is passed in, finds its six
 * child views, and fills them with the entry's image, initiator, start place, destination, publish
 * time and sign-up count, each text behind a fixed label. While items is null the count is zero
 * and getItem returns null.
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

/**
 * [拼车单适配器]
 *
 */
public class CarpoolingJoinAdapter extends ImageListAdapter
{
    /**
     * Context used to get the LayoutInflater in getView.
     */
    private Context mContext;

    public CarpoolingJoinAdapter(Context context)
    {
        super(context);
        mContext = context;
    }

    @Override
    public int getCount()
    {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return (items == null) ? null : (CarpoolingEntity) items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is simply the position, so ids change whenever the items list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // A row is inflated only when no recycled row is passed in. A recycled row has this
            // same layout, so the code below only overwrites its contents.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_carpooling_join_list_item, null);
        }

        ImageView imageV = (ImageView) convertView.findViewById(R.id.mine_carpooling_join_image);
        TextView startplace = (TextView) convertView.findViewById(R.id.mine_carpooling_join_startplace);
        TextView destination = (TextView) convertView.findViewById(R.id.mine_carpooling_join_desrination);
        TextView createTime = (TextView) convertView.findViewById(R.id.mine_carpooling_join_createTime);
        TextView number = (TextView) convertView.findViewById(R.id.mine_carpooling_join_number);
        TextView name = (TextView) convertView.findViewById(R.id.mine_carpooling_join_name);

        // Each line fetches and casts items.get(position) again. An element that is not a
        // CarpoolingEntity throws ClassCastException here.
        loadImage(((CarpoolingEntity) items.get(position)).getImageUrl(), imageV);
        name.setText("发起人：" + ((CarpoolingEntity) items.get(position)).getInitiator());
        startplace.setText("始发地：" + ((CarpoolingEntity) items.get(position)).getStartPlace());
        destination.setText("目的地：" + ((CarpoolingEntity) items.get(position)).getDestination());
        createTime.setText("发布时间：" + ((CarpoolingEntity) items.get(position)).getCreateTime());
        number.setText("报名人数：" + ((CarpoolingEntity) items.get(position)).getJoinNumber());

        return convertView;
    }

}
