package com.ximalaya.ting.android.im.imlog.data;

public class LogItemModule {
}
