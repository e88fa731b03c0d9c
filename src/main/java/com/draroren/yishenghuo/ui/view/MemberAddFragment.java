/*
 * Adds a household member by phone number and relation. The tenant and family rows tick their
 * radio buttons. Submit checks the number for blank, then format, then a chosen relation, before
 * addMember posts user_id, tel and user_relation. AddMemberRequest reads the server's info text,
 * shows it and closes the host activity; a network or parse error shows a message and closes it
 * too.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MemberAddFragment extends BaseFragment implements View.OnClickListener
{
	/**
	 * The checked radio picks relation "3" for tenant or "2" for family on submit.
	 */
	private RadioButton rentRadio;
	private TextView submitView;
	private EditText telInput;
	private RadioButton familyRadio;
	private RelativeLayout rentLayout;
	private RelativeLayout familyLayout;

	public MemberAddFragment()
	{
		super();
	}

	public MemberAddFragment(Activity activity)
	{
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.member_add_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setTitle("添加成员");
		showLeftBtn();
		initViews();
		bindClickListeners();
		initExtra();
	}

	private void initExtra()
	{

	}

	public void initViews()
	{
		View v = getView();

		telInput = (EditText) v.findViewById(R.id.add_tel);

		rentRadio = (RadioButton) v.findViewById(R.id.rent);// 租客

		submitView = (TextView) v.findViewById(R.id.submit);

		familyRadio = (RadioButton) v.findViewById(R.id.family);// 家属

		rentLayout = (RelativeLayout) v.findViewById(R.id.zuke);

		familyLayout = (RelativeLayout) v.findViewById(R.id.jiashu);
	}

	public void bindClickListeners()
	{
		submitView.setOnClickListener(this);
		rentLayout.setOnClickListener(this);
		familyLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
		// Finishes the host activity when a left button click reaches this listener.
		case R.id.left_btn:
			mActivity.finish();
			break;

		case R.id.submit:

			String tel = telInput.getText().toString();
			// Checks run in order, so an empty number reports only that, and a badly formed one is
			// caught before the relation is looked at; tenant is tested before family.
			if (StringUtils.isEmpty(tel))
			{
				this.showToast("请输入电话", mActivity);
			} else if (!StringUtils.isPhoneNumber(tel))
			{
				this.showToast("电话号格式不正确", mActivity);
			} else if (rentRadio.isChecked())
			{
				addMember("3", tel);// 租客
			} else if (familyRadio.isChecked())
			{
				addMember("2", tel);// 家属
			} else
			{

				this.showToast("请选择您与成员关系", mActivity);
			}
			break;
		case R.id.zuke:
			rentRadio.setChecked(true);
			break;
		case R.id.jiashu:
			familyRadio.setChecked(true);
			break;
		}
	}

	/**
	 * userUid is the id stored at login; relation is "3" or "2" as chosen in onClick.
	 */
	private void addMember(String relation, String tel)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid);
		params.put("tel", tel);
		params.put("user_relation", relation);
		// Cancelable, with the please-wait dialog shown during the request.
		AddMemberRequest addMemberRequest = new AddMemberRequest(mActivity,
				getResources().getString(R.string.please_wait_a_latter), true,
				true);
		addMemberRequest
				.postJson("http://community.example/app/index.php?s=/Mobile/Member/add",
						params);

	}

	private class AddMemberRequest extends NetworkRequestHelper
	{

		public AddMemberRequest(Activity activity, String message,
				boolean cancelable, boolean showDialog)
		{
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject result)
		{
			// Returns the reply's info string, or null with lastError set.
			return parseInfo(result);
		}

		@Override
		public void onSuccess(Object response)
		{
			showResult((String) response);
		}

		@Override
		public void onError(VolleyError error)
		{
			// The screen closes after a network error as well as after success.
			MemberAddFragment.this.showToast(error.getMessage(), activity);
			activity.finish();
		}

		/**
		 * Only info is read, so the text shown is whatever the server sends there.
		 */
		public String parseInfo(JSONObject result)
		{
			String info = null;
			try
			{
				info = result.getString("info");
			} catch (JSONException e)
			{
				e.printStackTrace();
				lastError = new VolleyError("JSON解析错误");
			}
			return info;
		}

		public void showResult(String response)
		{
			// lastError takes priority; a null info with no error leaves the screen open and shows
			// nothing.
			if (lastError != null)
			{
				MemberAddFragment.this.showToast(lastError.getMessage(),
						activity);
				activity.finish();
			} else if (response != null)
			{
				// The server's info text is shown as is, then the screen closes.
				MemberAddFragment.this.showToast(response, activity);
				activity.finish();
			}
		}
	}
}
