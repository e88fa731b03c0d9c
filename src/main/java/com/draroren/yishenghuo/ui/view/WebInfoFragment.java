/*
 * Shows a web page in a WebView and lets the page's JavaScript open native screens for login,
 * purchase, address, map, payment and further web pages through this fragment, registered as
 * "jstojava". onActivityCreated reads the launching Intent's extras, sets up the WebView, then
 * sets the title and right button. initViews loads either the built URL or a local reload page,
 * depending on connectivity, and runs again on resume and after login. The fields url, flag and
 * userUid are read by the right-button action, the share link and the post-login reload. Child
 * screens are started with request code 1 or 2014, and onActivityResult branches on those two
 * codes.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.utils.LogUtils;
import com.draroren.yishenghuo.utils.ShareSdkTools;
import com.draroren.yishenghuo.utils.StringUtils;

/**
 * 详情页
 */
@SuppressLint("ValidFragment")
public class WebInfoFragment extends BaseFragment {
	private WebView webView;
	/**
	 * Built once in readIntentExtras, usually with user, city and token path segments appended,
	 * and extended again by a successful login result.
	 */
	private String url;// 传入的值
	private String title;// 传入的值
	/**
	 * Holds the launching Intent after readIntentExtras; buyPropertyGoods overwrites it with the
	 * authentication Intent.
	 */
	private Intent intent;
	/**
	 * "share" shows a share button; "call" makes the right button open the call-waiting screen, or
	 * login when no user is set.
	 */
	private String flag;// 传入的值
	private String pushTypeId;// 传入的值
	private String name; // 分享的值
	private String summary;
	/**
	 * The value "1" stops handleServiceRequest from adding the service button for the 上门服务 title.
	 */
	private String isRemote;
	boolean isReady;

	public WebInfoFragment() {

	}

	public WebInfoFragment(Activity activity) {
		// This activity is the Context for every Intent, dialog and toast below.
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.webview_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run first: initWebView loads url through initViews, and the title and button logic
		// below read title and flag.
		readIntentExtras();
		initWebView();
		// 标题栏
		showLeftBtn();
		// "Jump" is the title toJumpActivity passes, so such pages show 详情 instead.
		if ("Jump".equals(title)) {
			setTitle("详情");
		} else {
			setTitle(title);
		}
		// May show the add-service button; a "share" flag then relabels the same right button as
		// share.
		handleServiceRequest();
		if ("share".equals(flag)) {
			showRightBtn();
			setRightBtnTextRes(R.string.share);
		}

	}

