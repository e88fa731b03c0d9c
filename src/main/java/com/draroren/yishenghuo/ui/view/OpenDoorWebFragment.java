/*
 * Shows a web page inside a WebView and lets that page drive the app through methods exposed to
 * JavaScript as "jstojava". The URL comes from the hosting activity's intent. loadPage swaps in a
 * local retry page when the network is down. Pages open other screens with request code 1, whose
 * result finishes this screen. A login started with request code 2014 reloads the page with the
 * user id appended.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.utils.LogUtils;
import com.draroren.yishenghuo.utils.StringUtils;

/**
 * 动态网页显示
 */
@SuppressLint("ValidFragment")
public class OpenDoorWebFragment extends BaseFragment
{
	private Intent intent;
	private String title;
	private String url;
	private WebView webView;
	boolean loaded;
	
	public OpenDoorWebFragment()
	{
		
	}
	
	public OpenDoorWebFragment(Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.opendoor_web_layout,null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		loadArguments();
		// Must run after loadArguments, because loadPage reads the url field.
		setupWebView();
		
	}
	
	
	@SuppressLint({"SetJavaScriptEnabled" ,"InlinedApi", "NewApi"})
	private void setupWebView()
	{
		webView = (WebView) getView().findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(false);

		LogUtils.debug(logTag, "SDK:" + Build.VERSION.SDK_INT);
		// Pages render with a software layer on any API level above GINGERBREAD_MR1.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
		{
			// 关闭硬件加速
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, new Paint());
		}
		// 供网页调用的接口
		webView.addJavascriptInterface(this, "jstojava");
		
		// When online, loadPage installs its own clients, and the two lines below then replace
		// them. A later loadPage from onResume installs its clients again.
		loadPage();
		// 加入监听的方式我用的是webview和WebChromeClient 这样可以获取title
		webView.setWebViewClient(new OpenDoorWebViewClient(this));
		webView.setWebChromeClient(new WebProgressChromeClient(this));
	 
		webView.setDownloadListener(new DownloadClient(this));
	}
	
	/**
	 * 刷新页面
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		// Also runs right after onActivityCreated, so the page loads a second time on first
		// display and again on every return.
		loadPage();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A child page opened with request code 1 that returns result 1 passes result 1 on to this
		// activity's caller and closes this screen.
		if (requestCode == 1 && resultCode == 1)
		{
			Intent intent = new Intent(activity,WebInfoActivity.class);
			activity.setResult(1, intent);
			activity.finish();
		}
		// 登录返回后带上用户id重新加载
		if (requestCode == 2014 && resultCode == Activity.RESULT_OK)
		{
			// Appends to the stored url, so onResume's loadPage also uses it. For example, "a"
			// with user 42 becomes "a/client_id/42"; a second login appends again.
			url = url + "/client_id/" + loadUserInfo(activity).getUserId();
			webView.loadUrl(url);
		}
	}
	
	@JavascriptInterface
	public void toActivity(final String url, String title, String flag)
	{
		LogUtils.info(logTag, "flag--------->" + flag);
		Intent intent = new Intent(activity,WebInfoActivity.class);
		intent.putExtra("url", url);
		LogUtils.info("测试"+url);
		intent.putExtra("title", title);
		intent.putExtra("flag", flag);
		startActivityForResult(intent,1);
	}
	
	/**
	 * @param name
	 *            分享的名字，summary 分享的介绍
	 */
	@JavascriptInterface
	public void toActivity(final String url, String title, String name, String summary, String flag)
	{
		LogUtils.info(logTag, "flag--------->" + flag);
		Intent intent = new Intent(activity,WebViewActivity.class);
		intent.putExtra("url", url);
		LogUtils.info("测试"+url);
		intent.putExtra("title", title);
		intent.putExtra("name", name);
		intent.putExtra("summary", summary);
		intent.putExtra("flag", flag);
		startActivityForResult(intent,1);
	}
	
	/**
	 * 信息网页介绍
	 */
	@JavascriptInterface
	public void toActivity(final String url, String title)
	{
		Intent intent = new Intent(activity,WebInfoActivity.class);
		intent.putExtra("url", url);
		LogUtils.info("测试"+url);
		intent.putExtra("title", title);
		startActivity(intent);
	}
	
	/**
	 * 信息网页介绍
	 */
	@JavascriptInterface
	public void toActivityForResult(final String url, String title, String flag)
	{
		LogUtils.info(logTag, "flag--------->" + flag);
		Intent intent = new Intent(activity,WebInfoActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("flag", flag);
		startActivityForResult(intent,1);
	}
	
	/**
	 * 信息网页介绍
	 */
	@JavascriptInterface
	public void toActivityForResult(final String url, String title)
	{
		Intent intent = new Intent(activity,WebInfoActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		startActivityForResult(intent,1);
	}
	
	private void loadArguments()
	{
		intent = getActivity().getIntent();
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
	}
	
	@JavascriptInterface
	public void toCall(String phoneNumber)
	{
		// An empty number shows a toast instead of a call.
		if (!StringUtils.isEmpty(phoneNumber))
			((BaseActivity)activity).callPhone(phoneNumber);
		else
			Toast.makeText(activity, "亲！没有号码", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 确认,并关闭当前界面
	 */
	@JavascriptInterface
	public void toConfirm()
	{
		activity.finish();
	}
	
	/**
	 * 登录
	 */
	@JavascriptInterface
	public void toLogin()
	{
		// Request code 2014 is the one onActivityResult checks before reloading with the user id.
		startActivityForResult(new Intent(activity, LoginActivity.class),2014);
	}

	@JavascriptInterface
	 public void showToastToWeb(String toast) {
		showToast(toast, activity);
	   }
	/**
	   * 加载网页，无网络时加载本地重试页
	   */
	  public void loadPage() {
		  if(!isNetworkAvailable(activity)){
				 LogUtils.info("网络不可以");
				 // Offline, the bundled reload page is shown and url is left as it was.
				 webView.loadUrl("file:///android_asset/reload.html");
			}else{
				 webView.loadUrl(url);

				// 加入监听的方式我用的是webview和WebChromeClient 这样可以获取title
				  webView.setWebViewClient(new OpenDoorWebErrorViewClient(this));
				  webView.setWebChromeClient(new WebProgressLogClient(this));
			}
	    
	  }
	  
	    @JavascriptInterface
	    public void javascriptCallFinished() {
	      // JavaScript interface methods run off the UI thread, so the work is posted to the
	      // WebView's thread.
	      webView.post(new FragmentLoadRunnable(this));
	    }
	
}
