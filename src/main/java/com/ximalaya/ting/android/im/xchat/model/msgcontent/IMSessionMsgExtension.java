package com.ximalaya.ting.android.im.xchat.model.msgcontent;

public interface IMSessionMsgExtension {
}
