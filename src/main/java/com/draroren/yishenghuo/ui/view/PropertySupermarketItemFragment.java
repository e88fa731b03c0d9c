/*
 * Shows one supermarket category as a web page inside a pager and exposes a JavaScript bridge
 * named "jstojava" through which the page drives native screens. The WebView is set up lazily:
 * pendingLoad stays true until the page first becomes visible, through setUserVisibleHint or
 * onResume, and only then are the settings, bridge and clients installed and the URL loaded.
 * Bridge methods open login, owner-authentication, purchase, cart and web-view screens. Their
 * request codes (1, 2014, 2016) are matched in onActivityResult, which either reloads the page or
 * finishes the host.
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
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.utils.LogUtils;
import com.draroren.yishenghuo.utils.StringUtils;

import java.io.File;

/**
 * 物业生活超市
 */
@SuppressLint("ValidFragment")
public class PropertySupermarketItemFragment extends BaseFragment {

    /**
     * Static, so it is shared by all instances. While it is true, any item fragment that resumes
     * finishes its host activity.
     */
    public static boolean shouldFinish;

    private WebView webView;
    private String url;

    /**
     * Set to true in onCreateView, so a newly created view is set up again on its next visible
     * moment. Cleared on the first start.
     */
    private boolean pendingLoad;
    boolean loaded;


    public PropertySupermarketItemFragment(){

    }
    public PropertySupermarketItemFragment(Activity activity) {
        this.activity=activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pendingLoad = true;
        Bundle bundle = getArguments();
        // With no arguments the URL is empty. Otherwise it is the category list URL the parent
        // stored under "text".
        url = bundle != null ? bundle.getString("text") : "";
        return inflater.inflate(R.layout.property_supermarket_layout_item, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webView = (WebView) getView().findViewById(R.id.property_supermarket_layout_item_web);
    }

    private void startWebView(){
        initWebView();
    }

    /**
     * Settings and the bridge are installed before loadPage so that scripts on the loaded page can
     * call the bridge methods. When online, loadPage installs SupermarketCacheChromeClient, but
     * the next line replaces it, so SupermarketChromeClient is the one in effect.
     */
    @SuppressLint({ "SetJavaScriptEnabled", "InlinedApi", "NewApi" })
    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        LogUtils.debug(logTag, "SDK:" + Build.VERSION.SDK_INT);
        // LAYER_TYPE_SOFTWARE exists from API 11 onward, so the call is skipped on older
        // platforms.
        if(Build.VERSION.SDK_INT>10){
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, new Paint());
        }
        webView.addJavascriptInterface(this, "jstojava");

        loadPage();
        webView.setWebChromeClient(new SupermarketChromeClient(this));
        webView.setDownloadListener(new ItemDownloadListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the page currently shown in the pager starts and reloads its WebView when the
        // fragment resumes.
        if(getUserVisibleHint()){
            loadPendingUrl();
            loadPage();
        }
        if(shouldFinish){
            getActivity().finish();
        }
    }

    private void loadPendingUrl() {
        if(pendingLoad) {
            pendingLoad = false;
            startWebView();
        }
    }


