/*
 * Publishes an item for exchange. On start, KindTask loads the item kinds into goodsList, and
 * tapping the kind field lists them in a dialog. The photo field opens AlbumActivity with the
 * current picks. The submit button validates the form and uploads the text fields with the photo
 * paths through PublishTask. The screen closes once the server answers.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.GoodsEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.adapter.GoodsKindAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发布置换物品: 选择物品种类, 填写标题/描述/价格, 从相册或拍照添加图片
 */
@SuppressLint("ValidFragment")
public class CreatLivingGoodsFragment extends BaseFragment {

	// 物品种类
	List<GoodsEntity> goodsList = new ArrayList<GoodsEntity>();
	// 选中的种类
	String goodsCode;
	/**
	 * Paths chosen in AlbumActivity; they are sent to it as dataList and replaced wholesale by its
	 * result.
	 */
	private ArrayList<String> photos = new ArrayList<String>();
	private TextView kindText, photoText;

	public CreatLivingGoodsFragment() {
	}

	public CreatLivingGoodsFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.creat_living_goods_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("发布置换");
		showLeftBtn();
		View view = getView();
		kindText = (TextView) view.findViewById(R.id.creat_living_goods_kind);
		photoText = (TextView) view.findViewById(R.id.creat_living_goods_photos);
		kindText.setOnClickListener(this);
		photoText.setOnClickListener(this);
		view.findViewById(R.id.creat_living_goods_btn).setOnClickListener(this);
		// Until this reply arrives, goodsList is empty and the kind dialog lists nothing.
		new KindTask(activity).postJson("http://api.example/app/index.php?s=/Jmobile/Shpzh/types",
				new HashMap<String, String>());
	}

	private String text(int id) {
		// Trimmed text of an EditText in the fragment's view; every form field is read this way,
		// so spaces alone count as empty.
		return ((EditText) getView().findViewById(id)).getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.creat_living_goods_kind:
			ListView list = new ListView(activity);
			GoodsKindAdapter adapter = new GoodsKindAdapter(activity);
			adapter.setItems(goodsList);
			list.setAdapter(adapter);
			AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("物品种类").setView(list).show();
			// The listener receives this fragment, the kind label and the dialog; goodsCode is
			// package-visible and is not assigned anywhere in this class.
			list.setOnItemClickListener(new LivingGoodsItemClickListener(this, kindText, dialog));
			break;
		case R.id.creat_living_goods_photos:
			Intent intent = new Intent(activity, AlbumActivity.class);
			intent.putExtra("dataList", photos);
			// Passes the current picks as dataList and waits on request code 2014.
			startActivityForResult(intent, 2014);
			break;
		case R.id.creat_living_goods_btn:
			submit();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 counts; any other result keeps the previous photos and label.
		if (requestCode == 2014 && resultCode == 2) {
			photos = data.getStringArrayListExtra("dataList");
			photoText.setText("已添加" + photos.size() + "张图片");
		}
	}

	private void submit() {
		// Checks run in the order kind, title, price, and the first failure shows its toast;
		// summary and normal price may be empty.
		if (goodsCode == null) {
			showToast("请选择物品种类", activity);
		} else if (text(R.id.creat_living_goods_title).length() == 0) {
			showToast("请填写标题", activity);
		} else if (text(R.id.creat_living_goods_price).length() == 0) {
			showToast("请填写置换价格", activity);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_id", userUid);
			params.put("goods_code", goodsCode);
			params.put("commodities_exchange_title", text(R.id.creat_living_goods_title));
			params.put("commodities_exchange_summary", text(R.id.creat_living_goods_summary));
			params.put("commodities_extchange_price", text(R.id.creat_living_goods_price));
			params.put("normal_price", text(R.id.creat_living_goods_normal_price));
			// Photo paths go with the text params in one postJsonList call, under a cancelable
			// waiting dialog.
			new PublishTask(activity).postJsonList("http://api.example/app/index.php?s=/Jmobile/Shpzh/add", photos, params);
		}
	}

	private class KindTask extends NetworkRequestHelper {

		KindTask(Activity activity) {
			super(activity);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			JSONArray data = result.optJSONArray("data");
			// A missing data array leaves the list unchanged; each entry contributes its id and
			// name, appended to goodsList rather than replacing it.
			for (int i = 0; data != null && i < data.length(); i++) {
				GoodsEntity kind = new GoodsEntity();
				kind.setId(data.optJSONObject(i).optString("id"));
				kind.setName(data.optJSONObject(i).optString("name"));
				goodsList.add(kind);
			}
			return goodsList;
		}

		@Override
		public void onSuccess(Object result) {
		}

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
		}
	}

	private class PublishTask extends NetworkRequestHelper {

		PublishTask(Activity activity) {
			super(activity, getString(R.string.please_wait_a_latter), true, true);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			return result.optString("info");
		}

		@Override
		public void onSuccess(Object result) {
			// Shows the server's info text, then closes the publishing screen.
			showToast((String) result, activity);
			activity.finish();
		}

		@Override
		public void onError(VolleyError error) {
			showToast(error.getMessage(), activity);
		}
	}
}
