package com.draroren.yishenghuo.ui.view;

/**
 * 修改(或添加)窗帘、电视箱定时: 定时打开或关闭
 */
public class ChangeSMCurtainTvTimerActivity extends ChangeSMTimerActivity {
}
