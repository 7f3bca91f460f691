package com.ximalaya.ting.android.opensdk.httputil;
public class BaseCall {}
