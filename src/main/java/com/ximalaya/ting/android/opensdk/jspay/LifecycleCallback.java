/*
 * Single-method listener that a host registers through IWebFragment.setLifecycleCallback to
 * receive onDestroy.
 */
package com.ximalaya.ting.android.opensdk.jspay;

public interface LifecycleCallback {
    void onDestroy();
}
