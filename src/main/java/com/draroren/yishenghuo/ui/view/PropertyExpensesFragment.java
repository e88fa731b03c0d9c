/*
 * Runs a property-fee payment screen. It shows the resident's building, unit, room and the current
 * fee end date, warns how close that date is, and lets the user pick a billing cycle and submit
 * either a cash order or an online order. On startup, one task reads a date from a remote HTTP
 * response header to build the due-date tip, while another posts the user id to fetch area, unit
 * fee and currency balance. Tapping the cycle row fetches cycle options into a choice dialog, and
 * submitting requires a chosen cycle id before posting to one of two order endpoints. An online
 * order passes its returned order number and amount to startAlipayOrder or startWeChatPay
 * according to payType. Both order paths end on the same result screen.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.DepositEntity;
import com.draroren.yishenghuo.core.entity.PropertyFeeEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.utils.DateFormatUtils;
import com.draroren.yishenghuo.utils.LogUtils;
import com.draroren.yishenghuo.utils.StringUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业费缴费
 */
@SuppressLint("ValidFragment")
public class PropertyExpensesFragment extends BaseFragment {

	/**
	 * Amount returned with the latest online order. It is written while the order response is
	 * parsed and read when the payment is launched.
	 */
	public String payMoney;

	String selectedCycleText;
	
	private TextView startTimeText;
	TextView endTimeText;
	TextView totalText,needPayText;

	private RadioButton onlinePayRadio,cashPayRadio,alipayRadio,weixinRadio;
	private LinearLayout alipayLayout, weixinLayout;
	private TextView onlinePayText,cashPayText;
	private Button submitButton;
	private RelativeLayout payTypeLayout;
	TextView payTypeText;
	private TextView tipText,nameText,banText,cellText,roomText;

	private LinearLayout wuyebCheckLayout;
	CheckBox wuyebCheckBox;
	EditText wuyebEdit;
	private TextView wuyebNumText;
	RelativeLayout wuyebInputLayout;
	private Button callButton;
	private ScrollView scrollView;
	LinearLayout payLayout;
	
	PropertyFeeEntity propertyFee;
	String billTypeId = "";
	/**
	 * Raw list of DepositEntity items from the cycle-list request. showMonthsDialog indexes it, so
	 * it must be filled before the dialog opens.
	 */
	List depositList;
	/**
	 * Fee end date from the stored user info, formatted by DateFormatUtils. It is shown as the new
	 * period's start and compared with the server date to choose the tip.
	 */
	private String currentDate;



	/**
	 * Unit fee times area, set in showPropertyFee.
	 */
	double propertyFeeTotal;
	double baseFee;
	/**
	 * Currency amount sent as use_cash with both order types, formatted to two decimals.
	 */
	double cashAmount;
	double userCashFee;
	/**
	 * Starts equal to propertyFeeTotal. The submit button compares it with cashAmount to choose
	 * the order endpoint.
	 */
	double payableFee;
	
	/**
	 * "1" selects startAlipayOrder and "2" selects startWeChatPay once an online order returns.
	 * The payment rows and radios keep it in step with the checked radio.
	 */
	private String payType = "1";
	/**
	 * Sent as is_cash with online orders; "0" is the starting value.
	 */
	String isCash =  "0";

	private String orderNumber;
	public PropertyExpensesFragment(){}
	/**
	 * Formats amounts with exactly two decimals, so 12.5 becomes "12.50" and 3 becomes "3.00".
	 */
	DecimalFormat moneyFormat = new DecimalFormat("0.00");	
	
