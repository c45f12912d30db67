package com.jalbedor.login.ui.bean;

/**
 * The user/GetUserInfo answer: the signed-in user's token and VIP expiry dates.
 */
public class UserInfoBean {

    public int Code;
    public String Msg;
    public DetailBean Detail;

    public DetailBean getDetail() {
        return Detail;
    }

    public static class DetailBean {

        public String TokenExpired;
        public String VIPExpired;

        public String getTokenExpired() {
            return TokenExpired;
        }

        public String getVIPExpired() {
            return VIPExpired;
        }
    }
}
