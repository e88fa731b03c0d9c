/*
 * Lists the user's house rental postings, one row per HouseRentEntity in the inherited items list.
 * getView reuses a recycled row when it gets one and looks up seven child views through
 * ViewHolder.findCachedView. Title, money and time are copied straight from the entity. Three
 * string codes are turned into Chinese labels: the rent type gives the payment terms (codes 0 to
 * 4), the decorate type gives the decoration grade (1 to 4), and the status gives closed, under
 * review or approved (0 to 2). Any other code shows empty text.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.HouseRentEntity;
import com.draroren.yishenghuo.utils.ViewHolder;

/**
 * 出租房屋适配器
 *
 */
public class HouseRentAdapter extends ImageListAdapter
{
    private Context mContext;

    public HouseRentAdapter(Context context)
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
    public Object getItem(int index)
    {
        return (items == null) ? null : (HouseRentEntity) items.get(index);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        // entity is null only when items is null or empty. In that case getCount returns zero, so
        // the list does not ask for a row.
        HouseRentEntity entity = (items == null || items.size() <= 0) ? null : (HouseRentEntity) items.get(position);
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_release_house_rent_item, null);
        }
        // Child views are looked up through ViewHolder.findCachedView on the row, not through
        // findViewById.
        ImageView mHeadimg = (ImageView) ViewHolder.findCachedView(convertView, R.id.mine_release_house_rent_item_img);
        TextView mTitle = (TextView) ViewHolder.findCachedView(convertView, R.id.mine_release_house_rent_item_title);
        TextView mStatus = (TextView) ViewHolder.findCachedView(convertView, R.id.mine_release_house_rent_item_status);
        TextView mTime = (TextView) ViewHolder.findCachedView(convertView, R.id.mine_release_house_rent_item_time);
        TextView mRentMoney = (TextView) ViewHolder.findCachedView(convertView, R.id.mine_release_house_rent_item_money);
        TextView mRentmod = (TextView) ViewHolder.findCachedView(convertView, R.id.mine_release_house_rent_item_pay_type);
        TextView mDecorate = (TextView) ViewHolder.findCachedView(convertView, R.id.mine_release_house_rent_item_decorate);
        
        loadImage(entity.getImageUrl(), mHeadimg);
        mTitle.setText(entity.getTitle());
        mRentMoney.setText(entity.getMoney());
        // The label starts empty so that an unknown or null code clears any text left in a
        // recycled row. Putting the literal first in "0".equals(rentType) means a null rentType
        // simply matches nothing. For example, rentType "2" sets payType to "(押一付半年)".
        String payType = "";
        String rentType=entity.getRentType();
        if("0".equals(rentType)){
        	payType = "(面议)";
        }else if("1".equals(rentType)){
        	payType = "(押一付三)";
        }else if("2".equals(rentType)){
        	payType = "(押一付半年)";
        }else if("3".equals(rentType)){
        	payType = "(半年付)";
        }else if("4".equals(rentType)){
        	payType = "(年付)";
        }
        mRentmod.setText(payType);
        // Code "0" and any code above "4" leave the decoration label empty. For example, "3" gives
        // "中等装修".
        String decorate = "";
    	String decorateType=entity.getDecorateType();
    	if("1".equals(decorateType)){
    		decorate= "毛坯";
    	}else if("2".equals(decorateType)){
    		decorate= "简单装修";
    	}else if("3".equals(decorateType)){
    		decorate= "中等装修";
    	}else if("4".equals(decorateType)){
    		decorate= "精装修";
    	}
    	mDecorate.setText(decorate);

        // Status codes: "0" gives closed, "1" under review, "2" approved. Any other value, or
        // null, shows an empty status.
        String status = "";
		String statusCode = entity.getStatus();
		if ("0".equals(statusCode)) {// 0=关闭
			status = "关闭";
		} else if ("1".equals(statusCode)) {// 1=审核中
			status = "审核中";
		} else if ("2".equals(statusCode)) {// 2=已通过
			status= "已通过";
		}
        mStatus.setText(status);
        mTime.setText(entity.getTime());

        return convertView;
    }
}
