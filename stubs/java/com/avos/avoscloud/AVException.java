package com.avos.avoscloud;

/**
 * Stands in for LeanCloud's AVException: an error with the cloud's numeric code.
 */
public class AVException extends Exception {
    public static final int CONNECTION_FAILED = 100;
    public static final int OBJECT_NOT_FOUND = 101;
    public static final int USERNAME_TAKEN = 202;
    public static final int EMAIL_TAKEN = 203;
    public static final int EMAIL_NOT_FOUND = 205;
    public static final int USERNAME_PASSWORD_MISMATCH = 210;
    public static final int USER_DOESNOT_EXIST = 211;

    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
