package com.ximalaya.ting.android.apmbase;

/** App facts the APM modules read. */
public class AppConfig {

    /** The app id the APM data is tagged with. */
    public static volatile int sAppId;
}
