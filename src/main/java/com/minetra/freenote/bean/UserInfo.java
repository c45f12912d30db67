/*
 * Models a response with an int Code, a Msg, a Param and a nested DetailBean holding account
 * fields such as ids, token strings and an invite code. Both classes are Serializable with fixed
 * serialVersionUIDs, so a whole UserInfo, Detail included, can be written out and read back.
 * Equality and hashing are keyed on Detail's Token alone: equals compares the two tokens and
 * hashCode hashes the same token, so the two agree. toString renders Code, Msg, Param and Detail,
 * which in turn prints its own subset of fields.
 */
package com.minetra.freenote.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {

    /**
     * Fixed so that serialized UserInfo data stays readable when fields change; DetailBean keeps
     * its own separate number.
     */
    public static final long serialVersionUID = 498318990868115712L;

    public int Code;
    public String Msg;
    /**
     * May be null; equals and hashCode both treat a null Detail as having no token.
     */
    public DetailBean Detail;
    public String Param;

    public int getCode() {
        return Code;
    }

    public DetailBean getDetail() {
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

    public void setDetail(DetailBean Detail) {
        this.Detail = Detail;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public void setParam(String Param) {
        this.Param = Param;
    }

    /**
     * Detail is printed through DetailBean.toString, and a null Detail prints as the text null.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "Code=" + Code +
                ", Msg='" + Msg + '\'' +
                ", Detail=" + Detail +
                ", Param='" + Param + '\'' +
                '}';
    }

    /**
     * A static nested class, so it needs no UserInfo instance and is serialized on its own as the
     * value of the Detail field.
     */
    public static class DetailBean implements Serializable {
        public static final long serialVersionUID = 1227472141741240593L;

        public String UName;
        public String Mobile;
        public String VIPExpired;
        public String Token;
        public String TokenExpired;
        public String UserId;
        public String VIPLevelName;
        /**
         * Typed Object, so the stored value is kept as is; serializing the bean requires a
         * non-null Icon to be Serializable.
         */
        public Object Icon;
        public String UnlockPwd;
        public String TName;
        public String Password2;


        public String bindMobile;
        public String AlipayAccount;
        public String AlipayId;
        public String openid;
        public String nickname;
        public String sex;
        public String province;
        public String city;
        public String country;
        public String errcode;
        public String errMsg;
        /**
         * A null list stays null; when set, the list is held by reference and serialized with the
         * bean, so the list implementation must be serializable.
         */
        public List<String> privilege;
        public String unionid;
        public String inviteCode;

        public String VIPLevelId;

        public String getAlipayAccount() {
            return AlipayAccount;
        }

        public String getAlipayId() {
            return AlipayId;
        }

        public String getVIPLevelId() {
            return VIPLevelId;
        }

        public String getBindMobile() {
            return bindMobile;
        }

        public void setVIPLevelId(String VIPLevelId) {
            this.VIPLevelId = VIPLevelId;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public String getErrcode() {
            return errcode;
        }

        public String getOpenid() {
            return openid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public List<String> getPrivilege() {
            return privilege;
        }

        public String getUnionid() {
            return unionid;
        }

        public String getInviteBy() {
            return InviteBy;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }

        public void setInviteBy(String inviteBy) {
            this.InviteBy = inviteBy;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public void setAlipayAccount(String alipayAccount) {
            AlipayAccount = alipayAccount;
        }

        public void setAlipayId(String alipayId) {
            AlipayId = alipayId;
        }

        public void setBindMobile(String bindMobile) {
            this.bindMobile = bindMobile;
        }

        /**
         * Declared after the getter and setter that use it, which Java allows because fields are
         * visible throughout the class body.
         */
        public String InviteBy;

        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }

        public void setErrcode(String errcode) {
            this.errcode = errcode;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setPrivilege(List<String> privilege) {
            this.privilege = privilege;
        }

        public String getUName() {
            return UName;
        }

        public void setUName(String UName) {
            this.UName = UName;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public String getVIPExpired() {
            return VIPExpired;
        }

        public void setVIPExpired(String VIPExpired) {
            this.VIPExpired = VIPExpired;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String Token) {
            this.Token = Token;
        }

        public String getTokenExpired() {
            return TokenExpired;
        }

        public void setTokenExpired(String TokenExpired) {
            this.TokenExpired = TokenExpired;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public String getVIPLevelName() {
            return VIPLevelName;
        }

        public void setVIPLevelName(String VIPLevelName) {
            this.VIPLevelName = VIPLevelName;
        }

        public Object getIcon() {
            return Icon;
        }

        public void setIcon(Object Icon) {
            this.Icon = Icon;
        }

        public String getUnlockPwd() {
            return UnlockPwd;
        }

        public void setUnlockPwd(String UnlockPwd) {
            this.UnlockPwd = UnlockPwd;
        }

        public String getTName() {
            return TName;
        }

        public void setTName(String TName) {
            this.TName = TName;
        }

        public String getPassword2() {
            return Password2;
        }

        public void setPassword2(String Password2) {
            this.Password2 = Password2;
        }

        @Override
        public String toString() {
            // Covers only the first eleven fields, UName through Password2; bindMobile and every
            // field declared after it, VIPLevelId and InviteBy included, do not appear in the
            // output.
            return "DetailBean{" +
                    "UName='" + UName + '\'' +
                    ", Mobile='" + Mobile + '\'' +
                    ", VIPExpired='" + VIPExpired + '\'' +
                    ", Token='" + Token + '\'' +
                    ", TokenExpired='" + TokenExpired + '\'' +
                    ", UserId='" + UserId + '\'' +
                    ", VIPLevelName='" + VIPLevelName + '\'' +
                    ", Icon=" + Icon +
                    ", UnlockPwd='" + UnlockPwd + '\'' +
                    ", TName='" + TName + '\'' +
                    ", Password2='" + Password2 + '\'' +
                    '}';
        }
    }


    /**
     * Only the tokens are compared; Code, Msg and Param are ignored. A UserInfo without a Detail,
     * such as an error answer, has no token and equals only itself.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        // The same instance is equal even without a token, so equals stays reflexive.
        if (this == obj) {
            return true;
        }
        // Both sides need a Detail; if either is null the method falls through to false.
        if (obj instanceof UserInfo && ((UserInfo) obj).getDetail() != null && getDetail() != null) {
            String token = ((UserInfo) obj).getDetail().getToken();
            String token1 = getDetail().getToken();
            // Only the other object's token is checked for emptiness, and an empty or null token
            // there gives false, so two distinct responses that both lack a token are never equal.
            // Example: other token "t1" and this token "t1" give true; other "t1" and this null
            // give false through String.equals.
            if (!TextUtils.isEmpty(token)) {
                return token.equals(token1);//token相等则为同一数据
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal objects share the same non-empty token and so the same hash,
        // while every tokenless object hashes to 0, which is allowed because such objects equal
        // only themselves. Replacing Detail or its Token changes the hash of an object already
        // held in a HashSet or used as a HashMap key.
        String token = Detail == null ? null : Detail.getToken();
        return TextUtils.isEmpty(token) ? 0 : token.hashCode();
    }
}
