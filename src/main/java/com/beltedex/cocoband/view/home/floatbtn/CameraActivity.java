/*
 * Shows a full-screen camera preview and saves a JPEG each time the preview is tapped. The camera
 * is opened in onResume and released in onPause, and surfaceCreated attaches the preview to it
 * only when it is open. A tap sets shooting and asks the camera for a picture. onPictureTaken then
 * writes the bytes to a file in the public Pictures folder, asks the media scanner to index it,
 * restarts the preview and clears shooting, so only one picture is in flight at a time.
 */
package com.beltedex.cocoband.view.home.floatbtn;

import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.beltedex.cocoband.util.DebugLog;
import com.beltedex.common.base.BaseActivity;
import com.beltedex.common.util.DateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera: shows the camera preview and takes a picture at each tap on it. The band SDK here reports
 * no shake event, so the band cannot release the shutter. Pictures are saved in the public Pictures
 * folder.
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PictureCallback {

    private Camera camera;
    /**
     * True from a tap until onPictureTaken finishes. It is also reset in onPause, so a new session
     * starts ready to shoot.
     */
    private boolean shooting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        setContentView(preview);
        preview.getHolder().addCallback(this);
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while a picture is still being saved is ignored.
                if (camera != null && !shooting) {
                    shooting = true;
                    // Only the JPEG callback is given; the shutter and raw callbacks are null.
                    camera.takePicture(null, null, CameraActivity.this);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
    }

    @Override
    protected void onPause() {
        camera.stopPreview();
        camera.release();
        camera = null;
        shooting = false;
        super.onPause();
    }

    @Override
    public DrawerLayout getDrawerLayout() {
        // This screen has no drawer, so none is returned.
        return null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                DebugLog.logObjectWithClass(this, e.getMessage());
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The name carries the capture time down to the second.
        File file = new File(dir, "IMG_" + DateUtil.format("yyyyMMdd_HHmmss", System.currentTimeMillis()) + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
            // Scanning makes the new file visible to gallery apps; no completion callback is
            // needed.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
        } catch (IOException e) {
            DebugLog.logObjectWithClass(this, e.getMessage());
        }
        // taking a picture stops the preview
        camera.startPreview();
        // Cleared only after the preview has restarted, so the next tap finds the camera
        // previewing.
        shooting = false;
    }
}
