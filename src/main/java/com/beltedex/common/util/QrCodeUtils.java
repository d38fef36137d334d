/*
 * Turns text into a QR code bitmap with ZXing. The writer renders the module matrix at the
 * requested pixel size, each pixel is copied into an ARGB array as black or white, and the
 * optional logo is drawn on top last.
 */
package com.beltedex.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QrCodeUtils {

    /**
     * Draws the text as a black-on-white QR code of the given size, with the logo (if any) over
     * its middle fifth; the highest error correction keeps the covered code readable. Returns null
     * when the text cannot be encoded.
     */
    public static Bitmap encode(String text, int width, int height, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        BitMatrix matrix;
        try {
            // Width and height are passed to the writer so it scales the code itself; the loop
            // below reads the matrix one pixel at a time with no scaling of its own.
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major: index y * width + x matches the stride of width that setPixels is
                // given below.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            // A fifth of the shorter side: for 500 by 400 the logo box is 80 pixels, placed at
            // (210,160)-(290,240).
            int size = Math.min(width, height) / 5;
            Rect target = new Rect((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2);
            new Canvas(bitmap).drawBitmap(logo, null, target, null);
        }
        return bitmap;
    }
}
