package com.ximalaya.ting.android.im.xchat.mediahandle;

public class SendPicMsgManager {
}
