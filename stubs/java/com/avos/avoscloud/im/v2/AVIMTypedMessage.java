package com.avos.avoscloud.im.v2;

import java.util.Map;

/**
 * Stands in for LeanCloud IM's AVIMTypedMessage: a message of a known kind carrying attributes.
 */
public class AVIMTypedMessage extends AVIMMessage {
    private Map<String, Object> attrs;

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }
}
