package com.minetra.freenote.bean;

/**
 * Binds Mobile, checked by the SMS code Vcode, to the account UserId.
 */
public class BdMobileRqBean {

    public String UserId;
    public String Mobile;
    public String Vcode;

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setVcode(String vcode) {
        Vcode = vcode;
    }
}
