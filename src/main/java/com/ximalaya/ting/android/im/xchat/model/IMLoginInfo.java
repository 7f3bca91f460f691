package com.ximalaya.ting.android.im.xchat.model;

public interface IMLoginInfo {
}
