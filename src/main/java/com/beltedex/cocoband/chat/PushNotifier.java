/*
 * Sends a push notification in the background to installations whose channels match the target id,
 * with data carrying the alert text and an action string.
 */
package com.beltedex.cocoband.chat;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVPush;
import com.avos.avoscloud.AVQuery;

import java.util.HashMap;
import java.util.Map;

public class PushNotifier {

    private static PushNotifier instance;

    /**
     * Created lazily; synchronized so only one instance is made.
     */
    public static synchronized PushNotifier getInstance() {
        if (instance == null) {
            instance = new PushNotifier();
        }
        return instance;
    }

    public void sendPush(String targetId, String message, String action) {
        AVQuery<AVInstallation> pushQuery = AVInstallation.getQuery();
        pushQuery.whereContains("channels", targetId);

        AVPush push = new AVPush();
        push.setQuery(pushQuery);

        Map<String, Object> pushData = new HashMap<String, Object>();
        pushData.put("alert", message);
        pushData.put("action", action);
        push.setData(pushData);
        // No callback is passed, so the send result is not observed.
        push.sendInBackground();
    }
}
