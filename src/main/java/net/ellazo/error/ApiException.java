/*
 * Runtime exception carrying a text error code alongside its message; the one-argument constructor
 * leaves the code null.
 */
package net.ellazo.error;

public class ApiException extends RuntimeException {
    public String code;

    public String getCode() {
        return code;
    }

    public ApiException(String message) {
        super(message);
    }

    public ApiException(String code,String message) {
        this(message);
        this.code = code;
    }


}
