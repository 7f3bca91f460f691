/*
 * Shows a playback position as underlined time text next to a check box the user ticks to attach
 * that time to a comment. The position is read from the shared player when the view is built.
 * After that it can be set once from an explicit offset, or followed live by registering a
 * listener with the player through showTimeView(true). The listener pushes each progress tick into
 * updateProgress unless the view is flagged as coming from a video player. getCommentTime returns
 * whatever position was last shown.
 */
package com.ximalaya.ting.android.host.view.other;

import android.content.Context;
import com.calvotix.ting.android.host.view.other.BaseXmPlayerStatusListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.util.common.TimeHelper;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.lang.ref.WeakReference;

public class CommentTimeMarkView extends LinearLayout {

    private TextView mTvTime;
    private CheckBox mCbTimeMark;

    private Context mContext;
    /**
     * The listener is a static nested class holding this view only through a WeakReference, so
     * being registered with the player does not by itself keep the view reachable.
     */
    private PlayStatusListener playStatusListener = new PlayStatusListener(this);

    /**
     * Last position in milliseconds written by updateProgress; it is only replaced, never advanced
     * by time.
     */
    private int mCurPos;
    private XmPlayerManager mPlayerManager;
    private boolean mIsFromVideoPlayer;

    public CommentTimeMarkView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CommentTimeMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CommentTimeMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        View view = View.inflate(getContext(), R.layout.host_layout_comment_time_mark_view, this);
        mTvTime = view.findViewById(R.id.host_tv_time);
        mCbTimeMark = view.findViewById(R.id.host_cb_time_mark);
        AutoTraceHelper.bindData(mCbTimeMark, "default", "");
        // Fills the label at construction so it shows a time before showTimeView is ever called.
        updateProgress(getPlayerManager().getPlayCurrPositon());
    }

    /**
     * Lazily fetched; every constructor sets mContext before init runs, so the context is
     * available on first use.
     */
    private XmPlayerManager getPlayerManager() {
        if (mPlayerManager == null) {
            mPlayerManager = XmPlayerManager.getInstance(mContext);
        }
        return mPlayerManager;
    }

    public CheckBox getCbTimeMark() {
        return mCbTimeMark;
    }

    public TextView getTvTime() {
        return mTvTime;
    }

    /**
     * @param isShow 是否监听进度变化
     */
    public void showTimeView(boolean isShow) {
        showTimeView(isShow, -1);
    }

    public void showTimeView(boolean isShow, int timeOffset) {
        // A negative offset means "use the live player position", so showTimeView(true) (offset
        // -1) shows the current play time, while showTimeView(false, 12000) freezes the label at
        // 12000 ms and stops live updates.
        updateProgress(timeOffset < 0 ? getPlayerManager().getPlayCurrPositon() : timeOffset);
        if (isShow) {
            getPlayerManager().addPlayerStatusListener(playStatusListener);
        } else {
            getPlayerManager().removePlayerStatusListener(playStatusListener);
        }
    }

    public int getCommentTime() {
        return mCurPos;
    }

    /**
     * Returns false if the check box was not found in the inflated layout.
     */
    public boolean isTimeMarked() {
        if (mCbTimeMark != null) {
            return mCbTimeMark.isChecked();
        }
        return false;
    }

    public void updateProgress(final int pos) {
        // pos is in milliseconds and TimeHelper takes seconds, so 65000 becomes 65.0 before
        // formatting.
        String content = TimeHelper.toTime(pos / 1000F);
        SpannableString str = new SpannableString(content);
        // The underline spans the whole formatted time string.
        str.setSpan(new UnderlineSpan(), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTime.setText(str);
        mCurPos = pos;
    }

    /**
     * When true, onPlayProgress ignores player ticks, so only explicit updateProgress or
     * showTimeView calls change the shown time.
     */
    public void setFromVideoPlayer(boolean isFromVideoPlayer) {
        this.mIsFromVideoPlayer = isFromVideoPlayer;
    }

    private static class PlayStatusListener extends BaseXmPlayerStatusListener {

        private WeakReference<CommentTimeMarkView> wr;

        PlayStatusListener(CommentTimeMarkView pageDetailAudioPlayView) {
            wr = new WeakReference<>(pageDetailAudioPlayView);
        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
            // Reads the video flag from the referenced view; once the view has been collected, the
            // tick is dropped.
            if (wr != null && wr.get() != null && !wr.get().mIsFromVideoPlayer) {
                wr.get().updateProgress(currPos);
            }
        }

        @Override
        public void onSoundPlayComplete() {
            super.onSoundPlayComplete();
            if (wr != null && wr.get() != null) {
                // Completion carries no position, so the current position is read back from the
                // player.
                wr.get().updateProgress(wr.get().getPlayerManager().getPlayCurrPositon());
            }
        }
    }
}
