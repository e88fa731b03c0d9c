/*
 * Shows the cardless entry screen for a village without door equipment. Five click targets are
 * wired to this fragment. onClick calls the property or security phone, opens the friend visit
 * page, explains the cell door, or opens a bottom popup for the lift phone number. The popup's
 * confirm listener receives this fragment and the input field. requestBalanceList posts ownerTel
 * with enter type 2, so ownerTel must be set before it is called. requestUserInfo is asked to
 * refresh the cached user info when the screen starts.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 无卡门禁 for a village without door equipment: lift, visitors and calls as in the Bluetooth
 * variants; the cell door only says why it cannot be opened.
 */
@SuppressLint("ValidFragment")
public class NoCardEntryFragment extends BaseFragment {

	/**
	 * Sent as owner_tel by requestBalanceList; it is public and is never assigned by this
	 * fragment's own methods, so it is filled from outside them.
	 */
	public String ownerTel;
	/**
	 * A new window replaces this one on each tap of the lift entry.
	 */
	PopupWindow popupWindow;
	private View rootView;

	public NoCardEntryFragment() {
		super();
	}

	public NoCardEntryFragment(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.nocardentry_layout, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleRes(R.string.no_card_entry);
		showLeftBtn();
		((TextView) rootView.findViewById(R.id.property_tel)).setText(loadUserInfo(activity).getPropertyTel());
		// Every id listed here must exist in the layout, because findViewById's result is used
		// without a null check.
		int[] ids = { R.id.nocard_property_phone_layout, R.id.nocard_friend_visit_layout, R.id.nocard_lift_layout,
				R.id.nocard_cell_door_layout, R.id.nocard_security_phone_btn };
		for (int id : ids) {
			rootView.findViewById(id).setOnClickListener(this);
		}
		requestUserInfo(activity);
	}

	@Override
	public void onClick(View v) {
		// The base handler sees every click before the cases below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.nocard_cell_door_layout:
			// The cached msg defaults to the not-supported text. Any other stored message opens
			// the payment dialog, while the default text opens a plain notice.
			String msg = activity.getSharedPreferences("doorinfo", Context.MODE_PRIVATE).getString("msg", "你所在的小区暂不支持该功能");
			if (!"你所在的小区暂不支持该功能".equals(msg)) {
				showPayDialog(activity, msg);
			} else {
				showNoticeDialog(activity, msg);
			}
			break;
		case R.id.nocard_friend_visit_layout:
			startActivity(new Intent(activity, FriendVisitDetailActivity.class));
			break;
		case R.id.nocard_lift_layout:
			View popupView = activity.getLayoutInflater().inflate(R.layout.pop_bottom_ed, null);
			EditText phoneInput = (EditText) popupView.findViewById(R.id.ed_phone);
			popupView.findViewById(R.id.ok).setOnClickListener(new NoCardEntryConfirmClickListener(this, phoneInput));
			// The popup is focusable (its last constructor argument is true) so the phone field
			// can take input; the BitmapDrawable background lets a touch outside dismiss it.
			popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setAnimationStyle(R.style.pop_bottom);
			// Resizes for the soft keyboard so that the field stays visible above it.
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// Anchored to the bottom edge of the view whose id is parent.
			popupWindow.showAtLocation((View) rootView.findViewById(R.id.parent), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.nocard_security_phone_btn:
			callPhone(loadUserInfo(activity).getSecurityTel(), activity);
			break;
		case R.id.nocard_property_phone_layout:
			callPhone(loadUserInfo(activity).getPropertyTel(), activity);
			break;
		}
	}

	/**
	 * 电梯: the owner's reserved phone for the lift (enter type 2).
	 */
	final void requestBalanceList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid);
		// ownerTel must be filled first; HashMap stores a null value as it is.
		params.put("owner_tel", ownerTel);
		params.put("enter_type_id", "2");
		new LiftRequest(activity).postJson("https://community.example/app/index.php?s=/Jmobile/Balance/lists", params);
	}

	private class LiftRequest extends NetworkRequestHelper {

		LiftRequest(Activity activity) {
			super(activity, getString(R.string.please_wait_a_latter), true, false);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			return result.optString("info");
		}

		@Override
		public void onSuccess(Object result) {
		}

		@Override
		public void onError(VolleyError error) {
			// A server or network failure only shows a toast; nothing else changes.
			showToast(error.getMessage(), activity);
		}
	}
}
