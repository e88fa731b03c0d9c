/*
 * Renders BalanceEntity records as balance history rows showing a type label, a signed amount, a
 * payment status, a time and the remaining balance. getView maps the entity's string codes onto
 * fixed Chinese labels and text colours. It shows a balance of 0 when the balance is empty or is
 * the text "null".
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.BalanceEntity;
import com.draroren.yishenghuo.utils.StringUtils;

public class BalanceAdapter extends ImageListAdapter {

	private Context context;
	/**
	 * These fields are overwritten on each getView call and always refer to the row bound most
	 * recently.
	 */
	private TextView typeView,timeView,balanceView,payView,payStatusView;

	public BalanceAdapter(Context baseContext) {
		super(baseContext);
		this.context = baseContext;
	}

	@Override
	public int getCount() {
		return items == null ?  0 :  items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : (BalanceEntity) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.mine_balance_item_layout, null);
			
		}
		typeView = (TextView)convertView.findViewById(R.id.balance_item_type);
		timeView = (TextView)convertView.findViewById(R.id.balance_item_time);
		balanceView = (TextView)convertView.findViewById(R.id.balance_item_balance);
		payView = (TextView)convertView.findViewById(R.id.balance_item_pay);
		payStatusView = (TextView)convertView.findViewById(R.id.balance_item_paystatus);
		
		String type = (((BalanceEntity)items.get(position)).getType());
		Log.i("type",type+"==========");
		// Type "1" shows a top-up label with the plain amount, and type "2" a spending label with
		// a minus sign before the amount. Any other code leaves both views untouched, so a
		// recycled row keeps its earlier text.
		if("1".equals(type)){
		typeView.setText("充值");
		payView.setText("充值："+((BalanceEntity)items.get(position)).getAmount().toString());
		}else if("2".equals(type)){
			
		typeView.setText("消费");
		payView.setText("消费：-"+((BalanceEntity)items.get(position)).getAmount().toString());
		}
		// Pay status "1" shows the unpaid label; every other value, including null, shows the paid
		// label.
		if("1".equals(((BalanceEntity)(items).get(position)).getPayStatus())){
			
			payStatusView.setText("未支付");
			payStatusView.setTextColor(0xfffd6f6f);
		}else{
			payStatusView.setText("已支付");
			payStatusView.setTextColor(0xff29d0b9);
		}
		
		timeView.setText(((BalanceEntity)items.get(position)).getTime());
		// An empty balance or the literal string "null" is shown as 0. For example, "null"
		// produces the balance label followed by 0, and "12.5" is shown unchanged.
		if(StringUtils.isEmpty(((BalanceEntity)items.get(position)).getBalance()) || ((BalanceEntity)items.get(position)).getBalance().equals("null")){
			balanceView.setText("余额："+"0");
		}else{
			balanceView.setText("余额："+((BalanceEntity)items.get(position)).getBalance());
		}
		return convertView;
	}
	


}
