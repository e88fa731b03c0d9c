/*
 * Lets the user pick a building, then a unit, then a room within one village, using three
 * cascading lists, and submits that choice to the server. The village id and name come from the
 * host activity's intent, and the building list is fetched on start. Each pick in one list stores
 * its id and name, resets the lower levels and requests the next list. Each request is a
 * NetworkRequestHelper subclass: parseResponse turns the JSON data array into entities, and
 * onSuccess fills the matching adapter. The confirm button posts the three ids only when all are
 * set, and a successful reply ends the activity with result code 40.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.BuildingEntity;
import com.draroren.yishenghuo.core.entity.RoomEntity;
import com.draroren.yishenghuo.core.entity.UnitEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.adapter.BuildingListAdapter;
import com.draroren.yishenghuo.ui.widget.adapter.RoomListAdapter;
import com.draroren.yishenghuo.ui.widget.adapter.UnitListAdapter;
import com.draroren.yishenghuo.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class UpdataUserHouseFragment extends BaseFragment {

	private LinearLayout contentLayout;
	private LinearLayout noDataLayout;
	private String villageId;
	/**
	 * Ids of the current building and unit picks. They are null until picked and reset to null
	 * when a higher level changes, which checkSelection relies on.
	 */
	String buildingId=null,unitId=null;
	private String villageName=null;

	private ListView buildingListView;
	ListView unitListView,roomListView;

	/**
	 * Lists last loaded for each level and handed to the adapters. Rows exist only after the
	 * matching show method has stored its list here, so the click handlers can walk them to clear
	 * selection flags.
	 */
	List buildings,units,rooms;
	BuildingListAdapter buildingAdapter;
	UnitListAdapter unitAdapter;
	RoomListAdapter roomAdapter;

	String buildingName=null;

	String unitName=null;

	/**
	 * Set only by tapping a room row; nulled whenever the building or unit changes.
	 */
	String roomId=null,roomName=null;
	public UpdataUserHouseFragment(){}
	/**
	 * Stores the host activity, which the fragment uses for its intent, adapters, toasts and
	 * requests.
	 */
	public UpdataUserHouseFragment(Activity activity){
		this.activity=activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.updata_user_house, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// villageId is the only parameter of the building request, so it must be read before
		// loadBuildings runs.
		Intent in=activity.getIntent();
		villageId=in.getStringExtra("villageId");
		villageName=in.getStringExtra("villageName");
		setTitle(villageName);
		showLeftBtn();
		setRightBtnText("确定");
		// Views and adapters must exist before listeners are bound and before loadBuildings, whose
		// callback writes into the adapters and layouts.
		initViews();
		bindClickListeners();
		loadBuildings();
	}

	private void initViews() {
		View rootView=getView();
		noDataLayout=(LinearLayout) rootView.findViewById(R.id.louyu_no_data);
		contentLayout=(LinearLayout) rootView.findViewById(R.id.louyu_ll);
		buildingListView=(ListView) rootView.findViewById(R.id.updata_ban_xl);
		buildingAdapter=new BuildingListAdapter(activity);
		buildingListView.setAdapter(buildingAdapter);

		unitListView=(ListView)rootView.findViewById(R.id.updata_cell_xl);
		unitAdapter=new UnitListAdapter(activity);
		unitListView.setAdapter(unitAdapter);

		roomListView=(ListView)rootView.findViewById(R.id.updata_room_xl);
		roomAdapter=new RoomListAdapter(activity);
		roomListView.setAdapter(roomAdapter);
	}

	private void bindClickListeners() {
		buildingListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Single selection: every building is cleared first and then the tapped one is
				// marked, so at most one row is highlighted after notifyDataSetChanged.
				for(int i=0;i<buildings.size();i++){
					((BuildingEntity)buildings.get(i)).setSelected(false);
				}
				BuildingEntity building=(BuildingEntity) parent.getItemAtPosition(position);
				buildingName=building.getBuildingName();
				
				building.setSelected(true);
					buildingId=building.getBuildingId();
					// A new building invalidates the unit and room picks, so their ids and names
					// are nulled; checkSelection then fails until both are chosen again.
					unitId=unitName=roomId=roomName=null;
					loadUnits();
					// The request is asynchronous, so the old unit and room rows are cleared now
					// and the unit list is refilled only when UnitListTask succeeds; the room list
					// stays hidden until a unit is picked.
					unitAdapter.setData(null);
					roomAdapter.setData(null);
					unitListView.setVisibility(View.VISIBLE);
					roomListView.setVisibility(View.GONE);
				buildingAdapter.notifyDataSetChanged();

			}
			
		});
		unitListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				for(int i=0;i<units.size();i++){
					((UnitEntity)units.get(i)).setSelected(false);
				}
				UnitEntity unit=(UnitEntity) parent.getItemAtPosition(position);
				unitName=unit.getUnitName();
				unit.setSelected(true);
					unitId=unit.getUnitId();
					// A new unit keeps the building but drops the room pick, and the room rows are
					// cleared until RoomListTask delivers the new list.
					roomId=roomName=null;
					loadRooms();
					roomAdapter.setData(null);
					roomListView.setVisibility(View.VISIBLE);
				unitAdapter.notifyDataSetChanged();

			}
			
		});
		roomListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				for(int i=0;i<rooms.size();i++){
					((RoomEntity)rooms.get(i)).setSelected(false);
				}
				// The room is the last level, so picking one only records its id and name for
				// submission and starts no request.
				RoomEntity room=(RoomEntity) parent.getItemAtPosition(position);
				room.setSelected(true);
				roomId=room.getRoomId();
				roomName=room.getRoomName();
				roomAdapter.notifyDataSetChanged();

			}
			
		});
	}

	/**
	 * Checks the levels top-down and reports only the first missing one; StringUtils.isEmpty
	 * treats the null left by a reset as missing. Example: the user picks a building, unit and
	 * room, then switches building, so the next confirm shows the unit prompt and returns false.
	 */
	private boolean checkSelection() {
		if(StringUtils.isEmpty(buildingId)){
			showToast("请选择楼栋",activity);
			return false;
		}else if(StringUtils.isEmpty(unitId)){
			showToast("请选择单元",activity);
			return false;
		}else if(StringUtils.isEmpty(roomId)){
			showToast("请选择房间号",activity);
			return false;
		}else 
			return true;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewId = v.getId();
		// right_btn is the confirm action; left_btn closes the host activity without setting a
		// result.
		if (viewId == R.id.right_btn) {
			if(checkSelection())
				submitHouse(true);
		} else if (viewId == R.id.left_btn) {
			activity.finish();
		}
	}

	private void submitHouse(boolean verifyPass){
		Map<String, String> map=new HashMap<String, String>();
		// userUid is inherited from BaseFragment; the three ids and names are sent exactly as
		// stored by the click handlers.
		map.put("user_uid",userUid);
		map.put("building_id", buildingId);
		map.put("building_name",buildingName);
		map.put("unit_id", unitId);
		map.put("unit_name", unitName);
		map.put("room_id",roomId);
		map.put("room_name",roomName);
		new HouseSubmitTask(activity,getResources().getString(R.string.please_wait_a_latter),true,false).
		postJson("http://service.example/api/index.php?s=/Jmobile/User/building", map);

	}
	/**
	 * Submission request: parseResponse returns the reply's info string, and onSubmitResult treats
	 * any non-null info with no recorded error as success.
	 */
	private class HouseSubmitTask extends NetworkRequestHelper{

		public HouseSubmitTask(Activity activity, String msg,
				boolean cancelable, boolean showDialog) {
			super(activity, msg, cancelable, showDialog);
		}

		public String parseInfo(JSONObject data){
			String info=null;
			try {
				info=data.getString("info");
			} catch (JSONException e) {
				e.printStackTrace();
				// lastError is the helper's error field; onSubmitResult checks it, so a reply
				// without info never finishes the activity.
				lastError = new VolleyError("JSON解析错误");
			}
			return info;
		}
		@Override
		public Object parseResponse(JSONObject data) {
			return parseInfo(data);
		}
		public void onSubmitResult(String result){
			if(lastError==null){
				if(result!=null){
					Intent in=new Intent();
					// Result code 40 with an empty intent is set only on this path, letting the
					// caller tell a saved house from a plain back press.
					activity.setResult(40, in);
					activity.finish();
				}
			}
		}
		@Override
		public void onSuccess(Object result) {
			onSubmitResult((String) result);
		}
		@Override
		public void onError(VolleyError error) {
		}

	}

	/**
	 * Starts the building request for the village from the intent; unlike the other requests here,
	 * it is created with the dialog flag true.
	 */
	private void loadBuildings(){
		Map<String, String> map=new HashMap<String, String>();
		map.put("village_id", villageId);
		new BuildingListTask(activity,getResources().getString(R.string.please_wait_a_latter),true,true).
		postJson("http://service.example/api/index.php?s=/Jmobile/Register/getly", map);

	}
	private class BuildingListTask extends NetworkRequestHelper{

		public BuildingListTask(Activity activity, String msg,
				boolean cancelable, boolean showDialog) {
			super(activity, msg, cancelable, showDialog);
		}

		/**
		 * Builds one BuildingEntity per element of the data array. A missing key in any element
		 * throws, which discards the whole list, returns null and records lastError.
		 */
		public List parseBuildings(JSONObject data){
			List list=null;
			try {
				JSONArray array=data.getJSONArray("data");

				list=new ArrayList();
				for(int i=0;i<array.length();i++){
					JSONObject item=array.getJSONObject(i);
					BuildingEntity building=new BuildingEntity();
					building.setBuildingId(item.getString("building_id"));
					building.setBuildingName(item.getString("building_name"));
					list.add(building);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				lastError = new VolleyError("JSON解析错误");
				list=null;
			}
			return list;
		}
		@Override
		public Object parseResponse(JSONObject data) {
			return parseBuildings(data);
		}
		/**
		 * Only a parsed, error-free list reveals the confirm button and the content area. An empty
		 * array still counts, giving an empty list with the content shown. Selection flags are
		 * cleared before the adapter receives the list.
		 */
		public void showBuildings(List list){
			if(lastError!=null ||list==null){
				return;
			}else{
				showRightBtn();
				contentLayout.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
				buildings=list;
				for(int i=0;i<buildings.size();i++){
					((BuildingEntity)buildings.get(i)).setSelected(false);
				}
				buildingAdapter.setData(buildings);
			}

		}
		@Override
		public void onSuccess(Object result) {
			showBuildings((List) result);
		}
		@Override
		public void onError(VolleyError error) {
			// A network failure swaps the content for the no-data layout; a parse failure goes
			// through showBuildings instead and leaves the layouts unchanged.
			contentLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Requests the units of the current buildingId, so it must be called after the building click
	 * has stored that id.
	 */
	final void loadUnits(){
		Map<String,String> map=new HashMap<String,String>();
		map.put("building_id",buildingId);
		new UnitListTask(activity,getResources().getString(R.string.please_wait_a_latter),true,false).
		postJson("http://service.example/api/index.php?s=/Jmobile/Register/getdy", map);

	}
	private class UnitListTask extends NetworkRequestHelper{

		public UnitListTask(Activity activity, String msg, boolean cancelable,
				boolean showDialog) {
			super(activity, msg, cancelable, showDialog);
		}
		/**
		 * Same all-or-nothing parsing as parseBuildings, reading unit_id and unit_name.
		 */
		public List parseUnits(JSONObject data) {
			List list=null;
			try {
				JSONArray array=data.getJSONArray("data");

				list=new ArrayList();
				for(int i=0;i<array.length();i++){
					JSONObject item=array.getJSONObject(i);
					UnitEntity unit=new UnitEntity();
					unit.setUnitId(item.getString("unit_id"));
					unit.setUnitName(item.getString("unit_name"));
					list.add(unit);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				lastError = new VolleyError("JSON解析错误");
				list=null;
			}
			return list;
		}
		@Override
		public Object parseResponse(JSONObject data) {
			return parseUnits(data);
		}
		/**
		 * Unlike showBuildings, a parse error here is shown as a toast with lastError's message;
		 * on success the selection flags are cleared before the adapter gets the list.
		 */
		public void showUnits(List list){
			if(lastError!=null){
				showToast(lastError.getMessage(),activity);
			}else{
				if(list!=null){
					units=list;
					for(int i=0;i<units.size();i++){
						((UnitEntity)units.get(i)).setSelected(false);
					}
					unitAdapter.setData(units);
				}

			}

		}
		@Override
		public void onSuccess(Object result) {
			showUnits((List) result);
		}
		@Override
		public void onError(VolleyError error) {

		}

	}

	/**
	 * Requests the rooms of the current unitId, so it must be called after the unit click has
	 * stored that id.
	 */
	final void loadRooms(){
		Map<String,String> map=new HashMap<String,String>();
		map.put("unit_id",unitId);
		new RoomListTask(activity,getResources().getString(R.string.please_wait_a_latter),true,false).
		postJson("http://service.example/api/index.php?s=/Jmobile/Register/getshi", map);

	}
	private class RoomListTask extends NetworkRequestHelper{

		public RoomListTask(Activity activity, String msg, boolean cancelable,
				boolean showDialog) {
			super(activity, msg, cancelable, showDialog);
		}

		public List parseRooms(JSONObject data) {
			List list=null;
			try {
				JSONArray array=data.getJSONArray("data");

				list=new ArrayList();
				for(int i=0;i<array.length();i++){
					JSONObject item=array.getJSONObject(i);
					RoomEntity room=new RoomEntity();	

					room.setRoomId(item.getString("room_id"));
					room.setRoomName(item.getString("room_name"));
					list.add(room);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				lastError = new VolleyError("JSON解析错误");
				list=null;
			}
			return list;
		}

		@Override
		public Object parseResponse(JSONObject data) {
			return parseRooms(data);
		}
		/**
		 * Mirrors showUnits: a parse error is toasted, otherwise the rooms are unselected and
		 * handed to the room adapter.
		 */
		public void showRooms(List list) {
			if(lastError!=null){
				showToast(lastError.getMessage(),activity);
			}else{
				if(list!=null){
					rooms=list;
					for(int i=0;i<rooms.size();i++){
						((RoomEntity)rooms.get(i)).setSelected(false);
					}
					roomAdapter.setData(rooms);
				}

			}
		}
		@Override
		public void onSuccess(Object result) {
			showRooms((List) result);
		}
		@Override
		public void onError(VolleyError error) {

		}		
	}
}
