/*
 * Holds the server's order-creation reply, in which detail is itself a JSON string.
 * buildRedirectUrl turns that reply into the page to open. If detail parses as the nested payment
 * object, the result is its web URL plus a redirect parameter that carries the trade number. If
 * parsing throws, the result is a fallback page on the app server with the trade number as
 * orderid.
 */
package h5pay.model;

import com.minetra.freenote.other.Const;
import common.util.JsonUtils;

public class PayNoBean {
    public int code;
    public String msg;
    public String tradeNo;
    public String detail;

    public String getTradeNo() {
        return tradeNo;
    }

    public String buildRedirectUrl() {
        try {
            WxPayDetail wxPayDetail = JsonUtils.fromJson(detail, WxPayDetail.class);
            // A parse that succeeds but yields null returns null rather than the fallback. A null
            // mwebUrl is concatenated as the text "null". For example, mwebUrl "u?x=1" and tradeNo
            // "T1" give "u?x=1&redirect=…%3DT1".
            return wxPayDetail != null ? WxPayDetail.getMwebUrl(wxPayDetail) + "&redirect=https%3A%2F%2Fsite.example%2Forder%3Forderid%3D" + tradeNo : null;
        } catch (Exception e) {
            return Const.getServerUrl() + "alipay.html?orderid=" + tradeNo;
        }
    }

    @Override
    public String toString() {
        return "PayNoBean{Code=" + this.code + ", Msg='" + this.msg + "', TradeNo='" + this.tradeNo + "', Detail='" + this.detail + "'}";
    }

    public static class WxPayDetail {
        public String appId;
        public String partnerId;
        public String prepayId;
        public String nonceStr;
        public String mwebUrl;
        public String sign;

        public static String getMwebUrl(WxPayDetail wxPayDetail) {
            return wxPayDetail.mwebUrl;
        }

        @Override
        public String toString() {
            return "Detail{appid='" + this.appId + "', mweb_url='" + this.mwebUrl + "', noncestr='" + this.nonceStr + "', partnerid='" + this.partnerId + "', prepayid='" + this.prepayId + "', sign='" + this.sign + "'}";
        }
    }
}
