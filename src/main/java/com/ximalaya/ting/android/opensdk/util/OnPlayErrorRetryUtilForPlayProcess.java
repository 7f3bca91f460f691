/*
 * Recovers playback in the player process after a play error, called through onPlayError with the
 * exception and the track id. While connected, most errors first try another quality URL of the
 * current track, up to three times. Other errors go to RetryControl, which counts repeats of one
 * error code or track and allows a single startPlay. When offline it raises isShowPlayError and
 * lastErrorTime, so NetworkBroadcastReceiver (installed by register) restarts playback if a
 * connection returns within 90 seconds. All state is static and shared by these paths and by the
 * two reset methods.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.manager.CrossProcessTransferValueManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.util.ArrayList;
import java.util.List;

public class OnPlayErrorRetryUtilForPlayProcess {
    /**
     * Network type from the previous broadcast, so the receiver acts only when the type changes.
     */
    private static NetworkType.NetWorkType lastNetType;
    private static NetworkBroadcastReceiver mNetworkBroadcastReceiver;
    private static final RetryControl mRetryControl = new RetryControl();
    private static final MediaDecodeError mMediaDecodeError = new MediaDecodeError();

    public static void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        try {
            // One receiver instance is kept so unregister can pass the same object that was
            // registered.
            if (mNetworkBroadcastReceiver == null) {
                mNetworkBroadcastReceiver = new NetworkBroadcastReceiver();
            }
            context.registerReceiver(mNetworkBroadcastReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unregister(Context context) {
        try {
            // If register never ran, the receiver is still null; the exception thrown here is
            // caught and only printed.
            context.unregisterReceiver(mNetworkBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries to recover from a play error, either by switching to another quality of the
     * current track or by restarting playback. Returns true if a retry was started.
     */
    public static boolean onPlayError(XmPlayerException xmPlayerException, long trackId) {
        XmPlayerService xmPlayerService = XmPlayerService.getPlayerSrvice();
        if (xmPlayerService == null) {
            return false;
        }
        Logger.logToFile("OnPlayErrorRetryUtilForPlayProcess :  " + CrossProcessTransferValueManager.playErrRetry + ",exception=" + xmPlayerException);
        // The cross-process playErrRetry flag switches off every kind of retry, including the
        // offline marking below.
        if (!CrossProcessTransferValueManager.playErrRetry) {
            return false;
        }
        if (xmPlayerException != null) {
            String apppendResult = null;
            String messageLowerCase = xmPlayerException.getMessage() != null ? xmPlayerException.getMessage().toLowerCase() : null;
            Logger.logToFile("OnPlayErrorRetryUtilForPlayProcess messageLowerCase=" + messageLowerCase + ",what=" + xmPlayerException.getWhat());
            // The quality-switch branch runs only when connected, the message is present and has
            // no "unable to connect", and the code is not 613; otherwise control goes to
            // RetryControl.
            if (NetworkType.isConnectTONetWork(xmPlayerService) && messageLowerCase != null
                    && !messageLowerCase.contains("unable to connect") && xmPlayerException.getWhat() != 613) {
                MediaDecodeError mediaDecodeError = mMediaDecodeError;
                // The count rises before the model is checked, so a non-track model also uses up
                // one of the three attempts. It is cleared only by
                // resetMediaDecodeErrorOnSoundSwitch.
                if (mediaDecodeError.errorCount >= 3) {
                    return false;
                }
                mediaDecodeError.errorCount++;
                PlayableModel currPlayModel = xmPlayerService.getCurrPlayModel();
                Logger.logToFile("OnPlayErrorRetryUtilForPlayProcess track=" + TrackUtil.trackToStr(currPlayModel));
                if (currPlayModel instanceof Track && "track".equals(currPlayModel.getKind())) {
                    Track track = (Track) currPlayModel;
                    // Candidates run from the highest to the lowest quality; an entry is null when
                    // the track has no URL of that type.
                    List<String> arrayList = new ArrayList<>();
                    arrayList.add(PlayUrlUtil.getTrackUrlByType(track, "m4a_64"));
                    arrayList.add(PlayUrlUtil.getTrackUrlByType(track, "mp3_64"));
                    arrayList.add(PlayUrlUtil.getTrackUrlByType(track, "m4a_24"));
                    arrayList.add(PlayUrlUtil.getTrackUrlByType(track, "mp3_32"));
                    String curPlayUrl = xmPlayerService.getCurPlayUrl();
                    if (!TextUtils.isEmpty(curPlayUrl)) {
                        String path = null;
                        // Default 3 covers a path found in the m4a_24 URL, so the next try is
                        // mp3_32.
                        int i = 3;
                        try {
                            path = Uri.parse(curPlayUrl).getPath();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The path of the failing URL picks the start index. If it is in the
                        // m4a_64 URL, i becomes 1 and mp3_64 is tried first. If it is in none of
                        // the first three, i becomes 0 and m4a_64 is tried.
                        if (path != null) {
                            // Continue with the quality after the one currently playing
                            if (PlayUrlUtil.getTrackUrlByType(track, "m4a_64") != null && PlayUrlUtil.getTrackUrlByType(track, "m4a_64").contains(path)) {
                                i = 1;
                            } else if (PlayUrlUtil.getTrackUrlByType(track, "mp3_64") != null && PlayUrlUtil.getTrackUrlByType(track, "mp3_64").contains(path)) {
                                i = 2;
                            } else if (PlayUrlUtil.getTrackUrlByType(track, "m4a_24") == null || !PlayUrlUtil.getTrackUrlByType(track, "m4a_24").contains(path)) {
                                i = 0;
                            }
                            for (; i < arrayList.size(); i++) {
                                String url = arrayList.get(i);
                                // Skips empty URLs and a URL equal to the one before it in the
                                // list, since that would replay the same stream. If mp3_64 and
                                // m4a_24 are identical and i is 2, index 3 is used.
                                if (!TextUtils.isEmpty(url) && (i <= 0 || !TextUtils.equals(arrayList.get(i - 1), url))) {
                                    apppendResult = url;
                                    break;
                                }
                            }
                        } else {
                            // When the current URL has no path, or there is no current URL, mp3_64
                            // is used as the fallback.
                            apppendResult = PlayUrlUtil.getTrackUrlByType(track, "mp3_64");
                        }
                    } else {
                        apppendResult = PlayUrlUtil.getTrackUrlByType(track, "mp3_64");
                    }
                    Logger.logToFile("OnPlayErrorRetryUtilForPlayProcess : playUrl " + apppendResult);
                    if (!TextUtils.isEmpty(apppendResult)) {
                        // Playback restarts on the chosen URL with a volume gain computed for that
                        // URL.
                        xmPlayerService.playTrackInner(apppendResult, track, true, xmPlayerService.getVolumeGain(track, apppendResult));
                        return true;
                    }
                    // No usable candidate means no retry, and RetryControl is not updated on this
                    // path.
                    return false;
                }
            }
            RetryControl retryControl = mRetryControl;
            // RetryControl is updated even for the codes refused next, so the repeat counts stay
            // correct.
            retryControl.onPlayError(xmPlayerException, trackId);
            // Because && binds tighter than ||, 726 and 614 are always refused. 612 is refused
            // only while errorForNoPlayUrl returns false, and that call runs only for 612.
            if (xmPlayerException.getWhat() == 726 || xmPlayerException.getWhat() == 614
                    || xmPlayerException.getWhat() == 612 && !retryControl.errorForNoPlayUrl()) {
                return false;
            }
        }
        // A null exception skips the branches above and reaches this check directly.
        if (xmPlayerService.getCurrPlayModel() == null) {
            return false;
        }
        boolean isConnectTONetWork = NetworkType.isConnectTONetWork(xmPlayerService);
        Logger.logToFile("OnPlayErrorRetryUtilForPlayProcess isConnectToNetwork=" + isConnectTONetWork);
        if (isConnectTONetWork) {
            // Only the first occurrence of an error code or track passes. A repeat raises
            // retryCountForErrorCode to 1 and blocks further restarts until resertPlayErrorSign.
            if (mRetryControl.canRetryPlay()) {
                Logger.logToSd("OnPlayErrorRetryUtilForPlayProcess = retryPlay");
                xmPlayerService.startPlay();
                return true;
            }
            return false;
        }
        // While offline, the error is only marked so the receiver can restart playback once a
        // connection comes back.
        isShowPlayError = true;
        lastErrorTime = System.currentTimeMillis();
        return false;
    }

    /**
     * Read by NetworkBroadcastReceiver; set only in the offline branch of onPlayError.
     */
    public static boolean isShowPlayError = false;
    public static long lastErrorTime;

    /**
     * Clears the offline marker and all RetryControl counts, so the next error is treated as the
     * first.
     */
    public static void resertPlayErrorSign() {
        isShowPlayError = false;
        lastErrorTime = 0;
        mRetryControl.resert();
    }

    public static void resetMediaDecodeErrorOnSoundSwitch() {
        mMediaDecodeError.reset();
    }

    /**
     * Tracks how often the same failure repeats, keyed by error code or, when the MMKV flag is on,
     * by track id.
     */
    static class RetryControl {
        private static final int MAX_RETRY_COUNT = 1;
        long firstRetryTime;
        int errorCode;
        int retryCountForErrorCode;
        long lastTrackId = 0;

        boolean canRetryPlay() {
            Logger.logToFile("OnPlayErrorRetryUtilForPlayProcess canRetryPlay retryCountForErrorCode=" + this.retryCountForErrorCode);
            if (this.retryCountForErrorCode < 1) {
                return true;
            }
            return false;
        }

        /**
         * Blocks while more than one repeat has been seen within 300000 ms (five minutes) of the
         * first repeat. Example: a third 612 in a row gives a count of 2, so this returns false
         * inside the window. After the window it clears the count and returns true.
         */
        boolean errorForNoPlayUrl() {
            Logger.logToFile("OnPlayErrorRetryUtilForPlayProcess errorForNoPlayUrl retryCountForErrorCod=" + this.retryCountForErrorCode);
            if (this.retryCountForErrorCode > 1) {
                if (System.currentTimeMillis() - this.firstRetryTime < 300000) {
                    Logger.logToFile("OnPlayErrorRetryUtilForPlayProcess errorForNoPlayUrl-1");
                    return false;
                }
                Logger.logToFile("OnPlayErrorRetryUtilForPlayProcess errorForNoPlayUrl-2");
                this.retryCountForErrorCode = 0;
                this.firstRetryTime = 0;
            }
            return true;
        }

        /**
         * Stored switch that chooses keying by track id; false when the value is absent.
         */
        private boolean checkErrorWithTrackId() {
            return MMKVUtil.getInstance().getBoolean("item_check_error_with_trackid", false);
        }

        void onPlayError(XmPlayerException e, long trackId) {
            Logger.logToFile("OnPlayErrorRetryUtilForPlayProcess onPlayError-1 e=" + e + ",trackId=" + trackId + ",lastTrackId=" + this.lastTrackId + ",errorCode=" + this.errorCode + ",retryCountForErrorCode=" + this.retryCountForErrorCode + ",firstRetryTime=" + this.firstRetryTime);
            // Error-code keying is used when the id is not positive or the switch is off.
            if (trackId <= 0 || !checkErrorWithTrackId()) {
                Logger.logToFile("OnPlayErrorRetryUtilForPlayProcess onPlayError-3");
                // A new code restarts counting at 0. A repeated code increments the count and
                // stamps the time of the first repeat.
                if (this.errorCode != e.getWhat()) {
                    this.errorCode = e.getWhat();
                    this.retryCountForErrorCode = 0;
                    this.firstRetryTime = 0;
                } else {
                    this.retryCountForErrorCode++;
                    if (this.firstRetryTime == 0) {
                        this.firstRetryTime = System.currentTimeMillis();
                    }
                }
            } else {
                Logger.logToFile("OnPlayErrorRetryUtilForPlayProcess onPlayError-2");
                long previousTrackId = this.lastTrackId;
                // With no track recorded yet, or after a change of track, the count restarts for
                // the new id. Only repeats on the same id increment it.
                if (previousTrackId <= 0) {
                    this.lastTrackId = trackId;
                    this.errorCode = e.getWhat();
                    this.retryCountForErrorCode = 0;
                    this.firstRetryTime = 0;
                } else if (previousTrackId == trackId) {
                    this.retryCountForErrorCode++;
                    if (this.firstRetryTime == 0) {
                        this.firstRetryTime = System.currentTimeMillis();
                    }
                } else {
                    this.lastTrackId = trackId;
                    this.errorCode = e.getWhat();
                    this.retryCountForErrorCode = 0;
                    this.firstRetryTime = 0;
                }
            }
        }

        void resert() {
            Logger.logToFile("OnPlayErrorRetryUtilForPlayProcess resert");
            this.lastTrackId = 0;
            this.retryCountForErrorCode = 0;
            this.firstRetryTime = 0;
            this.errorCode = 0;
        }
    }

    static class MediaDecodeError {
        int errorCount;
        long trackId;

        MediaDecodeError() {
        }

        /**
         * Called on a sound switch so a new track gets its own three quality-switch attempts.
         */
        void reset() {
            this.trackId = 0;
            this.errorCount = 0;
        }
    }

    /**
     * Restarts playback when connectivity returns soon after an offline play error.
     */
    public static class NetworkBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            NetworkType.NetWorkType netWorkType = NetworkType.getNetWorkType(context);
            // Repeated broadcasts with an unchanged type are ignored; the new type is stored
            // before any check.
            if (OnPlayErrorRetryUtilForPlayProcess.lastNetType != netWorkType) {
                OnPlayErrorRetryUtilForPlayProcess.lastNetType = netWorkType;
                // A restart needs a valid network, a pending offline error less than 90000 ms (90
                // seconds) old, and a live player service. The error flag is not cleared here.
                if (TextUtils.equals(action, "android.net.conn.CONNECTIVITY_CHANGE") && netWorkType != NetworkType.NetWorkType.NETWORKTYPE_INVALID && OnPlayErrorRetryUtilForPlayProcess.isShowPlayError && System.currentTimeMillis() - OnPlayErrorRetryUtilForPlayProcess.lastErrorTime < 90000 && XmPlayerService.getPlayerSrvice() != null) {
                    XmPlayerService.getPlayerSrvice().startPlay();
                }
            }
        }
    }
}
