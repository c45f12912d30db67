/*
 * Holds three strings, DeviceId, UserId and Mobile, with getters and setters and no other logic.
 */
package com.minetra.freenote.bean;

/**
 * 描述：上传设备信息
 */
public class UploadDeviceInfoBean {
    /**
     * All three start as null.
     */
    public String DeviceId, UserId, Mobile;

    public String getDeviceId() {
        return DeviceId;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getUserId() {
        return UserId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
