/*
 * Opens the right screen after a notification tap. With no chat client connected it opens
 * MainActivity. Otherwise it reads the notification_tag extra: group and single chat tags open
 * BandActivity with the peer id or conversation id, and the system tag opens BandActivity with no
 * extras. A missing or unknown tag opens nothing. Every start adds FLAG_ACTIVITY_NEW_TASK, which a
 * receiver's context needs to start an activity.
 */
package com.beltedex.cocoband.biz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.utils.LCIMConstants;

import com.beltedex.MainActivity;
import com.beltedex.cocoband.activity.BandActivity;

/**
 * 通知栏点击后，会转接到BroadcastReceiver处理。
 * 可以在这个Receiver中拿到Intent，然后处理后打开需要的Activity。
 * Notification clicks are transferred to this BroadcastReceiver for
 * processing. You can handle the intent in this Receiver, and then open the required activity.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
    /**
     * 启动默认处理页面
     * start main activity
     */
    private void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity forward and finishes the activities above it
        // in its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 打开聊天界面
     * open chat activity
     */
    private void openChatActivity(Context context, Intent intent) {
        Intent chatIntent = new Intent(context, BandActivity.class);
        chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A peer id takes precedence. Otherwise the conversation id is copied, and it is null if
        // the tap intent did not carry one.
        if (intent.hasExtra(LCIMConstants.PEER_ID)) {
            chatIntent.putExtra(LCIMConstants.PEER_ID, intent.getStringExtra(LCIMConstants.PEER_ID));
        } else {
            chatIntent.putExtra(LCIMConstants.CONVERSATION_ID, intent.getStringExtra(LCIMConstants.CONVERSATION_ID));
        }
        context.startActivity(chatIntent);
    }

    /**
     * open band activity
     */
    private void openBandActivity(Context context, Intent intent) {
        // The tap intent's extras are not passed on.
        Intent chatIntent = new Intent(context, BandActivity.class);
        chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chatIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (LCChatKit.getInstance().getClient() == null) {
            // 若没有启动，则启动默认的 MainActivity
            startMainActivity(context);
        } else {
            String tag = intent.getStringExtra("notification_tag");
            if ("notification_group_chat".equals(tag)) {
                openChatActivity(context, intent);
            } else if ("notification_single_chat".equals(tag)) {
                openChatActivity(context, intent);
            } else if ("notification_system_chat".equals(tag)){
                openBandActivity(context, intent);
            }
        }
    }
}
