package com.avos.avoscloud.im.v2;

/**
 * Stands in for LeanCloud IM's AVIMMessageManager: holds the handler incoming messages go to.
 */
public class AVIMMessageManager {
    static AVIMMessageHandler defaultHandler;

    public static void registerDefaultMessageHandler(AVIMMessageHandler handler) {
        defaultHandler = handler;
    }
}
