package com.jalbedor.login.ui.bean;

import java.util.List;

/**
 * The pay/getprices answer: Code 200 with the goods on sale in Detail, the first one bought by default.
 */
public class VipPrices {

    public int Code;
    public String Msg;
    public List<Prices> Detail;

    public int getCode() {
        return Code;
    }

    public List<Prices> getDetail() {
        return Detail;
    }

    public static class Prices {

        public String GoodsId;
        public String GoodsName;
        public String GoodsDescription;
        /** The price paid now, and the earlier price shown struck through. */
        public String PriceNow;
        public String Price;

        public String getGoodsId() {
            return GoodsId;
        }

        public String getGoodsName() {
            return GoodsName;
        }

        public String getGoodsDescription() {
            return GoodsDescription;
        }

        public String getPriceNow() {
            return PriceNow;
        }

        public String getPrice() {
            return Price;
        }
    }
}