    /**
     * The pager calls this when a page becomes current, which is what triggers the lazy first load
     * of a swiped-to category.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            loadPendingUrl();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.log(logTag,"执行了");
        // Request 1 (web view, login or owner authentication) returning 1 passes result 1 to the
        // host's caller and closes it.
        if(requestCode==1 && resultCode==1){
            Intent intent = new Intent(activity, WebViewActivity.class);
            activity.setResult(1, intent);
            activity.finish();
        }

        // Request 2014 comes from toLogin. Result 1 reloads with the user id appended as
        // client_id. RESULT_OK permanently adds a user_id segment to url, so later loads keep it.
        if(requestCode==2014 && resultCode==1){
            webView.loadUrl(url + "/client_id/" + userUid);
        }

        if(requestCode==2014 && resultCode== Activity.RESULT_OK){
            url = url + "/user_id/" + loadUserInfo(activity).getUserId();
            webView.loadUrl(url);
            loadPage();
        }

        // Request 2016 comes from jumpShopCart. Returning RESULT_OK closes the host.
        if(requestCode == 2016){
            if(resultCode == Activity.RESULT_OK){
                LogUtils.log(logTag,"********2016*********");
                getActivity().finish();
            }
        }
    }


    /**
     * 判断网络是否可用
     */
    @Override
    public boolean isNetworkAvailable(Context context) {
        // Returns false when the context is null or no network is active. Otherwise it reports
        // whether the active network is available.
        if (null != context) {
            NetworkInfo netWorkInfo = ((ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (null != netWorkInfo)
                return netWorkInfo.isAvailable();
        }
        return false;
    }

    @JavascriptInterface
    public void showToastToWeb(String message) {
        showToast(message, activity);
    }

    /**
     * The dialog cannot be cancelled. Its only button hands control to SupermarketExitListener.
     */
    @JavascriptInterface
    public void finishActivity(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("提示");
        dialog.setMessage(message);
        dialog.setPositiveButton(getString(R.string.ok), new SupermarketExitListener(this));
        dialog.setCancelable(false);
        dialog.create().show();
    }

    @JavascriptInterface
    public void toCall(String phone) {
        if (!StringUtils.isEmpty(phone)) {
            ((BaseActivity)activity).callPhone(phone);
        } else {
            Toast.makeText(activity, "亲！没有号码", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Started with request code 1, so a result of 1 from WebViewActivity closes the host through
     * onActivityResult.
     */
    @JavascriptInterface
    public void toActivity(String url,String title, String name, String summary, String pinFlag) {
        LogUtils.log(logTag,"flag--------->" + pinFlag);
        Intent web = new Intent(activity, WebViewActivity.class);
        web.putExtra("url", url);
        LogUtils.log("测试" + url);
        LogUtils.log("toActivity" + url + title + name + summary);
        web.putExtra("title", title);
        web.putExtra("name", name);
        web.putExtra("summary", summary);
        web.putExtra("flag", pinFlag);
        startActivityForResult(web, 1);
    }

    /**
     * A logged-out user is sent to login with request 1. A logged-in user whose owner auth state
     * is not "1" is sent to owner authentication with request 1. Only authenticated owners reach
     * the purchase screen, which receives the page's strings unchanged.
     */
    @JavascriptInterface
    public void buyPropertyGoods(String goodId, String name, String price, String number){
        if(isLoggedOut()){
            goToLogin();
        }else{
            if(! ("1".equals(loadUserInfo(activity).getOwnerAuthState())) ){
                loginIntent = new Intent(activity, OwnerAauthenticationOneActivity.class);
                startActivityForResult(loginIntent, 1);
                return;
            }
            Intent orderDetail = new Intent(activity, BuyPropertyCommodityActivity.class);
            orderDetail.putExtra("id",goodId);
            orderDetail.putExtra("name", name);
            orderDetail.putExtra("price", price);
            orderDetail.putExtra("surplus_num",number);
            startActivity(orderDetail);
        }
    }

    private Intent loginIntent;
    private void goToLogin(){
        startActivityForResult(new Intent(activity,LoginActivity.class), 1);
    }

    /**
     * This overload uses startActivity, so no result comes back. The other overloads use request
     * code 1.
     */
    @JavascriptInterface
    public void toActivity(String url,String title) {
        Intent web = new Intent(activity, WebViewActivity.class);
        web.putExtra("url", url);
        LogUtils.log("测试" + url);
        web.putExtra("title", title);
        startActivity(web);
    }

    @JavascriptInterface
    public void toActivityForResult(String url, String title, String flag) {
        LogUtils.log(logTag,"flag--------->" + flag);
        Intent web = new Intent(activity, WebViewActivity.class);
        web.putExtra("url", url);
        web.putExtra("title", title);
        web.putExtra("flag", flag);
        startActivityForResult(web, 1);
    }

    @JavascriptInterface
    public void toActivity(String url, String title, String flag) {
        LogUtils.log(logTag,"flag--------->" + flag);
        Intent web = new Intent(activity, WebViewActivity.class);
        web.putExtra("url", url);
        LogUtils.log("测试" + url);
        web.putExtra("title", title);
        web.putExtra("flag", flag);
        startActivityForResult(web, 1);
    }

    @JavascriptInterface
    public void toActivityForResult(String url, String title) {
        Intent web = new Intent(activity, WebViewActivity.class);
        web.putExtra("url", url);
        web.putExtra("title", title);
        startActivityForResult(web, 1);
    }

    @JavascriptInterface
    public void jumpShopCart(){
        Intent shoppingCar = new Intent(getActivity(),ShoppingCarActivity.class);
        shoppingCar.putExtra("from","info");
        startActivityForResult(shoppingCar,2016);
    }

    /**
     * Bridge calls arrive off the UI thread, so the refresh is posted to the WebView to run on its
     * thread.
     */
    @JavascriptInterface
    public void javascriptCallFinished(){
        webView.post(new SupermarketRefreshTask(this));
    }

    @JavascriptInterface
    public void toLogin() {
        Intent loginIntent = new Intent(activity, LoginActivity.class);
        startActivityForResult(loginIntent, 2014);
    }

    /**
     * With no active network, the bundled reload page is shown and the clients are left as they
     * are. Otherwise url is loaded and the supermarket WebView and chrome clients are installed.
     */
    public void loadPage() {
        if (!isNetworkAvailable(activity)) {
            LogUtils.log("网络不可以");
            webView.loadUrl("file:///android_asset/reload.html");
        } else {
            webView.loadUrl(url);
            webView.setWebViewClient(new SupermarketWebViewClient(this));
            webView.setWebChromeClient(new SupermarketCacheChromeClient(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also clears the disk cache. destroy comes last because the WebView cannot
        // be used after it.
        webView.clearCache(true);
        webView.removeAllViews();
        webView.clearHistory();
        webView.destroy();
    }

    /**
     * Recursively deletes files older than timestamp, removing a folder's contents before the
     * folder, and counts successful deletions. An exception ends the walk at that level.
     */
    int deleteExpiredFiles(File dir, long timestamp){
        int totalCount = 0;
        if(null != dir && dir.isDirectory()){
            try{
                for(File child : dir.listFiles()){
                    if(child.isDirectory()){
                        totalCount += deleteExpiredFiles(child, timestamp);
                    }
                    if(child.lastModified() < timestamp && child.delete()){
                        totalCount++;
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return totalCount;
    }
}
