// Stand-in for Huawei HMS Push (com.huawei.hms): not served by the registry here; the real SDK needs HMS Core on the
// device. Here HMS Core is absent: getting a token fails with "client API invalid" and nothing is delivered.
package com.huawei.hms.common;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
