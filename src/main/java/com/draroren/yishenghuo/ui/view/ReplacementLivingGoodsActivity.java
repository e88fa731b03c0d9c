/*
 * Shows the details of one exchange item. It sets up its own title bar, posts the "id" intent
 * extra to the detail endpoint, and fills the text views from the returned data object in
 * DetailTask. The back button only finishes the activity; all other work happens in DetailTask's
 * callbacks.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 置换物品详情: "id" 为列表中物品的图片id
 */
public class ReplacementLivingGoodsActivity extends BaseActivity {

	/**
	 * Status labels indexed by the status number from the response, 0 to 2. Any other value shows
	 * the deleted label instead.
	 */
	private static final String[] STATUS = { "已关闭", "置换中", "已置换" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replacement_living_goods_layout);
		((TextView) findViewById(R.id.title_txt)).setText("物品详情");
		findViewById(R.id.left_btn).setVisibility(android.view.View.VISIBLE);
		findViewById(R.id.left_btn).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				finish();
			}
		});
		Map<String, String> params = new HashMap<String, String>();
		// A missing extra puts null into the params map.
		params.put("id", getIntent().getStringExtra("id"));
		new DetailTask(this).postJson("http://api.example/app/index.php?s=/Jmobile/Shpzh/detail", params);
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	private class DetailTask extends NetworkRequestHelper {

		DetailTask(Activity activity) {
			super(activity, getString(R.string.please_wait_a_latter), true, true);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			// optJSONObject yields null when data is missing or not an object, and onSuccess
			// treats that as nothing to show.
			return result.optJSONObject("data");
		}

		@Override
		public void onSuccess(Object result) {
			JSONObject item = (JSONObject) result;
			if (item == null) {
				return;
			}
			setText(R.id.replacement_living_goods_title, item.optString("commodities_exchange_title"));
			// optString turns a missing key into an empty string, so the price labels still appear
			// with nothing after the currency sign.
			setText(R.id.replacement_living_goods_price, "置换价：￥" + item.optString("commodities_extchange_price")
					+ "  原价：￥" + item.optString("normal_price"));
			setText(R.id.replacement_living_goods_summary, item.optString("commodities_exchange_summary"));
			setText(R.id.replacement_living_goods_publisher, item.optString("publish_name") + "  "
					+ item.optString("commodities_exchange_create_time"));
			// optInt gives 0 for a missing status, so such items show 已关闭. For example, status 2
			// shows 已置换, while 5 or -1 shows 已删除.
			int status = item.optInt("commodities_exchange_status");
			setText(R.id.replacement_living_goods_status, status >= 0 && status < STATUS.length ? STATUS[status] : "已删除");
		}

		@Override
		public void onError(VolleyError error) {
			showMessage(error.getMessage(), ReplacementLivingGoodsActivity.this);
		}
	}
}
