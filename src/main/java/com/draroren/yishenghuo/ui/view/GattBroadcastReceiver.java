/*
 * Receiver for BluetoothLeService GATT broadcasts that drives OpenDoorActivity's screen. A plain
 * connect only logs. A disconnect clears connected and calls handleDisconnect. Service discovery
 * sets connected, enables the open button, shows statusMessage and starts the loading spin. A data
 * broadcast carrying one specific reply string opens OpenDoorWebActivity with the door page and
 * finishes the activity.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.draroren.yishenghuo.R;

class GattBroadcastReceiver extends BroadcastReceiver {
    final OpenDoorActivity activity;

    GattBroadcastReceiver(OpenDoorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
            Log.e(activity.TAG, "Only gatt, just wait");
        } else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
            activity.connected = false;
            activity.handleDisconnect();

        } else if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
            // Opening is enabled only here, after services are discovered, and not on the earlier
            // connect event.
            activity.connected = true;
            activity.openButton.setClickable(true);
            activity.openButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.bt_od_open));
            activity.statusText.setText(activity.statusMessage);
            // Rotating from 359 to 0 degrees about the view's center turns it counter-clockwise.
            // Each turn takes 5000 ms and repeats forever, and the linear interpolator keeps the
            // speed constant.
            RotateAnimation ra = new RotateAnimation(359, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
            ra.setDuration(5000);
            ra.setInterpolator(new LinearInterpolator());
            ra.setRepeatCount(Animation.INFINITE);// 0代表旋转一圈就停了,-1代表一直转
            activity.loadingIcon.startAnimation(ra);
            Log.e(activity.TAG, "In what we need");

        } else if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(action)) {
            Log.e(activity.TAG, "RECV DATA");
            String dataString = intent.getStringExtra(BluetoothLeService.EXTRA_DATA);
            // A missing extra is skipped, and any string other than the expected reply is logged
            // and otherwise ignored.
            if (dataString != null) {
                Log.e(activity.TAG, dataString);
                if ("AA55048001010086".equals(dataString)) {
                    Intent webIntent = new Intent(activity, OpenDoorWebActivity.class);
                    webIntent.putExtra("title", "关于我们");
                    webIntent.putExtra("url", "http://backend.example/app/index.php?s=/Jmobile/OpenDoor/index");
                    activity.startActivity(webIntent);
                    activity.finish();
                }
            }

        }
    }
}
