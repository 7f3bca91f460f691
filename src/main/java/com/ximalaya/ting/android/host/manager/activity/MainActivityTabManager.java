/*
 * Lazily inflates the main activity's bottom tab bar from a ViewStub and hands out its red-dot,
 * badge and marker views. inflate() looks up each child view, builds a map from tab id to that
 * tab's red-dot container, and sets the play-bar placeholder and VIP dot visibility from A/B
 * flags. Each getter calls inflate() while its own field is still null, so callers can ask for
 * views in any order. Once the root exists, later inflate() calls return at once, so a child
 * missing from the layout stays null for good.
 */
package com.ximalaya.ting.android.host.manager.activity;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.ViewUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.play.PlayBarAbManager;
import com.ximalaya.ting.android.host.manager.BottomTabFragmentManager;
import com.ximalaya.ting.android.host.manager.tabfragment.TabFragmentManager;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.Logger;

public class MainActivityTabManager {

    private MainActivity mActivity;
    private View mRootView;
    private LinearLayout mRootBottomLay;
    private ImageView mIvRedDotMineAndListen;
    private ImageView mIvRedDotFind;
    private TextView mTvRedDotMineAndListen;
    private TextView mTvRedDotFind;
    private View mFlRedDotVip;
    private TextView mTvRedVipTitle;
    private TextView mTvFreeListenerMake;
    private boolean mUseNewTab;

    private FrameLayout mRedHotDynamicLay;
    private TextView mTvRedDynamicTitle;

    private View mFlRedDotMineAndListen;

    private SparseArray<View> mRedDotViewMap;

    /**
     * Keeps only the activity; no view is looked up until inflate() or one of the getters runs.
     */
    public MainActivityTabManager(MainActivity activity) {
        mActivity = activity;
    }

    /**
     * The root view doubles as the done-flag, so a second call returns without searching the
     * hierarchy again.
     */
    public void inflate() {
        if (mRootView != null) {
            return;
        }
        // In debug builds, inflating while the splash ad is still showing raises a toast and logs
        // the calling stack, to point at the caller that touched the tab bar too early.
        if (ConstantsOpenSdk.isDebug && ViewUtil.isSplashAdShowing()) {
            CustomToast.showFailToast("tabInflate太早了");
            Logger.log("MainActivityTabManager : tabInflate太早了 " + Log.getStackTraceString(new Throwable()));
        }

        // Inflating replaces the stub in the hierarchy, so a later findViewById for it returns
        // null; mRootView is the only handle kept to the inflated bar.
        ViewStub viewStub = mActivity.findViewById(R.id.host_bottom_tab_hot_stub);
        if (viewStub != null) {
            mRootView = viewStub.inflate();
        }
        // With no stub and nothing inflated, every field stays null and the getters return null.
        if (mRootView == null) {
            return;
        }

        // Read once here, so later changes to the flag do not reach an already inflated bar.
        mUseNewTab = BottomTabFragmentManager.INSTANCE.getUseNewTab();
        mRootBottomLay = mRootView.findViewById(R.id.host_bottom_hot_lay);

        View flPlayBarStub = mRootView.findViewById(R.id.host_fl_play_bar_stub);
        boolean useNewPlayBar = PlayBarAbManager.INSTANCE.useNewPlayBar();
        // The old play-bar placeholder is hidden when the new play bar variant is on, and shown
        // otherwise.
        if (useNewPlayBar) {
            ViewStatusUtil.setVisible(View.GONE, flPlayBarStub);
        } else {
            ViewStatusUtil.setVisible(View.VISIBLE, flPlayBarStub);
        }

        mIvRedDotMineAndListen = mRootView.findViewById(R.id.host_iv_red_dot_my_and_listen);
        mTvRedDotMineAndListen = mRootView.findViewById(R.id.host_tv_red_dot_my_and_listen);
        mFlRedDotMineAndListen = mRootView.findViewById(R.id.host_fl_red_dot_my_and_listen);

        mIvRedDotFind = mRootView.findViewById(R.id.host_iv_red_dot_find);
        mTvRedDotFind = mRootView.findViewById(R.id.host_tv_red_dot_find);
        mFlRedDotVip = mRootView.findViewById(R.id.host_fl_red_dot_vip);
        mTvRedVipTitle = mRootView.findViewById(R.id.host_tv_vip_free_tip);
        mTvFreeListenerMake = mRootView.findViewById(R.id.host_tv_open_listen_mark);

        mRedHotDynamicLay = mRootView.findViewById(R.id.host_fl_red_dot_find);
        mTvRedDynamicTitle = mRootView.findViewById(R.id.host_tv_red_count_find);

        // Only the mine-and-listen tab gets an entry, keyed by its tab constant; a lookup for any
        // other tab returns null.
        mRedDotViewMap = new SparseArray<>();
        mRedDotViewMap.put(TabFragmentManager.TAB_MY_AND_LISTEN, mFlRedDotMineAndListen);
        mFlRedDotMineAndListen.setVisibility(View.VISIBLE);

        // INVISIBLE rather than GONE keeps the VIP dot's space in the layout when the new tab
        // design is off.
        mFlRedDotVip.setVisibility(mUseNewTab ? View.VISIBLE : View.INVISIBLE);

    }

