/*
 * Lets the user pick a residential community (小区), listing those near the device's location or a
 * chosen city, and stores the choice. When the network is available, onActivityCreated starts a
 * location fix. LocationReceiver takes the first fix, the reverse geocode resolves a city, and
 * loadVillages posts latitude and longitude to fetch the list that VillageListTask shows. Picking
 * a city through CityListActivity sets cityLocateMode to "2", so later fixes no longer replace it.
 * Tapping a row writes the city and community to SharedPreferences and GlobalConstants, then
 * either opens MainActivity, submits to the server, or finishes with result 2015, depending on the
 * intent extras.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.db.LocalDatabase;
import com.draroren.yishenghuo.core.entity.CityEntity;
import com.draroren.yishenghuo.core.entity.VillageEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.adapter.VillageAdapter;
import com.draroren.yishenghuo.utils.LogUtils;
import com.draroren.yishenghuo.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SetVillageFragemnt extends BaseFragment implements AdapterView.OnItemClickListener{
    EditText searchEditText;
    /**
     * Full list from the last successful reply. onItemClick uses it when searchMode is not "1".
     */
    List villages;
    /**
     * Subset that onItemClick uses when searchMode is "1".
     */
    List filteredVillages;
    VillageAdapter villageAdapter;
    private String cityId;
    private String cityName;
    private String villageId;
    private String villageName;
    private String latitude;
    private String longitude;
    private TextView emptyView;
    private boolean locationDone;
    /**
     * Any value but "2" lets a reverse-geocoded city overwrite the stored one; "2" keeps the city
     * already chosen.
     */
    private String cityLocateMode = "1";
    /**
     * From the "type" extra. "0" makes a row tap submit the choice to the server; any other value,
     * null included, finishes with result 2015.
     */
    private String type = "1";
    private LocationReceiver locationReceiver;
    private LocationClient locationClient;
    private ListView villageListView;
    /**
     * From the "fromsplash" extra. When true, a row tap starts MainActivity instead of returning a
     * result.
     */
    private boolean fromSplash;
    private TextView cityTextView;

    /**
     * Set back to "0" each time a new list is shown.
     */
    String searchMode = "0";

    public SetVillageFragemnt(){

    }
    /**
     * 初始化
     *
     * @param activity
     */
    @SuppressLint("ValidFragment")
	public SetVillageFragemnt(Activity activity) {
        // Keeps the host activity used for preferences, intents and requests. The no-argument
        // constructor leaves it unset.
        this.activity = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.village_list_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both lists are created before any callback can read them. Each successful reply replaces
        // villages.
        villages = new ArrayList<VillageEntity>();
        filteredVillages = new ArrayList<VillageEntity>();

        // getStringExtra gives null when the extra is absent, which replaces the "1" default.
        type = getActivity().getIntent().getStringExtra("type");

        fromSplash = getActivity().getIntent().getBooleanExtra("fromsplash", false);

        setTitle("小区");
        showTitleCity();
        setTitleCityName("选择城市");
        initViews();
        showLeftBtn();


        //开启一个异步任务 获取最新定位和  相应的区域信息
        LogUtils.logWithTag("city==2", "city==2" + loadVillageInfo(activity).getCityName());

        // Without a network no fix is started, so the list only loads after a city is picked.
        if (!isNetworkAvailable(activity)) {

            LogUtils.log("网络不可以");
            setTitleCityName("选择城市");
        } else {
            // When GlobalConstants.chosenCityId holds a value, the stored city name is shown and mode "2"
            // keeps locating from replacing it. Otherwise the title shows locating until the
            // geocode returns.
            if (StringUtils.isEmpty(GlobalConstants.chosenCityId)) {
                setTitleCityName("正在定位");
            } else {
                cityLocateMode = "2";
                setTitleCityName(loadVillageInfo(activity).getCityName());
            }
            startLocation(activity);
            Log.i("---00000000000--", "getvillageTask");
        }

        bindClickListeners();
    }

    /**
     * Returns -2000 with an intent for MainActivity, the same result the activity's back press
     * gives.
     */
    @Override
    public void onLeftBtnClick() {

        Intent createdIntent = new Intent(activity, MainActivity.class);

        activity.setResult(-2000, createdIntent);
        activity.finish();
    }


    @Override
    protected void startLocation(Activity activity) {
        // A new client is created on each call. locationDone is reset so the receiver acts on the
        // first fix only.
        locationClient = new LocationClient(activity);
        locationReceiver = new LocationReceiver();
        locationClient.registerLocationListener(locationReceiver);
        locationClient.start();
        locationDone = false;
    }


    @Override
    protected void onLocationReceived(BDLocation bdLocation) {
        super.onLocationReceived(bdLocation);
        // The coordinates are kept as strings for the village request. reverseGeocode leads to
        // onReverseGeocodeResult.
        reverseGeocode(bdLocation.getLatitude(), bdLocation.getLongitude());
        latitude = "" + bdLocation.getLatitude();
        longitude = "" + bdLocation.getLongitude();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent itData) {
        super.onActivityResult(requestCode, resultCode, itData);
        // Handles only the CityListActivity reply: both the request code and the result code must
        // be 2015.
        if (requestCode == 2015 && resultCode == 2015) {
            cityId = itData.getStringExtra("city_id");
            cityName = itData.getStringExtra("city_name");
            // Each non-empty value sets mode "2", so a later location fix keeps this city. An
            // empty id leaves GlobalConstants.chosenCityId as it was.
            if (!StringUtils.isEmpty(cityId)) {
                GlobalConstants.chosenCityId = cityId;
                cityLocateMode = "2";
            }
            if (!StringUtils.isEmpty(cityName)) {
                setTitleCityName(cityName);
                cityLocateMode = "2";
            }


            // The village request still uses the current coordinates; saveCityInfo inside
            // loadVillages stores the chosen city.
            loadVillages(true, true);
        }
    }

    private void initViews() {
        View v = getView();
        villageListView = (ListView) v.findViewById(R.id.village_list_view);
        villageAdapter = new VillageAdapter(activity);
        villageListView.setAdapter(villageAdapter);

        cityTextView = (TextView) v.findViewById(R.id.city);
        emptyView = (TextView) v.findViewById(R.id.village_list_view_txt);
        searchEditText = (EditText) v.findViewById(R.id.find_village_ev);

        filteredVillages = new ArrayList<VillageEntity>();
        // cityName and cityId start from the stored village info, so loadVillages has them even
        // before a city is picked or located.
        cityName = loadVillageInfo(activity).getCityName();
        cityId = loadVillageInfo(activity).getCityId();
    }

    private void bindClickListeners() {
        villageListView.setOnItemClickListener(this);
        searchEditText.addTextChangedListener(new VillageSearchWatcher(this));
        searchEditText.setOnEditorActionListener(new VillageSearchActionListener(this));
    }

    /**
     * Replaces both coordinates when either is empty. For example, a known latitude with no
     * longitude still yields the fixed default pair; values already set are kept.
     */
    private void useDefaultCoordinates() {
        //如果没有初始那就使用默认值
        Log.i("---3--", "latitude"+latitude);
        Log.i("---4--", "longitude"+longitude);
        if (StringUtils.isEmpty(latitude) || StringUtils.isEmpty(longitude)) {
            latitude = "43.8273";
            longitude = "125.290332";
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.title_city:

                Intent intent = new Intent(activity, CityListActivity.class);
                startActivityForResult(intent, 2015);
                break;

            // Finishes without setting a result code, unlike onLeftBtnClick.
            case R.id.left_btn:

                activity.finish();
                break;
        }

    }

    // 小区列表
    private void loadVillages(boolean showDialog, boolean reload) {

            // activity is null when the no-argument constructor was used, and then nothing is
            // requested.
            if (activity != null) {

                // Stores the current city first. saveCityInfo skips empty values, so a missing id
                // or name keeps the stored one.
                saveCityInfo(cityId, cityName);
                useDefaultCoordinates();
                Map<String, String> params = new HashMap<String, String>();
                Log.i("---1--", "latitude" + latitude);
                Log.i("---2--", "longitude" + longitude);
                params.put("latitude", latitude);
                params.put("longitude", longitude);
                new VillageListTask(activity, getResources().getString(R.string.please_wait_a_latter), true, showDialog).request("http://service.example/app/index.php?s=/Jmobile/Register/getxq", params);
            }

    }

    // 设置小区
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        String villageToken;
        // Rows come from filteredVillages in search mode "1" and from villages otherwise. id is
        // cast and used as the index, so it must match the row's position in that list.
        if ("1".equals(searchMode)) {
            villageId = ((VillageEntity) filteredVillages.get((int) id)).getVillageId();
            villageName = ((VillageEntity) filteredVillages.get((int) id)).getVillageName();
            villageToken = ((VillageEntity) filteredVillages.get((int) id)).getToken();
        } else {
            villageId = ((VillageEntity) villages.get((int) id)).getVillageId();
            villageName = ((VillageEntity) villages.get((int) id)).getVillageName();
            villageToken = ((VillageEntity) villages.get((int) id)).getToken();
        }
        saveCityInfo(cityId, cityName);

        // The city goes to both city_info here and village_info through saveCityInfo.
        SharedPreferences preferences = activity.getSharedPreferences("city_info", Context.MODE_PRIVATE);

        preferences.edit().putString("city_id", cityId).commit();
        preferences.edit().putString("city_name", cityName).commit();


        preferences = activity.getSharedPreferences("village_info", Context.MODE_PRIVATE);
        LogUtils.logWithTag("city==1", "city==1" + cityName);
        LogUtils.logWithTag("cityid==1", "cityid==1" + cityId);
        // Each put is committed on its own, so every key is a separate synchronous write.
        preferences.edit().putString("village_id", villageId).commit();
        preferences.edit().putString("village_name", villageName).commit();
        preferences.edit().putString("token", villageToken).commit();
        // An empty token leaves GlobalConstants.selectedVillageToken unchanged, though the empty value is still
        // written to village_info.
        if (!StringUtils.isEmpty(villageToken)){

            GlobalConstants.selectedVillageToken = villageToken;
        }
        GlobalConstants.villageId = villageId;


        //选择了小区 后保存值
        preferences = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);

        preferences.edit().putString("village_id", villageId).commit();
        preferences.edit().putString("village_name", villageName).commit();

        // A null value removes the key, so choosing a new community clears the stored building,
        // unit and room together with their ids.
        preferences.edit().putString("building_name", null).commit();
        preferences.edit().putString("unit_name", null).commit();
        preferences.edit().putString("room_name", null).commit();

        preferences.edit().putString("building_id", null).commit();
        preferences.edit().putString("unit_id", null).commit();
        preferences.edit().putString("room_id", null).commit();

        LogUtils.log("posiyion------------------" + position);

        // There are three exits: from the splash screen MainActivity is started, type "0" waits
        // for the server to accept the choice, and any other type returns 2015 at once.
        if (fromSplash) {
            startActivity(new Intent(getActivity(),
                    MainActivity.class));
            activity.finish();
        } else {
            if ("0".equals(type)) {
                submitVillage();
            } else {
                Intent createdIntent = new Intent(activity, MainActivity.class);
                activity.setResult(2015, createdIntent);
                activity.finish();
            }
        }
    }

    @Override
    protected void onReverseGeocodeResult(ReverseGeoCodeResult result) {
        super.onReverseGeocodeResult(result);

        // A null result or missing address detail only shows a failure toast and loads nothing.
        if (result != null && result.getAddressDetail() != null) {
            String locatedCityName = result.getAddressDetail().city;
            Log.i("-city--", "--" + result.getAddressDetail().city);

                // With no city name, a fixed default city is stored and its villages are loaded.
                if (StringUtils.isEmpty(locatedCityName)) {

                    saveCityInfo("64", "长春");
                    setTitleCityName(loadVillageInfo(activity).getCityName());
                    Log.i("---11111111--", "getvillageTask");
                    loadVillages(true, true);
                } else {

                    // Only while no city has been chosen is the located city looked up and stored.
                    if (!"2".equals(cityLocateMode)) {

                        LocalDatabase localDatabase = LocalDatabase.getInstance(activity);
                        List cities = localDatabase.getCities();
                        localDatabase.close();

                        // This local variable hides the field. It stays null when no row in the
                        // local city table has exactly the located name, and then only the name is
                        // saved.
                        String cityId = null;
                        for (Iterator<CityEntity> iterator = cities.iterator(); iterator.hasNext(); ) {

                            CityEntity city = iterator.next();
                            if (locatedCityName.equals(city.getName())) {
                                cityId = city.getId();
                                break;
                            }
                        }

                        saveCityInfo(cityId, locatedCityName);
                        setTitleCityName(loadVillageInfo(activity).getCityName());
                    }

                    // The field is refreshed from the stored info, which may still hold an earlier
                    // id when the lookup found none.
                    cityId = loadVillageInfo(activity).getCityId();
                    if (!StringUtils.isEmpty(cityId)) {
                        GlobalConstants.chosenCityId = cityId;
                    }

                    Log.i("---2222222222--", "getvillageTask");
                    loadVillages(true, true);
                }
        } else {

            showToast("定位失败", getActivity());
        }
    }

    /**
     * Writes only non-empty values to village_info, so null or "" never erases a stored city.
     */
    private void saveCityInfo(String cityId, String cityName) {
        SharedPreferences preferences = activity.getSharedPreferences("village_info", Context.MODE_PRIVATE);
        if (!StringUtils.isEmpty(cityId)) {
            preferences.edit().putString("city_id", cityId).commit();
        }
        if (!StringUtils.isEmpty(cityName)) {
            preferences.edit().putString("city_name", cityName).commit();
        }
    }

    /**
     * Acts only on the first fix after startLocation. The client is stopped before the fix is
     * handled, and locationDone blocks later callbacks until the next start.
     */
    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (!locationDone) {
                locationClient.stop();
                onLocationReceived(location);
                locationDone = true;
            }
        }
    }

    /**
     * 获取小区列表
     *
     */
    private class VillageListTask extends NetworkRequestHelper {

        @Override
        public Object parseResponse(JSONObject response) {
            return parseVillages(response);
        }

        @Override
        public void onSuccess(Object result) {
            showVillages((List) result);
        }

        /**
         * Clears the list and shows the empty view. villages stays null until a later reply
         * succeeds.
         */
        @Override
        public void onError(VolleyError e) {

            villages = null;
            villageAdapter.clearItems();
            emptyView.setVisibility(View.VISIBLE);
        }

        public VillageListTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
            super(activity, message, cancelable, showDialog);

        }

        /**
         * All eight keys must be present in every element. One missing key or a non-array data
         * field makes the result null and sets lastError; an empty array yields an empty list.
         */
        public List parseVillages(JSONObject response) {
            List villages = null;

            try {
                JSONArray villageJSONArray = response.getJSONArray("data");
                villages = new ArrayList();

                for (int i = 0; i < villageJSONArray.length(); i++) {
                    JSONObject villageJSONObject = villageJSONArray.getJSONObject(i);
                    VillageEntity village = new VillageEntity();
                    village.setVillageId(villageJSONObject.getString("village_id"));
                    village.setVillageName(villageJSONObject.getString("village_name"));
                    village.setToken(villageJSONObject.getString("token"));
                    village.setImage(villageJSONObject.getString("image"));
                    village.setLongitude(villageJSONObject.getString("longitude"));
                    village.setLatitude(villageJSONObject.getString("latitude"));
                    village.setAddress(villageJSONObject.getString("address"));
                    village.setDistance(villageJSONObject.getString("distance"));
                    villages.add(village);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                lastError = new VolleyError("JSON解析错误");
                villages = null;
            }

            return villages;
        }

        /**
         * When lastError is set or the list is null, nothing changes here. Otherwise the list
         * replaces the field and searchMode returns to "0", so taps index the new full list.
         */
        public void showVillages(List villages) {
            if (lastError == null && villages != null) {

                emptyView.setVisibility(View.GONE);
                SetVillageFragemnt.this.villages = villages;
                villageAdapter.notifyDataSetChanged();
                Log.i("---1--","----" +SetVillageFragemnt.this.villages.size());
                searchMode = "0";
                villageAdapter.setItems(SetVillageFragemnt.this.villages);
            }
        }
    }

    // 小区提交
    private void submitVillage() {
        // Reached only from onItemClick when type is "0" and the screen was not opened from the
        // splash. It sends the community fields set there together with userUid.
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_uid", userUid);
        params.put("village_id", villageId);
        params.put("village_name", villageName);
        new VillageSubmitTask(activity, getResources().getString(R.string.please_wait_a_latter), true, false).request("http://service.example/app/index.php?s=/Jmobile/User/village", params);
    }

    /**
     * 提交小区
     *
     */
    private class VillageSubmitTask extends NetworkRequestHelper {

        @Override
        public Object parseResponse(JSONObject response) {
            return parseInfo(response);
        }

        @Override
        public void onSuccess(Object result) {
            onSaved((String) result);
        }

        @Override
        public void onError(VolleyError e) {

        }

        public VillageSubmitTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
            super(activity, message, cancelable, showDialog);
        }

        /**
         * Only the presence of a string "info" key is checked; its content is not inspected.
         */
        public String parseInfo(JSONObject response) {
            String info = null;

            try {
                info = response.getString("info");
            } catch (JSONException e) {
                e.printStackTrace();
                lastError = new VolleyError("JSON解析错误");
                info = null;
            }

            return info;
        }

        /**
         * A reply with "info" finishes the owner activity with 2015, the same result the
         * non-submitting path returns. Otherwise the screen stays open.
         */
        public void onSaved(String info) {
            if (lastError == null && info != null) {
                Intent createdIntent = new Intent(activity, MainActivity.class);
                ownerActivity.setResult(2015, createdIntent);
                ownerActivity.finish();
            }
        }
    }


}
