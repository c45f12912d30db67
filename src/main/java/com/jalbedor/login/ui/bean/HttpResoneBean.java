package com.jalbedor.login.ui.bean;

/**
 * A plain answer whose code alone tells the outcome, as pay/QueryTran gives it (200 = paid).
 */
public class HttpResoneBean {

    public int code;
    public String msg;

    public int getCode() {
        return code;
    }
}
