/*
 * Records playback outcomes to XmLogger under the "apm"/"playerror" category as Gson-serialised
 * PlayErrorModel JSON. Failures at three stages (track info, paid-track info and CDN playback) are
 * first stored per track id by the on...Error methods in small insertion-ordered maps. The
 * matching ...Last methods later turn the stored code and exception text into one posted record.
 * Success records are throttled to one per day through a timestamp kept in MMKV. Every post is
 * gated by the enable flag, and getExceptionContent reduces a Throwable to a keyword that callers
 * can pass as exception text.
 */
package com.ximalaya.ting.android.statistic.audio.error;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.api.AudioPlayerFactory;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

public class XmPlayErrorStatistic {
    private static final String LAST_UPLOAD_PLAY_ERROR_DATA_TIME = "last_upload_play_error_data_time";
    /**
     * 86,400,000 ms; postSuccessRecord compares the time elapsed since the stored timestamp
     * against this.
     */
    private static final long ONE_DAY = 1000 * 60 * 60 * 24;

    //主要错误归类
    private static final String TYPE = "apm";
    //次要错误归类
    private static final String SUBTYPE = "playerror";

    //连接异常
    private static final String CONNECT_EXCEPTION = "connectexception";
    //超时异常
    private static final String TIME_OUT = "timeout";
    //地址不明确
    private static final String UNKNOWN_HOST = "unknownhost";
    //其他错误
    private static final String OTHER = "other";


    private static final String TAG = "XmPlayErrorStatistic";
    /**
     * A single Gson instance is reused for every record serialisation.
     */
    private final Gson gson = new Gson();

    private XmPlayErrorStatistic() {
    }

    /**
     * Holder idiom: class initialisation creates the one instance on the first getInstance call.
     */
    private static class HolderClass {
        private static final XmPlayErrorStatistic instance = new XmPlayErrorStatistic();
    }

    public static XmPlayErrorStatistic getInstance() {
        return HolderClass.instance;
    }

    /**
     * Starts false, so nothing is posted until setEnable(true); the per-track maps are still
     * filled while disabled.
     */
    private boolean enable;

