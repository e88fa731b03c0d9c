/*
 * Launches driving directions in the map app the user picks from a chooser dialog. The dialog's
 * index selects an AppInfoEntity from list, and that entry's package name picks one of two URI
 * formats. Both formats are built from the fragment's current position, destination coordinates,
 * and place names.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.draroren.yishenghuo.core.entity.AppInfoEntity;

import java.net.URISyntaxException;
import java.util.List;

class MapNavigationDialogListener implements DialogInterface.OnClickListener {
    final PositionMapviewFragment fragment;
    /**
     * Raw list of AppInfoEntity items in the same order as the dialog's choices, so which indexes
     * it directly.
     */
    final List list;

    MapNavigationDialogListener(PositionMapviewFragment frag, List list) {
        this.fragment = frag;
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Package names other than the two handled here launch nothing.
        if (((AppInfoEntity) list.get(which)).getPackageName().equals("com.baidu.BaiduMap")) {
            try {
                Intent intent = Intent.getIntent("intent://map/direction?" +
                        "origin=latlng:" + fragment.currentLatitude + "," + fragment.currentLongitude + "|name:" + fragment.myLocationName +
                        "&destination=latlng:" + fragment.latitude + "," + fragment.longitude + "|name:" + fragment.positionName +         //终点
                        "&mode=driving&" +          //导航路线方式
                        "region=" + fragment.address +
                        "&src=yourCompanyName|yourAppName" +
                        "#Intent;" +
                        "scheme=bdapp;" +
                        "package=com.baidu.BaiduMap;" +
                        "end");
                // Logs the route parameters for debugging before the launch.
                Log.d(fragment.logTag, "intent://map/direction?" +
                        "origin=latlng:" + fragment.currentLatitude + "," + fragment.currentLongitude + "|name:" + fragment.myLocationName +
                        "destination=latlng:" + fragment.latitude + "," + fragment.longitude + "|name:" + fragment.positionName +         //终点
                        "&mode=driving&" +          //导航路线方式
                        "region=" + fragment.address +
                        "&src=yourCompanyName|yourAppName" +
                        "#Intent;" +
                        "scheme=bdapp;" +
                        "package=com.baidu.BaiduMap;" +
                        "end");
                fragment.startActivity(intent); //启动调用
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (((AppInfoEntity) list.get(which)).getPackageName().equals("com.autonavi.minimap")) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://route?sourceApplication=softname&slat=" + fragment.currentLatitude + "&slon=" + fragment.currentLongitude
                    + "&sname=" + fragment.myLocationName + "&dlat=" + fragment.latitude + "&dlon=" + fragment.longitude + "&dname=" + fragment.positionName + "&dev=0&m=0&t=2&showType=1"));
            // Restricting the intent to this package keeps any other app from handling the route
            // URI.
            intent.setPackage("com.autonavi.minimap");
            fragment.startActivity(intent);

        }
    }


}
