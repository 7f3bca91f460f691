/*
 * Callback contract for a single-album purchase: success events for one track, the whole album, a
 * batch of track ids or an unlock, and failure with a message.
 */
package com.ximalaya.ting.android.host.manager.pay;

import com.ximalaya.ting.android.host.model.ad.VideoUnLockResult;

/**
 * 针对单独专辑购买的回调接口
 */
public interface ISingleAlbumPayResultListener {
    void trackPaySuccess(long albumId,boolean popNextTip);
    void albumPaySuccess(long albumId,boolean popNextTip);
    void unLockTrackSuccess(long trackId, VideoUnLockResult videoUnLockResult);
    void tracksPaySuccess(Long[] res,boolean popNextTip);
    void payFailed(String msg);
}
