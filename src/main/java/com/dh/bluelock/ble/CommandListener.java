/*
 * Runs one command against a lock board once it is bonded. onBondResult picks the send call by
 * mode, using fields set at construction or through the setters. Most result callbacks then
 * disconnect the device. The card-info and read-setting results instead send a further command
 * with an incremented retry count while the board service reports state 2, and the read-setting
 * path writes the current clock first. All calls go through the shared BleManager owner, whose
 * boardService may be null.
 */
package com.dh.bluelock.ble;

import com.dh.bluelock.callback.EventListener;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.service.BluetoothBoardService;
import com.dh.bluelock.util.CommandUtil;

import java.util.Calendar;

final class CommandListener implements EventListener {
    /**
     * Shared manager that sends every command and performs every disconnect for this listener.
     */
    final BleManager owner;
    private int mode;
    private String text;
    private LEDevice device;
    private String name;
    private String payload;
    private String value;
    private String prefix;
    /**
     * retryCount and maxRetries are copied from card-info results, and retryCount + 1 is the value
     * sent as the next retry.
     */
    private int retryCount;
    private int maxRetries;
    private int spanLength;
    private String label;
    private int spanEnd;
    private int index;
    private int spanStart;
    /**
     * sequence is sent along with the device-state values in onDeviceStateResult.
     */
    private int sequence;
    private int interval;
    /**
     * timeSet decides whether a read-setting result sends the set-time command or disconnects; it
     * starts false.
     */
    private boolean timeSet;
    private int resultA;
    private int resultB;
    private int resultC;
    private int resultCode;
    private int spanOffset;

    /**
     * device, text, name and value feed the send calls, and mode selects which one runs once the
     * bond succeeds.
     */
    public CommandListener(BleManager owner, LEDevice device, String text, String name, String value,
            int mode) {
        this.owner = owner;
        this.device = device;
        this.text = text;
        this.name = name;
        this.value = value;
        this.mode = mode;
        resetRetries();
    }

    /**
     * Zeroes both retry counters before any card-info result arrives.
     */
    private void resetRetries() {
        retryCount = 0;
        maxRetries = 0;
    }

    @Override
    public final void onScanStopped(int errorCode) {
    }

    @Override
    public final void onConnectionStateChanged(int errorCode, int state) {
    }

    @Override
    public final void onDeviceStateResult(int errorCode, int result, int value1, int value2, int value3) {
        // Only error code 0 forwards the values; any other code, including the -6 timeout,
        // disconnects instead.
        if (errorCode == 0) {
            resultA = value1;
            resultB = value2;
            resultC = value3;
            resultCode = result;
            // The three values go out with the stored sequence; result is kept only in
            // resultCode.
            owner.sendCommandWithFourInts(device, this.device.getDeviceId(), text, sequence, resultA, resultB, resultC);
        } else {
            owner.disconnectDevice(device);
        }
    }

    @Override
    public final void onOpenLogResult(int errorCode, int value1, int value2, int value3, int value4, int value5,
            int value6) {
    }

    @Override
    public final void onCardInfoResult(int errorCode, int maxRetries, int retryCount, String intervalMinutes,
            int durationDays) {
        // A maxRetries of 0 disconnects at once, which is also what the card-info timeout sends.
        if (maxRetries == 0) {
            owner.disconnectDevice(this.device);
        } else {
            // The incoming counts replace the stored ones. For example, maxRetries 3 with
            // retryCount 1 sends retry 2, while retryCount 3 disconnects.
            this.retryCount = retryCount;
            this.maxRetries = maxRetries;
            if (this.retryCount >= maxRetries) {
                owner.disconnectDevice(this.device);
            } else {
                BluetoothBoardService service = owner.boardService;
                if (service != null) {
                    // Connection state 2 counts as connected here and in onReadSettingResult. In
                    // any other state, or with no service, nothing is sent and no disconnect
                    // happens.
                    boolean connected = (2 == service.getConnectionState());
                    if (connected) {
                        owner.sendCommandWithStringAndInt(this.device, this.device.getDeviceId(), this.device.getDeviceKey(),
                                this.retryCount + 1);
                    }
                }
            }
        }
    }

