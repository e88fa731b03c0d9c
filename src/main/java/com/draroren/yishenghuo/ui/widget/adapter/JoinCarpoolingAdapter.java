package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.JoinCarpoolingEntity;

import java.util.List;

/**
 * [报名我的拼车的用户适配器]
 */
public class JoinCarpoolingAdapter extends ImageListAdapter
{
    private Context mContext;

    public JoinCarpoolingAdapter(Context context)
    {
        super(context);
        mContext = context;
    }

    public void setData(List data)
    {
        setItems(data);
    }

    public void clear()
    {
        clearItems();
    }

    @Override
    public int getCount()
    {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return (items == null) ? null : (JoinCarpoolingEntity) items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.join_carpooling_list_item, null);
        }
        JoinCarpoolingEntity entity = (JoinCarpoolingEntity) items.get(position);
        ((TextView) convertView.findViewById(R.id.join_carpooling_item_name)).setText("报名人：" + entity.getUserRealName());
        ((TextView) convertView.findViewById(R.id.join_carpooling_item_tel)).setText("电话：" + entity.getUserTel());
        ((TextView) convertView.findViewById(R.id.join_carpooling_item_house)).setText("住址：" + entity.getBuildingName()
                + entity.getUnitName() + entity.getRoomName());
        return convertView;
    }
}
