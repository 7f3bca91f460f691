/*
 * Gives empty default bodies to eleven IXmPlayerStatusListener callbacks, so an implementer writes
 * only those it needs, for example just onPlayStart.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

/** A status listener that takes only the events it overrides (the others do nothing). */
public interface IXmSimplePlayerStatusListener extends IXmPlayerStatusListener {
    @Override
    default void onSoundPrepared() {
    }

    @Override
    default void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
    }

    @Override
    default void onBufferingStart() {
    }

    @Override
    default void onBufferingStop() {
    }

    @Override
    default void onBufferProgress(int percent) {
    }

    @Override
    default void onPlayProgress(int position, int duration) {
    }

    @Override
    default void onPlayStart() {
    }

    @Override
    default void onPlayPause() {
    }

    @Override
    default void onPlayStop() {
    }

    @Override
    default boolean onError(XmPlayerException exception) {
        // An implementer that does not override onError reports false for every error it is given.
        return false;
    }

    @Override
    default void onSoundPlayComplete() {
    }
}
