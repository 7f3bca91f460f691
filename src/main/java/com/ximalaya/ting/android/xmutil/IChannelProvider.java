package com.ximalaya.ting.android.xmutil;

/** Supplies the channel the apk was built for. */
public interface IChannelProvider {

    String getChannelInApk();
}
