/*
 * Bundles a result message with a user object into one mutable event value. userInfoBean is typed
 * Object, so receivers must check its type before casting, and either field may be null.
 */
package com.jalbedor.login.ui.interFace;

public class LoginMessageEvent {
    public String resultMsg;
    public Object userInfoBean;
    public LoginMessageEvent(String resultMsg, Object userInfoBean) {
        this.resultMsg = resultMsg;
        this.userInfoBean = userInfoBean;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public Object getUserInfoBean() {
        return userInfoBean;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setUserInfoBean(Object userInfoBean) {
        this.userInfoBean = userInfoBean;
    }
}
