/*
 * Shows one track row in the play queue: its cover, its title, a play/pause indicator and a line
 * with either playback progress or the time left. bindTrack stores the track, reads its saved play
 * position from the player manager, loads the cover and then calls refreshPlayStatus(null).
 * refreshPlayStatus checks whether this row's track is the player's current sound. If it is, the
 * title is bold purple and the row shows position over duration; if not, it shows the minutes
 * left. The child views are looked up in onFinishInflate, so binding and refreshing do nothing
 * until inflation has finished. cachePlayerTrackId and mHistoryPos are kept between calls so the
 * saved position is only read again after the player switches sounds.
 */
package com.calvotix.ting.android.host.view.play;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvotix.ting.android.host.player.PlayerSnapshot;
import com.calvotix.ting.android.host.util.common.StringUtil;
import com.calvotix.ting.android.host.view.image.XmImageLoaderView;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import java.util.HashMap;
import java.util.Map;

/**
 *  播放队列Item视图
 */
public class PlayQueueTrackItemView extends RelativeLayout {

    // 曲目封面
    private XmImageLoaderView mIvTrackCover;
    // 播放/暂停
    private IPlayPauseView mPlayPauseView;
    // 标题
    private TextView mTvTrackTitle;
    // 播放进度
    private TextView mTvPlayProgress;
    // 加入最后播放
    private ImageView mIvAddToPlayer;
    // 绑定的曲目
    private Track mTrack;
    /**
     * Obtained once in the constructor and used for history positions and the playing state.
     */
    private XmPlayerManager mPlayerManager;

    public PlayQueueTrackItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlayerManager = XmPlayerManager.getInstance(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The casts assume the inflated layout holds views of these types under these ids; a
        // mismatch throws ClassCastException here.
        mIvTrackCover = (XmImageLoaderView) findViewById(R.id.host_iv_track_cover);
        mPlayPauseView = (IPlayPauseView) findViewById(R.id.host_view_play_pause);
        mTvTrackTitle = (TextView) findViewById(R.id.host_tv_track_title);
        mTvPlayProgress = (TextView) findViewById(R.id.host_tv_play_progress);
        mIvAddToPlayer = (ImageView) findViewById(R.id.host_iv_add_to_player);
    }

    public Map<Long, Integer> mCacheHistoryPosMap = new HashMap<>();
    /**
     * Data id of the player's current sound when mHistoryPos was last read; -1 until the first
     * refresh that finds a current sound, so that refresh always reads the position again.
     */
    public long cachePlayerTrackId = -1;
    /**
     * Saved position in milliseconds: -1 until read, turned into 0 by refreshPlayStatus, and -2 is
     * shown as finished by showHistoryPos.
     */
    public int mHistoryPos = -1;

    public void bindTrack(Track track) {
        if (track == null || mTvTrackTitle == null || mIvTrackCover == null) {
            return;
        }
        mTrack = track;
        // This read can be repeated at once by refreshPlayStatus when the player's current sound
        // id differs from cachePlayerTrackId.
        mHistoryPos = mPlayerManager.getHistoryPos(track.getDataId());
        McLogger.debugLog("refreshPlayStatus排查=bindTrack=" + mTrack.getDataId() + ",title=" + mTrack.getTrackTitle());
        // When the status is 2, no cover URL is loaded and only the darker placeholder colour
        // shows.
        if (mTrack.getTrackStatus() != 2) {
            mIvTrackCover.setPlaceHolder(R.color.host_main_color_d4d4d4);
            mIvTrackCover.load(track.getValidCover());
        } else {
            mIvTrackCover.setPlaceHolder(R.color.host_main_color_bbbbbb);
            mIvTrackCover.load("");
        }
        // With no snapshot, the current track's progress falls back to the saved history position.
        refreshPlayStatus(null);
    }

