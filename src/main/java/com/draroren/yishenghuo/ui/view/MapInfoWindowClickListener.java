/*
 * Info-window click handler on the position map that only asks the fragment to show its map-app
 * chooser.
 */
package com.draroren.yishenghuo.ui.view;

import com.baidu.mapapi.map.InfoWindow;

class MapInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {
    final PositionMapviewFragment fragment;

    MapInfoWindowClickListener(PositionMapviewFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onInfoWindowClick() {
        fragment.showMapChooser();
    }
}
