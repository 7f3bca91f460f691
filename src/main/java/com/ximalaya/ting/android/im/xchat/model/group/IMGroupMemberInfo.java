package com.ximalaya.ting.android.im.xchat.model.group;

public interface IMGroupMemberInfo {
}
