/*
 * Listener for loading one song. KtvMusicResManager calls onGetMusicResInfo once resource info
 * arrives, then progress updates, then either onDownloadSuccess or onDownloadFail. Failures before
 * the info step skip onGetMusicResInfo.
 */
package com.ximalaya.ting.android.liveim.ktv.copyright;

import com.ximalaya.ting.android.liveim.ktv.data.copyright.AccompanimentData;
import com.ximalaya.ting.android.liveim.ktv.data.copyright.SongResource;

public interface IMusicResourceLoadEventCallback {
    /** 获取歌曲资源列表 */
    void onGetMusicResInfo(AccompanimentData data);

    /** 歌曲资源下载失败 */
    void onDownloadFail(int errCode, String errMsg);

    /** 歌曲资源下载成功 */
    void onDownloadSuccess(SongResource item);

    /** 歌曲资源下载进度更新 */
    void onDownloadProgressUpdate(float percent);
}
