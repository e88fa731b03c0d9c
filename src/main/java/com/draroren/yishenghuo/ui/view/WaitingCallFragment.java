/*
 * Collects a service call. The type id comes from the "pushTypeId" extra, and its display name is
 * looked up in the server's type list. The user types the description and price, and the address
 * is the stored default. On submit it checks the description and address and turns the price into
 * "0" or the typed text. It copies everything into a new VerificationPhoneFragment and switches to
 * it. typeName is empty until TypeNameTask succeeds, so an early submit passes an empty name.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.MyAddressEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 呼叫服务: 服务类型, 说明, 价格 (空为面议), 服务地址 (默认地址)
 */
@SuppressLint("ValidFragment")
public class WaitingCallFragment extends BaseFragment {

	EditText priceInput;
	private EditText descriptionInput;
	private TextView typeText, addressText;
	private String pushTypeId;
	/**
	 * Starts empty rather than null so an early submit still passes a string.
	 */
	private String typeName = "";
	private MyAddressEntity addressEntity;

	public WaitingCallFragment() {
	}

	public WaitingCallFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.waiting_call_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("呼叫服务");
		showLeftBtn();
		pushTypeId = activity.getIntent().getStringExtra("pushTypeId");
		View view = getView();
		typeText = (TextView) view.findViewById(R.id.waiting_call_type);
		addressText = (TextView) view.findViewById(R.id.waiting_call_address);
		descriptionInput = (EditText) view.findViewById(R.id.waiting_call_description);
		priceInput = (EditText) view.findViewById(R.id.waiting_call_price);
		priceInput.addTextChangedListener(new PriceInputWatcher(this));
		view.findViewById(R.id.waiting_call_btn).setOnClickListener(this);
		// An empty id means there is no default address; submit is blocked until one exists.
		addressEntity = loadDefaultAddress();
		addressText.setText(StringUtils.isEmpty(addressEntity.getId()) ? "请先添加收货地址"
				: addressEntity.getShippingName() + "  " + addressEntity.getFullAddress());
		new TypeNameTask(activity).postJson("http://api.example/app/index.php?s=/Jmobile/ShangmenType/lists",
				new HashMap<String, String>());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() != R.id.waiting_call_btn) {
			return;
		}
		String message = descriptionInput.getText().toString().trim();
		String money = priceInput.getText().toString().trim();
		if (StringUtils.isEmpty(message)) {
			showToast("请填写服务说明", activity);
		} else if (StringUtils.isEmpty(addressEntity.getId())) {
			showToast("请先添加收货地址", activity);
		} else {
			VerificationPhoneFragment verification = new VerificationPhoneFragment(activity);
			verification.typeName = typeName;
			// An empty price or one equal to zero becomes "0", and any other text is passed as
			// typed; for example, "" and "0.00" give "0", and "25" gives "25".
			verification.money = StringUtils.isEmpty(money) || Double.valueOf(money) == 0 ? "0" : money;
			verification.pushTypeId = pushTypeId;
			verification.message = message;
			verification.addressEntity = addressEntity;
			((BaseActivity) activity).switchFragment(verification);
		}
	}

	/** 服务类型名称 */
	private class TypeNameTask extends NetworkRequestHelper {

		TypeNameTask(Activity activity) {
			super(activity);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			JSONArray types = result.optJSONArray("data");
			for (int i = 0; types != null && i < types.length(); i++) {
				JSONObject type = types.optJSONObject(i);
				// Exact string match on the id; if no entry matches, or "data" is missing, the
				// name is "".
				if (type.optString("id").equals(pushTypeId)) {
					return type.optString("name");
				}
			}
			return "";
		}

		@Override
		public void onSuccess(Object result) {
			// The fetched name is kept for submit as well as shown in the type text.
			typeName = (String) result;
			typeText.setText(typeName);
		}

		@Override
		public void onError(VolleyError error) {
		}
	}
}
