/*
 * Shows a web page in a WebView and exposes this fragment's @JavascriptInterface methods to the
 * page as the jstojava object, so page scripts can open native screens, dial, log in, pay or close
 * the host activity. onActivityCreated builds the page URL from the host intent in initData, then
 * initWebView sets up the view, loads the page or the offline asset through initViews, and
 * installs clients that replace the ones initViews set. The loadPending flag links initViews to
 * onResume, so a start without network is retried once the network is back. Request codes 1 and
 * 2014 tie bridge launches back to onActivityResult, which either finishes the host or reloads the
 * page with client_id.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.utils.LogUtils;
import com.draroren.yishenghuo.utils.StringUtils;

/**
 * 展示网页，并向页面中的js提供调用Android方法的接口
 */
@SuppressLint("ValidFragment")
public class UltramanWebViewFragment extends BaseFragment {

	/** 用于展示web页面的view */
	public WebView webView;

	/**
	 * Page address built once by initData from the intent's url extra plus path segments; read by
	 * initViews, onResume and onActivityResult.
	 */
	String url;
	private String title;
	private String flag;
	private Intent intent;
	private String name;
	private String summary;
	private String defaultCode = "0";
	/**
	 * Set by initViews when the first load found no network; onResume clears it and loads url, so
	 * this delayed load happens at most once.
	 */
	boolean loadPending;
	private LinearLayout noDataLayout;

	// 刷新点击按钮
	private TextView reloadButton;

	public UltramanWebViewFragment() {

	}

	/**
	 * Stores the host activity that every bridge method uses for intents, toasts and finishing.
	 */
	public UltramanWebViewFragment(Activity activity) {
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

		// initData must run first because initViews, called from initWebView, loads the url it
		// builds.
		initData();
		initWebView();

		showLeftBtn();// 显示左边图标按钮
		setTitle(title);
	}

	/** 按钮点击事件 */
	@Override
	public void onLeftBtnClick() {
		// 在资讯首页时直接关闭，否则网页后退
		if (webView.getUrl().indexOf("Information/index") > 0) {
			activity.finish();
		} else {
			webView.goBack();
		}
	}

	@Override
	public void onRightBtnClick() {
		// 清空页面内容
		webView.loadData("", "text/html; charset=UTF-8", null);
		activity.finish();
	}

