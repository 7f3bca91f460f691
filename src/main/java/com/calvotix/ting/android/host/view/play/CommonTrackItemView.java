/*
 * Renders one track row in a list and keeps it in step with the player. After inflation caches the
 * child views, bindTrack fills in the cover, the titles and the add-to-player icon. It then shows
 * the saved listening position, unless this track is the one loaded in the player.
 * refreshPlayStatus is then fed player snapshots. A matching snapshot switches the row to the
 * bold, purple style with live progress; any other snapshot restores the plain style and, if the
 * row was current just before, its remaining time. The field mIsCurTrack carries that switch from
 * one call to the next.
 */
package com.calvotix.ting.android.host.view.play;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.ximalaya.ting.android.host.util.server.McHostPlayTools;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.McLogger;

public class CommonTrackItemView extends RelativeLayout {
    private XmPlayerManager mPlayerManager;
    private XmImageLoaderView mIvTrackCover;
    private IPlayPauseView mPlayPauseView;
    private TextView mTvTrackTitle;
    private ImageView mIvAddToPlayer;
    private TextView mTvAlbumTitle;
    private TextView mTvPlayProgress;
    private Track mTrack;
    /**
     * True after a refresh in which the snapshot matched this track. It lets the next non-matching
     * refresh show the saved position once, as the row stops being the current track.
     */
    private boolean mIsCurTrack;