    public void refreshPlayStatus(PlayerSnapshot snapshot) {
        if (mTrack != null && mTvTrackTitle != null && mPlayPauseView != null) {
            mTvTrackTitle.setText(mTrack.getTrackTitle());

            XmPlayerManager playerManager = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext());
            // 当前播放的声音
            PlayableModel curPlayableModel = playerManager.getCurrSound();
            // 播放器切换了声音时才重新读取历史播放位置
            if (curPlayableModel != null && curPlayableModel.getDataId() != cachePlayerTrackId) {
                // The lookup uses this row's own track id; the player's sound id only decides when
                // to read it again.
                mHistoryPos = mPlayerManager.getHistoryPos(mTrack.getDataId());
                cachePlayerTrackId = curPlayableModel.getDataId();
            }
            // -1 means no saved position, so the row counts as unplayed. For example, a 300 s
            // track gets 0 and shows "剩余5分钟".
            if (mHistoryPos == -1) {
                mHistoryPos = 0;
            }
            // 当前曲目就是播放器正在播放的曲目时显示播放进度
            if (curPlayableModel != null
                    && curPlayableModel.getDataId() > 0
                    && curPlayableModel.getDataId() == mTrack.getDataId()) {
                mTvTrackTitle.setTypeface(Typeface.DEFAULT_BOLD);
                mTvTrackTitle.setTextColor(
                        ContextCompat.getColor(BaseApplication.getMyApplicationContext(), R.color.framework_color_purple));
                // A snapshot is used only if it belongs to this row's track; otherwise the saved
                // position stands in.
                if (snapshot != null && (snapshot.getId() == mTrack.getDataId())) {
                    showPlayProgress(snapshot.getCurrentPosition(), snapshot.getDuration());
                } else {
                    // The track duration is in seconds and is scaled to milliseconds to match the
                    // position, e.g. 180 becomes 180000.
                    showPlayProgress(mHistoryPos, mTrack.getDuration() * 1000);
                }
                // The indicator gets 1 only while the player reports that it is playing, and 0
                // when it is paused on this track.
                if (mPlayerManager.isPlaying()) {
                    mPlayPauseView.setStatus(1, true);
                } else {
                    mPlayPauseView.setStatus(0, true);
                }
            } else {

                mTvTrackTitle.setTypeface(Typeface.DEFAULT);
                mTvTrackTitle.setTextColor(ContextCompat.getColor(BaseApplication.getMyApplicationContext(), R.color.host_131313));
                // A row that is not current never shows live progress, only the time left from its
                // saved position.
                showHistoryPos(mHistoryPos, mTrack.getDuration() * 1000);

                mPlayPauseView.setStatus(0, true);
            }
        }
    }

    /**
     * Builds "position / duration". The purple span covers exactly the characters of the formatted
     * position, so only that part is coloured.
     */
    private void showPlayProgress(int currentPos, int totalDuration) {
        if (mTrack == null) {
            return;
        }
        if (mTvPlayProgress != null) {
            String curPos = StringUtil.generateTimeNoHours(currentPos);
            String duration = StringUtil.generateTimeNoHours(totalDuration);
            SpannableStringBuilder builder = new SpannableStringBuilder(curPos + " / " + duration);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                    ContextCompat.getColor(getContext(), R.color.framework_color_purple));
            builder.setSpan(foregroundColorSpan, 0, curPos.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvPlayProgress.setText(builder);
        }
    }

    private void showHistoryPos(int historyPos, int totalDuration) {
        if (mTrack == null) {
            return;
        }
        // -2 marks a track that was listened to the end. It is checked before the duration, so it
        // wins even for tracks with no length.
        if (historyPos == -2) {
            mTvPlayProgress.setText("已听完");
            return;
        }
        if (mTvPlayProgress != null) {
            // A zero or negative duration gives an empty label rather than a wrong time left.
            if (totalDuration <= 0) {
                mTvPlayProgress.setText("");
            } else {
                // For example, a total of 180000 ms with 65000 heard leaves 115000 ms, which shows
                // as "剩余1分钟" because of integer division.
                String str = getLeftDurationMinutes(totalDuration - historyPos);
                mTvPlayProgress.setText(str);
            }
        }

    }

    public IPlayPauseView getPlayPauseView() {
        return mPlayPauseView;
    }

    public XmImageLoaderView getIvTrackCover() {
        return mIvTrackCover;
    }

    public TextView getTvTrackTitle() {
        return mTvTrackTitle;
    }

    public ImageView getIvAddToPlayer() {
        return mIvAddToPlayer;
    }

    /**
     * Under 0 counts as finished and under 60000 ms as less than a minute; anything else is whole
     * minutes rounded down.
     */
    private String getLeftDurationMinutes(long leftDuration) {
        if (leftDuration < 0) {
            return "已听完";
        } else if (leftDuration < 60 * 1000) {
            return "剩余时间不足1分钟";
        } else {
            return "剩余" + leftDuration / (60 * 1000) + "分钟";
        }
    }
}
