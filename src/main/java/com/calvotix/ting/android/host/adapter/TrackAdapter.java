package com.calvotix.ting.android.host.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.player.PlayerSnapshot;
import com.calvotix.ting.android.host.util.server.PlayTools;
import com.calvotix.ting.android.host.view.image.XmImageLoaderView;
import com.calvotix.ting.android.host.view.play.PlayButtonView;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.StringUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Track rows of a user's page (cover, title, update time, play/pause). A row tap on the track
 * that is playing opens the play page, a button tap pauses it; any other track is added to the
 * player and played. A PlayerSnapshot payload only refreshes the play/pause state of the rows.
 */
public class TrackAdapter extends BaseRecyclerAdapter<Track> {

    private View.OnClickListener mTrackItemClick;

    public TrackAdapter(Context context, List<Track> data) {
        super(context, data != null ? data : new ArrayList<Track>());
    }

    /**
     * Told of every row or button tap before the track is played (e.g. to close a popup).
     */
    public void setTrackItemClick(View.OnClickListener trackItemClick) {
        mTrackItemClick = trackItemClick;
    }

    public void setNewData(List<Track> data) {
        setData(data != null ? data : new ArrayList<Track>());
    }

    @Override
    protected int getConvertViewId(int viewType) {
        return R.layout.host_tab_item_track;
    }

    @Override
    protected void convert(CommonRecyclerViewHolder holder, Track data, int position) {
        XmImageLoaderView cover = holder.getView(R.id.host_club_avatar);
        PlayButtonView playPause = holder.getView(R.id.host_view_play_pause);
        final TextView nameTv = holder.getView(R.id.host_track_name_tv);
        final TextView dateTv = holder.getView(R.id.host_track_update_time_tv);

        if (cover != null) {
            cover.load(data.getValidMiddleCover());
        }
        nameTv.setText(data.getTrackTitle());
        // One title line gets a 6dp gap above the date, two or more 2dp; known after layout.
        nameTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                nameTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (dateTv.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) dateTv.getLayoutParams();
                    lp.topMargin = BaseUtil.dp2px(mContext, nameTv.getLineCount() < 2 ? 6f : 2f);
                    dateTv.setLayoutParams(lp);
                }
            }
        });
        dateTv.setText(StringUtil.getFriendlyTimeStr(data.getUpdatedAt()));
        if (playPause != null) {
            playPause.setStatus(PlayTools.isCurrentTrackPlaying(mContext, data) ? 1 : 0,
                    PlayTools.isCurrentTrackPlaying(mContext, data));
            setClickListener(playPause, data, holder, position);
        }
        setClickListener(holder.getConvertView(), data, holder, position);
    }

    @Override
    protected void onClick(View view, Track model, int position, CommonRecyclerViewHolder holder) {
        if (mTrackItemClick != null) {
            mTrackItemClick.onClick(view);
        }
        boolean rowTap = view == holder.getConvertView();
        if (PlayTools.isCurrentTrackPlaying(mContext, model)) {
            if (rowTap) {
                PlayTools.checkToPlayFragment(true, null);
            } else {
                PlayTools.pause(mContext);
            }
        } else {
            PlayTools.addTrack(model, rowTap, true);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CommonRecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty() || !(payloads.get(payloads.size() - 1) instanceof PlayerSnapshot)) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        Track track = getItem(position);
        PlayButtonView playPause = holder.getView(R.id.host_view_play_pause);
        if (track == null || playPause == null) {
            return;
        }
        // Only the last snapshot counts: 1 playing, 2 loading, 0 otherwise for the matching track.
        PlayerSnapshot snapshot = (PlayerSnapshot) payloads.get(payloads.size() - 1);
        if (snapshot.isTrack() && snapshot.getId() == track.getDataId()) {
            playPause.setStatus(snapshot.isPlaying() ? 1 : (snapshot.isLoading() ? 2 : 0), true);
        } else {
            playPause.setStatus(0, false);
        }
    }
}
