package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;

/**
 * 楼栋列表 (修改房屋): 行与选中高亮见UserBanAdapter
 */
public class BuildingListAdapter extends UserBanAdapter {

    public BuildingListAdapter(Context context) {
        super(context);
    }
}
