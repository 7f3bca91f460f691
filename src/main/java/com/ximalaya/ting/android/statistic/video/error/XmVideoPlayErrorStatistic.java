/*
 * Records and reports video play failures. onVideoPlayError remembers the first network error code
 * and exception text for each play URL in a small insertion-ordered map. onPlayErrorForLast then
 * reports that saved network detail for the URL if there is one, and otherwise the system error
 * code it was given. Each report is turned into JSON by Gson and sent to XmLogger, the info log
 * and CdnUtil.statToXDCSError. getExceptionContent is a separate static helper that maps a
 * Throwable to an HttpErrorMessage label by its class name.
 */
package com.ximalaya.ting.android.statistic.video.error;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.player.cdn.CdnUtil;
import com.ximalaya.ting.android.statistic.audio.error.PlayErrorModel;
import com.ximalaya.ting.android.statistic.video.error.PlayErrorConstants.HttpErrorMessage;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

public class XmVideoPlayErrorStatistic {
    private static final String TAG = "XmVideoPlayErrorStatistic";
    private final Gson gson;

    private Map<String, PlayUrlErrorSaveModel> mPlayUrlModel;

    /**
     * Private, so the holder below creates the only instance. removeEldestEntry runs after each
     * insert, so the map keeps at most two URLs: the third put reaches size 3 and evicts the
     * oldest.
     */
    private XmVideoPlayErrorStatistic() {
        gson = new Gson();
        mPlayUrlModel = new LinkedHashMap<String, PlayUrlErrorSaveModel>() {

            @Override
            protected boolean removeEldestEntry(Map.Entry<String, PlayUrlErrorSaveModel> eldest) {
                return this.size() >= 3;
            }
        };
    }

    /**
     * The nested holder class is initialized on first call, so the instance is built lazily and
     * only once.
     */
    public static XmVideoPlayErrorStatistic getInstance() {
        return HolderClass.instance;
    }

    private static class HolderClass {
        private static final XmVideoPlayErrorStatistic instance = new XmVideoPlayErrorStatistic();
    }

    private void postErrorRecord(boolean playType, String playUrl, int netErrorCode, String netRequestException, int systemError) {
        try {
            // Null becomes an empty string so the field still appears in the JSON, since a default
            // Gson omits null fields.
            if (netRequestException == null) {
                netRequestException = "";
            }
            PlayErrorModel playErrorModel = new PlayErrorModel();
            playErrorModel.playType = playType ? 1 : 0;
            playErrorModel.playUrl = playUrl;
            playErrorModel.netErrorCode = netErrorCode;
            playErrorModel.netRequestException = netRequestException;
            playErrorModel.systemError = systemError;
            String content = gson.toJson(playErrorModel);
            XmLogger.log(PlayErrorConstants.TYPE, PlayErrorConstants.SUB_TYPE, content);
            Logger.i(TAG, "postErrorRecord " + content);

            CdnUtil.statToXDCSError(TAG, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onPlayErrorForLast(boolean playType, String playUrl, int systemError) {
        if (TextUtils.isEmpty(playUrl)) return;
        // A saved network error takes priority and is sent with systemError 0. The entry is not
        // removed, so later failures for the URL report it again until it is evicted.
        PlayUrlErrorSaveModel modelError = mPlayUrlModel.get(playUrl);
        if (modelError != null) {
            postErrorRecord(playType, playUrl, modelError.getNetErrorCode(), modelError.getNetRequestException(), 0);
        } else {
            postErrorRecord(playType, playUrl, 0, null, systemError);
        }


    }


    public void onVideoPlayError(String playUrl, int netErrorCode, String netRequestException) {
        Logger.d(TAG, "onVideoPlayError:" + playUrl + "  netErrorCode:" + netErrorCode + "  netRequestException:" + netRequestException);
        try {
            // Only the first error per URL is kept; later calls for a URL already in the map
            // change nothing.
            PlayUrlErrorSaveModel model = mPlayUrlModel.get(playUrl);
            if (model == null) {
                model = new PlayUrlErrorSaveModel();
                mPlayUrlModel.put(playUrl, model);
                model.setNetErrorCode(netErrorCode);
                model.setNetRequestException(netRequestException);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static String getExceptionContent(java.lang.Throwable e) {
        try {
            String errorCode = HttpErrorMessage.OTHER;
            String message = "";
            if (null != e) {
                // Matching uses the lowercased class name, not the message:
                // java.net.SocketTimeoutException becomes java.net.sockettimeoutexception and
                // yields timeout. The timeout test comes first, so a name holding both timeout and
                // connect maps to timeout.
                String eLowerCase = e.getClass().getName().toLowerCase();
                if (eLowerCase.contains("timeout")) {
                    message = HttpErrorMessage.TIMEOUT;
                } else if (eLowerCase.contains("connect")) {
                    message = HttpErrorMessage.CONNECT_EXCEPTION;
                } else if (eLowerCase.contains("unknownhost")) {
                    message = HttpErrorMessage.UNKNOWN_HOST;
                }
                if (TextUtils.isEmpty(message)) {
                    // Only the direct cause is checked, one level deep, and only when the outer
                    // class name matched nothing.
                    Throwable cause = e.getCause();
                    if (null != cause) {
                        String s = cause.getClass().getName().toLowerCase();
                        if (s.contains("timeout")) {
                            message = HttpErrorMessage.TIMEOUT;
                        } else if (s.contains("connect")) {
                            message = HttpErrorMessage.CONNECT_EXCEPTION;
                        } else if (s.contains("unknownhost")) {
                            message = HttpErrorMessage.UNKNOWN_HOST;
                        }
                    }
                }

                if (!TextUtils.isEmpty(message)) errorCode = message;

            }
            return errorCode;
        } catch (Exception e2) {
            e2.printStackTrace();
            return HttpErrorMessage.OTHER;
        }
    }


}
