/*
 * Callback for a track base-info request: one method receives the resulting Track, the other an
 * error model.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import com.ximalaya.ting.android.opensdk.model.BaseInfoOnErrorModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;

public interface IXmPlayerBaseInfoRequestListener {
    void onTrackBaseInfoBackSuccess(Track track);

    void onTrackBaseInfoBackError(BaseInfoOnErrorModel errorModel);
}
