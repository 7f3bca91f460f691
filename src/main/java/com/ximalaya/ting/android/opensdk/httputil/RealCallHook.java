package com.ximalaya.ting.android.opensdk.httputil;

import android.app.Application;

/**
 * Holds the application for the code that watches the app's HTTP calls.
 */
public class RealCallHook {
    public static volatile Application sApplication;
}
