package com.ximalaya.ting.android.im.xchat.net.groupinfo;

public interface INetGroupInfoManager {
}
