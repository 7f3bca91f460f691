/*
 * Row with a time label and a checkbox that lets a comment carry the playback position.
 * updateProgress underlines the formatted time and stores the raw position. showTimeView refreshes
 * the label and attaches or detaches a listener that keeps it updating from the player.
 * getCommentTime returns that stored position only while the box is checked.
 */
package com.calvotix.ting.android.host.view.other;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotix.ting.android.host.util.common.TimeHelper;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.lang.ref.WeakReference;

/**
 * 评论时间标签 View
 * 勾选时评论带上当前播放时间，否则为0
 */

public class CommentTimeMarkView extends LinearLayout {


    private TextView mTvTime;
    private CheckBox mCbTimeMark;
    /**
     * Last position passed to updateProgress, in the player's milliseconds.
     */
    private int mCurPos;
    private XmPlayerManager mPlayerManager;
    /**
     * Holds the view through a WeakReference, so the player registration alone does not keep the
     * view reachable.
     */
    private PlayStatusListener playStatusListener = new PlayStatusListener(this);

    private Context mContext;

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

    private void init(){

        setOrientation(HORIZONTAL);

        View view = View.inflate(getContext(), R.layout.host_layout_comment_time_mark_view, this);

        mTvTime = view.findViewById(R.id.host_tv_time);
        mCbTimeMark = view.findViewById(R.id.host_cb_time_mark);

        AutoTraceHelper.bindData(mCbTimeMark, "default", "");

        // The label shows the current position right after inflation, before any listener is
        // added.
        updateProgress(getPlayerManager().getPlayCurrPositon());

    }

    private XmPlayerManager getPlayerManager(){
        if (mPlayerManager==null){
            mPlayerManager = XmPlayerManager.getInstance(mContext);
        }
        return mPlayerManager;
    }

    public TextView getTvTime() {
        return mTvTime;
    }

    /**
     * Callers must pass false to unregister the listener; true keeps the label following playback.
     */
    public void showTimeView(boolean isShow){
        updateProgress(getPlayerManager().getPlayCurrPositon());
        if (isShow){
            getPlayerManager().addPlayerStatusListener(playStatusListener);
        }else{
            getPlayerManager().removePlayerStatusListener(playStatusListener);
        }
    }

    /**
     * Unchecked yields 0, whatever the last position was.
     */
    public int getCommentTime(){
        if (mCbTimeMark.isChecked()){
            return mCurPos;
        }else{
            return 0;
        }
    }

    public void updateProgress(int currPos) {
        // Milliseconds become seconds, e.g. 75000 becomes 75.0f for TimeHelper.toTime.
        String s = TimeHelper.toTime(currPos / 1000.0f);
        SpannableString spannableString = new SpannableString(s);
        spannableString.setSpan(new UnderlineSpan(), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTime.setText(spannableString);
        mCurPos = currPos;
    }

    private static class PlayStatusListener extends BaseXmPlayerStatusListener {

        private WeakReference<CommentTimeMarkView> wr;

        PlayStatusListener(CommentTimeMarkView view) {
            wr = new WeakReference<>(view);
        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
            // Skips the update once the view has been collected.
            if (wr != null && wr.get() != null) {
                wr.get().updateProgress(currPos);
            }
        }

        @Override
        public void onSoundPlayComplete() {
            super.onSoundPlayComplete();
            if (wr != null && wr.get() != null) {
                // On completion the label is refreshed from the player's current position rather
                // than from a progress value.
                wr.get().updateProgress(wr.get().getPlayerManager().getPlayCurrPositon());
            }
        }
    }

}
