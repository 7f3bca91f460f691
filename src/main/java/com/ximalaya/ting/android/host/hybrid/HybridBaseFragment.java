/*
 * Base fragment for hybrid pages. It inflates a container layout chosen by the fade flag, then
 * places the subclass's content view in it, either under a fading title bar or below a plain one.
 * The title bar and the status-bar spacer are padded for the status bar. On wide displays the
 * content width is capped and the background dimmed. Subclasses set flags such as mFullScreen,
 * mEmbedded and mTitleColor, and call setActionBarFade, before the view is created, because
 * getContainerLayoutId and onCreateView read them. If building the content view throws, debug
 * builds rethrow; release builds report the error, set mFinishWhenCrash, and onCreateView returns
 * null.
 */
package com.ximalaya.ting.android.host.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.SlideView;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.hybrid.provider.ui.DefaultTitleView;
import com.ximalaya.ting.android.host.hybrid.provider.ui.fadetitle.DefaultFadeTitleView;
import com.ximalaya.ting.android.hybridview.HybridEnv;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

public abstract class HybridBaseFragment extends BaseFragment2 {

    /**
     * 外层容器
     */
    protected View mContainLayout;
    protected boolean mFullScreen;
    protected boolean mFullScreenWithStatusBar;
    // 全屏模式下底部预留位置
    protected int mBottomSpace = -1;
    protected boolean mEmbedded;
    protected DefaultFadeTitleView defaultFadeTitleView;
    protected DefaultTitleView titleDefaultTitleView;
    protected View statusBarSpace;
    protected boolean mTransparentWebView;
    /**
     * Color.WHITE is 0xFFFFFFFF, which as an int is -1, so with this default setTitleBarBackground
     * leaves the bar's color untouched.
     */
    protected int mTitleColor = Color.WHITE;
    protected boolean mLandScape = false;
    protected boolean mShowParentAfterCloseWebView;
    protected boolean mParentIsDialogFrag;
    /**
     * 0 means no layout chosen yet; getContainerLayoutId then falls back to component_content.
     */
    private int actionBarId = 0;
    private int contentId = 0;
    private boolean actionBarFade;
    protected boolean mFinishWhenCrash = false;
    /**
     * Application context kept statically, used only for the status-bar height lookups in
     * fitStatusBar.
     */
    private static Context context = MainApplication.getMyApplicationContext();
    /**
     * Shared by all instances; -1 until fitFoldScreen first runs, after which it only grows.
     */
    private static int maxWidthInFold = -1;


