/*
 * Callback receiving offline resource module errors as plain text messages.
 */
package com.ximalaya.android.resource.offline;

public interface IErrorListener {
    void onError(String msg);
}
