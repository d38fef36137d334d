/*
 * Gson target that uses the server's snake_case keys directly as field names, so resp_msg and
 * ret_code must keep that spelling. Either may be null when its key is absent.
 */
package com.beltedex.cocoband.bean;

/**
 * The QR code server's JSON answer (Gson): resp_msg.ret_code "0" means success, qrticket is the
 * text to encode.
 */
public class UploadAddressJson {
    private RespMsg resp_msg;
    private String qrticket;

    public RespMsg getResp_msg() {
        return resp_msg;
    }

    public String getQrticket() {
        return qrticket;
    }

    public static class RespMsg {
        private String ret_code;

        public String getRet_code() {
            return ret_code;
        }
    }
}
