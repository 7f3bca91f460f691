/*
 * Callback a fragment uses to hand a result back, tagged with the source class, an int code and
 * any number of result objects. The nested player status listener adapts the SDK's player
 * listener: start, pause, stop, sound completion and error each funnel into the single
 * onPlayStateChange hook, while the remaining callbacks are empty. A subclass therefore overrides
 * just that hook to react to any of those play state changes.
 */
package com.calvotix.ting.android.host.listener;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

public interface IFragmentFinish {
    void onFinishCallback(Class<?> fromClz,int code, Object ... result);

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

        /**
         * Override point that is empty by default, so an instance that is not subclassed ignores
         * every event.
         */
        public void onPlayStateChange() {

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
         * 播放状态下的错误回调
         *
         * @param exception 错误信息
         * @return false ： 按照喜马拉雅Sdk的默认做法处理  true : 按照自己处理  默认为false
         */
        @Override
        public boolean onError(XmPlayerException exception) {
            onPlayStateChange();
            return false;
        }
    }

}
