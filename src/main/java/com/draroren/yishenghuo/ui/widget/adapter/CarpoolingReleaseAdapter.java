/*
 * Shows carpooling entries that the user has released, one row per CarpoolingEntity in the
 * inherited items list. getCount and getItem treat a null items list as empty. getView reuses a
 * recycled row when it gets one and fills five views: the image, plus labelled start place,
 * destination, publish time and sign-up count. Unlike the join list, this row has no initiator
 * field.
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
public class CarpoolingReleaseAdapter extends ImageListAdapter
{
    /**
     * Context used only to inflate rows in getView.
     */
    private Context mContext;

    public CarpoolingReleaseAdapter(Context context)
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
        // The position doubles as the row id, so an id is only stable while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // Inflation happens only for a fresh row. Recycled rows keep their views and have
            // every field overwritten below, so no stale text remains.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_carpooling_release_list_item, null);
        }

        ImageView imageV = (ImageView) convertView.findViewById(R.id.mine_carpooling_release_image);
        TextView startplace = (TextView) convertView.findViewById(R.id.mine_carpooling_release_startplace);
        TextView destination = (TextView) convertView.findViewById(R.id.mine_carpooling_release_desrination);
        TextView createTime = (TextView) convertView.findViewById(R.id.mine_carpooling_release_createTime);
        TextView number = (TextView) convertView.findViewById(R.id.mine_carpooling_release_number);

        // The image URL and the target view are handed to the inherited loadImage.
        loadImage(((CarpoolingEntity) items.get(position)).getImageUrl(), imageV);
        startplace.setText("始发地：" + ((CarpoolingEntity) items.get(position)).getStartPlace());
        destination.setText("目的地：" + ((CarpoolingEntity) items.get(position)).getDestination());
        createTime.setText("发布时间：" + ((CarpoolingEntity) items.get(position)).getCreateTime());
        number.setText("报名人数：" + ((CarpoolingEntity) items.get(position)).getJoinNumber());

        return convertView;
    }

}
