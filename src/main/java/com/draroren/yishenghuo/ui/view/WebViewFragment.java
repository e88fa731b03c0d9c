/*
 * Hosts a WebView that loads a page URL built from the launching Intent's extras, and exposes this
 * fragment to page scripts under the name "jstojava" so the page can open native screens for
 * login, buying, payment, sharing, maps and calls. onActivityCreated reads the extras into fields,
 * initWebView wires the view, and initViews loads either url or a bundled reload page depending on
 * connectivity; initViews runs again on every resume and after a reload tap. Screens started for
 * result come back through onActivityResult, where code 2014 reloads with a user segment and codes
 * 1 and 2016 may close the host activity. The url, flag, name and summary fields are shared by
 * setup, the right button and every reload.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.utils.LogUtils;
import com.draroren.yishenghuo.utils.ShareSdkTools;
import com.draroren.yishenghuo.utils.StringUtils;

/**
 * The ValidFragment lint check is suppressed because the class keeps a constructor that takes an
 * argument.
 */
@SuppressLint("ValidFragment")
public class WebViewFragment extends BaseFragment {

	/**
	 * Filled by loadIntentExtras with the launching Intent, then overwritten by onRightBtnClick,
	 * buyPropertyGoods and CancelClickListener.
	 */
	private Intent intent;
	WebView webView;
	boolean loaded;
	//需要显示的标题
	private String title;
	//需要加载的URL
	String url;
	private String defaultValue = "0";
    // 分享的标题
	private String name;
	// 分享的内容
	private String summary;
	//标记
	private String flag;
	//无数据时显示的布局及重新加载按钮
	private LinearLayout noDataLayout;
	private TextView reloadButton;


	/**
	 * The system uses this no-argument form when it recreates the fragment; unlike the other
	 * constructor, it does not assign activity.
	 */
	public WebViewFragment() {}

