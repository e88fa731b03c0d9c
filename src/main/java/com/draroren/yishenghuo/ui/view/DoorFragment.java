/*
 * Shows a grid of door-service categories fetched from the server and opens the matching service
 * page when a cell is tapped. onActivityCreated sets up the title bar, finds and binds the grid,
 * then posts the category request. DoorTypeLoadTask turns the response's "data" array into
 * TypeEntity objects, stores them in typeList and pushes them to the adapter, or shows the no-data
 * layout on error. A tap picks one of two web screens by the entity's is_remote flag, and the
 * right title button opens the order list or, when logged out, the login screen.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.TypeEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.adapter.DoorTypeAdapter;
import com.draroren.yishenghuo.utils.LogUtils;
import com.draroren.yishenghuo.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's ValidFragment check objects to the Activity-taking constructor; the framework recreates
 * fragments only through the no-argument one, which leaves activity unset.
 */
@SuppressLint("ValidFragment")
public class DoorFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	
	private GridView gridView;
	private LinearLayout noDataLayout;
	/**
	 * Holds TypeEntity items from the last successful load; it stays null until then, and
	 * onItemClick reads type ids from it.
	 */
	private List typeList;
	private DoorTypeAdapter typeAdapter;
	public DoorFragment(){
		
	}
	/**
	 * Stores the host in the inherited activity field, which the intents, the adapter and the
	 * request task below all use.
	 */
	public DoorFragment(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);	
		return inflater.inflate(R.layout.door_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("上门");
		setRightBtnText("我的订单");
		showRightBtn();
		// Must run here rather than in the constructor: getView() only returns the inflated layout
		// after onCreateView, and bindListeners needs the gridView that initViews assigns.
		initViews();
		bindListeners();
		// 加载数据
		loadDoorTypes();
		requestUserInfo(activity);
	}
	
	private void loadDoorTypes() {
		// The two true flags make the request cancelable and show a waiting dialog; the category
		// list endpoint takes no parameters, so the map is empty.
		DoorTypeLoadTask task = new DoorTypeLoadTask(activity, getResources().getString(R.string.please_wait_a_latter), true, true);
		task.postJson("http://api.example/app/index.php?s=/Jmobile/ShangmenType/lists", new HashMap<String, String>());
	}
	@Override
	public void onRightBtnClick() {
		super.onRightBtnClick();
		// Order list is opened with is_door "1"; login is started for a result with request code
		// 1.
		if (isLoggedOut()){
			openLogin();
		} else{
		Intent intent = new Intent(activity, OrderListActivity.class);
		intent.putExtra("is_door", "1");
		startActivity(intent);
		}
	}
	
	private void openLogin() {
		Intent intent = new Intent(activity, LoginActivity.class);
		startActivityForResult(intent, 1);
	}
	
	private void bindListeners() {
		gridView.setOnItemClickListener(this);
	}
	public void initViews() {
		View view = getView();
		noDataLayout = (LinearLayout) view.findViewById(R.id.door_layout_no_data);
		gridView = (GridView) view.findViewById(R.id.door_layout_grid);
		typeAdapter = new DoorTypeAdapter(activity);
		gridView.setAdapter(typeAdapter);
	}
	private class DoorTypeLoadTask extends NetworkRequestHelper{

		public DoorTypeLoadTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject json) {
			// Any missing key in any element aborts the whole loop: lastError is set and null is
			// returned, so a partial list is never handed on.
			List list = null;
			try {
				JSONArray arr = json.getJSONArray("data");
				list = new ArrayList();
				int len = arr.length();
				for (int i = 0; i < len; i ++){
					JSONObject obj = arr.getJSONObject(i);
					TypeEntity entity = new TypeEntity();
					entity.setId(obj.getString("id"));
					entity.setName(obj.getString("name"));
					entity.setImage(obj.getString("image"));
					entity.setUrl(obj.getString("url"));
					entity.setIsRemote(obj.getString("is_remote"));
					list.add(entity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				lastError = new VolleyError("JSON解析错误");
				list = null;
			}
			return list;
		}

		@Override
		public void onSuccess(Object response) {
			updateList((List) response);
		}
		public void updateList(List result) {
			typeList = result;
			refreshAdapter();
		}
		@Override
		public void onError(VolleyError error) {
			// Nothing in this class hides the no-data layout again once it is shown.
			noDataLayout.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TypeEntity entity = typeAdapter.getTypeEntity(position);
		
		LogUtils.debug(entity.getIsRemote()+"name"+entity.getName());
		// is_remote decides the target: empty or any value other than "1" (say "0") opens
		// WebInfoActivity with a fixed path; "1" requires a logged-in user and opens
		// UltramanWebViewActivity with the entity's own url.
		if (StringUtils.isEmpty(entity.getIsRemote()) || !entity.getIsRemote().equals("1")){
			Intent  intent = new Intent(activity, WebInfoActivity.class);
			// City id, token and the category's type id are appended as path segments after the
			// fixed list path.
			String url = 	"https://api.example/app/index.php?s=/Jmobile/VisitService/lists/city_id/"
				+ GlobalConstants.cityId+ "/token/"+GlobalConstants.token+"/type_id/"+((TypeEntity) typeList.get((int) id)).getId();
			// The token segment is replaced with *** so the logged URL does not carry it.
			LogUtils.debug("测试"+url.replace("/token/"+GlobalConstants.token, "/token/***"));
			intent.putExtra("title", "上门服务");
			intent.putExtra("url", url);
			intent.putExtra("pushTypeId",typeAdapter.getTypeEntity(position).getId());
			LogUtils.debug("pushTypeId"+typeAdapter.getTypeEntity(position).getId());
			intent.putExtra("pushType",	"");
			intent.putExtra("flag", "call");
			startActivity(intent);
		
		} else{
			
			// An empty userUid starts LoginActivity without a result, so the user has to tap the
			// category again after logging in.
			if(StringUtils.isEmpty(userUid)){
				startActivity(new Intent(activity,LoginActivity.class));
			}else{
			Intent  intent = new Intent(activity, UltramanWebViewActivity.class);
			// Same segments as the other branch, appended to the entity's url, plus client_id
			// carrying the user's uid.
			String url = 	entity.getUrl()+"/city_id/"+ GlobalConstants.cityId
				+ "/token/"+GlobalConstants.token+"/type_id/"+((TypeEntity) typeList.get((int) id)).getId()
				+ "/client_id/"+userUid;
			LogUtils.debug("测试"+url.replace("/token/"+GlobalConstants.token, "/token/***"));
			intent.putExtra("title", "上门服务");
			intent.putExtra("url", url);
			intent.putExtra("pushTypeId",typeAdapter.getTypeEntity(position).getId());
			LogUtils.debug("pushTypeId"+typeAdapter.getTypeEntity(position).getId());
			intent.putExtra("pushType",	"");
			intent.putExtra("flag", "call");
			// isRemote is passed only in this branch, so the target screen always receives "1"
			// here.
			intent.putExtra("isRemote", entity.getIsRemote());
			startActivity(intent);
		}
		}
	}
	
	
	/**
	 * Hands the current typeList to the adapter; after a failed parse that is null.
	 */
	private void refreshAdapter(){
		typeAdapter.setData(typeList);
	}
	
	
	

}
