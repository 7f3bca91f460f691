package com.ximalaya.ting.android.im.xchat.manager.group;

public interface IGroupManager {
}
