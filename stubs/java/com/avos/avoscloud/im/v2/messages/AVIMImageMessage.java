package com.avos.avoscloud.im.v2.messages;

import java.io.IOException;

/**
 * Stands in for LeanCloud IM's AVIMImageMessage: an image message made from a local file.
 */
public class AVIMImageMessage extends AVIMFileMessage {
    public AVIMImageMessage(String localFilePath) throws IOException {
        super(localFilePath);
    }
}
