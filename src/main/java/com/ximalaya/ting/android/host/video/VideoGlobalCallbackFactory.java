/*
 * Installs one process-wide callback through which the video player layer gets its settings,
 * network and reporting hooks. Feature switches are read from MMKV local storage on every call,
 * not cached, so a newly stored value takes effect on the next query, and most of them are echoed
 * to the log file or debug log. The player also gets its OkHttp call factory here, reports errors
 * to XDCS and XmLogger, shows debug-only dialogs and checks the remote configure center. PCDN
 * usage, domain mapping and failure counting all go through the VideoPcdnManager singleton.
 */
package com.ximalaya.ting.android.host.video;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.util.video.VideoOkHttpUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.player.manager.VideoPcdnManager;
import com.ximalaya.ting.android.player.video.player.IVideoGlobalCallback;
import com.ximalaya.ting.android.player.video.player.VideoGlobalCallbackImpl;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import okhttp3.Call;

public class VideoGlobalCallbackFactory {
    private static final String TAG = "VideoGlobalCallbackFactory";

    /**
     * Builds a fresh anonymous implementation on each call and hands it to
     * VideoGlobalCallbackImpl, so calling this again installs a new instance.
     */
    public static void setGlobalCallback() {
        VideoGlobalCallbackImpl.setVideoGlobalCallback(new IVideoGlobalCallback() {
            @Override
            public boolean useOkHttpDataSource() {
                // Defaults to true when the key was never written, so the OkHttp data source stays
                // on unless a false has been stored.
                boolean useOkHttpDataSource = MMKVUtil.getInstance().getBoolean("item_exo_video_use_okhttp", true);
                Logger.logToFile("useOkHttpDataSource=" + useOkHttpDataSource);
                return useOkHttpDataSource;
            }

            @Override
            public Call.Factory getCallFactory() {
                return VideoOkHttpUtil.getCallFactory();
            }

            @Override
            public void uploadInfo(String error, String msg) {
                // Reports to XDCS only when both strings are non-empty. The debug line below still
                // runs for empty or null input and prints null as the text "null".
                if (!TextUtils.isEmpty(error) && !TextUtils.isEmpty(msg)) {
                    XDCSCollectUtil.statErrorToXDCS(error, msg);
                }
                Logger.d(TAG, error + ",msg=" + msg);
            }

            @Override
            public boolean useXmLRUCacheEvictor() {
                boolean useXmObjectBox = MMKVUtil.getInstance().getBoolean("item_use_xmlrucache_evictor_for_video", true);
                Logger.logToFile("useXmLRUCacheEvictor=" + useXmObjectBox);
                return useXmObjectBox;
            }

            @Override
            public boolean useNewVideoLoadControl() {
                boolean newLoadControl = MMKVUtil.getInstance().getBoolean("item_new_load_control_for_video", true);
                Logger.logToFile("useNewVideoLoadControl=" + newLoadControl);
                return newLoadControl;
            }

            @Override
            public int videoCacheSecond() {
                // Falls back to 30 seconds when nothing is stored. There is no range check, so a
                // stored zero or negative value is passed to the player unchanged.
                int cacheSecond = MMKVUtil.getInstance().getInt("item_video_cache_max_second", 30);
                Logger.logToFile("cacheSecond=" + cacheSecond);
                return cacheSecond;
            }

            @Override
            public boolean skipAndContinueIfSampleTooLarge() {
                boolean skip = MMKVUtil.getInstance().getBoolean("skipAndContinueIfSampleTooLarge", true);
                Logger.logToFile("skipAndContinueIfSampleTooLarge=" + skip);
                return skip;
            }

            @Override
            public void log(String tag, String msg, String tr) {
                // All three strings must be non-empty, so an entry with an empty tr, for example
                // one without a stack trace, is silently dropped.
                if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg) && !TextUtils.isEmpty(tr)) {
                    XmLogger.log(tag, msg, tr);
                }
            }

            @Override
            public boolean uploadTimeOut() {
                boolean apiLogUtil = MMKVUtil.getInstance().getBoolean("upload_video_timeout", true);
                Logger.logToFile("uploadTimeOut=" + apiLogUtil);
                return apiLogUtil;
            }

            @Override
            public boolean errorHandle() {
                boolean errorHandle = MMKVUtil.getInstance().getBoolean("set_video_error_handle", true);
                Logger.logToFile("errorHandle=" + errorHandle);
                return errorHandle;
            }

            @Override
            public boolean noRetryResponseCode() {
                // Unlike most switches here, this one defaults to false and stays off until a true
                // value is stored.
                boolean responseCode = MMKVUtil.getInstance().getBoolean("video_no_retry_response_code", false);
                Logger.logToFile("noRetryResponseCode=" + responseCode);
                return responseCode;
            }

            @Override
            public boolean needShowErrorDialog() {
                // Both the error dialog and the icon follow only the debug flag, with no stored
                // switch to override them.
                return ConstantsOpenSdk.isDebug;
            }

            @Override
            public boolean needShowIcon() {
                return ConstantsOpenSdk.isDebug;
            }

            @Override
            public void showErrorDialog(String error) {
                // Checks the debug flag again, so a caller that skips needShowErrorDialog still
                // shows nothing in release builds. The empty-string concatenation turns a null
                // error into the text "null". The dialog is attached to the current top activity
                // and cannot be cancelled by the back key, so it closes only through the OK
                // button, whose listener adds nothing to the button's default dismissal.
                if (ConstantsOpenSdk.isDebug) {
                    new AlertDialog.Builder(BaseApplication.getTopActivity())
                            .setMessage("" + error)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            })
                            .setCancelable(false).show();
                }
            }

            @Override
            public boolean getBoolConfig(String key, boolean defaultVal) {
                // A null or empty key skips the configure center and returns defaultVal directly.
                // Otherwise the key is read from the "android" group, with defaultVal used when
                // the center holds no value.
                if (TextUtils.isEmpty(key)) {
                    return defaultVal;
                }

                boolean res = ConfigureCenter.getInstance().getBool("android", key, defaultVal);
                Logger.d(TAG, "VideoViewUtil getBoolConfig " + key +", res: " + res + ", defaultVal: " + defaultVal);
                return res;
            }

            @Override
            public boolean cacheVideoPlayer() {
                boolean cachePlayer = MMKVUtil.getInstance().getBoolean("item_cache_video_player_for_video", true);
                Logger.logToFile("cacheVideoPlayer=" + cachePlayer);
                return cachePlayer;
            }

            @Override
            public boolean checkToHttps() {
                // Defaults to false, like cacheUsedVideoPlayer below, so switching to HTTPS stays
                // off until a true value is stored.
                boolean checkHttps = MMKVUtil.getInstance().getBoolean("item_change_to_https_for_video", false);
                Logger.d(TAG, "checkToHttps=" + checkHttps);
                return checkHttps;
            }

            @Override
            public boolean cacheUsedVideoPlayer() {
                boolean used= MMKVUtil.getInstance().getBoolean("item_cache_used_video_player", false);
                Logger.d(TAG, "cacheUsedVideoPlayer=" + used);
                return used;
            }

            @Override
            public boolean resetPlayerToDefault() {
                boolean reset = MMKVUtil.getInstance().getBoolean("item_reset_player_to_default", true);
                Logger.d(TAG, "resetPlayerToDefault=" + reset);
                return reset;
            }

            @Override
            public boolean needUsePcdn() {
                // PCDN decisions are delegated entirely to the VideoPcdnManager singleton. This
                // method asks whether PCDN may be used, and getDomain asks it for the PCDN domain
                // to use for a given url.
                return VideoPcdnManager.getSingleInstance().canUse();
            }

            @Override
            public String getDomain(String url) {
                return VideoPcdnManager.getSingleInstance().getPCDNDomain(url);
            }

            @Override
            public void onVideoErrorCallback(final ExoPlaybackException error, Throwable throwable, String url) {
                // Passes the playback error, its throwable and the url to the PCDN manager so that
                // it can count the failure.
                VideoPcdnManager.getSingleInstance().addFailCount(error, throwable, url);
            }
        });
    }
}
