/*
 * Shows the current user's avatar in an ImageView, preferring a PNG cached on external storage and
 * named after the username. load() decodes the cached file on the calling thread. When there is no
 * cached file, it starts an AsyncTask that fetches the bytes from fileUrl through AVFile, caches
 * them for later loads, decodes them and sets the image on the main thread. The cache-file methods
 * all build the same path, so each needs a current AVUser.
 */
package com.beltedex.cocoband.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AvatarLoader {
    /**
     * Cache folder; an avatar file is this path plus the username plus ".png", so there is one
     * cached file per user name.
     */
    private static final String storageDir = Environment.getExternalStorageDirectory().toString() + "/WatchManager/";
    private ImageView imageView;
    private String fileUrl;
    public AvatarLoader(ImageView imageView, String fileUrl) {
        this.imageView = imageView;
        this.fileUrl = fileUrl;
    }

    /**
     * Replaces any earlier cache file for the current user; an IOException is only printed and can
     * leave the file missing or partly written.
     */
    private void saveToFile(byte[] data) {
        File saveDirectory = new File(storageDir);
        if (!saveDirectory.exists()) {
            saveDirectory.mkdirs();
        }
        File saveFile = new File(storageDir + AVUser.getCurrentUser().getUsername() + ".png");
        if (saveFile.exists()) {
            saveFile.delete();
        }

        FileOutputStream fos = null;
        try {
            saveFile.createNewFile();
            fos = new FileOutputStream(saveFile);
            fos.write(data);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap loadLocalBitmap() {
        Bitmap bitmap = null;
        File saveFile = new File(storageDir + AVUser.getCurrentUser().getUsername() + ".png");
        if (saveFile.exists()) {
            bitmap = BitmapFactory.decodeFile(saveFile.getPath());
        }

        return bitmap;
    }

    public static void deleteLocalBitmap() {
        File saveFile = new File(storageDir + AVUser.getCurrentUser().getUsername() + ".png");
        if (saveFile.exists()) {
            saveFile.delete();
        }
    }

    /**
     * Call on the main thread: the cached branch sets the image directly, and the AsyncTask has to
     * be started from that thread.
     */
    public void load() {
        Bitmap bitmap = loadLocalBitmap();

        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);

        } else {
            new AvatarDownloadTask().execute(fileUrl);
        }
    }

    class AvatarDownloadTask extends AsyncTask<String, Integer, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            // Runs off the main thread because getData() blocks on the fetch; the bytes are cached
            // before decoding so the next load() skips the network, and an AVException yields
            // null.
            AVFile file = new AVFile("avat", fileUrl, null);
            try {
                byte[] data = file.getData();
                saveToFile(data);
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (AVException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void showBitmap(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            imageView.setImageBitmap(bitmap);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showBitmap(bitmap);
        }
    }
}
