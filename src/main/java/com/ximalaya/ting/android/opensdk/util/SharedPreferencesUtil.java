package com.ximalaya.ting.android.opensdk.util;
public class SharedPreferencesUtil {}
