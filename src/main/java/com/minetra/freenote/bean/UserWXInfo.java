/*
 * Holds a record made of an int Code, a String Msg and a nested DetailBean of String, int and List
 * fields. Every field is public, and each getter and setter only reads or assigns it, with no
 * checks, copying or defaults. Reading a field directly and reading it through its getter
 * therefore always give the same value. The outer class and DetailBean both implement
 * Serializable, and the outer class fixes its serialVersionUID, so a stored instance stays
 * readable after compatible field edits as long as that number is unchanged.
 */
package com.minetra.freenote.bean;

import java.io.Serializable;
import java.util.List;

public class UserWXInfo implements Serializable {
    /**
     * Changing this number makes instances serialized earlier fail to read back with an
     * InvalidClassException.
     */
    public static final long serialVersionUID = -6936738894293106732L;

    /**
     * Code, Detail and Msg start as 0, null and null until something sets them. Check Detail for
     * null before reading its fields.
     */
    public int Code;
    public DetailBean Detail;
    public String Msg;

    public int getCode() {
        return Code;
    }

    public DetailBean getDetail() {
        return Detail;
    }

    public String getMsg() {
        return Msg;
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

    /**
     * Static nested, so it can be built and serialized without an enclosing UserWXInfo. A
     * non-static inner class would also pull its outer object into serialization.
     */
    public static class DetailBean implements Serializable {
        public String unionid;
        public String openid;
        public String nickname;
        /**
         * sex and errcode are ints, so an unset value reads as 0 and cannot be told apart from an
         * explicit 0.
         */
        public int sex;
        public String city;
        public String province;
        public String country;
        public String headimgurl;
        public int errcode;
        /**
         * errmsg is typed Object, so serializing the enclosing DetailBean succeeds only if the
         * value stored here is null or Serializable. Otherwise writeObject throws
         * NotSerializableException.
         */
        public Object errmsg;
        public String mobile;
        public String UnlockPwd;
        public String Password2;
        public String TName;
        public String userid;
        public String token;
        public String VIPExpired;
        public String VIPLevelName;
        public String AlipayAccount;
        public String AlipayId;
        public String inviteCode;
        /**
         * privilege can hold any List implementation. For the bean to serialize, the concrete list
         * must be Serializable, as ArrayList is, and a null list simply stays null.
         */
        public List<String> privilege;

        public String getUnionid() {
            return unionid;
        }

        public String getOpenid() {
            return openid;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSex() {
            return sex;
        }

        public String getCity() {
            return city;
        }

        public String getProvince() {
            return province;
        }

        public String getCountry() {
            return country;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public int getErrcode() {
            return errcode;
        }

        public Object getErrmsg() {
            return errmsg;
        }

        public String getMobile() {
            return mobile;
        }

        public String getUnlockPwd() {
            return UnlockPwd;
        }

        public String getPassword2() {
            return Password2;
        }

        public String getTName() {
            return TName;
        }

        public String getUserid() {
            return userid;
        }

        public String getToken() {
            return token;
        }

        public String getVIPExpired() {
            return VIPExpired;
        }

        public String getVIPLevelName() {
            return VIPLevelName;
        }

        public String getAlipayAccount() {
            return AlipayAccount;
        }

        public String getAlipayId() {
            return AlipayId;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through the returned list
         * show up in this bean.
         */
        public List<String> getPrivilege() {
            return privilege;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public void setErrcode(int errcode) {
            this.errcode = errcode;
        }

        public void setErrmsg(Object errmsg) {
            this.errmsg = errmsg;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setUnlockPwd(String UnlockPwd) {
            this.UnlockPwd = UnlockPwd;
        }

        public void setPassword2(String Password2) {
            this.Password2 = Password2;
        }

        public void setTName(String TName) {
            this.TName = TName;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setVIPExpired(String VIPExpired) {
            this.VIPExpired = VIPExpired;
        }

        public void setVIPLevelName(String VIPLevelName) {
            this.VIPLevelName = VIPLevelName;
        }

        public void setAlipayAccount(String AlipayAccount) {
            this.AlipayAccount = AlipayAccount;
        }

        public void setAlipayId(String AlipayId) {
            this.AlipayId = AlipayId;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        /**
         * Keeps the caller's list reference, so later changes to that list are visible through
         * this bean.
         */
        public void setPrivilege(List<String> privilege) {
            this.privilege = privilege;
        }
    }
}
