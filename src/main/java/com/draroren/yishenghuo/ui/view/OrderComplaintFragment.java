/*
 * Lets the user file a complaint about an order. The order number and order type come from the
 * activity's intent. On submit, non-empty text is posted together with the user id to one of two
 * endpoints, chosen by type. A response with an "info" field closes the activity with result 1996;
 * network errors are shown as a toast.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单投诉
 */

@SuppressLint("ValidFragment")
public class OrderComplaintFragment extends BaseFragment
{
	// 投诉内容
	private EditText contentEdit;
	// 提交按钮
	private Button submitButton;
	// 投诉内容
	private String content;
	// 商品订单号
	private String orderNumber;
	// 订单类型
	private String type;
	
	public OrderComplaintFragment()
	{
		
	}
	
	public OrderComplaintFragment(Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.order_complaint_layout, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// 设置标题栏
		setTitle("订单投诉");
		// 显示左按钮
		showLeftBtn();
		orderNumber = activity.getIntent().getStringExtra("order_number");
		type = activity.getIntent().getStringExtra("type");
		findViews();
		bindListeners();
	}
	
	private void findViews()
	{
		View view = getView();
		contentEdit = (EditText) view.findViewById(R.id.order_complaint_layout_ev);
		submitButton = (Button) view.findViewById(R.id.order_complaint_layout_ok_btn);
	}
	
	private void bindListeners()
	{
		submitButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.order_complaint_layout_ok_btn:
			{
				content = contentEdit.getText().toString();
				if (checkContent())
				{
					submitComplaint();
				}
				break;
			}
		}
	}
	
	/**
	 * 提交投诉
	 */
	private void submitComplaint()
	{
		Map<String,String> params = new HashMap<String,String>();
		params.put("order_number", orderNumber);
		params.put("content", content);
		params.put("user_id", userUid);
		ComplaintSubmitTask complaintSubmitTask = new ComplaintSubmitTask(activity,getResources().getString(R.string.please_wait_a_latter),true,false);
		// Only type "1" uses the commodity-order endpoint; any other value, null included, uses
		// the merchant-order endpoint.
		if ("1".equals(type))complaintSubmitTask.postJson("http://shop.example/api/index.php?s=/Jmobile/MyCommodityOrder/submitComplain", params);
		else complaintSubmitTask.postJson("http://shop.example/api/index.php?s=/Jmobile/MerchantOrder/ts", params);
	}
	
	/** 提交投诉内容 **/
	private class ComplaintSubmitTask extends NetworkRequestHelper
	{
		@Override
		public Object parseResponse(JSONObject response)
		{
			// A response with no "info" string yields null and sets lastError, so onInfoReceived
			// will not finish the activity.
			return parseInfo(response);
		}
		
		@Override
		public void onSuccess(Object result)
		{
			onInfoReceived((String) result);
		}
		
		public ComplaintSubmitTask(Activity context, String message, boolean cancelable,boolean showDialog)
		{
			super(context, message, cancelable,showDialog);
		}
		
		public String parseInfo(JSONObject response)
		{
			String info = null;
			try
			{
				info = response.getString("info");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				lastError = new VolleyError("JSON解析错误");
			}
			return info;
		}
		
		public void onInfoReceived(String info)
		{
			// 请求成功
			if (lastError == null && info != null)
			{
				Intent intent = new Intent();
				ownerActivity.setResult(1996, intent);
				ownerActivity.finish();
			}
		}
		
		@Override
		public void onError(VolleyError volleyerror)
		{
			OrderComplaintFragment.this.showToast(volleyerror.getMessage(),ownerActivity);
		}
		
	}
	
	public boolean checkContent()
	{
		// Only an exactly empty string is rejected; text of only spaces still passes.
		if (content.equals(""))
		{
			showToast("投诉内容不可为空",activity);
			return false;
		}
		return true;
	}
	
}
