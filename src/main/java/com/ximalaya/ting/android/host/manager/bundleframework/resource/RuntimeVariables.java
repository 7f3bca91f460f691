package com.ximalaya.ting.android.host.manager.bundleframework.resource;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.res.Resources;

import java.io.Serializable;

public class RuntimeVariables implements Serializable {
    /**
     * Static reference to the Application; the lint warning is silenced because it lives as long
     * as the process.
     */
    @SuppressLint("StaticFieldLeak")
    public static Application androidApplication;
    public static Resources delegateResources;

}