    public CommonTrackItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The player manager is fetched at construction, so the history lookups in bind and
        // refresh need no context later.
        mPlayerManager = XmPlayerManager.getInstance(context);
    }

    /**
     * Child views are looked up once after inflation. Each may be null if the layout lacks that
     * id, so every later use checks for null first.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIvTrackCover = findViewById(R.id.host_iv_track_cover);
        mPlayPauseView = findViewById(R.id.host_view_play_pause);
        mTvTrackTitle = findViewById(R.id.host_tv_track_title);
        mTvAlbumTitle = findViewById(R.id.host_tv_album_title);
        mTvPlayProgress = findViewById(R.id.host_tv_play_progress);
        mIvAddToPlayer = findViewById(R.id.host_iv_add_to_player);
    }

    /**
     * Must run after inflation, since it writes into the cached child views. A null track leaves
     * the previous binding in place.
     */
    public void bindTrack(Track track){
        if (track == null){
            return;
        }
        mTrack = track;
        McLogger.debugLog("refreshPlayStatus排查=bindTrack="+ mTrack.getDataId() +",title="+ mTrack.getTrackTitle());

        if (mIvTrackCover != null){
            // 状态 2 表示声音不可播放
            if(mTrack.getTrackStatus() != 2){
                mIvTrackCover.setPlaceHolder(R.color.host_main_color_d4d4d4);
                mIvTrackCover.load(track.getValidCover());
            } else {
                mIvTrackCover.setPlaceHolder(R.color.host_main_color_bbbbbb);
                mIvTrackCover.load("");
            }
        }
        if (mTvTrackTitle != null){
            mTvTrackTitle.setText(track.getTrackTitle());
        }
        if (mTvAlbumTitle != null && track.getAlbum() != null){
            mTvAlbumTitle.setText(track.getAlbum().getAlbumTitle());
        }
        // Updates the add-to-player icon from the track id. When the track is not in that list,
        // the row is also reset to the not-playing style.
        refreshIfInPlayer(McHostPlayTools.hasAddDaiBoList(mTrack.getDataId()));
        PlayableModel curSound = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getCurrSound();
        // With no current sound, or when this row is the current sound, nothing more is shown
        // here; the progress text is then left to refreshPlayStatus.
        if(curSound == null || curSound.getDataId() == mTrack.getDataId()){
            return;
        }
        int historyPos = mPlayerManager.getHistoryPos(mTrack.getDataId());
        // Both negative markers count as no saved position, so the row falls back to the full
        // track length.
        if(historyPos == -1 || historyPos == -2){
            historyPos = 0;
        }
        // Track duration is in seconds and is turned into milliseconds to match the history
        // position; for example, 300 s becomes 300000 ms.
        showHistoryPos(historyPos,mTrack.getDuration()* 1000);
    }

    public void refreshPlayStatus(PlayerSnapshot snapshot){
        refreshPlayStatus(snapshot,false);
    }

    /**
     * isPlaying forces the remaining-time update in the non-matching branch even when the row was
     * not the current track just before.
     */
    private void refreshPlayStatus(PlayerSnapshot snapshot,boolean isPlaying) {
        if (mTrack == null){
            return;
        }
        // Only a track snapshot whose id equals this row's track highlights the row. A null
        // snapshot, as passed from refreshIfInPlayer, takes the plain branch.
        if(snapshot != null && snapshot.isTrack() && snapshot.getId() == mTrack.getDataId()){//播放的是当前声音
            if (mTvTrackTitle != null){
                mTvTrackTitle.setTypeface(Typeface.DEFAULT_BOLD);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mTvTrackTitle.setTextColor(getContext().getColor(R.color.framework_color_purple));
                }
            }
            if (mPlayPauseView != null){
                int totalDuration = snapshot.getDuration();
                float progress = 0;
                // Progress is the played fraction, for example 60000 of 240000 ms gives 0.25. A
                // zero or unknown duration keeps it at 0 rather than dividing by zero.
                if(totalDuration > 0){
                    progress = (float) snapshot.getCurrentPosition() / totalDuration;
                }
                if (snapshot.isPlaying()){
                    mPlayPauseView.setStatus(MinibarPlayPauseView.PLAYING,progress,true);
                } else if(snapshot.isLoading()){
                    mPlayPauseView.setStatus(MinibarPlayPauseView.LOADING,progress,true);
                } else {
                    mPlayPauseView.setStatus(MinibarPlayPauseView.PAUSING,progress,true);
                }
            }
            if(snapshot.getDuration() > 0) {
                showPlayProgress(snapshot.getCurrentPosition(), snapshot.getDuration());
            }
            mIsCurTrack = true;
        } else {
            if (mTvTrackTitle != null){
                mTvTrackTitle.setTypeface(Typeface.DEFAULT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mTvTrackTitle.setTextColor(getContext().getColor(R.color.host_131313));
                }
            }
            if (mPlayPauseView != null){
                // Unplayable tracks show the locked icon instead of the paused one.
                if (mTrack.getTrackStatus() != 2)
                mPlayPauseView.setStatus(MinibarPlayPauseView.PAUSING,false);
                else
                    mPlayPauseView.setStatus(MinibarPlayPauseView.LOCKED,false);
            }
            if(isPlaying || mIsCurTrack) {
                int historyPos = mPlayerManager.getHistoryPos(mTrack.getDataId());
                if (historyPos == -1||historyPos==-2) {
                    historyPos = 0;
                }
                showHistoryPos(historyPos,mTrack.getDuration()* 1000);
                if(mPlayPauseView != null){
                    // Worked example: a saved position of 90000 ms on a 300 s track gives 90000 /
                    // 300000 = 0.3 for the ring. The remaining 210000 ms is shown as 3 minutes.
                    float duration = mTrack.getDuration()>0 ? (historyPos / (mTrack.getDuration() * 1000f)):0;
                    mPlayPauseView.setProgress(duration);
                }
            }
            mIsCurTrack = false;
        }
    }

    public void refreshIfInPlayer(boolean inPlayer) {
        if (mTrack == null) {
            return;
        }
        // The shown state comes from this lookup of the track id; the passed flag is replaced by
        // it.
        inPlayer = McHostPlayTools.hasAddDaiBoList(mTrack.getDataId());

        if (mIvAddToPlayer != null) {
            mIvAddToPlayer.setImageResource(inPlayer ? R.drawable.host_ic_added_to_player : R.drawable.host_ic_add_to_player);
        }
        if (!inPlayer){
            refreshPlayStatus(null,false);
        }
    }



    private void showDuration() {
        if (mTrack == null) {
            return;
        }
        if (mTvPlayProgress != null) {
            // Shows the whole track length as remaining time, for the case where no position is
            // saved.
            mTvPlayProgress.setText(getLeftDurationMinutes(mTrack.getDuration()*1000));
        }
    }

    private void showPlayProgress(int progress, int duration) {
        if (mTrack == null){
            return;
        }
        if (mTvPlayProgress != null) {
            // Both times are formatted without an hour part. The purple span covers exactly the
            // characters of the current-time string at the start of the text.
            String currProgress = StringUtil.generateTimeNoHours(progress);
            String totalProgress = StringUtil.generateTimeNoHours(duration);
            String content = currProgress + " / " + totalProgress;
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.framework_color_purple));
            builder.setSpan(colorSpan, 0, currProgress.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvPlayProgress.setText(builder);
        }
    }

    //显示剩余时长
    private void showHistoryPos(int pos,int duration) {
        // Zero or negative positions mean nothing is saved, so the full length is shown instead of
        // the remainder.
        if (pos <= 0) {
            showDuration();
        } else {
            if (mTrack == null) {
                return;
            }
            if (mTvPlayProgress != null) {
                mTvPlayProgress.setText(getLeftDurationMinutes(duration - pos));
            }
        }
    }

    /**
     * Turns remaining milliseconds into text. Below zero means finished, and under one minute gets
     * its own message. Otherwise it shows whole minutes rounded down, so 150000 ms gives 2
     * minutes.
     */
    private String getLeftDurationMinutes(long duration) {
        if (duration < 0) {//播放完毕
            return "已播完";
        } else if (duration < 60 * 1000) {
            return "剩余时间不足1分钟";
        } else {
            return "剩余" + duration / (60 * 1000) + "分钟";
        }

    }

    /**
     * Getters hand out the cached child views. These are null before inflation finishes or when
     * the layout lacks the id.
     */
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

    public TextView getTvAlbumTitle() {
        return mTvAlbumTitle;
    }
}
