package com.minetra.freenote.bean;

/**
 * A sign-in by mobile and the SMS code sent to it. TId is the user id the app has used so far,
 * kept by the server for a new account.
 */
public class LoginInfo {

    public String Mobile;
    public String Vcode;
    public String PkgName;
    public String TId;
    public String Version;
    public String Token;

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setVcode(String vcode) {
        Vcode = vcode;
    }

    public void setPkgName(String pkgName) {
        PkgName = pkgName;
    }

    public void setTId(String tId) {
        TId = tId;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public void setToken(String token) {
        Token = token;
    }
}
