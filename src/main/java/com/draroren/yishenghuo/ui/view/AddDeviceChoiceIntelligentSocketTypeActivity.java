package com.draroren.yishenghuo.ui.view;

/**
 * 添加设备的类型选择 (添加窗帘/电视箱完成时作为结果返回的界面)
 */
public class AddDeviceChoiceIntelligentSocketTypeActivity extends AddMultiFunctionActivity {
}
