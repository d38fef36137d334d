package com.avos.avoscloud;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stands in for LeanCloud's AVPush: when the query selects any installation, its data is
 * delivered in process as a broadcast with the data's "action" and the data as JSON.
 */
public class AVPush {
    private AVQuery<? extends AVInstallation> query;
    private Map<String, Object> data;

    public void setQuery(AVQuery<? extends AVInstallation> query) {
        this.query = query;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public void sendInBackground() {
        final Context context = AVOSCloud.applicationContext;
        if (context == null || query.find().isEmpty()) {
            return;
        }
        final Intent intent = new Intent((String) data.get("action")).setPackage(context.getPackageName())
                .putExtra("com.avos.avoscloud.Data", new JSONObject(data).toString());
        CloudStore.post(new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(intent);
            }
        });
    }
}
