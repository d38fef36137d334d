/*
 * Bitmap helpers for memory-saving decoding by power-of-two downsampling, for mapping an
 * ImageView's bitmap to its on-screen rectangle, and for creating empty picture files.
 * decodeSampledBitmap reads only the image bounds first, lets calculateInSampleSize choose the
 * factor, then decodes for real with it. getImageDisplayRect assumes the bitmap is scaled to fit
 * inside the padded view and centred.
 */
package com.beltedex.cocoband.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

public class BitmapUtils {
    /**
     * Doubles the factor while both sampled halves stay above the request, so both decoded sides
     * stay larger than requested; an image that already fits gives 1. Example: a 4000x3000 image
     * with 500x500 requested has halves 2000x1500. The factors 1 and 2 pass, but at 4 the check
     * 1500/4=375 fails, so 4 is returned and the decode is 1000x750.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Half of the raw height and width
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Double inSampleSize while both halved dimensions, divided by it,
            // are still larger than the requested height and width.
            while (halfHeight / inSampleSize > reqHeight
                    && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(byte[] data,
                                         int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Returns null unless the view's drawable is a BitmapDrawable.
     */
    public static Rect getImageDisplayRect(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }

        final Rect globalRect = new Rect();
        // When no part of the view is visible, falls back to its screen position and full size.
        if (!imageView.getGlobalVisibleRect(globalRect)) {
            final int[] location = new int[2];
            imageView.getLocationOnScreen(location);
            globalRect.left = location[0];
            globalRect.top = location[1];
            globalRect.right = globalRect.left + imageView.getWidth();
            globalRect.bottom = globalRect.top + imageView.getHeight();
        }

        if (bitmap != null) {
            final int bmWidth = bitmap.getWidth();
            final int bmHeight = bitmap.getHeight();

            final float hPadding    = imageView.getPaddingLeft() + imageView.getPaddingRight();
            final float vPadding    = imageView.getPaddingTop()  + imageView.getPaddingBottom();
            final float usableWidth = imageView.getWidth()  - hPadding;
            final float usableHeight = imageView.getHeight() - vPadding;

            float scale;
            // Takes the smaller fit ratio so the whole bitmap fits. Example: with a usable area of
            // 400x300 and a 200x200 bitmap, the ratios are 2 and 1.5, so the scale is 1.5. The
            // bitmap is drawn at 300x300 with xMargin 50 and yMargin 0, so the rect shrinks by 50
            // on the left and the right.
            if ((usableWidth / bmWidth) > (usableHeight / bmHeight)) {
                scale = (usableHeight / bmHeight);
            } else {
                scale = (usableWidth / bmWidth);
            }

            int actualWidth = (int) (bmWidth * scale);
            int actualHeight = (int) (bmHeight * scale);
            int xMargin = (((int) usableWidth) - actualWidth) / 2;
            int yMargin = (((int) usableHeight) - actualHeight) / 2;

            globalRect.left = globalRect.left + imageView.getPaddingLeft() + xMargin;
            globalRect.top = globalRect.top + imageView.getPaddingTop() + yMargin;
            globalRect.right = globalRect.right - imageView.getPaddingRight() - xMargin;
            globalRect.bottom = globalRect.bottom - imageView.getPaddingBottom() - yMargin;
        } else {
            return null;
        }
        return globalRect;
    }

    /**
     * Deletes any same-named file in the public Pictures WatchManager folder and creates it empty;
     * returns null if createNewFile throws or returns false, as when the old file could not be
     * deleted.
     */
    public static File createPictureFile(String fileName) {
        String folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/WatchManager/";
        File saveDirectory = new File(folder);
        if (!saveDirectory.exists()) {
            saveDirectory.mkdirs();
        }

        File saveFile = new File(folder + fileName);
        if (saveFile.exists()) {
            saveFile.delete();
        }

        boolean success = false;
        try {
            success = saveFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success ? saveFile : null;
    }
}
