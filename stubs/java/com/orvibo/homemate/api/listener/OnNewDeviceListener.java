// Stand-in for the Orvibo HomeMate SDK: a device (or camera) joined the hub while it searched for new devices.
package com.orvibo.homemate.api.listener;

import com.orvibo.homemate.bo.CameraInfo;
import com.orvibo.homemate.bo.Device;

public interface OnNewDeviceListener {
	void onNewDevice(Device device);

	void onNewCamera(CameraInfo cameraInfo);
}
