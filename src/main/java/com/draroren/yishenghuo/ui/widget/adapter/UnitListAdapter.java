package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;

/**
 * 单元列表 (修改房屋): 行与选中高亮见UserCellAdapter
 */
public class UnitListAdapter extends UserCellAdapter {

    public UnitListAdapter(Context context) {
        super(context);
    }
}
