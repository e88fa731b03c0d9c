/*
 * Shows a share screen with a single button. The button hands a fixed title, description, logo
 * image URL, download-page URL and the app name to ShareSdkTools.shareBasic, together with the
 * stored activity. The button is looked up and bound in onActivityCreated, once the inflated view
 * exists.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.utils.ShareSdkTools;

/**
 * 分享界面
 */
@SuppressLint("ValidFragment")
public class ShareFragment extends BaseFragment{
	
	private Button shareButton;
	
	public ShareFragment(){
		
	}
	
	
	/**
	 * Stores the host in the inherited activity field, which the share call later passes on; the
	 * no-argument constructor does not set it here.
	 */
	public ShareFragment(Activity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// With a null root, the layout's root is inflated without layout parameters from a parent.
		return inflater.inflate(R.layout.share_app_layout, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must run before bindClickListeners, or the listener would be set on a null
		// button; getView returns the inflated layout only after onCreateView has returned.
		initViews();
		setTitle("分享好友");
		showLeftBtn();
		bindClickListeners();		
	}

	private void initViews() {
		shareButton = (Button) getView().findViewById(R.id.share_share_btn);
	}
	
	private void bindClickListeners() {
		shareButton.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.share_share_btn:
			// The app name comes from resources and goes last; title, description and both URLs
			// are fixed literals.
			String appName=getString(R.string.app_name);
			ShareSdkTools.shareBasic(activity, "益生活|社区O2O|互联网+物业|互联网+社区|互联网+智慧家庭", 
					"无卡门禁蓝牙开门是咱招牌技能，一键缴物业水电费、投诉、报修是咱基础功能。亲，下载体验，还有福利哟！",
					"http://app.example/site/Public/Jmobile/images/logo_72.png",
					"http://app.example/site/index.php?s=/Jmobile/DownloadPage/index", appName);
			break;

		default:
			break;
		}
	}

}
