/*
 * No-op IXmPlayerStatusListener, so subclasses override only the player callbacks they need; every
 * method is empty and onError returns false.
 */
package com.calvotix.ting.android.host.view.other;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

/**
 * 喜马拉雅播放器状态监听适配器 实现类
 */

public class BaseXmPlayerStatusListener implements IXmPlayerStatusListener {
    @Override
    public void onPlayStart() {

    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public void onPlayStop() {

    }

    @Override
    public void onSoundPlayComplete() {

    }

    @Override
    public void onSoundPrepared() {

    }

    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {

    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingStop() {

    }

    @Override
    public void onBufferProgress(int percent) {

    }

    @Override
    public void onPlayProgress(int currPos, int duration) {

    }

    /**
     * The only callback with a result; subclasses that do not override it return false.
     */
    @Override
    public boolean onError(XmPlayerException exception) {
        return false;
    }
}
