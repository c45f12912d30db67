/*
 * Maps the device-registration reply. PayManager.requestToken reads only the token and caches it
 * when it is non-empty.
 */
package h5pay.model;

public class UserTokenBean {
    public int code;
    public String detail;
    public String msg;
    public String token;

    public String getToken() {
        return this.token;
    }

    @Override
    public String toString() {
        return "UserTokenBean{Code=" + this.code + ", Msg='" + this.msg + "', Token='" + this.token + "', Detail='" + this.detail + "'}";
    }
}
