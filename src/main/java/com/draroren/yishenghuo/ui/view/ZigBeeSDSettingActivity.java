package com.draroren.yishenghuo.ui.view;

/**
 * ZigBee设备 (窗帘、电视箱) 设置: 同SDSettingActivity, 另显示设备的extAddr
 */
public class ZigBeeSDSettingActivity extends SDSettingActivity {
}
