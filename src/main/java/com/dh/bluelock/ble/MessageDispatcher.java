/*
 * Turns timeout messages into listener callbacks. message.what picks which EventListener method is
 * called. Each call goes first to the owner's primary listener when it is set, then to every
 * listener in the owner's list. Only case 1 also acts on the board service, and an exception from
 * any listener is swallowed, which skips the listeners after it.
 */
package com.dh.bluelock.ble;

import android.os.Handler;
import android.os.Message;

import com.dh.bluelock.callback.EventListener;

final class MessageDispatcher extends Handler {
    final BleManager owner;

    MessageDispatcher(BleManager owner) {
        this.owner = owner;
    }

    // Each message reports a timed-out operation to the listeners with error code -6.
    public final void handleMessage(Message message) {
        try {
            // Codes outside 1 to 23 match no case and are dropped without any callback.
            switch (message.what) {

                // Connect timeout: close() is called on the board service before any listener hears
                // of it.
                case 1:
                    if (owner.boardService != null) {
                        owner.boardService.close();
                    }
                    if (owner.primaryListener != null) {
                        owner.primaryListener.onConnectionStateChanged(-6, -6);
                    }
                    for(EventListener listener: owner.listeners) {
                        listener.onConnectionStateChanged(-6, -6);
                    }
                    break;
                // Code 2 reports a disconnect timeout through onDisconnected and, unlike code 1,
                // leaves the board service open.
                case 2:
                    if (owner.primaryListener != null) {
                        owner.primaryListener.onDisconnected(-6, -6);
                    }
                    for(EventListener listener: owner.listeners) {
                        listener.onDisconnected(-6, -6);
                    }
                    break;

                // Code 3 gives the device-info callback null user id and record data, with 0 as
                // the record index, so listeners get nulls rather than empty strings.
                case 3:
                    if (owner.primaryListener != null) {
                        owner.primaryListener.onDeviceInfoResult(-6, null, null, 0);
                    }
                    for(EventListener listener: owner.listeners) {
                        listener.onDeviceInfoResult(-6, null, null, 0);
                    }
                    break;


                // Code 4 passes a null payload and -6 as the interval to onReadSettingResult. A
                // CommandListener with timeSet false just disconnects on it.
                case 4:
                    if (owner.primaryListener != null) {
                        owner.primaryListener.onReadSettingResult(-6, null, -6);
                    }
                    for(EventListener listener: owner.listeners) {
                        listener.onReadSettingResult(-6, null, -6);
                    }
                    break;

                // Code 5 sets every state value to -6. A CommandListener treats the nonzero error
                // code as a failure and disconnects.
                case 5:
                    if (owner.primaryListener != null) {
                        owner.primaryListener.onDeviceStateResult(-6, -6, -6, -6, -6);
                    }
                    for(EventListener listener: owner.listeners) {
                        listener.onDeviceStateResult(-6, -6, -6, -6, -6);
                    }
                    break;

                // Code 6 is an authorize timeout, and a CommandListener disconnects on it as it
                // does for any authorize result.
                case 6:
                    if (owner.primaryListener != null) {
                        owner.primaryListener.onAuthorizeResult(-6);
                    }
                    for(EventListener listener: owner.listeners) {
                        listener.onAuthorizeResult(-6);
                    }
                    break;

                // Code 7 is the lock-password timeout, and a CommandListener disconnects on it.
                case 7:
                    if (owner.primaryListener != null) {
                        owner.primaryListener.onLockPasswordResult(-6);
                    }
                    for(EventListener listener: owner.listeners) {
                        listener.onLockPasswordResult(-6);
                    }
                    break;

                // Code 8 is the device-setting timeout, and a CommandListener disconnects on it.
                case 8:
                    if (owner.primaryListener != null) {
                        owner.primaryListener.onDeviceSettingResult(-6);
                    }
                    for(EventListener listener: owner.listeners) {
                        listener.onDeviceSettingResult(-6);
                    }
                    break;

                // Codes 9, 10, 12, 13, 14 and 20 all send onDeviceCommandResult(-6, -6), so listeners cannot
                // tell which of them timed out.
                case 9:
                    // A CommandListener receiving this keeps type 2 devices connected, as it does
                    // for a real command result, and disconnects all others.
                    if (owner.primaryListener != null) {
                        owner.primaryListener.onDeviceCommandResult(-6, -6);
                    }
                    for(EventListener listener: owner.listeners) {
                        listener.onDeviceCommandResult(-6, -6);
                    }
                    break;

                case 10:
                        if (owner.primaryListener != null) {
                            owner.primaryListener.onDeviceCommandResult(-6, -6);
                        }
                        for(EventListener listener: owner.listeners) {
                            listener.onDeviceCommandResult(-6, -6);
                        }
                        break;
                // Code 11 is the get-time timeout. CommandListener's onGetTimeResult is empty, so
                // that listener takes no action.
                case 11:
                    if (owner.primaryListener != null) {
                        owner.primaryListener.onGetTimeResult(-6);
                    }
                    for(EventListener listener: owner.listeners) {
                        listener.onGetTimeResult(-6);
                    }
                    break;

                case 12:
                    if (owner.primaryListener != null) {
                        owner.primaryListener.onDeviceCommandResult(-6, -6);
                    }
                    for(EventListener listener: owner.listeners) {
                        listener.onDeviceCommandResult(-6, -6);
                    }
                    break;

                case 13:
                    if (owner.primaryListener != null) {
                        owner.primaryListener.onDeviceCommandResult(-6, -6);
                    }
                    for(EventListener listener: owner.listeners) {
                        listener.onDeviceCommandResult(-6, -6);
                    }
                    break;
                case 14:
                    if (owner.primaryListener != null) {
                        owner.primaryListener.onDeviceCommandResult(-6, -6);
                    }
                    for(EventListener listener: owner.listeners) {
                        listener.onDeviceCommandResult(-6, -6);
                    }
                    break;
                // Code 15 passes 0 as maxRetries and retry count and "0" as the minutes text.
                // Because CommandListener disconnects when maxRetries is 0, a timeout here ends
                // its retry chain.
                case 15:
                    if (owner.primaryListener != null) {
                        owner.primaryListener.onCardInfoResult(-6, 0, 0, "0", 0);
                    }
                    for(EventListener listener: owner.listeners) {
                        listener.onCardInfoResult(-6, 0, 0, "0", 0);
                    }
                    break;
                // Code 16 is the admin-password timeout, and a CommandListener disconnects on it.
                case 16:
                    if (owner.primaryListener != null) {
                        owner.primaryListener.onAdminPasswordResult(-6);
                    }
                    for(EventListener listener: owner.listeners) {
                        listener.onAdminPasswordResult(-6);
                    }
                    break;
                // Code 17 is the admin-card timeout, and a CommandListener disconnects on it.
                case 17:
                    if (owner.primaryListener != null) {
                        owner.primaryListener.onAdminCardResult(-6);
                    }
                    for(EventListener listener: owner.listeners) {
                        listener.onAdminCardResult(-6);
                    }
                    break;
                // Code 18 is the only case that fills its values with -99 instead of -6. All six
                // log values carry -99, and only the error code is -6.
                case 18:
                    if (owner.primaryListener != null) {
                        owner.primaryListener.onOpenLogResult(-6, -99, -99, -99, -99, -99, -99);
                    }
                    for(EventListener listener: owner.listeners) {
                        listener.onOpenLogResult(-6, -99, -99, -99, -99, -99, -99);
                    }
                    break;
                // Code 19 is the voice timeout, and a CommandListener disconnects on it.
                case 19:
                    if (owner.primaryListener != null) {
                        owner.primaryListener.onVoiceResult(-6);
                    }
                    for(EventListener listener: owner.listeners) {
                        listener.onVoiceResult(-6);
                    }
                    break;
                case 20:
                    if (owner.primaryListener != null) {
                        owner.primaryListener.onDeviceCommandResult(-6, -6);
                    }
                    for(EventListener listener: owner.listeners) {
                        listener.onDeviceCommandResult(-6, -6);
                    }
                    break;
                // Codes 21 and 22 both end in onRefreshTimeResult.
                case 21:
                    if (owner.primaryListener != null) {
                        owner.primaryListener.onRefreshTimeResult(-6);
                    }
                    for(EventListener listener: owner.listeners) {
                        listener.onRefreshTimeResult(-6);
                    }
                    break;
                case 22:
                    if (owner.primaryListener != null) {
                        owner.primaryListener.onRefreshTimeResult(-6);
                    }
                    for(EventListener listener: owner.listeners) {
                        listener.onRefreshTimeResult(-6);
                    }
                    break;

                // Code 23, the highest code handled, reports a line-log timeout. CommandListener
                // ignores it.
                case 23:
                    if (owner.primaryListener != null) {
                        owner.primaryListener.onLineLogResult(-6);
                    }
                    for(EventListener listener: owner.listeners) {
                        listener.onLineLogResult(-6);
                    }
                    break;

            }
        } catch (java.lang.Exception exception) {
        }
    }
}
