/*
 * Holds a response with a numeric code, a message and a nested DataBean that carries a user id and
 * a mobile number. Only code and data have getters; msg is read through its field.
 */
package com.minetra.freenote.bean;

import java.io.Serializable;

/**
 * The user and mobile the server knows for an uploaded device.
 */
public class DeviceUserInfoResp implements Serializable {

    public int code;
    public String msg;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        public String userId;
        public String mobile;

        public String getUserId() {
            return userId;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
