/*
 * Finds a nearby door lock through the bluelock manager instead of a raw LE scan, then hands the
 * found device to OpenDoorHaoActivity. A door tap loads the cached "doorinfo" list, checks BLE
 * support and adapter state, sends message 1 to scanHandler after 500 ms and shows a cancelable
 * search dialog. While resumed, the fragment is registered as the manager's EventListener:
 * onDeviceFound moves each result to the UI thread through LeDeviceTask, isMatchingId exposes
 * selectDoor to match a device id and fill doorName and deviceAddress, and onScanStopped shows a
 * notice when nothing was recorded. openDoorActivity closes the dialog, passes the device as
 * extras and finishes the host activity.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dh.bluelock.callback.EventListener;
import com.dh.bluelock.manager.BlueLockManager;
import com.dh.bluelock.manager.ScanController;
import com.dh.bluelock.object.LEDevice;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.DoorEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.LoadingDialog;
import com.draroren.yishenghuo.utils.LogUtils;
import com.draroren.yishenghuo.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NoCardEntryFragmentBLEHao extends BaseFragment implements EventListener {

    private LinearLayout propertyPhoneLayout;
    private LinearLayout friendVisitLayout;
    private LinearLayout liftLayout;
    private LinearLayout cellDoorLayout;
    private Button securityPhoneButton;

    private LoadingDialog progressDialog;

    /**
     * Created by initHandler as a ScanHandler bound to this fragment; startDoorSearch sends it a
     * delayed message.
     */
    Handler scanHandler;
    /**
     * Read by openDoorActivity and onScanStopped. If it is null there, the "no door found" notice is
     * shown.
     */
    LEDevice leDevice;
    /**
     * Manager from BlueLockManager.getInstance, obtained in findViews; onResume, onPause and
     * onDestroy all call it.
     */
    ScanController bluelockManager;

    /**
     * Request code for the enable-Bluetooth prompt.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Checked by onClick to ignore door taps while set.
     */
    private boolean busy;

    private boolean needsRefresh = true;
    /**
     * Cached doors loaded on each door tap and searched by selectDoor; null until the first
     * successful load.
     */
    public List doorList;
    private String enterType;
    private String deviceAddress;
    private String doorName;
    public String ownerTel;

    private LinearLayout parentLayout;
    PopupWindow popupWindow;

    private final int retryLimit = 1;
    private boolean timeoutFired = false;
    public final Handler handler = new Handler();

    private TextView propertyTelView;

    public NoCardEntryFragmentBLEHao() {
        super();
    }

    public NoCardEntryFragmentBLEHao(Activity activity) {
        super();
        // Stores the host activity in the inherited activity field, used for preferences, dialogs,
        // the manager lookup and the Bluetooth service.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the root's layout parameters are not resolved against
        // container.
        return inflater.inflate(R.layout.nocardentry_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleRes(R.string.no_card_entry);
        showLeftBtn();
        // Must run before startDoorSearch can be reached, because it sends to scanHandler.
        initHandler();
        // getView is non-null here because onCreateView has returned; findViews also obtains
        // bluelockManager, which onResume needs.
        findViews();
        setClickListeners();
        requestUserInfo(activity);
    }

    private void initHandler() {
        scanHandler = new ScanHandler(this);
    }

    private void findViews() {
        View rootView = getView();
        propertyPhoneLayout = (LinearLayout) rootView.findViewById(R.id.nocard_property_phone_layout);
        friendVisitLayout = (LinearLayout) rootView.findViewById(R.id.nocard_friend_visit_layout);
        liftLayout = (LinearLayout) rootView.findViewById(R.id.nocard_lift_layout);
        cellDoorLayout = (LinearLayout) rootView.findViewById(R.id.nocard_cell_door_layout);
        securityPhoneButton = (Button) rootView.findViewById(R.id.nocard_security_phone_btn);
        parentLayout = (LinearLayout) rootView.findViewById(R.id.parent);
        propertyTelView = (TextView) rootView.findViewById(R.id.property_tel);

        // The property number is read from stored user info once, when the views are bound.
        propertyTelView.setText(loadUserInfo(activity).getPropertyTel());

        // The manager is obtained with the application context rather than the activity.
        bluelockManager = BlueLockManager.getInstance(activity.getApplicationContext());
    }

    private void setClickListeners() {
        propertyPhoneLayout.setOnClickListener(this);
        friendVisitLayout.setOnClickListener(this);
        liftLayout.setOnClickListener(this);
        cellDoorLayout.setOnClickListener(this);
        securityPhoneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.nocard_cell_door_layout:
                // A tap is ignored while busy is set.
                if (busy) {
                    return;
                }

                needsRefresh = true;
                // A non-null list means "num" is non-zero; it is stored in doorList before the
                // search because selectDoor reads that field.
                if (loadDoorList() != null) {
                    doorList = loadDoorList();
                    startDoorSearch();
                } else {
                    // With no cached list, the stored "msg" picks the dialog: a missing "msg"
                    // yields exactly the compared default and shows the notice, while any other
                    // text goes to showPayDialog.
                    if (!"你所在的小区暂不支持该功能".equals(getDoorMessage())) {
                        showPayDialog(activity, getDoorMessage());
                    } else {
                        showNoticeDialog(activity, getDoorMessage());
                    }
                }
                break;

            case R.id.nocard_friend_visit_layout:
                startActivity(new Intent(activity, FriendVisitDetailActivity.class));
                break;

            case R.id.nocard_lift_layout:
                // The value "2" is kept for requestBalanceList, which sends it as enter_type_id.
                enterType = "2";
                showPhonePopup();
                break;

            case R.id.nocard_security_phone_btn:
                callPhone(loadUserInfo(activity).getSecurityTel(), activity);
                break;

            case R.id.nocard_property_phone_layout:
                callPhone(loadUserInfo(activity).getPropertyTel(), activity);
                break;
        }
    }

    private String getDoorMessage() {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("doorinfo", Context.MODE_PRIVATE);
        // The default is the same literal onClick compares against, which lets a missing "msg" be
        // recognised.
        return sharedPreferences.getString("msg", "你所在的小区暂不支持该功能");
    }

    /**
     * Builds entities from indexed keys: num = 3 reads device0..device2 and name0..name2. Returns
     * null when num is 0 or absent; a negative num yields an empty list because the loop never
     * runs. Missing keys leave the field null.
     */
    private List loadDoorList() {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("doorinfo", Context.MODE_PRIVATE);

        List doorInfoList = null;
        if (sharedPreferences.getInt("num", 0) != 0) {
            int count = sharedPreferences.getInt("num", 0);
            doorInfoList = new ArrayList<DoorEntity>();

            for (int index = 0; index < count; ++index) {
                DoorEntity doorInfo = new DoorEntity();
                doorInfo.setDevice(sharedPreferences.getString("device" + index, null));
                doorInfo.setName(sharedPreferences.getString("name" + index, null));
                doorInfoList.add(doorInfo);
            }
        }

        return doorInfoList;
    }

    /**
     * ownerTel and enterType must be set first. No loading dialog is shown.
     */
    final void requestBalanceList() {
        // userUid comes from BaseFragment; unset ownerTel or enterType go into the map as null.
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", this.userUid);
        params.put("owner_tel", this.ownerTel);
        params.put("enter_type_id", this.enterType);

        String message = this.getResources().getString(R.string.please_wait_a_latter);
        boolean cancelable = true;
        boolean showDialog = false;
        String url = "https://community.example/app/index.php?s=/Jmobile/Balance/lists";

        // The reply is handled by HaoBalanceListRequest.
        HaoBalanceListRequest request = new HaoBalanceListRequest(this.activity, message, cancelable, showDialog);
        request.postJson(url, params);
    }

    private void showPhonePopup() {

        LayoutInflater inflater = activity.getLayoutInflater();
        View popupView = inflater.inflate(R.layout.pop_bottom_ed, null);

        final EditText editText = (EditText) popupView.findViewById(R.id.ed_phone);
        TextView confirmTextView = (TextView) popupView.findViewById(R.id.ok);
        // Taps on the confirm view are delegated to a listener holding this fragment and the
        // EditText.
        confirmTextView.setOnClickListener(new PhoneInputClickListener(this, editText));

        // Focusable so the EditText can take focus and bring up the keyboard.
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable lets outside touches dismiss the popup on versions that need one
        // for setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setAnimationStyle(R.style.pop_bottom);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
    }

    public void startDoorSearch() {
        LogUtils.log("------------startBLE");

        // Use this check to determine whether BLE is supported on the device.
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            final String message = "您的手机不支持该功能";
            showNoticeDialog(activity, message);
            return;
        }

        // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
        // BluetoothAdapter through BluetoothManager.
        final BluetoothManager bluetoothManager =
                (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter can return null on hardware without Bluetooth, which the next check covers.
        bluetoothAdapter = bluetoothManager.getAdapter();

        // Asks the user to turn Bluetooth on when it is missing or disabled.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // No dialog is shown here; onActivityResult restarts the search after the user enables
            // Bluetooth.
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            // Sends an empty message with what = 1 to scanHandler, delivered 500 ms later, before
            // the dialog is created and shown.
            scanHandler.sendEmptyMessageDelayed(1, 500);
            progressDialog = new LoadingDialog(activity, "搜索大门中...");
            progressDialog.setCancelable(true);
            // Cancelling the dialog runs ScanCancelListener with this fragment.
            progressDialog.setOnCancelListener(new ScanCancelListener(this));
            // Shown unconditionally, unlike the BLE variant, which checks its scan flag first.
            progressDialog.show();
        }
    }

    /**
     * Package-visible wrapper around selectDoor, matching by device id rather than by name.
     */
    boolean isMatchingId(String id) {
        return selectDoor(id);
    }

    // Looks up a scanned device id among the stored doors and remembers the match.
    private boolean selectDoor(String deviceId) {
        // Exact match where the first entry wins. doorList and deviceId must not be null.
        for(int index = 0; index < doorList.size(); ++index) {
            if (deviceId.equals(((DoorEntity)doorList.get(index)).getDevice())) {
                // Records the name and address of the first entry whose device equals deviceId;
                // when nothing matches, both keep their earlier values.
                doorName = ((DoorEntity)doorList.get(index)).getName();
                deviceAddress = ((DoorEntity)doorList.get(index)).getDevice();
                return true;
            }
        }

        return false;
    }

    /**
     * Does nothing when no search dialog exists or it is already hidden.
     */
    public void dismissSearchDialog() {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every RESULT_OK restarts the door search without checking requestCode. The Bluetooth-enable
        // intent is the only one started for a result here.
        if (resultCode == Activity.RESULT_OK) {
            startDoorSearch();
        }
    }

    /**
     * Parses "info" as the result and sets lastError on a parse failure, but onInfoReceived is
     * empty, so neither the message nor lastError is shown; only onError shows a toast.
     */
    private class HaoBalanceListRequest extends NetworkRequestHelper {
        /**
         * 构造方法
         *
         * @param context            所在的Activity
         * @param loadingMessage     加载提示文字
         * @param cancelable         加载提示框是否允许取消事件
         * @param showDialog         获取数据时是否显示提示加载框
         */
        public HaoBalanceListRequest(Activity context, String loadingMessage,
                                     boolean cancelable, boolean showDialog) {
            super(context, loadingMessage, cancelable, showDialog);
        }

        /**
         * 返回执行结果
         */
        public String parseInfo(JSONObject jsonObject) {
            String message = null;

            try {
                message = jsonObject.getString("info");
            } catch (JSONException e) {
                e.printStackTrace();
                // lastError is recorded while null is returned as the result.
                lastError = new VolleyError("JSON解析错误");
            }

            return message;
        }

        /**
         * 解析JSONObject
         */
        @Override
        public Object parseResponse(JSONObject jsonObject) {
            return parseInfo(jsonObject);
        }

        /**
         * 收到返回信息后
         */
        public void onInfoReceived(String message) {
        }

        @Override
        public void onSuccess(Object result) {
            onInfoReceived((String) result);
        }

        @Override
        public void onError(VolleyError error) {
            NoCardEntryFragmentBLEHao.this.showToast(error.getMessage(), activity);
        }
    }

    @Override
    public void onDestroy() {
        // bluelockManager.stopScan() runs before super.onDestroy. onDestroy dereferences bluelockManager,
        // so findViews must have run.
        bluelockManager.stopScan();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The fragment is handed to removeListener before super.onPause. This pairs with addListener in
        // onResume.
        bluelockManager.removeListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        bluelockManager.addListener(this);
        super.onResume();
    }

    @Override
    public void onDeviceFound(LEDevice leDevice, int code, int value) {
        // Hands each found device to LeDeviceTask on the UI thread, so its handling runs on the
        // thread used by the dialogs and click handlers; code and value are not used.
        activity.runOnUiThread(new LeDeviceTask(this, leDevice));
    }

    /**
     * Closes the search dialog, starts OpenDoorHaoActivity with leDevice under
     * "extra_leDevice_obj" and deviceAddress under "device_name", then finishes the host activity
     * so it is removed from the back stack.
     */
    final void openDoorActivity() {
        dismissSearchDialog();

        Intent intent = new Intent(activity, OpenDoorHaoActivity.class);
        intent.putExtra("extra_leDevice_obj", leDevice);
        intent.putExtra("device_name", deviceAddress);
        startActivity(intent);
        activity.finish();
    }

    /**
     * Only device-found and scan-stopped events are acted on; this and the other empty callbacks
     * exist because EventListener declares them.
     */
    @Override
    public void onConnectionStateChanged(int code, int value) {

    }

    @Override
    public void onLinkUp(int code) {

    }

    @Override
    public void onDisconnected(int code, int value) {

    }

    @Override
    public void onAuthorizeResult(int code) {

    }

    @Override
    public void onDeviceStateResult(int code, int first, int second, int third, int fourth) {

    }

    @Override
    public void onLockPasswordResult(int code) {

    }

    @Override
    public void onDeviceSettingResult(int code) {

    }

    @Override
    public void onBondResult(int code, int value) {

    }

    @Override
    public void onDeleteAuthResult(int code, int value) {

    }

    @Override
    public void onGetTimeResult(int code) {

    }

    /**
     * Runs when the manager reports that the scan ended; code is ignored. With a door name
     * recorded and leDevice set, nothing happens here and the search dialog stays open.
     */
    @Override
    public void onScanStopped(int code) {
        if (StringUtils.isEmpty(doorName) || (leDevice == null)) {
            dismissSearchDialog();
            showNoticeDialog(activity, "未找到您可以开的门");
        }
    }

    @Override
    public void onDeviceCommandResult(int code, int value) {

    }

    @Override
    public void onSetTimeResult(int code) {

    }

    @Override
    public void onReadSettingResult(int code, String text, int value) {

    }

    @Override
    public void onCardInfoResult(int code, int first, int second, String text,
                  int third) {

    }

    @Override
    public void onAdminPasswordResult(int code) {

    }

    @Override
    public void onAdminCardResult(int code) {

    }

    @Override
    public void onOpenLogResult(int code, int first, int second, int third,
                  int fourth, int fifth, int sixth) {

    }

    @Override
    public void onVoiceResult(int code) {

    }

    @Override
    public void onDeviceInfoResult(int code, String firstText, String secondText, int value) {

    }

    @Override
    public void onRefreshTimeResult(int code) {

    }

    @Override
    public void onLineLogResult(int code) {

    }
}
