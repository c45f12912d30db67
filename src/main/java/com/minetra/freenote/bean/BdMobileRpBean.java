package com.minetra.freenote.bean;

import java.io.Serializable;

/**
 * The answer to a mobile binding: Code 200 with the account after binding, otherwise refused.
 */
public class BdMobileRpBean implements Serializable {

    public int Code;
    public String Msg;
    public UserInfo.DetailBean Detail;

    public int getCode() {
        return Code;
    }

    public String getMsg() {
        return Msg;
    }

    public UserInfo.DetailBean getDetail() {
        return Detail;
    }
}