	/**
	 * Stores activity, which every request, dialog, toast and intent in this class uses.
	 */
	public PropertyExpensesFragment(Activity activity){
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflating with a null parent means the layout root's layout_ attributes are not resolved
		// against container.
		return inflater.inflate(R.layout.pro_expenses_new_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("物业费");
		showLeftBtn();

		setRightBtnText("缴费历史");
		showRightBtn();

		// findViews must run first, because bindListeners attaches to the views it looks up and
		// ServerDateTask reads the currentDate it sets.
		this.findViews();
		this.bindListeners();
		//从网络获取当前日期
		new ServerDateTask(activity, getString(R.string.please_wait_a_latter),
				true, false).execute(new String[0]);
		//加载物业费相关
		loadPropertyInfo(true, true);
	}
	
	
	@Override
	public void onRightBtnClick() {
		super.onRightBtnClick();
		// Opens the payment history list named by the right button text.
		Intent intent = new Intent(activity, MinePropertyExpensesListActivity.class);
		startActivity(intent);
	}



	/**
	 * Looks up every view in the layout inflated by onCreateView, so it can only run once getView
	 * returns that layout. It also fills the address and name fields from the stored user info.
	 */
	private void findViews() {
		View view = getView();


		tipText = (TextView) view.findViewById(R.id.pro_expenses_layout_txt);
		nameText = (TextView) view.findViewById(R.id.pro_expenses_layout_name);
		payTypeLayout = (RelativeLayout) view
				.findViewById(R.id.pro_expenses_layout_paytype_layout);

		startTimeText = (TextView) view
				.findViewById(R.id.pro_expenses_layout_start_time);
		endTimeText = (TextView) view
				.findViewById(R.id.pro_expenses_layout_end_time);
		payTypeText = (TextView) view
				.findViewById(R.id.pro_expenses_layout_paytype);
		submitButton = (Button) view
				.findViewById(R.id.friend_visit_detail_generate_two_dimensional_code_btn);

		banText = (TextView) view
				.findViewById(R.id.pro_expenses_layout_ban);
		cellText = (TextView) view
				.findViewById(R.id.pro_expenses_layout_cell);
		roomText = (TextView) view
				.findViewById(R.id.pro_expenses_layout_room);

		onlinePayRadio = (RadioButton) view.findViewById(R.id.pro_expenses_layout_online_payment_radio);
		cashPayRadio = (RadioButton) view.findViewById(R.id.pro_expenses_layout_cash_delivery_radio);
		
		onlinePayText = (TextView) view.findViewById(R.id.pro_expenses_layout_online_payment_text);
		cashPayText = (TextView) view.findViewById(R.id.pro_expenses_layout_cash_delivery_text);
		
		wuyebNumText = (TextView)view.findViewById(R.id.pro_expenses_layout_wuyeb_num);
		totalText = (TextView) view.findViewById(R.id.pro_expenses_total_num);
		needPayText = (TextView) view.findViewById(R.id.pro_expenses_need_pay);
		wuyebCheckLayout = (LinearLayout) view.findViewById(R.id.isCheckWuyeb_ll);
		wuyebCheckBox = (CheckBox) view.findViewById(R.id.isCheckWuyeb);
		wuyebInputLayout = (RelativeLayout) view.findViewById(R.id.input_wuyeb_num);		
		
		alipayLayout = (LinearLayout) view
				.findViewById(R.id.vercail_alipay_btn);
		payLayout = (LinearLayout) view
				.findViewById(R.id.pro_zhifu_ll);
		callButton = (Button) view
				.findViewById(R.id.pro_vercail_call_btn);

		weixinLayout = (LinearLayout) view
				.findViewById(R.id.vercail_weixinpay_btn);
		alipayRadio = (RadioButton) view
				.findViewById(R.id.alipay_radio);
		weixinRadio = (RadioButton) view
				.findViewById(R.id.weixinpay_radio);

		
		//设置开始时间
		currentDate = DateFormatUtils.formatTimestamp(loadUserInfo(activity).getPropertyFeeEndTime());
		wuyebEdit = (EditText) view.findViewById(R.id.wuyeb_layout_edit);
		scrollView = (ScrollView) view.findViewById(R.id.scroll);


		// currentDate is the end of the paid period, so it is displayed as the start of the next
		// one.
		startTimeText.setText(currentDate);
		banText.setText(loadUserInfo(activity).getBuilding());
		cellText.setText(loadUserInfo(activity).getUnit());
		roomText.setText(loadUserInfo(activity).getRoom());
		nameText.setText(loadUserInfo(activity).getName());

	}
	/**
	 * Returns whole days from startDay to endDay, both yyyyMMdd strings. The millisecond gap is
	 * divided by 86,400,000 with long division, which truncates toward zero before widening to
	 * double. Two dates 45 days apart give 45.0, and swapping them gives -45.0.
	 */
	private double daysBetween(String startDay, String endDay)  {  
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");  
        Date startDate = null;  
        try{
        	startDate = sdf.parse(startDay);  
        } catch (ParseException e) {
			e.printStackTrace();
		}  
        Date endDate = null;  
        try{
        	endDate = sdf.parse(endDay);  
        } catch (ParseException e) {
			e.printStackTrace();
        } 
        GregorianCalendar startCalendar = new GregorianCalendar();  
        GregorianCalendar endCalendar = new GregorianCalendar();  
        startCalendar.setTime(startDate);  
        endCalendar.setTime(endDate);  
        long startMillis = startCalendar.getTimeInMillis();                 
        long endMillis = endCalendar.getTimeInMillis();       
        return (endMillis - startMillis) / (1000 * 3600 * 24);  
    }  


	/**
	 * Every click target routes to onClick below. The checkbox and the edit box instead use the
	 * listener objects created at the end of the class.
	 */
	private void bindListeners() {
		payTypeLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		onlinePayText.setOnClickListener(this);
		cashPayText.setOnClickListener(this);		
		wuyebCheckLayout.setOnClickListener(this);
		alipayLayout.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		wuyebCheckBox.setOnCheckedChangeListener(wuyebCheckListener);
		weixinRadio.setOnClickListener(this);
		alipayRadio.setOnClickListener(this);
		wuyebEdit.addTextChangedListener(wuyebWatcher);
		callButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.friend_visit_detail_generate_two_dimensional_code_btn:
			// Nothing is submitted until a cycle id has been chosen.
			if (hasCycleSelected()) {
				// Exact double comparison: the cash-order endpoint is used only when the currency
				// amount equals the payable fee, and any difference sends an online order.
				if(payableFee == cashAmount){
					//提交缴费订单
					createCashOrder();
				}else{
					//提交线上缴费订单
					createOnlineOrder();
				}
			}
			break;
		// Each tap requests the cycle list again before the dialog opens.
		case R.id.pro_expenses_layout_paytype_layout:
			//账单周期
			loadBillTypes();
			break;
		case R.id.pro_expenses_layout_online_payment_text:
			//线上支付
			onlinePayRadio.setChecked(true);
			break;
		case R.id.pro_expenses_layout_cash_delivery_text:
			//现金缴费
			cashPayRadio.setChecked(true);
			break;
		// Setting the box in code fires wuyebCheckListener, so tapping the row acts like tapping
		// the box itself.
		case R.id.isCheckWuyeb_ll:
			//是否输入物业币
			if(wuyebCheckBox.isChecked()){
				wuyebCheckBox.setChecked(false);
			}else{
				wuyebCheckBox.setChecked(true);
			}
			break;
		// The row and the radio for each method set the same state. The other radio is cleared by
		// hand and payType is updated, so one method stays checked and matches payType.
		case R.id.vercail_alipay_btn:
			weixinRadio.setChecked(false);
			alipayRadio.setChecked(true);
			payType = "1";
			break;
		case R.id.alipay_radio:
			weixinRadio.setChecked(false);
			alipayRadio.setChecked(true);
			payType = "1";
			break;
		case R.id.vercail_weixinpay_btn:
			alipayRadio.setChecked(false);
			weixinRadio.setChecked(true);
			payType = "2";
			break;
		case R.id.weixinpay_radio:
			alipayRadio.setChecked(false);
			weixinRadio.setChecked(true);
			payType = "2";
			break;
		case R.id.pro_vercail_call_btn:
			// Shows a toast instead of dialing when the stored property phone is empty.
			if (hasPropertyPhone()) {
				callPhone(loadUserInfo(activity).getPropertyPhone(), activity);
			}
			break;
			
		}
	}