    @Override
    public final void onReadSettingResult(int errorCode, String payload, int intervalSeconds) {
        // While timeSet is false, a read-setting result only disconnects.
        if (!timeSet) {
            owner.disconnectDevice(this.device);
        } else {
            BluetoothBoardService service = owner.boardService;
            if (service != null) {
                boolean connected = (2 == service.getConnectionState());
                if (connected) {
                    // The month counts from 0 (January is 0) and the hour is the hour of day. For
                    // example, 14:05:09 on March 7 sends month 2 and hour 14.
                    Calendar instance = Calendar.getInstance();
                    // The payload from the setting read and the stored text are passed with the
                    // current local time to build the set-time command. That command is written
                    // straight to the service before the retry command below.
                    service.writeData(CommandUtil.buildSetTimeCommand(payload, this.text, instance.get(Calendar.YEAR),
                            instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH),
                            instance.get(Calendar.HOUR_OF_DAY), instance.get(Calendar.MINUTE),
                            instance.get(Calendar.SECOND)));
                    // Sends the stored counter plus one without saving it back, so retryCount
                    // itself stays the same.
                    owner.sendCommandWithStringAndInt(this.device, this.device.getDeviceId(), this.device.getDeviceKey(),
                            retryCount + 1);
                }
            }
        }
    }

    @Override
    public final void onDeviceInfoResult(int errorCode, String userId, String recordData, int recordIndex) {
    }

    /**
     * Replaces the device that later callbacks send to and disconnect; the retry counters are not
     * reset.
     */
    public final void setDevice(LEDevice device) {
        this.device = device;
    }

    @Override
    public final void onDeviceFound(LEDevice device, int errorCode, int rssi) {
    }

    public final void setText(String text) {
        this.text = text;
    }

    @Override
    public final void onLinkUp(int errorCode) {
    }

    @Override
    public final void onDisconnected(int errorCode, int state) {
        // Disconnects first, then resets the owner's connection state through BleManager's static
        // helper.
        owner.disconnectDevice(this.device);
        BleManager.resetConnectionState(owner);
    }

    @Override
    public final void onAuthorizeResult(int errorCode) {
        // Any authorize result, success or failure, ends the connection. The lock-password,
        // setting, admin-password, admin-card and voice results below do the same.
        owner.disconnectDevice(this.device);
    }

    // Once connected, sends the command selected by the mode.
    @Override
    public final void onBondResult(int errorCode, int state) {
        // Only success with state 1 starts a command. Other states, and modes outside 1 to
        // 12, do nothing.
        if (errorCode == 0 && state == 1) {
            switch (this.mode) {
            case 1: {
                owner.sendCommandWithString(this.device, this.device.getDeviceId(), this.text);
                break;
            }

            case 2: {
                owner.sendCommandWithThreeStrings(this.device, this.device.getDeviceId(), this.text, this.name);
                break;
            }

            case 3: {
                owner.sendDeviceCommand(this.device, this.name, this.value);
                break;
            }

            case 4: {
                owner.sendCommand(this.device, this.text);
                break;
            }

            case 5: {
                owner.sendPasswordCardCommand(this.device, this.device.getDeviceId(), this.text, spanStart, name, prefix, spanEnd,
                        spanLength, spanOffset);
                break;
            }

            case 6: {
                // Mode 6 starts the retry chain at 1, and onCardInfoResult and onReadSettingResult
                // carry it on from there.
                retryCount = 1;
                owner.sendCommandWithStringAndInt(this.device, this.device.getDeviceId(), this.device.getDeviceKey(), retryCount);
                break;
            }

            case 7: {
                owner.sendCommandWithIntAndString(this.device, this.device.getDeviceId(), text, interval, name);
                break;
            }

            case 8: {
                owner.sendEncodedCommand(this.device, this.device.getDeviceId(), this.text, payload);
                break;
            }

            case 9: {
                owner.sendDataCommand(this.device, this.device.getDeviceId(), this.text, label);
                break;
            }

            case 10: {
                // Mode 10 passes value and index without the device id, unlike most other modes.
                owner.sendCommandWithInt(this.device, value, index);
                break;
            }

            case 11: {
                owner.sendCommandByDevice(this.device, this.device.getDeviceId(), this.text);
                break;
            }

            case 12: {
                owner.sendRawDataCommand(this.device, this.device.getDeviceId(), this.text);
                break;
            }
            }

        }
    }

    @Override
    public final void onLockPasswordResult(int errorCode) {
        owner.disconnectDevice(this.device);
    }

    @Override
    public final void onDeleteAuthResult(int resultCode, int eventCode) {
    }

    @Override
    public final void onDeviceSettingResult(int errorCode) {
        owner.disconnectDevice(this.device);
    }

    @Override
    public final void onDeviceCommandResult(int errorCode, int resultCode) {
        // Type 2 devices stay connected after a command result and all others disconnect. A non-numeric
        // type makes parseInt throw here.
        if (2 != java.lang.Integer.parseInt(device.getDeviceType())) {
            owner.disconnectDevice(this.device);
        }

    }

    @Override
    public final void onGetTimeResult(int errorCode) {
    }

    @Override
    public final void onSetTimeResult(int errorCode) {
    }

    @Override
    public final void onAdminPasswordResult(int errorCode) {
        owner.disconnectDevice(this.device);
    }

    @Override
    public final void onAdminCardResult(int errorCode) {
        owner.disconnectDevice(this.device);
    }

    @Override
    public final void onVoiceResult(int errorCode) {
        owner.disconnectDevice(this.device);
    }

    @Override
    public final void onRefreshTimeResult(int errorCode) {
    }

    @Override
    public final void onLineLogResult(int errorCode) {
    }

    /**
     * Changes which command the next successful bond result sends.
     */
    public final void setMode(int mode) {
        this.mode = mode;
    }

}
