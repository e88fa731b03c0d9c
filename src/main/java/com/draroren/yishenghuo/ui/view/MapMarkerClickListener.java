/*
 * Marker click handler that passes the tapped marker and the fragment to
 * PositionMapviewFragment.openMarkerInfo, then returns true to report the click as handled.
 */
package com.draroren.yishenghuo.ui.view;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class MapMarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final PositionMapviewFragment fragment;

    MapMarkerClickListener(PositionMapviewFragment frag) {
        this.fragment = frag;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        PositionMapviewFragment.openMarkerInfo(fragment, marker);
        return true;
    }
}
