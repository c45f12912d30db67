package com.jalbedor.login.ui.bean;

/**
 * The user/GetChannalByPkg answer: the addresses of the VIP service terms and the privacy policy.
 */
public class UserAgreementBean {

    public int Code;
    public String Msg;
    public DetailBean Detail;

    public DetailBean getDetail() {
        return Detail;
    }

    public static class DetailBean {

        public String ServiceTerms;
        public String PrivacyPolicyUrl;

        public String getServiceTerms() {
            return ServiceTerms;
        }

        public String getPrivacyPolicyUrl() {
            return PrivacyPolicyUrl;
        }
    }
}
