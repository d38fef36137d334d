/*
 * Starts a system DownloadManager download of an APK into the app's external Downloads directory
 * under one fixed file name, after deleting any earlier file at that path. A single shared
 * instance is handed out through getInstance, and it keeps no state between calls.
 */
package com.beltedex.cocoband.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.beltedex.watchassistant.R;

import java.io.File;

public class ApkDownloader {

    private static ApkDownloader instance;

    private ApkDownloader() {

    }

    public static ApkDownloader getInstance() {
        if (instance == null) {
            instance = new ApkDownloader();
        }

        return instance;
    }

    /**
     * Looks at the same directory and file name that download writes to; when no file is there,
     * nothing happens.
     */
    private void deleteOldApk(Context context) {
        File path = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File apk = new File(path,"/iMCO.apk");
        if (apk.exists()) {
            apk.delete();
        }
    }

    public void download(Context context, String url) {
        // Clears the fixed target path before the new request is queued.
        deleteOldApk(context);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(context.getString(R.string.app_name));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,"iMCO.apk");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The returned download ID is not kept, so completion is not tracked here; the
        // notification is shown while the download runs.
        manager.enqueue(request);
    }
}
