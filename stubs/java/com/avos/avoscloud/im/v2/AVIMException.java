package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;

/**
 * Stands in for LeanCloud IM's AVIMException: an IM error with a code.
 */
public class AVIMException extends AVException {
    public AVIMException(int code, String message) {
        super(code, message);
    }
}
