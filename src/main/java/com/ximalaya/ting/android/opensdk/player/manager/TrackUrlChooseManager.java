/*
 * Works out which address a track should play, such as a remote URL, a downloaded file, a radio
 * stream, an inserted-ad URL or a voice-timbre variant, and reports it through
 * IPlayUrlGetCallBack. The public getTrackUrl entry tries a cached prepare result first, then
 * special kinds (radio, live, chat), then a downloaded file, and then hands off to the TTS-timbre,
 * child-AI-timbre or general path. Those paths may call CommonRequestForMain.getTrackInfo, merge
 * the answer into the caller's Track and pick a URL by quality level. The singleton's
 * mChooseTrackQuality and the MMKV-stored timbre choices and switches are shared by every path.
 * The callback may fire synchronously or later from a request callback; error branches fall back
 * to a downloaded file when there is one.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

import android.os.RemoteException;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequestForMain;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.advertis.TrackAudioAdInfo;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.ChildAiTimbrePlayUrlInfo;
import com.ximalaya.ting.android.opensdk.model.track.PlayUrlInfo;
import com.ximalaya.ting.android.opensdk.model.track.PlayUrlModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.UnlockModeInfo;
import com.ximalaya.ting.android.opensdk.player.receive.NotificationLikeManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmCommonBusinessDispatcher;
import com.ximalaya.ting.android.opensdk.player.service.XmMediaPlayerFactory;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.player.soundEffect.SoundEffectPlayerManager;
import com.ximalaya.ting.android.opensdk.player.statistic.PlayErrorStatisticManager;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.PlayUrlUtil;
import com.ximalaya.ting.android.opensdk.util.SystemUtil;
import com.ximalaya.ting.android.opensdk.util.TrackUtil;
import com.ximalaya.ting.android.player.cdn.CdnUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.downloadurl.IDownloadUrlForPlayService;
import com.ximalaya.ting.android.statistic.audio.error.XmPlayErrorStatistic;
import com.ximalaya.ting.android.statistic.audio.performance.XmPlayPerformanceStatistic;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrackUrlChooseManager {
    private static final String TAG = "TrackUrlChooseManager";
    /**
     * MMKV key for the per-album timbre list, kept as one string of "albumId:type," entries; read
     * and rewritten only by the deprecated album-based pair of methods.
     */
    private final String KEY_ALBUM_TIMBRE_TYPE = "key_album_timbre_type";
    /**
     * MMKV key for the single global timbre used by the TTS path and by inserted-ad URL lookup.
     */
    private final String KEY_TIMBRE_TYPE = "key_timbre_type";
    /**
     * MMKV key for the child AI timbre; a non-empty value here is one of the conditions for
     * routing a whitelisted track to the child-AI path.
     */
    private final String KEY_CHILD_AI_TIMBRE_TYPE = "key_child_ai_timbre_type";
    /**
     * Chosen quality level; 100 means no fixed choice, so getRealTrackQuality derives the level
     * from the network instead. Any other value is used as the level directly and is also compared
     * against the first server-sorted URL entry.
     */
    private int mChooseTrackQuality = 100;

    /**
     * Private so the only instance is the one SingletonHolder creates on the first getInstance
     * call; the JVM's class initialisation makes that creation happen once.
     */
    private TrackUrlChooseManager() {
    }

    /**
     * 获取 TrackUrlChooseManager 实例
     *
     * @return 实例
     */
    public static TrackUrlChooseManager getInstance() {
        // Lazy holder idiom: SingletonHolder is not initialised until this line runs, so no
        // instance exists before the first request.
        return SingletonHolder.INSTANCE;
    }

    /**
     * Only stores the value. It is read on the next call to getRealTrackQuality, chooseHight or
     * getTrackUrlForTrackKind. A URL already reported is not redone; callers pass qualityChanged
     * to getTrackUrl to force a fresh info request.
     */
    public void setChooseTrackQuality(int trackQuality) {
        mChooseTrackQuality = trackQuality;
    }

    public int getChooseTrackQuality() {
        return mChooseTrackQuality;
    }

    /**
     * 根据 albumid 获取当前的音色类型
     */
    @Deprecated
    public String getTrackByTimbreType(long albumId) {
        // Looks up one album in the stored list. Example: stored "12:a,34:b," and albumId 34;
        // splitting on "," drops the trailing empty piece, giving "12:a" and "34:b", and the
        // second entry returns "b".
        String albumTimbreType = MMKVUtil.getInstance().getString(KEY_ALBUM_TIMBRE_TYPE);
        if (TextUtils.isEmpty(albumTimbreType)) {
            return "";
        }
        String[] albumTimbreTypeArray = albumTimbreType.split(",");
        // A stored value made only of commas, such as ",", splits to an empty array, so this guard
        // returns "" rather than looping over nothing.
        if (albumTimbreTypeArray.length <= 0) {
            return "";
        }
        for (String albumTimbreTypeTemp : albumTimbreTypeArray) {
            String[] albumTimbreTypeTempArray = albumTimbreTypeTemp.split(":");
            // Entries without exactly one colon are skipped. An id part that is not a number makes
            // Long.parseLong throw NumberFormatException out to the caller.
            if (albumTimbreTypeTempArray.length == 2) {
                if (Long.parseLong(albumTimbreTypeTempArray[0]) == albumId) {
                    return albumTimbreTypeTempArray[1];
                }
            }
        }
        return "";
    }

    /**
     * 获取当前的音色类型
     */
    public String getTrackByTimbreType() {
        // Returns "" when nothing was ever saved. In the TTS path "" then matches only URL entries
        // whose type is itself "".
        return MMKVUtil.getInstance().getString(KEY_TIMBRE_TYPE, "");
    }

    /**
     * 设置当前的音色
     *
     * @param timbreType 音色类型
     */
    public void setTrackByTimbreType(String timbreType) {
        // String.valueOf turns a null argument into the four-character text "null", which is
        // stored and later read back as a non-empty timbre.
        MMKVUtil.getInstance().saveString(KEY_TIMBRE_TYPE, String.valueOf(timbreType));
    }


    /**
     * 设置当前的音色
     *
     * @param albumId    专辑id
     * @param timbreType 音色类型
     */
    @Deprecated
    public void setTrackByTimbreType(long albumId, String timbreType) {
        // Either replaces the album's entry or appends a new one. Example: stored "12:a,34:b" and
        // set(34,"c") gives "12:a,34:c,". set(56,"d") on the same text gives "12:a,34:b,56:d,".
        String albumTimbreType = MMKVUtil.getInstance().getString(KEY_ALBUM_TIMBRE_TYPE);
        // New entry in the stored format, with its trailing comma included so later appends stay
        // separated.
        String realStr = String.valueOf(albumId) + ":" + timbreType + ",";
        if (TextUtils.isEmpty(albumTimbreType)) {
            MMKVUtil.getInstance().saveString(KEY_ALBUM_TIMBRE_TYPE, realStr);
            return;
        }
        String[] albumTimbreTypeArray = albumTimbreType.split(",");
        // Covers a stored value of only commas: it is replaced by the single new entry.
        if (albumTimbreTypeArray.length <= 0) {
            MMKVUtil.getInstance().saveString(KEY_ALBUM_TIMBRE_TYPE, realStr);
            return;
        }

        // Set once any entry's id equals albumId. The loop does not stop there, so duplicate
        // entries for the same album are all rewritten.
        boolean isInclude = false;
        StringBuilder albumTimbreTypeBuilder = new StringBuilder();
        for (int i = 0; i < albumTimbreTypeArray.length; i++) {
            String[] albumTimbreTypeTempArray = albumTimbreTypeArray[i].split(":");
            if (albumTimbreTypeTempArray.length == 2) {
                if (Long.parseLong(albumTimbreTypeTempArray[0]) == albumId) {
                    isInclude = true;
                    // Keeps the id text exactly as stored and swaps in only the new type.
                    albumTimbreTypeArray[i] = albumTimbreTypeTempArray[0] + ":" + timbreType;
                }
            } else {
                // Malformed entries are blanked. They are dropped only in the rebuild below; the
                // append branch copies the original text unchanged.
                albumTimbreTypeArray[i] = "";
            }
        }
        // When the album was found, the list is rebuilt from the non-blank entries, each followed
        // by a comma.
        if (isInclude) {
            for (String str : albumTimbreTypeArray) {
                if (!TextUtils.isEmpty(str)) {
                    albumTimbreTypeBuilder.append(str).append(",");
                }
            }
        } else {
            // When the album is new, the old text is kept as is, with a separator added if it
            // lacks a trailing comma, and the new entry is appended.
            albumTimbreTypeBuilder.append(albumTimbreType);
            if (!albumTimbreType.endsWith(",")) {
                albumTimbreTypeBuilder.append(",");
            }
            albumTimbreTypeBuilder.append(realStr);
        }
        MMKVUtil.getInstance().saveString(KEY_ALBUM_TIMBRE_TYPE, albumTimbreTypeBuilder.toString());
    }

    /**
     * 获取需要播放的声音的Url
     */
    public void getTrackUrl(Track track, IPlayUrlGetCallBack playUrlGetCallBack) {
        // Defaults: cache check on, not a prepared data source, not a preload, quality unchanged.
        getTrackUrl(track, playUrlGetCallBack, true, false, false);
    }

    /**
     * 获取需要播放的声音的Url
     *
     * @param track              声音实体类
     * @param playUrlGetCallBack 回调
     * @param isXdcsEnable       是否使用缓存
     */
    public void getTrackUrl(Track track, IPlayUrlGetCallBack playUrlGetCallBack, boolean isXdcsEnable, boolean isSetDataSourceOfPrepared, boolean isFromPreload) {
        // Same as the full form with qualityChanged false, so no info request is forced by a
        // quality switch.
        getTrackUrl(track, playUrlGetCallBack, isXdcsEnable, isSetDataSourceOfPrepared, isFromPreload, false);
    }

    /**
     * 获取需要播放的声音的Url
     *
     * @param track              声音实体类
     * @param playUrlGetCallBack 回调
     * @param isXdcsEnable       是否使用缓存
     */
    public void getTrackUrl(Track track, IPlayUrlGetCallBack playUrlGetCallBack, boolean isXdcsEnable, boolean isSetDataSourceOfPrepared
            , boolean isFromPreload, boolean qualityChanged) {
        // Entry point for resolving a play address; each exit below either calls the callback once
        // synchronously or hands the callback to a path that answers later.
        Logger.logToFile("getTrackUrl 1, isFromPreload=" + isFromPreload + ", useCache=" + isXdcsEnable);
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        // With no player service, or no callback, it returns without calling anything, so the
        // caller gets no answer at all.
        if (playerSrvice == null) {
            return;
        }
        if (playUrlGetCallBack == null) {
            return;
        }
        if (track == null) {
            // A null track is the only input rejected through the callback here, with code 404.
            playUrlGetCallBack.onError(404, "playUrlGetCallBack is null");
            return;
        }
        //检查缓存
        if (isXdcsEnable) {
            // Reuses a result prepared earlier by TrackInfoPrepareManager for this track, if any.
            TrackInfoPrepareManager.PrepareMode playPrepareMode = TrackInfoPrepareManager.getInstance(playerSrvice).getCachePlayPrepareMode(track);
            String trackUrl = null;
            // For whitelisted child albums, a cached entry whose type differs from the current
            // child AI timbre is dropped, so a timbre switch is not served from stale cache. With
            // no timbre saved the stored value is "", and any cached type other than "" is
            // dropped.
            if (track != null && track.getChildAlbumInWhiteList()) {
                if (playPrepareMode != null) {
                    String trackByChildAiTimbreType = getTrackByChildAiTimbreType();
                    if (trackByChildAiTimbreType != null && !trackByChildAiTimbreType.equals(playPrepareMode.type)) {
                        playPrepareMode = null;
                    }
                }
            }
            //中插广告开关打开时，不使用中插广告的缓存
            if (playPrepareMode != null && playPrepareMode.isMiddleAd && useMiddleAdUrl()) {
                playPrepareMode = null;
            }
            float gain = 0;
            PlayUrlModel playUrlModel = null;
            if (playPrepareMode != null) {
                trackUrl = playPrepareMode.url;
                gain = playPrepareMode.gain;
                playUrlModel = new PlayUrlModel(playPrepareMode.trackId, playPrepareMode.url, playPrepareMode.gain, playPrepareMode.type, playPrepareMode.decryptUrl);
            }
            if (!TextUtils.isEmpty(trackUrl)) {
                // The base-info refresh starts before the check below, so it runs even when the
                // cached URL is then rejected.
                updateTrackBaseInfo(track, isFromPreload);
                // A cached value is used only if it is an http(s) URL or a file that still exists.
                // Example: a cached local path whose file was deleted falls through to normal
                // resolution.
                if (trackUrl.startsWith("http") || new File(trackUrl).exists()) {
                    playUrlGetCallBack.onSuccess(playUrlModel);
                    return;
                }
            }
        }

        //电台直接取电台返回的信息
        if ("radio".equals(track.getKind()) || "schedule".equals(track.getKind())) {
            getRadioPlayUrl(track, playUrlGetCallBack);
            return;
        }
        if ("live_flv".equals(track.getKind()) || "ent_live_flv".equals(track.getKind())
                || "ugc_live_flv".equals(track.getKind())
                || "myclub_flv".equals(track.getKind())
                || "myclub_replay_track".equals(track.getKind())
                || "live_course".equals(track.getKind())
        ) {
            // Live kinds use getTrackUrlModel with the preload flag true, so a downloaded file is
            // considered first. The model is reported even when it is null.
            PlayUrlModel playUrlModel = getTrackUrlModel(track, true);
            String trackUrl = null;
            float gain = 0;
            if (playUrlModel != null) {
                trackUrl = playUrlModel.url;
                gain = playUrlModel.gain;
            }
            playUrlGetCallBack.onSuccess(playUrlModel);
            return;
        }
        if (track.isKindOfChatXmly()) {
            // Chat kind plays its 64 URL directly with zero gain and no type or decrypt URL.
            playUrlGetCallBack.onSuccess(new PlayUrlModel(track.getDataId(), track.getPlayUrl64(), 0.0f, null, null));
            return;
        }
        // Looked up with isPreload false, so the audition and canPlayTrack filters are skipped.
        // The path is passed down as the fallback the error branches answer with.
        String downloadedSaveFilePath = getDownloadUrl(track, false);
        // When the switch is on (off by default) and this is a real play, an existing downloaded
        // file for a track with a positive id plays at once; the base info is still refreshed in
        // the background.
        if (!isFromPreload && directPlayWhenHasDownloadUrl()) {
            Logger.d(TAG, "directPlayWhenHasDownloadUrl,downloadFilePath=" + downloadedSaveFilePath);
            if (!TextUtils.isEmpty(downloadedSaveFilePath) && track != null && track.getDataId() > 0 && new File(downloadedSaveFilePath).exists()) {
                updateTrackBaseInfo(track, isFromPreload, true);
                playUrlGetCallBack.onSuccess(downloadedSaveFilePath);
                return;
            }
        }
        // Order matters: a track that is both TTS and in a child-AI whitelist goes to the TTS
        // timbre path.
        if (isTrackHasTimbres(track)) {
            antiLeechTrackUpdateUrlForTts(track, playUrlGetCallBack, downloadedSaveFilePath, isFromPreload, isXdcsEnable, isSetDataSourceOfPrepared, qualityChanged);
        } else if (isTrackHasChildAiTimbres(track)) {
            getUrlForChildAiTimbres(track, playUrlGetCallBack, downloadedSaveFilePath, isFromPreload, isXdcsEnable, isSetDataSourceOfPrepared, qualityChanged);
        } else {
            doRestGetTrackUrl(track, playUrlGetCallBack, isXdcsEnable, isSetDataSourceOfPrepared, isFromPreload, qualityChanged, downloadedSaveFilePath);
        }
    }

    /**
     * True only for a whitelisted child album with a non-empty saved child AI timbre.
     */
    public boolean isTrackHasChildAiTimbres(Track track) {
        // 当前支持的专辑id
        return track != null && track.getChildAlbumInWhiteList() && !TextUtils.isEmpty(getTrackByChildAiTimbreType());
    }

    /**
     * 获取当前的音色类型
     */
    public String getTrackByChildAiTimbreType() {
        // Returns "" when unset, which makes isTrackHasChildAiTimbres false.
        return MMKVUtil.getInstance().getString(KEY_CHILD_AI_TIMBRE_TYPE, "");
    }

    /**
     * 设置当前的音色
     *
     * @param timbreType 音色类型
     */
    public void setTrackByChildAiTimbreType(String timbreType) {
        // A null argument is stored as the text "null" by String.valueOf.
        MMKVUtil.getInstance().saveString(KEY_CHILD_AI_TIMBRE_TYPE, String.valueOf(timbreType));
    }


    public boolean isTrackHasTimbres(Track track) {
        // TTS tracks and tracks with play source 35 take the timbre path.
        return track != null && (track.isTts() || track.getPlaySource() == 35);
    }

    /**
     * General resolution: weike tracks first, then the block-play switch, then either a forced
     * info request or a local choice that may still request info.
     */
    private void doRestGetTrackUrl(Track track, IPlayUrlGetCallBack playUrlGetCallBack, boolean isXdcsEnable
            , boolean isSetDataSourceOfPrepared, boolean isFromPreload, boolean qualityChanged, String downloadFilePathOfCurQuality) {
        if (track != null && track.isWeikeTrack) {
            updateUrlForWeike(track, playUrlGetCallBack, downloadFilePathOfCurQuality);
            return;
        }
        // When this MMKV switch is on and the track has not been updated yet, base info is fetched
        // before any URL is chosen, through getTrackInfo.
        boolean blockPlay = MMKVUtil.getInstance().getBoolean("key_base_info_block_play");
        Logger.logToFile("getTrackUrl : blockPlay=" + blockPlay
                + "    updateStatus=" + track.isUpdateStatus()
                + "  isFromPreload=" + isFromPreload
                + "," + TrackUtil.trackToStr(track));
        if (blockPlay && !track.isUpdateStatusNoCheck()) {
            getTrackInfo(track, downloadFilePathOfCurQuality, playUrlGetCallBack, isFromPreload);
            return;
        }
        // needRequestAnitLeech true always leads to a network request before a URL is reported.
        if (needRequestAnitLeech(track)) {
            Logger.logToFile("getTrackUrl 2 = isFromPreload=" + isFromPreload);
            antiLeechTrackUpdateUrlNew(track, playUrlGetCallBack, downloadFilePathOfCurQuality, isSetDataSourceOfPrepared, isFromPreload);
        } else {
            Logger.logToFile("getTrackUrl 3 = isFromPreload=" + isFromPreload);
            int qualityLevel = getRealTrackQuality(track);
            // A request is forced when the quality changed, or when the resolved level is 3 and
            // the track carries no PlayUrlInfo entries.
            boolean needRequestBaseInfo = qualityChanged || ((qualityLevel == 3) && (track.getPlayUrlInfoList() == null || track.getPlayUrlInfoList().size() <= 0));
            float gain = 0;
            String trackUrl = null;
            PlayUrlModel curPlayUrlModel = null;
            // An inserted-ad URL for the current timbre wins over the normal choice. An ad model
            // with an empty URL is discarded; otherwise its duration (if positive) and type are
            // copied onto the track.
            if (track != null && track.getMiddleInsertAdInfo() != null && useMiddleAdUrl()) {
                curPlayUrlModel = track.getMiddleInsertAdInfo().getCurAdPlayUrlModel(track, getInstance().getTrackByTimbreType());
                if (curPlayUrlModel != null && TextUtils.isEmpty(curPlayUrlModel.url)) {
                    curPlayUrlModel = null;
                }
                if (curPlayUrlModel != null) {
                    if (curPlayUrlModel.duration > 0) {
                        track.setDuration(curPlayUrlModel.duration);
                    }
                    track.setCurTtsTrackTimbreType(curPlayUrlModel.type);
                    trackUrl = curPlayUrlModel.url;
                    gain = curPlayUrlModel.gain;
                }
            }
            if (curPlayUrlModel == null) {
                // Without an ad URL, the normal quality-based choice is made, with downloaded
                // files allowed.
                curPlayUrlModel = getTrackUrlForTrackKind(track, true);
                if (curPlayUrlModel != null) {
                    trackUrl = curPlayUrlModel.url;
                    gain = curPlayUrlModel.gain;
                }
            }
            // Reports at once only when no request is forced, a URL exists, HQ info is known or
            // the level is not 2, the VIP sound-effect rule passes, and unlocking has not expired.
            // Because && binds tighter than ||, a type-4 video track is reported on its own terms.
            // Example: level 0 on mobile data with a URL and no VIP effect chosen answers with no
            // request.
            if (!needRequestBaseInfo
                    && !PlayUrlUtil.isTextEmpty(trackUrl)
                    && (!PlayUrlUtil.isTextEmpty(track.getPlayPathHq())
                    || isTrackHasHqUrl(track)
                    || (track.isUpdateStatus() && (track.getPlayHqSize() <= 0 || !track.isAuthorized()))//有获取过 && ((没有hqsize || 鉴权失败))
                    || qualityLevel != 2)
                    && (SoundEffectPlayerManager.getInstance().isVipUser() || !SoundEffectPlayerManager.getInstance().isCurrentVipSoundEffect() || track.isSoundEffectValid())
                    && !UnlockModeInfo.isExpiredFromAuthorized(track)
                    || track.getType() == 4 && track.isVideo()) {
                Logger.logToFile("getTrackUrl 5 = isFromPreload=" + isFromPreload);
                updateTrackBaseInfo(track, isFromPreload);
                playUrlGetCallBack.onSuccess(curPlayUrlModel);
                return;
            }
            // Otherwise base info is requested; the URL chosen so far is kept in finalTrackUrl, an
            // effectively final copy the anonymous callback can read for error statistics.
            XmPlayPerformanceStatistic.getInstanse().startBaseInfoRequest(track.getDataId());
            String finalTrackUrl = trackUrl;
            CommonRequestForMain.getTrackInfo(track, new IDataCallBack<Track>() {
                @Override
                public void onSuccess(Track baseTrack) {
                    Logger.logToFile("getTrackUrl 4-1 = " + baseTrack);
                    XmPlayPerformanceStatistic.getInstanse().endBaseInfoRequest(track.getDataId());
                    // Like state is compared before updateBaseInfoByTrack overwrites the track;
                    // otherwise a change could not be detected. Listeners are told after the
                    // merge.
                    boolean likeChanged = NotificationLikeManager.INSTANCE.checkLikeStateChange(track, baseTrack);
                    track.updateBaseInfoByTrack(baseTrack);
                    if (likeChanged) {
                        NotificationLikeManager.INSTANCE.onTrackLikeStateChange();
                    }
                    if (baseTrack != null) {
                        mChooseTrackQuality = checkAndSendHightPlusAuthorized(mChooseTrackQuality, track);
                        String trackUrl = null;
                        PlayUrlModel curPlayUrlModel = null;
                        // After the merge, the same ad-then-quality choice is repeated on the
                        // updated track.
                        if (track != null && track.getMiddleInsertAdInfo() != null && useMiddleAdUrl()) {
                            TrackAudioAdInfo trackAudioAdInfo = track.getMiddleInsertAdInfo();
                            String timbre = TrackUrlChooseManager.getInstance().getTrackByTimbreType();
                            curPlayUrlModel = trackAudioAdInfo.getCurAdPlayUrlModel(track, timbre);
                            if (curPlayUrlModel != null && TextUtils.isEmpty(curPlayUrlModel.url)) {
                                curPlayUrlModel = null;
                            }
                            if (curPlayUrlModel != null) {
                                if (curPlayUrlModel.duration > 0) {
                                    track.setDuration(curPlayUrlModel.duration);
                                }
                                track.setCurTtsTrackTimbreType(curPlayUrlModel.type);
                                trackUrl = curPlayUrlModel.url;
                                float gain = curPlayUrlModel.gain;
                            }
                        }
                        if (curPlayUrlModel == null) {
                            curPlayUrlModel = getTrackUrlForTrackKind(track, true);
                            if (curPlayUrlModel != null) {
                                trackUrl = curPlayUrlModel.url;
                                float gain = curPlayUrlModel.gain;
                            }
                        }
                        // With this switch on, an unpaid pay track with no URL gets error 726
                        // instead of a success carrying an empty model.
                        if (MmkvCommonUtil.getInstance(XmPlayerService.getPlayerSrvice()).getBoolean("item_no_authorized_to_call_error") && TextUtils.isEmpty(trackUrl)
                                && track.isPayTrack() && !track.isAuthorized()) {
                            playUrlGetCallBack.onError(726, "未购买此声音");
                        } else {
                            playUrlGetCallBack.onSuccess(curPlayUrlModel);
                        }
                    } else {
                        playUrlGetCallBack.onError(404, "getTrackInfo return null");
                    }
                    // Base-info statistics are sent only for real plays, not preloads.
                    if (!isFromPreload) {
                        SendPlayStaticManager.getInstance().onBaseInfoRequestSuccess(track);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    Logger.logToFile("getTrackUrl 6 = " + code + "   " + message + "   " + track);
                    XmPlayPerformanceStatistic.getInstanse().endBaseInfoRequest(track.getDataId());
                    // On a failed request, a downloaded file plays with zero gain; the error
                    // reaches the caller only when there is no file.
                    if (TextUtils.isEmpty(downloadFilePathOfCurQuality)) {
                        PlayErrorStatisticManager.getSingleInstance().onPlayServerResponseError(code, message);
                        playUrlGetCallBack.onError(code, message);
                    } else {
                        playUrlGetCallBack.onSuccess(downloadFilePathOfCurQuality, 0.0f);
                    }

                    if (!isFromPreload) {
                        SendPlayStaticManager.getInstance().onBaseInfoRequestError(track.getDataId(), code, message);
                        //统计错误音
                        if (code != BaseCall.ERROR_CODE_DEFALUT) {
                            if (code >= 400 && code < 600) {
                                //http 错误码
                                XmPlayErrorStatistic.getInstance().postErrorRecord(
                                        code, "", 0, 1,
                                        0, 0.0f, XmPlayListControl.getPlayType(track), finalTrackUrl);
                            } else {
                                //网络错误码
                                XmPlayErrorStatistic.getInstance().postErrorRecord(
                                        0, "", code, 1,
                                        0, 0.0f, XmPlayListControl.getPlayType(track), finalTrackUrl);
                            }
                        } else {
                            XmPlayErrorStatistic.getInstance().onBaseInfoErrorLast(track.getDataId(), XmPlayListControl.getPlayType(track), finalTrackUrl);
                        }
                    }
                }
            });
        }
    }

    public static boolean useMiddleAdUrl() {
        // Inserted-ad URLs are used unless this MMKV switch is turned off; the default is true.
        return MMKVUtil.getInstance().getBoolean("item_use_middle_ad_url", true);
    }

    public static boolean directPlayWhenHasDownloadUrl() {
        // Direct play of downloaded files is off unless this MMKV switch is set.
        return MMKVUtil.getInstance().getBoolean("item_direct_play_when_downloaded", false);
    }

    private void updateUrlForWeike(Track track, IPlayUrlGetCallBack playUrlGetCallBack, String downloadFilePathOfCurQuality) {
        // Only weike tracks are handled; any other track returns without calling the callback.
        if (track == null || !track.isWeikeTrack) {
            return;
        }
        // The request gets an empty parameter map along with the track. On success, an authorized
        // track with a downloaded file plays the file; otherwise the remote model is read from the
        // track without local files.
        CommonRequestForMain.updateTrackForPlay(new HashMap<>(), new IDataCallBack<Track>() {
            @Override
            public void onSuccess(Track resultTrack) {
                if (track.isAuthorized() && !TextUtils.isEmpty(downloadFilePathOfCurQuality)) {
                    playUrlGetCallBack.onSuccess(downloadFilePathOfCurQuality, 0.0f);
                } else {
                    PlayUrlModel curPlayUrlModel = getTrackUrlModel(track, false);
                    float gain = 0;
                    String trackUrl = null;
                    if (curPlayUrlModel != null) {
                        trackUrl = curPlayUrlModel.url;
                        gain = curPlayUrlModel.gain;
                    }
                    playUrlGetCallBack.onSuccess(curPlayUrlModel);
                }
            }

            @Override
            public void onError(int code, String message) {
                // 726 goes straight to the caller even when a downloaded file exists. Other codes
                // fall back to the file.
                if (code == 726) {
                    playUrlGetCallBack.onError(code, message);
                } else {
                    if (code == 130) {
                        if (track != null) {
                            // Code 130 clears the anti-leech flag, so needRequestAnitLeech no
                            // longer returns true on that flag alone.
                            track.setAntiLeech(false);
                        }
                    }
                    if (TextUtils.isEmpty(downloadFilePathOfCurQuality)) {
                        playUrlGetCallBack.onError(code, message);
                    } else {
                        playUrlGetCallBack.onSuccess(downloadFilePathOfCurQuality, 0.0f);
                    }
                }
            }
        }, track);
    }

    /**
     * Block-play path: fetches base info first, then chooses an ad URL, a child AI timbre URL or a
     * quality-based URL, in that order.
     */
    private void getTrackInfo(Track track, String downloadFilePath, IPlayUrlGetCallBack playUrlGetCallBack, boolean isFromPreload) {
        if (track == null) {
            return;
        }
        // Tells the caller that an asynchronous request has begun before the answer arrives.
        playUrlGetCallBack.onStartGet();
        XmPlayPerformanceStatistic.getInstanse().startBaseInfoRequest(track.getDataId());
        // Start time for the request cost written to the log on success.
        long currTimeStamp = System.currentTimeMillis();
        CommonRequestForMain.getTrackInfo(track, new IDataCallBack<Track>() {
            @Override
            public void onSuccess(Track baseTrack) {
                Logger.logToFile("TrackUrlChooseManager.getTrackInfo getTrackInfo cost time=" + (System.currentTimeMillis() - currTimeStamp) + "ms," + TrackUtil.trackToStr(track));
                if (!isFromPreload) {
                    SendPlayStaticManager.getInstance().onBaseInfoRequestSuccess(baseTrack);
                }
                if (baseTrack != null) {
                    XmPlayPerformanceStatistic.getInstanse().endBaseInfoRequest(baseTrack.getDataId());
                    // The track's direct play URL is dropped before the fresh info is merged in.
                    track.clearDirectPlayUrl();
                    boolean likeChanged = NotificationLikeManager.INSTANCE.checkLikeStateChange(track, baseTrack);
                    track.updateBaseInfoByTrack(baseTrack);
                    if (likeChanged) {
                        NotificationLikeManager.INSTANCE.onTrackLikeStateChange();
                    }
                    // The first choice after the merge is an inserted-ad URL for the current
                    // timbre; an ad model with an empty URL falls through.
                    if (track != null && track.getMiddleInsertAdInfo() != null && useMiddleAdUrl()) {
                        TrackAudioAdInfo trackAudioAdInfo = track.getMiddleInsertAdInfo();
                        String timbre = TrackUrlChooseManager.getInstance().getTrackByTimbreType();
                        PlayUrlModel curPlayUrlModel = trackAudioAdInfo.getCurAdPlayUrlModel(track, timbre);
                        if (curPlayUrlModel != null && !TextUtils.isEmpty(curPlayUrlModel.url)) {
                            if (curPlayUrlModel.duration > 0) {
                                track.setDuration(curPlayUrlModel.duration);
                            }
                            track.setCurTtsTrackTimbreType(curPlayUrlModel.type);
                            playUrlGetCallBack.onSuccess(curPlayUrlModel);
                            return;
                        }
                    }


                    // The second choice is a child AI timbre URL, when the track qualifies and the
                    // returned list has the saved type.
                    if (isTrackHasChildAiTimbres(track)) {
                        String trackByChildAiTimbreType = getTrackByChildAiTimbreType();
                        PlayUrlModel aiTimbreUrl = getTrackUrlForChildAiTimbre(track, trackByChildAiTimbreType);
                        if (aiTimbreUrl != null && !TextUtils.isEmpty(aiTimbreUrl.url)) {
                            Logger.logToFile("TrackUrlChooseManager getUrlForChildAiTimbres in getTrackInfo " + aiTimbreUrl.url);
                            playUrlGetCallBack.onSuccess(aiTimbreUrl);
                            return;
                        }
                    }

                    mChooseTrackQuality = checkAndSendHightPlusAuthorized(mChooseTrackQuality, baseTrack);
                    // Quality-based choice with local files excluded, because a downloaded file is
                    // handled below only for authorized tracks.
                    PlayUrlModel curPlayUrlModel = getTrackUrlForTrackKind(track, false);
                    float gain = 0;
                    String trackUrl = null;
                    if (curPlayUrlModel != null) {
                        trackUrl = curPlayUrlModel.url;
                        gain = curPlayUrlModel.gain;
                    }
                    Logger.logToFile("getTrackUrl 2 = " + trackUrl + ", isFromPreload=" + isFromPreload + "    " + track);
                    if (MmkvCommonUtil.getInstance(XmPlayerService.getPlayerSrvice()).getBoolean("item_no_authorized_to_call_error") && TextUtils.isEmpty(trackUrl)) {
                        if (track.isPayTrack() && !track.isAuthorized()) {
                            playUrlGetCallBack.onError(726, "未购买此声音");
                            return;
                        }
                    }
                    // An authorized track with a downloaded file plays the file in place of the
                    // remote URL.
                    if (track.isAuthorized() && !TextUtils.isEmpty(downloadFilePath)) {
                        playUrlGetCallBack.onSuccess(downloadFilePath, 0.0f);
                    } else {
                        playUrlGetCallBack.onSuccess(curPlayUrlModel);
                    }
                } else {
                    playUrlGetCallBack.onError(404, "getTrackInfo return null");
                }
            }

            @Override
            public void onError(int code, String message) {
                XmPlayPerformanceStatistic.getInstanse().endBaseInfoRequest(track.getDataId());
                if (!isFromPreload) {
                    SendPlayStaticManager.getInstance().onBaseInfoRequestError(track.getDataId(), code, message);
                }
                Logger.logToFile("getTrackUrl 4-2 = " + code + "   " + message);
                // Without a downloaded file, it falls back to the URL the track already held; the
                // error reaches the caller only when that is empty too.
                if (TextUtils.isEmpty(downloadFilePath)) {
                    PlayErrorStatisticManager.getSingleInstance().onPlayServerResponseError(code, message);
                    PlayUrlModel curPlayUrlModel = getTrackUrlModel(track, false);
                    float gain = 0;
                    String trackUrl = null;
                    if (curPlayUrlModel != null) {
                        trackUrl = curPlayUrlModel.url;
                        gain = curPlayUrlModel.gain;
                    }
                    if (!TextUtils.isEmpty(trackUrl)) {
                        playUrlGetCallBack.onSuccess(curPlayUrlModel);
                    } else {
                        playUrlGetCallBack.onError(code, message);
                    }
                } else {
                    playUrlGetCallBack.onSuccess(downloadFilePath, 0.0f);
                }
                // Sent on every failure, including preloads.
                CdnUtil.statToXDCSError("get_url_fail", "code:" + code + " message:" + message + "  " + track);
                if (!isFromPreload) {
                    // 2 when an anti-leech request would be needed and 1 otherwise; for the
                    // default code it selects the pay-info or base-info last-error record.
                    int playErrorType = needRequestAnitLeech(track) ? 2 : 1;
                    //统计错误音
                    if (code != BaseCall.ERROR_CODE_DEFALUT) {
                        if (code >= 400 && code < 600) {
                            //http 错误码
                            XmPlayErrorStatistic.getInstance().postErrorRecord(
                                    code, "", 0, playErrorType, 0, 0.0f,
                                    XmPlayListControl.getPlayType(track), getTrackUrl(track, true));
                        } else {
                            //网络错误码
                            XmPlayErrorStatistic.getInstance().postErrorRecord(
                                    0, "", code, playErrorType, 0, 0.0f,
                                    XmPlayListControl.getPlayType(track), getTrackUrl(track, true));
                        }
                    } else {
                        if (playErrorType == 2) {
                            XmPlayErrorStatistic.getInstance().onPayInfoErrorLast(track.getDataId(), XmPlayListControl.getPlayType(track), getTrackUrl(track, true));
                        } else {
                            XmPlayErrorStatistic.getInstance().onBaseInfoErrorLast(track.getDataId(), XmPlayListControl.getPlayType(track), getTrackUrl(track, true));
                        }
                    }
                }
            }
        });
    }

    /**
     * Picks a live stream synchronously. On mobile data the 24 rate is preferred, otherwise the 64
     * rate, and with ExoPlayer the TS variants are tried before AAC. Example: on Wi-Fi with Exo,
     * an empty 64 TS URL and a 24 TS URL "u" gives "u".
     */
    private void getRadioPlayUrl(Track track, IPlayUrlGetCallBack playUrlGetCallBack) {
        XmPlayerService playerService = XmPlayerService.getPlayerSrvice();
        if (playerService == null) {
            // With no player service the callback is never called.
            return;
        }
        String trackUrl = null;
        boolean useExoPlayer = XmMediaPlayerFactory.isUseExo(playerService);
        if (NetworkType.isConnectMOBILE(XmPlayerService.getPlayerSrvice())) {
            if (useExoPlayer) {
                trackUrl = track.getRadioRate24TsUrl();
                if (TextUtils.isEmpty(trackUrl)) {
                    trackUrl = track.getRadioRate64TsUrl();
                }
            }
            if (TextUtils.isEmpty(trackUrl)) {
                trackUrl = track.getRadioRate24AacUrl();
            }
            if (TextUtils.isEmpty(trackUrl)) {
                trackUrl = track.getRadioRate64AacUrl();
            }
        } else {
            if (useExoPlayer) {
                trackUrl = track.getRadioRate64TsUrl();
                if (TextUtils.isEmpty(trackUrl)) {
                    trackUrl = track.getRadioRate24TsUrl();
                }
            }
            if (TextUtils.isEmpty(trackUrl)) {
                trackUrl = track.getRadioRate64AacUrl();
            }
            if (TextUtils.isEmpty(trackUrl)) {
                trackUrl = track.getRadioRate24AacUrl();
            }
        }
        if (TextUtils.isEmpty(trackUrl)) {
            // When all four stream URLs are empty, the general track URL is tried, with downloaded
            // files allowed.
            trackUrl = getTrackUrl(track, true);
        }
        playUrlGetCallBack.onSuccess(trackUrl, 0.0f);
    }

    /**
     * 更新
     *
     * @param currPlayModel 播放数据对象
     * @param isFromPreload 是否是预加载
     */
    private void updateTrackBaseInfo(PlayableModel currPlayModel, boolean isFromPreload) {
        // Same refresh as the three-argument form, with realTimeCheck false.
        updateTrackBaseInfo(currPlayModel, isFromPreload, false);
    }

    /**
     * 更新
     *
     * @param currPlayModel 播放数据对象
     * @param isFromPreload 是否是预加载
     */
    private void updateTrackBaseInfo(final PlayableModel currPlayModel, boolean isFromPreload, boolean realTimeCheck) {
        // Preloads never trigger a refresh here.
        if (isFromPreload) {
            return;
        }

        long currTimeStamp = System.currentTimeMillis();
        if (currPlayModel instanceof Track &&
                "track".equals(currPlayModel.getKind())) {
            Track currentTrack = (Track) currPlayModel;
            // Fire-and-forget: only ordinary "track" kinds not yet updated are fetched. The result
            // is merged into the same object after its URL has already been reported.
            if (!currentTrack.isUpdateStatus()) {
                CommonRequestForMain.getTrackInfo(currentTrack, new IDataCallBack<Track>() {
                    @Override
                    public void onSuccess(Track track) {
                        // Like state is compared before the merge for the same reason as in the
                        // general path.
                        boolean likeChanged = NotificationLikeManager.INSTANCE.checkLikeStateChange((Track) currPlayModel, track);
                        ((Track) currPlayModel).updateBaseInfoByTrack(track);
                        if (likeChanged) {
                            NotificationLikeManager.INSTANCE.onTrackLikeStateChange();
                        }
                        SendPlayStaticManager.getInstance().onBaseInfoRequestSuccess(track);
                    }

                    @Override
                    public void onError(int code, String message) {
                        SendPlayStaticManager.getInstance().onBaseInfoRequestError(currPlayModel.getDataId(), code, message);
                    }
                });
            }
        }
    }

    private boolean needRequestAnitLeech(Track track) {
        // Null gives false, so no request is made for a missing track.
        if (track == null) {
            return false;
        }
        Logger.log("getTrackUrl : needRequestAnitLeech "
                + track.isAntiLeech()
                + "  " + track.getPlayHqSize()
                + "   " + track.isAuthorized()
                + "   -" + track.getPlayPathHq()
                + "-   " + getRealTrackQuality(track)
                + "   " + chooseHight(track));
        // True when the track is flagged anti-leech, or when it has a known HQ size, is authorized
        // and has no HQ path, and either the level is 2 or chooseHight holds. Example: HQ size
        // 5000, authorized, empty HQ path, auto quality on Wi-Fi and HQ not VIP-only gives true.
        return track.isAntiLeech() || (track.getPlayHqSize() > 0 && track.isAuthorized()
                && TextUtils.isEmpty(track.getPlayPathHq()) && (getRealTrackQuality(track) == 2 || chooseHight(track)));
    }

    /**
     * Resolves the effective level: a null track gives 1, and a fixed choice is returned as
     * stored. In auto mode Wi-Fi gives 2 and other networks give 0.
     */
    public int getRealTrackQuality(Track track) {
        if (track == null) {
            return 1;
        }
        if (mChooseTrackQuality == 100) {
            if (NetworkType.isConnectToWifi(XmPlayerService.getPlayerSrvice())) {
                // On Wi-Fi, level 1 instead of 2 only when the user is not VIP, the track has no
                // HQ source, it is an unauthorized XiMi UHQ track, and its info is already
                // updated.
                if (!isVipUser() && !isWhiteTrack(track) && isNoAuthXiMiTrack(track) && track.isUpdateStatus()) {
                    return 1;
                }
                return 2;
            }
            return 0;
        }
        mChooseTrackQuality = checkAndSendHightPlusAuthorized(mChooseTrackQuality, track);
        return mChooseTrackQuality;
    }

    /**
     * 判断是否是无鉴权的xmi高品质
     */
    private boolean isNoAuthXiMiTrack(Track track) {
        // Null gives false, so a missing track is never treated as an unauthorized XiMi UHQ track.
        if (track == null) {
            return false;
        }
        //无鉴权的xmi高品质
        return track.isXimiUhqTrack() && !track.isXimiUhqAuthorized();
    }

    private boolean isWhiteTrack(Track track) {
        if (track == null) {
            return false;
        }
        // Any HQ source counts: an HQ path, an authorized HQ size, or a level-2 entry with a URL.
        return !TextUtils.isEmpty(track.getPlayPathHq())
                || (track.getPlayHqSize() > 0 && track.isAuthorized())
                || isTrackHasHqUrl(track);
    }

    /**
     * track中有无高清地址
     */
    private boolean isTrackHasHqUrl(Track track) {
        // Exceptions while walking the list are logged and treated as no HQ URL.
        try {
            if (track.getPlayUrlInfoList() != null && track.getPlayUrlInfoList().size() > 0) {
                for (PlayUrlInfo playUrlInfo : track.getPlayUrlInfoList()) {
                    if (playUrlInfo == null) {
                        continue;
                    }
                    if (playUrlInfo.getQualityLevel() == 2
                            && !PlayUrlUtil.isTextEmpty(playUrlInfo.getUrl())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        return false;
    }

    /**
     * False when there is no service, no dispatcher, or the remote call throws RemoteException.
     */
    private boolean isVipUser() {
        XmPlayerService service = XmPlayerService.getPlayerSrvice();
        if (service != null) {
            try {
                IXmCommonBusinessDispatcher mIXmCommonBusinessDispatcher = service.getIXmCommonBusinessDispatcher();
                if (mIXmCommonBusinessDispatcher != null) {
                    return mIXmCommonBusinessDispatcher.userIsVip();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 按当前的儿童AI音色获取播放地址，本地没有时请求声音信息后再取
     */
    private boolean getUrlForChildAiTimbres(final Track inTrack, IPlayUrlGetCallBack playUrlGetCallBack, String downloadFilePath, boolean isFromPreload, boolean isXdcsEnable, boolean isSetDataSourceOfPrepared, boolean qualityChanged) {
        Logger.logToFile("TrackUrlChooseManager getUrlForChildAiTimbres 1, " + (inTrack == null));
        if (inTrack == null) {
            return false;
        }
        // Called before the local lookup, so onStartGet is sent even when the answer comes back
        // synchronously.
        playUrlGetCallBack.onStartGet();
        // Read once here and captured by the callback, so a timbre change made during the request
        // is not seen.
        String trackTimbreType = getTrackByChildAiTimbreType();
        PlayUrlModel playUrlModel = getTrackUrlForChildAiTimbre(inTrack, trackTimbreType);
        if (playUrlModel != null && !TextUtils.isEmpty(playUrlModel.url)) {
            Logger.logToFile("TrackUrlChooseManager getUrlForChildAiTimbres 2 " + playUrlModel.url);
            playUrlGetCallBack.onSuccess(playUrlModel);
            return true;
        }

        XmPlayPerformanceStatistic.getInstanse().startBaseInfoRequest(inTrack.getDataId());
        CommonRequestForMain.getTrackInfo(inTrack, new IDataCallBack<Track>() {
            @Override
            public void onSuccess(Track track) {
                if (track == null) {
                    playUrlGetCallBack.onError(404, "getTrackInfo for getUrlForChildAiTimbres return null");
                    return;
                }
                XmPlayPerformanceStatistic.getInstanse().endBaseInfoRequest(track.getDataId());
                inTrack.clearDirectPlayUrl();
                boolean likeChanged = NotificationLikeManager.INSTANCE.checkLikeStateChange(inTrack, track);
                inTrack.updateBaseInfoByTrack(track);
                if (likeChanged) {
                    NotificationLikeManager.INSTANCE.onTrackLikeStateChange();
                }
                // Searches the returned track rather than inTrack; both hold the merged list after
                // updateBaseInfoByTrack.
                PlayUrlModel playUrlModel = getTrackUrlForChildAiTimbre(track, trackTimbreType);
                boolean needRequestBaseInfo = (playUrlModel == null || TextUtils.isEmpty(playUrlModel.url));
                Logger.logToFile("TrackUrlChooseManager getUrlForChildAiTimbres 3 " + needRequestBaseInfo);
                // With no timbre match, the general quality choice applies, with the same 726 rule
                // and downloaded-file preference for authorized tracks.
                if (needRequestBaseInfo) {
                    PlayUrlModel curPlayUrlModel = getTrackUrlForTrackKind(track, false);
                    float gain = 0;
                    String trackUrl = null;
                    if (curPlayUrlModel != null) {
                        trackUrl = curPlayUrlModel.url;
                        gain = curPlayUrlModel.gain;
                    }
                    if (MmkvCommonUtil.getInstance(XmPlayerService.getPlayerSrvice()).getBoolean("item_no_authorized_to_call_error") && TextUtils.isEmpty(trackUrl)) {
                        if (track.isPayTrack() && !track.isAuthorized()) {
                            playUrlGetCallBack.onError(726, "未购买此声音");
                            return;
                        }
                    }
                    if (track.isAuthorized() && !TextUtils.isEmpty(downloadFilePath)) {
                        playUrlGetCallBack.onSuccess(downloadFilePath, 0.0f);
                    } else {
                        playUrlGetCallBack.onSuccess(curPlayUrlModel);
                    }
                } else {
                    playUrlGetCallBack.onSuccess(playUrlModel);
                }
            }

            @Override
            public void onError(int code, String message) {
                Logger.logToFile("TrackUrlChooseManager getUrlForChildAiTimbres onError code=" + code + ",message=" + message);
                XmPlayPerformanceStatistic.getInstanse().endBaseInfoRequest(inTrack.getDataId());
                if (TextUtils.isEmpty(downloadFilePath)) {
                    playUrlGetCallBack.onError(code, message);
                } else {
                    playUrlGetCallBack.onSuccess(downloadFilePath, 0.0f);
                }
                // Failure statistic is posted even for preloads; the detailed error records below
                // are for real plays only.
                CdnUtil.statToXDCSError("get_child_ai_url_fail", "code:" + code + " message:" + message);

                if (!isFromPreload) {
                    //统计错误音
                    if (code != BaseCall.ERROR_CODE_DEFALUT) {
                        if (code >= 400 && code < 600) {
                            //http 错误码
                            XmPlayErrorStatistic.getInstance().postErrorRecord(
                                    code, "", 0, 2, 0, 0.0f,
                                    XmPlayListControl.getPlayType(inTrack), getTrackUrl(inTrack, true));
                        } else {
                            //网络错误码
                            XmPlayErrorStatistic.getInstance().postErrorRecord(
                                    0, "", code, 2, 0, 0.0f,
                                    XmPlayListControl.getPlayType(inTrack), getTrackUrl(inTrack, true));
                        }
                    } else if (inTrack != null) {
                        XmPlayErrorStatistic.getInstance().onPayInfoErrorLast(inTrack.getDataId(), XmPlayListControl.getPlayType(inTrack), getTrackUrl(inTrack, true));
                    }
                }
            }
        });
        return true;
    }

    /**
     * TTS timbre path. It tries the inserted-ad URL first, then the track's existing URL list
     * matched by the saved timbre, and only then requests base info.
     */
    private void antiLeechTrackUpdateUrlForTts(final Track inTrack, IPlayUrlGetCallBack playUrlGetCallBack, String downloadFilePath, boolean isFromPreload, boolean isXdcsEnable, boolean isSetDataSourceOfPrepared, boolean qualityChanged) {
        Logger.logToFile("TraceTimbre antiLeechTrackUpdateUrlForTts >>>>>>> begin");
        if (inTrack == null) {
            return;
        }
        Logger.logToFile("TraceTimbre antiLeechTrackUpdateUrlForTts >>>>>>> mmkv.timbre = " + TrackUrlChooseManager.getInstance().getTrackByTimbreType());
        // An ad model with an empty URL falls through to the timbre lookup.
        if (inTrack != null && inTrack.getMiddleInsertAdInfo() != null && useMiddleAdUrl()) {
            PlayUrlModel curPlayUrlModel = inTrack.getMiddleInsertAdInfo().getCurAdPlayUrlModel(inTrack, TrackUrlChooseManager.getInstance().getTrackByTimbreType());
            if (curPlayUrlModel != null && !TextUtils.isEmpty(curPlayUrlModel.url)) {
                if (curPlayUrlModel.duration > 0) {
                    inTrack.setDuration(curPlayUrlModel.duration);
                }
                inTrack.setCurTtsTrackTimbreType(curPlayUrlModel.type);
                playUrlGetCallBack.onSuccess(curPlayUrlModel);
                return;
            }
        }

        // 如果有PlayUrlInfoList，直接从列表中获取需要的url，不请求base_info
        if (inTrack.getPlayUrlInfoList() != null && inTrack.getPlayUrlInfoList().size() > 0) {
            String trackTimbreType = TrackUrlChooseManager.getInstance().getTrackByTimbreType();

            int duration = 0;
            PlayUrlModel curPlayUrlModel = null;
            String trackUrl = null;
            boolean isFound = false;
            for (PlayUrlInfo playUrlInfo : inTrack.getPlayUrlInfoList()) {
                if (playUrlInfo == null) {
                    continue;
                }
                trackUrl = PlayUrlUtil.getDecodedUrl(playUrlInfo);
                float gain = playUrlInfo.getVolumeGain();
                Logger.logToFile("TraceTimbre playUrlInfoList >>>>>>> PlayUrlInfo type = " + playUrlInfo.getType() + ", trackUrl = " + trackUrl);
                // Exact text match against the saved timbre; an unset timbre ("") matches only
                // entries typed "".
                if (trackTimbreType.equals(playUrlInfo.getType()) && !TextUtils.isEmpty(trackUrl)) {
                    isFound = true;
                    curPlayUrlModel = new PlayUrlModel(inTrack.getDataId(), trackUrl, playUrlInfo.getVolumeGain(), playUrlInfo.getType(), playUrlInfo.getUrl());
                    duration = playUrlInfo.getDuration();
                    break;
                }
            }
            if (isFound) {
                Logger.logToFile("TraceTimbre antiLeechTrackUpdateUrlForTts >>>>>>> found in loaded playUrlInfoList, trackTimbreType = " + trackTimbreType + ", trackUrl = " + trackUrl);
                String finalType = trackTimbreType;
                inTrack.setCurTtsTrackTimbreType(finalType);
                if (duration > 0) {
                    inTrack.setDuration(duration);
                }
                playUrlGetCallBack.onSuccess(curPlayUrlModel);
                return;
            }
        }

        // Sent only when a request is needed, unlike the child-AI path.
        playUrlGetCallBack.onStartGet();
        XmPlayPerformanceStatistic.getInstanse().startBaseInfoRequest(inTrack.getDataId());
        CommonRequestForMain.getTrackInfo(inTrack, new IDataCallBack<Track>() {
            @Override
            public void onSuccess(Track track) {
                if (track == null) {
                    playUrlGetCallBack.onError(404, "getTrackInfo return null");
                    return;
                }
                XmPlayPerformanceStatistic.getInstanse().endBaseInfoRequest(track.getDataId());
                boolean hasNoPlayUrlInfoList = track.getPlayUrlInfoList() == null || track.getPlayUrlInfoList().size() <= 0;
                Logger.logToFile("TraceTimbre CommonRequestForMain.getTrackInfo >>>>>>> onSuccess hasNoPlayUrlInfoList = " + hasNoPlayUrlInfoList);
                // A returned track with no URL list is handed, as is, to the general path with the
                // same flags and downloaded-file fallback.
                if (hasNoPlayUrlInfoList) {
                    doRestGetTrackUrl(track, playUrlGetCallBack, isXdcsEnable, isSetDataSourceOfPrepared, isFromPreload, qualityChanged, downloadFilePath);
                } else {
                    // Direct URL cleared and fresh info merged before any choice, so the ad check
                    // and the timbre search see the new data.
                    inTrack.clearDirectPlayUrl();
                    boolean likeChanged = NotificationLikeManager.INSTANCE.checkLikeStateChange(inTrack, track);
                    inTrack.updateBaseInfoByTrack(track);
                    if (likeChanged) {
                        NotificationLikeManager.INSTANCE.onTrackLikeStateChange();
                    }
                    if (track != null && track.getMiddleInsertAdInfo() != null && useMiddleAdUrl()) {
                        PlayUrlModel curPlayUrlModel = track.getMiddleInsertAdInfo().getCurAdPlayUrlModel(track, TrackUrlChooseManager.getInstance().getTrackByTimbreType());
                        if (curPlayUrlModel != null && !TextUtils.isEmpty(curPlayUrlModel.url)) {
                            if (curPlayUrlModel.duration > 0) {
                                inTrack.setDuration(curPlayUrlModel.duration);
                            }
                            inTrack.setCurTtsTrackTimbreType(curPlayUrlModel.type);
                            playUrlGetCallBack.onSuccess(curPlayUrlModel);
                            return;
                        }
                    }
                    String trackTimbreType = TrackUrlChooseManager.getInstance().getTrackByTimbreType();
                    PlayUrlModel curPlayUrlModel = null;
                    int duration = 0;
                    boolean isFound = false;
                    for (PlayUrlInfo playUrlInfo : track.getPlayUrlInfoList()) {
                        if (playUrlInfo == null) {
                            continue;
                        }
                        String trackUrl = PlayUrlUtil.getDecodedUrl(playUrlInfo);
                        float gain = playUrlInfo.getVolumeGain();
                        Logger.logToFile("TraceTimbre CommonRequestForMain.getTrackInfo >>>>>>> onSuccess PlayUrlInfo.type = " + playUrlInfo.getType() + ", trackUrl = " + trackUrl);
                        if (trackTimbreType.equals(playUrlInfo.getType()) && !TextUtils.isEmpty(trackUrl)) {
                            isFound = true;
                            curPlayUrlModel = new PlayUrlModel(inTrack.getDataId(), trackUrl, playUrlInfo.getVolumeGain(), playUrlInfo.getType(), playUrlInfo.getUrl());
                            duration = playUrlInfo.getDuration();
                            break;
                        }
                    }
                    // With no exact match, the first entry with a non-empty raw URL is used,
                    // whatever its type. That type becomes the track's current timbre. Example:
                    // saved "x", entries "y" and "z" both with URLs gives "y".
                    if (!isFound) {
                        Logger.logToFile("TraceTimbre CommonRequestForMain.getTrackInfo >>>>>>> onSuccess not Found");
                        for (PlayUrlInfo playUrlInfo : track.getPlayUrlInfoList()) {
                            if (playUrlInfo == null) {
                                continue;
                            }
                            if (!TextUtils.isEmpty(playUrlInfo.getUrl())) {
                                trackTimbreType = playUrlInfo.getType();
                                String trackUrl = PlayUrlUtil.getDecodedUrl(playUrlInfo);
                                float gain = playUrlInfo.getVolumeGain();
                                curPlayUrlModel = new PlayUrlModel(track.getDataId(), trackUrl, playUrlInfo.getVolumeGain(), playUrlInfo.getType(), playUrlInfo.getUrl());
                                duration = playUrlInfo.getDuration();
                                break;
                            }
                        }
                    }
                    String finalType = trackTimbreType;
                    inTrack.setCurTtsTrackTimbreType(finalType);
                    if (duration > 0) {
                        inTrack.setDuration(duration);
                    }
                    // If no entry has a URL, the model is still null and is reported as a success.
                    playUrlGetCallBack.onSuccess(curPlayUrlModel);
                }
            }

            @Override
            public void onError(int code, String message) {
                Logger.logToFile("TraceTimbre CommonRequestForMain.getTrackInfo >>>>>>> onError");
                XmPlayPerformanceStatistic.getInstanse().endBaseInfoRequest(inTrack.getDataId());
                Logger.logToFile("getTrackUrl 4-3 = " + code + "   " + message);
                if (TextUtils.isEmpty(downloadFilePath)) {
                    playUrlGetCallBack.onError(code, message);
                } else {
                    playUrlGetCallBack.onSuccess(downloadFilePath, 0.0f);
                }
                CdnUtil.statToXDCSError("get_paid_url_fail", "code:" + code + " message:" + message);
                if (!isFromPreload) {
                    //统计错误音
                    if (code != BaseCall.ERROR_CODE_DEFALUT) {
                        if (code >= 400 && code < 600) {
                            //http 错误码
                            XmPlayErrorStatistic.getInstance().postErrorRecord(
                                    code, "", 0, 2, 0, 0.0f,
                                    XmPlayListControl.getPlayType(inTrack), getTrackUrl(inTrack, true));
                        } else {
                            //网络错误码
                            XmPlayErrorStatistic.getInstance().postErrorRecord(
                                    0, "", code, 2, 0, 0.0f,
                                    XmPlayListControl.getPlayType(inTrack), getTrackUrl(inTrack, true));
                        }
                    } else if (inTrack != null) {
                        XmPlayErrorStatistic.getInstance().onPayInfoErrorLast(inTrack.getDataId(), XmPlayListControl.getPlayType(inTrack), getTrackUrl(inTrack, true));
                    }
                }
            }
        });
    }

    /**
     * Always requests base info and then picks a quality-based URL from the merged track with
     * local files excluded; an authorized track with a downloaded file plays the file.
     */
    private void antiLeechTrackUpdateUrlNew(final Track inTrack, IPlayUrlGetCallBack playUrlGetCallBack, String downloadFilePath,
                                            boolean isXdcsEnable, boolean isFromPreload) {
        if (inTrack == null) {
            return;
        }
        playUrlGetCallBack.onStartGet();
        XmPlayPerformanceStatistic.getInstanse().startBaseInfoRequest(inTrack.getDataId());
        CommonRequestForMain.getTrackInfo(inTrack, new IDataCallBack<Track>() {
            @Override
            public void onSuccess(Track track) {
                // Success statistics are sent before the null check, with whatever the request
                // returned.
                SendPlayStaticManager.getInstance().onBaseInfoRequestSuccess(track);
                XmPlayPerformanceStatistic.getInstanse().endBaseInfoRequest(inTrack.getDataId());
                if (track == null) {
                    playUrlGetCallBack.onError(404, "getTrackInfo return null");
                    return;
                }
                if (track != null) {
                    inTrack.clearDirectPlayUrl();
                    boolean likeChanged = NotificationLikeManager.INSTANCE.checkLikeStateChange(inTrack, track);
                    inTrack.updateBaseInfoByTrack(track);
                    if (likeChanged) {
                        NotificationLikeManager.INSTANCE.onTrackLikeStateChange();
                    }
                }
                PlayUrlModel curPlayUrlModel = getTrackUrlForTrackKind(inTrack, false);
                float gain = 0;
                String trackUrl = null;
                if (curPlayUrlModel != null) {
                    trackUrl = curPlayUrlModel.url;
                    gain = curPlayUrlModel.gain;
                }
                Logger.logToFile("getTrackUrl 2-1 = " + trackUrl + "    " + track);
                // Same 726 rule as the other paths: only with the switch on, an empty URL and an
                // unpaid pay track.
                if (MmkvCommonUtil.getInstance(XmPlayerService.getPlayerSrvice()).getBoolean("item_no_authorized_to_call_error") && TextUtils.isEmpty(trackUrl)) {
                    if (track.isPayTrack() && !track.isAuthorized()) {
                        playUrlGetCallBack.onError(726, "未购买此声音");
                        return;
                    }
                }
                if (track.isAuthorized() && !TextUtils.isEmpty(downloadFilePath)) {
                    playUrlGetCallBack.onSuccess(downloadFilePath, 0.0f);
                } else {
                    playUrlGetCallBack.onSuccess(curPlayUrlModel);
                }
            }

            @Override
            public void onError(int code, String message) {
                XmPlayPerformanceStatistic.getInstanse().endBaseInfoRequest(inTrack.getDataId());
                SendPlayStaticManager.getInstance().onBaseInfoRequestError(inTrack.getDataId(), code, message);
                Logger.logToFile("getTrackUrl 4-4 = " + code + "   " + message);
                // A downloaded file covers a failed request; the error reaches the caller only
                // without one.
                if (TextUtils.isEmpty(downloadFilePath)) {
                    playUrlGetCallBack.onError(code, message);
                } else {
                    playUrlGetCallBack.onSuccess(downloadFilePath, 0.0f);
                }
                CdnUtil.statToXDCSError("get_paid_url_fail", "code:" + code + " message:" + message);
                if (!isFromPreload) {
                    //统计错误音
                    if (code != BaseCall.ERROR_CODE_DEFALUT) {
                        if (code >= 400 && code < 600) {
                            //http 错误码
                            XmPlayErrorStatistic.getInstance().postErrorRecord(
                                    code, "", 0, 2, 0, 0.0f,
                                    XmPlayListControl.getPlayType(inTrack), getTrackUrl(inTrack, true));
                        } else {
                            //网络错误码
                            XmPlayErrorStatistic.getInstance().postErrorRecord(
                                    0, "", code, 2, 0, 0.0f,
                                    XmPlayListControl.getPlayType(inTrack), getTrackUrl(inTrack, true));
                        }
                    } else if (inTrack != null) {
                        XmPlayErrorStatistic.getInstance().onPayInfoErrorLast(inTrack.getDataId(), XmPlayListControl.getPlayType(inTrack), getTrackUrl(inTrack, true));
                    }
                }
            }
        });
    }

    /**
     * Level sent with requests: the effective level, raised to 2 when chooseHight holds. Example:
     * auto on Wi-Fi for an unauthorized XiMi UHQ track gives 1, then 2 if the HQ size is positive
     * and HQ is not VIP-only; on mobile data chooseHight is false and 0 stays.
     */
    public int getTrackQualityRequestParams(Track track) {
        int realQuality = getRealTrackQuality(track);
        if (realQuality != 2 && chooseHight(track)) {
            realQuality = 2;
        }
        return realQuality;
    }

    private void sendOnHightPlusAuthorized(Track track) {
        XmPlayerService service = XmPlayerService.getPlayerSrvice();
        if (service != null) {
            try {
                IXmCommonBusinessDispatcher mIXmCommonBusinessDispatcher = service.getIXmCommonBusinessDispatcher();
                if (mIXmCommonBusinessDispatcher != null) {
                    Logger.log("getTrackUrl : onHightPlusNoAuthorized 1");
                    mIXmCommonBusinessDispatcher.onHightPlusNoAuthorized(track);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callback contract: onStartGet marks some asynchronous requests. Success comes in three
     * forms: a path alone, a path with gain, or a full model. onError carries a code and message,
     * such as 404 for a null track or 726 for an unpaid track.
     */
    public interface IPlayUrlGetCallBack {
        void onStartGet();

        void onSuccess(String trackUrl);

        void onSuccess(String trackUrl, float gain);

        void onSuccess(PlayUrlModel playUrlModel);

        void onError(int errorCode, String message);
    }

    private static class SingletonHolder {
        /**
         * Created when the holder class is first initialised, which happens on the first
         * getInstance call.
         */
        private static final TrackUrlChooseManager INSTANCE = new TrackUrlChooseManager();
    }

    private boolean useSmartQuality() {
        MmkvCommonUtil mmkvCommonUtil = MmkvCommonUtil.getInstance(XmPlayerService.getPlayerSrvice());
        // Smart quality is off unless this key is set.
        return mmkvCommonUtil.getBoolean("key_use_smart_quality", false);
    }

    private boolean getUrlSortFromServer() {
        // In debug builds, the system property can force the server-sorted order on with "1" or
        // off with "2"; any other value leaves the MMKV key in charge, which defaults to true.
        if (ConstantsOpenSdk.isDebug) {
            String value = SystemUtil.getSystemProperty("debug.xmly.urlFromServer", "0");
            if ("1".equals(value)) {
                return true;
            } else if ("2".equals(value)) {
                return false;
            }
        }

        return MmkvCommonUtil.getInstance(XmPlayerService.getPlayerSrvice()).getBoolean(
                "key_get_url_from_server", true);
    }


    /**
     * Returns null when the timbre is empty, the album is not whitelisted, or there is no child
     * URL list. Otherwise it returns the first entry whose type matches and whose decoded URL is
     * non-empty, with gain 0.
     */
    public PlayUrlModel getTrackUrlForChildAiTimbre(Track track, String timbreType) {
        PlayUrlModel playUrlModel = null;
        if (TextUtils.isEmpty(timbreType) || track == null || !track.getChildAlbumInWhiteList()
                || track == null || track.getChildAiTimbrePlayUrlList() == null || track.getChildAiTimbrePlayUrlList().size() <= 0) {
            Logger.logToFile("TrackUrlChooseManager getTrackUrlForChildAiTimbre url=null");
            return null;
        }
        String trackUrl = null;
        for (ChildAiTimbrePlayUrlInfo childAiTimbrePlayUrlInfo : track.getChildAiTimbrePlayUrlList()) {
            if (childAiTimbrePlayUrlInfo == null) {
                continue;
            }
            trackUrl = PlayUrlUtil.getDecodedUrl(childAiTimbrePlayUrlInfo);
            if (timbreType.equals(childAiTimbrePlayUrlInfo.getType()) && !TextUtils.isEmpty(trackUrl)) {
                playUrlModel = new PlayUrlModel(track.getDataId(), trackUrl, 0, childAiTimbrePlayUrlInfo.getType(), childAiTimbrePlayUrlInfo.getUrl());
                break;
            }
        }
        Logger.logToFile("TrackUrlChooseManager getTrackUrlForChildAiTimbre model=" + playUrlModel);
        return playUrlModel;
    }

    /**
     * Quality-based choice. Order: a downloaded file when allowed, then the server-sorted first
     * entry, then smart quality, then a fixed fallback order. Without a service or play-list
     * control it returns a model whose URL is the download path, which may be null.
     */
    public PlayUrlModel getTrackUrlForTrackKind(Track track, boolean isLocalPlayAble) {
        final long trackId = track != null ? track.getDataId() : 0;
        String downloadFilePath = null;
        if (isLocalPlayAble) {
            // Looked up with isPreload true, so audition or unplayable tracks get "" and go on to
            // remote choice.
            downloadFilePath = getDownloadUrl(track, true);
            if (!TextUtils.isEmpty(downloadFilePath)) {
                return new PlayUrlModel(trackId, downloadFilePath, 0, null, null);
            }
        }
        XmPlayerService playerService = XmPlayerService.getPlayerSrvice();
        if (playerService == null) {
            return new PlayUrlModel(trackId, downloadFilePath, 0, null, null);
        }

        if (playerService.getPlayListControl() == null) {
            return new PlayUrlModel(trackId, downloadFilePath, 0, null, null);
        }

        Logger.d("TrackUrlChooseManager", "TrackUrlChooseManager getTrackUrlForTrackKind id=" + track.getDataId() + ", title=" + track.getTrackTitle() + ", mChooseTrackQuality=" + mChooseTrackQuality);

        // 服务端排好序的取法
        if (getUrlSortFromServer()) {
            Logger.d("TrackUrlChooseManager", "TrackUrlChooseManager getTrackUrlForTrackKind fromServer");

            if (track != null && track.getPlayUrlInfoList() != null && track.getPlayUrlInfoList().size() > 0) {
                PlayUrlInfo playUrlInfo = track.getPlayUrlInfoList().get(0);
                // 服务端列表第一个的质量如果是用户选择的，才从列表里取
                if (playUrlInfo != null && playUrlInfo.getQualityLevel() == mChooseTrackQuality) {
                    PlayUrlModel playUrlModel = PlayUrlUtil.getTrackUrlByQualityLevel(track, playUrlInfo.getQualityLevel());

                    String trackUrl = null;
                    float gain = 0;
                    if (playUrlModel != null) {
                        trackUrl = playUrlModel.url;
                        gain = playUrlModel.gain;
                    }
                    // The chosen level is recorded on the track for the player to read.
                    track.setTrackCurPlayQualityLevel(playUrlInfo.getQualityLevel());
                    Logger.d("TrackUrlChooseManager", "TrackUrlChooseManager getTrackUrlForTrackKind qualityLevel=" + playUrlInfo.getQualityLevel() + ", url=" + trackUrl);

                    return playUrlModel;
                }
            }
        }

        // 以下为旧的地址选择逻辑：
        // 开启智能兼容且为自动选择品质时，若列表第一个为品质1，则直接使用品质1的地址
        Logger.d("TrackUrlChooseManager", "TrackUrlChooseManager getTrackUrlForTrackKind old");
        // Throwable is caught so a failure in smart selection still leads to the ordered fallback
        // below.
        try {
            boolean isUseSmartQuality = useSmartQuality();
            // Only in auto mode with smart quality on: a first entry at level 1 is played directly
            // when its URL is non-empty.
            if (isUseSmartQuality && track != null && track.getPlayUrlInfoList() != null && track.getPlayUrlInfoList().size() > 0
                    && mChooseTrackQuality == 100) {
                PlayUrlInfo playUrlInfo = track.getPlayUrlInfoList().get(0);
                if (playUrlInfo != null && playUrlInfo.getQualityLevel() == 1) {
                    PlayUrlModel playUrlModel = PlayUrlUtil.getTrackUrlByQualityLevel(track, 1);
                    String trackUrl = null;
                    float gain = 0;
                    if (playUrlModel != null) {
                        trackUrl = playUrlModel.url;
                        gain = playUrlModel.gain;
                    }
                    if (!TextUtils.isEmpty(trackUrl)) {
                        track.setTrackCurPlayQualityLevel(1);
                        return playUrlModel;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        int qualityLevel = getRealTrackQuality(track);

        // 优先使用设置的品质
        List<Integer> qualityLevelList = new ArrayList<>();
        // Fallback order is the effective level, then each lower level down to 0, then each higher
        // level up to 2. Example: 1 gives [1,0,2], 0 gives [0,1,2], 2 gives [2,1,0], and 3 gives
        // [3,2,1,0] because the upward loop adds nothing.
        qualityLevelList.add(qualityLevel);
        // 其次依次取更低的品质，再取更高的品质
        for (int i = qualityLevel - 1; i >= 0; i--) {
            qualityLevelList.add(i);
        }
        for (int i = qualityLevel + 1; i <= 2; i++) {
            qualityLevelList.add(i);
        }
        PlayUrlModel playUrlModel = PlayUrlUtil.getTrackUrlByQualityOrder(track, qualityLevelList);

        String trackUrl = null;
        float gain = 0;
        if (playUrlModel != null) {
            trackUrl = playUrlModel.url;
            gain = playUrlModel.gain;
        }

        return playUrlModel;
    }


    /**
     * URL text of getTrackUrlModel, or null when there is no model.
     */
    public String getTrackUrl(Track track, boolean isFromPreload) {
        PlayUrlModel playUrlModel = getTrackUrlModel(track, isFromPreload);
        if (playUrlModel != null) {
            return playUrlModel.url;
        }
        return null;
    }

    /**
     * Downloaded files are considered only when isFromPreload is true, and with the audition
     * filter. That flag is also passed on as isLocalPlayAble. Without a service or list control it
     * returns a model holding the download path.
     */
    public PlayUrlModel getTrackUrlModel(Track track, boolean isFromPreload) {
        final long trackId = track != null ? track.getDataId() : 0;
        String downloadFilePath = null;
        if (isFromPreload) {
            downloadFilePath = getDownloadUrl(track, true);
        }
        XmPlayerService playerService = XmPlayerService.getPlayerSrvice();
        if (playerService == null) {
            return new PlayUrlModel(trackId, downloadFilePath, 0, null, null);
        }

        XmPlayListControl xmPlayListControl = playerService.getPlayListControl();
        if (xmPlayListControl == null) {
            return new PlayUrlModel(trackId, downloadFilePath, 0, null, null);
        }
        String result = null;
        // When the play list's source is 3, the radio AAC URL is chosen by network: 24 first on
        // mobile data, 64 first otherwise.
        if (xmPlayListControl.getPlaySource() == 3) {
            if (NetworkType.isConnectMOBILE(XmPlayerService.getPlayerSrvice())) {
                result = track.getRadioRate24AacUrl();
                if (TextUtils.isEmpty(result)) {
                    result = track.getRadioRate64AacUrl();
                }
            } else {
                result = track.getRadioRate64AacUrl();
                if (TextUtils.isEmpty(result)) {
                    result = track.getRadioRate24AacUrl();
                }
            }
            return new PlayUrlModel(trackId, result, 0, null, null);
        }
        // A found download path wins; otherwise the quality-based choice is made.
        if (TextUtils.isEmpty(downloadFilePath)) {
            PlayUrlModel playUrlModel = getTrackUrlForTrackKind(track, isFromPreload);
            String trackUrl = null;
            float gain = 0;
            if (playUrlModel != null) {
                trackUrl = playUrlModel.url;
                gain = playUrlModel.gain;
            }
            return playUrlModel;
        } else {
            return new PlayUrlModel(trackId, downloadFilePath, 0, null, null);
        }
    }

    /**
     * True only in auto mode on Wi-Fi for a track with a positive HQ size whose HQ does not need
     * VIP.
     */
    private boolean chooseHight(Track track) {
        if (track != null) {
            Logger.log("TrackUrlChooseManager : chooseHight  " + track.isHqNeedVip());
        }
        return mChooseTrackQuality == 100 &&
                NetworkType.isConnectToWifi(XmPlayerService.getPlayerSrvice()) && track != null
                && track.getPlayHqSize() > 0 && !track.isHqNeedVip();
    }

    /**
     * Finds a downloaded file path; the track must not be null. Empty results are "" or null,
     * which callers both treat as none through TextUtils.isEmpty.
     */
    public String getDownloadUrl(Track track, boolean isPreload) {
        // Preload lookups give "" for audition tracks and tracks that cannot be played.
        if (isPreload) {
            if (track.isAudition() || !track.canPlayTrack()) {
                return "";
            }
        }
        String path = track.getDownloadedSaveFilePath();
        // Without a path on the track, the dispatcher is asked; if it is absent or throws
        // RemoteException, the download database service is used.
        if (TextUtils.isEmpty(path)) {
            XmPlayerService service = XmPlayerService.getPlayerSrvice();
            if (service != null) {
                if (service.getIXmCommonBusinessDispatcher() == null) {
                    path = getDownloadUrlByDb(track);
                } else {
                    try {
                        path = service.getIXmCommonBusinessDispatcher().getDownloadPlayPath(track);
                    } catch (RemoteException e) {
                        // 远程调用失败时从数据库获取
                        path = getDownloadUrlByDb(track);
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(path)) {
            String result = "";
            try {
                // A path containing ".xm" yields "", whether the dispatcher call below succeeds or
                // throws. Example: "/d/a.xm" gives "", and "/d/a.m4a" is returned as is.
                if (path.contains(".xm")) {
                    try {
                        XmPlayerService service = XmPlayerService.getPlayerSrvice();
                        if (service != null) {
                            boolean isOldDownload = service.getIXmCommonBusinessDispatcher().isOldTrackDownload(track);
                        }
                        return "";
                    } catch (Throwable e) {
                        // 出错时返回空路径
                    }
                } else {
                    result = path;
                }
                Logger.logToSd("XmPlayerService:method=getTrackUrl:path=" + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Null when the router has no IDownloadUrlForPlayService registered or the track is null.
     */
    private String getDownloadUrlByDb(Track track) {
        IDownloadUrlForPlayService service = RouterServiceManager.getInstance().getService(IDownloadUrlForPlayService.class);
        if (service != null && track != null) {
            return service.getDownloadUrl(track.getDataId());
        }
        return null;
    }

    /**
     * Same rate and format preference as getRadioPlayUrl, but for a Radio. The Exo flag comes from
     * the player control, and the result is "" when no service or URL is found, with no
     * general-track fallback.
     */
    public String getRadioUrl(Radio radio) {
        XmPlayerService service = XmPlayerService.getPlayerSrvice();
        String trackUrl = "";
        if (service == null) {
            return trackUrl;
        }
        boolean useExoPlayer = false;
        if (service.mPlayerControl != null) {
            useExoPlayer = service.mPlayerControl.isExoPlayer();
        }
        if (NetworkType.isConnectMOBILE(service)) {
            if (useExoPlayer) {
                trackUrl = radio.getRate24TsUrl();
                if (TextUtils.isEmpty(trackUrl)) {
                    trackUrl = radio.getRate64TsUrl();
                }
            }
            if (TextUtils.isEmpty(trackUrl)) {
                trackUrl = radio.getRate24AacUrl();
            }
            if (TextUtils.isEmpty(trackUrl)) {
                trackUrl = radio.getRate64AacUrl();
            }
        } else {
            if (useExoPlayer) {
                trackUrl = radio.getRate64TsUrl();
                if (TextUtils.isEmpty(trackUrl)) {
                    trackUrl = radio.getRate24TsUrl();
                }
            }
            if (TextUtils.isEmpty(trackUrl)) {
                trackUrl = radio.getRate64AacUrl();
            }
            if (TextUtils.isEmpty(trackUrl)) {
                trackUrl = radio.getRate24AacUrl();
            }
        }
        return trackUrl;
    }

    private int checkAndSendHightPlusAuthorized(int chooseTrackQuality, Track track) {
        return chooseTrackQuality;
    }

}
