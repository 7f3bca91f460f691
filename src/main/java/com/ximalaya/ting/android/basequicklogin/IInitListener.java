/*
 * Reports whether init succeeded or failed, with an error code.
 */
package com.ximalaya.ting.android.basequicklogin;

public interface IInitListener {
    public void onInitSuccess();

    public void onInitError(int errorCode, String msg);
}
