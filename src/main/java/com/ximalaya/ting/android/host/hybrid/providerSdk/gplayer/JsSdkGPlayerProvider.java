/*
 * Maps seven JS method names to player action classes, so a page calls pause, play, register,
 * seek, setPlayListAndPlay, resume or stop.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.gplayer;

import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;

public class JsSdkGPlayerProvider extends BaseJsSdkProvider {
    public JsSdkGPlayerProvider()
    {
        addAction("pause", JsSdkGPlayerPauseAction.class);

        addAction("play", JsSdkGPlayerPlayAction.class);

        addAction("register", JsSdkGPlayerRegisterAction.class);

        addAction("seek", JsSdkGPlayerSeekAction.class);

        // The page-facing name "setPlayListAndPlay" differs from the class name.
        addAction("setPlayListAndPlay",JsSdkGPlayerSetPlayListAction.class);

        addAction("resume", JsSdkGPlayerResumeAction.class);

        addAction("stop", JsSdkGPlayerStopAction.class);

    }
}
