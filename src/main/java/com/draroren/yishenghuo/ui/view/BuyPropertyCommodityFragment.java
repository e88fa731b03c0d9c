/*
 * Shows a checkout page for property goods and takes payment for them. When the "type" extra is
 * "pay", it pays an existing order: the order number and CheckInfo come from the intent, the
 * dangmian option is hidden, and submit goes straight to payOnline. Otherwise it posts the goods
 * to the checkout endpoint and fills the page from the CheckInfo that CheckoutInfoTask parses. On
 * submit it either creates an order with CreateOrderTask, whose returned number then feeds
 * payOnline, or books an at-store order with AtStoreOrderTask and opens its detail page.
 * orderInfo, orderNum and payMethod are shared by these steps, so each must be set before the step
 * that reads it.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.CheckInfo;
import com.draroren.yishenghuo.core.entity.ShoppingCarEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment") public class BuyPropertyCommodityFragment extends BaseFragment {

	private RelativeLayout zhifubaoLayout, weixinLayout, dangmianLayout;
	private RadioButton zhifubaoRadio, weixinRadio, dangmianRadio;
	private Button submitButton;

	/**
	 * Taken from the intent in pay mode and replaced by the number the create-order or at-store
	 * response returns; payOnline and onPaySuccess read it.
	 */
	private String orderNum;
	/**
	 * Ids and counts of the goods being bought, posted unchanged to the checkout, create-order and
	 * at-store endpoints.
	 */
	private String goodIds;
	private String goodNum;

	private TextView roomNumText;
	private TextView phoneText;
	private TextView goodCountText;
	private TextView totalText;
	private LinearLayout goodsList;

	/**
	 * Source of the displayed totals and of the fee and position text that payOnline sends; comes
	 * from the intent in pay mode and from the checkout response otherwise.
	 */
	private CheckInfo orderInfo;
	private String payType;

	/**
	 * "1" for the zhifubao radio, "2" for weixin and "3" for dangmian; set on submit and read by
	 * createOrder and payOnline.
	 */
	private String payMethod;

	/**
	 * The Activity constructor stores the host that later calls use through activity. The
	 * framework recreates fragments through the no-argument constructor, which leaves activity to
	 * BaseFragment; this is why the lint check is suppressed.
	 */
	public BuyPropertyCommodityFragment(Activity activity) {
		this.activity = activity;
	}

	public BuyPropertyCommodityFragment() { 
		super();
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with no parent, so the root's XML layout params are not applied; views are
		// looked up later through getView once the activity exists.
		return inflater.inflate(R.layout.buy_property_commodity_layout, null);
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setTitle("支付");

		showLeftBtn();
		// readExtras must come first: initViews and the branch below read payType, and every
		// request body reads goodIds and goodNum.
		readExtras();
		initViews();
		bindListeners();

		// Only checkout mode needs a server round trip; in pay mode the CheckInfo from the intent
		// is shown directly.
		if (!"pay".equals(payType)) {
			showCheckout();
		} else {
			showOrderInfo();
		}

	}

	private void readExtras() {
		final Intent intent = getActivity().getIntent();

		orderNum = intent.getStringExtra("order_num");
		goodIds = intent.getStringExtra("good_ids");
		goodNum = intent.getStringExtra("good_num");
		if (goodIds == null && intent.hasExtra("id")) { // 立即购买: 一件
			goodIds = intent.getStringExtra("id");
			goodNum = "1";
		}

		// In checkout mode this value is replaced when CheckoutInfoTask succeeds.
		orderInfo = intent.getParcelableExtra("order_info");

		payType = intent.getStringExtra("type");
	}

	public void initViews() {
		final View view = getView();

		zhifubaoRadio = (RadioButton) view.findViewById(R.id.buy_property_commodity_layout_zhifubao);
		weixinRadio = (RadioButton) view.findViewById(R.id.buy_property_commodity_layout_weixin);
		dangmianRadio = (RadioButton) view.findViewById(R.id.buy_property_commodity_layout_dangmian);

		zhifubaoLayout = (RelativeLayout) view.findViewById(R.id.buy_property_commodity_layout_zhifubao_layout);
		weixinLayout = (RelativeLayout) view.findViewById(R.id.buy_property_commodity_layout_weixin_layout);
		dangmianLayout = (RelativeLayout) view.findViewById(R.id.buy_property_commodity_layout_dangmian_layout);

		submitButton = (Button) view.findViewById(R.id.buy_property_commodity_layout_btn);
		
		roomNumText = (TextView) view.findViewById(R.id.room_num);
		phoneText = (TextView) view.findViewById(R.id.phone_num);
		goodCountText = (TextView) view.findViewById(R.id.good_count);
		totalText = (TextView) view.findViewById(R.id.total);
		goodsList = (LinearLayout) view.findViewById(R.id.goods_list);
		
		// Pay mode hides the dangmian choice, because payOnline handles only method codes "1" and
		// "2".
		if ("pay".equals(payType)) {
			dangmianLayout.setVisibility(View.GONE);
			dangmianRadio.setVisibility(View.GONE);
		} else {
			dangmianLayout.setVisibility(View.VISIBLE);
			dangmianRadio.setVisibility(View.VISIBLE);
		}
	}

	private void bindListeners() {
		zhifubaoLayout.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		dangmianLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override public void onClick(View v) {
		super.onClick(v);

		final int viewId = v.getId();

		if (viewId == R.id.buy_property_commodity_layout_btn) {

			if ("pay".equals(payType)) {
				if (zhifubaoRadio.isChecked()) {
					payMethod = "1";
				} else if (weixinRadio.isChecked()) {
					payMethod = "2";
				}
				// No order is created in pay mode; payOnline uses the orderNum from the intent. If
				// neither radio is checked, payMethod keeps its earlier value (null on the first
				// tap), and payOnline then matches neither code.
				payOnline();
			} else {
				// The online choices create the order first and pay only once its number comes
				// back; dangmian books an at-store order and skips payment.
				if (zhifubaoRadio.isChecked()) {
					payMethod = "1";
					createOrder();
				} else if (weixinRadio.isChecked()) {
					payMethod = "2";
					createOrder();
				} else if (dangmianRadio.isChecked()) {
					payMethod = "3";
					atStoreBuy();
				}	
			}
			
		} else if (viewId == R.id.buy_property_commodity_layout_zhifubao_layout) {
			clearPayRadios();
			zhifubaoRadio.setChecked(true);
		} else if (viewId == R.id.buy_property_commodity_layout_weixin_layout) {
			clearPayRadios();
			weixinRadio.setChecked(true);
		} else if (viewId == R.id.buy_property_commodity_layout_dangmian_layout) {
			clearPayRadios();
			dangmianRadio.setChecked(true);
		}
		
	}

	/** 三个支付方式不在同一个RadioGroup里: 选一个之前先清掉其它的 */
	private void clearPayRadios() {
		zhifubaoRadio.setChecked(false);
		weixinRadio.setChecked(false);
		dangmianRadio.setChecked(false);
	}

	/**
	 * CreateOrderTask stores the returned order number and then calls payOnline, which reads the
	 * same payMethod sent here.
	 */
	private void createOrder() {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid);
		params.put("good_ids", goodIds);
		params.put("good_num", goodNum);
		params.put("pay_method", payMethod);
		new CreateOrderTask(activity, getResources().getString(R.string.please_wait_a_latter), true, true)
				.postJson("http://shop.example/shop/index.php?s=/Jmobile/PropertyGoodOrder/createOrder", params);
	}

	/**
	 * orderInfo and orderNum must already be set. The subject is display name, "-", position info
	 * and order number with no further separator: for example, "A", "B2-301" and "88" give
	 * "A-B2-30188".
	 */
	private void payOnline() {
		if ("1".equals(payMethod)) {
			// The total fee string must parse as a double; for example, "25.50" is passed as 25.5.
			startAlipayOrder(
				Double.parseDouble(orderInfo.getTotalFee()), 
				loadUserInfo(activity).getDisplayName()+"-"+orderInfo.getPositionInfo()+orderNum,
				loadUserInfo(activity).getPayBody(), 
				"http://shop.example/shop/Jmobile/PropertyGoodAlipay/buy/user_id/" + userUid + "/order_number/" + orderNum 
						+ "/token/" + GlobalConstants.token + "/city_id/" + GlobalConstants.cityId, activity);
		} else if ("2".equals(payMethod)) {
			// The order number is stored with code "12" through savePayInfo before the weixin flow
			// starts.
			savePayInfo(orderNum, "12", activity);
			startWeChatPay(
					"http://shop.example/shop/Jmobile/PropertyGoodWeixin/buy/user_id/" + userUid + "/token/" + GlobalConstants.token + "/order_number/" + orderNum,
					Double.parseDouble(orderInfo.getTotalFee()), loadUserInfo(activity).getDisplayName()+"-"+orderInfo.getPositionInfo()+orderNum,
					activity);
			// Unlike the zhifubao branch, this one closes the host activity immediately after
			// startWeChatPay.
			activity.finish();
		}
	}

	/**
	 * Only goods and user are posted; no pay_method is sent, even though payMethod is "3" at this
	 * point.
	 */
	private void atStoreBuy() {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid);
		params.put("good_ids", goodIds);
		params.put("good_num", goodNum);
		new AtStoreOrderTask(activity, getResources().getString(R.string.please_wait_a_latter), true, true)
				.postJson("http://shop.example/shop/index.php?s=/Jmobile/PropertyGoodOrder/atStoreBuy", params);
	}

	/**
	 * Fetches the totals, contact details and goods list for the selected goods; the result
	 * reaches the page through onCheckInfoLoaded.
	 */
	private void showCheckout() {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid);
		params.put("good_ids", goodIds);
		params.put("good_num", goodNum);
		new CheckoutInfoTask(getActivity(), getString(R.string.please_wait_a_latter), true, true)
				.postJson("http://shop.example/shop/index.php?s=/Jmobile/PropertyGoodCart/showCheckout", params);
	}

	private class CheckoutInfoTask extends NetworkRequestHelper {

		@Override public Object parseResponse(JSONObject response) {
			return parseCheckInfo(response);
		}

		@Override public void onSuccess(Object result) {
			onCheckInfoLoaded((CheckInfo) result);
		}

		@Override public void onError(VolleyError error) {
		}

		public CheckoutInfoTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		/**
		 * Every key read here is required. A missing key throws JSONException, which discards the
		 * partly filled CheckInfo, records the error in lastError, and returns null.
		 */
		public CheckInfo parseCheckInfo(JSONObject response) {
			CheckInfo info = new CheckInfo();
			try {
				final JSONObject data = response.getJSONObject("data");
				info.setPositionInfo(data.getString("position_info"));
				info.setUserTel(data.getString("user_tel"));
				info.setTotalNum(data.getString("total_num"));
				info.setTotalFee(data.getString("total_fee"));
				final JSONArray goodItems = data.getJSONArray("good_lists");
				final List<ShoppingCarEntity> goods = new ArrayList<ShoppingCarEntity>();
				// One ShoppingCarEntity is made per good_lists entry; an empty array gives an
				// empty list, so no rows are added.
				for (int i = 0; i < goodItems.length(); i++) {
					final ShoppingCarEntity good = new ShoppingCarEntity();
					final JSONObject goodItem = goodItems.getJSONObject(i);
					good.setId(goodItem.getString("id"));
					good.setName(goodItem.getString("name"));
					good.setBuyNum(goodItem.getString("buy_num"));
					good.setImage(goodItem.getString("image"));
					good.setFinalPrice(goodItem.getString("final_price"));
					goods.add(good);
				}
				info.setGoodList(goods);
			} catch (JSONException e) {
				e.printStackTrace();
				info = null;
				lastError = new VolleyError(e);
			}
			return info;
		}

		/**
		 * A null result leaves orderInfo unchanged and the page as inflated.
		 */
		public void onCheckInfoLoaded(CheckInfo info) {
			if (info != null) {
				orderInfo = info;
				showOrderInfo();
			}
		}
	}

	/**
	 * For totalNum "3" and totalFee "25.50", the texts become "共3件商品" and "合计：￥25.50"; a null
	 * orderInfo leaves the fields empty.
	 */
	private void showOrderInfo() {
		if (orderInfo != null) {
			roomNumText.setText(orderInfo.getPositionInfo());
			phoneText.setText(orderInfo.getUserTel());
			goodCountText.setText("共" + orderInfo.getTotalNum() + "件商品");
			totalText.setText("合计：￥" + orderInfo.getTotalFee());
			addGoodItems(orderInfo.getGoodList());
		}
	}

	/**
	 * goodsList is not cleared here, so rows are appended after any already present. Each good
	 * adds its row followed by a divider, so n goods add 2n children.
	 */
	private void addGoodItems(List<ShoppingCarEntity> goods) {
		for (int i = 0; i < goods.size(); i++) {
			final ShoppingCarEntity good = goods.get(i);
			final View goodItem =  LayoutInflater.from(activity).inflate(R.layout.good_item_layout, null);
			final ImageView imageView = (ImageView) goodItem.findViewById(R.id.good_image);
			final TextView nameView = (TextView) goodItem.findViewById(R.id.good_name);
			final TextView priceView = (TextView) goodItem.findViewById(R.id.price);
			final TextView buyNumView = (TextView) goodItem.findViewById(R.id.buy_num);
			loadImage(good.getImage(), imageView);
			nameView.setText(good.getName());
			priceView.setText("￥" + good.getPrice());
			buyNumView.setText("X" + good.getBuyNum());
			goodsList.addView(goodItem);

			final View line = new View(getActivity());
			line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			line.setBackgroundResource(R.drawable.horizontal_line_ico);
			goodsList.addView(line);
		}
	}

	private class CreateOrderTask extends NetworkRequestHelper {

		public CreateOrderTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override public Object parseResponse(JSONObject response) {
			return parseOrderNumber(response);
		}

		@Override public void onSuccess(Object result) {
			onPayOrderCreated((String) result);
		}

		@Override public void onError(VolleyError error) {
			BuyPropertyCommodityFragment.this.showToast(error.getMessage(), ownerActivity);
		}

		/**
		 * On a parse failure, this calls onError itself, which shows a toast, and returns null.
		 */
		public String parseOrderNumber(JSONObject response) {
			String orderNumber = null;
			try {
				final JSONObject data = response.getJSONObject("data");
				orderNumber = data.getString("order_number");
			} catch (JSONException e) {
				e.printStackTrace();
				lastError = new VolleyError("JSON解析错误");
				onError(lastError);
			}
			return orderNumber;
		}

		/**
		 * A null number means parsing failed and was already reported. orderNum is set before
		 * payOnline because payOnline builds its URLs and subject from it.
		 */
		public void onPayOrderCreated(String orderNumber) {
			if (orderNumber != null) {
				orderNum = orderNumber;
				payOnline();
			}
		}
	}

	private class AtStoreOrderTask extends NetworkRequestHelper {

		public AtStoreOrderTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override public Object parseResponse(JSONObject response) {
			return parseOrderNumber(response);
		}

		@Override public void onSuccess(Object result) {
			onAtStoreOrderCreated((String) result);
		}

		@Override public void onError(VolleyError error) {
			BuyPropertyCommodityFragment.this.showToast(error.getMessage(), ownerActivity);
		}

		public String parseOrderNumber(JSONObject response) {
			String orderNumber = null;
			try {
				final JSONObject data = response.getJSONObject("data");
				orderNumber = data.getString("order_number");
			} catch (JSONException e) {
				e.printStackTrace();
				lastError = new VolleyError("JSON解析错误");
				onError(lastError);
			}
			return orderNumber;
		}

		public void onAtStoreOrderCreated(String orderNumber) {
			// The cart refresh runs even when no order number came back.
			BuyPropertyCommodityFragment.this.sendCartRefresh();
			if (orderNumber != null) {
				orderNum = orderNumber;
				// The new order number goes to the detail page as "id", and then the host is
				// closed.
				final Intent intent = new Intent(ownerActivity, PropertySupermarketOrdersDetailActivity.class);
				intent.putExtra("id", orderNum);
				startActivity(intent);
				BuyPropertyCommodityFragment.this.activity.finish();
			}
		}
	}

	/**
	 * Refreshes the cart, sets the result, and opens the paid order's detail page; the host
	 * activity is not finished here.
	 */
	@Override protected void onPaySuccess() {
		super.onPaySuccess();
		sendCartRefresh();
		activity.setResult(1996); // 订单详情页的付款: 详情页关闭, 订单列表刷新
		final Intent intent = new Intent(activity, PropertySupermarketOrdersDetailActivity.class);
		intent.putExtra("id", orderNum);
		startActivity(intent);
	}

	@Override public void onResume() {
		super.onResume();
	}

	/**
	 * Any payment failure simply closes the host activity.
	 */
	@Override protected void onPayFailed() {
		activity.finish();
	}

}
