/*
 * Wraps a list of RewardTransBean in Detail, together with an int Code, a String Msg and an Object
 * Param. An instance serializes only if Param is null or Serializable. The accessors only read or
 * assign, and the list is shared by reference.
 */
package com.minetra.freenote.bean.reward;

import java.io.Serializable;
import java.util.List;

public class RewardTransInfo implements Serializable {

    public static final long serialVersionUID = 6958728011524753833L;

    public int Code;
    public String Msg;
    public Object Param;
    public List<RewardTransBean> Detail;

    public int getCode() {
        return Code;
    }

    public String getMsg() {
        return Msg;
    }

    public Object getParam() {
        return Param;
    }

    public List<RewardTransBean> getDetail() {
        return Detail;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public void setParam(Object Param) {
        this.Param = Param;
    }

    public void setDetail(List<RewardTransBean> Detail) {
        this.Detail = Detail;
    }
}
