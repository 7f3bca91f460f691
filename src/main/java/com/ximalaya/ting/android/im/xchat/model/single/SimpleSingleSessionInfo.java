package com.ximalaya.ting.android.im.xchat.model.single;

public class SimpleSingleSessionInfo {
}
