/*
 * Runnable holding the scan callback owner and one scanned BLE device. It acts only when the
 * device's name passes the fragment's isMatchingName check. On a match it sets timeoutFired, stops
 * an active LE scan, and stores the device address. It then posts a usage record for the user and
 * door to the backend, closes the progress dialog and prepares an OpenDoorActivity intent. All
 * state it reads and writes lives on the owner's fragment.
 */
package com.draroren.yishenghuo.ui.view;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.draroren.yishenghuo.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

class BleDeviceMatchTask implements Runnable {
    final NoCardEntryBLELeScanCallback owner;
    final BluetoothDevice device;

    BleDeviceMatchTask(NoCardEntryBLELeScanCallback owner, BluetoothDevice device) {
        this.owner = owner;
        this.device = device;
    }

    @Override
    public void run() {
        
        // The null checks on the device and its name run first, so isMatchingName is never handed
        // a null name.
        if (device != null && device.getName() != null
            && owner.fragment.isMatchingName(device.getName())) {
          owner.fragment.timeoutFired = true;
          //停止扫描
          if (owner.fragment.scanning) {
            owner.fragment.bluetoothAdapter.stopLeScan(owner.fragment.scanCallback);
            owner.fragment.scanning = false;
          }
          owner.fragment.deviceAddress = device.getAddress();
          Map<String, String> params = new HashMap<>();
          params.put("user_uid", owner.fragment.userUid);
          params.put("equipment_num", owner.fragment.doorName);
          String url = "http://backend.example/app/index.php?s=/Jmobile/Equipment/record";
          owner.fragment.new PostTask(owner.fragment.activity, "", false, false).execute(url, params);
          LogUtils.debug(url + "/json" + "/" + params.toString());
          if (owner.fragment.progressDialog != null && owner.fragment.progressDialog.isShowing()) {
            owner.fragment.progressDialog.dismiss();
          }
          Intent intent = new Intent(owner.fragment.activity, OpenDoorActivity.class);
          intent.putExtra("name", owner.fragment.doorName);
          intent.putExtra("address", owner.fragment.deviceAddress);

          // needsRefresh gates navigation. The first match clears it and launches
          // OpenDoorActivity, so later matches still post a record but do not launch again while
          // it stays false.
          if (owner.fragment.needsRefresh) {
            owner.fragment.needsRefresh = false;
            owner.fragment.startActivity(intent);
            owner.fragment.activity.finish();
          }
        }
    }
}
