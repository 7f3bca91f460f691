// Stand-in for Tencent QQ Connect (com.tencent.tauth): not served by any registry; the real SDK hands requests to the
// installed QQ app. Here QQ is never installed, so every request fails with an error.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
