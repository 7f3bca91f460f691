package com.ximalaya.ting.android.im.xchat.model.msgcontent;

public class VoiceMsgContent {
}
