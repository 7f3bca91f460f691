/*
 * Listener that receives download progress for a song as a float percent.
 */
package com.ximalaya.ting.android.liveim.ktv.copyright;

public interface IMusicResDownloadProcessCallback {
    /** 歌曲资源下载进度更新 */
    void onDownloadProgressUpdate(String songId, float percent);
}
