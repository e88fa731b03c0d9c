/*
 * Hosts the community shop as a web page in a WebView with JavaScript and DOM storage on. Native
 * actions are exposed to the page under the name "jstojava". The page address carries the village,
 * token and user id, so loadPage is called again after a login started from the page. The
 * interface methods reach back into the fragment for the activity, the login request and the
 * WebView.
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
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.R;

/**
 * 商城: 小区商城的网页, 网页通过 jstojava 调用本地功能
 */
@SuppressLint("ValidFragment")
public class GoodsFragment extends BaseFragment {

	private WebView webView;
	// 等待框只在第一次加载时显示
	boolean loadingShown;

	public GoodsFragment() {
	}

	public GoodsFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.goods_layout, null);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(getString(R.string.tab_goods));
		webView = (WebView) getView().findViewById(R.id.goods_layout_web);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.addJavascriptInterface(new GoodsJsInterface(), "jstojava");
		webView.setWebViewClient(new GoodsWebViewClient(this));
		webView.setWebChromeClient(new GoodsWebChromeClient(this));
		loadPage();
	}

	/** 商城网页地址: 当前小区和用户 */
	String mallUrl() {
		// With no signed-in user the user_id segment is left empty rather than the text null, so
		// the path still ends in "/user_id/".
		return "http://shop.example/mall/index.php?s=/Jmobile/Goods/index/village_id/" + GlobalConstants.villageId
				+ "/token/" + GlobalConstants.token + "/user_id/" + (userUid == null ? "" : userUid);
	}

	void loadPage() {
		// When offline, the bundled reload page is shown instead of the shop.
		if (isNetworkAvailable(activity)) {
			webView.loadUrl(mallUrl());
		} else {
			webView.loadUrl("file:///android_asset/reload.html");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 登录后用户变了, 重新加载
		if (requestCode == 2014 && resultCode == Activity.RESULT_OK) {
			// 2014 matches the request code used by toLogin, so only a login started from the page
			// refreshes userUid and reloads the page with it.
			userUid = loadUserInfo(activity).getUserId();
			loadPage();
		}
	}

	/** 商城网页调用的本地方法 */
	class GoodsJsInterface {

		@JavascriptInterface
		public void showToastToWeb(String msg) {
			showToast(msg, activity);
		}

		@JavascriptInterface
		public void toLogin() {
			startActivityForResult(new Intent(activity, LoginActivity.class), 2014);
		}

		@JavascriptInterface
		public void toCall(String phone) {
			((BaseActivity) activity).callPhone(phone);
		}

		// 立即购买
		@JavascriptInterface
		public void buyGoods(String id, String name, String price, String surplusNum, String purchaseNum, String isPur) {
			// A logged-out user goes to login first; purchaseNum "0" together with isPur "1" means
			// the purchase limit is reached; otherwise the buy screen opens with all six page
			// values as extras.
			if (isLoggedOut()) {
				toLogin();
			} else if ("0".equals(purchaseNum) && "1".equals(isPur)) {
				showToast("亲，您购买的数量已达到限购数量了", activity);
			} else {
				Intent intent = new Intent(activity, BuyGoodsActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("name", name);
				intent.putExtra("price", price);
				intent.putExtra("surplus_num", surplusNum);
				intent.putExtra("purchase_num", purchaseNum);
				intent.putExtra("is_pur", isPur);
				startActivity(intent);
			}
		}

		// 网页要求关闭: 提示后退出
		@JavascriptInterface
		public void finishActivity(String msg) {
			// The dialog is not cancelable, so the page's message can only be left through the OK
			// button and GoodsExitDialogListener.
			new AlertDialog.Builder(activity).setTitle("提示").setMessage(msg)
					.setPositiveButton(getString(R.string.ok), new GoodsExitDialogListener(GoodsFragment.this))
					.setCancelable(false).create().show();
		}

		// 网页处理完, 重新加载
		@JavascriptInterface
		public void javascriptCallFinished() {
			// JavascriptInterface methods run off the main thread, so the reload is posted to the
			// WebView to run on the UI thread.
			webView.post(new GoodsReloadTask(GoodsFragment.this));
		}
	}
}
