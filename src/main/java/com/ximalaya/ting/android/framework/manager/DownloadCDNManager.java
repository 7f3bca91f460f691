/*
 * Builds one CDN download-quality record per failed download and reports it. handleException sorts
 * the throwable into an error category and fills the shared cdnData record with timings, speed and
 * a reason. It then normalises the report fields and, when shouldSendCdnData is set, hands the
 * record to XDCSCollectUtil.statErrorToXDCS and HttpUrlUtil.statDownLoadCDN. Callers set
 * mStartRequestTime and mEndRequestTime before calling it, because the connect and download
 * durations are measured from them. statMessage reuses the same record to send a free-form message
 * and then clears its error fields.
 */
package com.ximalaya.ting.android.framework.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.httputil.HttpUrlUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.player.cdn.CdnCollectDataForPlay;
import com.ximalaya.ting.android.player.cdn.CdnUtil;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class DownloadCDNManager {

    public static final String DOWNLOAD_SUCCESS = "success";
    public static final String DOWNLOAD_FAILED = "failed";

    /**
     * Connect duration in milliseconds, from mStartRequestTime to the moment the error is handled;
     * it is compared against mLimitConnectTime converted to milliseconds.
     */
    public long connectTime = 0;
    /**
     * Connect-time threshold in seconds, read from preferences for the current network type.
     */
    public long mLimitConnectTime;
    public long downloadTime = 0;
    /**
     * Epoch milliseconds set by the caller; if it is left at 0, every duration derived from it
     * equals the current epoch time.
     */
    public long mStartRequestTime = 0;
    public long mEndRequestTime = 0;
    /**
     * Download speed in KB/s; it keeps its previous value when the measured download time is 0.
     */
    public float mDownloadSpeed = 0f;
    public long mLimitDownloadSpeed;
    public boolean shouldSendCdnData = false;
    public boolean isSystemException = false;
    public CdnCollectDataForPlay cdnData = new CdnCollectDataForPlay();

    /**
     * Branches run from most to least specific: FileNotFoundException, SocketTimeoutException,
     * UnknownHostException and MalformedURLException are IOException subclasses, so they must be
     * tested before the generic IOException branch or they would be labelled cdn_io_exception.
     * Each branch fills in the connect time only when the record has none yet, so a connect time
     * recorded earlier is kept.
     */
    public void handleException(Throwable e, long downloadBytes, Context context) {
        // A malformed URL and an unknown host are both reported as dns_fail, with nothing
        // downloaded.
        if (e instanceof MalformedURLException) {
            shouldSendCdnData = true;
            isSystemException = true;
            if (cdnData != null) {
                cdnData.setDownloadSpeed("0.0");

                // 连接时间未记录时才补记连接耗时
                if (cdnData.getConnectedTime() <= 0) {
                    // Example: the request started at 1,000,000 ms and the error is handled at
                    // 1,003,500 ms, so connectTime is 3500 ms.
                    connectTime = System.currentTimeMillis() - mStartRequestTime;
                    cdnData.setConnectedTime(CdnUtil.oneDecimal(connectTime, false));
                }
                cdnData.setErrorType("dns_fail");
                cdnData.setExceptionReason(CdnUtil.exception2String(e));
                cdnData.setDownloadResult(DOWNLOAD_FAILED);
                cdnData.setDownloaded("0");
                cdnData.setDownloadTime("0");
            }
        } else if (e instanceof UnknownHostException) {
            shouldSendCdnData = true;
            isSystemException = true;
            if (cdnData != null) {
                cdnData.setDownloadSpeed("0.0");

                // 连接时间未记录时才补记连接耗时
                if (cdnData.getConnectedTime() <= 0) {
                    connectTime = System.currentTimeMillis() - mStartRequestTime;
                    cdnData.setConnectedTime(CdnUtil.oneDecimal(connectTime, false));
                }
                cdnData.setErrorType("dns_fail");
                cdnData.setExceptionReason(CdnUtil.exception2String(e));
                cdnData.setDownloadResult(DOWNLOAD_FAILED);
                cdnData.setDownloaded("0");
                cdnData.setDownloadTime("0");
            }
        } else if (e instanceof ConnectTimeoutException) {
            shouldSendCdnData = true;
            isSystemException = true;
            if (cdnData != null) {
                cdnData.setDownloadSpeed("0.0");

                // 连接时间未记录时才补记连接耗时
                if (cdnData.getConnectedTime() <= 0) {
                    connectTime = System.currentTimeMillis() - mStartRequestTime;
                    cdnData.setConnectedTime(CdnUtil.oneDecimal(connectTime, false));
                }
                cdnData.setErrorType("cdn_connect_timeout");
                cdnData.setExceptionReason(CdnUtil.exception2String(e));
                cdnData.setDownloadResult(DOWNLOAD_FAILED);
                cdnData.setDownloaded("0");
                cdnData.setDownloadTime("0");
            }
        } else if (e instanceof SocketTimeoutException) {
            isSystemException = true;
            shouldSendCdnData = true;
            if (cdnData != null) {
                cdnData.setDownloadSpeed("0.0");
                if (cdnData.getConnectedTime() <= 0) {
                    connectTime = System.currentTimeMillis() - mStartRequestTime;
                    cdnData.setConnectedTime(CdnUtil.oneDecimal(connectTime, false));
                }
                cdnData.setErrorType("cdn_socket_timeout");
                cdnData.setExceptionReason(e + CdnUtil.exception2String(e));
                cdnData.setTimeout(true);
                cdnData.setDownloadResult(DOWNLOAD_FAILED);
                cdnData.setDownloaded("0");
                cdnData.setDownloadTime("0");
            }
        } else if (e instanceof FileNotFoundException) {
            shouldSendCdnData = true;
            isSystemException = true;
            if (cdnData != null) {
                cdnData.setDownloadSpeed("0.0");
                if (cdnData.getConnectedTime() <= 0) {
                    connectTime = System.currentTimeMillis() - mStartRequestTime;
                    cdnData.setConnectedTime(CdnUtil.oneDecimal(connectTime, false));
                }
                cdnData.setErrorType("system_exception");
                cdnData.setExceptionReason(CdnUtil.exception2String(e));
                cdnData.setDownloadResult(DOWNLOAD_FAILED);
                cdnData.setDownloaded("0");
                cdnData.setDownloadTime("0");
            }
        } else if (e instanceof IOException) {
            shouldSendCdnData = true;
            isSystemException = true;
            if (cdnData != null) {
                if (TextUtils.isEmpty(cdnData.getDownloadSpeed())) {
                    long downloadEndTime = System.currentTimeMillis();
                    // 记录下载时间
                    downloadTime = downloadEndTime - mEndRequestTime;
                    // 计算下载速度
                    if (downloadTime != 0) {
                        // Bytes become KB and milliseconds become seconds: 512000 bytes over 2000
                        // ms gives 500 KB / 2 s = 250 KB/s.
                        mDownloadSpeed = (0.0f + downloadBytes) / 1024 / ((0.0f + downloadTime) / 1000);
                    }
                    cdnData.setDownloadSpeed("" + CdnUtil.oneDecimal(mDownloadSpeed, true));
                    cdnData.setDownloaded("" + downloadBytes);
                    cdnData.setDownloadTime("" + downloadTime);
                }
                if (cdnData.getConnectedTime() <= 0) {
                    connectTime = System.currentTimeMillis() - mStartRequestTime;
                    cdnData.setConnectedTime(CdnUtil.oneDecimal(connectTime, false));
                }
                // Out-of-space or permission errors are reclassified as system_exception, and the
                // download figures just set are reset to zero.
                if (e.getMessage() != null && (e.getMessage().contains("ENOSPC") || e.getMessage().contains("EACCES"))) {
                    cdnData.setDownloaded("0");
                    cdnData.setDownloadTime("0");
                    cdnData.setErrorType("system_exception");
                } else {
                    cdnData.setErrorType("cdn_io_exception");
                }
                cdnData.setExceptionReason(CdnUtil.exception2String(e));
                cdnData.setDownloadResult(DOWNLOAD_FAILED);
            }
        } else {
            // 除去以上几种异常的其他异常,都把shouldSendCdnData设置为true
            isSystemException = true;
            shouldSendCdnData = true;
            if (cdnData != null) {
                if (cdnData.getConnectedTime() <= 0) {
                    connectTime = System.currentTimeMillis() - mStartRequestTime;
                    cdnData.setConnectedTime(CdnUtil.oneDecimal(connectTime, false));
                }
                // Unlike the IOException branch, only a null speed triggers the measurement; an
                // empty string keeps the existing values.
                if (cdnData.getDownloadSpeed() == null) {
                    // 记录下载完成的时间
                    long downloadEndTime = System.currentTimeMillis();
                    // 记录下载时间
                    downloadTime = downloadEndTime - mEndRequestTime;
                    // 计算下载速度
                    if (downloadTime != 0) {
                        mDownloadSpeed = (0.0f + downloadBytes) / 1024 / ((0.0f + downloadTime) / 1000);
                    }
                    cdnData.setDownloadSpeed("" + CdnUtil.oneDecimal(mDownloadSpeed, true));
                    cdnData.setDownloaded("" + downloadBytes);
                    cdnData.setDownloadTime("" + downloadTime);
                }
                cdnData.setErrorType("cdn_unknown_exception");
                cdnData.setExceptionReason(CdnUtil.exception2String(e));
                cdnData.setDownloadResult(DOWNLOAD_FAILED);
            }
        }

        // 设置打点数据
        if (cdnData != null) {
            // An empty via info is stored as null, and an empty or null status code as an empty
            // string.
            if (TextUtils.isEmpty(cdnData.getViaInfo())) {
                cdnData.setViaInfo(null);// 如果 viaInfo 是空串.上传上去是 null
            }
            if (TextUtils.isEmpty(cdnData.getStatusCode())) {
                cdnData.setStatusCode("");
            }
            // The timestamp marks when the error was handled, not when the request began.
            cdnData.setTimestamp(System.currentTimeMillis());

            // Any result that does not contain "success", including null, is reported as failed.
            if (cdnData.getDownloadResult() == null || !cdnData.getDownloadResult().contains(DOWNLOAD_SUCCESS)) {   // 这里需要判断错误结果
                cdnData.setDownloadResult(DOWNLOAD_FAILED);
            }
            // 如果是系统异常,不加入过滤条件
            if (!isSystemException) {
                if (NetworkType.getNetWorkType(context) == NetworkType.NetWorkType.NETWORKTYPE_INVALID) {// 无网情况下不加入此类状态上报
                    return;
                } else if ((NetworkType.NetWorkType.NETWORKTYPE_WAP == NetworkType.getNetWorkType(context)
                        || NetworkType.NetWorkType.NETWORKTYPE_2G == NetworkType.getNetWorkType(context)
                        || NetworkType.NetWorkType.NETWORKTYPE_3G == NetworkType.getNetWorkType(context))) {
                    // On WAP, 2G and 3G the limits default to 10 s connect time and 32 KB/s, and a
                    // slow connect takes precedence over a slow speed. Example: connectTime 12000
                    // ms exceeds 10 × 1000, giving cdn_connected_too_slow.
                    mLimitConnectTime = SharedPreferencesUtil.getInstance(context).getInt("cdnNotWifiConnectTimeout", 10);
                    mLimitDownloadSpeed = SharedPreferencesUtil.getInstance(context).getInt("cdnNotWifiAlertRate", 32);
                    if (connectTime > mLimitConnectTime * 1000) {
                        shouldSendCdnData = true;
                        cdnData.setErrorType("cdn_connected_too_slow");
                        cdnData.setExceptionReason("connected_time=" + connectTime / 1000f + "s, connected_time_threshold=" + mLimitConnectTime + "s");
                    } else if (mLimitDownloadSpeed > mDownloadSpeed) {
                        shouldSendCdnData = true;
                        cdnData.setErrorType("cdn_download_too_slow");
                        cdnData.setExceptionReason("download_speed=" + CdnUtil.oneDecimal(mDownloadSpeed, true) + "KB/s, download_speed_threshold=" + mLimitDownloadSpeed + "KB/s");
                    }
                } else if (NetworkType.NetWorkType.NETWORKTYPE_WIFI == NetworkType.getNetWorkType(context)) {
                    // On Wi-Fi the defaults are stricter: 2 s connect time and 50 KB/s.
                    mLimitConnectTime = SharedPreferencesUtil.getInstance(context).getInt("cdnWifiConnectTimeout", 2);
                    mLimitDownloadSpeed = SharedPreferencesUtil.getInstance(context).getInt("cdnWifiAlertRate", 50);
                    if (connectTime > mLimitConnectTime * 1000) {
                        shouldSendCdnData = true;
                        cdnData.setErrorType("cdn_connected_too_slow");
                        cdnData.setExceptionReason("connected_time=" + connectTime / 1000f + "s, connected_time_threshold=" + mLimitConnectTime + "s");
                    } else if (mLimitDownloadSpeed > mDownloadSpeed) {
                        shouldSendCdnData = true;
                        cdnData.setErrorType("cdn_download_too_slow");
                        cdnData.setExceptionReason("download_speed=" + CdnUtil.oneDecimal(mDownloadSpeed, true) + "KB/s, download_speed_threshold=" + mLimitDownloadSpeed + "KB/s");
                    }
                }
            }
        }
        // Only records flagged for sending reach the two reporting calls.
        if (!shouldSendCdnData) {
            return;
        }
        XDCSCollectUtil.statErrorToXDCS("download", cdnData.getExceptionReason());
        HttpUrlUtil.statDownLoadCDN(cdnData);
    }

    /**
     * Sends the current record with the given message and error type, then clears both fields so a
     * later handleException report does not inherit them; timings and the result already in the
     * record are sent unchanged.
     */
    public void statMessage(String msg, String errorType) {
        cdnData.setErrorType(errorType);
        cdnData.setExceptionReason(msg);
        cdnData.setTimestamp(System.currentTimeMillis());
        HttpUrlUtil.statDownLoadCDN(cdnData);
        XDCSCollectUtil.statErrorToXDCS("download", msg);
        cdnData.setErrorType("");
        cdnData.setExceptionReason("");
    }
}
