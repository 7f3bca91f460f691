/*
 * Rows show the player's queue tracks through CommonTrackItemView, and the editMode flag decides
 * whether each row carries the play-pause view or the check box. Taps on either the play-pause
 * view or the whole row reach the same onClick, which flips the track's checked flag and asks the
 * dialog fragment to recount, or drives XmPlayerManager by position. The checked flags live on the
 * Track objects themselves, so they outlive rebinding and are cleared only by setEditMode(false).
 */
package com.ximalaya.ting.android.host.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.ximalaya.ting.android.framework.adapter.from_himalaya.BaseRecyclerAdapter;
import com.ximalaya.ting.android.framework.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.ximalaya.ting.android.framework.player.PlayerSnapshot;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.track.PlayQueueDialogFragment;
import com.ximalaya.ting.android.host.view.play.CommonTrackItemView;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.List;

/**
 * The player's queue. In edit mode a tap checks or unchecks a track for removal; otherwise a tap
 * plays it, or toggles play and pause on the current one. A PlayerSnapshot payload only refreshes
 * the rows' play state.
 */
public class PlayQueueAdapter extends BaseRecyclerAdapter<Track> {

    private final PlayQueueDialogFragment dialogFragment;
    /**
     * Read in convert and onClick; change it only through setEditMode, which redraws every row so
     * bound rows pick it up.
     */
    private boolean editMode;

    public PlayQueueAdapter(PlayQueueDialogFragment dialogFragment, List<Track> tracks) {
        super(dialogFragment.getContext(), tracks);
        this.dialogFragment = dialogFragment;
    }

    @Override
    protected int getConvertViewId(int viewType) {
        return R.layout.host_item_play_queue_track;
    }

    @Override
    protected void convert(CommonRecyclerViewHolder holder, Track track, int position) {
        CommonTrackItemView trackItemView = (CommonTrackItemView) holder.getConvertView();
        trackItemView.bind(track);
        View playPauseView = holder.getView(R.id.host_view_play_pause);
        CheckBox checkBox = holder.getView(R.id.checkbox);
        if (editMode) {
            playPauseView.setVisibility(View.INVISIBLE);
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(track.isChecked());
        } else {
            playPauseView.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
        }
        // The check box only shows the state; the row takes the taps.
        checkBox.setClickable(false);
        // Both views route to onClick, so the play-pause button and a tap on the row body behave
        // the same.
        setClickListener(playPauseView, track, holder, position);
        setClickListener(trackItemView, track, holder, position);
    }

    @Override
    public void onBindViewHolder(CommonRecyclerViewHolder holder, int position, List<Object> payloads) {
        PlayerSnapshot snapshot = null;
        // Scans from the end so that when several notifications are merged into one bind, the
        // latest snapshot wins.
        for (int i = payloads.size() - 1; i >= 0; i--) {
            if (payloads.get(i) instanceof PlayerSnapshot) {
                snapshot = (PlayerSnapshot) payloads.get(i);
                break;
            }
        }
        // Empty payloads, or payloads of other types only, fall back to a full bind through
        // convert.
        if (snapshot == null) {
            onBindViewHolder(holder, position);
            return;
        }
        ((CommonTrackItemView) holder.getConvertView()).updateFromSnapshot(snapshot);
    }

    @Override
    protected void onClick(View view, Track track, int position, CommonRecyclerViewHolder holder) {
        if (editMode) {
            // The flag is flipped first and the box is set from it, so the view follows the model;
            // the fragment then recounts the checked tracks.
            track.setChecked(!track.isChecked());
            CheckBox checkBox = holder.getView(R.id.checkbox);
            checkBox.setChecked(track.isChecked());
            dialogFragment.updateRemoveCount();
            return;
        }
        XmPlayerManager playerManager = XmPlayerManager.getInstance(mContext);
        // The queue is shown in the player's order, so the position is the player's index.
        if (playerManager.getCurrentIndex() == position) {
            // A loading track counts as active, so tapping it pauses rather than starting it
            // again.
            if (!playerManager.isPlaying() && !playerManager.isLoading()) {
                playerManager.play();
            } else {
                playerManager.pause();
            }
        } else {
            // Any other row starts playback at that index of the player's list.
            playerManager.play(position);
        }
    }

    /** Leaving edit mode unchecks every track. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Only leaving edit mode clears the flags; entering it keeps whatever checked state the
        // tracks hold.
        if (!editMode) {
            for (Track track : mDatas) {
                track.setChecked(false);
            }
        }
        updateAllItems();
    }

    public boolean isEditMode() {
        return editMode;
    }
}
