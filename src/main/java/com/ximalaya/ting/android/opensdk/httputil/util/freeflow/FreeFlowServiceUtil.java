package com.ximalaya.ting.android.opensdk.httputil.util.freeflow;
public class FreeFlowServiceUtil {}
