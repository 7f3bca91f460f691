package com.ximalaya.ting.android.im.xchat.net.auth.http;

public class XChatCommonRequestM {
}
