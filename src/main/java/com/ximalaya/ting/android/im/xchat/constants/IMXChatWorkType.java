package com.ximalaya.ting.android.im.xchat.constants;

public interface IMXChatWorkType {
}
