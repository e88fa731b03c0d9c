/*
 * Connects to one Bluetooth door controller and lets the user send the open command. onCreate
 * reads the device address and name from the intent, disables the button, registers for four GATT
 * broadcasts and binds BluetoothLeService. The receiver and the service connection classes receive
 * this activity and work on its package-visible fields. A click sends OPEN_COMMAND only while
 * connected is true and a service is present. handleDisconnect resets the button and offers to
 * reconnect or leave.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draroren.yishenghuo.R;

/**
 * 开门 through a Bluetooth door controller: binds BluetoothLeService, connects to the scanned door and
 * sends the open command; the controller's "opened" reply shows the door-open page (GattBroadcastReceiver).
 */
public class OpenDoorActivity extends BaseActivity implements View.OnClickListener {
	/** Open door 1: AA55, length 4, command 00 01 01 00, sum. */
	private static final byte[] OPEN_COMMAND = { (byte) 0xAA, 0x55, 0x04, 0x00, 0x01, 0x01, 0x00, 0x06 };
	final String TAG = "OpenDoorActivity";

	/**
	 * Controls whether the open button works; no code in this class sets it to true.
	 */
	boolean connected;
	ImageView openButton;
	TextView statusText;
	/**
	 * Default status text; it is not private, so other classes in the package can read or change
	 * it.
	 */
	CharSequence statusMessage = "已连接，请点击开门";
	View loadingIcon;
	BluetoothLeService bluetoothService;
	/**
	 * Taken from the intent extra address; it is null if that extra is missing.
	 */
	String deviceAddress;
	private GattBroadcastReceiver gattReceiver;
	private DoorServiceConnection serviceConnection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_door_layout);
		deviceAddress = getIntent().getStringExtra("address");
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("name"));
		openButton = (ImageView) findViewById(R.id.bt_open);
		statusText = (TextView) findViewById(R.id.open_door_status);
		loadingIcon = findViewById(R.id.plant);
		// The button stays unclickable until the link is up, and handleDisconnect returns it to
		// this state.
		openButton.setClickable(false);
		openButton.setOnClickListener(this);
		statusText.setText(R.string.connecting_device_tip);

		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothLeService.ACTION_GATT_CONNECTED);
		filter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
		filter.addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
		filter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE);
		gattReceiver = new GattBroadcastReceiver(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(gattReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(gattReceiver, filter);
		}
		serviceConnection = new DoorServiceConnection(this);
		// BIND_AUTO_CREATE starts the service if it is not running. bluetoothService stays null
		// until something assigns it, which is why onClick checks it.
		bindService(new Intent(this, BluetoothLeService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onClick(View v) {
		// The tap is ignored unless it is on the open button, the link is live and a service is
		// present.
		if (v.getId() == R.id.bt_open && connected && bluetoothService != null) {
			statusText.setText("正在开门…");
			bluetoothService.write(OPEN_COMMAND);
		}
	}

	/** The link is gone: the button stops, and the user may connect again or leave. */
	void handleDisconnect() {
		openButton.setClickable(false);
		openButton.setImageDrawable(getResources().getDrawable(R.drawable.opendoor_unclick));
		loadingIcon.clearAnimation();
		statusText.setText("连接已断开");
		// No dialog is built once the activity is finishing, because showing a dialog on a
		// finishing window can fail.
		if (!isFinishing()) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("与大门的连接已断开")
					.setPositiveButton("重新连接", new RetryConnectListener(this))
					.setNegativeButton("退出", new FinishDialogListener(this)).show();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(gattReceiver);
		unbindService(serviceConnection);
		// Cleared after unbinding, so a later click finds no service and does nothing.
		bluetoothService = null;
		super.onDestroy();
	}
}
