/*
 * Shows a queue of tracks whose rows either play tracks or, in edit mode, get checked. List
 * positions are used directly as indexes into XmPlayerManager's play list, so the list must be in
 * the player's order. changeMode switches modes and rebinds every row, while a PlayerSnapshot
 * payload refreshes only a row's play status without a full rebind. Check changes and long presses
 * are reported to PlayQueueDialogFragment.
 */
package com.calvotix.ting.android.host.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.fragment.track.PlayQueueDialogFragment;
import com.calvotix.ting.android.host.player.PlayerSnapshot;
import com.calvotix.ting.android.host.view.play.PlayButtonView;
import com.calvotix.ting.android.host.view.play.PlayQueueTrackItemView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.List;

public class PlayQueueAdapter extends BaseRecyclerAdapter<Track> {

    private PlayQueueDialogFragment mDialogFragment;
    /**
     * When true, the play button is hidden, a checkbox shows each track's checked flag, and taps
     * toggle that flag instead of playing.
     */
    private boolean mIsEditMode;

    public PlayQueueAdapter(PlayQueueDialogFragment dialogFragment, List<Track> values) {
        super(dialogFragment.getContext(), values);
        mDialogFragment = dialogFragment;
    }

    @Override
    protected int getConvertViewId(int viewType) {
        return R.layout.host_item_play_queue;
    }

    @Override
    protected void convert(CommonRecyclerViewHolder holder, Track info, int position) {
        PlayQueueTrackItemView trackItemView = (PlayQueueTrackItemView) holder.getConvertView();
        trackItemView.bindTrack(info);
        PlayButtonView buttonView = (PlayButtonView) holder.getView(R.id.host_view_play_pause);
        CheckBox checkBox = (CheckBox) holder.getView(R.id.checkbox);
        if (mIsEditMode) {
            // Resource 0 removes the ripple background while in edit mode.
            trackItemView.setBackgroundResource(0);
            buttonView.setVisibility(View.INVISIBLE);
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(info.isChecked());
        } else {
            trackItemView.setBackgroundResource(R.drawable.host_ripple_no_bg);
            buttonView.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
        }
        // Both the play button and the row route to onClick, so either one plays or toggles the
        // track.
        setClickListener(buttonView, info, holder, position);
        setClickListener(trackItemView, info, holder, position);
        trackItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consumes the long press only outside edit mode and hands it to the fragment; in
                // edit mode it returns false and the press is left unhandled.
                if (!mIsEditMode && mDialogFragment != null) {
                    mDialogFragment.onItemLongClick();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onBindViewHolder(CommonRecyclerViewHolder holder, int position, List<Object> payloads) {
        PlayerSnapshot lastItem = null;
        // Scans from the end so the newest snapshot wins when several payloads were merged for one
        // row.
        for (int i = payloads.size() - 1; i >= 0; i--) {
            Object payload = payloads.get(i);
            if (payload instanceof PlayerSnapshot) {
                lastItem = (PlayerSnapshot) payload;
                break;
            }
        }
        // Only a PlayerSnapshot payload refreshes play status. Otherwise the full bind runs.
        if (lastItem != null) {
            PlayQueueTrackItemView trackItemView = (PlayQueueTrackItemView) holder.getConvertView();
            trackItemView.refreshPlayStatus(lastItem);
        } else {
            // With no snapshot in the payloads, including an empty list, the base class does the
            // normal full bind.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    protected void onClick(View view, Track info, int position, CommonRecyclerViewHolder holder) {
        if (mIsEditMode) {
            // The checkbox is updated in place instead of rebinding the row.
            info.setChecked(!info.isChecked());
            holder.setChecked(R.id.checkbox, info.isChecked());
            mDialogFragment.onItemCheckChanged();
        } else {
            XmPlayerManager xmPlayerManager = XmPlayerManager.getInstance(mContext);
            // Tapping the current track toggles it: it plays when neither playing nor loading, and
            // pauses otherwise, so a tap during loading pauses; any other track starts at its
            // position.
            if (xmPlayerManager.getCurrentIndex() == position) {
                if (!xmPlayerManager.isPlaying() && !xmPlayerManager.isLoading()) {
                    xmPlayerManager.play();
                } else {
                    xmPlayerManager.pause();
                }
            } else {
                xmPlayerManager.play(position);
            }
        }
    }

    public void changeMode(boolean isEditMode) {
        mIsEditMode = isEditMode;
        // Leaving edit mode clears every check so the next edit session starts with none checked.
        if (!mIsEditMode) {
            for (Track data : mDatas) {
                data.setChecked(false);
            }
        }
        updateAllItems();
    }

    public boolean isEditMode() {
        return mIsEditMode;
    }
}
