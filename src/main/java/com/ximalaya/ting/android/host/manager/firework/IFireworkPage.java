/*
 * Defines one popup kind: building its fragment, downloading and deleting its resources, and
 * reporting its type key.
 */
package com.ximalaya.ting.android.host.manager.firework;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.firework.base.IFireworkPopPage;
import com.ximalaya.ting.android.firework.model.FireworkShowInfo;

public interface IFireworkPage {

    /**
     * 根据FireworkShowInfo参数，创建对应的pop出来的Fragment
     */
    Fragment createFragmentByFirework(FireworkShowInfo fireworkShowInfo);

    /**
     * 下载Firework需要的资源，例如图片、视频、配置json等
     */
    void download(FireworkShowInfo fireworkShowInfo, IFireworkPopPage iFireworkPopPage);

    void delete(FireworkShowInfo showInfo);

    /**
     * The possible values returned by getTypeKey.
     */
    int KEY_IMAGE_VIDEO = 1;
    int KEY_WEB = 2;
    int KEY_AD = 3;
    int KEY_DYNAMIC = 4;

    int getTypeKey();
}
