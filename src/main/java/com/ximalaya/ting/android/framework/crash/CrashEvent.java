package com.ximalaya.ting.android.framework.crash;

/** The JSON envelope of a crash report: {"crash": {...}}. */
public class CrashEvent {
    public CrashDetail crash;
}
