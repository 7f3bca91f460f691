/*
 * Callback for a fragment finishing, given the class and view id it came from plus any extras. It
 * also holds a player-status adapter for listeners that only care about play-state changes.
 */
package com.ximalaya.ting.android.host.listener;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

public interface IFragmentFinish {

    void onFinishCallback(Class<?> fromWhereClass, int fromWhereClassViewId, Object... extras);

    /**
     * Start, pause, stop, completion and error all go to onPlayStateChange; the prepare, switch,
     * buffering and progress callbacks are left empty, so subclasses override only the one hook.
     */
    class ISimpleOnPlayerStatusUpdateListener implements IXmPlayerStatusListener {
        @Override
        public void onPlayStart() {
            onPlayStateChange();
        }

        @Override
        public void onPlayPause() {
            onPlayStateChange();
        }

        @Override
        public void onPlayStop() {
            onPlayStateChange();
        }

        @Override
        public void onSoundPlayComplete() {
            onPlayStateChange();
        }

        @Override
        public boolean onError(XmPlayerException exception) {
            onPlayStateChange();
            // Returns false after the error has been routed to the state hook.
            return false;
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
        public void onBufferProgress(int position) {

        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
        }

        /**
         * Empty hook for subclasses; it gets no detail about which event fired.
         */
        public void onPlayStateChange() {
        }

    }

}
