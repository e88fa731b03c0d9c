/*
 * Lists the user's property fee bills and lets an unpaid one be paid. BillListFragment gives
 * PropertyListFragment the list URL, a two-line SimpleAdapter and a per-item parser, and
 * PropertyListFragment keeps the parsed maps in items. A tap reads the map at the same position
 * and, unless pay_status is "1", opens PropertyExpensesPayActivity with that bill's order number
 * and amount.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SimpleAdapter;

import com.draroren.yishenghuo.utils.DateFormatUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 物业费缴费历史; 未付款的账单点击后去支付
 */
public class MinePropertyExpensesListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFragment(new BillListFragment(this));
	}

	@SuppressLint("ValidFragment")
	public static class BillListFragment extends PropertyListFragment {

		public BillListFragment() {
		}

		BillListFragment(Activity activity) {
			super(activity);
		}

		@Override
		protected void initScreen() {
			setTitle("缴费历史");
		}

		@Override
		protected BaseAdapter createAdapter() {
			// SimpleAdapter reads only the "title" and "detail" keys of each map, into text1 and
			// text2. The other keys stay in the map for onItemClick.
			return new SimpleAdapter(activity, items, android.R.layout.simple_list_item_2,
					new String[] { "title", "detail" }, new int[] { android.R.id.text1, android.R.id.text2 });
		}

		@Override
		protected String listUrl() {
			return "http://service.example/app/index.php?s=/Jmobile/UtilityBill/billLists";
		}

		@Override
		protected Object parseItem(JSONObject json) throws JSONException {
			// getString throws a JSONException when any of order_number, money, pay_status,
			// deposit_months or create_time is missing. For money "120" and deposit_months "3",
			// the title becomes 物业费 120元（缴费3个月）.
			Map<String, String> bill = new HashMap<String, String>();
			bill.put("order_number", json.getString("order_number"));
			bill.put("money", json.getString("money"));
			bill.put("pay_status", json.getString("pay_status"));
			bill.put("title", "物业费 " + json.getString("money") + "元（缴费" + json.getString("deposit_months") + "个月）");
			bill.put("detail", DateFormatUtils.formatTimestamp(json.getString("create_time")) + "  "
					+ ("1".equals(json.getString("pay_status")) ? "已付款" : "未付款"));
			return bill;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Map bill = (Map) items.get(position);
			// A tap on a paid bill does nothing.
			if (!"1".equals(bill.get("pay_status"))) {
				Intent intent = new Intent(activity, PropertyExpensesPayActivity.class);
				intent.putExtra("order_number", (String) bill.get("order_number"));
				intent.putExtra("money", (String) bill.get("money"));
				intent.putExtra("pay_type", "物业费");
				startActivity(intent);
			}
		}
	}
}
