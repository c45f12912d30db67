/*
 * Maps the order-query reply. PayManager.queryOrder reads only the nested detail and its payUrl;
 * the other fields appear only in toString.
 */
package h5pay.model;

public class PayResponseBean {
    public int code;
    public String msg;
    public String tradeNo;
    public ResponseDetail detail;

    public ResponseDetail getDetail() {
        return this.detail;
    }

    @Override
    public String toString() {
        return "PayResponBean{Code=" + this.code + ", Msg='" + this.msg + "', TradeNo='" + this.tradeNo + "', Detail='" + this.detail + "'}";
    }

    public static class ResponseDetail {
        public String payUrl;

        public String getPayUrl() {
            return payUrl;
        }
    }
}
