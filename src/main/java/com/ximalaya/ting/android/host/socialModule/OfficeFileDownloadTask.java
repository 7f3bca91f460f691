/*
 * Downloads an office file from FeedAntiFileInfo.realUrl into a download folder under the
 * community office cache, naming it after the OfficeInfoBean. The BaseDownloadTask hooks turn into
 * SUCCESS, FAILURE and PROGRESS messages on a Handler, which passes them to the
 * OfficeDownloadCallback on the handler's thread. Errors are retried up to MAX_RETRY_COUNT times,
 * two seconds apart, before failure is reported. The callback should be set before events arrive,
 * since messages handled while it is null are dropped.
 */
package com.ximalaya.ting.android.host.socialModule;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ximalaya.ting.android.host.manager.record.BaseDownloadTask;
import com.ximalaya.ting.android.host.model.social.FeedAntiFileInfo;
import com.ximalaya.ting.android.host.model.social.OfficeInfoBean;
import com.ximalaya.ting.android.host.socialModule.util.CommunityLogicUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;

public class OfficeFileDownloadTask extends BaseDownloadTask {
    private final static String TAG = "OfficeFileDownloadTask";
    /**
     * Retries allowed after the first attempt, so at most six runs in total.
     */
    private final static int MAX_RETRY_COUNT = 5;

    private final static int SUCCESS = 1;
    private final static int FAILURE = 2;
    private final static int PROGRESS = 3;

    /**
     * Source of the download URL; getDownloadUrl reads its realUrl field directly.
     */
    private FeedAntiFileInfo data;

    private OfficeInfoBean officeInfoBean;

    /**
     * Counts retries taken so far against MAX_RETRY_COUNT; nothing in this class resets it.
     */
    private int mRetry;

    private OfficeDownloadCallback mCallback;

    /**
     * Set when a download starts and read only to log elapsed time on success.
     */
    private long startTime;
    private Context context;

    public OfficeFileDownloadTask(OfficeInfoBean officeInfoBean, FeedAntiFileInfo data, Context context) {
        this.data = data;
        this.officeInfoBean = officeInfoBean;
        this.context = context;
    }

    public OfficeInfoBean getOfficeInfoBean() {
        return officeInfoBean;
    }

    /**
     * Builds the expected file from getLocalPath and getLocalName; with a null bean the name is
     * empty, so the path ends in the separator.
     */
    public File getFile() {
        return new File(getLocalPath() + File.separator + getLocalName());
    }

    @Override
    public boolean isRefresh() {
        return false;
    }

    @Override
    public String getDownloadUrl() {
        return data.realUrl;
    }

    /**
     * Always the CommunityLogicUtil cache path with "/download" appended.
     */
    @Override
    public String getLocalPath() {
        return CommunityLogicUtil.getOfficeFileCachePath(context) + "/download";
    }

    @Override
    public String getLocalName() {
        OfficeInfoBean bean = officeInfoBean;
        return bean != null ? bean.name : "";
    }

    @Override
    public void handleStartDownload() {
        startTime = System.currentTimeMillis();
    }

    @Override
    public void handleStopDownload() {
        handler.sendEmptyMessage(FAILURE);
    }

    /**
     * Turns progress into a whole percentage: 250 of 1000 gives 250*100/1000 = 25; multiplying
     * before dividing keeps integer division from truncating to 0.
     */
    @Override
    public void handleUpdateDownload(long current, long total) {
        Message msg = Message.obtain();
        msg.what = PROGRESS;
        msg.arg1 = (int) ((current * 100) / total);
        handler.sendMessage(msg);
    }

    @Override
    public void handleCompleteDownload() {
        handler.sendEmptyMessage(SUCCESS);
    }

    /**
     * Stops the current transfer, sleeps 2000 ms on the calling thread, increments the counter and
     * calls run() again from inside this error hook; with mRetry at 4 one more attempt runs, while
     * at 5 a FAILURE message is sent instead.
     */
    @Override
    public void handleDownloadError(Exception e, int exception_type, int status_code) {
        stop();
        if (mRetry < MAX_RETRY_COUNT) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e1) {
                // An interrupted sleep is only printed; the retry still goes ahead.
                e1.printStackTrace();
            }
            mRetry++;
            run();
        } else {
            handler.sendEmptyMessage(FAILURE);
        }
    }

    public FeedAntiFileInfo getOfficeData() {
        return data;
    }

    public void setCallback(OfficeDownloadCallback callback) {
        this.mCallback = callback;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this task, so
     * every callback runs on that thread, one message at a time.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // Each case returns early when no callback is set, so the message is simply
                    // discarded.
                    if (mCallback == null) {
                        return;
                    }
                    // mTotal comes from BaseDownloadTask; the log shows file size and milliseconds
                    // since handleStartDownload.
                    Logger.d(TAG, TAG + " 完成下载任务：" + getLocalName() + "， 文件大小 = " + mTotal
                            + "， 耗时 = " + (System.currentTimeMillis() - startTime));
                    mCallback.onSuccess();
                    break;
                case FAILURE:
                    if (mCallback == null) {
                        return;
                    }
                    mCallback.onFailed();
                    break;
                case PROGRESS:
                    int progress = msg.arg1;
                    if (mCallback == null) {
                        return;
                    }
                    mCallback.onProgress(progress);
                    break;
            }
        }
    };

    /**
     * Progress arrives as an integer percentage; onFailed covers both a stopped download and an
     * exhausted retry budget.
     */
    public interface OfficeDownloadCallback {
        void onProgress(int progress);

        void onFailed();

        void onSuccess();
    }

}
