/*
 * Adapts a live-room background sound (BgSound) to the BaseDownloadTask contract: the URL comes
 * from the sound's url, and the target file is the sound's online-music folder joined with its
 * file name. The constructor writes that full path and a timestamp back into the BgSound, so the
 * caller's object already holds the file's destination. Start, stop, completion and error
 * callbacks only log the title. Progress callbacks store the latest sizes for getCurr and
 * getTotal.
 */
package com.calvotix.ting.android.host.util.live;

import android.content.Context;

import com.calvotix.ting.android.host.manager.record.BaseDownloadTask;
import com.calvotix.ting.android.host.model.live.BgSound;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;

/**
 * : 直播 在线音乐下载
 */

public class OnlineMusicDownLoadTask extends BaseDownloadTask {

    private BgSound mLiveBgSound;
    private Context mContext;
    /**
     * mCurr and mTotal stay 0 until the first progress update, and then hold only the most recent
     * pair.
     */
    private long mTotal;
    private long mCurr;

    /**
     * Both fields must be assigned before the path is built, because getLocalPath and getLocalName
     * read mContext and mLiveBgSound; a null liveBgSound fails here.
     */
    public OnlineMusicDownLoadTask(Context context, BgSound liveBgSound) {
        mContext = context;
        mLiveBgSound = liveBgSound;
        mLiveBgSound.path = getLocalPath() + File.separator + getLocalName();
        mLiveBgSound.downLoadTime = System.currentTimeMillis();
    }

    public BgSound getLiveBgSound() {
        return mLiveBgSound;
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
    public boolean isRefresh() {
        return false;
    }

    @Override
    public void handleStartDownload() {
        Logger.i("onDownload", "handleStartDownload" + mLiveBgSound.showTitle);
    }

    @Override
    public void handleStopDownload() {
        Logger.i("onDownload", "handleStopDownload" + mLiveBgSound.showTitle);
    }

    @Override
    public void handleUpdateDownload(long now_size, long total_size) {
        mCurr = now_size;
        mTotal = total_size;
    }

    @Override
    public void handleCompleteDownload() {
        Logger.i("onDownload", "handleCompleteDownload" + mLiveBgSound.showTitle);
    }

    @Override
    public void handleDownloadError(Exception e, int error_code, int retry_count) {
        Logger.i("onDownload", "handleDownloadError" + mLiveBgSound.showTitle + " (" + error_code + " " + retry_count + " " + e.toString() + ")");
    }

    public long getCurr() {
        return mCurr;
    }

    public long getTotal() {
        return mTotal;
    }
}