    public void setEnable(boolean enable) {
        this.enable = enable;
        Logger.i("laglistener","setEnable"+enable);
        // Disabling also shuts down the player's lag monitoring and detaches its listener;
        // enabling does not restart them.
        if(!enable){
            AudioPlayerFactory.closeLagMonitor();
            AudioPlayerFactory.removeLagListener();
        }
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * 上传成功记录
     *
     * @param bitrate
     * @param playType
     * @param playUrl
     */
    public void postSuccessRecord(Context context, int bitrate, float netSpeed, int playType, String playUrl) {
        if (!enable) {
            return;
        }
        try {
            long lastTime = 0;

            // When the key was never saved, lastTime stays 0, so the first enabled call posts.
            if (MMKVUtil.getInstance().containsKey(LAST_UPLOAD_PLAY_ERROR_DATA_TIME)) {
                lastTime = MMKVUtil.getInstance().getLong(LAST_UPLOAD_PLAY_ERROR_DATA_TIME, 0);
            }

            // Example: with the last save at time T, a call at T+23h is skipped, while one at
            // T+25h posts and saves a new time; because the time lives in MMKV, the one-per-day
            // limit carries over between process runs.
            if (System.currentTimeMillis() - lastTime > ONE_DAY) {
                PlayErrorModel record = new PlayErrorModel();
                record.playSuccess = true;
                record.netErrorCode = 0;
                record.requestType = 0;
                record.netRequestException = "";
                // Success records use PROCESS_RECOVER (0) as systemError, with zero error code and
                // request type.
                record.systemError = PlayErrorConstants.SystemError.PROCESS_RECOVER;
                record.bitrate = bitrate;
                record.netSpeed = netSpeed;
                record.playType = playType;
                record.playUrl = playUrl;
                XmLogger.log(TYPE, SUBTYPE, gson.toJson(record));
                Logger.i(TAG, "postSuccessRecord");
                // The timestamp is saved only after the log call returns; if logging throws, the
                // catch skips the save and the next call tries again.
                MMKVUtil.getInstance().saveLong(LAST_UPLOAD_PLAY_ERROR_DATA_TIME, System.currentTimeMillis());
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 上传播放错误记录
     *
     * @param netErrorCode
     * @param netRequestException
     * @param systemError
     * @param requestType         1请求声音基本信息 2，请求声音付费信息 3，请求cdn
     * @param bitrate
     * @param playType
     * @param playUrl
     */
    public void postErrorRecord(int netErrorCode, String netRequestException, int systemError, int requestType, int bitrate, float netSpeed, int playType, String playUrl) {
        if (!enable) {
            return;
        }
        try {
            // Null exception text becomes empty, so the JSON still carries the field, since Gson
            // leaves out null fields by default.
            if (netRequestException == null) {
                netRequestException = "";
            }

            PlayErrorModel record = new PlayErrorModel();
            record.netErrorCode = netErrorCode;
            record.requestType = requestType;
            record.netRequestException = netRequestException;
            record.systemError = systemError;
            record.bitrate = bitrate;
            record.netSpeed = netSpeed;
            record.playType = playType;
            record.playUrl = playUrl;

            Logger.i(TAG, "postSuccessRecord");

            // The JSON holds every PlayErrorModel field; playSuccess is false here because it is
            // never set.
            String content = gson.toJson(record);

            XmLogger.log(TYPE, SUBTYPE, content);

            Logger.i(TAG, "postErrorRecord " + content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //保存播放地址错误
    private Map<Long, PlayUrlErrorSaveModel> mPlayUrlModel = new LinkedHashMap<Long, PlayUrlErrorSaveModel>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, PlayUrlErrorSaveModel> eldest) {
            // Checked after each insert: a third distinct track id evicts the oldest entry, so the
            // map holds at most two tracks.
            return size() >= 3;
        }
    };

    //保存基本信息错误
    private Map<Long, PlayUrlErrorSaveModel> mBaseInfoModel = new LinkedHashMap<Long, PlayUrlErrorSaveModel>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, PlayUrlErrorSaveModel> eldest) {
            // Same two-track cap as the play-url map.
            return size() >= 3;
        }
    };

    /**
     * trackId 基本信息错误
     *
     * @param trackId
     * @param netErrorCode
     * @param netRequestException
     */
    public void onBaseInfoError(long trackId, int netErrorCode, String netRequestException) {
        try {
            // A repeated error for the same track overwrites the stored code and text, so only the
            // latest failure is kept; updating an existing key does not change its eviction order.
            PlayUrlErrorSaveModel saveModel = mBaseInfoModel.get(trackId);
            if (saveModel == null) {
                saveModel = new PlayUrlErrorSaveModel();
                mBaseInfoModel.put(trackId, saveModel);
            }

            saveModel.setNetErrorCode(netErrorCode);
            saveModel.setNetRequestException(netRequestException);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 基本信息出现最后一次错误
     *
     * @param trackId
     * @param playType
     * @param playUrl
     */
    public void onBaseInfoErrorLast(long trackId, int playType, String playUrl) {
        try {
            PlayUrlErrorSaveModel saveModel = mBaseInfoModel.get(trackId);
            // Nothing is posted when no base-info error is stored for the track, for example after
            // eviction; the entry stays in the map after posting.
            if (saveModel != null) {
                // Base-info failures have no bitrate or speed, so both are sent as 0, with
                // systemError 0.
                postErrorRecord(saveModel.getNetErrorCode(), saveModel.getNetRequestException(), 0, PlayErrorConstants.PlayRequestType.TRACK_INFO, 0, 0, playType, playUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 付费声音出现最后一次错误
     *
     * @param trackId
     * @param playType
     * @param playUrl
     */
    public void onPayInfoErrorLast(long trackId, int playType, String playUrl) {
        try {
            // Same lookup and post as onBaseInfoErrorLast, but reading the paid-info map and
            // tagged SAFE_CHAIN instead of TRACK_INFO.
            PlayUrlErrorSaveModel saveModel = mPayInfoModel.get(trackId);
            if (saveModel != null) {
                postErrorRecord(saveModel.getNetErrorCode(), saveModel.getNetRequestException(), 0, PlayErrorConstants.PlayRequestType.SAFE_CHAIN, 0, 0, playType, playUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //保存付费信息错误
    private Map<Long, PlayUrlErrorSaveModel> mPayInfoModel = new LinkedHashMap<Long, PlayUrlErrorSaveModel>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, PlayUrlErrorSaveModel> eldest) {
            // Same two-track cap as the other error maps.
            return size() >= 3;
        }
    };

    /**
     * 付费声音出现错误
     *
     * @param trackId
     * @param netErrorCode
     * @param netRequestException
     */
    public void onPayInfoError(long trackId, int netErrorCode, String netRequestException) {
        try {
            PlayUrlErrorSaveModel saveModel = mPayInfoModel.get(trackId);
            if (saveModel == null) {
                saveModel = new PlayUrlErrorSaveModel();
                mPayInfoModel.put(trackId, saveModel);
            }

            saveModel.setNetErrorCode(netErrorCode);
            saveModel.setNetRequestException(netRequestException);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * cdn
     * 如果是系统出错，直接上传
     * （如果是其他错误，去看没有收到其他错误）
     * 如果是没有收到远端错误
     * 上传系统错误
     *
     * @param trackId
     * @param systemError
     * @param playUrl
     * @return 是否上传了错误记录
     */
    public boolean onTrackPlayErrorForLast(long trackId, boolean isSystemError, int systemError, int bitrate, float netSpeed, int playType, String playUrl) {
        // Returns false only when the track has no stored CDN error and isSystemError is false.
        boolean posted = true;
        try {

            PlayUrlErrorSaveModel saveModel = mPlayUrlModel.get(trackId);
            // A stored network error takes precedence over isSystemError, and systemError is then
            // sent as 0.
            if (saveModel != null) {
                postErrorRecord(saveModel.getNetErrorCode(), saveModel.getNetRequestException(), 0, PlayErrorConstants.PlayRequestType.CDN_REQUEST, bitrate, netSpeed, playType, playUrl);
            } else {
                if (isSystemError) {
                    // With no stored error, the system error code fills both netErrorCode and
                    // systemError, and the exception text is empty.
                    postErrorRecord(systemError, "", systemError, PlayErrorConstants.PlayRequestType.CDN_REQUEST, bitrate, netSpeed, playType, playUrl);
                } else {
                    posted = false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return posted;
    }


    /**
     * 播放异常出错
     *
     * @param trackId
     * @param netErrorCode
     * @param netRequestException
     */
    public void onTrackPlayError(long trackId, int netErrorCode, String netRequestException) {
        try {

            // Stores into mPlayUrlModel, the map that onTrackPlayErrorForLast reads when deciding
            // what to post.
            PlayUrlErrorSaveModel saveModel = mPlayUrlModel.get(trackId);
            if (saveModel == null) {
                saveModel = new PlayUrlErrorSaveModel();
                mPlayUrlModel.put(trackId, saveModel);
            }

            saveModel.setNetErrorCode(netErrorCode);
            saveModel.setNetRequestException(netRequestException);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Classifies by the exception's class name, not its message, returning one of the
     * HttpErrorMessage keywords.
     */
    public static String getExceptionContent(Throwable throwable) {
        try {
            String exceptionContent = "";

            if (throwable != null) {
                // Lowercasing lets the keyword checks match: java.net.SocketTimeoutException
                // becomes java.net.sockettimeoutexception, which contains "timeout".
                String exceptionStringLower = throwable.getClass().getName().toLowerCase();
                // Order matters: a name containing both "timeout" and "connect", such as
                // ConnectTimeoutException, is classed as timeout.
                if (exceptionStringLower.contains(PlayErrorConstants.HttpErrorMessage.TIMEOUT)) {
                    exceptionContent = PlayErrorConstants.HttpErrorMessage.TIMEOUT;
                } else if (exceptionStringLower.contains("connect")) {
                    exceptionContent = PlayErrorConstants.HttpErrorMessage.CONNECT_EXCEPTION;
                } else if (exceptionStringLower.contains(PlayErrorConstants.HttpErrorMessage.UNKNOWN_HOST)) {
                    exceptionContent = PlayErrorConstants.HttpErrorMessage.UNKNOWN_HOST;
                }

                // The direct cause is checked only when the top-level class matched nothing, one
                // level deep and in the same order.
                if (TextUtils.isEmpty(exceptionContent)) {
                    Throwable causeExceptionMessage = throwable.getCause();

                    if (causeExceptionMessage != null) {
                        String causeExceptionMessageLower = causeExceptionMessage.getClass().getName().toLowerCase();

                        if (causeExceptionMessageLower.contains(PlayErrorConstants.HttpErrorMessage.TIMEOUT)) {

                            exceptionContent = PlayErrorConstants.HttpErrorMessage.TIMEOUT;

                        } else if (causeExceptionMessageLower.contains("connect")) {

                            exceptionContent = PlayErrorConstants.HttpErrorMessage.CONNECT_EXCEPTION;

                        } else if (causeExceptionMessageLower.contains(PlayErrorConstants.HttpErrorMessage.UNKNOWN_HOST)) {

                            exceptionContent = PlayErrorConstants.HttpErrorMessage.UNKNOWN_HOST;

                        }

                    }
                }
                // No match at either level falls back to "other".
                exceptionContent = TextUtils.isEmpty(exceptionContent) ? PlayErrorConstants.HttpErrorMessage.OTHER : exceptionContent;
                return exceptionContent;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for a null throwable or when classification throws.
        return PlayErrorConstants.HttpErrorMessage.OTHER;
    }

}
