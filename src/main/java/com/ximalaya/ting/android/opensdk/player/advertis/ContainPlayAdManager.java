/*
 * Decides, when playback is started from a page action, whether an ad plays before the content.
 * One shared instance keeps the time of the last pause, set by onPlayPause, and
 * onStartPlayCheckCanPlayAd compares it with a stored interval and with the play page's show state
 * in XmAdsManager. If every check passes, it asks XmAdsManager to play ads for the current track
 * and starts the content from the ad's finish callback. Every other branch calls the caller's
 * startPlay at once, so onPlayPause must be called on each pause for the interval check to hold.
 */
package com.ximalaya.ting.android.opensdk.player.advertis;

import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.ad.AdActionModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.manager.TrackUrlChooseManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.statistic.audio.performance.XmPlayPerformanceStatistic;
import com.ximalaya.ting.android.xmutil.Logger;

//处理点击页面等操作的播放广告
public class ContainPlayAdManager {

    /**
     * Wall-clock millis of the latest pause; it stays 0 until the first pause, so the elapsed time
     * is then huge and the interval check passes.
     */
    private long lastPauseTime;

    private ContainPlayAdManager() {
    }

    /**
     * The holder class is initialised on first access, so the instance is created lazily, once,
     * under the JVM's class-init locking.
     */
    public static ContainPlayAdManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ContainPlayAdManager INSTANCE = new ContainPlayAdManager();
    }

    /**
     * 点击页面等操作开始播放时，是否需要先播放广告
     *
     * @param xmPlayerService
     */
    public void onStartPlayCheckCanPlayAd(XmPlayerService xmPlayerService,
                                          AdActionModel actionModel,
                                          IContainPlayCallBack callBack) {

        // The interval is stored in seconds with a default of 300, so it is compared as 300 * 1000
        // = 300000 ms.
        Logger.logToFile("ContainPlayAdManager : "
                + "isPlayFragmentShowing=" + XmAdsManager.isPlayFragmentShowing
                + "   lastShowTime=" + (System.currentTimeMillis() - XmAdsManager.lastPlayFragmentShowTime)
                + "   lastPauseTime=" + (System.currentTimeMillis() - lastPauseTime)
                + "   intervalTime=" + MmkvCommonUtil.getInstance(xmPlayerService).getInt("CAN_CONTAIN_PLAY_TO_PLAY_AD_INTERVAL_TIME", 300) * 1000);

        //要求播放内容页刚刚展示且暂停时间足够久才播放广告
        if (xmPlayerService != null
                && XmAdsManager.isPlayFragmentShowing
                && (System.currentTimeMillis() - XmAdsManager.lastPlayFragmentShowTime) <= 1000
                && !xmPlayerService.isPlaying()
                && (System.currentTimeMillis() - lastPauseTime) >= MmkvCommonUtil.getInstance(xmPlayerService).getInt("CAN_CONTAIN_PLAY_TO_PLAY_AD_INTERVAL_TIME", 300) * 1000) {
            // Reached only when the play page is showing, was shown at most 1000 ms ago, nothing
            // is playing and the last pause is at least the interval old. The ad switch itself
            // defaults to the debug flag.
            boolean canContainPlayAd = MmkvCommonUtil.getInstance(xmPlayerService).getBoolean("CAN_CONTAIN_PLAY_TO_PLAY_AD", ConstantsOpenSdk.isDebug);
            Logger.logToFile("ContainPlayAdManager : " + "canContainPlayAd " + canContainPlayAd);
            if (canContainPlayAd) {
                // 0 when there is no current model; the finish check then skips the same-sound
                // test and starts playback anyway.
                long curSoundId = xmPlayerService.getCurrPlayModel() != null ? xmPlayerService.getCurrPlayModel().getDataId() : 0;
                // Passes each ad's progress to actionModel as (curPlay, current), in that order.
                XmAdsManager.PlayAdsCallback playAdsCallback = new XmAdsManager.PlayAdsCallback() {
                    @Override
                    public void adPlay(int current, int curPlay) {
                        if (actionModel != null) {
                            actionModel.adPlayed(curPlay, current);
                        }
                    }

                    // Runs whether or not the ad failed, and moves the follow-up to the main
                    // thread after 50 ms.
                    @Override
                    public void onFinish(boolean isPlayFail) {
                        //广告播放完毕
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //广告播放完了，如果要播放的声音已经切换了。就不播放了
                                if (curSoundId == 0
                                        || (xmPlayerService.getCurrPlayModel() != null
                                                && xmPlayerService.getCurrPlayModel().getDataId() == curSoundId)) {
                                    // The service is fetched again through the static accessor
                                    // rather than the captured reference.
                                    XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
                                    // Performance timing starts here only while nothing plays and
                                    // the stored first-launch flag is true, its default.
                                    if (playerSrvice != null
                                            && !playerSrvice.isPlaying()
                                            && MmkvCommonUtil.getInstance(playerSrvice).getBoolean("key_play_performance_by_first", true)) {
                                        //首次启动，互动返回广告播放完毕，为免错过统计开播时间，播放的时候做性能统计
                                        PlayableModel currSound = playerSrvice.getCurrPlayModel();
                                        if (currSound instanceof Track) {
                                            Logger.logToFile("XmPlayPerformanceStatistic : 启动时广告播放完了");
                                            // The same chosen URL feeds both the play-start and
                                            // the CDN-request records for this sound.
                                            String url = TrackUrlChooseManager.getInstance().getTrackUrl((Track) currSound, false);
                                            XmPlayPerformanceStatistic.getInstanse().startPlay(currSound.getDataId(), XmPlayListControl.getPlayType((Track) currSound), !((Track) currSound).isPayTrack(), url);
                                            XmPlayPerformanceStatistic.getInstanse().startCdnRequest(currSound.getDataId(), url);
                                        }
                                    }

                                    if (callBack != null) {
                                        callBack.startPlay();
                                    }
                                }
                            }
                        }, 50);
                    }
                };
                // Only a Track whose kind is "track", "radio" or "schedule" gets an ad; any other
                // model starts the content directly.
                PlayableModel currModel = xmPlayerService.getCurrPlayModel();
                if (currModel instanceof Track && ("track".equals(currModel.getKind()) || "radio".equals(currModel.getKind()) || "schedule".equals(currModel.getKind()))) {
                    // Stamps both request times on the service before the ad request, so a sound
                    // switch during the request can be told apart.
                    if (XmPlayerService.getPlayerSrvice() != null) {
                        //播放前广告还在请求中并且播放声音，声音切换的情况处理
                        XmPlayerService.getPlayerSrvice().lastContainPlayRequestTime = System.currentTimeMillis();
                        XmPlayerService.getPlayerSrvice().lastRequestTime = System.currentTimeMillis();
                    }
                    // The content does not start here; it starts from playAdsCallback.onFinish
                    // once the ads end.
                    XmAdsManager.getInstance(xmPlayerService).playAds((Track) currModel, 0, playAdsCallback, false, false, true);
                } else {
                    if (callBack != null) {
                        callBack.startPlay();
                    }
                }
            } else {
                if (callBack != null) {
                    callBack.startPlay();
                }
            }
        } else {
            if (callBack != null) {
                callBack.startPlay();
            }
        }
    }

    /**
     * Must be called on every pause; it is the only writer of lastPauseTime.
     */
    public void onPlayPause() {
        lastPauseTime = System.currentTimeMillis();
    }


    /**
     * Implemented by the caller to begin content playback, either right away or after the ad.
     */
    public interface IContainPlayCallBack {
        void startPlay();
    }
}
