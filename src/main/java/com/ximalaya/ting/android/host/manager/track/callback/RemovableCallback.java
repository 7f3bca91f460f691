/*
 * Bundles up to three optional handlers that react to a track's base-info result, assembled
 * through the nested Builder because the constructor and setters are private. callBack is the
 * single entry point: it routes a loaded track or an error model to whichever handlers were set,
 * and skips any handler left null.
 */
package com.ximalaya.ting.android.host.manager.track.callback;

import com.ximalaya.ting.android.opensdk.model.BaseInfoOnErrorModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;

public class RemovableCallback {
    private IPlayableCheckProcessor playableCheckProcessor;
    private IBaseInfoBackErrorProcessor baseInfoBackErrorProcessor;
    private IBaseInfoBackSuccessProcessor baseInfoBackSuccessProcessor;

    private RemovableCallback() {
    }

    private void setPlayableCheckProcessor(IPlayableCheckProcessor playableCheckProcessor) {
        this.playableCheckProcessor = playableCheckProcessor;
    }

    private void setBaseInfoBackSuccessProcessor(IBaseInfoBackSuccessProcessor baseInfoBackSuccessProcessor) {
        this.baseInfoBackSuccessProcessor = baseInfoBackSuccessProcessor;
    }

    private void setBaseInfoBackErrorProcessor(IBaseInfoBackErrorProcessor baseInfoBackErrorProcessor) {
        this.baseInfoBackErrorProcessor = baseInfoBackErrorProcessor;
    }

    /**
     * Expects exactly one of track and onErrorModel to be non-null, which is how the manager calls
     * it.
     */
    public void callBack(long dataId, Track track, BaseInfoOnErrorModel onErrorModel) {
        // On success the playability handler gets a flag that is true when the track is free or an
        // audition, together with the track itself.
        if (track != null && playableCheckProcessor != null) {
            boolean playable = track.isFree() || track.isAudition() || track.isAudition();
            playableCheckProcessor.process(dataId, playable, track);
        }
        // On error the playability handler is told the track is not playable and receives no
        // track.
        if (onErrorModel != null && playableCheckProcessor != null) {
            playableCheckProcessor.process(dataId, false, null);
        }

        // The success and error handlers are both called whichever case occurred, so the success
        // handler may get a null track and the error handler a null model; each must check its own
        // argument.
        if (baseInfoBackSuccessProcessor != null) {
            baseInfoBackSuccessProcessor.process(dataId, track);
        }
        if (baseInfoBackErrorProcessor != null) {
            baseInfoBackErrorProcessor.process(dataId, onErrorModel);
        }
    }

    public interface IPlayableCheckProcessor {
        void process(long dataId, boolean playable, Track track);
    }

    public interface IBaseInfoBackSuccessProcessor {
        void process(long dataId, Track track);
    }

    public interface IBaseInfoBackErrorProcessor {
        void process(long dataId, BaseInfoOnErrorModel onErrorModel);
    }

    public static class Builder {

        private IPlayableCheckProcessor playableCheckProcessor;
        private IBaseInfoBackSuccessProcessor baseInfoBackSuccessProcessor;
        private IBaseInfoBackErrorProcessor baseInfoBackErrorProcessor;

        public Builder setPlayableCheckProcessor(IPlayableCheckProcessor playableCheckProcessor) {
            this.playableCheckProcessor = playableCheckProcessor;
            return this;
        }

        public Builder setBaseInfoBackSuccessProcessor(IBaseInfoBackSuccessProcessor baseInfoBackSuccessProcessor) {
            this.baseInfoBackSuccessProcessor = baseInfoBackSuccessProcessor;
            return this;
        }

        public Builder setBaseInfoBackErrorProcessor(IBaseInfoBackErrorProcessor baseInfoBackErrorProcessor) {
            this.baseInfoBackErrorProcessor = baseInfoBackErrorProcessor;
            return this;
        }

        /**
         * Each build returns a new callback; handlers never set stay null and are skipped in
         * callBack.
         */
        public RemovableCallback build() {
            RemovableCallback removableCallback = new RemovableCallback();
            removableCallback.setPlayableCheckProcessor(playableCheckProcessor);
            removableCallback.setBaseInfoBackSuccessProcessor(baseInfoBackSuccessProcessor);
            removableCallback.setBaseInfoBackErrorProcessor(baseInfoBackErrorProcessor);
            return removableCallback;
        }
    }
}
