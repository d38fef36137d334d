// Stand-in for Walle (com.meituan.android.walle), which no registry here serves: reads the channel
// written into the installed APK's signing block (an ID-value pair 0x71777777 holding JSON with a
// "channel" key). A build here carries none, so it has no channel (null).
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class WalleChannelReader {
    private static final int CHANNEL_ID = 0x71777777;
    private static final String BLOCK_MAGIC = "APK Sig Block 42";

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        try {
            RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r");
            try {
                byte[] value = readBlockValue(apk, CHANNEL_ID);
                return value == null ? null : new JSONObject(new String(value, "UTF-8")).optString("channel", null);
            } finally {
                apk.close();
            }
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /**
     * The signing block sits right before the central directory: its size (8 bytes), the ID-value
     * pairs (each: length 8, id 4, value), the size again and the magic. Null when there is none.
     */
    private static byte[] readBlockValue(RandomAccessFile apk, int id) throws IOException {
        // The end of central directory record (22 bytes and a comment of up to 65535).
        long first = Math.max(0, apk.length() - 22 - 0xffff);
        long eocd = apk.length() - 22;
        while (eocd >= first && Integer.reverseBytes(readInt(apk, eocd)) != 0x06054b50) {
            eocd--;
        }
        if (eocd < first) {
            return null;
        }
        long directory = Integer.reverseBytes(readInt(apk, eocd + 16)) & 0xffffffffL;
        if (directory < 32) {
            return null;
        }
        byte[] footer = new byte[24];
        apk.seek(directory - 24);
        apk.readFully(footer);
        long size = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN).getLong();
        if (!BLOCK_MAGIC.equals(new String(footer, 8, 16, "US-ASCII")) || size < 24 || size > directory - 8) {
            return null;
        }
        byte[] pairs = new byte[(int) size - 24];
        apk.seek(directory - size);
        apk.readFully(pairs);
        ByteBuffer buffer = ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.remaining() >= 12) {
            int length = (int) buffer.getLong();
            int next = buffer.position() + length;
            if (length < 4 || next > buffer.limit()) {
                return null;
            }
            if (buffer.getInt() == id) {
                byte[] value = new byte[length - 4];
                buffer.get(value);
                return value;
            }
            buffer.position(next);
        }
        return null;
    }

    private static int readInt(RandomAccessFile apk, long position) throws IOException {
        apk.seek(position);
        return apk.readInt();
    }
}
