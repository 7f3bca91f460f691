/*
 * Routed factory for add-music fragments. Its constants supply scene labels, integer type codes
 * and a page name, and its three factories each take an IFragmentFinish listener, a ring tone list
 * and a type code.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.music;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.model.live.BgSound;

import java.util.List;

public interface IMusicFragmentAction extends IAction {
    /**
     * Scene labels for the scene argument of newAddMusicFragment.
     */
    String SCENE_LIVE = "直播";

    String SCENE_RECORD = "主APP";

    String SCENE_ALL = "";

    /**
     * Type codes run from 1 to 8, each distinct, with no 0.
     */
    int LIVE_RECORD = 1;
    int LIVE_RADIO = 2;
    int LIVE_READ = 3;
    int LIVE_PICTURE_DUBBING = 4;
    int LIVE_PPT_RECORD = 5;
    int LIVE_TUNE = 6;
    int LIVE_MYCLUB = 7;
    int LIVE_ONE_KEY_MAKE = 8;

    String PAGE_NAME = "添加配乐";


     /**
      * Only this factory takes a typed BgSound list and a scene label; the two record variants
      * below take a raw List and no scene.
      */
     BaseFragment newAddMusicFragment(IFragmentFinish listener, List<BgSound> ringToneList, String scene, int type);
     BaseFragment newAddMusicFragmentForRecord(IFragmentFinish listener, List ringToneList, int type);
     BaseFragment newAddMusicFragmentForRecordNew(IFragmentFinish listener, List ringToneList, int type);
}
