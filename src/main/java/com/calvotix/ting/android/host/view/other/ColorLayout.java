/*
 * Bullet-comment colour panel that inflates host_color_panel, with one default swatch and seven
 * VIP swatches added in code. A tap goes through setColor: non-VIP users who tap a VIP swatch are
 * routed to showBuyDialog. Otherwise every swatch is deselected, the tapped one is selected, the
 * mapped colour is stored and passed to the Callback, and a tracking event is sent. The buy-VIP
 * button's visibility is fixed once, at init, from the user's VIP status.
 */
package com.calvotix.ting.android.host.view.other;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.view.ColorSelector;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.util.BulletUtil;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

/**
 * 弹幕颜色面板 View
 */
public class ColorLayout extends FrameLayout implements View.OnClickListener{

    /**
     * Receives the value from BulletUtil.getMappedColor, not the swatch index.
     */
    public interface Callback {
        void onColorSelected(int color);
    }

    /**
     * Set while selection and the callback run, so a setColor reached again during that time
     * returns early.
     */
    private boolean isRequesting = false;
    private ColorSelector mVDefaultColor;
    private final ColorSelector[] mVColors = new ColorSelector[7];
    private int mSelectedColor;
    private Callback mCallback;
    /**
     * Tracking labels indexed by the mapped colour value; eight entries.
     */
    private final String[] mColorString = {"白", "橙", "蓝", "绿", "红", "黄", "青", "紫"};

    public ColorLayout(Context context) {
        this(context, null);
    }

    public ColorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // 28 dp square swatches, 15 dp outer margins and 12 dp gaps, converted to pixels.
        final int size = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(),28);
        final int marginEdge = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(),15);
        final int marginMid = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(),12);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.host_color_panel, this);

        View tvBuyVip = view.findViewById(R.id.host_tv_buy_vip);
        tvBuyVip.setOnClickListener(this);

        if (!UserInfoManager.isVipUser()) {
            tvBuyVip.setVisibility(VISIBLE);
        } else {
            tvBuyVip.setVisibility(GONE);
        }

        //默认弹幕颜色
        mVDefaultColor = view.findViewById(R.id.main_default_color);
        mVDefaultColor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(OneClickHelper.getInstance().onClick(v)){
                    // Index -1 gives getMappedColor(0); isVip false skips the VIP check.
                    setColor(mVDefaultColor, -1,false);
                }
            }
        });

        //vip弹幕颜色
        final ViewGroup vVipColor = (ViewGroup) view.findViewById(R.id.main_v_vip_color);
        for (int i = 0; i < mVColors.length; i++) {
            final ColorSelector cs = new ColorSelector(getContext());
            // i + 1 maps VIP swatches to 1..7, leaving 0 for the default swatch.
            final int color = BulletUtil.getMappedColor(i + 1);
            cs.setColor(BulletUtil.getBulletColor(color));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size,size);
            layoutParams.rightMargin = marginMid;
            layoutParams.leftMargin = marginMid;
            // The first and last swatches get the edge margin instead of the gap; 6 is the last
            // index of the seven-slot array.
            if (i == 0) {
                layoutParams.leftMargin = marginEdge;
            } else if (i == 6) {
                layoutParams.rightMargin = marginEdge;
            }
            vVipColor.addView(cs, layoutParams);
            mVColors[i] = cs;
            final int finalI = i;
            cs.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(OneClickHelper.getInstance().onClick(v)){
                        setColor(cs, finalI,true);
                    }
                }
            });
        }


    }

    private void setColor(ColorSelector cs, int index,boolean isVip) {
        // Re-tapping the selected swatch sends no callback or tracking event. The checks run in
        // order: already selected, then VIP, then the re-entry guard.
        if (cs.isSelected()) {
            return;
        }

        if(!UserInfoManager.isVipUser() && isVip){
            showBuyDialog();
            return;
        }

        if(isRequesting){
            return;
        }

        int color = BulletUtil.getMappedColor(index + 1);
        isRequesting = true;
        try {
            mVDefaultColor.setSelected(false);
            for (ColorSelector c : mVColors) {
                if (c != null) {
                    c.setSelected(false);
                }
            }
            cs.setSelected(true);
            mSelectedColor = color;
            if (mCallback != null) {
                mCallback.onColorSelected(color);
            }
        } finally {
            // Clears the flag even if the callback throws.
            isRequesting = false;
        }

        trackOnColorClicked(color);
    }


    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Stays 0 until a swatch is selected; this class preselects none.
     */
    public int getSelectedColor() {
        return mSelectedColor;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Proceeds only when OneClickHelper.onClick returns true, the same check the swatch
        // listeners use.
        if(!OneClickHelper.getInstance().onClick(v)){
            return;
        }

        if(id == R.id.host_tv_buy_vip){
            showBuyDialog();
        }
    }

    private void showBuyDialog() {
        try {
            // Does nothing when there is no top activity; only a MainActivity with a fragment
            // manager leads to the buy-VIP tracking event, and any exception is caught and
            // printed.
            Activity mainActivity = BaseApplication.getTopActivity();
            if(null == mainActivity){
                return;
            }
            if (mainActivity instanceof MainActivity) {
                if(((MainActivity)mainActivity).getSupportFragmentManager() == null){
                    return;
                }
                  trackOnBuyVip();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackOnBuyVip() {
         PlayableModel mediaInfo = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getCurrSound();
        // Stays 0 when no sound is current.
        long trackId = 0;
    	if (mediaInfo!=null) {
    		trackId = mediaInfo.getDataId();
		}

        new UserTracking()
                .setSrcModule("评论输入弹层")
                .setSrcPage("track").setSrcPageId(trackId)
                .setItem("button").setItemId("立即开通")
                .setId("7366")
                .statIting("event", "trackPageClick");
    }

    private void trackOnColorClicked(int color) {
        // Values outside the eight labels send no event.
        if (color < 0 || color >= mColorString.length) {
            return;
        }
        String colorString = mColorString[color];
        PlayableModel mediaInfo = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getCurrSound();
        long trackId = 0;
        if (mediaInfo!=null) {
            trackId = mediaInfo.getDataId();
        }
        new UserTracking()
                .setSrcModule("barrageColor")
                .setSrcPage("track").setSrcPageId(trackId)
                .setItem("button").setItemId(colorString)
                .setId("7365")
                .statIting("event", "trackPageClick");

    }

}
