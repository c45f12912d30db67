package net.ellazo.result;

import java.util.Map;

/**
 * An Alipay payV2 result: resultStatus "9000" is a paid order, memo says why any other status failed.
 */
public class ApiResult2 {
    public String code;
    public String message;
    public String result;

    public ApiResult2(Map<String, String> payResult) {
        this.code = payResult.get("resultStatus");
        this.message = payResult.get("memo");
        this.result = payResult.get("result");
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return "9000".equals(code);
    }
}
