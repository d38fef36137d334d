package cn.leancloud.chatkit.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.HashSet;
import java.util.Set;

/**
 * Stands in for LeanCloud ChatKit's LCIMNotificationUtils: the tags (conversation ids) of the
 * chats on screen, and the notification of a message that arrives for a chat not on screen. A tap
 * on it broadcasts the given intent (LCIMConstants.CHAT_NOTIFICATION_ACTION) to the app.
 */
public class LCIMNotificationUtils {
    private static final String CHANNEL = "chatkit_messages";
    private static final Set<String> tags = new HashSet<>();

    public static synchronized void addTag(String tag) {
        tags.add(tag);
    }

    public static synchronized void removeTag(String tag) {
        tags.remove(tag);
    }

    public static synchronized boolean isShowNotification(String tag) {
        return !tags.contains(tag);
    }

    public static void showNotification(Context context, String title, String content, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Chat", NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id = intent.getStringExtra(LCIMConstants.CONVERSATION_ID).hashCode();
        PendingIntent tap = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }
}
