package com.avos.avoscloud;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Stands in for LeanCloud's AVFile: saving keeps the bytes in the in-process store under a
 * URL-like name, and getData reads them back by that URL (a thumbnail URL serves the stored
 * image).
 */
public class AVFile {
    private final String name;
    private String url;
    private File file;

    /**
     * metaData is dropped, unlike LeanCloud's AVFile, which keeps it with the file.
     */
    public AVFile(String name, String url, Map<String, Object> metaData) {
        this.name = name;
        this.url = url;
    }

    public static AVFile withFile(String name, File file) throws FileNotFoundException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        AVFile avFile = new AVFile(name, null, null);
        avFile.file = file;
        return avFile;
    }

    public void saveInBackground(final SaveCallback callback) {
        AVException error = CloudStore.unreachable();
        if (error == null) try {
            byte[] bytes = readAll(new FileInputStream(file));
            synchronized (CloudStore.LOCK) {
                url = "avfile://files/" + CloudStore.newId() + "/" + name;
                CloudStore.files.put(url, bytes);
            }
        } catch (IOException e) {
            error = new AVException(AVException.OBJECT_NOT_FOUND, e.getMessage());
        }
        final AVException result = error;
        CloudStore.post(new Runnable() {
            @Override
            public void run() {
                callback.done(result);
            }
        });
    }

    public String getUrl() {
        return url;
    }

    /**
     * scaleToFit is ignored and the size only lands in the query string, which getData strips, so
     * the full stored image comes back rather than the resized one LeanCloud serves.
     */
    public String getThumbnailUrl(boolean scaleToFit, int width, int height) {
        return url + "?thumbnail=" + width + "x" + height;
    }

    public byte[] getData() throws AVException {
        String key = url == null ? null : url.split("\\?")[0];
        synchronized (CloudStore.LOCK) {
            byte[] bytes = CloudStore.files.get(key);
            if (bytes == null) {
                throw new AVException(AVException.OBJECT_NOT_FOUND, "File not found: " + url);
            }
            return bytes;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
