package com.minetra.freenote.bean;

import java.io.Serializable;

/**
 * A monthly quota: seconds of speech left (surplus), or whether OCR calls remain (isNormal).
 */
public class SpeechTimeRep implements Serializable {

    public Integer code;
    public String msg;
    public DataBean data;

    public Integer getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        public Integer surplus;
        public boolean isNormal;

        public Integer getSurplus() {
            return surplus;
        }

        public boolean isIsNormal() {
            return isNormal;
        }
    }
}
