/*
 * Holds an int Code and String Detail, Msg and Param with accessors that only read or assign.
 * Detail is a plain String here, not the list or bean payload that RewardTaskList and SignInfo
 * carry.
 */
package com.minetra.freenote.bean.reward;

import java.io.Serializable;

public class PointActionResult implements Serializable {

    public static final long serialVersionUID = 3349637169485852949L;

    public int Code;
    public String Detail;
    public String Msg;
    public String Param;

    public int getCode() {
        return Code;
    }

    public String getDetail() {
        return Detail;
    }

    public String getMsg() {
        return Msg;
    }

    public Object getParam() {
        return Param;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public void setParam(String Param) {
        this.Param = Param;
    }
}
