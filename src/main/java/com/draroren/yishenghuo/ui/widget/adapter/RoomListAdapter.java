package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;

/**
 * 房间列表 (修改房屋): 行与选中高亮见UserRoomAdapter
 */
public class RoomListAdapter extends UserRoomAdapter {

    public RoomListAdapter(Context context) {
        super(context);
    }
}
