/*
 * Holds ten public user fields, all strings except Icon, with plain getters and setters and no
 * logic of its own; it is Serializable with a fixed serialVersionUID.
 */
package com.minetra.freenote.bean;

import java.io.Serializable;

public class UpdateInfo implements Serializable {


    /**
     * UName : null
     * Mobile : null
     * VIPExpired : 1970-01-01T08:00:00+08:00
     * Token : null
     * TokenExpired : 1970-01-01T08:00:00+08:00
     * UserId : null
     * VIPLevelName : null
     * Icon : null
     * UnlockPwd : null
     * TName : null
     */
    public static final long serialVersionUID = -8786358509221454316L;


    public String UName;
    public String Mobile;
    /**
     * VIPExpired and TokenExpired are kept as raw strings; nothing here parses or checks them, so
     * callers compare or parse the text themselves.
     */
    public String VIPExpired;
    public String Token;
    public String TokenExpired;
    public String UserId;
    public String VIPLevelName;
    /**
     * Typed Object, so any value can be stored; when the bean is serialized, a non-null Icon must
     * itself be Serializable or writing fails with NotSerializableException.
     */
    public Object Icon;
    public String UnlockPwd;
    public String TName;

    public Object getIcon() {
        return Icon;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getTName() {
        return TName;
    }

    public String getToken() {
        return Token;
    }

    public String getTokenExpired() {
        return TokenExpired;
    }

    public String getUName() {
        return UName;
    }

    public String getUnlockPwd() {
        return UnlockPwd;
    }

    public String getUserId() {
        return UserId;
    }

    public String getVIPExpired() {
        return VIPExpired;
    }

    public String getVIPLevelName() {
        return VIPLevelName;
    }

    /**
     * Accepts any object without checking its type.
     */
    public void setIcon(Object Icon) {
        this.Icon = Icon;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public void setTName(String TName) {
        this.TName = TName;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public void setTokenExpired(String TokenExpired) {
        this.TokenExpired = TokenExpired;
    }

    public void setUName(String UName) {
        this.UName = UName;
    }

    public void setUnlockPwd(String UnlockPwd) {
        this.UnlockPwd = UnlockPwd;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public void setVIPExpired(String VIPExpired) {
        this.VIPExpired = VIPExpired;
    }

    public void setVIPLevelName(String VIPLevelName) {
        this.VIPLevelName = VIPLevelName;
    }

}