	/**
	 * 初始化WebView及其监听
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi", "NewApi",
			"JavascriptInterface" })
	private void initWebView() {
		// webView 绑定页面
		webView = (WebView) getView().findViewById(R.id.web_view);
		// 设置支持javascript
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		// This default chrome client is replaced, first by the one initViews sets and then by the
		// one assigned further down; only the last one assigned stays active.
		webView.setWebChromeClient(new WebChromeClient());

		noDataLayout = (LinearLayout) getView().findViewById(
				R.id.webView_layout_no_data);
		reloadButton = (TextView) getView().findViewById(R.id.reload);

		LogUtils.debug(logTag, "SDK:" + Build.VERSION.SDK_INT);
		// setLayerType exists only from API 11, one above GINGERBREAD_MR1, so older devices skip
		// the software layer.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			// 使用软件绘制层
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, new Paint());
		}
		// Exposes every @JavascriptInterface method of this fragment to page scripts under the
		// name jstojava, e.g. jstojava.toCall(phone); on API 17 and up only annotated methods can
		// be reached.
		webView.addJavascriptInterface(this, "jstojava");// 这个是为了支持javascript调用Android中方法的

		// Loads the first page or the offline asset before the clients below are set, so the
		// WebViewClient and WebChromeClient it installs are replaced as soon as it returns.
		initViews();

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Turns automatic image loading back on whenever a page finishes, in case it had
				// been switched off.
				if (!webView.getSettings().getLoadsImagesAutomatically()) {
					webView.getSettings().setLoadsImagesAutomatically(true);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 其他网站的链接交给系统浏览器, 不在带jstojava接口的页面中加载
				return openOutside(url);
			}

			@Override
			public void onReceivedSslError(WebView view,
					android.webkit.SslErrorHandler handler,
					android.net.http.SslError error) {
				// Every SSL error cancels the load, so a page with a certificate error is never
				// shown.
				handler.cancel();
			}

			/*
			 * loadewb加载出错时
			 */
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				LogUtils.log(logTag, "--------" + errorCode + ",msg" + description
						+ ",fail" + failingUrl);
				// 加载网页错误时，采用本地页面显示，加载本地Html页面
				webView.loadUrl("file:///android_asset/reload.html");
				// The reload button is bound again on each load failure, replacing the listener
				// set at the end of initWebView; it picks goBack or reload from the last 15
				// characters of the current URL.
				reloadButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 对本地进行测试
						String text = webView.getUrl()
								.substring(webView.getUrl().length() - 15);
						LogUtils
								.print("===========webview"
										+ webView.getUrl()
										+ "========================"
										+ webView.getOriginalUrl(), text);
						LogUtils.print(logTag, text);
						if ("reload.html".equals(text)) {
							webView.goBack();
						} else {
							webView.reload();
						}

					}
				});
			}

		});

		// Each hook below only shows a toast naming the feature; the JS dialog hooks then fall
		// back to the default WebChromeClient handling.
		webView.setWebChromeClient(new WebChromeClient() {

			// Android 3.0+
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType) {
				// Only shows a toast; uploadMsg is never called back, so a file request from the
				// page gets no file.
				Toast.makeText(activity, "不支持openFileChooser",
						Toast.LENGTH_SHORT).show();

			}

			// Android 3.0+
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				Toast.makeText(activity, "不支持openFileChooser",
						Toast.LENGTH_SHORT).show();
			}

			// Android 4.1+
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				Toast.makeText(activity, "不支持openFileChooser",
						Toast.LENGTH_SHORT).show();
			}

			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				Toast.makeText(activity, "不支持onJsAlert", Toast.LENGTH_SHORT)
						.show();
				return super.onJsAlert(view, url, message, result);
			}

			public boolean onJsTimeout() {
				Toast.makeText(activity, "不支持onJsTimeout", Toast.LENGTH_SHORT)
						.show();
				return super.onJsTimeout();
			}

			public boolean onJsBeforeUnload(WebView view, String url,
					String message, JsResult result) {
				Toast.makeText(activity, "不支持onJsBeforeUnload",
						Toast.LENGTH_SHORT).show();
				return super.onJsBeforeUnload(view, url, message, result);
			}

			public void onConsoleMessage(String message, int lineNumber,
					String sourceID) {
				Toast.makeText(activity, "不支持onConsoleMessage",
						Toast.LENGTH_SHORT).show();
			}

		});

		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String downloadUrl, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {

				// Download links are handed to the system as ACTION_VIEW, so another app handles
				// the file instead of this WebView.
				Uri uri = Uri.parse(downloadUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);

				activity.startActivity(intent);

			}
		});
		// Default reload action for the bundled reload page; onReceivedError binds a different
		// listener after a failure.
		reloadButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// 只在起始页因无网络还没加载时加载, 不丢掉已打开的页面和上面设置的WebViewClient
		if (loadPending && isNetworkAvailable(activity)) {
			// Cleared before loading so a later resume does not load url again.
			loadPending = false;
			webView.loadUrl(url);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 comes from toActivity, toActivityForResult and startLogin; a result of 1 is
		// passed on, as this host also returns 1 and finishes, so a chain of such screens closes
		// one after another.
		if (requestCode == 1 && resultCode == 1) {
			Intent intent = new Intent(activity, WebInfoActivity.class);
			activity.setResult(1, intent);
			activity.finish();
		}
		// Code 2014 comes from toLogin and showPosition; with result 1 the page loads again with
		// client_id added, e.g. a url ending /token/t and userUid 42 gives
		// .../token/t/client_id/42.
		if (requestCode == 2014 && resultCode == 1) {
			webView.loadUrl(url + "/client_id/" + userUid);
		}
	}

	/**
	 * 城乡互帮，活动类型增值,跳转
	 * 
	 * @param id
	 */
	@JavascriptInterface
	public void writeShippingInfo(String name, String price, String id) {
		LogUtils.log(logTag, "flag--------->" + flag);
		// Started without a result, so onActivityResult is not involved; is_change is 1 here and 2
		// in writeShippingInfoAgain, which also sends addr_id.
		Intent intent = new Intent(activity, WelfareAddressListActivty.class);
		intent.putExtra("name", name);
		intent.putExtra("price", price);
		intent.putExtra("id", id);
		intent.putExtra("is_change", "1");
		startActivity(intent);
	}

	/**
	 * 问题需要“填写物流信息”结束的时候，你需要执行 javascriptCallFinished 激活此WEBVIEW
	 */
	@JavascriptInterface
	public void javascriptCallFinished() {
		LogUtils.log(logTag, "flag--------->" + flag);
		// Bridge methods run on a WebView background thread, so the script call is posted to the
		// view's UI thread before loadUrl runs it.
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:JSLoadFinish()");
			}
		});
	}

	/**
	 * 城乡互帮，活动类型增值,重新跳转
	 * 
	 * @param id
	 */
	@JavascriptInterface
	public void writeShippingInfoAgain(String name, String price, String id,
			String addId) {
		LogUtils.log(logTag, "flag--------->" + flag);
		Intent intent = new Intent(activity, WelfareAddressListActivty.class);
		LogUtils.print("id=======1===", id);
		LogUtils.print("id=====2=====", addId);
		LogUtils.print("id=3====2=====", addId);
		intent.putExtra("name", name);
		intent.putExtra("price", price);
		intent.putExtra("id", id);
		intent.putExtra("addr_id", addId);
		intent.putExtra("is_change", "2");
		startActivity(intent);
	}

	/**
	 * 城乡互帮，活动类型投诉,跳转
	 * 
	 * @param id
	 */
	@JavascriptInterface
	public void writeActivityComplain(String id) {
		LogUtils.log(logTag, "flag--------->" + flag);
		Intent intent = new Intent(activity, WelfareTousuActivity.class);
		intent.putExtra("id", id);
		// Request code 2 has no branch in onActivityResult, so whatever the complaint or comment
		// screen returns is ignored.
		startActivityForResult(intent, 2);
	}

	/**
	 * 城乡互帮，活动类型评论
	 * 
	 * @param id
	 */
	@JavascriptInterface
	public void writeActivityComment(String id) {
		LogUtils.log(logTag, "flag--------->" + flag);
		Intent intent = new Intent(activity, WelfareCommentActivity.class);
		intent.putExtra("id", id);
		startActivityForResult(intent, 2);
	}

	/**
	 * 手机端跳转
	 * 
	 * @param url
	 *            普通跳转页面的url
	 * @param title
	 *            普通跳转页面的title
	 * @param flag
	 *            fragment 的flag
	 */
	@JavascriptInterface
	public void toActivity(String url, String title, String flag) {
		// Here flag is the parameter, which hides the field; the page picks an overload by
		// argument count, and request code 1 lets a result of 1 finish this host too.
		LogUtils.log(logTag, "flag--------->" + flag);
		Intent intent = new Intent(activity, WebInfoActivity.class);
		intent.putExtra("url", url);
		LogUtils.log("测试" + url);
		intent.putExtra("title", title);
		intent.putExtra("flag", flag);
		startActivityForResult(intent, 1);
	}

	/**
	 * 手机端跳转
	 * 
	 * @param url
	 *            普通跳转页面的url
	 * @param title
	 *            普通跳转页面的title
	 * @param name
	 *            ,所点击商家的名字
	 * @param summary
	 *            ，所点击商家的宣传语
	 * @param flag
	 *            fragment 的flag
	 */
	@JavascriptInterface
	public void toActivity(String url, String title, String name,
			String summary, String flag) {
		LogUtils.log(logTag, "flag--------->" + flag);
		// The five-argument form opens WebViewActivity instead of WebInfoActivity and also passes
		// the merchant name and summary.
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", url);
		LogUtils.log("测试" + url);
		intent.putExtra("title", title);
		intent.putExtra("name", name);
		intent.putExtra("summary", summary);
		intent.putExtra("flag", flag);
		startActivityForResult(intent, 1);
	}

	/**
	 * 手机端跳转
	 * 
	 * @param url
	 *            普通跳转页面的url
	 * @param title
	 *            普通跳转页面的title
	 */
	@JavascriptInterface
	public void toActivity(String url, String title) {
		// Unlike toActivityForResult(url, title), this form expects no result, so nothing the
		// opened screen returns can close this host.
		Intent intent = new Intent(activity, WebInfoActivity.class);
		intent.putExtra("url", url);
		LogUtils.log("测试" + url);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	/**
	 * 手机端跳转
	 * 
	 * @param url
	 *            普通跳转页面的url
	 * @param title
	 *            普通跳转页面的title
	 * @param flag
	 *            fragment 的flag
	 */
	@JavascriptInterface
	public void toActivityForResult(String url, String title, String flag) {
		LogUtils.log(logTag, "flag--------->" + flag);
		Intent intent = new Intent(activity, WebInfoActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("flag", flag);
		startActivityForResult(intent, 1);
	}

	/**
	 * 手机端跳转
	 * 
	 * @param url
	 *            普通跳转页面的url
	 * @param title
	 *            普通跳转页面的title
	 */
	@JavascriptInterface
	public void toActivityForResult(String url, String title) {
		Intent intent = new Intent(activity, WebInfoActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		startActivityForResult(intent, 1);
	}

	private void initData() {
		intent = getActivity().getIntent();
		title = intent.getStringExtra("title");
		// Two titles keep the url extra as it is; one title adds client_id, all others user_id,
		// each followed by city_id and token, e.g. url a, uid 7, city 3, token t gives
		// a/user_id/7/city_id/3/token/t.
		if ("曼扣".equals(title) || "智能手表".equals(title)) {
			url = intent.getStringExtra("url");
		} else {
			if ("澳特曼汽车人".equals(title)) {
				url = intent.getStringExtra("url")
						+ "/client_id/" + userUid + "/city_id/"
						+ GlobalConstants.cityId + "/token/" + GlobalConstants.token;
			} else {
				url = intent.getStringExtra("url")
						+ "/user_id/" + userUid + "/city_id/"
						+ GlobalConstants.cityId + "/token/" + GlobalConstants.token;
			}
		}
		Log.i(logTag, "url------->" + intent.getStringExtra("url"));
		flag = intent.getStringExtra("flag");
		Log.i(logTag, "flag------2->" + flag);
		name = intent.getStringExtra("name");
		summary = intent.getStringExtra("summary");
	}

	/**
	 * jsbridge使用方法 当点击按钮时，调用js代码
	 * 
	 * // 调用手机拨打电话, 传递的值phone var phone = phone.value;
	 * jstojava.toCall(phone);
	 * 
	 * // 页面跳转；uri--跳转地址；title--页面标题 function toWelfareInfo(uri, title) { var
	 * title = title; var uri = uri; jstojava.toActivity(uri,title); }
	 */

	/**
	 * 调用手机拨打的方法
	 * 
	 * @param phone
	 */
	@JavascriptInterface
	public void toCall(String phone) {
		// An empty number only shows a toast; otherwise the host must be a BaseActivity, as the
		// cast throws ClassCastException for any other type.
		if (!StringUtils.isEmpty(phone)) {
			((BaseActivity) activity).callPhone(phone);
		} else {
			Toast.makeText(activity, "亲！没有号码", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 结束按钮所在的Activity
	 * 
	 * @param message
	 */
	@JavascriptInterface
	public void finishActivity(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				});

		// Back presses and outside taps do nothing, so only OK, which finishes the host, can close
		// the dialog.
		builder.setCancelable(false);
		builder.create().show();
	}

	/**
	 * 跳转 到登录界面
	 */
	@JavascriptInterface
	public void toLogin() {
		Intent intent = new Intent(activity, LoginActivity.class);
		// Code 2014 makes a login result of 1 reload the page with client_id in onActivityResult.
		startActivityForResult(intent, 2014);
	}

	/**
	 * 当点击领取优惠券按钮时，让显示充值红包界面
	 * 
	 * @param couponId
	 *            优惠券id
	 * @param couponPrice
	 *            优惠券原价
	 * @param redPrice
	 *            现价
	 * @param redBagNum
	 *            领取张数
	 * 
	 * @param title
	 *            优惠券标题
	 */
	@JavascriptInterface
	public void fetchcoupon(String couponId, String couponPrice,
			String redPrice, String redBagNum, String title) {

		// Logged-out users get LoginActivity with no result expected, so the coupon screen is not
		// opened after logging in.
		if (StringUtils.isEmpty(userUid)) {
			startActivity(new Intent(activity, LoginActivity.class));
		} else {
			Intent intent = new Intent(activity, WebInfoActivity.class);
			intent.putExtra("coupon_id", couponId);
			intent.putExtra("url", "http://service.example/app/index.php?s=/Jmobile/Coupon/detail/coupon_id/" + couponId);
			// Price and count are parsed here, so non-numeric text throws NumberFormatException
			// out of the bridge call before any screen starts.
			intent.putExtra("coupon_price", Double.parseDouble(couponPrice));
			intent.putExtra("red_price", Double.parseDouble(redPrice));
			intent.putExtra("red_bag_num", Integer.parseInt(redBagNum));
			intent.putExtra("title", title);
			startActivity(intent);
		}
	}

	/**
	 * 显示商家地址
	 * 
	 * @param positionName
	 *            显示名字
	 * @param lat
	 *            位置的纬度
	 * @param lng
	 *            位置的经度
	 */
	@JavascriptInterface
	public void showPosition(String positionName, String lat, String lng) {
		// lat and lng must be numeric text such as 31.2; a blank or malformed value throws
		// NumberFormatException before the map screen opens.
		double latitude = Double.parseDouble(lat);
		double longitude = Double.parseDouble(lng);
		Intent intent = new Intent(activity, PositionMapviewActivity.class);
		intent.putExtra("position_name", positionName);
		intent.putExtra("lat", latitude);
		intent.putExtra("lng", longitude);
		// Shares request code 2014 with toLogin, so a result of 1 from the map screen also reloads
		// the page.
		startActivityForResult(intent, 2014);
	}

	/**
	 * 当点击提示，通过showToast来显示信息
	 * 
	 * @param msg
	 *            显示的信息
	 */
	@JavascriptInterface
	public void showToastToWeb(String msg) {
		showToast(msg, activity);
	}

	/**
	 * 跳转到购买商品
	 * 
	 * @param id
	 *            商品的id
	 * @param name
	 *            商品的名字
	 * @param price
	 *            商品的价格
	 * @param surplusNum
	 *            商品剩余的数量
	 */
	@JavascriptInterface
	public void buyGoods(String id, String name, String price, String surplusNum) {
		// Logged-out users go through startLogin with code 1; a login result of 1 then reaches the
		// code-1 branch of onActivityResult and finishes this host.
		if (isLoggedOut()) {
			startLogin();
		} else {
			Intent intent = new Intent(activity, BuyGoodsActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("name", name);
			intent.putExtra("price", price);
			intent.putExtra("surplus_num", surplusNum);
			startActivity(intent);
		}
	}

	/**
	 * 跳转到领取资格页面
	 * 
	 * @param price
	 *            商品价格
	 * @param name
	 *            商品名字
	 * @param id
	 *            商品id
	 */
	@JavascriptInterface
	public void receiveAward(String price, String name, String id) {
		// No login check here, unlike buyGoods and buyVisitGoods.
		Intent intent = new Intent(activity, GetWelfareActivity.class);
		intent.putExtra("goodsPrice", price);
		intent.putExtra("goodsName", name);
		intent.putExtra("goodsID", id);

		startActivity(intent);
	}

	/**
	 * 购买上门服务的商品
	 * 
	 * @param id
	 *            商品id
	 * @param name
	 *            商品名字
	 * @param price
	 *            商品价格
	 */
	@JavascriptInterface
	public void buyVisitGoods(String id, String name, String price) {
		if (isLoggedOut()) {
			startLogin();
		} else {
			Intent intent = new Intent(activity, BuyDoorActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("name", name);
			intent.putExtra("price", price);
			startActivity(intent);
		}
	}

	/**
	 * 跳转到视频页面
	 * 
	 * @param url
	 *            获取的视频链接
	 */
	@JavascriptInterface
	public void toVideo(String url) {
		Intent intent = new Intent(activity, VideoWebView.class);
		intent.putExtra("url", url);
		startActivity(intent); 
	}

	/**
	 * 跳转登陆 界面
	 */
	private void startLogin() {
		Intent intent = new Intent(activity, LoginActivity.class);
		startActivityForResult(intent, 1);
	}

	/**
	 * 支付界面
	 * 
	 * @param name
	 *            商品名字
	 * @param phone
	 *            商品电话
	 * @param price
	 *            商品价格
	 * @param pay_style
	 *            支付方式
	 * @param order_num
	 *            订单号
	 * @param show
	 *            区别是否是商品
	 */
	@JavascriptInterface
	public void jouhupay(String name, String phone, String price,
			String pay_style, String order_num, String show) {
		if (isLoggedOut()) {
			startLogin();
		} else {
			Intent intent = new Intent(activity, BuyUltramanActivity.class);
			intent.putExtra("phone", phone);
			intent.putExtra("name", name);
			intent.putExtra("price", price);
			intent.putExtra("order_num", order_num);
			// pay_style is sent under the key pay_type.
			intent.putExtra("pay_type", pay_style);
			intent.putExtra("show", show);
			startActivity(intent);
		}
	}

	@Override
	public boolean isNetworkAvailable(Context context) {
		boolean isAvailable = false;
		// A null context or no active network both give false; otherwise the active network's
		// isAvailable decides.
		if (context != null) {
			ConnectivityManager cmgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ninfo = cmgr.getActiveNetworkInfo();
			if (ninfo != null) {
				isAvailable = ninfo.isAvailable();
			}
		}
		return isAvailable;
	}

	// 有网络时加载页面，否则加载本地重新加载页面
	public void initViews() {
		// Offline, the bundled reload page is shown and loadPending is set for onResume; online,
		// url is loaded and a client that swaps failures for the 404 asset is installed.
		if (!isNetworkAvailable(activity)) {
			LogUtils.log("网络不可以");
			loadPending = true;
			webView.loadUrl("file:///android_asset/reload.html");
		} else {
			webView.loadUrl(url);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// 加载网页错误时，采用本地页面显示，加载本地Html页面
					webView.loadUrl("file:///android_asset/404.html");
				}
			});
			webView.setWebChromeClient(new WebChromeClient() {
			});

		}

	}

	@Override
	public void onPause() {
		// Reloads the current page on every pause, before the base class pause runs.
		webView.reload();
		super.onPause();
	}

}
