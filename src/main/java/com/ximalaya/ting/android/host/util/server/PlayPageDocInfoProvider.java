/*
 * Reads and removes per-track document text cached in a file named "doc" plus the track id under
 * FileUtil's play-info cache path, and can also remove a per-track cache directory. Existence
 * checks run on the caller's thread. Reading is done by queryDocInfo, which queryDocInfoAsync runs
 * through MyAsyncTask only after the file is confirmed to exist.
 */
package com.ximalaya.ting.android.host.util.server;

import android.content.Context;

import com.huawei.secure.android.common.util.IOUtil;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class PlayPageDocInfoProvider {
    private final static String TAG = "PlayPageDocInfoProvider";

    public static boolean isDocCached(Context cxt, long trackId) {
        File file = new File(FileUtil.getPlayInfoCachePath(cxt),  "doc" + trackId);
        return file.exists();
    }



    /**
     * Deletes the same "doc" file on HandlerManager's background thread. The delete result is
     * discarded, so the caller gets no success signal.
     */
    public static void deleteCocFileAsync(final Context cxt, final long trackId) {

        HandlerManager.postOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                File file = new File(FileUtil.getPlayInfoCachePath(cxt), "doc" + trackId);
                file.delete();
            }
        });
    }

    /**
     * The existence check is synchronous, so a missing file reports onError(-1, ...) on the
     * calling thread. Once the task runs, onSuccess is called even if the read fails or the file
     * has since vanished, and then receives null.
     */
    public static void queryDocInfoAsync(Context cxt, long trackId, IDataCallBack<String> callBack) {
        if (!isDocCached(cxt, trackId)) {
            if (callBack != null) {
                callBack.onError(-1, "文稿未缓存");
            }
            return;
        }

        MyAsyncTask.execute(() -> {
            String docStr = queryDocInfo(cxt, trackId);
            if (callBack != null) {
                callBack.onSuccess(docStr);
            }
        });
    }

    /**
     * readLine drops line terminators, so multi-line text comes back joined without separators.
     * Returns null for a missing file or an IOException, and both readers are closed on every
     * path.
     */
    public static String queryDocInfo(Context cxt, long trackId) {
        Logger.d(TAG, "PlayPageDocInfoProvider queryDocInfo: " + trackId);

        File file = new File(FileUtil.getPlayInfoCachePath(cxt), "doc" + trackId);
        if (!file.exists()) {
            Logger.d(TAG, "PlayPageDocInfoProvider queryDocInfo 1");
            return null;
        }

        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            StringBuilder docInfo = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                docInfo.append(line);
            }

            Logger.d(TAG, "PlayPageDocInfoProvider queryDocInfo 2");
            return docInfo.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeSecure(bufferedReader);
            IOUtil.closeSecure(fileReader);
        }

        Logger.d(TAG, "PlayPageDocInfoProvider queryDocInfo 3");
        return null;
    }

    public static boolean deleteDocInfo(Context cxt, long trackId) {
        Logger.d(TAG, "PlayPageDocInfoProvider deleteDocInfo: " + trackId);

        File file = new File(FileUtil.getPlayInfoCachePath(cxt), "doc" + trackId);
        // Returns false both when the file is absent and when deletion fails.
        return file.exists() && file.delete();
    }

    public static boolean deletePlayPageInfo(Context cxt, long trackId) {
        Logger.d(TAG, "PlayPageDocInfoProvider deletePlayPageInfo: " + trackId);

        // Targets the directory from getPlayInfoCacheDir, not the doc file. File.delete removes a
        // directory only when it is empty, so one still holding files yields false.
        File file = new File(FileUtil.getPlayInfoCacheDir(cxt, trackId));
        return file.exists() && file.delete();
    }

}
