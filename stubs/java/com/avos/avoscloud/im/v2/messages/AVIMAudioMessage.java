package com.avos.avoscloud.im.v2.messages;

import java.io.IOException;

/**
 * Stands in for LeanCloud IM's AVIMAudioMessage: an audio message made from a local file.
 */
public class AVIMAudioMessage extends AVIMFileMessage {
    public AVIMAudioMessage(String localFilePath) throws IOException {
        super(localFilePath);
    }
}
