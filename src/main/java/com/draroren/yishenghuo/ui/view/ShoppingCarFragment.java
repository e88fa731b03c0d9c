/*
 * Shows the user's cart. It posts user_id to the cart list endpoint, parses the returned data
 * array into ShoppingCarEntity objects held in goods, and builds one GoodItemView row per entry
 * inside goodsList. Quantity, check and delete callbacks forwarded by the host activity update
 * those entities by row index, then the total and the select-all mark are recomputed from goods.
 * The cart reloads on first show, on pull-to-refresh, on a refresh broadcast and after a delete.
 * Checkout sends the checked ids and counts to BuyPropertyCommodityActivity.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.ShoppingCarEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.GoodItemView;
import com.draroren.yishenghuo.ui.widget.PullDownElastic;
import com.draroren.yishenghuo.ui.widget.PullDownScrollView;
import com.draroren.yishenghuo.utils.LogUtils;
import com.draroren.yishenghuo.utils.MathUtils;
import com.draroren.yishenghuo.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCarFragment extends BaseFragment implements PullDownScrollView.OnRefreshListener{
	
	private LinearLayout goodsList;
	private TextView total;
	private TextView checkView;
	private LinearLayout selectAllLayout;
	private ImageView selectAllImage;
	private RelativeLayout bottomLayout;
	private PullDownScrollView refreshView;
	
	/**
	 * Holds ShoppingCarEntity objects; an entry's index equals the position given to its row, and
	 * it stays null until a load returns a non-empty list.
	 */
	private List goods;
	private double totalPrice;
	/**
	 * Mirrors the select-all image: true shows the checked drawable, false the normal one.
	 */
	private boolean allSelected;
	private String sourcePage;
	private BroadcastReceiver refreshReceiver;
	
	private Button emptyShopButton;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.shopping_car_layout,null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		sourcePage = getActivity().getIntent().getStringExtra("from");
		// Registered on the host activity before the first load. Each refresh broadcast reloads
		// the cart silently, without the loading dialog.
		registerRefreshReceiver();
		setTitleRes(R.string.shopping_car);
		showLeftBtn();
		initViews();
		bindClickListeners();
		loadCart(true,false);
	}
	
	private void initViews() {
		View view = getView();
		goodsList = (LinearLayout) view.findViewById(R.id.goods_list);
		total = (TextView) view.findViewById(R.id.total);
		checkView = (TextView) view.findViewById(R.id.check);
		selectAllLayout = (LinearLayout) view.findViewById(R.id.select_all_layout);
		selectAllImage = (ImageView) view.findViewById(R.id.select_all);
		bottomLayout = (RelativeLayout) view.findViewById(R.id.bottom_layout);
		refreshView = (PullDownScrollView) view.findViewById(R.id.pull_to_refresh);
	}
	
	private void bindClickListeners() {
		selectAllLayout.setOnClickListener(this);
		checkView.setOnClickListener(this);
		refreshView.setRefreshListener(this);
		refreshView.setPullDownElastic(new PullDownElastic(getActivity()));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The button inside the empty-cart view; it reports RESULT_OK to whatever started the host
		// activity and closes it.
		case R.id.shopping:
			LogUtils.print(logTag, "********2016*********");
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
			break;
		case R.id.select_all_layout:
			// Flips the flag and sets every entry to match, then rebuilds the rows so their check
			// marks follow, and recomputes the total.
			if(allSelected){
				allSelected = false;
				selectAllImage.setBackgroundResource(R.drawable.shopping_car_select_normal);
				for (int i = 0; i < goods.size(); i++) {
					ShoppingCarEntity carEntity = (ShoppingCarEntity) goods.get(i);
					carEntity.setChecked(false);
				}
			}else{
				allSelected = true;
				selectAllImage.setBackgroundResource(R.drawable.shopping_car_select_checked);
				for (int i = 0; i < goods.size(); i++) {
					ShoppingCarEntity carEntity = (ShoppingCarEntity) goods.get(i);
					carEntity.setChecked(true);
				}
			}
			// showGoods only appends rows, so the old rows must be removed first or every entry
			// would appear twice.
			goodsList.removeAllViews();
			showGoods();
			updateTotal();
			break;

		case R.id.check:
			buyChecked();
			break;
		default:
			break;
		}
	}
	/**
	 * The receiver was registered through getActivity(), and it is unregistered here through the
	 * inherited activity field, but only when that field is set.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(activity!=null){
			activity.unregisterReceiver(refreshReceiver);
		}
	}
	
	/**
	 * Checked entries are joined in list order with '-' between them, ids and counts at matching
	 * positions. For example, checked items id 5 × 2 and id 8 × 1 give good_ids "5-8" and good_num
	 * "2-1". With nothing checked, a toast is shown instead.
	 */
	private void buyChecked(){
		String goodIds=null;
		String goodNums=null;
		boolean hasChecked=false;
		for(int i=0;i<goods.size();i++){
			ShoppingCarEntity carGood = (ShoppingCarEntity) goods.get(i);
			if(carGood.isChecked()){
				if(StringUtils.isEmpty(goodIds)){
					goodIds=carGood.getId();
					goodNums=carGood.getBuyNum();
				}else{
					goodIds+="-"+carGood.getId();
					goodNums+="-"+carGood.getBuyNum();
				}
				hasChecked=true;
			}
		}
		if(hasChecked){
			Intent intent=new Intent(getActivity(),BuyPropertyCommodityActivity.class);
			intent.putExtra("good_ids", goodIds);
			intent.putExtra("good_num", goodNums);
			startActivityForResult(intent, 2016);
		}else{
			showToast("请选择商品", getActivity());
		}
		
	}
	
	/**
	 * The receiver reacts only to the REFRESH_SHOPPING_CAR action and lives on the host activity,
	 * so it must be unregistered from the same activity.
	 */
	private void registerRefreshReceiver() {
		refreshReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				loadCart(false, true);
			}
		};
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.intent.action.REFRESH_SHOPPING_CAR");
		getActivity().registerReceiver(refreshReceiver, filter);
		
	}
	
	
	/**
	 * Row i gets position i, and that index comes back through changeNum, setChecked and
	 * showDeleteDialog. A null or empty goods hides the bottom bar and shows the empty view
	 * instead.
	 */
	private void showGoods() {
		if(goods!=null&&goods.size()!=0){
			bottomLayout.setVisibility(View.VISIBLE);
			for(int i=0;i<goods.size();i++){
				ShoppingCarEntity carGood = (ShoppingCarEntity) goods.get(i);
				GoodItemView itemView = new GoodItemView(getActivity());
				itemView.setShoppingCar(carGood);
				itemView.setLeftNum(carGood.getLeftNum());
				itemView.setPosition(i);
				itemView.bindData();
				goodsList.addView(itemView);
			}
		}else{
			showEmptyView();
		}
		
	}
	
	/**
	 * Adds price × buy count over the checked entries only, using MathUtils for each product and
	 * sum; e.g. checked rows 12.5 × 2 and 3 × 1 accumulate to 28.0, shown as ￥28.0. Price and buy
	 * count must be numeric strings for the parsing to succeed. With goods null, the total resets
	 * to 0 but the label keeps its old text.
	 */
	private void updateTotal(){
		totalPrice=0;
		if(goods!=null){
			for(int i=0;i<goods.size();i++){
				ShoppingCarEntity carGood = (ShoppingCarEntity) goods.get(i);
				if(carGood.isChecked()){
					LogUtils.d(logTag, "dTotal----->"+totalPrice);
					LogUtils.d(logTag, "price------------>"+carGood.getPrice());
					LogUtils.d(logTag, "number----------->"+carGood.getBuyNum());
					LogUtils.d(logTag, "dTotal----->"+MathUtils.multiply2(Double.parseDouble(carGood.getPrice()), Integer.parseInt(carGood.getBuyNum())));
					totalPrice=MathUtils.add2(totalPrice, MathUtils.multiply2(Double.parseDouble(carGood.getPrice()), Integer.parseInt(carGood.getBuyNum())));
					LogUtils.d(logTag, "dTotal----->"+totalPrice);
				}
			}
			total.setText("￥"+totalPrice);
		}
	}
	
	/**
	 * The first load shows the loading dialog. Pull-to-refresh and the broadcast pass (false, true).
	 */
	private void loadCart(boolean showDialog,boolean silent){
		Map<String, String> params=new HashMap<String, String>();
		params.put("user_id", userUid);
		// Cancelable, with forceRefresh false; the silent flag is read again in onLoaded to decide
		// whether existing rows are removed before the new ones are added.
		new GoodListTask(getActivity(), getString(R.string.please_wait_a_latter), true, showDialog, silent, false).postJson("http://app.example/site/index.php?s=/Jmobile/PropertyGoodCart/lists", params);
	}
	
	/**
	 * Only the entity and the total change; the row views are not rebuilt, since the row already
	 * shows the new count.
	 */
	public void changeNum(int position,int num){
		if(goods!=null){
			ShoppingCarEntity carEntity = (ShoppingCarEntity) goods.get(position);
			carEntity.setBuyNum(""+num);
			updateTotal();
		}
	}
	
	/**
	 * Confirming sends the delete request for goodId; cancelling just closes the dialog.
	 */
	public void showDeleteDialog(final int position,final String goodId){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.tips);
		builder.setMessage("你确定要删除此商品吗？");
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteGood(goodId);
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		builder.create().show();
	}
	
	/**
	 * Reads the server's "info" message. If the key is missing, the result is null, lastError is
	 * set and onDeleted does nothing. onError is empty, so a failed request leaves the cart as it
	 * was.
	 */
	private class DeleteGoodTask extends NetworkRequestHelper{

		public DeleteGoodTask(Activity activity, String loadingMessage, boolean cancelable,
				boolean showDialog) {
			super(activity, loadingMessage, cancelable, showDialog);
		}

		@Override
		public void onSuccess(Object result) {
			onDeleted((String) result);
		}

		@Override
		public Object parseResponse(JSONObject jsonObject) {
			return parseInfo(jsonObject);
		}

		@Override
		public void onError(VolleyError error) {
			
			
		}
		
		public String parseInfo(JSONObject jsonObject){
			String info=null;
			try {
				info=jsonObject.getString("info");
			} catch (JSONException e) {
				e.printStackTrace();
				lastError=new VolleyError(e);
			}
			return info;
		}
		
		/**
		 * A non-empty message is shown, then the rows and list are cleared and the cart is
		 * reloaded with the loading dialog.
		 */
		public void onDeleted(String info){
			if(!StringUtils.isEmpty(info)){
				showToast(info, getActivity());
				clearGoods();
				loadCart(true,false);
			}
		}
	}
	
	/**
	 * Requires goods to be non-null; it clears both the rows and the list so the reload that
	 * follows starts from an empty container.
	 */
	private void clearGoods(){
		goodsList.removeAllViews();
		goods.clear();
	}
	
	/**
	 * Sends both the good id and the user id, and shows the loading dialog.
	 */
	private void deleteGood(String goodId){
		Map<String, String> params=new HashMap<String, String>();
		params.put("good_id", goodId);
		params.put("user_id", userUid);
		new DeleteGoodTask(getActivity(), getString(R.string.please_wait_a_latter), true, true).postJson("http://app.example/site/index.php?s=/Jmobile/PropertyGoodCart/del", params);
	}
	
	/**
	 * Updates the entity at the row's index, then recomputes the total and re-derives the
	 * select-all state from every entry.
	 */
	public void setChecked(int position,boolean checked){
		ShoppingCarEntity carEntity = (ShoppingCarEntity) goods.get(position);
		carEntity.setChecked(checked);
		updateTotal();
		updateSelectAll();
		
	}
	/**
	 * The local flag shadows the field; if any entry is unchecked, the mark is cleared. An empty
	 * list leaves it true.
	 */
	private void updateSelectAll(){
		boolean allSelected=true;
		for(int i=0;i<goods.size();i++){
			ShoppingCarEntity carEntity = (ShoppingCarEntity) goods.get(i);
			if(!carEntity.isChecked()){
				allSelected=false;
			}
		}
		if(allSelected){
			this.allSelected=true;
			selectAllImage.setBackgroundResource(R.drawable.shopping_car_select_checked);
		}else{
			this.allSelected=false;
			selectAllImage.setBackgroundResource(R.drawable.shopping_car_select_normal);
		}
	}
	
	/**
	 * Fetches and parses the cart list; a parse failure goes through onError, and a successful
	 * list replaces goods and rebuilds the rows.
	 */
	private class GoodListTask extends NetworkRequestHelper{

		public GoodListTask(Activity activity, String loadingMessage, boolean cancelable,
				boolean showDialog, boolean silent, boolean forceRefresh) {
			super(activity, loadingMessage, cancelable, showDialog, silent, forceRefresh);
		}

		@Override
		public void onSuccess(Object result) {
			List resultList=(List) result;
			if(resultList!=null){
				onLoaded(resultList);
			}
		}

		@Override
		public Object parseResponse(JSONObject jsonObject) {
			return parseList(jsonObject);
		}

		@Override
		public void onError(VolleyError error) {
			// Stops the pull-down indicator and replaces the rows with the empty view; the
			// contents of goods are kept.
			refreshView.finishRefresh();
			showEmptyView();
		}
		
		/**
		 * Every element must have all eight keys readable as strings. One missing key abandons the
		 * whole list: it calls onError directly and returns null, and onSuccess then skips
		 * onLoaded.
		 */
		public List parseList(JSONObject json){
			List list=null;
			try {
				JSONArray array=json.getJSONArray("data");
				list=new ArrayList();
				for(int i=0;i<array.length();i++){
					JSONObject object=array.getJSONObject(i);
					ShoppingCarEntity carEntity=new ShoppingCarEntity();
					carEntity.setId(object.getString("id"));
					carEntity.setImage(object.getString("image"));
					carEntity.setName(object.getString("name"));
					carEntity.setSummary(object.getString("summary"));
					carEntity.setNormalPrice(object.getString("normal_price"));
					carEntity.setDiscountPrice(object.getString("discount_price"));
					carEntity.setLeftNum(object.getString("left_num"));
					carEntity.setBuyNum(object.getString("buy_num"));
					list.add(carEntity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				lastError=new VolleyError(e);
				onError(lastError);
				return null;
			}
			return list;
		}
		
		/**
		 * An empty result clears the rows and shows the empty view without replacing goods. Only
		 * silent loads remove old rows here, because the first load starts with none and a delete
		 * clears them beforehand.
		 */
		public void onLoaded(List resultList){
			refreshView.finishRefresh();
			LogUtils.d(logTag, "resultsize--->"+resultList.size());
			if(resultList==null||resultList.size()==0){
				LogUtils.d(logTag, "resultsize--->"+resultList.size());
				goodsList.removeAllViews();
				showEmptyView();
				return;
			}
			goods=resultList;
			if(silent){
				goodsList.removeAllViews();
			}
			showGoods();
			updateTotal();
			updateSelectAll();
		}
	}
	/**
	 * Replaces all rows with the no-goods layout and binds its shopping button to onClick; the
	 * bottom bar with the total and checkout is hidden.
	 */
	private void showEmptyView(){
		bottomLayout.setVisibility(View.GONE);
		goodsList.removeAllViews();
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.no_good_layout, null);
		goodsList.addView(view);
		emptyShopButton = (Button) view.findViewById(R.id.shopping);
		emptyShopButton.setOnClickListener(this);
	}
	/**
	 * Reloads without the dialog but as silent, so the old rows are cleared before the new list is
	 * drawn.
	 */
	@Override
	public void onRefresh(PullDownScrollView view) {
		loadCart(false, true);
	}
	
}
