package com.ximalaya.ting.android.im.client;

public interface IMSDKWorkType {
}