    /**
     * Like the getters below, inflates on first use and can still return null if no stub was
     * found.
     */
    public TextView getFreeListenerMakeView() {
        if (mTvFreeListenerMake == null) {
            inflate();
        }

        return mTvFreeListenerMake;
    }

    /**
     * Shows the free-listen marker only when asked to and while neither the VIP title nor the
     * find-tab red dot is visible at call time; for example, with isNeedShow true but the VIP
     * title VISIBLE, the marker is set to GONE.
     */
    public void setFreeListenerMakeViewVisibility(boolean isNeedShow) {
        if (mTvFreeListenerMake == null || mTvRedVipTitle == null || mTvRedDotFind == null) {
            inflate();
        }

        if (mTvFreeListenerMake != null) {
            if (isNeedShow && (mTvRedVipTitle.getVisibility() == View.GONE  || mTvRedVipTitle.getVisibility() == View.INVISIBLE )
                    && (mTvRedDotFind.getVisibility() == View.GONE  || mTvRedDotFind.getVisibility() == View.INVISIBLE)) {
                mTvFreeListenerMake.setVisibility(View.VISIBLE);
            } else {
                mTvFreeListenerMake.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does not inflate, so before the bar exists this does nothing; NO_HIDE_DESCENDANTS removes
     * the whole bar and its children from accessibility services.
     */
    public void setImportantForAccessibility(boolean isImportant) {
        View view = mRootView;
        if (view == null) {
            return;
        }
        mRootView.setImportantForAccessibility(isImportant ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

    }

    public LinearLayout getRootBottomLay() {
        if (mRootBottomLay == null) {
            inflate();
        }
        return mRootBottomLay;
    }

    public TextView getTvRedDotMineAndListen() {
        if (mTvRedDotMineAndListen == null) {
            inflate();
        }
        return mTvRedDotMineAndListen;
    }

    public ImageView getIvRedDotMineAndListen() {
        if (mIvRedDotMineAndListen == null) {
            inflate();
        }
        return mIvRedDotMineAndListen;
    }

    public SparseArray<View> getRedDotViewMap() {
        if (mRedDotViewMap == null) {
            inflate();
        }
        return mRedDotViewMap;
    }

    public TextView getTvRedVipTitle() {
        if (mTvRedVipTitle == null) {
            inflate();
        }
        return mTvRedVipTitle;
    }

    public TextView getTvRedDotDynamic() {
        if (mTvRedDynamicTitle == null) {
            inflate();
        }
        return mTvRedDynamicTitle;
    }

    public FrameLayout getRedHotDynamicLay() {
        if (mRedHotDynamicLay == null) {
            inflate();
        }
        return mRedHotDynamicLay;
    }

    public TextView getTvRedDotFind() {
        if (mTvRedDotFind == null) {
            inflate();
        }
        return mTvRedDotFind;
    }

    public ImageView getIvRedDotFind() {
        if (mIvRedDotFind == null) {
            inflate();
        }
        return mIvRedDotFind;
    }
}
