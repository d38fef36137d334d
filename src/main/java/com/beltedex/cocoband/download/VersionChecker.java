/*
 * Checks whether a newer build of the app is published and, if so, shows the new-version dialog
 * through DialogHelper. There are two separate paths. requestLatestVersion sends a Volley request
 * whose JSON is parsed into LastVersion and delivered to this object's onResponse, which passes it
 * to handleVersion. checkAvosUpdate instead fetches one fixed VersionRelease record from the AVOS
 * cloud store. Both compare the remote build number with the installed versionCode and offer an
 * update only when the remote number is strictly greater.
 */
package com.beltedex.cocoband.download;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;
import com.beltedex.App;
import com.beltedex.cocoband.bean.LastVersion;
import com.beltedex.cocoband.biz.GsonRequest;
import com.beltedex.cocoband.util.DebugLog;
import com.beltedex.cocoband.util.DialogHelper;
import com.beltedex.common.util.SpUtil;

import java.lang.ref.WeakReference;

public class VersionChecker implements Response.ErrorListener, Response.Listener<LastVersion> {

    private Activity activity;

    public VersionChecker(Activity activity) {
        WeakReference<Activity> weakActivity = new WeakReference<>(activity);
        this.activity = weakActivity.get();
    }

    /**
     * Reads the installed package's versionCode; if the package lookup fails it returns 0, so any
     * published build above 0 counts as newer.
     */
    public static int getVersionCode() {
        int versionCode = 0;

        try {
            versionCode = App.getContext().getPackageManager().getPackageInfo(
                    App.getContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public void requestLatestVersion() {
        // A fresh request queue is built on every call, with the held activity as its context.
        RequestQueue requestQueue = Volley.newRequestQueue(activity);

        final String url = "https://api.fir.im/apps/latest/YOUR_FIR_APP_ID?api_token=YOUR_FIR_API_TOKEN";
        // This object is passed as both the listener and the error listener, so the result arrives
        // in onResponse or in onErrorResponse.
        GsonRequest<LastVersion> versionRequest = new GsonRequest<>(url, LastVersion.class, null, this, this);
        requestQueue.add(versionRequest);
    }

    public void handleVersion(LastVersion version) {
        if (version.getBuild() > getVersionCode())
            DialogHelper.showNewVersionDialog(activity, version.getVersionShort(), version.getChangelog(), version.getInstallUrl());
    }

    public void checkAvosUpdate(final boolean isCheckNoRemind) {
        AVQuery<AVObject> query = new AVQuery<>("VersionRelease");
        query.getInBackground("5895396d128fe10058d845ec", new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                if (e != null || avObject == null) {
                    DebugLog.logObject(this, e.getMessage());
                } else {
                    int serverVersionCode = avObject.getInt("versionCode");
                    String versionName = avObject.getString("versionName");
                    String releaseLog = avObject.getString("releaseLog");
                    AVFile apkFile = avObject.getAVFile("apk");
                    if (serverVersionCode > getVersionCode()) {
                        // With isCheckNoRemind set, the dialog is skipped when the value SpUtil
                        // returns for no_remind_update equals the server's versionName; any other
                        // version still prompts.
                        if (isCheckNoRemind && SpUtil.get("no_remind_update", "version").equals(versionName))
                            return;
                        DialogHelper.showNewVersionDialog(activity, versionName, releaseLog, apkFile.getUrl());
                    }
                }
            }
        });
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DebugLog.logObject(this, "error >>>>>>>>> " + error.getMessage());
    }

    @Override
    public void onResponse(LastVersion response) {
        handleVersion(response);
    }

}
