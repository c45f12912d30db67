/*
 * Groups a package name, two user id strings, a version name and an int version code with getters
 * and setters, and no other logic.
 */
package com.minetra.freenote.bean;

/**
 * 描述：比较用户id
 */
public class UploadCompareUserIdBean {
    public String pkgName;
    public String serUserId;
    public String suijiUserid;
    public String vName;
    /**
     * Defaults to 0 until setvCode is called, while the string fields default to null.
     */
    public int vCode;

    public String getPkgName() {
        return pkgName;
    }

    public String getSerUserId() {
        return serUserId;
    }

    public String getSuijiUserid() {
        return suijiUserid;
    }

    public int getvCode() {
        return vCode;
    }

    public String getvName() {
        return vName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSerUserId(String serUserId) {
        this.serUserId = serUserId;
    }

    public void setSuijiUserid(String suijiUserid) {
        this.suijiUserid = suijiUserid;
    }

    public void setvCode(int vCode) {
        this.vCode = vCode;
    }

    public void setvName(String vName) {
        this.vName = vName;
    }
}
