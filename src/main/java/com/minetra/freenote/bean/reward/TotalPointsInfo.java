/*
 * Wraps a TotalPointsBean in Detail, together with an int Code and String Msg and Param, all
 * public with accessors that only read or assign. A null Detail comes back as null, so
 * getDetail().getTotalpoint() needs a guard.
 */
package com.minetra.freenote.bean.reward;

import java.io.Serializable;

public class TotalPointsInfo implements Serializable {

    public static final long serialVersionUID = -3997599328075852895L;

    public int Code;
    public TotalPointsBean Detail;
    public String Msg;
    public String  Param;

    public int getCode() {
        return Code;
    }

    public TotalPointsBean getDetail() {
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

    public void setDetail(TotalPointsBean Detail) {
        this.Detail = Detail;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public void setParam(String Param) {
        this.Param = Param;
    }


}
