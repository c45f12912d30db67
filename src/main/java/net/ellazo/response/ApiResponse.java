/*
 * Holds an integer result code and a string payload, and code 0 counts as success.
 */
package net.ellazo.response;

public class ApiResponse {
    public int code;
    public String data;

    public ApiResponse(int code, String data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        int what = this.code;
        String msg = "";
        // Codes 0, -2, -4 and -900 map to fixed user-facing messages, and any other code returns
        // an empty string rather than null.
        switch (what) {
            case 0:
                msg = "登录成功";
                break;
            case -2:
                msg = "发送取消";
                break;
            case -4:
                msg = "发送被拒绝";
                break;
            case -900:
                msg = "您未安装最新版本微信，不支持微信支付，请安装或升级微信版本";
                break;
        }

        return msg;
    }

    public String getData() {
        return data;
    }


    public boolean isSuccess() {
        return code == 0;
    }
}
