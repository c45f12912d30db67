/*
 * Decoding takes two steps: the outer object gives code, msg and detail, and the detail text is
 * parsed separately into WeChatBean. Only detail has a getter on the outer class.
 */
package com.jalbedor.login.ui.bean;

/**
 * The pay/wxvippay answer: detail is a JSON text holding the WeChat pay request (WeChatBean).
 */
public class WeChatResponse {

    public int code;
    public String msg;
    public String detail;

    public String getDetail() {
        return detail;
    }

    public static class WeChatBean {

        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        /**
         * The only numeric field; the others are read as text.
         */
        public long timestamp;
        public String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
