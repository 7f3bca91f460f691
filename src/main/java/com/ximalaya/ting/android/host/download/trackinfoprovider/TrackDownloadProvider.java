/*
 * Downloads a track's audio into a given directory and reports the local file path through an
 * IDataCallBack. Download details are first fetched with TrackInfoProvider.getTrackAsync. The file
 * name is derived from a hash of the download URL, so a file already present with the expected
 * length is reused without downloading. Otherwise a TaskInfo is queued on TaskMgr, and its
 * listener reports the path on success or an error with code -1 on failure.
 */
package com.ximalaya.ting.android.host.download.trackinfoprovider;

import android.text.TextUtils;

import com.ximalaya.ting.android.downloadservice.DownloadUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.download.bean.TaskInfo;
import com.ximalaya.ting.android.host.download.listener.DownloadListener;
import com.ximalaya.ting.android.host.download.manager.TaskMgr;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;

public class TrackDownloadProvider {
    private static final String TAG = "TrackDownloadProvider" ;

    public static void downloadTrack(long trackId , String targetDir, IDataCallBack<String> callback) {
        // Only the id is set; the download URL and size are filled in later by the asynchronous
        // fetch.
        Track track = new Track();
        track.setDataId(trackId);
        downloadTrack(track,targetDir,callback);
    }

    public static void downloadTrack(final Track track , final String targetDir, final IDataCallBack<String> callback) {
        // A null track returns without calling the callback at all.
        if (track == null) {
            return;
        }

        // 获取下载信息
        TrackInfoProvider.getTrackAsync(track, new IDataCallBack<Track>() {
            @Override
            public void onSuccess(Track result) {
                // The passed-in track is checked rather than the result, because the fetch fills
                // the same object in place; an empty URL ends the flow with a toast and error code
                // -1.
                if (TextUtils.isEmpty(track.getDownloadUrl())) {
                    CustomToast.showFailToast("下载声音失败，无法进行下一步操作，请检查网络");
                    Logger.e(TAG, "下载声音失败，无法进行下一步操作，请检查网络");

                    callback.onError(-1, "获取声音下载地址失败");
                } else {
                    // The name depends only on the URL, so the same URL always maps to the same
                    // file in a given directory, which makes the reuse check below possible.
                    final String fileName = DownloadUtil.hashKeyForDisk(track.getDownloadUrl()) + ".m4a";
                    final String path = targetDir + File.separator + fileName;

                    File file = new File(targetDir + File.separator + fileName);
                    // Reuse needs an exact length match with the track's recorded download size; a
                    // partial or different file is downloaded again.
                    if (file.exists() && file.length() == track.getDownloadSize()) {
                        Logger.d(TAG, "声音文件已经下载好，无需重复下载");

                        callback.onSuccess(path);
                    } else {
                        TaskInfo taskInfo = new TaskInfo.TaskInfoBuilder()
                                .setUrl(track.getDownloadUrl())
                                .setDirPath(targetDir)
                                .setFileName(fileName)
                                .build();

                        Logger.d(TAG, "download: " + TaskMgr.get().add(taskInfo, new DownloadListener() {
                            @Override
                            public void onTaskStart(TaskInfo info) {
                            }

                            @Override
                            public void onTaskFailed(TaskInfo info) {
                                Logger.d(TAG, "声音文件下载失败");

                                CustomToast.showFailToast("声音文件下载失败");

                                callback.onError(-1, "声音文件下载失败");
                            }

                            @Override
                            public void onTaskSuccess(TaskInfo info) {
                                // The finished task is handed back to TaskMgr.delete before the
                                // path is reported.
                                TaskMgr.get().delete(taskInfo);

                                // A zero size from the task is not copied, so the track keeps its
                                // earlier size.
                                if (info.getSize() != 0) {
                                    track.setDownloadSize(info.getSize());
                                }

                                Logger.d(TAG, "声音文件下载成功");

                                callback.onSuccess(path);
                            }

                            @Override
                            public void onTaskProgress(TaskInfo info, int progress) {
                            }
                        }, true));
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }
}
