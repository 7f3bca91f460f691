package com.ximalaya.ting.android.im.imlog.consts;

public class LogConstants {
}
