/*
 * Row view for one track. After inflation it finds the cover, title, album, progress text,
 * play/pause control and add-to-player icon by id, and bind fills them from a Track. updateState
 * compares a player snapshot with the bound track. For the matching track it bolds the title,
 * passes live status and progress to the control and shows position over duration. Otherwise it
 * shows the track as paused or locked and, when needed, fills remaining time and progress from the
 * saved history position.
 */
package com.ximalaya.ting.android.host.view.play;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ximalaya.imageloader.view.XmImageLoaderView;
import com.ximalaya.ting.android.framework.player.PlayerSnapshot;
import com.ximalaya.ting.android.framework.util.StringUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.service.PlayerController;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

public class CommonTrackItemView extends RelativeLayout {
    private XmPlayerManager playerManager;
    /**
     * True while the last snapshot matched this track, so the saved progress is refreshed once
     * when the row stops being the current one.
     */
    private boolean isPlayingTrack;

    private XmImageLoaderView coverView;
    private IPlayPauseView playPauseView;
    private TextView titleView;
    private TextView albumView;
    private TextView progressView;
    private ImageView addToPlayerView;

    @Nullable
    private Track track;

    /**
     * Children are looked up in onFinishInflate, so this view must be inflated from XML; a child
     * id that is missing leaves its field null, and the code skips it.
     */
    public CommonTrackItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playerManager = XmPlayerManager.getInstance(context);
    }

    /**
     * e.g. 0 or less gives the finished text, 59,999 gives the under-a-minute text, and 150,000
     * gives "剩余2分钟" because whole minutes are truncated.
     */
    private String formatLeftTime(long leftMilliSeconds) {
        if (leftMilliSeconds <= 0) {
            return "已播完";
        } else if (leftMilliSeconds < 1000 * 60) {
            return "剩余时间不足1分钟";
        }

        return "剩余" + leftMilliSeconds / (1000 * 60) + "分钟";
    }

    private void updateState(@Nullable PlayerSnapshot playerSnapshot, boolean justUpdateProgress) {

        if (track == null) {
            return;
        }

        // A snapshot matches only when it refers to a track and its id equals this track's data
        // id.
        if (playerSnapshot != null && playerSnapshot.isTrack() && playerSnapshot.getId() == track.getDataId()) {
            if (titleView != null) {
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                this.titleView.setTextColor(getContext().getColor(R.color.framework_color_purple));
            }

            if (playPauseView != null) {
                // Position divided by duration, or 0 when the duration is unknown; e.g. 30,000 of
                // 120,000 ms gives 0.25.
                float progress = playerSnapshot.getDuration() > 0 ?
                        ((float) playerSnapshot.getCurrentPosition() / playerSnapshot.getDuration()) : 0f;

                if (playerSnapshot.isPlaying()) {
                    playPauseView.setStatus(CommonPlayPauseView.PLAYING, progress, true);

                } else if (playerSnapshot.isLoading()) {
                    playPauseView.setStatus(CommonPlayPauseView.LOADING, progress, true);
                } else {
                    playPauseView.setStatus(CommonPlayPauseView.PAUSING, progress, true);
                }
            }

            if (playerSnapshot.getDuration() > 0) {
                showProgressText(playerSnapshot.getCurrentPosition(), playerSnapshot.getDuration());
            }

            isPlayingTrack = true;

        } else {
            if (titleView != null) {
                titleView.setTypeface(Typeface.DEFAULT);
                titleView.setTextColor(getContext().getColor(R.color.host_131313));
            }

            if (playPauseView != null) {
                if (track.isValid()) {
                    playPauseView.setStatus(CommonPlayPauseView.PAUSING, false);
                } else {
                    playPauseView.setStatus(CommonPlayPauseView.LOCKED, false);
                }
            }

            // History lookup runs only on an explicit refresh or right after this row stops being
            // current, so snapshots for unrelated rows skip it.
            if (justUpdateProgress || isPlayingTrack) {
                int historyPos = playerManager.getHistoryPos(track.getDataId());
                // -1 and -2 are treated as having no saved position.
                if (historyPos == -1 || historyPos == -2) {
                    historyPos = 0;
                }
                // Track duration is in seconds, so it is converted to milliseconds to match the
                // history position.
                showRemainingTime(historyPos, track.getDuration() * 1000);// duration 是秒

                if (playPauseView != null) {
                    // e.g. a position of 60,000 ms on a 240 s track gives 0.25.
                    float progress = track.getDuration() > 0 ? (historyPos / (track.getDuration() * 1000f)) : 0;
                    playPauseView.setProgress(progress);
                }
            }

            isPlayingTrack = false;
        }
    }

    private void showTotalDuration() {
        if (track == null) {
            return;
        }

        if (progressView != null) {
            progressView.setText(formatLeftTime(track.getDuration() * 1000));
        }
    }

    private void showRemainingTime(int timePosition, int totalTime) {

        // With no saved position, the full duration is shown as the remaining time.
        if (timePosition <= 0) {
            showTotalDuration();
            return;
        }

        if (track == null) {
            return;
        }

        if (progressView != null) {
            long leftTime = totalTime - timePosition;
            progressView.setText(formatLeftTime(leftTime));
        }
    }

    private void showProgressText(int currPosition, int duration) {

        if (track == null) {
            return;
        }

        if (progressView != null) {
            String currPos = StringUtil.generateTimeNoHours(currPosition);
            String all = StringUtil.generateTimeNoHours(duration);

            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(currPos + " / " + all);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.framework_color_purple));
            // Only the elapsed part before the slash is colored purple.
            stringBuilder.setSpan(colorSpan, 0, currPos.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            progressView.setText(stringBuilder);
        }
    }

    /**
     * A null track is ignored, and the row keeps its previous track.
     */
    public void bind(Track track) {
        if (track == null) {
            return;
        }

        this.track = track;

        if (coverView != null) {
            if (track.isValid()) {
                coverView.setPlaceHolder(R.color.host_main_color_d4d4d4);
                coverView.loadUrl(track.getValidMiddleCover());
            } else {
                coverView.setPlaceHolder(R.color.host_main_color_bbbbbb);
                // Invalid tracks get a different placeholder color and an empty URL instead of
                // their cover.
                coverView.loadUrl("");
            }
        }

        if (titleView != null) {
            titleView.setText(track.getTrackTitle());
        }

        if (albumView != null) {
            albumView.setText(track.getAlbum().getAlbumTitle());
        }

        // Passing true shows saved progress even for rows that are not current; a track absent
        // from the saved play list then triggers a second updateState with no snapshot.
        updateState(PlayerController.getInstance().getPlayerSnapshot(), true);
        setInPlayerState(playerManager.getIndexInSavedPlayList(this.track) >= 0);
    }

    public void setInPlayerState(boolean inPlayer) {
        if (addToPlayerView != null) {
            addToPlayerView.setSelected(inPlayer);
        }

        // A track not in the player is reset to the non-current look.
        if (!inPlayer) {
            updateState(null, false);
        }
    }

    public void updateFromSnapshot(@NonNull PlayerSnapshot playerSnapshot) {
        updateState(playerSnapshot, false);
    }

    public XmImageLoaderView getIvTrackCover() {
        return coverView;
    }

    public IPlayPauseView getPlayPauseView() {
        return playPauseView;
    }

    public TextView getTvAlbumTitle() {
        return albumView;
    }

    public TextView getTvTrackTitle() {
        return titleView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        coverView = findViewById(R.id.host_iv_track_cover);
        // The child with this id must implement IPlayPauseView, or the cast fails.
        playPauseView = (IPlayPauseView) findViewById(R.id.host_view_play_pause);

        titleView = findViewById(R.id.host_tv_track_title);
        albumView = findViewById(R.id.host_tv_album_title);
        progressView = findViewById(R.id.host_tv_play_progress);

        addToPlayerView = findViewById(R.id.host_iv_add_to_player);
    }
}