	/**
	 * Stores the host activity that every Intent, dialog and Toast in this class uses as its
	 * context.
	 */
	public WebViewFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void showPhotoChooser(Activity activity){
		super.showPhotoChooser(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Inflated with a null parent, so the layout root's parameters are not resolved against
		// container.
		return inflater.inflate(R.layout.webview_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: the extras must set url and flag before initWebView calls initViews,
		// which loads url, and before the title and right button are chosen below.
		loadIntentExtras();
		initWebView();
		showLeftBtn();
		// The "Jump" title marks pages opened by toJumpActivity, which show a fixed detail heading
		// instead of the raw title.
		if ("Jump".equals(title)) {
			setTitle("详情");
		} else {
			setTitle(title);
		}
		// The right button is shown only for these two flag values; onRightBtnClick branches on
		// the same values.
		if("share".equals(flag)){
			this.showRightBtn();
			this.setRightBtnTextRes(R.string.share);
		}else if("我的福利".equals(flag)){
			this.showRightBtn();
			this.setRightBtnText(flag);
		}

	}
	
	@Override
	public void onRightBtnClick() {
		super.onRightBtnClick();
		// The welfare flag opens the welfare screen and closes this one; any other flag shares url
		// with its user segments rewritten and the token removed.
		if("我的福利".equals(flag)){
			intent = new Intent(activity, MineWelfareActivity.class);
			startActivity(intent);
			activity.finish();
		}else{
			shareContent(name,summary,replaceUserIdWithBaidulbsId(url));
		}

	}

	@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi", "NewApi",
			"JavascriptInterface" })
	private void initWebView() {

		// getView() is non-null here because onActivityCreated runs after onCreateView has
		// returned the inflated layout.
		webView = (WebView) getView().findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		/*该控件在网络连接失败的时候显示，重新加载按钮*/
		noDataLayout = (LinearLayout) getView().findViewById(R.id.webView_layout_no_data);
		reloadButton=(TextView) getView().findViewById(R.id.reload);
		LogUtils.verbose(logTag, "SDK:"+Build.VERSION.SDK_INT);
		// setLayerType exists only from API 11, so software rendering is requested only above API
		// 10.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1){
			//使用软件渲染
		    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, new Paint());
		}
		//添加供js调用的接口
		webView.addJavascriptInterface(this, "jstojava");
		 // The first load happens here; initViews installs CustomWebViewClient and
		 // ReloadWebChromeClient only when the network is available.
		 initViews();
		// Runs after initViews, so it replaces any ReloadWebChromeClient set there; the next
		// online initViews call, as in onResume, sets it back.
		webView.setWebChromeClient(new CustomWebChromeClient());
		// 实现一个下载监听器
		webView.setDownloadListener(new DownloadListenerImpl());
		// A reload tap reruns initViews, which checks connectivity again before loading url.
		reloadButton.setOnClickListener(new ReloadClickListener());
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		 // Reloads the page on every resume, so the page shows fresh state after screens it opened
		 // return.
		 initViews();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 is used by page navigation and login launches; a result of 1 passes the same
		// result up to the host activity and closes it, cascading back through stacked web
		// screens.
		if (requestCode == 1 && resultCode == 1) {
			Intent backIntent = new Intent(activity,
					WebInfoActivity.class);
			activity.setResult(1, backIntent);
			activity.finish();
		}

		// Code 2014 comes from toLogin and showPosition; a result of 1 loads with a client_id
		// segment but leaves the url field unchanged.
		if (requestCode == 2014 && resultCode == 1) {
			webView.loadUrl(url+"/client_id/"+userUid);
		}
		
		//登录成功后带上用户id重新加载
		if (requestCode == 2014 && resultCode == Activity.RESULT_OK) {
			// RESULT_OK is -1, so this branch is separate from the one above; the url field itself
			// grows, e.g. "…/p" becomes "…/p/user_id/42", and later loads and shares use it.
			url = url+"/user_id/"+loadUserInfo(activity).getUserId();
			webView.loadUrl(url);
			 initViews();
		}
		//从购物车返回
		if (requestCode == 2016) {
				// Code 2016 comes from jumpShopCart; an OK result closes the host activity.
				if(resultCode == Activity.RESULT_OK){
					getActivity().finish();
				}
		}

	}

	// 选择收货地址
	@JavascriptInterface
	public void writeShippingInfo(String name, String price, String id) {
		LogUtils.debug(logTag, "flag--------->" + flag);
		Intent intent = new Intent(activity, WelfareAddressListActivty.class);
		intent.putExtra("name", name);
		intent.putExtra("price", price);
		intent.putExtra("id",id);
		// "1" marks a first address choice; writeShippingInfoAgain sends "2" together with the
		// current address id.
		intent.putExtra("is_change","1");
		startActivity(intent);
	}
	
	// 延迟后调用页面的js初始化方法
	@JavascriptInterface
	public void javascriptCallFinished() {
		LogUtils.debug(logTag, "flag--------->" + flag);
		// JavaScript interface methods run on a WebView background thread, so the call back into
		// the page is posted to the view's thread; the one-second delay lets the page settle
		// before Jp_pageInit runs.
		webView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				webView.loadUrl("javascript:Jp_pageInit()");
				
			}
		}, 1000);//延迟1秒, 不阻塞主线程
	}

	// 重新选择收货地址
	@JavascriptInterface
	public void writeShippingInfoAgain(String name, String price, String id,
			String addrId) {
		LogUtils.debug(logTag, "flag--------->" + flag);
		Intent intent = new Intent(activity,
				WelfareAddressListActivty.class);
		LogUtils.info("id=======1===", id);
		LogUtils.info("id=====2=====", addrId);
		LogUtils.info("id=3====2=====", addrId);
		intent.putExtra("name", name);
		intent.putExtra("price", price);
		intent.putExtra("id", id);
		intent.putExtra("addr_id", addrId);
		intent.putExtra("is_change","2");
		startActivity(intent);
	}

	// 投诉
	@JavascriptInterface
	public void writeActivityComplain(String id) {
		LogUtils.debug(logTag, "flag--------->" + flag);

		Intent intent = new Intent(activity, WelfareTousuActivity.class);
		intent.putExtra("id", id);
		// Request code 2 has no branch in onActivityResult, so the result of this screen is
		// ignored.
		startActivityForResult(intent,2);
	}

	// 评论
	@JavascriptInterface
	public void writeActivityComment(String id) {
		LogUtils.debug(logTag, "flag--------->" + flag);

		Intent intent = new Intent(activity, WelfareCommentActivity.class);
		intent.putExtra("id", id);
		startActivityForResult(intent,2);
	}

	// 页面跳转
	@JavascriptInterface
	public void toActivity(String url, String title, String flag) {
		LogUtils.debug(logTag, "flag--------->" + flag);
		
		Intent intent = new Intent(activity, WebInfoActivity.class);
		intent.putExtra("url", url);
		LogUtils.debug("测试"+url);
		intent.putExtra("title", title);
		intent.putExtra("flag", flag);
		// With code 1, a result of 1 from WebInfoActivity also closes this screen.
		startActivityForResult(intent,1);
	}
	
	// 页面跳转 (跳转到新的网页界面)
		@JavascriptInterface
		public void toJumpActivity(String url) {
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("url", url);
			// The "Jump" title makes the new screen use the url unchanged and show the detail
			// heading.
			intent.putExtra("title", "Jump");
			startActivityForResult(intent,1);
		}

	
	// 页面跳转 (带分享内容)
	@JavascriptInterface
	public void toActivity(String url, String title, String name,
			String summary, String flag) {
		LogUtils.debug(logTag, "flag--------->" + flag);

		// Opens WebViewActivity rather than WebInfoActivity, passing name and summary so that
		// screen's share button can use them.
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", url);
		LogUtils.debug("测试"+url);
		intent.putExtra("title", title);
		// 添加分享的title和内容
		intent.putExtra("name", name);
		intent.putExtra("summary", summary);
		intent.putExtra("flag", flag);
		startActivityForResult(intent,1);
	}

	// 页面跳转
	@JavascriptInterface
	public void toActivity(String url, String title) {
		Intent intent = new Intent(activity, WebInfoActivity.class);
		intent.putExtra("url", url);
		LogUtils.debug("测试"+url);
		intent.putExtra("title", title);
		// Started without a result, so unlike the three-argument form, the opened screen cannot
		// close this one.
		startActivity(intent);
	}
	
	// 页面跳转，等待返回结果
		@JavascriptInterface
		public void toActivityForResult(String url, String title, String flag) {
			LogUtils.debug(logTag, "flag--------->" + flag);

			Intent intent = new Intent(activity, WebInfoActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			intent.putExtra("flag", flag);
			startActivityForResult(intent,1);
		}
		

		// 页面跳转，等待返回结果
		@JavascriptInterface
		public void toActivityForResult(String url, String title) {
			Intent intent = new Intent(activity, WebInfoActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			startActivityForResult(intent,1);
		}
	
	/**
	 * Builds url from the "url" extra by title: "Jump" and the two listed titles use it as is, one
	 * title appends client_id, city_id and token, and all others append user_id, city_id and
	 * token; a null userUid is appended as the text "null".
	 */
	private void loadIntentExtras() {
		intent = getActivity().getIntent();
		title = intent.getStringExtra("title");
		if("Jump".equals(title)){
			url =intent.getStringExtra("url");
		}else if("曼扣".equals(title)||"惊喜不断".equals(title)){
			url =intent.getStringExtra("url");
		} else if("澳特曼汽车人".equals(title)){
			url =intent.getStringExtra("url")+"/client_id/"+userUid+"/city_id/"+GlobalConstants.cityId+"/token/"+GlobalConstants.token;
		}else{
			url =intent.getStringExtra("url")+"/user_id/"+userUid+"/city_id/"+GlobalConstants.cityId+"/token/"+GlobalConstants.token;
		}
		Log.i(logTag, "url------->"+intent.getStringExtra("url"));
		flag=intent.getStringExtra("flag");
		Log.i(logTag, "flag------2->"+flag);

		name=intent.getStringExtra("name");
		summary=intent.getStringExtra("summary");
	}

	// 打电话
	@JavascriptInterface
	public void toCall(String phone) {
		// An empty or null number shows a toast instead of calling; the cast requires the host to
		// be a BaseActivity.
		if (StringUtils.isEmpty(phone)) {
			Toast.makeText(activity, "亲！没有号码", Toast.LENGTH_SHORT).show();
		}else {
			((BaseActivity) activity).callPhone(phone); //显示拨打电话窗口
		}
	}

	// 弹出提示框
	@JavascriptInterface
	public void finishActivity(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage(msg);
		// Not cancelable, so the dialog closes only through the OK button, which calls startMain.
		builder.setPositiveButton(getString(R.string.ok),new ConfirmClickListener()).setCancelable(false).create().show();
	}


	class ConfirmClickListener implements DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface dialog, int which) {
			startMain();
		}
	}


	// 跳转到登录界面
	@JavascriptInterface
	public void toLogin() {
		Intent intent = new Intent(activity, LoginActivity.class);
		// Code 2014 makes onActivityResult append the user id to url and reload on RESULT_OK.
		startActivityForResult(intent,2014);
	}

	// 添加优惠券
	@JavascriptInterface
	public void fetchcoupon(String coupon_id, String coupon_price,
			String red_price, String red_bag_num, String title) {
		//若为空，跳转登录界面
		if(StringUtils.isEmpty(userUid)){
			// Not started for result, so the page is not reloaded automatically after logging in.
			startActivity(new Intent(activity, LoginActivity.class));
		}else{
			Intent intent = new Intent(activity, WebInfoActivity.class);
			intent.putExtra("coupon_id", coupon_id);
			intent.putExtra("url", "http://service.example/app/index.php?s=/Jmobile/Coupon/detail/coupon_id/" + coupon_id);
			// parseDouble and parseInt throw NumberFormatException on non-numeric text and
			// NullPointerException on null, so malformed page data stops the call before any
			// screen opens.
			intent.putExtra("coupon_price", Double.parseDouble(coupon_price));
			intent.putExtra("red_price", Double.parseDouble(red_price));
			intent.putExtra("red_bag_num", Integer.parseInt(red_bag_num));
			intent.putExtra("title", title);
			startActivity(intent);
		}
	}

	// 传递经纬度及相关信息，跳转到地图页面
	@JavascriptInterface
	public void showPosition(String position_name,String lat, String lng) {
		// Same parsing rule: a bad lat or lng throws before the map screen is started.
		double latitude = Double.parseDouble(lat);
		double longitude = Double.parseDouble(lng);
		Intent intent = new Intent(activity, PositionMapviewActivity.class);
		intent.putExtra("position_name", position_name);
		intent.putExtra("lat", latitude);
		intent.putExtra("lng", longitude);
		// Uses code 2014, so a result of 1 or RESULT_OK from the map screen takes the login reload
		// paths in onActivityResult.
		startActivityForResult(intent,2014);
	}


	private void shareContent(String title, String summary,String url) {
		// Fixed icon image passed to the share tool.
		String baseurl="http://portal.example/site/Public/Jmobile/images/logo_72.png";
		// Both the shared link and the button target append "/is_share/1" to the given url.
		ShareSdkTools.shareWithUrl(activity, //上下文。
				title,//标题
				summary,//内容
				baseurl,//图标样式
				url+"/is_share/1", //分享的网址
				this.getString(R.string.app_name), //按钮名称
				url+"/is_share/1");//点击按钮后跳转的网址
	}

	// 显示Toast通知
	@JavascriptInterface
	public void showToastToWeb(String msg) {
		showToast(msg, activity);
	}

	// 立即购买
	@JavascriptInterface
	public void buyGoods(final String id, final String name,
			final String price, final String surplus_num,
			final String purchase_num, final String is_pur) {
		// Logged-out users go to login through startLoginActivity, and the method returns without
		// opening the buy screen.
		if (isLoggedOut()) {
			startLoginActivity();
			return;
		} else if (("0".equals(purchase_num))&&("1".equals(is_pur))) {
			// Buying is blocked only when purchase_num is "0" and is_pur is "1"; every other
			// combination opens the buy screen.
			showToast("亲，您购买的数量已达到限购数量了", activity);
		} else {
			Intent intent = new Intent(activity, BuyGoodsActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("name", name);
			intent.putExtra("price", price);
			intent.putExtra("surplus_num", surplus_num);
			intent.putExtra("purchase_num", purchase_num);
			intent.putExtra("is_pur", is_pur);
			startActivity(intent);
		}
	}

	//领取奖品
	@JavascriptInterface
	public void receiveAward(String goodsPrice,String goodsName,String goodsID){
		Intent intent = new Intent(activity, GetWelfareActivity.class);
		intent.putExtra("goodsPrice", goodsPrice);
		intent.putExtra("goodsName", goodsName);
		intent.putExtra("goodsID", goodsID);
		startActivity(intent);
	}


	// 上门服务
	@JavascriptInterface
	public void buyVisitGoods(final String id, final String name,
			final String price) {
		if (isLoggedOut()) {
			startLoginActivity();
			return;
		} else {
			Intent intent = new Intent(activity, BuyDoorActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("name", name);
			intent.putExtra("price", price);
			startActivity(intent);
		}
	}

	// 跳转到登录界面
	private void startLoginActivity() {
		Intent intent = new Intent(activity, LoginActivity.class);
		// Code 1 shares onActivityResult handling with page navigation: a result of 1 closes the
		// host activity.
		startActivityForResult(intent,1);
	}

	// 下单并支付
	@JavascriptInterface
	public void jouhupay(final String name, final String phone,
			final String price, final String pay_type, final String order_num,
			final String show) {

		if (isLoggedOut()) {
			startLoginActivity();
			return;
		} else {
			Intent intent = new Intent(activity, BuyUltramanActivity.class);
			intent.putExtra("phone", phone);
			intent.putExtra("name", name);
			intent.putExtra("price", price);
			intent.putExtra("order_num", order_num);
			intent.putExtra("pay_type", pay_type);
			intent.putExtra("show", show);
			startActivity(intent);
		}
	}

	/**
	 * 判断网络是否连接
	 * 
	 * @param context
	 * @return 返回false，则由本地加载出错界面
	 */
	@Override
	public boolean isNetworkAvailable(Context context) {
		// A null context or no active network both report unavailable, which routes initViews to
		// the bundled reload page.
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetInfo != null) {
				return activeNetInfo.isAvailable();
			}
		}
		return false;
	}

	// 初始化界面，若联网则加载正常页面，若不可以则加载错误页面
	public void initViews() {
	        // Offline loads the bundled asset page and leaves the current clients in place; online
	        // loads url and installs clients that send load errors to the same asset.
	        if (!isNetworkAvailable(activity)){
	            LogUtils.debug("网络不可以");
	            webView.loadUrl("file:///android_asset/reload.html");
	        }else {
	            webView.loadUrl(url);
	            webView.setWebViewClient(new CustomWebViewClient());
	            webView.setWebChromeClient(new ReloadWebChromeClient());
	        }
	}
	

	@Override
	public void onPause() {
	      // Reloads the current page each time the fragment pauses, before the base class pause
	      // runs.
	      webView.reload();
		super.onPause();
	}
	
	/*******************************以下为物业代码**************************************/

	@JavascriptInterface
	public void buyPropertyGoods(final String id, final String name,
			final String price, final String surplus_num) {
		if (isLoggedOut()) {
			startLoginActivity();
			return;
		} else {
			// Users whose auth status is not "1" are sent to owner authentication with code 1, and
			// nothing is bought.
			if(!"1".equals(loadUserInfo(activity).getAuthStatus())){
				intent = new Intent(activity, OwnerAauthenticationOneActivity.class);
				startActivityForResult(intent,1);
				return;
			}
			Intent intent = new Intent(activity, BuyPropertyCommodityActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("name", name);
			intent.putExtra("price", price);
			intent.putExtra("surplus_num", surplus_num);
			startActivity(intent);
		}
	}
	
	private String replaceUserIdWithBaidulbsId(String url) {
		// user_id and user_uid segments become the same replacement segment and the current token
		// segment is removed; the patterns hold no regex metacharacters, so replaceAll matches
		// them literally, and a token segment with another value stays.
		String replace = url.replaceAll("/user_id/", "/baidulbs_id/" ).replaceAll("/user_uid/", "/baidulbs_id/" ).replace("/token/"+GlobalConstants.token, "");
		LogUtils.info("replace"+replace);
		return replace;
	}

	@JavascriptInterface
	public void buyPropertyFee(String order_num, String money,String pay_type) {
		LogUtils.debug(logTag, "buyPropertyFee---->orderNum------" + order_num);
		LogUtils.debug(logTag, "buyPropertyFee---->money------" + money);
		LogUtils.debug(logTag, "buyPropertyFee---->payType------" + pay_type);
		String outTradeNo=null;
		// pay_type "1" and "2" start two different payment flows; any other value does nothing.
		// The trade number is pay_type followed by order_num, e.g. "1" and "A100" give "1A100".
		if("1".equals(pay_type)){
			outTradeNo= pay_type+order_num;
			startAlipayOrder(Double.parseDouble(money), outTradeNo, loadUserInfo(activity).getUserName(),"https://portal.example/site/Jmobile/PropertyFeeAlipay/buy/user_id/"+ userUid+"/order_id/"+order_num+"/token/"+GlobalConstants.token+"/city_id/"+GlobalConstants.cityId,activity);
		}else if("2".equals(pay_type)){
			// The order number is saved with type "4" before the second payment flow starts.
			savePayInfo(order_num, "4",activity);
			outTradeNo= pay_type+order_num;
			//微信支付回调地址
			startWeChatPay("https://portal.example/site/Jmobile/PropertyFeeWeixin/buy/user_id/"+userUid+"/token/"+GlobalConstants.token+"/order_id/"+order_num,Double.parseDouble(money), outTradeNo,activity);
		}
		
	}

	/**
	 * Adds no overrides, so it behaves as the default WebChromeClient.
	 */
	class CustomWebChromeClient extends WebChromeClient {
	}

	// 使用系统的浏览器来下载文件
	class DownloadListenerImpl implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {

			LogUtils.debug(logTag, url);
			// Hands the download URL to whichever app handles ACTION_VIEW; startActivity throws
			// ActivityNotFoundException if none does.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);

		}

	}

	class CustomWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {				
			LogUtils.debug("开始加载");
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			LogUtils.debug("结束加载");
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Always returns true, so the WebView never navigates on its own; URLs for which
			// openOutside returns false are loaded into this same view.
			if (!openOutside(url)) {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Any load error replaces the page with the bundled reload asset.
			view.loadUrl("file:///android_asset/reload.html");
		}
	}
	
	@JavascriptInterface
	public void showConfirmProperty(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setPositiveButton("立即查看", new ViewPropertyClickListener());
		builder.setNegativeButton("稍后再说", new CancelClickListener());
		builder.show();
	}

	class ViewPropertyClickListener implements  DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(activity, WelfareListActivity.class);
			// Started through the activity, not the fragment, so the 2016 result goes to the
			// activity's onActivityResult rather than this fragment's.
			activity.startActivityForResult(intent, 2016);
			// A null user id or "*" closes this screen right after the list is launched.
			if (loadUserInfo(activity).getUserId() == null || loadUserInfo(activity).getUserId().equalsIgnoreCase("*")){
				getActivity().finish();
			}
		}
	}
	class CancelClickListener implements  DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Overwrites the shared intent field, then closes this screen after starting the
			// refund screen.
			intent = new Intent(activity,ApplyForRefundActivity.class);
			startActivity(intent);
			getActivity().finish();
			}
	}

	class ReloadClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			
				initViews();
			
		}
	}
	
	class ReloadWebChromeClient extends WebChromeClient{
		 @Override  
		 public boolean onJsAlert(WebView view, String url, String message,  
		          JsResult result) {  
		      // Only delegates to the default handling, so alerts behave as without this override.
		      return super.onJsAlert(view, url, message, result);  
		 }  
		
	}
	
	/**
	 * 跳转至购物车页面
	 */
	@JavascriptInterface
	public void jumpShopCart() {
	    Intent cartIntent=new Intent(activity,ShoppingCarActivity.class);
		// Code 2016: RESULT_OK from the cart closes the host activity.
		startActivityForResult(cartIntent,2016);
	}
}
