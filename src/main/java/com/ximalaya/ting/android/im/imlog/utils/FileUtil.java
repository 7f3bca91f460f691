package com.ximalaya.ting.android.im.imlog.utils;

public class FileUtil {
}
