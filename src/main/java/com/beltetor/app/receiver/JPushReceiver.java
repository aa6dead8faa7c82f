/*
 * Handles the push SDK's broadcasts. Registration and custom messages are only logged, and a
 * received notification has its title, alert and extras logged. An opened notification is routed
 * by the JSON in its extras: it opens the first match among chat report, direct chat and notice.
 * If none matches, it falls back to PushMsgActivity with the full bundle.
 */
package com.beltetor.app.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.beltetor.app.activity.ChatMsgActivity;
import com.beltetor.app.activity.ChatReportActivity;
import com.beltetor.app.activity.MainActivity;
import com.beltetor.app.activity.PushMsgActivity;
import com.beltetor.app.activity.StartActivity;
import com.beltetor.app.util.Constants;
import com.beltetor.app.util.Utils;

import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushReceiver";
    /**
     * Fetched lazily on the first broadcast this instance handles.
     */
    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.log(TAG, "onReceive: 极光广播");
        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();
        Utils.log(TAG, "onReceive - " + intent.getAction() + ", extras: " + bundle.getString("cn.jpush.android.EXTRA"));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Utils.log(TAG, "JPush 用户注册成功");

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Utils.log(TAG, "接受到推送下来的自定义消息");

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Utils.log(TAG, "接受到推送下来的通知");
            //通知
            receivingNotification(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Utils.log(TAG, "用户点击打开了通知");
            //通知
            openNotification(context, bundle);
        } else {
            Utils.log(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    //接收通知
    private void receivingNotification(Context context, Bundle bundle) {
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        Utils.log(TAG, " title : " + title);
        String message = bundle.getString("cn.jpush.android.ALERT");
        Utils.log(TAG, "message : " + message);
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Utils.log(TAG, "extras : " + extras);
    }

    //打开通知
    private void openNotification(Context context, Bundle bundle) {
        // If the extras are not a valid JSON object, the exception is caught and nothing opens,
        // not even the fallback list.
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        try {
            JSONObject jsonObject = new JSONObject(extras);
            // optString returns an empty string for absent keys, so the isEmpty checks below treat
            // missing and blank fields alike.
            String order_num = jsonObject.optString("order_num");
            String user_type = jsonObject.optString("user_type");

            String from_uid = jsonObject.optString("from_uid");
            String notice_id = jsonObject.optString("notice_id");

            // Checked in order: an order_num starting with "kfk" plus a user_type wins over
            // from_uid, which wins over notice_id. For extras
            // {"order_num":"kfk12","user_type":"1","from_uid":"7"} the chat report opens and
            // from_uid is ignored.
            if (!TextUtils.isEmpty(order_num) && order_num.startsWith("kfk") && !TextUtils.isEmpty(user_type)) {
                Intent intent = new Intent(context, ChatReportActivity.class);
                intent.putExtra("extra_chat_room_id", order_num);
                intent.putExtra("extra_chat_room_usertype", user_type);
                // Each launch here sets NEW_TASK because the receiver's context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            } else if (!TextUtils.isEmpty(from_uid)) {
                Intent chatIntent = new Intent(context, ChatMsgActivity.class);
                Bundle chatExtras = new Bundle();
                chatExtras.putString("extra_user_id", from_uid);
                chatIntent.putExtras(chatExtras);
                chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(chatIntent);
                return;
            } else if (!TextUtils.isEmpty(notice_id)) {
                //公告
                int type = jsonObject.optInt("type");
                Intent intent;
                // When MainActivity is present the notice goes to it directly; otherwise the app
                // starts through StartActivity with the same extras.
                if (Utils.containsAct("activity.MainActivity")) {
                    intent = new Intent(context, MainActivity.class);
                } else {
                    intent = new Intent(context, StartActivity.class);
                }
                intent.putExtra("extra_jpush_notice_id", notice_id);
                // optInt gives 0 when type is absent, so only type 1 maps to the official notice
                // kind. Every other value, including a missing one, maps to settle.
                intent.putExtra("extra_jpush_notice_id_type", type == 1 ? Constants.JPUSH_NOTICE_TYPE_OFFICIAL : Constants.JPUSH_NOTICE_TYPE_SETTLE);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Reached only when parsing succeeds but no branch matches, for example extras
        // {"order_num":"abc"}. The whole notification bundle is forwarded.
        Intent listIntent = new Intent(context, PushMsgActivity.class);
        listIntent.putExtras(bundle);
        listIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(listIntent);
    }

}
