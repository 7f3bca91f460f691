/*
 * Comment-time control panel that mirrors and drives the shared player: a play/pause button,
 * 5-second back and forward buttons, a RichSeekBar with a "current/total" label, and a
 * barrage-time label. Nothing is drawn or synced until showTimeView(true) sets mIsShow, because
 * updateProgress and updateSeekbarStatus return early while it is false. While shown, a player
 * listener feeds progress and button state, and forces single-track play mode whenever playback
 * starts or completes. An ads listener locks seeking while an ad plays. Hiding the panel removes
 * both listeners and restores the saved play mode. In video-player mode the view does not seek the
 * player: it reports positions through IOnTimeSeekListener and prefers a position pushed in
 * through videoCurrPosition.
 */
package com.ximalaya.ting.android.host.view.other;

import android.content.Context;
import com.calvotix.ting.android.host.view.other.BaseXmPlayerStatusListener;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.device.WiFiDeviceController;
import com.ximalaya.ting.android.host.util.common.TimeHelper;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;

public class CommentTimeView extends ConstraintLayout implements View.OnClickListener,
        RichSeekBar.OnSeekBarChangeListener {

    private ImageView mIvPlayBtn;
    private ImageView mIvBackward;
    private ImageView mIvForward;
    private RichSeekBar mSbProgress;
    private TextView mTvProgress;
    private TextView mTvBarrageTime;

    private Context mContext;
    /**
     * This listener is an inner, non-static class, so besides its weak reference it reads
     * mIsFromVideoPlayer, mIsShow and mIvPlayBtn directly from this view.
     */
    private PlayStatusListener playStatusListener = new PlayStatusListener(this);

    /**
     * Last position in milliseconds shown by updateProgress; the video-mode skip buttons step from
     * it.
     */
    private int mCurPos = 0;
    /**
     * -1 until videoCurrPosition is called; only values above 0 are preferred over the player
     * position.
     */
    private int currVideoPosition = -1;
    private int mCurType;
    private XmPlayerManager mPlayerManager;
    private boolean mIsFromVideoPlayer;
    private IOnTimeSeekListener mOnTimeSeekListener;
    /**
     * Makes the first successful updateProgress post its setProgress instead of applying it at
     * once.
     */
    private boolean isFirstLoad = true;
    private boolean mIsShow;

    public CommentTimeView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CommentTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CommentTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        setClipChildren(false);
        mPlayerManager = XmPlayerManager.getInstance(mContext);
        View view = View.inflate(getContext(), R.layout.host_layout_comment_time_view, this);
        mIvPlayBtn = view.findViewById(R.id.host_iv_play_btn);
        mIvBackward = view.findViewById(R.id.host_iv_backward);
        mIvForward = view.findViewById(R.id.host_iv_forward);
        mSbProgress = view.findViewById(R.id.host_sb_play_progress);
        // In dark mode the skip icons are tinted white; mutate() keeps the tint from reaching
        // other users of the same drawable state.
        if (BaseFragmentActivity.sIsDarkMode) {
            if (mIvBackward.getDrawable() != null) {
                mIvBackward.getDrawable().mutate().setColorFilter(new PorterDuffColorFilter(getResources()
                        .getColor(R.color.host_color_white_ffffff), PorterDuff.Mode.SRC_IN));
            }
            if (mIvForward.getDrawable() != null) {
                mIvForward.getDrawable().mutate().setColorFilter(new PorterDuffColorFilter(getResources()
                        .getColor(R.color.host_color_white_ffffff), PorterDuff.Mode.SRC_IN));
            }
        }

        mIvPlayBtn.setOnClickListener(this);
        mIvBackward.setOnClickListener(this);
        mIvForward.setOnClickListener(this);
        AutoTraceHelper.bindData(mIvForward, "default", "");
        AutoTraceHelper.bindData(mIvPlayBtn, "default", "");
        AutoTraceHelper.bindData(mIvBackward, "default", "");
        mSbProgress.setMax(getPlayerManager().getDuration());
        // Does nothing at this point because mIsShow starts false, which is why mTvProgress can
        // still be assigned on the next line without this call failing.
        updateProgress(getPlayerManager().getPlayCurrPositon(), getPlayerManager().getDuration());
        mTvProgress = mSbProgress.getSeekBarTime();
        mIvPlayBtn.setImageResource(getPlayerManager().isPlaying() ?
                R.drawable.host_ic_comment_pause : R.drawable.host_ic_comment_play);
        mSbProgress.setCanSeek(true);
        mSbProgress.setOnSeekBarChangeListener(this);

        mTvBarrageTime = view.findViewById(R.id.host_tv_barrage_time);
    }

    private XmPlayerManager getPlayerManager() {
        if (mPlayerManager == null) {
            mPlayerManager = XmPlayerManager.getInstance(mContext);
        }
        return mPlayerManager;
    }

    @Override
    public void onClick(View v) {
        // The click is dropped whenever OneClickHelper rejects it.
        if (!OneClickHelper.getInstance().onClick(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.host_iv_play_btn) {
            playOrPause();
        } else if (id == R.id.host_iv_backward) {
            changeTime(true);
        } else if (id == R.id.host_iv_forward) {
            changeTime(false);
        }
    }

    private void playOrPause() {
        if (getPlayerManager().isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    public int getCommentTime() {
        // The video position wins only in video mode and only once it has been set above 0;
        // otherwise the last shown position is returned.
        if (currVideoPosition > 0 && mIsFromVideoPlayer) {
            return currVideoPosition;
        }
        return mCurPos;
    }

    public void play() {
        PlayTools.play(mContext);
        mIvPlayBtn.setImageResource(R.drawable.host_ic_comment_pause);
    }

    public void pause() {
        getPlayerManager().pause();
        mIvPlayBtn.setImageResource(R.drawable.host_ic_comment_play);
    }

    private void changeTime(boolean isBackward) {
        if (mIsFromVideoPlayer) {
            // Video mode steps the displayed position itself by 5000 ms and hands it to the seek
            // listener, because the shared player is not what is playing.
            int position = isBackward ? mCurPos - 5000 : mCurPos + 5000;
            updateProgress(position, getPlayerManager().getDuration());
            if (mOnTimeSeekListener != null) {
                mOnTimeSeekListener.onTimeSeek(position);
            }
        } else {
            // songDuration的单位是ms
            final int songDuration = getPlayerManager().getDuration();
            // currentPosition的单位是ms
            int currentPosition = getPlayerManager().getPlayCurrPositon();
            // Audio mode steps from the player's live position and clamps the result. With 3000 ms
            // played, backward gives -2000, which becomes 0. With a 60000 ms track at 58000,
            // forward gives 63000, which becomes 60000. The label then updates from the player's
            // progress callback.
            int position = isBackward ? currentPosition - 5000 : currentPosition + 5000;
            if (position < 0) {
                position = 0;
            }
            if (position > songDuration) {
                position = songDuration;
            }
            getPlayerManager().seekTo(position);
        }
    }

    public void updateProgress(final int pos, final int duration) {
        // Every caller goes through this gate, so a hidden panel never touches its views.
        if (!mIsShow) {
            return;
        }

        Logger.log("CommentTimeView : updateProgress " + pos + "    " + duration);
        mSbProgress.setMax(duration);
        if (isFirstLoad) {
            isFirstLoad = false;
            // The first progress value is queued on the bar's message queue rather than set
            // directly; later calls set it immediately.
            mSbProgress.post(new Runnable() {
                @Override
                public void run() {
                    mSbProgress.setProgress(pos);
                }
            });
        } else {
            mSbProgress.setProgress(pos);
        }
        mTvProgress.setText(String.format("%s/%s", TimeHelper.toTime(pos / 1000F), TimeHelper.toTime(duration / 1000F)));
        SpannableString spannableString = new SpannableString(String.format("・弹幕时间点 %s", TimeHelper.toTime(pos / 1000F)));
        // Colours only the first six characters, which are the label prefix before the time; the
        // time keeps the view's own colour.
        spannableString.setSpan(new ForegroundColorSpan(
                        Color.parseColor(BaseFragmentActivity.sIsDarkMode ? "#888888" : "#444444")),
                0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvBarrageTime.setText(spannableString);
        mCurPos = pos;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Called for drags and for programmatic changes alike; it pairs the new progress with the
        // player's duration so both labels follow the thumb while dragging.
        updateProgress(progress, getPlayerManager().getDuration());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void setCurType(int curType) {
        this.mCurType = curType;
        // Setting any type hides the barrage-time label; the type value is only stored.
        mTvBarrageTime.setVisibility(GONE);
    }

    public void videoCurrPosition(int currVideoPosition) {
        this.currVideoPosition = currVideoPosition;
    }

    /**
     * @param isShow 是否监听进度变化
     */
    public void showTimeView(boolean isShow) {
        mIvPlayBtn.setImageResource(getPlayerManager().isPlaying() ?
                R.drawable.host_ic_comment_pause : R.drawable.host_ic_comment_play);
        // mIsShow must be set before updateSeekbarStatus, because that method and updateProgress
        // return early while it is false.
        mIsShow = isShow;
        updateSeekbarStatus();
        if (isShow) {
            getPlayerManager().addPlayerStatusListener(playStatusListener);
            getPlayerManager().addAdsStatusListener(mAdsStatusListener);
        } else {
            getPlayerManager().removePlayerStatusListener(playStatusListener);
            getPlayerManager().removeAdsStatusListener(mAdsStatusListener);
            // Hiding undoes the single-track mode that the listener forces while the panel is
            // shown.
            reSetPlayModel();
        }
    }

    private void reSetPlayModel() {
        int savedPlayMode = PlayTools.getSavedPlayMode(mContext);
        XmPlayListControl.PlayMode playMode = XmPlayListControl.PlayMode.getIndex(savedPlayMode);
        XmPlayerManager.getInstance(ToolUtil.getCtx()).setPlayMode(playMode);
    }

    private void updateSeekbarStatus() {
        if (!mIsShow) {
            return;
        }
        // While an ad plays, dragging and both skip buttons are disabled; the ads listener calls
        // this again when an ad starts or ends.
        if (getPlayerManager().isAdPlaying()) {
            mSbProgress.setCanSeek(false);
            mIvForward.setEnabled(false);
            mIvBackward.setEnabled(false);
        } else {
            mSbProgress.setCanSeek(true);
            mIvForward.setEnabled(true);
            mIvBackward.setEnabled(true);
        }
        mSbProgress.setMax(getPlayerManager().getDuration());
        int time = getPlayerManager().getPlayCurrPositon();
        // In video mode a pushed video position above 0 replaces the player position when the bar
        // is resynced.
        if (mIsFromVideoPlayer && currVideoPosition > 0) {
            time = currVideoPosition;
        }
        updateProgress(time, getPlayerManager().getDuration());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // Converts bar progress to a player position by ratio. Progress 30000 on a max of 60000
        // with a 60000 ms duration gives 30000. The DLNA branch passes the raw progress instead.
        float ratio = (float) progress / seekBar.getMax();
        int position = (int) (ratio * getPlayerManager().getDuration());
        if (!mIsFromVideoPlayer) {
            if (getPlayerManager().isDLNAState()) {
                WiFiDeviceController.seekTo(mContext, seekBar.getProgress());
            } else {
                getPlayerManager().seekTo(position);
            }
        }
        // The seek listener is told in both modes, after any player seek.
        if (mOnTimeSeekListener != null) {
            mOnTimeSeekListener.onTimeSeek(position);
        }
    }

    public void setFromVideoPlayer(boolean isFromVideoPlayer) {
        this.mIsFromVideoPlayer = isFromVideoPlayer;
        if (isFromVideoPlayer) {
            mIvPlayBtn.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A re-attached panel only re-registers if it is still meant to be shown; detaching always
        // unregisters.
        if (mIsShow) {
            getPlayerManager().addPlayerStatusListener(playStatusListener);
            getPlayerManager().addAdsStatusListener(mAdsStatusListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getPlayerManager().removePlayerStatusListener(playStatusListener);
        getPlayerManager().removeAdsStatusListener(mAdsStatusListener);
    }

    private class PlayStatusListener extends BaseXmPlayerStatusListener {

        private WeakReference<CommentTimeView> wr;

        PlayStatusListener(CommentTimeView pageDetailAudioPlayView) {
            wr = new WeakReference<>(pageDetailAudioPlayView);
        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
            // The video flag is read from the outer view, so video mode ignores all player ticks.
            if (wr != null && wr.get() != null && !mIsFromVideoPlayer) {
                wr.get().updateProgress(currPos, duration);
            }
        }

        @Override
        public void onPlayPause() {
            super.onPlayPause();
            if (wr != null && wr.get() != null) {
                mIvPlayBtn.setImageResource(R.drawable.host_ic_comment_play);
            }
        }

        @Override
        public void onSoundPlayComplete() {
            super.onSoundPlayComplete();
            if (wr != null && wr.get() != null) {
                mIvPlayBtn.setImageResource(R.drawable.host_ic_comment_play);
                // On completion the icon is reset and the bar is resynced from the player. While
                // shown, single-track mode is reapplied so playback does not move on to another
                // track.
                wr.get().updateProgress(getPlayerManager().getPlayCurrPositon(), getPlayerManager().getDuration());
                if (mIsShow) {
                    getPlayerManager().setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE);
                }
            }
        }

        @Override
        public void onPlayStart() {
            super.onPlayStart();
            if (wr != null && wr.get() != null) {
                mIvPlayBtn.setImageResource(R.drawable.host_ic_comment_pause);
                if (mIsShow) {
                    getPlayerManager().setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE);
                }
            }
        }
    }

    /**
     * Only ad start and ad completion matter here; both resync the bar's enabled state and
     * position.
     */
    private IXmAdsStatusListener mAdsStatusListener = new IXmAdsStatusListener() {

        @Override
        public void onStartPlayAds(Advertis advertis, int index) {
            updateSeekbarStatus();
        }

        @Override
        public void onCompletePlayAds() {
            updateSeekbarStatus();
        }

        @Override
        public void onStartGetAdsInfo(int totalDuration, boolean isPaySound, boolean haveCpn) {
        }

        @Override
        public void onGetAdsInfo(AdvertisList arg0) {
        }

        @Override
        public void onAdsStartBuffering() {
        }

        @Override
        public void onAdsStopBuffering() {
        }

        @Override
        public void onError(int what, int extra) {
        }
    };

    public void setOnTimeSeekListener(IOnTimeSeekListener onTimeSeekListener) {
        this.mOnTimeSeekListener = onTimeSeekListener;
    }

    public interface IOnTimeSeekListener {
        /**
         * position is in milliseconds, as computed by the skip buttons or the seek-bar ratio.
         */
        void onTimeSeek(int position);
    }
}
