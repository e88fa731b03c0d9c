/*
 * Shows the detail of one supermarket order. When the activity is created it reads the order
 * number from the host activity's intent, finds its views and posts a detail request. When the
 * JSON reply parses into an OrderEntity, it fills in the payment type, status, comment and refund
 * panels, the tracking timeline and the goods rows. Every binding first hides all action buttons
 * and panels, then shows the ones the status code and payment method allow. Pay, comment and
 * refund start other screens for result with request code 1. Paths that end the order set
 * PropertySupermarketOrdersFragment.needRefresh before finishing the host activity.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.CarpoolingEntity;
import com.draroren.yishenghuo.core.entity.CheckInfo;
import com.draroren.yishenghuo.core.entity.CmTimeLineEntity;
import com.draroren.yishenghuo.core.entity.OrderEntity;
import com.draroren.yishenghuo.core.entity.ShoppingCarEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.MyListView;
import com.draroren.yishenghuo.ui.widget.adapter.TimeLineAdapter;
import com.draroren.yishenghuo.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is silenced because of the constructor that takes an Activity; when the system
 * recreates a fragment it uses the empty constructor, which leaves activity unset here.
 */
@SuppressLint("ValidFragment")
public class PropertySupermarketOrdersDetailFragment extends BaseFragment {

	/**
	 * Filled in by initViews and given text only in bindOrderDetail, so they stay as the layout
	 * defines them until the detail request succeeds.
	 */
	private TextView orderNumText, payTypeText, orderStatusText, roomNumText, phoneNumText, goodCountText, totalText,
			satisfiedText, commentContentText, commentTimeText, refundTxtText, refundTimeText, noRefundText,
			noRefundTimeText;

	/**
	 * Each button is a TextView whose visibility is reset by hideAllActionButtons and then chosen
	 * per status in bindOrderDetail.
	 */
	private TextView completeButton, cancelButton, payButton, commentButton, refundButton; // 确认收货，取消订单，付款，评价，退款

	private LinearLayout goodListLayout;

	/**
	 * These panels stay hidden except for statuses 5, 7, 8 and 9.
	 */
	private LinearLayout commentLayout, refundLayout, noRefundLayout;

	private MyListView orderTrackList; // 订单跟踪

	/**
	 * Created empty of data in initViews; bindOrderDetail hands it the processed track list
	 * through setList.
	 */
	private TimeLineAdapter trackAdapter;

	private String orderId;

	/**
	 * Raw list of CmTimeLineEntity items, cast on each read in bindOrderDetail.
	 */
	private List trackItems;

	/**
	 * Null until the detail request succeeds; the pay button that reads it is hidden by initViews
	 * until bindOrderDetail shows it.
	 */
	private OrderEntity order;

	private String orderName;

	/**
	 * Read from the intent's "id" extra and sent as order_number in the detail request and in the
	 * comment and refund intents.
	 */
	String orderNumber;

	public PropertySupermarketOrdersDetailFragment() {
	}

	/**
	 * Stores the host activity in the inherited field that supplies intents, dialogs and finish()
	 * throughout this class.
	 */
	public PropertySupermarketOrdersDetailFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.property_supermarket_orders_detail_layout,
				null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Both extras come from the host activity's intent and must be read before
		// requestOrderDetail, which sends orderNumber.
		orderNumber = this.activity.getIntent().getStringExtra("id");
		orderName = this.activity.getIntent().getStringExtra("name");

		setTitleRes(R.string.order_detail);
		showLeftBtn();

