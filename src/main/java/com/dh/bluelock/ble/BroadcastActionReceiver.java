/*
 * Routes broadcast intents to the BleManager by action. "connDevice" parses dataArg1 as an int
 * command result, and "serviceAction" passes dataArg1 to the static bond-state notifier. Any other
 * action except "scanDevice" and "bondDevice" passes dataType and dataArg1 to handleResponse;
 * those two are ignored.
 */
package com.dh.bluelock.ble;

import android.content.Context;
import android.content.Intent;

import com.dh.bluelock.Receiver.MsgBroadCastReceiver;

final class BroadcastActionReceiver extends MsgBroadCastReceiver {
    final BleManager owner;

    BroadcastActionReceiver(BleManager owner) {
        this.owner = owner;
    }

    public final void onReceive(Context context, Intent intent) {
        // Any failure here, such as a null action, missing extras or a non-numeric dataArg1, is
        // caught below and only printed, so the broadcast is dropped.
        try {
            String action = intent.getAction();
            if (!action.equals("scanDevice")
                    && !action.equals("bondDevice")) {
                if (action.equals("connDevice")) {
                    String dataArg1 = intent.getExtras().getString("dataArg1");
                    int state = java.lang.Integer.parseInt(dataArg1);
                    owner.dispatchCommandResult(state);
                } else if (action.equals("serviceAction")) {
                    String dataArg1 = intent.getExtras().getString("dataArg1");
                    BleManager.notifyBondState(owner, dataArg1);
                } else {
                    String dataType = intent.getExtras().getString("dataType");
                    String dataArg1 = intent.getExtras().getString("dataArg1");
                    owner.handleResponse(dataType, dataArg1);
                }
            }
        } catch (java.lang.Exception exception) {
            exception.printStackTrace();
        }
    }
}
