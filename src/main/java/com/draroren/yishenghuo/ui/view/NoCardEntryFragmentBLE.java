/*
 * Finds which cached door is nearby by running a Bluetooth LE scan and matching advertised names
 * against the doors stored in the "doorinfo" preferences, and also offers phone calls, a
 * friend-visit screen and a phone-number popup for the lift option. Tapping the cell door row
 * loads the cached list, checks BLE support and adapter state, then starts a 10 second scan with
 * scanCallback while a cancelable loading dialog is shown. The scanning flag, doorList,
 * deviceAddress and doorName are shared state: scanning blocks a second tap, and selectDoor fills
 * the address and name when a scanned name matches. requestBalanceList posts ownerTel and
 * enterType, and BalanceListRequest handles the reply.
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
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.DoorEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.LoadingDialog;
import com.draroren.yishenghuo.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NoCardEntryFragmentBLE extends BaseFragment {

    private LinearLayout propertyPhoneLayout;
    private LinearLayout friendVisitLayout;
    private LinearLayout liftLayout;
    private LinearLayout cellDoorLayout;
    private Button securityPhoneButton;
    private LinearLayout parentLayout;
    private TextView propertyTelView;

    /**
     * Request code passed to startActivityForResult for the enable-Bluetooth prompt and matched
     * again in onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Scan length in milliseconds for postDelayed: 10000 gives a 10 second scan before the stop
     * runnable runs.
     */
    private static final long SCAN_PERIOD = 10000;
    BluetoothAdapter bluetoothAdapter;
    /**
     * True while a scan started by scanLeDevices is running; onClick ignores door taps while it is
     * set, and startDoorSearch shows the dialog only if it is still set.
     */
    boolean scanning;
    /**
     * Handler bound to the thread that constructs the fragment; scanLeDevices posts the delayed
     * scan-stop runnable on it.
     */
    public final Handler handler = new Handler();
    LoadingDialog progressDialog;

    boolean needsRefresh = true;
    /**
     * Cached doors as DoorEntity objects, reloaded from preferences on each door tap and searched
     * by selectDoor; null until the first successful load.
     */
    public List doorList;
    /**
     * Set by selectDoor from the matched entry's device field.
     */
    String deviceAddress;
    public String ownerTel;
    private String enterType;
    String doorName;
    boolean timeoutFired = false;
    String pendingDoorKey;
    PopupWindow popupWindow;
    
    /**
     * One callback instance is kept, so the same object goes to both startLeScan and stopLeScan,
     * as the stop call requires to find the running scan.
     */
    BluetoothAdapter.LeScanCallback scanCallback = new NoCardEntryBLELeScanCallback(this);

    public NoCardEntryFragmentBLE() {
        super();
    }

    public NoCardEntryFragmentBLE(Activity activity) {
        super();
        // Stores the host activity in the inherited activity field, which later steps read for
        // preferences, dialogs and the Bluetooth service lookup.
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
        // getView is non-null here because onCreateView has returned the layout; findViews must
        // run before setClickListeners, which uses the fields it fills.
        findViews();
        setClickListeners();
        requestUserInfo(activity);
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
                // A tap during a running scan is ignored so two scans never overlap.
                if (scanning) {
                    return;
                }

                needsRefresh = true;
                // A non-null list means "num" is non-zero; the list is stored in doorList before
                // the scan starts because selectDoor reads doorList.
                if (loadDoorList() != null) {
                    doorList = loadDoorList();
                    startDoorSearch();
                } else {
                    // Without a cached list, the stored "msg" picks the dialog: when "msg" is
                    // missing, getDoorMessage returns exactly the compared default, so the notice
                    // dialog appears; any other stored text goes to showPayDialog.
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
        // The default is the same literal onClick compares against, which is how a missing "msg"
        // is told apart from a stored one.
        return sharedPreferences.getString("msg", "你所在的小区暂不支持该功能");
    }

    /**
     * Rebuilds the list from indexed keys: with num = 2 it reads device0/name0 and device1/name1
     * into two entities. Returns null when num is 0 or absent; a negative num gives an empty,
     * non-null list because the loop body never runs. A missing device or name key leaves that
     * field null.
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
     * ownerTel and enterType must be set before this call. No loading dialog is shown (cancelable
     * true, showDialog false).
     */
    final void requestBalanceList() {
        // userUid comes from BaseFragment; HashMap accepts null values, so an unset ownerTel or
        // enterType is passed on as null.
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", this.userUid);
        params.put("owner_tel", this.ownerTel);
        params.put("enter_type_id", this.enterType);

        String message = this.getResources().getString(R.string.please_wait_a_latter);
        boolean cancelable = true;
        boolean showDialog = false;
        String url = "https://community.example/app/index.php?s=/Jmobile/Balance/lists";

        // The reply reaches BalanceListRequest.onSuccess, or onError on a network failure.
        BalanceListRequest request = new BalanceListRequest(activity, message, cancelable, showDialog);
        request.postJson(url, params);
    }

    private void showPhonePopup() {

        LayoutInflater inflater = activity.getLayoutInflater();
        View popupView = inflater.inflate(R.layout.pop_bottom_ed, null);

        final EditText editText = (EditText) popupView.findViewById(R.id.ed_phone);
        TextView confirmTextView = (TextView) popupView.findViewById(R.id.ok);
        
        // Taps on the confirm view are delegated to a listener holding this fragment and the
        // EditText.
        confirmTextView.setOnClickListener(new NoCardEntryBLEConfirmClickListener(this, editText));

        // The focusable flag lets the EditText take focus and open the soft keyboard.
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches dismiss the popup on platform
        // versions that need one for setOutsideTouchable to take effect.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setAnimationStyle(R.style.pop_bottom);
        // ADJUST_RESIZE makes the popup resize when the keyboard opens, keeping the input field
        // visible.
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
            // No dialog is shown in this branch; onActivityResult restarts the search once the
            // user enables Bluetooth.
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            // The scan starts before the dialog exists, so scanning is already true when the check
            // below runs.
            scanLeDevices(true);
            progressDialog = new LoadingDialog(activity, "搜索大门中...");
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new NoCardEntryBLECancelListener(this));
            // The dialog is shown only while scanning is still true, so if the scan has already
            // ended no dialog is left open.
            synchronized (progressDialog) {
                if (scanning) {
                    progressDialog.show();
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void scanLeDevices(final boolean enable) {
        if (enable) {
            if (scanning) {
                scanning = false;
                bluetoothAdapter.stopLeScan(scanCallback);
            }

            // Posted before the scan starts, so the 10 second timer counts from this call.
            handler.postDelayed(new NoCardEntryBLEScanStopRunnable(this), SCAN_PERIOD);

            scanning = true;
            bluetoothAdapter.startLeScan(scanCallback);
        } else {
            scanning = false;
            bluetoothAdapter.stopLeScan(scanCallback);
        }
    }

    /**
     * Package-visible wrapper around selectDoor; true means name matched a cached entry whose
     * address and name are now recorded.
     */
    boolean isMatchingName(String name) {
        return selectDoor(name);
    }

    /**
     * Package-visible wrapper around scanLeDevices.
     */
    void setScanState(boolean enable) {
        scanLeDevices(enable);
    }

    // Looks up a scanned name among the stored doors and remembers the match.
    private boolean selectDoor(String name) {
        // Compares names exactly and the first match wins, so duplicate names resolve to the
        // lowest index. doorList and name must not be null.
        for(int index = 0; index < doorList.size(); ++index) {
            if (name.equals(((DoorEntity)doorList.get(index)).getName())) {
                // On a match deviceAddress and doorName are overwritten; when nothing matches,
                // both keep their previous values.
                deviceAddress = ((DoorEntity)doorList.get(index)).getDevice();
                doorName = ((DoorEntity)doorList.get(index)).getName();
                return true;
            }
        }

        return false;
    }

    /**
     * Does nothing when no search dialog has been created or it is already hidden.
     */
    public void dismissSearchDialog() {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the enable-Bluetooth request is handled: RESULT_OK reruns the whole search from the
        // BLE check, and a refusal leaves nothing running.
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    startDoorSearch();
                }
                break;
        }
    }

    /**
     * Request helper whose parsed result is the reply's "info" string; onInfoReceived does nothing
     * and onError shows the error message as a toast.
     */
    class PostTask extends NetworkRequestHelper {
        /**
         * 构造方法
         *
         * @param context            所在的Activity
         * @param loadingMessage     加载提示文字
         * @param cancelable         加载提示框是否允许取消事件
         * @param showDialog         获取数据时是否显示提示加载框
         */
        public PostTask(Activity context, String loadingMessage,
                                boolean cancelable, boolean showDialog) {
            super(context, loadingMessage, cancelable, showDialog);
        }

        public void execute(String url, Map<String, String> params) {
            postJson(url, params);
        }

        /**
         * 返回信息
         */
        public String parseInfo(JSONObject jsonObject) {
            String message = null;

            try {
                // A missing "info" key throws, so null is returned; unlike BalanceListRequest, no
                // lastError is set.
                message = jsonObject.getString("info");
            } catch (JSONException e) {
                e.printStackTrace();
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
            NoCardEntryFragmentBLE.this.showToast(error.getMessage(), activity);
        }
    }

    /**
     * Parses "info" from the balance list reply; a parse failure is recorded in lastError and
     * reported by onInfoReceived, while network failures go through onError.
     */
    private class BalanceListRequest extends NetworkRequestHelper {
        /**
         * 构造方法
         *
         * @param context            所在的Activity
         * @param loadingMessage     加载提示文字
         * @param cancelable         加载提示框是否允许取消事件
         * @param showDialog         获取数据时是否显示提示加载框
         */
        public BalanceListRequest(Activity context, String loadingMessage,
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
                // lastError is set so onInfoReceived can report the failure after onSuccess passes
                // on the null message.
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
            // The message text itself is not used; only a recorded parse error produces a toast.
            if (lastError != null) {
                NoCardEntryFragmentBLE.this.showToast(lastError.getMessage(), activity);
            }
        }

        @Override
        public void onSuccess(Object result) {
            onInfoReceived((String) result);
        }

        @Override
        public void onError(VolleyError error) {
            NoCardEntryFragmentBLE.this.showToast(error.getMessage(), activity);
        }
    }
}
