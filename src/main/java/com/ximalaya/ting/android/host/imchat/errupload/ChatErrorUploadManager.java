/*
 * Collects IM error reports, merges repeats by error code, and writes them to the chat log in
 * batches. The first report after a flush schedules a check on the main looper five minutes later.
 * That check snapshots and empties the cache, then logs all held records as one line prefixed with
 * the current user id. Reporting and checking both synchronize on the single instance, so a flush
 * never interleaves with a merge.
 */
package com.ximalaya.ting.android.host.imchat.errupload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;

import com.ximalaya.ting.android.host.imchat.xchat.log.ChatLogUtil;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.im.core.model.errinfo.IMErrUploadInfo;

import java.util.Map;

public class ChatErrorUploadManager {

    public static final String TAG = "ChatErrorUploadManager";

    public static final int MSG_CHECK = 0x11001;

    /**
     * 5 * 60 * 1000 = 300000 ms, i.e. five minutes between the first report and the flush.
     */
    public static final int UPLOAD_INTERVAL_TIME = 5 * 60 * 1000;


    private static volatile ChatErrorUploadManager sInstance;

    public static ChatErrorUploadManager getInstance() {
        if (sInstance == null) {
            synchronized (ChatErrorUploadManager.class) {
                if (sInstance == null) {
                    sInstance = new ChatErrorUploadManager();
                }
            }
        }
        return sInstance;
    }

    private ChatErrorUploadManager() {

    }

    private Handler mMainHandler = new CheckHandler(Looper.getMainLooper());
    /**
     * Keyed by error code and capped at 20 entries. When a 21st distinct code arrives, the least
     * recently used record is evicted and is never logged.
     */
    private LruCache<Integer, ChatIMErrInfo> mErrInfoCache = new LruCache<>(20);

    public synchronized void reportErrInfoToXDCS(IMErrUploadInfo errUploadInfo) {
        ChatIMErrInfo imErrInfo = mErrInfoCache.get(errUploadInfo.errCode);
        if (imErrInfo != null) {
            imErrInfo.addOneRecord();
        } else {
            imErrInfo = new ChatIMErrInfo(errUploadInfo);
            mErrInfoCache.put(imErrInfo.errCode, imErrInfo);
        }

        //检查时间是否需要设置定时检查
        if (!mMainHandler.hasMessages(MSG_CHECK)) {
            mMainHandler.sendEmptyMessageDelayed(MSG_CHECK, UPLOAD_INTERVAL_TIME);
        }
    }


    private synchronized void checkErrCache() {
        // The snapshot is taken before evictAll, so records merged up to this point are kept for
        // printing while the cache starts empty.
        Map<Integer, ChatIMErrInfo> errRecordMap = mErrInfoCache.snapshot();
        mErrInfoCache.evictAll();
        if (!errRecordMap.isEmpty()) {
            printToLogFile(errRecordMap);
        }
    }

    private void printToLogFile(Map<Integer, ChatIMErrInfo> errRecordMap) {
        StringBuilder cacheContentBuilder = new StringBuilder();
        for (Integer key : errRecordMap.keySet()) {
            ChatIMErrInfo errInfo = errRecordMap.get(key);
            if (errInfo != null) {
                cacheContentBuilder.append(errInfo.toString());
                // "**" separates records within the single log line.
                cacheContentBuilder.append("**");
            }
        }
        ChatLogUtil.printLogInfo("IM_Error", UserInfoMannage.getUid() + ": " + cacheContentBuilder.toString());
    }


    private class CheckHandler extends Handler {
        CheckHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CHECK) {
                checkErrCache();
            }
        }
    }
}
