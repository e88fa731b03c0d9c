/*
 * Binds advertisement entries from the inherited items list to rows inflated from
 * find_advertising, showing an image, a title, a merchant name, an address and a trade count. Each
 * getView call finds the five views with findViewById and hands the image URL to the inherited
 * loadImage. It then fills the texts from the ADEntity at that position.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.ADEntity;

/**
 * 广告适配器
 */
public class AdvertisingAdapter extends ImageListAdapter {
    Context context;
    public AdvertisingAdapter(Context context){
        super(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null?0:items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when items has not been set, so callers must handle a null item; otherwise
        // the entry is cast to ADEntity.
        return items == null?null:(ADEntity)items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.find_advertising, null);
        ADEntity adEntity = (ADEntity)items.get(position);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.img_advertising);
        TextView title = (TextView) convertView.findViewById(R.id.title_advertising);
        TextView merchantName = (TextView) convertView.findViewById(R.id.merchant_name_home);
        TextView address = (TextView) convertView.findViewById(R.id.address_advertising);
        TextView num = (TextView)convertView.findViewById(R.id.num_home);

        loadImage(adEntity.getImgUrl(), imageView);

        title.setText(adEntity.getTitle());
        String tradingNum = adEntity.getTradeNum();
        // Only the empty string and the literal text "null" become "0". For example, "" shows
        // 累计交易0次 and "12" shows 累计交易12次; a null reference is not tested here.
        if ("".equals(tradingNum) || "null".equals(tradingNum)) {
            tradingNum = "0";
        }
        num.setText("累计交易"+tradingNum+"次");
        merchantName.setText(adEntity.getMerchantName());
        address.setText(adEntity.getAddress());
        return convertView;
    }
}
