/*
 * Download task for one online background sound: it takes its URL from the BgSound and builds the
 * target location from helpers on that sound. Construction writes the final file path and a
 * timestamp into the BgSound, so the caller's object already points at the downloaded file.
 * Progress is only stored for polling through getCurr and getTotal, and the other lifecycle hooks
 * just log.
 */
package com.ximalaya.ting.android.host.util.live;

import android.content.Context;

import com.ximalaya.ting.android.host.manager.record.BaseDownloadTask;
import com.ximalaya.ting.android.host.model.live.BgSound;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;

public class OnlineMusicDownLoadTask extends BaseDownloadTask {

    private Context mContext;
    private BgSound mLiveBgSound;
    private long mCurr;
    private long mTotal;

    public OnlineMusicDownLoadTask(Context context, BgSound liveBgSound) {
        mContext = context;
        mLiveBgSound = liveBgSound;
        // The context and sound fields must be assigned first, because getLocalPath and
        // getLocalName read them. A null sound throws here.
        mLiveBgSound.path = getLocalPath() + File.separator + getLocalName();
        mLiveBgSound.downLoadTime = System.currentTimeMillis();
    }

    public BgSound getLiveBgSound() {
        return mLiveBgSound;
    }

    @Override
    public boolean isRefresh() {
        return false;
    }

    @Override
    public String getDownloadUrl() {
        return mLiveBgSound.url;
    }

    @Override
    public String getLocalPath() {
        return mLiveBgSound.getOnlineMusicAbsolutePath(mContext);
    }

    @Override
    public String getLocalName() {
        return mLiveBgSound.getOnlineMusicFileName();
    }

    @Override
    public void handleStartDownload() {
        Logger.i("onDownload", "handleStartDownload" + mLiveBgSound.showTitle);
    }

    @Override
    public void handleStopDownload() {
        Logger.i("onDownload", "handleStopDownload"  + mLiveBgSound.showTitle);
    }

    /**
     * Only the latest pair is kept. For example, 512 of 2048 bytes means a quarter is done.
     * Nothing is pushed to listeners.
     */
    @Override
    public void handleUpdateDownload(long curr, long total) {
        mCurr = curr;
        mTotal = total;
    }

    @Override
    public void handleCompleteDownload() {
        Logger.i("onDownload", "handleCompleteDownload"  + mLiveBgSound.showTitle);
    }

    @Override
    public void handleDownloadError(Exception e, int responseCode, int downloadErrorType) {
        Logger.i("onDownload", "handleDownloadError" + mLiveBgSound.showTitle + " (" + responseCode + " " + downloadErrorType + " " + e.toString() + ")");
    }

    /**
     * Both values stay 0 until the first progress update arrives.
     */
    public long getCurr() {
        return mCurr;
    }

    public long getTotal() {
        return mTotal;
    }
}
