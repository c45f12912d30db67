package com.jalbedor.lib.bean;

import java.util.List;

/**
 * The ad configuration answer of ad/config: whether ads are on, the daily splash count and the
 * order in which the ad sdks are tried for each ad type.
 */
public class NewHttpResultBean {
    public int code;
    public String msg;
    public AdResult data;

    public AdResult getData() {
        return data;
    }

    public static class AdResult {
        public boolean isopenad;
        public boolean closeAppAdResult;
        public TimesControl timesControl;
        public List<Isoreder> isOreder;

        public boolean getIsopenad() {
            return isopenad;
        }

        public boolean isCloseAppAdResult() {
            return closeAppAdResult;
        }

        public TimesControl getTimesControl() {
            return timesControl;
        }

        public List<Isoreder> getIsOreder() {
            return isOreder;
        }
    }

    public static class TimesControl {
        public boolean updatePrecept;
        public int adNumber;

        public boolean isUpdatePrecept() {
            return updatePrecept;
        }

        public int getAdNumber() {
            return adNumber;
        }
    }

    /** One ad type ("FullScreen", "Interstitial", "NewsFeed", "IncentiveVideo") and its sdk order. */
    public static class Isoreder {
        public String adtype;
        public List<IsOrderData> data;

        public String getAdtype() {
            return adtype;
        }

        public List<IsOrderData> getData() {
            return data;
        }
    }

    /** One sdk to try: 1 none, 2 GDT, 3 CSJ, 6 Kuaishou. */
    public static class IsOrderData {
        public int sdktype;

        public int getSdktype() {
            return sdktype;
        }

        public void setSdktype(int sdktype) {
            this.sdktype = sdktype;
        }
    }
}
