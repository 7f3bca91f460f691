package com.ximalaya.ting.android.opensdk.player.service;

import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

/**
 * What the app does for the player (given with XmPlayerManager.setCommonBusinessHandle): config
 * and vip answers, the play page state, download paths, trace points, tickets and ad tokens.
 */
public interface IXmCommonBusinessHandle {
    String queryConfigCenter(int namespace, String key, String value);

    boolean isPlayFragmentForeground();

    boolean isUseNewPlayFragment();

    void batchAdRecord(List adInfoList, List directedAdvertis);

    String getDownloadPlayPath(Track track);

    void callForTraceMarkPoint(int key, String value);

    String getNewTicket(int type);

    boolean userIsVip();

    boolean isPlayingFreeListenAd();

    void notifyFreeListenTimeOut();

    boolean lockScreenActivityIsShowing();

    void isOldTrackDownload(Track sound);

    void callForShowUniversalPaymentActionDialog(Track track);

    void closeApp();

    long updateGDTRTBToken();

    long updateGDTRTBSdkInfo(String iuId);

    long updateCSJRTBToken(int channel, String bidToken, int expireAt);

    String syncBatchGetToken(List list, int m);

    String syncBatchGetGdtSdkInfo(List list);
}
