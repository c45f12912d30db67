package com.minetra.freenote.bean;

/**
 * Asks the server to send a sign-in code by SMS to Mobile.
 */
public class MsgReqInfo {

    public String Mobile;
    public String AppName;

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }
}
