/*
 * Connects to a BLE lock board through a bound BluetoothBoardService, sends it commands and fans
 * the replies out to one optional primaryListener and a list of registered listeners. getInstance
 * builds the shared instance, its handlers and broadcast receiver, and connectDevice binds the
 * service or connects through it. Each send method arms one pending timeout on eventHandler,
 * checks the service and its link state, builds the command text with CommandBuilder and writes
 * it. Replies return through handleResponse, keyed by a type string, and link changes return
 * through dispatchCommandResult; both first cancel the pending timeout. While connectionState is
 * FLAG_2, which startSession sets, bond results and state-2 link changes go only to session
 * instead of the listeners.
 */
package com.dh.bluelock.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import com.dh.bluelock.callback.EventListener;
import com.dh.bluelock.manager.ScanController;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.service.BluetoothBoardService;
import com.dh.bluelock.util.CommandBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BleManager implements ScanController {
	private String tag = BleManager.class.getName();

	/**
	 * Receives the delayed timeout messages armed by scheduleTimeout; it is built as a
	 * MessageDispatcher in getInstance, so it stays null when the device lacks the BLE feature.
	 */
	private Handler eventHandler;
	/**
	 * Guards registration so getInstance registers broadcastReceiver at most once while
	 * registered; release sets it back to false, so a later getInstance registers the receiver
	 * again.
	 */
	private boolean receiverRegistered = false;

	/**
	 * Timeout message codes posted on eventHandler; clearMessages removes codes 1 to 23 by number,
	 * so a new code outside that range would not be cancelled by a reply.
	 */
	private final int MSG_CONNECT_TIMEOUT = 1;

	private final int MSG_DISCONNECT_TIMEOUT = 2;

	private final int MSG_DEVICE_INFO_TIMEOUT = 3;

	private final int MSG_READ_SETTING_TIMEOUT = 4;

	private final int MSG_DEVICE_STATE_TIMEOUT = 5;

	private final int MSG_AUTHORIZE_TIMEOUT = 6;

	private final int MSG_LOCK_PASSWORD_TIMEOUT = 7;

	private final int MSG_DEVICE_SETTING_TIMEOUT = 8;

	private final int MSG_DEVICE_COMMAND_TIMEOUT = 9;
	private final int MSG_DEVICE_TYPE_TIMEOUT = 10;
	private final int MSG_GET_TIME_TIMEOUT = 11;
	private final int MSG_DATA_COMMAND_TIMEOUT = 12;
	private final int MSG_RAW_DATA_TIMEOUT = 13;
	private final int MSG_14 = 14;
	private final int MSG_CARD_INFO_TIMEOUT = 15;
	private final int MSG_ADMIN_PASSWORD_TIMEOUT = 16;
	private final int MSG_ADMIN_CARD_TIMEOUT = 17;
	private final int MSG_OPEN_LOG_TIMEOUT = 18;
	private final int MSG_VOICE_TIMEOUT = 19;
	private final int MSG_VALUE_COMMAND_TIMEOUT = 20;

	private final int MSG_21 = 21;

	private final int MSG_22 = 22;

	private final int MSG_LINE_LOG_TIMEOUT = 23;

	private final int TIMEOUT_SHORT_MS = 5000;

	private final int TIMEOUT_LONG_MS = 8000;
	/**
	 * The two values of connectionState: with FLAG_1, bond and state-2 notices reach
	 * primaryListener and listeners; with FLAG_2 they reach only session.
	 */
	private final int FLAG_1 = 1;
	private final int FLAG_2 = 2;
	/**
	 * Starts at FLAG_1; resetConnectionState puts it back to 1 and startSession moves it to
	 * FLAG_2.
	 */
	int connectionState = FLAG_1;
	private Context appContext;
	/**
	 * Null until a service instance is stored here; while it is null the send methods report -1,
	 * and release stops the service and clears this field.
	 */
	BluetoothBoardService boardService;
	BluetoothAdapter bluetoothAdapter;
	/**
	 * Created in getInstance on the calling thread's looper and used only to post the StopScanTask
	 * that ends a scan after its delay.
	 */
	Handler handler;
	/**
	 * Registered callbacks, kept free of duplicate references by addListener; each result goes to
	 * primaryListener first, then to every entry in list order.
	 */
	List<EventListener> listeners;
	/**
	 * Receives every result ahead of listeners; it may be null, so each notification checks it
	 * first.
	 */
	EventListener primaryListener;
	private BroadcastActionReceiver broadcastReceiver;
	/**
	 * Shared manager, created on the first getInstance call and returned by every later call.
	 */
	private static BleManager instance = null;
	private BoardServiceConnection serviceConnection;
	private IntentFilter actionFilter;
	private IntentFilter stateFilter;//系统服务蓝牙状态过滤器
	boolean scanning;// 记录是否正在进行扫描
	BluetoothAdapter.LeScanCallback scanCallback;
	private final int CODE_1 = 1;
	private final int CODE_2 = 2;
	private final int CODE_3 = 3;
	private final int CODE_4 = 4;
	private final int CODE_5 = 5;
	private final int CODE_6 = 6;
	private final int CODE_7 = 7;
	private final int CODE_8 = 8;
	private final int CODE_9 = 9;
	private final int CODE_10 = 10;
	private final int CODE_11 = 11;
	private final int CODE_12 = 12;
	private final int CODE_13 = 13;
	/**
	 * Created once by startSession and reused afterwards; while connectionState is FLAG_2 it alone
	 * receives bond results, and it is also added to listeners, so it hears the other results too.
	 */
	CommandListener session;

	/**
	 * Keeps only the application context, so the long-lived singleton never holds an Activity;
	 * getInstance fills every other field.
	 */
	private BleManager(Context context) {
		this.appContext = context.getApplicationContext();

	}

	/**
	 * The BLE feature is read before creation; without it the instance is returned with only
	 * appContext set, so listeners, handlers, adapter and receiver stay null on every later call
	 * too.
	 */
	public static BleManager getInstance(Context context) {
		Context applicationContext = context.getApplicationContext();
		boolean hasBleFeat = hasBleFeature(applicationContext);
		if (BleManager.instance == null) {
			BleManager.instance = new BleManager(applicationContext);
			if (!hasBleFeat) {
				return BleManager.instance;
			}

			// This setup runs only when the instance is first created; later calls skip to the
			// receiver check below.
			BleManager.instance.listeners = new ArrayList();
			BleManager.instance.scanCallback = new ScanCallback(
					BleManager.instance);

			BleManager.instance.eventHandler = new MessageDispatcher(
					BleManager.instance);
			BleManager.instance.broadcastReceiver = new BroadcastActionReceiver(
					BleManager.instance);
			// The adapter comes from the BluetoothManager system service and serves both the
			// enabled check and LE scanning.
			BluetoothManager bleManager = (BluetoothManager) BleManager.instance.appContext
					.getSystemService(Context.BLUETOOTH_SERVICE);
			BleManager.instance.bluetoothAdapter = bleManager.getAdapter();
			BleManager.instance.handler = new Handler();
			// Custom action names the receiver listens for; sendBroadcastData sends intents with
			// these same names, such as bondDevice, and sets the package on them.
			BleManager.instance.actionFilter = new IntentFilter();
			BleManager.instance.actionFilter
					.addAction("scanDevice");
			BleManager.instance.actionFilter
					.addAction("bondDevice");
			BleManager.instance.actionFilter
					.addAction("connDevice");
			BleManager.instance.actionFilter
					.addAction("dataArrive");
			BleManager.instance.actionFilter
					.addAction("serviceAction");
			//给过滤器添加蓝牙状态改变组件
			BleManager.instance.stateFilter = new IntentFilter();
			BleManager.instance.stateFilter
					.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			boolean isBleEnabled = BleManager.instance.bluetoothAdapter
					.isEnabled();//查看系统蓝牙是否开启
			// A disabled adapter is handed to EnableAdapterTask on a new thread, so getInstance
			// returns without waiting for Bluetooth to come on.
			if (!isBleEnabled) {
				(new Thread(new EnableAdapterTask(BleManager.instance))).start();
			}
		}
		if (!hasBleFeat) {
			return BleManager.instance;
		} else {
			// Registration sits outside the creation block, so a call after release registers the
			// receiver again with the same filter.
			boolean rcvrReg = BleManager.instance.receiverRegistered;
			if (!rcvrReg) {
				rcvrReg = BleManager.instance.receiverRegistered;
				if (!rcvrReg) {
					// From API 33 a runtime receiver must declare whether it is exported;
					// RECEIVER_NOT_EXPORTED limits it to broadcasts from this app, matching the
					// package that sendBroadcastData sets.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
						BleManager.instance.appContext.registerReceiver(
								BleManager.instance.broadcastReceiver,
								BleManager.instance.actionFilter,
								Context.RECEIVER_NOT_EXPORTED);
					} else {
						BleManager.instance.appContext.registerReceiver(
								BleManager.instance.broadcastReceiver,
								BleManager.instance.actionFilter);
					}
					BleManager.instance.receiverRegistered = true;

				}
				BleManager.instance.receiverRegistered = true;
			}

			return BleManager.instance;
		}
	}

	// Reports a bond state received as a decimal string
	static void notifyBondState(BleManager manager, String state) {
		// Integer.parseInt runs once per recipient, so a non-numeric state throws before anyone is
		// told and the exception is swallowed; for example "1" gives onBondResult(0, 1) to each
		// recipient, while "x" reaches no one.
		try {
			// 2 equals FLAG_2, the session mode set by startSession; in that mode only session
			// hears the bond result.
			if (2 == manager.connectionState) {
				manager.session.onBondResult(0, Integer.parseInt(state));
			} else {
				if (manager.primaryListener != null) {
					manager.primaryListener.onBondResult(0, Integer.parseInt(state));
				}
				for (EventListener listener : manager.listeners) {
					listener.onBondResult(0, Integer.parseInt(state));
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reads instance directly, so getInstance must already have run. It undoes setup in order:
	 * unregister the receiver, unbind, stop the service, clear the listeners.
	 */
	public static void release() {
		boolean rcvrReg = instance.receiverRegistered;
		if (rcvrReg) {
			rcvrReg = instance.receiverRegistered;
			if (rcvrReg) {
				instance.appContext.unregisterReceiver(instance.broadcastReceiver);
			}

			instance.receiverRegistered = false;
		}
		// Unbinds only when a binding was requested and a service reference is held; the reference
		// is cleared after stopSelf, so later send calls report -1.
		if ((instance.serviceConnection != null)
				&& (instance.boardService != null)) {
			instance.appContext.unbindService(instance.serviceConnection);
		}
		if (instance.boardService != null) {
			instance.boardService.stopSelf();
			instance.boardService = null;
		}
		try {
			// listeners is null when the device lacks BLE, which this check covers.
			if (instance.listeners != null) {
				instance.listeners.clear();
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Removes every timeout code from 1 to 23 instead of tracking which one is pending; it runs
	 * before a new timeout is armed and whenever a reply or link change arrives, so any reply
	 * cancels whatever timeout is waiting.
	 */
	private void clearMessages() {
		eventHandler.removeMessages(1);
		eventHandler.removeMessages(2);
		eventHandler.removeMessages(3);
		eventHandler.removeMessages(4);
		eventHandler.removeMessages(5);
		eventHandler.removeMessages(6);
		eventHandler.removeMessages(7);
		eventHandler.removeMessages(8);
		eventHandler.removeMessages(9);
		eventHandler.removeMessages(10);
		eventHandler.removeMessages(11);
		eventHandler.removeMessages(12);
		eventHandler.removeMessages(13);
		eventHandler.removeMessages(14);
		eventHandler.removeMessages(15);
		eventHandler.removeMessages(16);
		eventHandler.removeMessages(17);
		eventHandler.removeMessages(18);
		eventHandler.removeMessages(19);
		eventHandler.removeMessages(20);
		eventHandler.removeMessages(21);
		eventHandler.removeMessages(22);
		eventHandler.removeMessages(23);
	}

	/**
	 * Only one timeout is pending at a time, because every earlier one is dropped first. Message 1
	 * waits TIMEOUT_LONG_MS (8000 ms), and every other what waits TIMEOUT_SHORT_MS (5000 ms).
	 * For example, connectDevice arms 1 to fire after 8 s, and a following
	 * sendCommand replaces it with 4, firing after 5 s.
	 */
	private void scheduleTimeout(int what) {
		clearMessages();
		int timeoutMs = TIMEOUT_SHORT_MS;
		if (MSG_CONNECT_TIMEOUT == what) {
			timeoutMs = TIMEOUT_LONG_MS;
		}
		eventHandler.sendEmptyMessageDelayed(what, timeoutMs);
	}

	/**
	 * Looks up FEATURE_BLUETOOTH_LE through the PackageManager; both getInstance and checkBleState
	 * use it.
	 */
	private static boolean hasBleFeature(Context context) {
		PackageManager packageManager = context.getPackageManager();
		return packageManager
				.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	/**
	 * Returns the manager to FLAG_1, so bond and state-2 notices again reach primaryListener and
	 * listeners instead of only session.
	 */
	static void resetConnectionState(BleManager manager) {
		manager.connectionState = 1;
	}

	/**
	 * Static access point that marks the scan finished without calling stopLeScan.
	 */
	static void clearScanning(BleManager manager) {
		manager.scanning = false;
	}

	/**
	 * Calls stopLeScan only while a scan is recorded, so repeated calls do nothing after the
	 * first.
	 */
	@Override
	public void stopScan() {
		if (scanning) {
			bluetoothAdapter.stopLeScan(scanCallback);
			this.scanning = false;
		}
	}

	/**
	 * Works on the singleton rather than on this. It starts when no scan is recorded, or when the
	 * adapter is off even if one is; the stop task is posted before startLeScan, so
	 * startScan(10000) ends the scan about 10 s later.
	 */
	@Override
	public void startScan(int delayMs) {
		BleManager manager = BleManager.instance;
		BluetoothAdapter adapter = manager.bluetoothAdapter;
		boolean enabled = adapter.isEnabled();
		if (!enabled || (!manager.scanning)) {
			manager.handler.postDelayed(new StopScanTask(manager), delayMs);
			manager.scanning = true;
			manager.bluetoothAdapter.startLeScan(manager.scanCallback);
		}
	}

	/**
	 * Compares by reference. The loop ends when a match sets find or the iterator runs out, and
	 * the listener is appended only in the second case, so adding the same object twice keeps one
	 * entry. With listeners null, the exception is swallowed and nothing is added.
	 */
	@Override
	public void addListener(EventListener listener) {
		try {
			boolean find = false;
			Iterator iterator = this.listeners.iterator();
			do {
				boolean hasNext = iterator.hasNext();
				if (!hasNext) {
					if (!find) {
						this.listeners.add(listener);
					}

					return;
				}
				EventListener item = (EventListener) iterator.next();
				if (listener == item) {
					find = true;
				}

			} while (!find);
		} catch (Exception e) {

		}
	}

	/**
	 * Without a service, it binds BluetoothBoardService with BIND_AUTO_CREATE and gives the device
	 * to a new BoardServiceConnection; this branch makes no connect call of its own.
	 */
	public void connectDevice(LEDevice device) {
		try {
			boolean hasService = boardService != null;
			if (!hasService) {
				Intent intent = new Intent(appContext,
						BluetoothBoardService.class);
				serviceConnection = new BoardServiceConnection(this, device);
				appContext.bindService(intent, serviceConnection,
						Context.BIND_AUTO_CREATE);
			} else {
				// With a service but no link, it connects to the device address and broadcasts
				// bondDevice, with DEVICE_BONDED_STATE as the data type and the address as the
				// argument.
				boolean isConnected = boardService.isConnected();
				if (!isConnected) {
					boardService.connect(device.getAddress());
					sendBroadcastData("bondDevice",
							"DEVICE_BONDED_STATE", device.getAddress());
				} else {
					// Already linked: bond success (0, 1) is reported at once and the method
					// returns without arming a timeout; in session mode only session is told.
					if (FLAG_2 == connectionState) {
						session.onBondResult(0, 1);
						return;
					}

					if (primaryListener != null) {
						primaryListener.onBondResult(0, 1);
					}

					for (EventListener evtListener : listeners) {
						evtListener.onBondResult(0, 1);
					}
					return;
				}
			}
			// Reached after either the bind or the connect branch and arms the 8 s connect
			// timeout; an exception earlier in the try skips it.
			scheduleTimeout(MSG_CONNECT_TIMEOUT);

		} catch (Exception e) {

		}

	}

	/**
	 * The timeout is armed before the checks, so a -1 or -2 reply still leaves it pending until
	 * the next clear. Codes: -1 when there is no service or no link, -2 when getConnectionState is
	 * not 2; otherwise the command is written and the answer comes back as handleResponse type 15.
	 */
	public void sendCommand(LEDevice device, String paramString) {
		scheduleTimeout(MSG_READ_SETTING_TIMEOUT);
		BluetoothBoardService boardSvc = boardService;
		try {
			if ((boardSvc == null) || (!boardSvc.isConnected())) {

				if (primaryListener != null) {
					primaryListener.onReadSettingResult(-1, "00000000", 0);
				}

				for (EventListener listener : listeners) {
					listener.onReadSettingResult(-1, "00000000", 0);
				}
				return;
			}

			// State 2 is the only state in which any sender writes a command.
			int connState = boardSvc.getConnectionState();
			if ((2 == connState)) {
				String cmdValDesc = CommandBuilder.buildReadSettingCommand(paramString);
				boardSvc.write(cmdValDesc);

			} else {

				if (primaryListener != null) {
					primaryListener.onReadSettingResult(-2, "00000000", 0);
				}

				for (EventListener listener : listeners) {
					listener.onReadSettingResult(-2, "00000000", 0);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Same checks as sendCommand; failures go to onDeviceCommandResult with second argument 0, and
	 * the written text comes from buildValueCommand(cmdVal, value).
	 */
	public void sendCommandWithInt(LEDevice device, String cmdVal, int value) {
		scheduleTimeout(MSG_VALUE_COMMAND_TIMEOUT);
		BluetoothBoardService boardSvc = boardService;
		try {
			if ((boardSvc == null) || (!boardSvc.isConnected())) {
				if (primaryListener != null) {
					primaryListener.onDeviceCommandResult(-1, 0);
				}
				for (EventListener listener : listeners) {
					listener.onDeviceCommandResult(-1, 0);
				}
				return;
			}

			int connState = boardSvc.getConnectionState();
			if ((2 == connState)) {
				String cmdValDesc = CommandBuilder.buildValueCommand(cmdVal, value);
				boardSvc.write(cmdValDesc);
			} else {
				if (primaryListener != null) {
					primaryListener.onDeviceCommandResult(-2, 0);
				}
				for (EventListener listener : listeners) {
					listener.onDeviceCommandResult(-2, 0);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Same checks as sendCommand; failures go to onDeviceStateResult with four zero values, and a
	 * written query is answered as handleResponse type 17.
	 */
	public void sendCommandWithString(LEDevice device, String cmdVal, String str) {
		scheduleTimeout(MSG_DEVICE_STATE_TIMEOUT);
		BluetoothBoardService boardSvc = boardService;
		try {
			if ((boardSvc == null) || (!boardSvc.isConnected())) {
				if (primaryListener != null) {
					primaryListener.onDeviceStateResult(-1, 0, 0, 0, 0);
				}
				for (EventListener listener : listeners) {
					listener.onDeviceStateResult(-1, 0, 0, 0, 0);
				}
				return;
			}

			int connStat = boardSvc.getConnectionState();
			if ((2 == connStat)) {
				String cmdValDesc = CommandBuilder.buildStateQueryCommand(cmdVal, str);
				boardSvc.write(cmdValDesc);
			} else {

				if (primaryListener != null) {
					primaryListener.onDeviceStateResult(-2, 0, 0, 0, 0);
				}
				for (EventListener listener : listeners) {
					listener.onDeviceStateResult(-2, 0, 0, 0, 0);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Here only a null service gives -1; a service with no link falls through to the state check
	 * and reports -2 unless its state is 2.
	 */
	public void sendCommandWithStringAndInt(LEDevice device, String cmdVal,
			String cardPassword, int card) {
		scheduleTimeout(MSG_CARD_INFO_TIMEOUT);
		BluetoothBoardService boardSvc = boardService;
		try {
			if ((boardSvc == null)) {
				if (primaryListener != null) {
					primaryListener.onCardInfoResult(-1, 0, 0, "", 0);
				}

				for (EventListener listener : listeners) {
					listener.onCardInfoResult(-1, 0, 0, "", 0);
				}
				return;
			}

			int connState = boardSvc.getConnectionState();
			if ((2 == connState)) {
				String cmdValDesc = CommandBuilder.buildCardQueryCommand(cmdVal, cardPassword,
						card);
				boardSvc.write(cmdValDesc);
			} else {

				if (primaryListener != null) {
					primaryListener.onCardInfoResult(-2, 0, 0, "", 0);
				}

				for (EventListener listener : listeners) {
					listener.onCardInfoResult(-2, 0, 0, "", 0);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The expiry year, month and day and the permission go to buildAuthorizeCommand as separate
	 * ints; failures report -1 or -2 through onAuthorizeResult, and replies arrive as type 16.
	 */
	public void sendCommandWithFourInts(LEDevice device, String cmdVal,
			String userId, int expYear, int expMonth, int expDate,
			int permission) {
		scheduleTimeout(MSG_AUTHORIZE_TIMEOUT);
		BluetoothBoardService boardSvc = boardService;
		try {
			if ((boardSvc == null) || (!boardSvc.isConnected())) {
				if (primaryListener != null) {
					primaryListener.onAuthorizeResult(-1);
				}

				for (EventListener listener : listeners) {
					listener.onAuthorizeResult(-1);
				}
				return;
			}

			int connStat = boardSvc.getConnectionState();
			if ((connStat == 2)) {
				String cmdValDesc = CommandBuilder.buildAuthorizeCommand(cmdVal,
						userId, expYear, expMonth, expDate, permission);
				boardSvc.write(cmdValDesc);
			} else {

				if (primaryListener != null) {
					primaryListener.onAuthorizeResult(-2);
				}

				for (EventListener listener : listeners) {
					listener.onAuthorizeResult(-2);
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Checks only for a null service, like the card query; results go to onAdminCardResult, which
	 * handleResponse also uses for reply type 24.
	 */
	public void sendCommandWithIntAndString(LEDevice device, String cmdVal,
			String cardPassword, int tcardGroup, String activeDate) {
		scheduleTimeout(MSG_ADMIN_CARD_TIMEOUT);
		BluetoothBoardService boardSvc = boardService;
		try {
			if ((boardSvc == null)) {
				if (primaryListener != null) {
					primaryListener.onAdminCardResult(-1);
				}
				for (EventListener listener : listeners) {
					listener.onAdminCardResult(-1);
				}
				return;
			}

			int connState = boardSvc.getConnectionState();
			if ((2 == connState)) {
				String cmdValDesc = CommandBuilder.buildAdminCardCommand(cmdVal, cardPassword,
						tcardGroup, activeDate);
				boardSvc.write(cmdValDesc);

			} else {

				if (primaryListener != null) {
					primaryListener.onAdminCardResult(-2);
				}
				for (EventListener listener : listeners) {
					listener.onAdminCardResult(-2);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Checks only for a null service before the state check; the eight values are combined by
	 * buildAdminPasswordCommand, and onAdminPasswordResult carries both the failures and replies
	 * of type 20 or 23.
	 */
	public void sendPasswordCardCommand(LEDevice device, String cmdVal,
			String cardPassword, int passwordCard, String userId,
			String keyInfo, int activeYear, int activeMonth, int activeDay) {
		scheduleTimeout(MSG_ADMIN_PASSWORD_TIMEOUT);
		BluetoothBoardService boardSvc = boardService;
		try {
			if ((boardSvc == null)) {
				if (primaryListener != null) {
					primaryListener.onAdminPasswordResult(-1);
				}
				for (EventListener listener : listeners) {
					listener.onAdminPasswordResult(-1);
				}
				return;
			}

			int connState = boardSvc.getConnectionState();
			if ((2 == connState)) {
				String cmdValDesc = CommandBuilder.buildAdminPasswordCommand(cmdVal,
						cardPassword, passwordCard, userId, keyInfo,
						activeYear, activeMonth, activeDay);
				CommandBuilder.log();
				CommandBuilder.log();
				boardSvc.write(cmdValDesc);
			} else {
				if (primaryListener != null) {
					primaryListener.onAdminPasswordResult(-2);
				}
				for (EventListener listener : listeners) {
					listener.onAdminPasswordResult(-2);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Same checks as sendCommand; the current and new password go to buildLockPasswordCommand, and
	 * the reply is handled as type 18.
	 */
	public void sendCommandWithThreeStrings(LEDevice device, String cmdVal,
			String password, String newPassword) {
		scheduleTimeout(MSG_LOCK_PASSWORD_TIMEOUT);
		BluetoothBoardService boardSvc = boardService;
		try {
			if ((boardSvc == null) || (!boardSvc.isConnected())) {

				if (primaryListener != null) {
					primaryListener.onLockPasswordResult(-1);
				}
				for (EventListener listener : listeners) {
					listener.onLockPasswordResult(-1);
				}
				return;
			}

			int connState = boardSvc.getConnectionState();
			if ((2 == connState)) {
				String cmdValDesc = CommandBuilder.buildLockPasswordCommand(cmdVal, password,
						newPassword);
				boardSvc.write(cmdValDesc);
			} else {

				if (primaryListener != null) {
					primaryListener.onLockPasswordResult(-2);
				}
				for (EventListener listener : listeners) {
					listener.onLockPasswordResult(-2);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Routes a reply by its type string after cancelling the pending timeout; an unknown type only
	 * cancels it. Each branch parses inside try, and a parse or index error falls back to a
	 * default notification.
	 */
	public void handleResponse(String cmdType, String result) {
		clearMessages();
		if (cmdType.equals("7A")) {
			try {
				List list = CommandBuilder.parseDeviceInfo(result);
				// The reported version is a fixed prefix followed by
				// CommandBuilder.getBuildInfo().
				String version = "V1.1 2016-04-04:" + CommandBuilder.getBuildInfo();
				if (primaryListener != null) {
					// Parsed field 2 is passed as text and field 3 as an int; a list shorter than
					// four entries throws and takes the -3 path.
					primaryListener.onDeviceInfoResult(0, ((String) list.get(2)),
							version, CommandBuilder.toInt(((String) list.get(3))));
				}
				Iterator iterator = listeners.iterator();
				while (iterator.hasNext()) {
					EventListener listener = (EventListener) iterator.next();
					listener.onDeviceInfoResult(0, ((String) list.get(2)),
							version,
							CommandBuilder.toInt(((String) list.get(3))));
				}
				return;
			} catch (Exception e) {

				// -3 marks a parse failure for types 7A, 15 and 16; most later types resend their
				// local defaults instead.
				if (primaryListener != null) {
					primaryListener.onDeviceInfoResult(-3, "", "", 0);
				}
				Iterator itor = listeners.iterator();
				while (itor.hasNext()) {
					EventListener listener = (EventListener) itor.next();
					listener.onDeviceInfoResult(-3, "", "", 0);
				}
			}
		} else if (cmdType.equals("15")) {
			try {
				// Field 1 becomes the code, field 0 the text and field 2 the trailing int, in that
				// argument order.
				List list = CommandBuilder.parseSetting(result);
				if (primaryListener != null) {
					primaryListener.onReadSettingResult(
							CommandBuilder.toInt(((String) list.get(1))),
							((String) list.get(0)),
							CommandBuilder.toInt(((String) list.get(2))));
				}
				Iterator iterator = listeners.iterator();
				while (iterator.hasNext()) {
					EventListener listener = (EventListener) iterator.next();
					listener.onReadSettingResult(CommandBuilder.toInt(((String) list.get(1))),
							((String) list.get(0)),
							CommandBuilder.toInt(((String) list.get(2))));
				}
			} catch (Exception e) {

				if (primaryListener != null) {
					primaryListener.onReadSettingResult(-3, "", 0);
				}
				Iterator itor = listeners.iterator();
				while (itor.hasNext()) {
					EventListener listener = (EventListener) itor.next();
					listener.onReadSettingResult(-3, "", 0);
				}
			}
		} else if (cmdType.equals("16")) {
			try {
				List list = CommandBuilder.parseAuthorize(result);
				if (primaryListener != null) {
					primaryListener.onAuthorizeResult(CommandBuilder.toInt(((String) list.get(1))));
				}
				Iterator iterator = listeners.iterator();
				while (iterator.hasNext()) {
					EventListener listener = (EventListener) iterator.next();
					listener.onAuthorizeResult(CommandBuilder.toInt(((String) list.get(1))));
				}
			} catch (Exception e) {

				if (primaryListener != null) {
					primaryListener.onAuthorizeResult(-3);
				}
				Iterator itor = listeners.iterator();
				while (itor.hasNext()) {
					EventListener listener = (EventListener) itor.next();
					listener.onAuthorizeResult(-3);
				}
			}
		} else if (cmdType.equals("17")) {
			// The locals keep whatever was set before a throw; if the list holds only three
			// entries, resultCode and value1 are read, get(3) throws, and listeners get
			// (resultCode, value1, 0, 0, 0).
			int resultCode = 1;
			int value1 = 0;
			int value2 = 0;
			int value3 = 0;
			int value4 = 0;
			try {
				List list = CommandBuilder.parseDeviceState(result);
				resultCode = CommandBuilder.toInt((String) list.get(1));
				value1 = CommandBuilder.toInt((String) list.get(2));
				value2 = CommandBuilder.toInt((String) list.get(3));
				value3 = CommandBuilder.toInt((String) list.get(4));
				value4 = CommandBuilder.toInt((String) list.get(5));
				if (primaryListener != null) {
					primaryListener.onDeviceStateResult(resultCode, value1, value2,
							value3, value4);
				}
				Iterator iterator = listeners.iterator();
				while (iterator.hasNext()) {
					EventListener listener = (EventListener) iterator.next();
					listener.onDeviceStateResult(resultCode, value1, value2, value3,
							value4);
				}
			} catch (Exception e) {

				if (primaryListener != null) {
					primaryListener.onDeviceStateResult(resultCode, value1, value2,
							value3, value4);
				}
				Iterator itor = listeners.iterator();
				while (itor.hasNext()) {
					EventListener listener = (EventListener) itor.next();
					listener.onDeviceStateResult(resultCode, value1, value2, value3,
							value4);
				}
			}
		} else if (cmdType.equals("18")) {
			// eventCode starts at 1, and that is what listeners receive when parsing fails before
			// field 1 is read.
			int eventCode = 1;
			try {
				List list = CommandBuilder.parseLockPassword(result);
				eventCode = CommandBuilder.toInt((String) list.get(1));
				if (primaryListener != null) {
					primaryListener.onLockPasswordResult(eventCode);
				}
				Iterator iterator = listeners.iterator();
				while (iterator.hasNext()) {
					EventListener listener = (EventListener) iterator.next();
					listener.onLockPasswordResult(eventCode);
				}
			} catch (Exception e) {

				if (primaryListener != null) {
					primaryListener.onLockPasswordResult(eventCode);
				}
				Iterator itor = listeners.iterator();
				while (itor.hasNext()) {
					EventListener listener = (EventListener) itor.next();
					listener.onLockPasswordResult(eventCode);
				}
			}
		} else if (cmdType.equals("19")) {
			int eventCode = 1;
			try {
				List list = CommandBuilder.parseDeviceSetting(result);
				eventCode = CommandBuilder.toInt((String) list.get(1));
				if (primaryListener != null) {
					primaryListener.onDeviceSettingResult(eventCode);
				}
				Iterator iterator = listeners.iterator();
				while (iterator.hasNext()) {
					EventListener listener = (EventListener) iterator.next();
					listener.onDeviceSettingResult(eventCode);
				}
			} catch (Exception e) {

				if (primaryListener != null) {
					primaryListener.onDeviceSettingResult(eventCode);
				}
				Iterator itor = listeners.iterator();
				while (itor.hasNext()) {
					EventListener listener = (EventListener) itor.next();
					listener.onDeviceSettingResult(eventCode);
				}
			}
		} else if (cmdType.equals("1A")) {
			// The defaults are resultCode 1 and eventCode -1, both resent when parsing fails.
			int resultCode = 1;
			int eventCode = -1;
			try {
				List list = CommandBuilder.parseDeleteAuth(result);
				resultCode = CommandBuilder.toInt((String) list.get(1));
				eventCode = CommandBuilder.toInt((String) list.get(2));
				if (primaryListener != null) {
					primaryListener.onDeleteAuthResult(resultCode, eventCode);
				}
				Iterator iterator = listeners.iterator();
				while (iterator.hasNext()) {
					EventListener listener = (EventListener) iterator.next();
					listener.onDeleteAuthResult(resultCode, eventCode);
				}
			} catch (Exception e) {

				if (primaryListener != null) {
					primaryListener.onDeleteAuthResult(resultCode, eventCode);
				}
				Iterator itor = listeners.iterator();
				while (itor.hasNext()) {
					EventListener listener = (EventListener) itor.next();
					listener.onDeleteAuthResult(resultCode, eventCode);
				}
			}
		} else if (cmdType.equals("1B")) {
			// Field 1 goes to the first argument and field 2 to the second, with defaults 1 and 0.
			int eventCode = 1;
			int resultCode = 0;
			try {
				List list = CommandBuilder.parseDeviceCommand(result);
				eventCode = CommandBuilder.toInt((String) list.get(1));
				resultCode = CommandBuilder.toInt((String) list.get(2));
				if (primaryListener != null) {
					primaryListener.onDeviceCommandResult(eventCode, resultCode);
				}
				Iterator iterator = listeners.iterator();
				while (iterator.hasNext()) {
					EventListener listener = (EventListener) iterator.next();
					listener.onDeviceCommandResult(eventCode, resultCode);
				}
			} catch (Exception e) {

				if (primaryListener != null) {
					primaryListener.onDeviceCommandResult(eventCode, resultCode);
				}
				Iterator itor = listeners.iterator();
				while (itor.hasNext()) {
					EventListener listener = (EventListener) itor.next();
					listener.onDeviceCommandResult(eventCode, resultCode);
				}
			}
		} else if (cmdType.equals("1C")) {
			// Parsed with parseCardResult, yet reported through onDeviceCommandResult, like type
			// 1B.
			int eventCode = 1;
			int resultCode = 0;
			try {
				List list = CommandBuilder.parseCardResult(result);
				eventCode = CommandBuilder.toInt((String) list.get(1));
				resultCode = CommandBuilder.toInt((String) list.get(2));
				if (primaryListener != null) {
					primaryListener.onDeviceCommandResult(eventCode, resultCode);
				}
				Iterator iterator = listeners.iterator();
				while (iterator.hasNext()) {
					EventListener listener = (EventListener) iterator.next();
					listener.onDeviceCommandResult(eventCode, resultCode);
				}
			} catch (Exception e) {
				if (primaryListener != null) {
					primaryListener.onDeviceCommandResult(eventCode, resultCode);
				}
				Iterator itor = listeners.iterator();
				while (itor.hasNext()) {
					EventListener listener = (EventListener) itor.next();
					listener.onDeviceCommandResult(eventCode, resultCode);
				}
			}
		} else if (cmdType.equals("1E") || cmdType.equals("1F")) {

			// Types 1E and 1F share this branch and are handled exactly like 1C.
			int eventCode = 1;
			int resultCode = 0;
			try {
				List list = CommandBuilder.parseCardResult(result);
				eventCode = CommandBuilder.toInt((String) list.get(1));
				resultCode = CommandBuilder.toInt((String) list.get(2));
				if (primaryListener != null) {
					primaryListener.onDeviceCommandResult(eventCode, resultCode);
				}
				Iterator iterator = listeners.iterator();
				while (iterator.hasNext()) {

					EventListener listener = (EventListener) iterator.next();
					listener.onDeviceCommandResult(eventCode, resultCode);
				}
			} catch (Exception e) {
				if (primaryListener != null) {
					primaryListener.onDeviceCommandResult(eventCode, resultCode);
				}
				Iterator itor = listeners.iterator();
				while (itor.hasNext()) {
					EventListener listener = (EventListener) itor.next();
					listener.onDeviceCommandResult(eventCode, resultCode);
				}
			}
		} else if (cmdType.equals("7F")) {
			// Field 1 of the parsed reply is passed to onGetTimeResult, with 1 as the fallback.
			int eventCode = 1;
			try {
				List list = CommandBuilder.parseGetTime(result);
				eventCode = CommandBuilder.toInt((String) list.get(1));
				if (primaryListener != null) {
					primaryListener.onGetTimeResult(eventCode);
				}
				Iterator iterator = listeners.iterator();
				while (iterator.hasNext()) {
					EventListener listener = (EventListener) iterator.next();
					listener.onGetTimeResult(eventCode);
				}
			} catch (Exception e) {

				if (primaryListener != null) {
					primaryListener.onGetTimeResult(eventCode);
				}
				Iterator itor = listeners.iterator();
				while (itor.hasNext()) {
					EventListener listener = (EventListener) itor.next();
					listener.onGetTimeResult(eventCode);
				}
			}
		} else if (cmdType.equals("7E")) {
			// Field 1 of the parsed reply is passed to onSetTimeResult, with 1 as the fallback.
			int eventCode = 1;
			try {
				List list = CommandBuilder.parseSetTime(result);
				eventCode = CommandBuilder.toInt((String) list.get(1));
				if (primaryListener != null) {
					primaryListener.onSetTimeResult(eventCode);
				}
				Iterator iterator = listeners.iterator();
				while (iterator.hasNext()) {
					EventListener listener = (EventListener) iterator.next();
					listener.onSetTimeResult(eventCode);
				}
			} catch (Exception e) {

				if (primaryListener != null) {
					primaryListener.onSetTimeResult(eventCode);
				}
				Iterator itor = listeners.iterator();
				while (itor.hasNext()) {
					EventListener listener = (EventListener) itor.next();
					listener.onSetTimeResult(eventCode);
				}
			}
		} else if (cmdType.equals("22")) {
			// Fields 1, 2, 3 and 5 become ints and field 4 passes through as text; any failure
			// reports -8 with zeros and empty text.
			try {
				List list = CommandBuilder.parseCardInfo(result);
				int eventCode = CommandBuilder.toInt((String) list.get(1));
				int resultCode = CommandBuilder.toInt((String) list.get(2));
				int groupId = CommandBuilder.toInt((String) list.get(3));
				int securityLevel = CommandBuilder.toInt((String) list.get(5));
				if (primaryListener != null) {
					primaryListener.onCardInfoResult(eventCode, resultCode, groupId,
							(String) list.get(4), securityLevel);
				}
				Iterator iterator = listeners.iterator();
				while (iterator.hasNext()) {
					EventListener listener = (EventListener) iterator.next();
					listener.onCardInfoResult(eventCode, resultCode, groupId,
							(String) list.get(4), securityLevel);

				}
			} catch (Exception e) {

				if (primaryListener != null) {
					primaryListener.onCardInfoResult(-8, 0, 0, "", 0);

				}

				Iterator itor = listeners.iterator();
				while (itor.hasNext()) {
					EventListener listener = (EventListener) itor.next();
					listener.onCardInfoResult(-8, 0, 0, "", 0);
				}
			}
		} else if (cmdType.equals("23")) {
			// Parsed with parseCardInfo but reported through onAdminPasswordResult, the same
			// callback that type 20 uses.
			int eventCode = 1;
			try {
				List list = CommandBuilder.parseCardInfo(result);
				eventCode = CommandBuilder.toInt((String) list.get(1));
				if (primaryListener != null) {
					primaryListener.onAdminPasswordResult(eventCode);
				}
				Iterator iterator = listeners.iterator();
				while (iterator.hasNext()) {
					EventListener listener = (EventListener) iterator.next();
					listener.onAdminPasswordResult(eventCode);
				}
			} catch (Exception e) {

				if (primaryListener != null) {
					primaryListener.onAdminPasswordResult(eventCode);
				}
				for (EventListener listener : listeners) {
					listener.onAdminPasswordResult(eventCode);
				}
			}
		} else if (cmdType.equals("20")) {
			int eventCode = 1;
			try {
				List list = CommandBuilder.parseAdminPassword(result);
				eventCode = CommandBuilder.toInt((String) list.get(1));
				if (primaryListener != null) {
					primaryListener.onAdminPasswordResult(eventCode);
				}
				Iterator iterator = listeners.iterator();
				while (iterator.hasNext()) {
					EventListener listener = (EventListener) iterator.next();
					listener.onAdminPasswordResult(eventCode);
				}
			} catch (Exception e) {

				if (primaryListener != null) {
					primaryListener.onAdminPasswordResult(eventCode);
				}
				for (EventListener listener : listeners) {
					listener.onAdminPasswordResult(eventCode);
				}
			}
		} else if (cmdType.equals("24")) {
			// Parsed with parseCardInfo; field 1 goes to onAdminCardResult, with 1 as the
			// fallback.
			int eventCode = 1;
			try {
				List list = CommandBuilder.parseCardInfo(result);
				eventCode = CommandBuilder.toInt((String) list.get(1));
				if (primaryListener != null) {
					primaryListener.onAdminCardResult(eventCode);
				}
				Iterator iterator = listeners.iterator();
				while (iterator.hasNext()) {
					EventListener listener = (EventListener) iterator.next();
					listener.onAdminCardResult(eventCode);
				}
			} catch (Exception e) {

				if (primaryListener != null) {
					primaryListener.onAdminCardResult(eventCode);
				}
				Iterator itor = listeners.iterator();
				while (itor.hasNext()) {
					EventListener listener = (EventListener) itor.next();
					listener.onAdminCardResult(eventCode);
				}
			}
		} else if (cmdType.equals("7C")) {
			// Reads seven ints from fields 1 to 7; on failure only primaryListener hears the
			// partly filled values.
			int eventCode = 1;
			int value1 = 0;
			int value2 = 0;
			int value3 = 0;
			int value4 = 0;
			int value5 = 0;
			int value6 = 0;
			try {
				List list = CommandBuilder.parseOpenLog(result);
				eventCode = CommandBuilder.toInt(((String) list.get(1)));
				value1 = CommandBuilder.toInt(((String) list.get(2)));
				value2 = CommandBuilder.toInt(((String) list.get(3)));
				value3 = CommandBuilder.toInt(((String) list.get(4)));
				value4 = CommandBuilder.toInt(((String) list.get(5)));
				value5 = CommandBuilder.toInt(((String) list.get(6)));
				value6 = CommandBuilder.toInt(((String) list.get(7)));
				if (primaryListener != null) {
					primaryListener.onOpenLogResult(eventCode, value1, value2,
							value3, value4, value5, value6);
				}
				Iterator iterator = listeners.iterator();
				while (iterator.hasNext()) {
					EventListener listener = (EventListener) iterator.next();
					listener.onOpenLogResult(eventCode, value1, value2, value3,
							value4, value5, value6);
				}
			} catch (Exception e) {

				if (primaryListener != null) {
					primaryListener.onOpenLogResult(eventCode, value1, value2,
							value3, value4, value5, value6);
				}
			}
		} else if (cmdType.equals("7D")) {
			// Field 1 goes to onVoiceResult; on failure only primaryListener hears the fallback.
			int eventCode = 1;
			try {
				List list = CommandBuilder.parseVoice(result);
				eventCode = CommandBuilder.toInt(((String) list.get(1)));
				if (primaryListener != null) {
					primaryListener.onVoiceResult(eventCode);
				}
				Iterator iterator = listeners.iterator();
				while (iterator.hasNext()) {
					EventListener listener = (EventListener) iterator.next();
					listener.onVoiceResult(eventCode);
				}
			} catch (Exception localException) {
				if (primaryListener != null) {
					primaryListener.onVoiceResult(eventCode);
				}
			}
		} else if (cmdType.equals("02")) {
			// Field 1 goes to onRefreshTimeResult; on failure only primaryListener hears the
			// fallback.
			int eventCode = 1;
			try {
				List list = CommandBuilder.parseRefreshTime(result);
				eventCode = CommandBuilder.toInt(((String) list.get(1)));
				if (primaryListener != null) {
					primaryListener.onRefreshTimeResult(eventCode);
				}
				Iterator iterator = listeners.iterator();
				while (iterator.hasNext()) {
					EventListener listener = (EventListener) iterator.next();
					listener.onRefreshTimeResult(eventCode);
				}
			} catch (Exception localException) {
				if (primaryListener != null) {
					primaryListener.onRefreshTimeResult(eventCode);
				}
			}
		} else if (cmdType.equals("0B")) {
			// Field 1 goes to onLineLogResult; on failure only primaryListener hears the fallback.
			int eventCode = 1;
			try {
				List list = CommandBuilder.parseLineLog(result);
				eventCode = CommandBuilder.toInt(((String) list.get(1)));
				if (primaryListener != null) {
					primaryListener.onLineLogResult(eventCode);
				}
				Iterator iterator = listeners.iterator();
				while (iterator.hasNext()) {
					EventListener listener = (EventListener) iterator.next();
					listener.onLineLogResult(eventCode);
				}
			} catch (Exception err) {

				if (primaryListener != null) {
					primaryListener.onLineLogResult(eventCode);
				}
			}
		}
	}

	/**
	 * setPackage keeps the broadcast inside this app, and the extras dataType and dataArg1 carry
	 * the payload; connectDevice, for example, sends bondDevice with DEVICE_BONDED_STATE and the
	 * device address.
	 */
	public final void sendBroadcastData(String action, String dataType, String msg) {
		Intent intent = new Intent(action);
		intent.setPackage(appContext.getPackageName());
		intent.putExtra("dataType", dataType);
		intent.putExtra("dataArg1", msg);
		appContext.sendBroadcast(intent);
	}

	/**
	 * Returns 0 when the adapter is on and -5 when it is off; the feature check runs last, so a
	 * missing BLE feature gives -4 even when the adapter is off.
	 */
	public int checkBleState(Context context) {
		BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothAdapter adapter = bluetoothManager.getAdapter();
		boolean enabled = adapter.isEnabled();
		int res = !enabled ? -5 : 0;
		boolean hasBleFeat = hasBleFeature(context);
		if (!hasBleFeat) {
			res = -4;
		}
		return res;
	}

	/**
	 * Cancels the pending timeout, then reports the link state; values other than 0, 1 and 2 only
	 * cancel the timeout.
	 */
	public void dispatchCommandResult(int state) {
		clearMessages();

		switch (state) {
		// State 0 always goes to primaryListener and listeners, even in session mode; session
		// hears it only as a member of listeners.
		case 0:
			if (primaryListener != null) {
				primaryListener.onConnectionStateChanged(0, state);
				primaryListener.onDisconnected(0, state);
			}

			for (EventListener listener : listeners) {
				listener.onConnectionStateChanged(0, state);
				listener.onDisconnected(0, state);
			}
			break;
		// State 1 reaches every listener as a state change plus onLinkUp, including
		// during a session.
		case 1:
			if (primaryListener != null) {
				primaryListener.onConnectionStateChanged(0, state);
				primaryListener.onLinkUp(0);
			}

			Iterator itor = listeners.iterator();
			do {
				if (itor.hasNext()) {
					EventListener listener = (EventListener) itor.next();
					listener.onConnectionStateChanged(0, state);
					listener.onLinkUp(0);
				} else {
					break;
				}
			} while (true);
			break;

		case 2:
			// Clearing then re-arming restarts the 8 s connect timeout, so the new wait runs from
			// this notice.
			scheduleTimeout(MSG_CONNECT_TIMEOUT);

			// In session mode the state-2 notice goes only to session, matching how bond results
			// are routed.
			if (FLAG_2 == connectionState) {
				session.onConnectionStateChanged(0, state);
			} else {

				if (primaryListener != null) {
					primaryListener.onConnectionStateChanged(0, state);
				}
				for (Iterator<EventListener> iterator = listeners.iterator(); iterator
						.hasNext();) {
					iterator.next().onConnectionStateChanged(0, state);
				}
			}
			break;

		default:
		}
	}

	/**
	 * Scans for the first entry identical by reference; if none matches, the loop leaves
	 * eventListener null and nothing is removed. Exceptions, including from a null list, are
	 * swallowed.
	 */
	@Override
	public void removeListener(EventListener listener) {
		try {
			Iterator iterator = this.listeners.iterator();
			EventListener eventListener;
			do {
				boolean hasNext = iterator.hasNext();
				if (!hasNext) {
					eventListener = null;
					break;
				}
				eventListener = (EventListener) iterator.next();
			} while (eventListener != listener);
			if (eventListener != null) {
				listeners.remove(eventListener);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Arms the 5 s disconnect timeout even when no service exists; a later reply or link change
	 * clears it.
	 */
	public void disconnectDevice(LEDevice device) {
		scheduleTimeout(MSG_DISCONNECT_TIMEOUT);
		BluetoothBoardService boardSvc = boardService;
		if (boardSvc != null) {
			boardSvc.disconnect();
		}
	}

	/**
	 * Reports three failures: -1 with no service, -10 when the service has no link, and -2 when
	 * its state is not 2. The command is built from device.getDeviceId() and SN.
	 */
	public void sendDeviceCommand(LEDevice device, String deviceType,
			String SN) {
		scheduleTimeout(MSG_DEVICE_COMMAND_TIMEOUT);
		BluetoothBoardService boardSvc = boardService;
		try {
			if (boardSvc == null) {
				if (primaryListener != null) {
					primaryListener.onDeviceCommandResult(-1, 0);
				}

				for (Iterator<EventListener> iterator = listeners.iterator(); iterator
						.hasNext();) {
					EventListener listener = iterator.next();
					listener.onDeviceCommandResult(-1, 0);
				}
				return;
			}
			if (!boardSvc.isConnected()) {

				if (primaryListener != null) {
					primaryListener.onDeviceCommandResult(-10, 0);
				}

				for (EventListener listener : listeners) {
					listener.onDeviceCommandResult(-10, 0);
				}
			} else if ((2 == boardSvc.getConnectionState())) {
				String cmdValDesc = CommandBuilder.buildDeviceCommand(device.getDeviceId(),
						SN);
				boardSvc.write(cmdValDesc);
			} else {

				if (primaryListener != null) {
					primaryListener.onDeviceCommandResult(-2, 0);
				}

				for (EventListener listener : listeners) {
					listener.onDeviceCommandResult(-2, 0);
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Same checks as sendCommand; failures go to onDeviceSettingResult, and a written setting is
	 * answered as handleResponse type 19.
	 */
	public void sendEncodedCommand(LEDevice device, String cmdVal,
			String password, String setting) {
		scheduleTimeout(MSG_DEVICE_SETTING_TIMEOUT);
		BluetoothBoardService boardSvc = boardService;
		try {
			if ((boardSvc == null) || (!boardSvc.isConnected())) {
				if (primaryListener != null) {
					primaryListener.onDeviceSettingResult(-1);
				}
				Iterator iterator = listeners.iterator();
				while (iterator.hasNext()) {
					EventListener listener = (EventListener) iterator
							.next();
					listener.onDeviceSettingResult(-1);
				}
				return;
			}

			int connStat = boardSvc.getConnectionState();
			if ((connStat == 2)) {
				String cmdValDesc = CommandBuilder.buildDeviceSettingCommand(cmdVal,
						password, setting);
				boardSvc.write(cmdValDesc);
			} else {
				if (primaryListener != null) {
					primaryListener.onDeviceSettingResult(-2);
				}
				Iterator iterator = listeners.iterator();
				while (iterator.hasNext()) {
					EventListener listener = (EventListener) iterator
							.next();
					listener.onDeviceSettingResult(-2);
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Checks only for a null service before the state check; the command comes from
	 * buildDeviceTypeCommand with the device id and SN.
	 */
	public void sendCommandByDevice(LEDevice device, String deviceType,
			String SN) {
		scheduleTimeout(MSG_DEVICE_TYPE_TIMEOUT);
		BluetoothBoardService boardSvc = boardService;
		try {

			if ((boardSvc == null)) {

				if (primaryListener != null) {
					primaryListener.onDeviceCommandResult(-1, 0);
				}

				for (EventListener listener : listeners) {
					listener.onDeviceCommandResult(-1, 0);
				}
				return;
			}

			int connState = boardSvc.getConnectionState();
			if ((2 == connState)) {
				String cmdValDesc = CommandBuilder.buildDeviceTypeCommand(device.getDeviceId(), SN);
				boardSvc.write(cmdValDesc);
			} else {

				if (primaryListener != null) {
					primaryListener.onDeviceCommandResult(-2, 0);
				}

				for (EventListener listener : listeners) {
					listener.onDeviceCommandResult(-2, 0);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The first builder argument is a fixed prefix followed by suffix, and the second is prefix +
	 * body; prefix "AB" with body "CD" gives "ABCD", and String.valueOf turns a null prefix into
	 * the text null.
	 */
	public void sendDataCommand(LEDevice device, String prefix, String body,
			String suffix) {
		scheduleTimeout(MSG_DATA_COMMAND_TIMEOUT);
		BluetoothBoardService boardSvc = boardService;
		try {
			if ((boardSvc == null) || (!boardSvc.isConnected())) {
				if (primaryListener != null) {
					primaryListener.onDeviceCommandResult(-1, 0);
				}
				for (EventListener listener : listeners) {
					listener.onDeviceCommandResult(-1, 0);
				}
				return;
			}

			int connState = boardSvc.getConnectionState();
			if ((2 == connState)) {
				String cmdValDesc = CommandBuilder.buildDataCommand(
						"FFFFFFFF" + suffix,
						new StringBuilder(String.valueOf(prefix)).append(body)
								.toString());
				boardSvc.write(cmdValDesc);
			} else {
				if (primaryListener != null) {
					primaryListener.onDeviceCommandResult(-2, 0);
				}
				for (EventListener listener : listeners) {
					listener.onDeviceCommandResult(-2, 0);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Same checks as sendCommand; cmdVal and data go straight to buildDataCommand, and failures
	 * report through onDeviceCommandResult.
	 */
	public void sendRawDataCommand(LEDevice device, String cmdVal, String data) {
		scheduleTimeout(MSG_RAW_DATA_TIMEOUT);
		BluetoothBoardService boardSvc = boardService;
		try {
			if ((boardSvc == null) || (!boardSvc.isConnected())) {
				if (primaryListener != null) {
					primaryListener.onDeviceCommandResult(-1, 0);
				}
				for (EventListener listener : listeners) {
					listener.onDeviceCommandResult(-1, 0);
				}
				return;
			}

			int connState = boardSvc.getConnectionState();
			if ((2 == connState)) {
				String cmdValDesc = CommandBuilder.buildDataCommand(cmdVal, data);
				boardSvc.write(cmdValDesc);
			} else {
				if (primaryListener != null) {
					primaryListener.onDeviceCommandResult(-2, 0);
				}
				for (EventListener listener : listeners) {
					listener.onDeviceCommandResult(-2, 0);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * One CommandListener is reused across calls, with its device, text and mode updated each
	 * time. Setting FLAG_2 before connectDevice routes bond results only to session, and the
	 * reference check in addListener keeps repeat calls from adding the session twice.
	 */
	public void startSession(LEDevice device, String txtCmd, String password) {
		if (session == null) {
			this.session = new CommandListener(this, device, password, "", "",
					FLAG_1);
		}
		session.setDevice(device);
		session.setText(password);
		session.setMode(FLAG_1);
		connectionState = FLAG_2;
		addListener(session);
		connectDevice(device);
	}
}
