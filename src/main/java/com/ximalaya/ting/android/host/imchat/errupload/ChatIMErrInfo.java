/*
 * Extends an IM error report with an occurrence count and first and last occurrence times. It
 * renders everything as one "||"-separated string for the error log.
 */
package com.ximalaya.ting.android.host.imchat.errupload;

import com.ximalaya.ting.android.im.core.model.errinfo.IMErrUploadInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatIMErrInfo extends IMErrUploadInfo {

    public int totalCount;
    public long firstHappenTime;
    public long lastHappenTime;

    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder(super.toString());
        ret.append("||");
        ret.append("ErrTotalCount:");
        ret.append(totalCount);

        // With one occurrence lastHappenTime is still 0, so only the first time is printed.
        if (totalCount <= 1) {
            ret.append("||");
            ret.append("HappenTime:");
            ret.append(getExactYearTime(firstHappenTime));
        } else {
            ret.append("||");
            ret.append("1st HappenTime:");
            ret.append(getExactYearTime(firstHappenTime));
            ret.append("||");
            ret.append("Last HappenTime:");
            ret.append(getExactYearTime(lastHappenTime));
        }
        return ret.toString();
    }

    /**
     * Copies the report's fields and counts it as the first occurrence, stamped now.
     * lastHappenTime stays 0 until addOneRecord runs.
     */
    public ChatIMErrInfo(IMErrUploadInfo uploadInfo) {
        this.errModule = uploadInfo.errModule;
        this.errProcess = uploadInfo.errProcess;
        this.errCode = uploadInfo.errCode;
        this.isHttpErrInfo = uploadInfo.isHttpErrInfo;
        this.httpErrCode = uploadInfo.httpErrCode;
        this.errDescrible = uploadInfo.errDescrible;
        this.totalCount = 1;
        this.firstHappenTime = System.currentTimeMillis();
    }

    /**
     * Each repeat raises the count and moves the last time to now. For example, three reports give
     * totalCount 3, with the last time taken from the third report.
     */
    public synchronized void addOneRecord() {
        totalCount++;
        lastHappenTime = System.currentTimeMillis();
    }

    public static String getExactYearTime(long timeStamp) {
        // A new formatter is built on every call and uses the device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy年M月d日 HH:mm:ss");
        return df.format(new Date(timeStamp));
    }
}
