/*
 * A fixed-size popup of 140 by 68 dp shows a seek target as "position/duration", with a
 * fast-forward or rewind icon. The icon depends on whether the target is at or past the player's
 * current position. The constructor sets the duration before the first updatePosition call, and
 * callers then push new positions while a drag goes on. showAtCenter places the popup over the
 * middle of an anchor view.
 */
package com.ximalaya.ting.android.host.playModule.ppt;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.util.common.TimeHelper;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.Locale;

public class PptProgressPopupWindow extends PopupWindow {

    private TextView mTvProgress;
    private ImageView mIvForwardRewind;

    private final int mWidth;
    private final int mHeight;
    private long mDuration;

    public PptProgressPopupWindow(Context context, int progress, long duration) {
        super(context);
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);

        // The size is kept in final fields so that getWidth and getHeight report it even before
        // the popup has been measured or shown.
        mWidth = BaseUtil.dp2px(context, 140);
        mHeight = BaseUtil.dp2px(context, 68);
        setWidth(mWidth);
        setHeight(mHeight);

        setContentView(view);
        setOutsideTouchable(true);
        // Before Android M a PopupWindow needs a non-null background drawable for outside touches
        // to dismiss it, so one is set only on those versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setBackgroundDrawable(new ColorDrawable(0x1000000));
        } else {
            setBackgroundDrawable(null);
        }
        setFocusable(true);

        mTvProgress = (TextView) getContentView().findViewById(R.id.host_tv_progress);
        mIvForwardRewind = (ImageView) getContentView().findViewById(R.id.host_iv_forward_rewind);

        // mDuration must be set before updatePosition runs, because updatePosition clamps the
        // position to it.
        mDuration = duration;
        updatePosition(progress);
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    /**
     * Clamps the position to the range 0 to duration; for example, with a duration of 60000, an
     * input of -500 shows 0 and 75000 shows 60000. Both values are divided by 1000 before
     * TimeHelper formats them, and a target equal to the player's position counts as forward.
     */
    public void updatePosition(long position) {
        if (position < 0) {
            position = 0;
        }
        position = Math.min(position, mDuration);

        String progressStr = String.format(Locale.getDefault(), "%s/%s",
                TimeHelper.toTime(position / 1000), TimeHelper.toTime(mDuration / 1000));
        mTvProgress.setText(progressStr);

        int currentPosition = XmPlayerManager.getInstance(
                BaseApplication.getMyApplicationContext()).getPlayCurrPositon();
        mIvForwardRewind.setImageResource(position >= currentPosition ?
                R.drawable.host_ic_ppt_fast_forward : R.drawable.host_ic_ppt_rewind);
    }

    protected int getLayoutId() {
        return R.layout.host_popupwindow_ppt_progress;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    /**
     * getLocationInWindow gives window coordinates to match LEFT|TOP gravity; for example, an
     * anchor at (100,200) of 400x300 px with a 280x136 px popup gives x=100+200-140=160 and
     * y=200+150-68=282.
     */
    public void showAtCenter(View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        super.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP,
                location[0] + anchor.getWidth() / 2 - mWidth / 2,
                location[1] + anchor.getHeight() / 2 - mHeight / 2);
    }
}
