/*
 * Lists the user's house sale postings, one row per HouseSaleEntity in the inherited items list.
 * getView reuses a recycled row when it gets one and finds seven child views through
 * ViewHolder.findCachedView. Title, time and money are copied directly from the entity. The
 * status, loan and decoration codes are translated into Chinese labels. Any unrecognised code
 * shows empty text.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.HouseSaleEntity;
import com.draroren.yishenghuo.utils.ViewHolder;

/**
 * 出售房屋适配器
 *
 */
public class HouseSaleAdapter extends ImageListAdapter
{
    private Context mContext;

    public HouseSaleAdapter(Context context)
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
        return (items == null) ? null : (HouseSaleEntity) items.get(index);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        // entity can be null only when items is null or empty, and then getCount reports zero
        // rows.
        HouseSaleEntity entity = (items == null || items.size() <= 0) ? null : (HouseSaleEntity) items.get(position);
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_release_house_sale_item, null);
        }
        ImageView mHeadimg = (ImageView) ViewHolder.findCachedView(convertView, R.id.mine_release_house_sale_item_img);
        TextView mTitle = (TextView) ViewHolder.findCachedView(convertView, R.id.mine_release_house_sale_item_title);
        TextView mStatus = (TextView) ViewHolder.findCachedView(convertView, R.id.mine_release_house_sale_item_status);
        TextView mTime = (TextView) ViewHolder.findCachedView(convertView, R.id.mine_release_house_sale_item_time);
        TextView mSaleMoney = (TextView) ViewHolder.findCachedView(convertView, R.id.mine_release_house_sale_item_money);
        TextView mLoan = (TextView) ViewHolder.findCachedView(convertView, R.id.mine_release_house_sale_item_is_loan);
        TextView mDecorate = (TextView) ViewHolder.findCachedView(convertView, R.id.mine_release_house_sale_item_decorate);
        
        loadImage(entity.getImageUrl(), mHeadimg);
        mTitle.setText(entity.getTitle());
        // The same status mapping as the rental list: "0" closed, "1" under review, "2" approved,
        // anything else empty.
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
        mSaleMoney.setText(entity.getMoney());
        // Loan code "0" shows that a loan is not allowed and "1" that it is allowed. Any other
        // value, including null, leaves the field empty. Resetting to "" keeps a recycled row from
        // showing the previous entry's text.
        String loan = "";
        String loanType=entity.getLoanType();
        if("0".equals(loanType)){
        	loan = "(不可贷款)";
        }else if("1".equals(loanType)){
        	loan = "(可贷款)";
        }
        mLoan.setText(loan);
        // Decoration codes "1" to "4" run from bare shell ("毛坯") up to fine finish ("精装修"). Other
        // values give an empty label.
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

        return convertView;
    }
}
