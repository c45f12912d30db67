package com.jalbedor.login.ui.bean;

import java.util.List;

/**
 * The vip/GetVIP_* answers: the privileges of a VIP level, one row each.
 */
public class PrerogativeBean {

    public int Code;
    public String Msg;
    public List<Prerogative> Detail;

    public List<Prerogative> getDetail() {
        return Detail;
    }

    public static class Prerogative {

        public String Name;
        public String Description;

        public String getName() {
            return Name;
        }

        public String getDescription() {
            return Description;
        }
    }
}
