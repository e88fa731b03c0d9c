/*
 * Runs an immediate purchase of one goods item. The launch extras give the item and a quantity
 * cap. The minus and plus buttons move buyNum within 1..maxNum, and showNum refreshes the count
 * and the total each time. The pay button posts an order, and GoodsBuyTask turns the reply into an
 * order number. It then starts Alipay or WeChat payment according to payType, which submitOrder
 * recorded just before posting. The order number stays in a field so that the pay-result hooks at
 * the end can open the order detail.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.MyAddressEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.utils.MathUtils;
import com.draroren.yishenghuo.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城商品立即购买: 选数量(库存、限购以内), 送到默认收货地址, 支付宝/微信支付
 */
@SuppressLint("ValidFragment")
public class BuyGoodsFragment extends BaseFragment {

	private TextView numText, totalText;
	private RadioButton zhifubaoRadio, weixinRadio;
	/**
	 * payType and orderNumber are written by submitOrder and GoodsBuyTask and read later by the
	 * payment callbacks, so they must outlive the request.
	 */
	private String goodsId, goodsName, goodsPrice, payType, orderNumber;
	private int buyNum = 1;
	/**
	 * Upper bound for buyNum: the remaining stock, further capped by the remaining purchase quota
	 * for limited items; 0 means nothing can be bought.
	 */
	private int maxNum;
	private boolean limited;

	public BuyGoodsFragment() {
	}

	public BuyGoodsFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.buy_goods_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("支付");
		showLeftBtn();
		Intent intent = activity.getIntent();
		goodsId = intent.getStringExtra("id");
		goodsName = intent.getStringExtra("name");
		goodsPrice = intent.getStringExtra("price");
		// Missing or non-numeric stock parses to 0 through toInt, which blocks the pay button.
		maxNum = toInt(intent.getStringExtra("surplus_num"));
		// 限购商品: purchase_num 为还可购买的数量
		limited = "1".equals(intent.getStringExtra("is_pur"));
		if (limited) {
			// Example: surplus_num "5", purchase_num "2" and is_pur "1" give maxNum 2; with is_pur
			// "0" it stays 5.
			maxNum = Math.min(maxNum, toInt(intent.getStringExtra("purchase_num")));
		}
		View view = getView();
		((TextView) view.findViewById(R.id.buy_goods_layout_name)).setText(goodsName);
		((TextView) view.findViewById(R.id.buy_goods_layout_price)).setText("￥" + goodsPrice);
		numText = (TextView) view.findViewById(R.id.buy_goods_layout_num);
		totalText = (TextView) view.findViewById(R.id.buy_goods_layout_total);
		zhifubaoRadio = (RadioButton) view.findViewById(R.id.buy_goods_layout_zhifubao);
		weixinRadio = (RadioButton) view.findViewById(R.id.buy_goods_layout_weixin);
		MyAddressEntity address = loadDefaultAddress();
		// The address block is filled only when a default address with a shipping name exists;
		// otherwise the layout's own text stays.
		if (address != null && !StringUtils.isEmpty(address.getShippingName())) {
			((TextView) view.findViewById(R.id.buy_goods_layout_address)).setText(address.getShippingName() + " "
					+ address.getShippingTel() + "\n" + address.getFullAddress());
		}
		int[] buttons = { R.id.buy_goods_layout_minus, R.id.buy_goods_layout_plus, R.id.buy_goods_layout_btn };
		for (int id : buttons) {
			view.findViewById(id).setOnClickListener(this);
		}
		showNum();
	}

	/**
	 * Null input throws inside trim and is caught like a parse failure, so both cases yield 0.
	 */
	private static int toInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private double total() {
		// goodsPrice must parse as a double or this throws; the price and buyNum are combined
		// through MathUtils.multiply2.
		return MathUtils.multiply2(Double.parseDouble(goodsPrice), buyNum);
	}

	private void showNum() {
		numText.setText(String.valueOf(buyNum));
		totalText.setText("合计：￥" + total());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.buy_goods_layout_minus:
			// Keeps the count at 1 or more; pressing minus at 1 does nothing.
			if (buyNum > 1) {
				buyNum--;
				showNum();
			}
			break;
		case R.id.buy_goods_layout_plus:
			// At the cap the count stays put, and the toast names the purchase quota when the item
			// is limited, or low stock otherwise.
			if (buyNum < maxNum) {
				buyNum++;
				showNum();
			} else {
				showToast(limited ? "亲，您购买的数量已达到限购数量了" : "库存不足", activity);
			}
			break;
		case R.id.buy_goods_layout_btn:
			// Checked before the payment choice, so an item with no stock or quota never posts an
			// order.
			if (maxNum < 1) {
				showToast("库存不足", activity);
			} else if (zhifubaoRadio.isChecked()) {
				submitOrder("1");
			} else if (weixinRadio.isChecked()) {
				submitOrder("2");
			} else {
				showToast("请选择支付方式", activity);
			}
			break;
		}
	}

	private void submitOrder(String type) {
		payType = type;
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid);
		params.put("goods_id", goodsId);
		params.put("num", String.valueOf(buyNum));
		// 0: 默认收货地址
		params.put("shipping_address_id", "0");
		params.put("pay_type", payType);
		new GoodsBuyTask(activity, getString(R.string.please_wait_a_latter), true, true)
				.postJson("http://shop.example/mall/index.php?s=/Jmobile/GoodsPayment/buy", params);
	}

	private class GoodsBuyTask extends NetworkRequestHelper {

		GoodsBuyTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			try {
				// Only data.order_number is kept; a reply without it yields null, which onSuccess
				// ignores without any message.
				return result.getJSONObject("data").getString("order_number");
			} catch (JSONException e) {
				return null;
			}
		}

		@Override
		public void onSuccess(Object result) {
			if (result == null) {
				return;
			}
			orderNumber = (String) result;
			// Alipay leaves the screen open for the pay-result hooks below; WeChat records the pay
			// info, starts payment and closes the activity at once.
			if ("1".equals(payType)) {
				startAlipayOrder(total(), goodsName + orderNumber, loadUserInfo(activity).getUserName(),
						"http://shop.example/mall/Jmobile/GoodsAlipay/buy/user_id/" + userUid + "/order_number/"
								+ orderNumber + "/token/" + GlobalConstants.token + "/city_id/" + GlobalConstants.cityId,
						activity);
			} else {
				savePayInfo(orderNumber, "4", activity);
				startWeChatPay("http://shop.example/mall/Jmobile/GoodsWeixin/buy/user_id/" + userUid + "/token/"
						+ GlobalConstants.token + "/order_number/" + orderNumber, total(), goodsName + orderNumber, activity);
				activity.finish();
			}
		}

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
		}
	}

	/** 支付成功: 打开订单详情 */
	@Override
	protected void onPaySuccess() {
		// Passes the order number saved by GoodsBuyTask as the id extra of the detail screen.
		Intent intent = new Intent(activity, OrderGoodsDetailActivity.class);
		intent.putExtra("id", orderNumber);
		startActivity(intent);
	}

	@Override
	protected void onPayFailed() {
		activity.finish();
	}
}
