package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Stands in for LeanCloud IM's AVIMFileMessage: a message carrying a local file; every client
 * lives in this process, so receivers read the file at the same path.
 */
public class AVIMFileMessage extends AVIMTypedMessage {
    private final String localFilePath;

    public AVIMFileMessage(String localFilePath) throws IOException {
        if (localFilePath == null || !new File(localFilePath).isFile()) {
            throw new FileNotFoundException(localFilePath);
        }
        this.localFilePath = localFilePath;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }
}
