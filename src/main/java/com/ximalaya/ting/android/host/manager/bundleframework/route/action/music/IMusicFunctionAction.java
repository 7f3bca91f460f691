/*
 * Music function action that holds only a nested listener, which reports download state changes
 * and download progress for each BgSound.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.music;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.model.live.BgSound;

public interface IMusicFunctionAction extends IAction {

    interface IBgSoundDownloadListener {
        void onDownloadStateChange(BgSound bgSound, int state);

        void onDownloadProgress(BgSound bgSound, int downloadRate);
    }
}
