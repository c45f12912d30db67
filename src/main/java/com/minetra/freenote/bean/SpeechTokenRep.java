package com.minetra.freenote.bean;

import java.io.Serializable;

/**
 * A token for the speech service: code 200 with the token, 201 refused with msg.
 */
public class SpeechTokenRep implements Serializable {

    public int code;
    public String msg;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        public String token;

        public String getToken() {
            return token;
        }
    }
}
