/*
 * Declares what playback needs from the weike download module. It covers pending-task checks,
 * mapping a URL to its download URL, and checking for a downloaded file. It also reacts to user
 * switches and logout, and pauses or resumes all tasks as the network state changes.
 */
package com.ximalaya.ting.android.routeservice.service.weikedownloadurl;

import com.ximalaya.ting.android.routeservice.base.IService;

public interface IWeikeDownloadUrlForPlayService extends IService {

    boolean hasUnFinishDownloadtasks();

    String getWeikeDownloadUrl(String url);

    boolean isWeikeTrackDownloadedAndFileExist(String url);

    void userChange(long oldUid, boolean isChangeUid);

    void userLogout(long oldUid, boolean isChangeUid);

    void pauseAllWeikeDownloadTasksByNet(boolean isWWAN, boolean isNoNet);

    void resumeAllWeikeDownloadTasksByNet(boolean isWiFi, boolean isNoNet);
}
