/*
 * Lightweight IPlayPauseView that swaps one image from its layout instead of drawing a ring.
 * Status 1 shows the pause image, 3 shows the disabled play image and any other value shows the
 * play image. Progress is ignored, and the three-argument setStatus forwards to the two-argument
 * one.
 */
package com.ximalaya.ting.android.host.view.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.host.R;

/**
 * 列表中的播放暂停 icon
 *
 */

public class CommonPlayPauseViewSimple extends RelativeLayout implements IPlayPauseView {

    /**
     * Starts at INIT (-1). Until a status is applied, the layout's own image stays visible.
     */
    private int status = -1;

    private ImageView playImageView;

    private boolean isCurTrack = false;

    public CommonPlayPauseViewSimple(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.host_view_simple_play_pause, this, true);
        playImageView = findViewById(R.id.host_iv_play_btn);
    }

    /**
     * The values 1 and 3 match the PLAYING and LOCKED constants of IPlayPauseView.
     */
    private void updateIcon() {
        if (status == 1) {// playing
            playImageView.setImageResource(R.drawable.host_ic_pause_white);

        } else if (status == 3) {// locked
            playImageView.setImageResource(R.drawable.host_ic_play_white_disabled);

        } else {
            playImageView.setImageResource(R.drawable.host_ic_play_white);
        }
    }

    public int getStatus() {
        return status;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

    }

    @Override
    public void setProgress(float progress) {

    }

    @Override
    public void setIsCurTrack(boolean isCurTrack) {
        if (this.isCurTrack == isCurTrack) {
            return;
        }

        this.isCurTrack = isCurTrack;

        // Losing the current track forces PAUSING; gaining it keeps the old status, though the
        // icon is still refreshed.
        if (!isCurTrack) {
            status = PAUSING;
        }

        updateIcon();
    }

    @Override
    public void setStatus(int status, boolean isCurTrack) {
        // Updates when either the status or the current-track flag changes, even though the icon
        // depends only on the status.
        if (this.status == status && this.isCurTrack == isCurTrack) {
            return;
        }

        this.status = status;
        this.isCurTrack = isCurTrack;

        updateIcon();
    }

    @Override
    public void setParentTrackItemView(ViewGroup trackItemView) {

    }

    @Override
    public void setStatus(int status, float progress, boolean isCurTrack) {
        setStatus(status, isCurTrack);
    }
}