    /**
     * Adds the status-bar height to both the view's height and its top padding, so its content
     * starts below the status bar. Each call adds the height again, so it must run only once per
     * view. It does nothing unless the status bar color can change and the view has margin layout
     * params.
     */
    private void fitStatusBar(View view) {
        if (StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR && view != null) {
            ViewGroup.LayoutParams param = view.getLayoutParams();
            if (param != null && param instanceof ViewGroup.MarginLayoutParams) {
                param.height = param.height + BaseUtil.getStatusBarHeight(context);
                view.setLayoutParams(param);
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + BaseUtil.getStatusBarHeight(context), view.getPaddingRight(), view.getPaddingBottom());
            }
        }
    }

    public HybridBaseFragment() {
    }

    public HybridBaseFragment(boolean useSlide, int slideOrientation, SlideView.IOnFinishListener slideCallback, boolean isTransparent) {
        super(useSlide, slideOrientation, slideCallback, isTransparent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // shouldFitFoldScreen returns true unless overridden, so by default the previous fragment
        // is kept shown.
        if (shouldFitFoldScreen()) {
            setPreFragmentShow(true);
        }
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        statusBarSpace = findViewById(R.id.statusBarSpace);
        // Layouts without a statusBarSpace view skip title-bar visibility and color setup
        // entirely.
        if(statusBarSpace == null) {
            return;
        }
        // The title bar is shown only when none of the full-screen, full-screen-with-status-bar or
        // embedded flags is set.
        setVisibleTitleBar(mFullScreen || mFullScreenWithStatusBar || mEmbedded ? View.GONE : View.VISIBLE);
        setTitleBarBackground();
    }

    private void setTitleBarBackground() {
        if (mTitleColor == -1)
            return;
        // Uses whichever title view onCreateView initialized, so this must run after onCreateView.
        if (actionBarFade)
            defaultFadeTitleView.findViewById(R.id.comp_fade_actionbar).setBackgroundColor(mTitleColor);
        else
            titleDefaultTitleView.findViewById(R.id.comp_actionbar).setBackgroundColor(mTitleColor);
    }

    /**
     * Picks the paired action-bar and content layouts; call this before the container layout id is
     * read, or the plain layout is used.
     */
    protected void setActionBarFade(boolean use) {
        actionBarFade = use;
        if (use) {
            actionBarId = HybridEnv.getResource("component_actionbar_for_fade", "layout");
            contentId = HybridEnv.getResource("component_content_for_fade", "layout");
        } else {
            actionBarId = HybridEnv.getResource("component_actionbar", "layout");
            contentId = HybridEnv.getResource("component_content", "layout");
        }
    }

    protected boolean isActionBarFade() {
        return actionBarFade;
    }

    @Override
    public int getContainerLayoutId() {
        if (contentId == 0)
            return HybridEnv.getResource("component_content", "layout");
        return contentId;
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout given by getContainerLayoutId, which holds the title
        // view and content container looked up below.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View webView;
        try {
            webView = createContentView(inflater, container);
        } catch (Exception e) {
            e.printStackTrace();
            handleWebViewCrash(e);
            return null;
        }
        // In fade mode the content fills a FrameLayout (-1 is MATCH_PARENT) and is added at index
        // 0, so the fading title view draws on top of it.
        if (actionBarFade) {
            defaultFadeTitleView = (DefaultFadeTitleView) view.findViewById(HybridEnv.getResource("comp_fade_titleview", "id"));
            defaultFadeTitleView.initActionBar(HybridEnv.getResource("component_actionbar_for_fade", "layout"), "", true, this);
            fitStatusBar(defaultFadeTitleView);
            defaultFadeTitleView.setVisibility(View.VISIBLE);
            FrameLayout container_layout = (FrameLayout) view.findViewById(HybridEnv.getResource("comp_content_fade", "id"));
            View webViewCtn = webView;
            container_layout.addView(webViewCtn, 0, new FrameLayout.LayoutParams(-1, -1));
            mContainLayout = container_layout;
        } else {
            // In plain mode the content goes below the title in a LinearLayout, with height 0 and
            // weight 1 so it takes all remaining space.
            titleDefaultTitleView = (DefaultTitleView) view.findViewById(HybridEnv.getResource("comp_titleview", "id"));
            titleDefaultTitleView.initActionBar(HybridEnv.getResource("component_actionbar", "layout"), "", this);
            fitStatusBar(titleDefaultTitleView);
            titleDefaultTitleView.setVisibility(View.VISIBLE);
            LinearLayout container_layout = (LinearLayout) view.findViewById(HybridEnv.getResource("comp_content", "id"));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, 0);
            lp.weight = 1;
            container_layout.addView(webView, lp);
            mContainLayout = container_layout;
        }

        // fitFoldScreen reads mContainLayout's layout params, so it must run after mContainLayout
        // is set in either branch.
        fitFoldScreen();
        if(shouldFitFoldScreen()) {
            // Posted to the container's queue so it runs after view creation has returned. The
            // ARGB color #bf000000 is black at alpha 0xbf, about 75% opaque, applied to the
            // container and to a SlideView's content view.
            mContainLayout.post(new Runnable() {
                @Override
                public void run() {
                    mContainerView.setBackgroundColor(Color.parseColor("#bf000000"));
                    if(mContainerView instanceof SlideView) {
                        ((SlideView)(mContainerView)).getContentView().setBackgroundColor(Color.parseColor("#bf000000"));
                    }
                    getManageFragment();
                }
            });
        }

        return view;
    }

    /**
     * 当Activity的配置变化时，会回调此方法
     *
     * @param newConfig affter config changed config
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        postOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        postOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Caps the content width for wide or near-square displays. Landscape (width >= height) and
     * portrait with height at most 1.3 times width both get half the longer side. For example,
     * 2400x1080 gives 1200, and 1800x2200 gives 1100 because 22000 <= 23400. A tall 1080x2400
     * keeps the full 1080.
     */
    private void fitFoldScreen() {
        if (!shouldFitFoldScreen()) {
            return;
        }
        Display dis = SystemServiceManager.getWindowManager(MainApplication.getMyApplicationContext()).getDefaultDisplay();
        int width = dis.getWidth();
        int height = dis.getHeight();
        int screenWidthDp = getActivity().getResources().getConfiguration().screenWidthDp;
        float density = this.getResources().getDisplayMetrics().density;

        // The cast requires the content container's parent to be a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mContainLayout.getLayoutParams();
        int maxWidth;
        if (width > height || width >= height || height * 10 <= width * 13) {
            maxWidth = Math.max(width, height) / 2;
        } else {
            maxWidth = width;
        }
        // The static maximum never shrinks: after a 1200 measurement, a later 1080 still leaves
        // the cap at 1200 for every fragment.
        maxWidthInFold = Math.max(maxWidthInFold, maxWidth);
        layoutParams.matchConstraintMaxWidth = maxWidthInFold;
    }

    /**
     * Debug builds fail loudly. Release builds only report the error and set mFinishWhenCrash,
     * leaving finishWhenCrash for a caller to invoke.
     */
    private void handleWebViewCrash(Exception e) {
        if (ConstantsOpenSdk.isDebug) {
            throw new RuntimeException(e);
        } else {
            XDCSCollectUtil.statErrorToXDCS("Hybrid", e.getMessage() + "," + e.getCause());
            mFinishWhenCrash = true;
        }
    }

    /**
     * Does nothing once detached. Inside an activity whose class name contains "MainActivity" only
     * this fragment is finished; any other host activity is finished whole.
     */
    protected void finishWhenCrash() {
        if (getActivity() != null) {
            if (getActivity().getClass().getName().contains("MainActivity")) {
                finish();
            } else {
                getActivity().finish();
            }
        }
    }

    /**
     * 显示或隐藏 ActionBar
     *
     * @param visibility 状态
     */
    private void setVisibleTitleBar(int visibility) {
        boolean show = visibility == View.VISIBLE;
        if (actionBarFade) {
            defaultFadeTitleView.setVisibility(visibility);
            // When the bar is hidden in full-screen-with-status-bar mode and the page is not
            // embedded, the spacer is shown and padded to the status-bar height so the page clears
            // the status bar.
            if (mFullScreenWithStatusBar && !show) {
                if (statusBarSpace != null && !mEmbedded) {
                    statusBarSpace.setVisibility(View.VISIBLE);
                    fitStatusBar(statusBarSpace);
                }
            }
        } else {
            titleDefaultTitleView.setVisibility(visibility);
            if (mFullScreenWithStatusBar && !show) {
                if (statusBarSpace != null && !mEmbedded) {
                    statusBarSpace.setVisibility(View.VISIBLE);
                    fitStatusBar(statusBarSpace);
                }
            }
        }
    }

    /**
     * Needs both an attached activity and a created view, since the window token comes from the
     * view.
     */
    protected void hideSofeInput() {
        if (getActivity() == null || getView() == null) {
            return;
        }
        SystemServiceManager.hideSoftInputFromWindow(getActivity(), getView().getWindowToken(), 0);
    }

    public abstract View getHybridView();

    @Override
    public boolean canShowVideoFloatWindow() {
        return true;
    }

    /**
     * Subclasses override this to return false and skip the fold-screen width cap, dimming and
     * previous-fragment handling.
     */
    protected boolean shouldFitFoldScreen() {
        return true;
    }
}
