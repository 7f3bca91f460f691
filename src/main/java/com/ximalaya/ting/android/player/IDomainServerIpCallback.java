package com.ximalaya.ting.android.player;

/** Gives a fresh play url for a track whose url has expired (null when none). */
public interface IDomainServerIpCallback {
    String getNewDownloadUrlIfExpire(long trackId, String expiredUrl);
}
