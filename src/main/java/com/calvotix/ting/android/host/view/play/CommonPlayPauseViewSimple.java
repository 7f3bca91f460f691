/*
 * Image-only play/pause control inflated from host_view_simple_play_pause, which swaps one
 * ImageView's drawable according to the status. It stores a current-track flag, but refreshUi does
 * not read it. Played fraction and progress are accepted through the interface and ignored.
 */
package com.calvotix.ting.android.host.view.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.host.R;

public class CommonPlayPauseViewSimple extends RelativeLayout implements IPlayPauseView {
    private boolean mIsCurTrack = false;
    private int mStatus = INIT;

    private ImageView mIvPlayBtn;

    public CommonPlayPauseViewSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.host_view_simple_play_pause, this, true);
        mIvPlayBtn = findViewById(R.id.host_iv_play_btn);
    }

    @Override
    public void setStatus(int status, boolean isCurTrack) {
        // The early exit needs both the status and the current-track flag to be unchanged.
        if (mStatus == status && mIsCurTrack == isCurTrack) return;
        mStatus = status;
        mIsCurTrack = isCurTrack;
        refreshUi();
    }

    @Override
    public void setStatus(int status, float percent, boolean isCurTrack) {
        // The fraction is dropped, and only the status and the flag are applied.
        setStatus(status, isCurTrack);
    }

    @Override
    public void setProgress(float progress) {

    }

    @Override
    public void setIsCurTrack(boolean isCurTrack) {
        if (mIsCurTrack == isCurTrack) return;
        mIsCurTrack = isCurTrack;
        if (!isCurTrack) {
            // Losing the current track forces PAUSING, so the play icon shows; gaining it keeps
            // the status as it was and refreshes the icon again.
            mStatus = PAUSING;
        }
        refreshUi();
    }


    @Override
    public void setParentTrackItemView(ViewGroup trackItemView) {

    }

    public int getStatus() {
        return mStatus;
    }

    private void refreshUi() {
        // Only PLAYING and LOCKED get their own icons; INIT, LOADING, PAUSING and any other status
        // show the white play icon.
        if (mStatus == PLAYING) {
            mIvPlayBtn.setImageResource(R.drawable.host_ic_pause_white);
        } else if (mStatus == LOCKED) {
            mIvPlayBtn.setImageResource(R.drawable.host_ic_play_white_disabled);
        } else {
            mIvPlayBtn.setImageResource(R.drawable.host_ic_play_white);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
