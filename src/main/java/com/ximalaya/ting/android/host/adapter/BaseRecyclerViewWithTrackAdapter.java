/*
 * Adds empty implementations of the player status callbacks to the RecyclerView base adapter. A
 * subclass can listen to playback and override only the events it needs, while click handling
 * still comes from the base adapter.
 */
package com.ximalaya.ting.android.host.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

public abstract class BaseRecyclerViewWithTrackAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseRecyclerViewAdapter<T, VH>
        implements IXmPlayerStatusListener, View.OnClickListener {
    /**
     * Receives both the previous and the new playable model; this default ignores them.
     */
    public void onSoundSwitch(PlayableModel lastPlayableModel, PlayableModel curPlayableModel) {

    }

    public void onBufferingStart() {

    }

    public void onBufferingStop() {

    }

    public void onBufferProgress(int percent) {

    }

    public void onPlayProgress(int currPos, int duration) {

    }

    /**
     * Reports false for every error unless a subclass overrides it.
     */
    public boolean onError(XmPlayerException exception) {
        return false;
    }

    public void onPlayStop() {

    }

    public void onSoundPlayComplete() {

    }

    public void onPlayStart() {

    }

    public void onSoundPrepared() {

    }

    public void onPlayPause() {

    }
}