	@Override
	public void onRightBtnClick() {
		super.onRightBtnClick();
		// For "call" an empty userUid sends the user to login; otherwise the share link strips the
		// token and renames the user path segments (see replaceUserIdParam).
		if ("call".equals(flag)) {
			if (StringUtils.isEmpty(userUid)) {
				startActivity(new Intent(activity, LoginActivity.class));
			} else {
				Intent intent = new Intent(activity, WaitingCallActivity.class);
				intent.putExtra("pushTypeId", pushTypeId);
				startActivity(intent);
			}
		} else {
			shareUrl(name, summary, replaceUserIdParam(url));
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi", "NewApi" })
	private void initWebView() {
		// webview
		webView = (WebView) getView().findViewById(R.id.web_view);
		// Page script can call the jstojava methods only with JavaScript on.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		// 判断SDK的版本
		LogUtils.debug(logTag, "SDK:" + android.os.Build.VERSION.SDK_INT);
		// 设置Hardware Accelearation Disable
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, new Paint());
		}
		// On API 17 and above, the page can reach only the methods marked @JavascriptInterface.
		webView.addJavascriptInterface(this, "jstojava");
		// Loads the page first; the progress client set next replaces the chrome client initViews
		// installs, until onResume calls initViews again.
		initViews();
		// 监听加载进度
		webView.setWebChromeClient(new WebInfoProgressChromeClient(this));

		// 下载
		webView.setDownloadListener(new WebInfoDownloadListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Also runs right after onActivityCreated, so on first start the URL is requested a second
		// time.
		initViews();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 covers child web pages, startLoginActivity and owner authentication; a result
		// of 1 is passed on and this screen closes, so a chain of WebViewActivity screens unwinds.
		if (requestCode == 1 && resultCode == 1) {
			Intent intent = new Intent(activity, WebViewActivity.class);
			activity.setResult(1, intent);
			activity.finish();

		}
		// Loads a client_id variant without storing it in url.
		if (requestCode == 2014 && resultCode == 1) {
			webView.loadUrl(url + "/client_id/" + userUid);
		}
		// 登陆成功
		if (requestCode == 2014 && resultCode == Activity.RESULT_OK) {
			// RESULT_OK is -1; for example ".../token/t" becomes ".../token/t/user_id/7" and stays
			// in url for later reloads and sharing.
			url = url + "/user_id/" + loadUserInfo(activity).getUserId();
			webView.loadUrl(url);
			initViews();
		}
	}

	// 安卓调取
	/**
	 * 确认收货地址
	 * 
	 * @param price
	 *            价格
	 * @param goodsID
	 *            ID
	 */
	@JavascriptInterface
	public void writeShippingInfo(String goodsName, String price, String goodsID) {
		LogUtils.log(logTag, "flag--------->" + flag);

		Intent intent = new Intent(activity, WelfareAddressListActivty.class);
		intent.putExtra("name", goodsName);
		intent.putExtra("price", price);
		intent.putExtra("id", goodsID);
		// "1" marks a first entry; writeShippingInfoAgain sends "2" with the address id.
		intent.putExtra("is_change", "1");
		// Request code 2 has no branch in onActivityResult here, so that result only reaches
		// super.
		startActivityForResult(intent, 2);

	}

	/**
	 * 重新填写收货地址
	 * @param goodsName
	 * @param price
	 * @param goodsID
	 * @param id 地址ID
	 */
	@JavascriptInterface
	public void writeShippingInfoAgain(String goodsName, String price, String goodsID,String id){
		LogUtils.log(logTag, "flag--------->" + flag);

		Intent intent = new Intent(activity, WelfareAddressListActivty.class);
		intent.putExtra("name", goodsName);
		intent.putExtra("price", price);
		intent.putExtra("id", goodsID);
		intent.putExtra("addr_id", id);
		intent.putExtra("is_change", "2");
		startActivity(intent);

	}

	/**
	 * 投诉
	 * @param goodsID
	 */
	@JavascriptInterface
	public void writeActivityComplain(String goodsID) {
		LogUtils.log(logTag, "flag--------->" + flag);
		Intent intent = new Intent(activity, WelfareTousuActivity.class);
		intent.putExtra("id", goodsID);
		startActivityForResult(intent, 2);
	}
	/**
	 * 评价
	 * @param goodsID
	 */
	@JavascriptInterface
	public void writeActivityComment(String goodsID) {
		LogUtils.log(logTag, "flag--------->" + flag);
		Intent intent = new Intent(activity, WelfareCommentActivity.class);
		intent.putExtra("id", goodsID);
		startActivityForResult(intent, 2);
	}

	/**
	 * 打开新Activity
	 * 
	 * @param url
	 * @param title
	 * @param flag
	 */
	@JavascriptInterface
	public void toActivity(String url, String title, String flag) {
		LogUtils.log(logTag, "flag--------->" + flag);
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", url);
		LogUtils.log("测试" + url);
		intent.putExtra("title", title);
		intent.putExtra("flag", flag);
		// Request 1 lets a child that returns result 1 also close this screen.
		startActivityForResult(intent, 1);
	}

	/**
	 * 跳转
	 * 
	 * @param url
	 */
	@JavascriptInterface
	public void toJumpActivity(String url) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", url);
		// The "Jump" title makes the child use the URL unchanged and show 详情.
		intent.putExtra("title", "Jump");
		startActivityForResult(intent, 1);
	}

	/**
	 * 分享到第三方平台
	 * 
	 * @param title
	 * @param summary
	 * @param url
	 */
	@JavascriptInterface
	public void toActivity(String url, String title, String name,
			String summary, String flag) {
		LogUtils.log(logTag, "flag--------->" + flag);
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", url);
		LogUtils.log("测试" + url);
		LogUtils.log("toActivity" + url + title + name + summary);
		intent.putExtra("title", title);
		// name and summary become the child's share title and summary, used by its right button
		// when flag is "share".
		intent.putExtra("name", name);
		intent.putExtra("summary", summary);
		intent.putExtra("flag", flag);
		startActivityForResult(intent, 1);
	}

