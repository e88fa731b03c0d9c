/*
 * Renders payment records from PaymentListEntity as rows. Each row combines the entity's order
 * number, amount, time, meter number, pay type and status with the owner name, phone and building
 * from the saved user profile. getView chooses which of three labels is visible from the cost type
 * code and turns the pay type and status codes into fixed Chinese labels. For unpaid records it
 * clears the pay type unless the code is 3.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.PaymentListEntity;
import com.draroren.yishenghuo.utils.DateFormatUtils;

public class PaymentListAdapter extends ImageListAdapter {

	private Context context;
	/**
	 * Holds the cost type of the last row bound; it is read only within the same getView call.
	 */
	private String costType;

	public PaymentListAdapter(Context baseContext) {
		super(baseContext);
		this.context = baseContext;
	}

	@Override
	public int getCount() {
		return items == null ?  0 :  items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : (PaymentListEntity) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.water_cost_list_item, null);
			
		}
		
		CostViewHolder holder = new CostViewHolder();
		holder.ownerName = (TextView)convertView.findViewById(R.id.cost_item_owner_name);
		holder.phone = (TextView)convertView.findViewById(R.id.cost_item_phone);
		holder.ban = (TextView)convertView.findViewById(R.id.cost_item_ban);
		holder.tableNum = (TextView)convertView.findViewById(R.id.cost_item_table_num);
		holder.orderNum = (TextView)convertView.findViewById(R.id.cost_item_order_num);
		holder.money = (TextView)convertView.findViewById(R.id.cost_item_money);
		holder.time = (TextView)convertView.findViewById(R.id.cost_item_time);
		holder.waterTxt = (TextView)convertView.findViewById(R.id.cost_item_water_txt);
		holder.powerTxt = (TextView)convertView.findViewById(R.id.cost_item_power_txt);
		holder.coalTxt = (TextView)convertView.findViewById(R.id.cost_item_coal_txt);
		holder.status = (TextView)convertView.findViewById(R.id.cost_item_status);
		holder.payType = (TextView)convertView.findViewById(R.id.cost_item_pay_type);
		PaymentListEntity entity = (PaymentListEntity) items.get(position);
		holder.orderNum.setText(entity.getOrderNum());
		// Each getUserInfo call rereads SharedPreferences, so every row shows the same saved owner
		// details, not values taken from the entity.
		holder.ownerName.setText(getUserInfo().getOwnerName());
		holder.phone.setText(getUserInfo().getPhone());
		holder.ownerName.setText(getUserInfo().getOwnerName());
		holder.ban.setText(getUserInfo().getBuilding());
		holder.time.setText(DateFormatUtils.formatTimestamp(entity.getTime()));
		holder.money.setText(entity.getMoney());
		
		costType = entity.getCostType();
		// Cost type 1, 2 or 3 makes exactly one of waterTxt, powerTxt and coalTxt visible and
		// fills in the meter number. Any other code changes neither, so a recycled row keeps its
		// earlier visibility and number.
		if("1".equals(costType)){
			holder.powerTxt.setVisibility(View.GONE);
			holder.coalTxt.setVisibility(View.GONE);
			holder.waterTxt.setVisibility(View.VISIBLE);
			holder.tableNum.setText(entity.getTableNum());
		}else if("2".equals(costType)){
			holder.waterTxt.setVisibility(View.GONE);
			holder.coalTxt.setVisibility(View.GONE);	
			holder.powerTxt.setVisibility(View.VISIBLE);
			holder.tableNum.setText(entity.getTableNum());
		}else if("3".equals(costType)) {
			holder.waterTxt.setVisibility(View.GONE);
			holder.powerTxt.setVisibility(View.GONE);
			holder.coalTxt.setVisibility(View.VISIBLE);
			holder.tableNum.setText(entity.getTableNum());
		}
		
		// Pay type codes 1, 2 and 3 map to fixed labels; any other code gives an empty string.
		String payType = "";
		String type = entity.getPayType();
		if("1".equals(type)) {
			payType = "支付宝";
		}else if("2".equals(type)) {
			payType = "微信";
		}else if("3".equals(type)) {
			payType = "上门收取";		
		}
		
		holder.payType.setText(payType);
		String statusCode = entity.getStatus();
		String status = "";
		// Status 0 clears the pay type unless its code is 3. For example, type 2 with status 0
		// shows no pay method, while type 3 with status 0 still shows its label. Status 1 leaves
		// the label in place.
		if("0".equals(statusCode)) {
			status = "未付款";	
			holder.status.setBackgroundResource(R.color.yixiadan_color);
			if(!"3".equals(type)){
			
				holder.payType.setText("");	
			}
		}else if("1".equals(statusCode)) {
			status = "已付款";
			holder.status.setBackgroundResource(R.color.yipaisong_color);

		}
		// Other status codes set empty text but leave the background a recycled row already had.
		holder.status.setText(status);
		return convertView;
	}
	
	/**
	 * Holds the row's twelve text views; a new holder is built on each getView call.
	 */
	public class CostViewHolder{
		private TextView ownerName;
		private TextView phone;
		private TextView ban;
		private TextView tableNum;
		private TextView orderNum;
		private TextView money;
		private TextView time;
		private TextView waterTxt;			
		private TextView powerTxt;		
		private TextView coalTxt;
		private TextView status;
		private TextView payType;
	}
}