	private boolean hasPropertyPhone() {
		boolean result = true;
		String phone = loadUserInfo(activity).getPropertyPhone();
		if (StringUtils.isEmpty(phone)) {
			result = false;
			showToast("暂无物业电话", activity);
		}
		return result;
	}

	/**
	 * billTypeId starts as an empty string, so this returns false with a toast until a cycle id
	 * has been stored.
	 */
	final boolean hasCycleSelected() {
		boolean result = true;
		if (billTypeId.length() < 1 ) {
			result = false;
			showToast("请选择计费周期", activity);
			
		}
		return result;
	}

	private void loadBillTypes(){
		Map<String, String> params = new HashMap<String, String>();
		// Sends an empty parameter map. DepositListTask handles the response and opens the dialog
		// on success.
		new DepositListTask(activity, getResources().getString(R.string.please_wait_a_latter), true, true)
			.postJson("http://service.example/app/index.php?s=/Jmobile/UtilityBill/typeList", params);
	}
	
	private void showMonthsDialog() {
		
		// monthChoices and monthIds are parallel arrays, so a chosen row index maps to its cycle
		// id. For example, deposit_months 12 with give_months 2 reads as paying 12 months with 2
		// given. give_months below 1 gets the no-bonus wording, and it must parse as an integer or
		// parseInt throws.
		String[] monthChoices = new String[depositList.size()];
		String[] monthIds = new String[depositList.size()];
		for(int i=0;i<depositList.size();i++){
			if( Integer.parseInt(((DepositEntity)depositList.get(i)).getGiveMonths()) < 1  ){
				monthChoices[i] = "缴费"+((DepositEntity)depositList.get(i)).getDepositMonths().toString()+"个月，无赠送月数";
			}else{
				monthChoices[i] = "缴费"+((DepositEntity)depositList.get(i)).getDepositMonths().toString()+"个月，赠送"+((DepositEntity)depositList.get(i)).getGiveMonths().toString()+"个月";
			}
			monthIds[i] = ((DepositEntity)depositList.get(i)).getId().toString();//计费周期ID
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("缴费月数选择");

		// The select listener receives the fragment and both arrays; the cancel button has its own
		// dismiss listener.
		builder.setItems(monthChoices, new PropertyDepositSelectListener(this, monthChoices, monthIds));
		builder.setNegativeButton("取消",
				new PropertyExpensesDismissListener(this));
		
		
		builder.create().show();
	}

	private void loadPropertyInfo(boolean refresh, boolean showProgressDialog) {
		Map<String, String> params = new HashMap<String, String>();
		// Only user_id is sent. PropertyInfoTask fills propertyFee and then calls showPropertyFee.
		params.put("user_id", userUid);
		new PropertyInfoTask(activity, getResources().getString(R.string.please_wait_a_latter), true, true)
			.postJson("http://service.example/app/index.php?s=/Jmobile/UtilityBill/showPropertyInfo", params);
		LogUtils.debug("===============http://service.example/app/index.php?s=/Jmobile/UtilityBill/showPropertyInfo/json/"+params.toString());
	}
	
	public void showPropertyFee() {

		wuyebNumText.setText("（"+propertyFee.getUserCashFee()+"）");
		// Balance from the response, shown in parentheses and kept as a double.
		userCashFee = Double.parseDouble(propertyFee.getUserCashFee());//物业币个数
		
		//面积*基础物业费 = 物业费总额
		propertyFeeTotal = Double.parseDouble(propertyFee.getPropertyFee()) * Double.parseDouble(propertyFee.getArea());//应缴物业费

		// Payable starts at the full total; a unit fee of 1.5 and an area of 100 give 150.0 for
		// both fields.
		payableFee = propertyFeeTotal;

		moneyFormat.format(propertyFeeTotal);

		// Both amount labels are reset to zero, while the amounts stay in propertyFeeTotal and
		// payableFee.
		totalText.setText("￥0.00");//应缴物业费
		needPayText.setText("￥0.00");//实缴物业费

	}

	private void createOnlineOrder() {
		//初始化数据
		Map<String, String> params = new HashMap<String, String>();
		// An online order carries the cycle id, the two-decimal currency amount and the is_cash
		// flag. The response yields an order number and an amount.
		params.put("user_id", userUid);
		params.put("utility_bill_type_id", billTypeId);
		
		params.put("use_cash", moneyFormat.format(cashAmount));//输入的使用的物业币个数
		params.put("is_cash", isCash);//是否使用物业币
		
		new OnlineOrderTask(
				activity, 
				getResources().getString(R.string.please_wait_a_latter), 
				true, 
				true
				).postJson("http://service.example/app/index.php?s=/Jmobile/UtilityBill/createNewBillOrder", params);
		LogUtils.debug("http://service.example/app/index.php?s=/Jmobile/UtilityBill/createNewBillOrder/json/"
				+ params.toString());
	}

	/**
	 * Sends the same fields as an online order but without is_cash. CashOrderTask moves to the
	 * result screen when an order number comes back.
	 */
	private void createCashOrder() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid);
		params.put("utility_bill_type_id", billTypeId);
		params.put("use_cash", moneyFormat.format(cashAmount));
		new CashOrderTask(
				activity,
				getResources().getString(R.string.please_wait_a_latter),
				true,
				true
				).postJson("http://service.example/app/index.php?s=/Jmobile/UtilityBill/createOtherBillOrder", params);
		LogUtils.debug("http://service.example/app/index.php?s=/Jmobile/UtilityBill/createOtherBillOrder/json/"+ params.toString());
	}

	@Override
	protected void onPaySuccess() {
		super.onPaySuccess();
		Intent intent = new Intent(activity, HydropowerComeCollectionOkActivity.class);
		intent.putExtra("type", "3");
		startActivity(intent);
		activity.finish();
	}
	
	/**
	 * Turns the gap between a server date and the fee end date into the coloured tip text.
	 */
	private class ServerDateTask extends ProgressTask {

		public ServerDateTask(Activity activity, String progressMessage,
				boolean cancellable, boolean showDialog) {
			super(activity, progressMessage, cancellable, showDialog);
		}

		@Override
		protected Object doInBackground(Object[] args) {
			return fetchServerDate((String[]) args);
		}

		@Override
		protected void onPostExecute(Object result) {
			showDueNotice((Date) result);
		}

		/**
		 * Opens a connection and reads the Date response header as milliseconds. A URL or I/O
		 * failure is printed and yields null. URLConnection.getDate returns 0 when the header is
		 * absent.
		 */
		protected Date fetchServerDate(String... args) {
			Date result = null;
			try {
				URL url = new URL("http://www.baidu.com");
				URLConnection connection = url.openConnection();
				connection.connect();
				long serverDate = connection.getDate();
				result = new Date(serverDate);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return result;
		}

		protected void showDueNotice(Date serverDate) {
			// Hands the result to the base class first. No tip is built when an error was recorded
			// or no date came back.
			super.onPostExecute(serverDate);
			if (error == null && serverDate != null) {
				// getYear counts from 1900 and getMonth from zero, so both are adjusted; month
				// index 2 becomes "03". The day of month is raised by one and zero-padded the same
				// way.
				String endTime = (1900+serverDate.getYear()) 
						+ "-"
						+ (serverDate.getMonth()+1 < 10 ? "0"+(serverDate.getMonth()+1) : (serverDate.getMonth()+1))
						+ "-"
						+ (serverDate.getDate()+1 < 10 ? "0"+(serverDate.getDate()+1) : (serverDate.getDate()+1));
				String tip = "";
				LogUtils.debug("就是任性"+currentDate.replace("-", "")+"    "+endTime.replace("-", ""));
				// Days from the server-based date to the fee end date: positive while the fee is
				// paid up and negative once it has lapsed.
				double daysLeft = daysBetween(endTime.replace("-", ""), currentDate.replace("-", ""));
				// Ranges: below 0 is overdue, 1 to 30 is due within a month, 31 to 183 is within
				// half a year, and above 183 has plenty left. The first two ranges also turn the
				// tip red. Exactly 0 matches no branch and leaves the tip empty.
				if(daysLeft < 0){//负数，欠费
					tip = "温馨提示：亲，您的物业费已经过期了。请您尽快续交物业费，避免不必要的麻烦。";
					tipText.setTextColor(getResources().getColor(R.color.red));
				}else if(daysLeft > 0 && daysLeft < 31){//一个月内到期
					tip = "温馨提示：亲，您的物业费即将到期了。请您在过期之前续交物业费，避免不必要的麻烦";
					tipText.setTextColor(getResources().getColor(R.color.red));
				}else if(daysLeft > 30 && daysLeft < 184){//在半年内
					tip = "温馨提示：亲，您的物业费还有半年到期呢，您可以过几个月再来交物业费哦！";
				}else if(daysLeft > 183){
					tip = "温馨提示：亲，您的物业费还有好多呢，不用急着交哦！";
				}
				tipText.setText(tip);
			}
		}

	}


	private class DepositListTask extends NetworkRequestHelper {

		public DepositListTask(Activity activity, String progressMessage,
				boolean cancellable, boolean showProgressDialog) {
			super(activity, progressMessage, cancellable, showProgressDialog);
		}


		@Override
		public Object parseResponse(JSONObject response) {
			return parseDepositList(response);
		}

		/**
		 * Each data element becomes a DepositEntity whose id, deposit_months and give_months are
		 * kept as strings. A JSON failure sets lastError and returns null, and onDepositListLoaded
		 * then shows nothing.
		 */
		public List parseDepositList(JSONObject response) {
			List result = null;
			try {
				JSONArray dataArray = response.getJSONArray("data");
				result = new ArrayList();
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject json = dataArray.getJSONObject(i);
					DepositEntity month = new DepositEntity();
					month.setId(json.getString("id"));
					month.setDepositMonths(json.getString("deposit_months"));
					month.setGiveMonths(json.getString("give_months"));
					result.add(month);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				lastError = new VolleyError("JSON解析错误");
				result = null;
			}
			return result;
		}
		
		@Override
		public void onSuccess(Object result) {
			onDepositListLoaded((List) result);
		}

		public void onDepositListLoaded(List result) {
			if (lastError == null && result != null) {
				depositList = result;
				showMonthsDialog();
			}
		}

		@Override
		public void onError(VolleyError error) {
		}

	}

	private class PropertyInfoTask extends NetworkRequestHelper {

		public PropertyInfoTask(Activity activity, String progressMessage,
				boolean cancellable, boolean showProgressDialog) {
			super(activity, progressMessage, cancellable, showProgressDialog);
		}

		@Override
		public Object parseResponse(JSONObject response) {
			return parsePropertyFee(response);
		}

		/**
		 * Writes straight into the fragment's propertyFee. If data is missing, the previous
		 * propertyFee is returned, which is null on the first load. If a later key fails, the new,
		 * partly filled entity is returned.
		 */
		public PropertyFeeEntity parsePropertyFee(JSONObject response) {
			PropertyFeeEntity result;
			try {
				JSONObject data = response.getJSONObject("data");
				propertyFee = new PropertyFeeEntity();
				propertyFee.setArea(data.getString("area"));//面积
				propertyFee.setPropertyFee(data.getString("property_fee"));//基础物业费
				propertyFee.setUserCashFee(data.getString("user_cash_fee"));//物业币个数
				result = propertyFee;
			} catch (JSONException e) {
				e.printStackTrace();
				result = propertyFee;
			}
			return result;
		}
		
		@Override
		public void onSuccess(Object result) {
			onPropertyInfoLoaded((PropertyFeeEntity) result);
		}

		public void onPropertyInfoLoaded(PropertyFeeEntity result) {
			// An error recorded by the helper is shown as a toast instead of updating the amounts.
			if (lastError != null) {
				showToast(lastError.getMessage(), activity);
			} else if (result != null) {
				propertyFee = result;
				showPropertyFee();
			}
		}

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
		}
	}
	
	private class OnlineOrderTask extends NetworkRequestHelper {

		public OnlineOrderTask(Activity activity, String progressMessage,
				boolean cancellable, boolean showProgressDialog) {
			super(activity, progressMessage, cancellable, showProgressDialog);
		}

		@Override
		public Object parseResponse(JSONObject response) {
			return parseOrder(response);
		}

		/**
		 * payMoney is set as a side effect and later read by onOnlineOrderCreated. A missing data
		 * object or order_number returns null, so no payment starts.
		 */
		public String parseOrder(JSONObject response) {
			String result = null;
			try {
				JSONObject data = response.getJSONObject("data");
				result = data.getString("order_number");
				payMoney = data.getString("money");//获取下单的价格
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		public void onSuccess(Object result) {
			onOnlineOrderCreated((String) result);
		}

		public void onOnlineOrderCreated(String result) {
			if (result != null) {
				orderNumber = result;
				Double money = Double.valueOf(payMoney);
				
				// The payment subject is the fixed label plus the order number. Both service URLs
				// embed the user id, the order number and the global token, and the first also
				// embeds the city id.
				if ("1".equals(payType)) {
					startAlipayOrder(money.doubleValue(), "物业缴费"+orderNumber, loadUserInfo(activity).getPayBody(), "https://service.example/app/Jmobile/UtilityBillNewAlipay/buy/user_id/"+userUid+"/order_number/"+orderNumber+"/token/"+GlobalConstants.token+"/city_id/"+GlobalConstants.cityId, activity);		
				} else if ("2".equals(payType)) {
					// savePayInfo stores the order number with "4" before startWeChatPay runs. The
					// host activity is closed right after that call.
					savePayInfo(orderNumber, "4", activity);
					startWeChatPay("https://service.example/app/Jmobile/UtilityBillNewWeixin/buy/user_id/"+userUid+"/token/"+GlobalConstants.token+"/order_number/"+orderNumber, money.doubleValue(), "物业缴费"+orderNumber, activity);
					activity.finish();
				}
			}
		}

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
		}
	}
	
	private class CashOrderTask extends NetworkRequestHelper {

		public CashOrderTask(Activity activity, String progressMessage,
				boolean cancellable, boolean showProgressDialog) {
			super(activity, progressMessage, cancellable, showProgressDialog);
		}

		@Override
		public Object parseResponse(JSONObject response) {
			return parseOrder(response);
		}

		public String parseOrder(JSONObject response) {
			String result = null;
			try {
				JSONObject data = response.getJSONObject("data");
				result = data.getString("order_number");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		public void onSuccess(Object result) {
			onCashOrderCreated((String) result);
		}

		/**
		 * A non-null order number goes straight to the result screen with type "3" and closes the
		 * host activity. A null one leaves the screen unchanged.
		 */
		public void onCashOrderCreated(String result) {
			if (result != null) {
				Intent intent = new Intent(activity, HydropowerComeCollectionOkActivity.class);
				intent.putExtra("type", "3");
				startActivity(intent);
				activity.finish();
			}
		}

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
		}
	}
	
	/**
	 * Both listeners are built at field initialization and receive the fragment itself. Because
	 * they share its package, they can reach package-visible fields such as cashAmount, isCash and
	 * wuyebEdit.
	 */
	private TextWatcher wuyebWatcher = new PropertyPayTextWatcher(this);

	CompoundButton.OnCheckedChangeListener wuyebCheckListener = new PropertyPaymentCheckListener(this);



}