	/**
	 * 打开新Activity
	 * 
	 * @param url
	 * @param title
	 */
	@JavascriptInterface
	public void toActivity(String url, String title) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", url);
		LogUtils.log("测试" + url);
		intent.putExtra("title", title);
		// Started without a result, so the child's result never reaches onActivityResult.
		startActivity(intent);
	}

	/**
	 * 打开新Activity并返回值
	 * 
	 * @param url
	 * @param title
	 * @param flag
	 */
	@JavascriptInterface
	public void toActivityForResult(String url, String title, String flag) {
		LogUtils.log(logTag, "flag--------->" + flag);
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("flag", flag);
		startActivityForResult(intent, 1);
	}

	/**
	 * 打开新Activity并返回值
	 * 
	 * @param url
	 * @param title
	 */
	@JavascriptInterface
	public void toActivityForResult(String url, String title) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		startActivityForResult(intent, 1);
	}

	@JavascriptInterface
	public void javascriptCallFinished() {
		LogUtils.log(logTag, "flag--------->" + flag);
		// Bridge calls arrive on a WebView background thread; posting to webView runs the runnable
		// on the UI thread.
		webView.post(new WebInfoLoadRunnable(this));
	}

	// 获取地址App的Intent数值
	private void readIntentExtras() {
		intent = getActivity().getIntent();
		title = intent.getStringExtra("title");// Title
		// These titles keep the URL exactly as given, and for them a missing "url" extra leaves
		// url null.
		if ("Jump".equals(title) || "e路惠".equals(title)) {
			url = intent.getStringExtra("url");
		} else if ("澳特曼汽车人".equals(title)) {
			// The car-service page gets client_id; every other title gets user_id. For example "X"
			// with userUid 7, city 3 and token t becomes "X/user_id/7/city_id/3/token/t". A
			// missing extra is concatenated as "null".
			url = intent.getStringExtra("url")
					+ "/client_id/" + userUid + "/city_id/"
					+ GlobalConstants.cityId + "/token/"
					+ GlobalConstants.token + "";
		} else {
			url = intent.getStringExtra("url")
					+ "/user_id/" + userUid + "/city_id/"
					+ GlobalConstants.cityId + "/token/"
					+ GlobalConstants.token + "";

		}

		// 消息URL（不输出token）
		Log.i(logTag, "url------->" + (url == null ? null
				: url.replace("/token/" + GlobalConstants.token, "/token/***")));
		// flag
		flag = intent.getStringExtra("flag");
		pushTypeId = intent.getStringExtra("pushTypeId");
		// name
		name = intent.getStringExtra("name");
		// summary
		summary = intent.getStringExtra("summary");
		// 上门服务远程维修
		isRemote = intent.getStringExtra("isRemote");
	}

	/**
	 * 拨打电话
	 * 
	 * @param phone
	 *            号码
	 */
	@JavascriptInterface
	public void toCall(String phone) {
		// Empty numbers only show a toast; otherwise the host activity must be a BaseActivity, or
		// the cast throws.
		if (StringUtils.isEmpty(phone)) {
			Toast.makeText(activity, "亲！没有号码", Toast.LENGTH_SHORT).show();
		} else {
			((BaseActivity) activity).callPhone(phone);
		}
	}

	/**
	 * 关闭页面
	 * 
	 * @param msg
	 */
	@JavascriptInterface
	public void finishActivity(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setPositiveButton(getString(R.string.ok),
				new WebInfoBackListener(this));
		// With cancel off, only the positive button, handled by WebInfoBackListener, dismisses the
		// dialog.
		builder.setCancelable(false);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * 跳转到登录页面
	 */
	@JavascriptInterface
	public void toLogin() {
		// Request 2014 routes the login result to the client_id or user_id reload in
		// onActivityResult.
		startActivityForResult(new Intent(activity, LoginActivity.class), 2014);
	}

	/**
	 * 领取优惠卷
	 * @param id
	 * @param price
	 * @param redPrice
	 * @param redBagNum
	 * @param goodsName
	 */
	@JavascriptInterface
	public void fetchcoupon(String id, String price, String redPrice,
			String redBagNum, String goodsName) {
		// Only this check and onRightBtnClick test userUid directly; the purchase methods use
		// isLoggedOut.
		if (StringUtils.isEmpty(userUid)) {
			startActivity(new Intent(activity, LoginActivity.class));
		} else {
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("coupon_id", id);
			intent.putExtra("url", "http://service.example/app/index.php?s=/Jmobile/Coupon/detail/coupon_id/" + id);
			// price and redPrice must be decimal strings and redBagNum an integer string, or
			// parsing throws before the screen opens.
			intent.putExtra("coupon_price", Double.parseDouble(price));
			intent.putExtra("red_price", Double.parseDouble(redPrice));
			intent.putExtra("red_bag_num", Integer.parseInt(redBagNum));
			intent.putExtra("title", goodsName);
			startActivity(intent);
		}
	}

	/**
	 * 展示地图
	 * @param name
	 * @param lat
	 * @param lng
	 */
	@JavascriptInterface
	public void showPosition(String name, String lat, String lng) {
		// Non-numeric coordinates throw here, before the map screen starts.
		double latitude = Double.parseDouble(lat);
		double longitude = Double.parseDouble(lng);
		Intent intent = new Intent(activity, PositionMapviewActivity.class);
		intent.putExtra("position_name", name);
		intent.putExtra("lat", latitude);
		intent.putExtra("lng", longitude);
		// Shares request code 2014 with login, so the 2014 branches of onActivityResult also apply
		// to this screen's result.
		startActivityForResult(intent, 2014);
	}

	private void shareUrl(String title, String summary, String url) {
		LogUtils.log(url);
		// Both link arguments get "/is_share/1" appended; for example "A/baidulbs_id/7" becomes
		// "A/baidulbs_id/7/is_share/1".
		ShareSdkTools.shareWithUrl(
				activity,
				title,
				summary,
				"http://service.example/app/Public/Jmobile/images/logo_72.png",
				url + "/is_share/1", getString(R.string.app_name), url
						+ "/is_share/1");
	}

	/**
	 * 展示消息到Web页面
	 * @param msg
	 */
	@JavascriptInterface
	public void showToastToWeb(String msg) {
		showToast(msg, activity);
	}

	/**
	 * 购物商品
	 * @param id
	 * @param goodsName
	 * @param goodsPrice
	 * @param residueNum
	 * @param purchaseNum
	 * @param isPur
	 */
	@JavascriptInterface
	public void buyGoods(String id, String goodsName, String goodsPrice,
			String residueNum, String purchaseNum, String isPur) {
		// Logged-out users go to login with request 1, so a login result of 1 also closes this
		// screen.
		if (isLoggedOut()) {
			startLoginActivity();
		} else {
			// 限购且可购买数量为0
			if ("0".equals(purchaseNum) && "1".equals(isPur)) {
				showToast("亲，您购买的数量已达到限购数量了", activity);
			} else {
				Intent intent = new Intent(activity, BuyGoodsActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("name", goodsName);
				intent.putExtra("price", goodsPrice);
				intent.putExtra("surplus_num", residueNum);
				intent.putExtra("purchase_num", purchaseNum);
				intent.putExtra("is_pur", isPur);
				startActivity(intent);
			}

		}
	}

	/**
	 * 领取奖励
	 * @param price
	 * @param goodsName
	 * @param goodsID
	 */
	@JavascriptInterface
	public void receiveAward(String price, String goodsName, String goodsID) {
		Intent intent = new Intent(activity, GetWelfareActivity.class);
		intent.putExtra("goodsName", goodsName);
		intent.putExtra("goodsPrice", price);
		intent.putExtra("goodsID", goodsID);
		startActivity(intent);
	}

	/**
	 * 探访商品
	 * @param id
	 * @param goodsName
	 * @param goodsPrice
	 */
	@JavascriptInterface
	public void buyVisitGoods(String id, String goodsName, String goodsPrice) {
		LogUtils.log("测试aaaaaaaaaaa");
		if (isLoggedOut()) {
			startLoginActivity();
		} else {
			Intent intent = new Intent(activity, BuyDoorActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("name", goodsName);
			intent.putExtra("price", goodsPrice);
			startActivity(intent);
		}
	}

	private void startLoginActivity() {
		startActivityForResult(new Intent(activity, LoginActivity.class), 1);
	}

	/*
	 * 购买物业商品
	 */
	@JavascriptInterface
	public void buyPropertyGoods(String id, String goodsName,
			String goodsPrice, String residueNum) {
		if (isLoggedOut()) {
			startLoginActivity();
		} else {
			// Any auth status other than "1" opens owner authentication with request 1 and skips
			// the purchase.
			if (!"1".equals(loadUserInfo(activity).getAuthStatus())) {
				intent = new Intent(activity,
						OwnerAauthenticationOneActivity.class);
				startActivityForResult(intent, 1);
				return;
			}
			Intent intent = new Intent(activity, BuyPropertyCommodityActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("name", goodsName);
			intent.putExtra("price", goodsPrice);
			intent.putExtra("surplus_num", residueNum);
			startActivity(intent);
		}
	}

	/**
	 * 服务维修
	 */
	private void handleServiceRequest() {
		// For 上门服务 with isRemote "1" the early return also skips the "call" check below, so no
		// button is added.
		if (!(StringUtils.isEmpty(title)) && title.equals("上门服务")) {
			if (!StringUtils.isEmpty(isRemote) && isRemote.equals("1")) {
				LogUtils.log(isRemote);
				return;
			}
			LogUtils.log("pushTypeID" + pushTypeId);
			setRightBtnText(getString(R.string.add_service));
			showRightBtn();
		}
		// A "call" flag adds the same service button for any title; onRightBtnClick then handles
		// it.
		if ("call".equals(flag)) {
			LogUtils.log("pushTypeID" + pushTypeId);
			setRightBtnText(getString(R.string.add_service));
			showRightBtn();
		}
	}

	/**
	 * 急救服务跳转
	 * 
	 * @param name
	 * @param phone
	 * @param price
	 * @param payType
	 * @param orderNum
	 * @param show
	 */
	@JavascriptInterface
	public void jouhupay(String name, String phone, String price, String payType,
			String orderNum, String show) {
		if (isLoggedOut()) {
			startLoginActivity();
		} else {
			Intent intent = new Intent(activity, BuyUltramanActivity.class);
			intent.putExtra("phone", phone);
			intent.putExtra("name", name);
			intent.putExtra("price", price);
			intent.putExtra("order_num", orderNum);
			intent.putExtra("pay_type", payType);
			intent.putExtra("show", show);
			startActivity(intent);
		}

	}

	// 判断网络是否可用
	@Override
	public boolean isNetworkAvailable(Context context) {
		// Returns false for a null context or when there is no active network.
		if (context != null) {
			NetworkInfo info = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();

			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}

	public void initViews() {
		// 网络监听
		if (!this.isNetworkAvailable(activity)) {
			LogUtils.log("网络不可以");
			// Offline loads only the asset page and leaves the current clients in place.
			webView.loadUrl("file:///android_asset/reload.html");
		} else {
			webView.loadUrl(url);// 加载
			// Online, every call reloads url and installs fresh client objects.
			webView.setWebViewClient(new WebInfoWebViewClient(this));
			webView.setWebChromeClient(new WebInfoChromeClient(this));
		}

	}

	@Override
	public void onPause() {
		// The current page reloads each time the fragment pauses.
		webView.reload();
		super.onPause();
	}

	/*
	 * 重置分享的user_id
	 */
	private String replaceUserIdParam(String url) {
		// Example: ".../user_id/7/city_id/3/token/t" becomes ".../baidulbs_id/7/city_id/3". The
		// patterns hold no regex metacharacters, so replaceAll matches them literally.
		String shareUrl = url.replaceAll("/user_id/", "/baidulbs_id/")
				.replaceAll("/user_uid/", "/baidulbs_id/")
				.replace("/token/" + GlobalConstants.token, "");
		LogUtils.logDetail("replace" + shareUrl);
		return shareUrl;
	}

	@JavascriptInterface
	public void buyPropertyFee(String order_num, double price, String payType) {
		// "1" pays by Alipay and "2" by WeChat, with payType plus the order number as the subject;
		// any other value does nothing.
		if ("1".equals(payType)) {
			String subject = payType + order_num;
			String url = "https://service.example/app/Jmobile/PropertyFeeAlipay/buy/user_id/"
					+ userUid
					+ "/order_number/"
					+ order_num
					+ "/token/"
					+ GlobalConstants.token + "/city_id/" + GlobalConstants.cityId;
			startAlipayOrder(price, subject, loadUserInfo(activity).getUserName(), url, activity);
		} else if ("2".equals(payType)) {
			// Stores the order with type "4" before WeChat pay starts.
			savePayInfo(order_num, "4", activity);
			String url = "https://service.example/app/Jmobile/PropertyFeeWeixin/buy/user_id/"
					+ userUid
					+ "/token/"
					+ GlobalConstants.token
					+ "/order_number/" + order_num;
			startWeChatPay(url, price, payType + order_num, activity);
		}
	}

	@JavascriptInterface
	public void showConfirmProperty(String msg) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle("提示");
		dialog.setMessage(msg);
		// Each button has its own listener; the dialog stays cancelable, so it can also close with
		// neither one running.
		dialog.setPositiveButton("立即查看",
				new PropertyFeeHistoryListener(this));
		dialog.setNegativeButton("稍后再说", new PropertyFeeLaterListener(this));
		dialog.show();
	}

	@JavascriptInterface
	public void jumpShopCart() {
		startActivity(new Intent(activity, ShoppingCarActivity.class));
	}
}
