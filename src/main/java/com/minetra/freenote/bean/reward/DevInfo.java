/*
 * Two public String fields with no accessors, read and written directly.
 */
package com.minetra.freenote.bean.reward;

import java.io.Serializable;

/*** 设备信息
 */
public class DevInfo implements Serializable {
    public static final long serialVersionUID = -6713972880393958794L;

    public String PkgName;
    public String deviceid;

}
