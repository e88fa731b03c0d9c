/*
 * Lists the user's welfare entries from the inherited items list in mine_welfare_item rows,
 * showing an image, a title, a quantity, an amount, a time and a status line. The status text
 * depends on two string codes read from the entity. type tells whether the welfare was claimed
 * and, only when it is "1", status picks the delivery stage.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.MineWelfareEntity;
import com.draroren.yishenghuo.utils.ViewHolder;

public class MineWelfareAdapter extends ImageListAdapter {
    private Context context;

    public MineWelfareAdapter(Context context){
        super(context);
        this.context = context;
    }
    @Override
    public int getCount() {
        return items == null? 0: items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when items has not been set; otherwise the entry is cast to
        // MineWelfareEntity.
        return items == null ? null : (MineWelfareEntity) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MineWelfareEntity entity = null;
        if(items != null && items.size() > 0){
            entity = (MineWelfareEntity) items.get(position);
        }
        if(convertView == null){
            convertView = LayoutInflater.from(this.context).inflate(R.layout.mine_welfare_item, null);
        }

        ImageView imageView = (ImageView) ViewHolder.findCachedView(convertView, R.id.mine_welfare_item_img);// 图片
        TextView titleView = (TextView) ViewHolder.findCachedView(convertView, R.id.mine_welfare_item_title);
        TextView numView = (TextView)ViewHolder.findCachedView(convertView, R.id.mine_welfare_item_num);
        TextView statusView = (TextView)ViewHolder.findCachedView(convertView, R.id.mine_welfare_item_status);
        TextView moneyView = (TextView)ViewHolder.findCachedView(convertView, R.id.mine_welfare_item_money);
        TextView timeView = (TextView)ViewHolder.findCachedView(convertView, R.id.mine_welfare_item_time);

        loadImage(entity.getImgUrl(),imageView);  //显示图片
        titleView.setText(entity.getTitle()); //福利名

        // A quantity of 3 reads 数量：3 and an amount of 20 reads ￥20.
        numView.setText("数量："+entity.getNum()); //数量
        moneyView.setText("￥"+entity.getMoney()); //金额
        timeView.setText(entity.getTime()); //时间
        String status = entity.getStatus();//状态
        String type = entity.getType();//福利是否领取
        //如果已领取，再显示派送状态
        if("1".equals(type)){
            // Codes "0" to "5" each map to one stage text; for example, type "1" with status "2"
            // shows 状态：派送完成.
            if("0".equals(status)){
                statusView.setText("状态："+"未派送");
            }else if("1".equals(status)){
                statusView.setText("状态："+"派送中");
            }else if("2".equals(status)){
                statusView.setText("状态："+"派送完成");
            }else if("3".equals(status)){
                statusView.setText("状态："+"已评价");
            }else if("4".equals(status)){
                statusView.setText("状态："+"投诉处理中");
            }else if("5".equals(status)){
                statusView.setText("状态："+"投诉已解决");
            }
        }else if("0".equals(type)){
            // Unclaimed entries show 状态：未领取 whatever status holds. Any other type value, or a
            // status outside "0" to "5", sets no text, so statusView keeps the text it already
            // had.
            statusView.setText("状态："+"未领取");
        }
        return convertView;
    }
}