		// initViews must run first: the click binding and the reply callback both write to the
		// views it finds.
		initViews();
		bindClickListeners();
		readOrderId();
		requestOrderDetail();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Pay, comment and refund all launch with request code 1, so a 1996 result from any of
		// them closes this screen and marks the order list for refresh; other result codes leave
		// the screen as it is.
		if (requestCode == 1 && resultCode == 1996) {
			PropertySupermarketOrdersFragment.needRefresh = true;
			activity.finish();
		}
	}

	private void initViews() {
		// getView is non-null only after onCreateView has returned, which is why initViews is
		// called from onActivityCreated.
		View v = getView();
		orderNumText = (TextView) v.findViewById(R.id.order_num);
		payTypeText = (TextView) v
				.findViewById(R.id.property_supermarket_orders_detail_layout_pay_type);
		orderStatusText = (TextView) v
				.findViewById(R.id.property_supermarket_orders_detail_layout_order_status);
		commentLayout = (LinearLayout) v
				.findViewById(R.id.property_supermarket_orders_detail_layout_comment);
		satisfiedText = (TextView) v
				.findViewById(R.id.property_supermarket_orders_detail_layout_comment_satisfied);
		commentContentText = (TextView) v
				.findViewById(R.id.property_supermarket_orders_detail_layout_comment_content);
		commentTimeText = (TextView) v
				.findViewById(R.id.property_supermarket_orders_detail_layout_comment_time);
		refundLayout = (LinearLayout) v
				.findViewById(R.id.property_supermarket_orders_detail_layout_refund);
		refundTxtText = (TextView) v
				.findViewById(R.id.property_supermarket_orders_detail_layout_refund_txt);
		refundTimeText = (TextView) v
				.findViewById(R.id.property_supermarket_orders_detail_layout_refund_time);
		noRefundLayout = (LinearLayout) v
				.findViewById(R.id.property_supermarket_orders_detail_layout_norefund);
		noRefundText = (TextView) v
				.findViewById(R.id.property_supermarket_orders_detail_layout_norefund_txt);
		noRefundTimeText = (TextView) v
				.findViewById(R.id.property_supermarket_orders_detail_layout_norefund_time);

		orderTrackList = (MyListView) v
				.findViewById(R.id.property_supermarket_orders_detail_layout_order_tracking_list);
		trackAdapter = new TimeLineAdapter(activity);
		orderTrackList.setAdapter(trackAdapter);

		completeButton = (TextView) v
				.findViewById(R.id.property_supermarket_orders_detail_layout_complete_btn);
		cancelButton = (TextView) v
				.findViewById(R.id.property_supermarket_orders_detail_layout_cancle_btn);
		payButton = (TextView) v
				.findViewById(R.id.property_supermarket_orders_detail_layout_pay_btn);
		commentButton = (TextView) v
				.findViewById(R.id.property_supermarket_orders_detail_layout_comment_btn);
		refundButton = (TextView) v
				.findViewById(R.id.property_supermarket_orders_detail_layout_tuil_btn);

		roomNumText = (TextView) v.findViewById(R.id.room_num);
		phoneNumText = (TextView) v.findViewById(R.id.phone_num);
		goodCountText = (TextView) v.findViewById(R.id.good_count);
		totalText = (TextView) v.findViewById(R.id.total);

		goodListLayout = (LinearLayout) v.findViewById(R.id.good_list);

		// Nothing actionable shows while the order is still loading, because every button and
		// panel starts hidden.
		hideAllActionButtons();
	}

	private void readOrderId() {
		orderId = activity.getIntent().getStringExtra("id");
	}

	private void bindClickListeners() {
		// The fragment is the one listener for all five buttons, and onClick sorts them by view
		// id.
		completeButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		refundButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.property_supermarket_orders_detail_layout_pay_btn) {
			// Rebuilds the checkout data from the loaded order and sends it as the parcelable
			// "order_info", with type "pay" and the order number, so the purchase screen pays for
			// this existing order.
			Intent intent = new Intent(activity, BuyPropertyCommodityActivity.class);
			CheckInfo checkInfo = new CheckInfo();
			checkInfo.setGoodsNum(order.getTotalNum());// 商品总数
			checkInfo.setPhone(order.getUserTel());// 联系人电话
			checkInfo.setGoodList(order.getGoodList());// 购物车列表
			checkInfo.setTotalPrice(order.getTotalFee());// 总价格
			checkInfo.setAddress(order.getPositionInfo());// 联系人地址
			Bundle bundle = new Bundle();
			bundle.putParcelable("order_info", checkInfo);
			intent.putExtras(bundle);
			intent.putExtra("type", "pay");
			intent.putExtra("order_num", order.getOrderNumber());
			startActivityForResult(intent, 1);

		} else if (id == R.id.property_supermarket_orders_detail_layout_complete_btn) {
			// Confirm-receipt and cancel go through a yes/no dialog rather than acting on the tap
			// at once.
			showConfirmReceiveDialog();

		} else if (id == R.id.property_supermarket_orders_detail_layout_cancle_btn) {
			showCancelOrderDialog();

		} else if (id == R.id.property_supermarket_orders_detail_layout_comment_btn) {
			// Comment and refund screens get the same extras: the order number and the type "3".
			Intent intent = new Intent(activity, OrderEvaluationActivity.class);
			intent.putExtra("order_number", orderNumber);
			intent.putExtra("type", "3");
			startActivityForResult(intent, 1);
		} else if (id == R.id.property_supermarket_orders_detail_layout_tuil_btn) {
			Intent intent = new Intent(activity, OrderRefundActivity.class);
			intent.putExtra("order_number", orderNumber);
			intent.putExtra("type", "3");
			startActivityForResult(intent, 1);
		}
	}

	private void showConfirmReceiveDialog() {
		// The positive and negative listeners are built with this fragment, so they can act on it
		// when a button is pressed.
		AlertDialog.Builder confirmReceiveDialog = new AlertDialog.Builder(activity);
		confirmReceiveDialog.setTitle("确认订单");
		confirmReceiveDialog.setMessage("您确定要确认收货么？");
		confirmReceiveDialog.setNegativeButton("取消",
				new OrdersDetailDismissListener(this));
		confirmReceiveDialog.setPositiveButton("确定",
				new ConfirmOrderClickListener(this));
		confirmReceiveDialog.create().show();
	}

	private void showCancelOrderDialog() {
		AlertDialog.Builder deleteTipsDialog = new AlertDialog.Builder(activity);
		deleteTipsDialog.setTitle("取消订单");
		deleteTipsDialog.setMessage("您确定要取消订单吗？");
		deleteTipsDialog.setNegativeButton("取消",
				new CancelDialogDismissListener(this));
		deleteTipsDialog.setPositiveButton("确定",
				new CancelOrderClickListener(this));
		deleteTipsDialog.create().show();
	}

	private void requestOrderDetail() {
		// user_id comes from the inherited userUid; the two true flags are passed to the helper as
		// cancelable and showDialog, with a please-wait message taken from resources.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid);
		params.put("order_number", orderNumber);
		new OrderDetailTask(activity, getResources().getString(
				R.string.please_wait_a_latter), true, true).postJson(
						"http://backend.example/api/index.php?s=/Jmobile/MyPropertyGoodOrder/detail", params);
		// Logs the endpoint followed by the parameter map's toString form.
		LogUtils.log("http://backend.example/api/index.php?s=/Jmobile/MyPropertyGoodOrder/detail/json/"
				+ params.toString());
	}

	/**
	 * Its parseResponse turns the reply into an OrderEntity, and onSuccess passes that result to
	 * onOrderLoaded, which binds it to the screen.
	 */
	private class OrderDetailTask extends NetworkRequestHelper {

		public OrderDetailTask(Activity activity, String msg,
				boolean cancelable, boolean showDialog) {
			super(activity, msg, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject response) {
			return parseOrderDetail(response);
		}

		/**
		 * Request errors are ignored, so on failure the screen keeps its hidden buttons and empty
		 * fields.
		 */
		@Override
		public void onError(VolleyError error) {

		}

		@Override
		public void onSuccess(Object result) {
			onOrderLoaded((OrderEntity) result);
		}

		public OrderEntity parseOrderDetail(JSONObject jsonResponse) {
			try {
				// Every key is read with a getter that throws JSONException when the key is
				// missing, so one absent field aborts the whole parse: lastError is set and null
				// is returned.
				JSONObject jsonData = jsonResponse.getJSONObject("data");
				OrderEntity entity = new OrderEntity();
				entity.setOrderNumber(jsonData.getString("order_number"));
				entity.setStatus(jsonData.getString("status"));
				entity.setTotalFee(jsonData.getString("total_fee"));
				entity.setPayMethod(jsonData.getString("pay_method"));
				entity.setCommentContent(jsonData.getString("comment_content"));
				entity.setCommentTime(jsonData.getString("comment_time"));
				entity.setIsSatisfied(jsonData.getString("is_satisfied"));
				entity.setRefundReason(jsonData.getString("refund_reason"));
				entity.setRefundTime(jsonData.getString("refund_time"));
				entity.setHandleRefundResult(jsonData.getString("handle_refund_result"));
				entity.setHandleRefundReason(jsonData.getString("handle_refund_reason"));
				entity.setCloseTradeTime(jsonData.getString("close_trade_time"));

				entity.setPositionInfo(jsonData.getString("position_info"));
				entity.setUserTel(jsonData.getString("user_tel"));
				entity.setTotalNum(jsonData.getString("total_num"));

				// Track entries keep the order in which the server lists them; the first becomes
				// the head of the timeline in bindOrderDetail.
				List<CmTimeLineEntity> tracks = new ArrayList<CmTimeLineEntity>();
				JSONArray jsonTrackList = jsonData.getJSONArray("track_list");
				for (int i = 0; i < jsonTrackList.length(); i++) {
					JSONObject jsonTrack = jsonTrackList.getJSONObject(i);
					CmTimeLineEntity track = new CmTimeLineEntity();
					track.setStatusText(jsonTrack.getString("status_text"));
					track.setStatus(jsonTrack.getString("status"));
					track.setCreateTime(jsonTrack.getString("create_time"));
					track.setOperator(jsonTrack.getString("operator"));
					tracks.add(track);
				}
				entity.setTrackList(tracks);

				// Each good's price is stored through setFinalPrice from "final_price".
				List<ShoppingCarEntity> goodList = new ArrayList<ShoppingCarEntity>();
				JSONArray goodJsonList = jsonData.getJSONArray("good_lists");
				for (int i = 0; i < goodJsonList.length(); i++) {
					JSONObject goodJson = goodJsonList.getJSONObject(i);
					ShoppingCarEntity item = new ShoppingCarEntity();
					item.setName(goodJson.getString("name"));
					item.setImage(goodJson.getString("image"));
					item.setFinalPrice(goodJson.getString("final_price"));
					item.setBuyNum(goodJson.getString("buy_num"));
					goodList.add(item);
				}
				entity.setGoodList(goodList);
				return entity;
			} catch (JSONException e) {
				e.printStackTrace();
				lastError = new VolleyError("JSON解析错误");
			}
			return null;
		}

		public void onOrderLoaded(OrderEntity result) {
			// Binding happens only when parsing recorded no error and returned an entity;
			// otherwise order stays null.
			if (lastError == null && result != null) {
				order = result;
				bindOrderDetail();
			}

		}

	}

	/**
	 * Works in two passes: first the payment label and track filtering, then a status chain that
	 * decides the buttons, panels and status text. After that it fills the text fields and goods
	 * rows.
	 */
	private void bindOrderDetail() {
		String type = "";
		// pay_method "1", "2" and "3" map to Alipay, WeChat and pay-in-person labels; any other
		// value leaves the label empty.
		if ("1".equals(order.getPayMethod())) {
			type = "支付宝";
		} else if ("2".equals(order.getPayMethod())) {
			type = "微信";
		} else if ("3".equals(order.getPayMethod())) {
			// 当面付不显示状态为 2 的跟踪记录
			List<CmTimeLineEntity> tracks = order.getTrackList();
			// Removes in place and steps i back so the element shifted into slot i is checked as
			// well. Example: statuses [1,2,2,3]; at i=1 the first "2" is removed and i goes back
			// to 0, then i=1 finds the second "2" and removes it, leaving [1,3].
			for (int i = 0; i < tracks.size(); i++) {
				CmTimeLineEntity track = tracks.get(i);
				if ("2".equals(track.getStatus())) {
					tracks.remove(i);
					i--;
				}
			}
			type = "当面付";
		}
		// Status "1" replaces whatever label was chosen with the online-payment text, including
		// for method "3", whose track filtering has already run.
		if ("1".equals(order.getStatus())) {
			type = "在线支付";
		}
		payTypeText.setText(type);

		trackItems = order.getTrackList();

		String statusName = "";
		// Each status branch hides everything before showing its own controls. A status outside
		// "-1" and "1" to "9" leaves the initViews hidden state and an empty status text.
		if ("-1".equals(order.getStatus())) {
			// "已取消"
			statusName = "已取消";
			hideAllActionButtons();
		} else if ("1".equals(order.getStatus())) {
			hideAllActionButtons();
			if ("3".equals(order.getPayMethod())) {
				cancelButton.setVisibility(View.VISIBLE);
				statusName = "已下单";
			} else {
				cancelButton.setVisibility(View.VISIBLE);
				payButton.setVisibility(View.VISIBLE);
				statusName = "待付款";
			}

		} else if ("2".equals(order.getStatus())) {
			hideAllActionButtons();
			// In the awaiting-shipment state the refund button doubles as a cancel button for
			// pay-in-person orders; for any other method it keeps its current text but is still
			// shown.
			if ("1".equals(order.getPayMethod())) {
				refundButton.setText("申请退款");
			} else if ("2".equals(order.getPayMethod())) {
				refundButton.setText("申请退款");
			} else if ("3".equals(order.getPayMethod())) {
				refundButton.setText("取消订单");
			}
			refundButton.setVisibility(View.VISIBLE);
			statusName = "待发货";
		} else if ("3".equals(order.getStatus())) {
			hideAllActionButtons();
			statusName = "待收货（配送中）";
		} else if ("4".equals(order.getStatus())) {
			// 已配送完成 ，待收货
			hideAllActionButtons();
			refundButton.setText("申请退款");
			refundButton.setVisibility(View.VISIBLE);
			completeButton.setVisibility(View.VISIBLE);
			statusName = "待收货（配送完成）";

		} else if ("5".equals(order.getStatus())) {

			// Under status "5" the text is set only for handle results "0" and "1"; any other
			// result leaves it empty, while the refund panel is still shown.
			if ("0".equals(order.getHandleRefundResult())) {
				statusName = "等待处理";
			} else if ("1".equals(order.getHandleRefundResult())) {
				// "处理中";
				statusName = "处理中";
			}
			hideAllActionButtons();
			refundLayout.setVisibility(View.VISIBLE);
		} else if ("6".equals(order.getStatus())) {
			// "已收货";
			hideAllActionButtons();
			commentButton.setVisibility(View.VISIBLE);
			statusName = "已收货";
		} else if ("7".equals(order.getStatus())) {
			// "已评价";
			hideAllActionButtons();
			commentLayout.setVisibility(View.VISIBLE);
			statusName = "已评价";
		} else if ("8".equals(order.getStatus())) {
			// "退款完成";
			hideAllActionButtons();
			refundLayout.setVisibility(View.VISIBLE);
			statusName = "退款完成";
		} else if ("9".equals(order.getStatus())) {
			// "交易关闭";
			statusName = "交易关闭";
			hideAllActionButtons();
			refundLayout.setVisibility(View.VISIBLE);
			noRefundLayout.setVisibility(View.VISIBLE);
		}

		// Every item is marked as not first and given its index as a string, e.g. "0", "1", "2";
		// then item 0 alone is flagged first, and an empty list skips that step.
		for (int i = 0; i < trackItems.size(); i++) {
			CmTimeLineEntity timeLine = (CmTimeLineEntity) trackItems.get(i);
			timeLine.setIsFirst("0");
			timeLine.setPosition(i + "");
		}
		// 第一条跟踪记录单独标记
		if (!trackItems.isEmpty()) {
			((CmTimeLineEntity) trackItems.get(0)).setIsFirst("1");
		}

		orderStatusText.setText(statusName);
		trackAdapter.setList(trackItems);
		// Only "0" reads as not satisfied; any other value, including null, shows satisfied.
		satisfiedText.setText("0".equals(order.getIsSatisfied()) ? "不满意" : "满意");
		commentContentText.setText(order.getCommentContent());
		commentTimeText.setText(order.getCommentTime());
		refundTxtText.setText(order.getRefundReason());
		refundTimeText.setText(order.getRefundTime());
		noRefundText.setText(order.getHandleRefundReason());
		noRefundTimeText.setText(order.getCloseTradeTime());

		roomNumText.setText(order.getPositionInfo());
		phoneNumText.setText(order.getUserTel());
		// With total_num "3" this shows "共3件商品".
		goodCountText.setText("共" + order.getTotalNum() + "件商品");
		totalText.setText("合计：￥" + order.getTotalFee());

		addGoodItems(order.getGoodList());
	}

	/**
	 * For each good it inflates a row, loads the image through loadMineImage, prefixes the price
	 * with "￥" and the quantity with "X", then adds a divider. Two goods add four children to
	 * goodListLayout.
	 */
	private void addGoodItems(List<ShoppingCarEntity> list) {
		for (int i = 0; i < list.size(); i++) {
			ShoppingCarEntity item = list.get(i);
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.good_item_layout, null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.good_image);
			TextView goodNameText = (TextView) view.findViewById(R.id.good_name);
			TextView priceText = (TextView) view.findViewById(R.id.price);
			TextView buyNumText = (TextView) view.findViewById(R.id.buy_num);
			loadMineImage(item.getImage(), imageView);
			goodNameText.setText(item.getName());
			priceText.setText("￥" + item.getPrice());
			buyNumText.setText("X" + item.getBuyNum());
			goodListLayout.addView(view);

			// The divider's height is WRAP_CONTENT, so the line drawable set as its background
			// sets its thickness.
			View divider = new View(getActivity());

			LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			divider.setLayoutParams(dividerParams);
			divider.setBackgroundResource(R.drawable.horizontal_line_ico);
			goodListLayout.addView(divider);
		}

	}

	/**
	 * Any "info" string in the reply, even an empty one, counts as success; a reply without it
	 * sets lastError and returns null, so nothing happens.
	 */
	class CancelOrderTask extends NetworkRequestHelper {

		public CancelOrderTask(Activity activity, String msg,
				boolean cancelable, boolean showDialog) {
			super(activity, msg, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject response) {
			return parseInfo(response);
		}

		@Override
		public void onError(VolleyError error) {

		}

		@Override
		public void onSuccess(Object result) {
			onInfoReceived((String) result);
		}

		public String parseInfo(JSONObject jsonResponse) {
			String info = "";
			try {
				info = jsonResponse.getString("info");
			} catch (JSONException e) {
				e.printStackTrace();
				lastError = new VolleyError("JSON解析错误");
				info = null;
			}
			return info;
		}

		public void onInfoReceived(String result) {
			if (lastError == null && result != null) {
				// The refresh flag is set before finishing so it is already true when the host
				// activity closes.
				PropertySupermarketOrdersFragment.needRefresh = true;
				activity.finish();
			}
		}

	}

	/**
	 * Handles the reply exactly as CancelOrderTask does: success marks the list for refresh and
	 * closes the screen.
	 */
	class ConfirmOrderTask extends NetworkRequestHelper {

		public ConfirmOrderTask(Activity activity, String msg,
				boolean cancelable, boolean showDialog) {
			super(activity, msg, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject response) {
			return parseInfo(response);
		}

		@Override
		public void onError(VolleyError error) {

		}

		@Override
		public void onSuccess(Object result) {
			onInfoReceived((String) result);
		}

		public String parseInfo(JSONObject jsonResponse) {
			String info = "";
			try {
				info = jsonResponse.getString("info");
			} catch (JSONException e) {
				e.printStackTrace();
				lastError = new VolleyError("JSON解析错误");
				info = null;
			}
			return info;
		}

		public void onInfoReceived(String result) {
			if (lastError == null && result != null) {
				PropertySupermarketOrdersFragment.needRefresh = true;
				activity.finish();
			}
		}

	}

	/**
	 * It also hides the comment, refund and no-refund panels, so a status branch must call it
	 * before showing any of them; calling it afterwards would hide what the branch just showed.
	 */
	private void hideAllActionButtons() {
		noRefundLayout.setVisibility(View.GONE);
		refundLayout.setVisibility(View.GONE);
		commentLayout.setVisibility(View.GONE);

		completeButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		payButton.setVisibility(View.GONE);
		commentButton.setVisibility(View.GONE);
		refundButton.setVisibility(View.GONE);
	}

	@Override
	public void onViewFlowClick(int position) {
		if (order.getImageList() != null && order.getImageList().size() > 0) {
			Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
			CarpoolingEntity entity = new CarpoolingEntity();
			entity.setImageList(order.getImageList());
			Bundle bundle = new Bundle();
			bundle.putSerializable("entity", entity);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			showToast("暂无图片", activity);
		}
	}
}
