/*
 * Handles broadcasts from the JPush SDK. The extras of every intent are logged. Registration,
 * unregistration, received-notification and rich-push callbacks are only logged, while a tapped
 * notification opens the matching screen. For a tap, the EXTRA_EXTRA string is parsed as JSON: its
 * "type" picks the target activity, and "id", "name", "order_number" or "content" supply the
 * extras. Because the receiver starts activities from a non-activity context, every launch intent
 * carries FLAG_ACTIVITY_NEW_TASK.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("JpushReceiver", "onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
        // Actions are compared in order; any action that matches no branch falls to the last one
        // and is only logged.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d("JpushReceiver", "接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d("JpushReceiver", "接收UnRegistration Id : " + regId);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d("JpushReceiver", "接收到推送下来的通知");

            // Read as an int, the same type bundleToString uses for this key.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

            Log.d("JpushReceiver", "接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d("JpushReceiver", "用户点击打开了通知");

            Log.d("JpushReceiver", bundle.getString(JPushInterface.EXTRA_EXTRA));

            //打开自定义的Activity
            try {
                // A payload that isn't a JSON object with a "type" field throws JSONException,
                // which is caught at the end, and no screen opens.
                JSONObject jsonObject = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                String topicType = jsonObject.getString("type");
                String id = "";
                String name = "";
                // Types 6, 7, 8 and 250 skip the "id" field. Every other type, including unknown
                // ones, must have it, or JSONException ends the handling before the switch.
                if ("6".equals(topicType) || "7".equals(topicType) || "8".equals(topicType) || "250".equals(topicType)) {

                } else {
                    id = jsonObject.getString("id");
                }
                // Only type 11 reads "name"; for type 12 the name extra stays the empty string.
                if ("11".equals(topicType)) {
                    name = jsonObject.getString("name");
                }

                // Type 250 takes its id from order_number instead, so
                // {"type":"250","order_number":"X1"} opens the order detail with id X1.
                if ("250".equals(topicType)) {
                    id = jsonObject.getString("order_number");
                }

                // Converts the type string to an int to pick the target; types that aren't listed,
                // such as 13, fall to default and open nothing.
                switch (Integer.valueOf(topicType)) {
                    case 1:
                        Intent intent1 = new Intent(context, MineRepairDetailActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent1.putExtra("id", id);
                        context.startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent(context, ContentrsContentActivity.class);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.putExtra("id", id);
                        context.startActivity(intent2);
                        break;
                    case 3:
                        Intent intent3 = new Intent(context, WebViewActivity.class);
                        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Announcement and notice pages are web views whose URL embeds the global
                        // city id and token, with the pushed id as the last path segment.
                        String announcementUrl = "https://community.example/app/index.php?s=/Jmobile/AnnouncementDetail/detail/city_id/" + GlobalConstants.cityId +
                                "/token/" + GlobalConstants.token + "/announcement_id/" + (id);
                        // Cases 3, 4 and 5 tag the web view with pushType "1", "2" and "3"
                        // respectively, each alongside a title, URL and the id.
                        intent3.putExtra("pushType", "1");
                        intent3.putExtra("title", "公告详情");
                        intent3.putExtra("url", announcementUrl);
                        intent3.putExtra("id", id);
                        context.startActivity(intent3);
                        break;
                    case 4:
                        Intent intent4 = new Intent(context, WebViewActivity.class);
                        intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        String noticeDetail = "https://community.example/app/index.php?s=/Jmobile/NoticeDetail/detail/city_id/" + GlobalConstants.cityId +
                                "/token/" + GlobalConstants.token + "/notice_id/" + (id);
                        intent4.putExtra("pushType", "2");
                        intent4.putExtra("title", "通知详情");
                        intent4.putExtra("url", noticeDetail);
                        intent4.putExtra("id", id);
                        context.startActivity(intent4);
                        break;
                    case 5:
                        Intent intent5 = new Intent(context, WebViewActivity.class);
                        intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent5.putExtra("title", "资讯");
                        intent5.putExtra("pushType", "3");
                        intent5.putExtra("url", "http://community.example/app/index.php?s=/Jmobile/AdvDetail/detail/advert_id/" + id);
                        LogUtils.log("就是任性" + "http://community.example/app/index.php?s=/Jmobile/AdvDetail/detail/advert_id/" + id);
                        intent5.putExtra("id", id);
                        context.startActivity(intent5);
                        break;
                    case 6:
                        // Types 6, 7 and 8 all open ReminderFeeActivity, told apart by the type
                        // extras "1", "2" and "3"; only type 8 also forwards the payload's
                        // "content".
                        Intent intent6 = new Intent(context, ReminderFeeActivity.class);
                        intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent6.putExtra("type", "1");
                        context.startActivity(intent6);
                        break;
                    case 7:
                        Intent intent7 = new Intent(context, ReminderFeeActivity.class);
                        intent7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent7.putExtra("type", "2");
                        context.startActivity(intent7);
                        break;
                    case 8:
                        Intent intent8 = new Intent(context, ReminderFeeActivity.class);
                        intent8.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent8.putExtra("type", "3");
                        intent8.putExtra("content", jsonObject.getString("content"));
                        context.startActivity(intent8);
                        break;
                    case 9:
                        // Types 9, 11, 101 and 103 open OrderDoorDetailActivity, and types 10, 12
                        // and 102 open OrderGoodsDetailActivity, all with the pushed id; 11 and 12
                        // also add the "str" extra.
                        Intent intent9 = new Intent(context, OrderDoorDetailActivity.class);
                        intent9.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent9.putExtra("id", id);
                        context.startActivity(intent9);
                        break;
                    case 10:
                        Intent intent10 = new Intent(context, OrderGoodsDetailActivity.class);
                        intent10.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent10.putExtra("id", id);
                        context.startActivity(intent10);
                        break;
                    case 11:
                        Intent intent11 = new Intent(context, OrderDoorDetailActivity.class);
                        intent11.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent11.putExtra("id", id);
                        intent11.putExtra("str", name);
                        context.startActivity(intent11);
                        break;
                    case 12:
                        Intent intent12 = new Intent(context, OrderGoodsDetailActivity.class);
                        intent12.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent12.putExtra("id", id);
                        intent12.putExtra("str", name);
                        context.startActivity(intent12);
                        break;
                    case 14:
                        Intent intent14 = new Intent(context, WebViewActivity.class);
                        intent14.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Case 14 passes only a title and URL to the web view, with no id extra.
                        String activityUrl = "http://community.example/app/index.php?s=/Jmobile/MyActivityDetail/index/partake_id/" + id;
                        intent14.putExtra("title", "福利详情");
                        intent14.putExtra("url", activityUrl);
                        context.startActivity(intent14);
                        break;
                    case 101:
                        Intent intent101 = new Intent(context, OrderDoorDetailActivity.class);
                        intent101.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent101.putExtra("id", id);
                        context.startActivity(intent101);
                        break;
                    case 102:
                        Intent intent102 = new Intent(context, OrderGoodsDetailActivity.class);
                        intent102.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent102.putExtra("id", id);
                        context.startActivity(intent102);
                        break;
                    case 103:
                        Intent intent103 = new Intent(context, OrderDoorDetailActivity.class);
                        intent103.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent103.putExtra("id", id);
                        context.startActivity(intent103);
                        break;
                    case 250:
                        // Opens the supermarket order detail, using the order_number read above as
                        // its id.
                        Intent propertyOrderIntent = new Intent(context, PropertySupermarketOrdersDetailActivity.class);
                        propertyOrderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        propertyOrderIntent.putExtra("id", id);
                        context.startActivity(propertyOrderIntent);
                        break;
                    default:
                        break;
                }

            } catch (JSONException e) {
                // Any missing field ends up here, including "content" for type 8, so the tap opens
                // nothing and only the stack trace is printed.
                e.printStackTrace();
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d("JpushReceiver", "用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else {
            Log.d("JpushReceiver", "Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id is read with getInt and every other key with getString, so
            // values that aren't strings appear as null in the log.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
