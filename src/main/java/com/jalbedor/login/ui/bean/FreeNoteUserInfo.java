/*
 * Holds a login result as a plain serializable value: a numeric Code, text in Msg and Param, and a
 * nested DetailBean with the user's account, token and membership fields. Every field is public
 * and also has a getter and setter pair, so direct field access and accessor calls read and write
 * the same storage. Nothing here checks or converts values, so callers get back exactly what was
 * stored.
 */
package com.jalbedor.login.ui.bean;

import java.io.Serializable;

public class FreeNoteUserInfo implements Serializable {

    public int   Code;
    /**
     * Detail may be null, and getDetail returns whatever was last set without supplying a default.
     */
    public DetailBean Detail;
    public String Msg;
    public String Param;

    public int getCode() {
        return Code;
    }

    public DetailBean getDetail() {
        return Detail;
    }

    public String getMsg() {
        return Msg;
    }

    public String getParam() {
        return Param;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setDetail(DetailBean Detail) {
        this.Detail = Detail;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public void setParam(String Param) {
        this.Param = Param;
    }

    /**
     * The class is static, so it holds no hidden reference to an outer instance. It must implement
     * Serializable because a non-transient field of a non-serializable type makes serializing the
     * outer object throw NotSerializableException.
     */
    public static class DetailBean implements Serializable {

        /**
         * Typed Object, so it accepts any value. Serializing the enclosing objects fails at
         * runtime if the value stored here is not itself Serializable.
         */
        public Object Icon;
        public String Mobile;
        public String Password2;
        public String TName;
        public String Token;
        /**
         * Expiry values stay as raw strings and are never parsed or compared here, so callers must
         * interpret their format themselves.
         */
        public String TokenExpired;
        public String UName;
        public String UnlockPwd;
        public String UserId;
        public String VIPExpired;
        public String VIPLevelName;

        public Object getIcon() {
            return Icon;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getPassword2() {
            return Password2;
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

        public void setIcon(Object Icon) {
            this.Icon = Icon;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public void setPassword2(String Password2) {
            this.Password2 = Password2;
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
}
