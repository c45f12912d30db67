/*
 * Holds a numeric status code and its message; isSuccess treats code 0, and only 0, as success.
 */
package net.ellazo.response;

public class ApiStatus {
    public int code;
    public String message;

    public ApiStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
