package com.ximalaya.ting.android.im.xchat.constants.group;

public interface IMGroupConsts {
}
