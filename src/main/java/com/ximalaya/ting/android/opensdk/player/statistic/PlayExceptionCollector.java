/*
 * Builds play exception models, fills in device and process state, serializes them with Gson and
 * writes them to the "apm" log under "playexceptionrecord". postPlayErrorData handles two narrow
 * error cases. The two postData variants differ only in where they get a Context, and also send
 * each flagged case to the XDCS error service found through RouterServiceManager. Every exception
 * is caught and printed, so callers never see a failure.
 */
package com.ximalaya.ting.android.opensdk.player.statistic;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.exoplayer.decode.TrackDecoderStrategy;
import com.ximalaya.ting.android.opensdk.manager.ProcessStatus;
import com.ximalaya.ting.android.opensdk.model.PlayExceptionModel;
import com.ximalaya.ting.android.opensdk.player.service.XmMediaPlayerFactory;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.SystemUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

public class PlayExceptionCollector {

    public static final String PLAY_ERROR_1 = "PlayError1";

    /**
     * Only two cases produce a record: a 403 inside a "PlayError0" exception, or PLAY_ERROR_1
     * while the network type is WAP. Anything else returns without logging.
     */
    public static void postPlayErrorData(XmPlayerException e, String playError, Context context) {
        if (e == null || TextUtils.isEmpty(playError)) return;
        String exceptionStr = e.toString();
        if (TextUtils.isEmpty(exceptionStr)) return;
        try {
            // The 403 is detected by a substring match on the exception's toString text.
            if ("PlayError0".equals(playError) && exceptionStr.contains("mWhat=403")) {
                PlayExceptionModel model = new PlayExceptionModel();
                model.problem403 = true;
                // With a null context the record is still logged, but only with the problem flag
                // set.
                if (context != null) {
                    model.wifiSleepSetting = SystemUtil.isKeepNetConnectInSleepMode(context);
                    model.powerSaveMode = SystemUtil.isPowerSaveMode(context);
                    model.isForegroundService = ProcessStatus.isForegroundService(context);
                    model.processLevel = ProcessStatus.getProcessLevel(context);
                }
                String json = new Gson().toJson(model);
                Logger.i("PlayExceptionCollector", json);
                XmLogger.log("apm", "playexceptionrecord", json);
            } else if (PLAY_ERROR_1.equals(playError) && NetworkType.getNetWorkType(context) == NetworkType.NetWorkType.NETWORKTYPE_WAP) {
                PlayExceptionModel model = new PlayExceptionModel();
                model.isWap = true;
                if (context != null) {
                    model.wifiSleepSetting = SystemUtil.isKeepNetConnectInSleepMode(context);
                    model.powerSaveMode = SystemUtil.isPowerSaveMode(context);
                    model.isForegroundService = ProcessStatus.isForegroundService(context);
                    model.processLevel = ProcessStatus.getProcessLevel(context);
                }
                String json = new Gson().toJson(model);
                Logger.i("PlayExceptionCollector", json);
                XmLogger.log("apm", "playexceptionrecord", json);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each true flag triggers its own XDCS post, so a model with two flags is sent twice there,
     * and it is always logged once to "apm".
     */
    public static void postDataMainProcess(PlayExceptionModel model, Context context) {
        if (model == null) return;
        try {
            if (context != null) {
                model.wifiSleepSetting = SystemUtil.isKeepNetConnectInSleepMode(context);
                model.powerSaveMode = SystemUtil.isPowerSaveMode(context);
                model.isForegroundService = ProcessStatus.isForegroundService(context);
                model.processLevel = ProcessStatus.getProcessLevel(context);
            }
            String json = new Gson().toJson(model);
            Logger.i("PlayExceptionCollector", json);
            if (model.closeWifi) {
                statToXDCSError("wifi_sleep", json);
            }
            if (model.playResourceInvalid) {
                statToXDCSError("play_resource_invalid", json);
            }
            if (model.startForegroundServiceTimeout) {
                statToXDCSError("start_foreground_service_timeout", json);
            }
            if (model.ffmpegDecodeError) {
                statToXDCSError("ffmpeg_decode_error", json);
            }
            XmLogger.log("apm", "playexceptionrecord", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the running player service as the Context and also records the Exo and soft-decoder
     * choices. If no service instance exists, only the fields the caller set are sent.
     */
    public static void postData(PlayExceptionModel model) {
        if (model == null) return;
        try {
            XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
            if (playerSrvice != null) {
                model.wifiSleepSetting = SystemUtil.isKeepNetConnectInSleepMode(playerSrvice);
                model.powerSaveMode = SystemUtil.isPowerSaveMode(playerSrvice);
                model.isForegroundService = ProcessStatus.isForegroundService(playerSrvice);
                model.processLevel = ProcessStatus.getProcessLevel(playerSrvice);
                model.useExoPlayer = XmMediaPlayerFactory.isUseExo(playerSrvice);
                //选用软解码
                Context context = playerSrvice;
                // Records whether the track decoder strategy currently picks software decoding for
                // this context.
                model.useFFmpegDecode = TrackDecoderStrategy.getInstance().useSoftDecoder(context);
            }
            String json = new Gson().toJson(model);
            Logger.i("PlayExceptionCollector", json);
            if (model.closeWifi) {
                statToXDCSError("wifi_sleep", json);
            }
            if (model.playResourceInvalid) {
                statToXDCSError("play_resource_invalid", json);
            }
            if (model.startForegroundServiceTimeout) {
                statToXDCSError("start_foreground_service_timeout", json);
            }
            if (model.ffmpegDecodeError) {
                statToXDCSError("ffmpeg_decode_error", json);
            }
            XmLogger.log("apm", "playexceptionrecord", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the router returns no IXdcsPost, the error is silently dropped; an exception from the
     * lookup or the post is only printed.
     */
    public static void statToXDCSError(String errorType, String errorInfo) {
        try {
            IXdcsPost iXdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
            if (iXdcsPost != null) {
                iXdcsPost.statErrorToXDCS(errorType, errorInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
