package com.jalbedor.login.ui.bean;

/**
 * The pay/AliVIPPay answer: code 200 with the signed Alipay order string in detail, else msg.
 */
public class AilPayResultBean {

    public int code;
    public String msg;
    public String detail;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getDetail() {
        return detail;
    }
}
