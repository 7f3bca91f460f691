/*
 * Declares play statistics hooks, each taking the PlayableModel concerned: one for start, one for
 * pause and one for completion.
 */
package com.ximalaya.ting.android.routeservice.service.stat;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.routeservice.base.IService;

public interface IPlayStat extends IService {
    void statStartPlay(PlayableModel playingModel);

    void statPausePlay(PlayableModel playingModel);

    void statComplete(PlayableModel playingModel);
}
