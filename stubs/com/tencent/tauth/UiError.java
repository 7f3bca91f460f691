// Stand-in for Tencent QQ Connect (com.tencent.tauth): not served by any registry; the real SDK hands requests to the
// installed QQ app. Here QQ is never installed, so every request fails with an error.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
