/*
 * Builds a bottom-sheet dialog fragment whose subclass-supplied layout sits at the bottom of a
 * draggable TopSlideView1, with a transparent spacer above it that dismisses the dialog when
 * tapped. onCreateView sizes the content as contentRatio() of the screen height, may start it
 * scrolled according to initialRatio(), then calls initUi and registers the inner scroll view.
 * onActivityCreated triggers loadData. Subclasses report load state through
 * onPageLoadingCompleted, which swaps lazily built error, empty and loading overlays over the
 * content. The window is a FragmentDialog configured from FragmentDialogParams, and mMaskIsShow
 * makes a repeated show before dismissal a no-op.
 */
package com.ximalaya.ting.android.host.fragment.other;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.SlideView;
import com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.view.TopSlideView1;
import com.ximalaya.ting.android.host.view.XmLottieAnimationView;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * Subclasses supply initUi, loadData, getContainerLayoutId and getInnerScrollView, and may
 * override contentRatio, initialRatio, isPageBgDark, statCancel and getCustomLayoutParams to
 * change sizing, overlay style, the cancel hook and the window parameters.
 */
public abstract class BaseScrollCustomDialogFragment extends BaseDialogFragment {

    private static final String TAG = "BaseScrollCustomDialogFragment";

    /**
     * Set to true by either show overload and reset in onDismiss. While it is true, further show
     * calls return without showing, and the transaction overload returns 0.
     */
    private boolean mMaskIsShow = false;

    // 滑动组件
    private SlideView.SlideListener mSlideListener;

    // 页面 ui 加载状态
    private View mNetworkErrorView;
    /**
     * The three state overlays are inflated on first use and cached, so each is null until the
     * matching state is first reported.
     */
    private View mNoContentView;
    private View mLoadingView;
    /**
     * Found inside mLoadingView. loadingViewCallback does nothing while either of the two is null.
     */
    private XmLottieAnimationView mLoadingLottieView;

    protected TopSlideView1 mTopSlideView;
    protected View mContentView;
    /**
     * Screen height times contentRatio(), truncated to int; for example 2000 px * 0.7 = 1400. The
     * content and every overlay use this height so they cover the same area.
     */
    private int mContentViewHeight;

    /**
     * The value -1 means no initial offset was applied. slideEnd compares against it to detect a
     * return to the start position.
     */
    private int mInitialScrollTo = -1;

    private int mThemeStyle = R.style.not_full_screen_dialog;

    private int mDialogHeight = 0;

    private boolean mCanceledOnTouchOutside = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d(TAG, TAG + "->onCreate");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.d(TAG, TAG + "->onCreateView");
        // The slide view is the fragment's root view. Content, spacer and overlays are all added
        // to it as FrameLayout children.
        mTopSlideView = new TopSlideView1(getContext());
        mTopSlideView.setOnFinishListener(new FinishListener());
        mTopSlideView.setSlideListener(new SlideListener());
        mTopSlideView.setContentBackground(0);
        mTopSlideView.setTopShadowViewBackground(0);
        mTopSlideView.setSmoothScrollDuration(300);

        // 设置内容高度
        float contentRatio = contentRatio();
        mContentViewHeight = (int) (BaseUtil.getScreenHeight(getContext()) * contentRatio);
        // A first estimate made before layout: screen minus content plus 100 dp. With 2000 and
        // 1400 px at density 3 this is 600 + 300 = 900 px, overlapping the content until the
        // posted runnable corrects it.
        int topSpaceHeight = BaseUtil.getScreenHeight(getContext()) - mContentViewHeight + BaseUtil.dp2px(getContext(), 100);
        View topSpaceView = new View(getContext());
        FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topSpaceHeight);
        topParams.gravity = Gravity.TOP;
        mTopSlideView.addView(topSpaceView, topParams);
        // The statCancel hook runs before dismiss, but only for taps on the spacer, not for drags
        // or back presses.
        topSpaceView.setOnClickListener(v -> {
            statCancel();
            BaseScrollCustomDialogFragment.this.dismiss();
        });
        topSpaceView.setContentDescription("点击弹窗外部可关闭弹窗");
        // Posted so that it runs after layout, when getHeight is real. It shrinks the spacer to
        // exactly the area above the content; a 1900 px slide view with 1400 px content gives a
        // 500 px spacer. The guard skips the work once the fragment can no longer update UI.
        mTopSlideView.post(new Runnable() {
            @Override
            public void run() {
                if (!canUpdateUi() || mTopSlideView == null) {
                    return;
                }
                int slideviewHeight = mTopSlideView.getHeight();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, slideviewHeight - mContentViewHeight);
                if (topSpaceView != null) {
                    topSpaceView.setLayoutParams(params);
                }
            }
        });

        // The container is passed only to resolve layout attributes; the view is attached to the
        // slide view below with a fixed height and bottom gravity.
        mContentView = inflater.inflate(getContainerLayoutId(), container, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContentViewHeight);
        params.gravity = Gravity.BOTTOM;

        mTopSlideView.addView(mContentView, params);

        // 当初始比例不等于最大比例时，才初始化滚动位置
        if (Math.abs(initialRatio() - contentRatio()) > 0.01f) {
            // Example: with initialRatio() 0.5, contentRatio() 0.7 and a 2000 px screen this gives
            // (0.5 - 0.7) * 2000 = -400. The offset is negative, so the sheet opens shifted down, with
            // only part of the content showing.
            mInitialScrollTo = (int) ((initialRatio() - contentRatio()) * BaseUtil.getScreenHeight(getContext()));
            // 设置最大偏移值
            mTopSlideView.setCanSlideToTop(true, mInitialScrollTo);
            // Applied without animation, so the sheet is already at the offset when it is first
            // drawn.
            scrollTo(mInitialScrollTo, false);
        }

        // initUi runs after mContentView is attached, so findViewById1 works inside it.
        // setInnerScrollView runs after that, so getInnerScrollView can return views that initUi
        // set up.
        initUi();
        setInnerScrollView();
        return mTopSlideView;
    }

    /**
     * 获取内容页面的高度
     */
    protected int getContentViewHeight() {
        return mContentViewHeight;
    }

    /**
     * A ViewPager is registered through setViewPager and any other ViewGroup through
     * setInnerScrollView. A null or plain View matches neither instanceof check and is ignored.
     */
    protected void setInnerScrollView() {
        View scrollView = getInnerScrollView();
        if (scrollView instanceof ViewPager) {
            mTopSlideView.setViewPager((ViewPager) scrollView);
        } else if (scrollView instanceof ViewGroup) {
            mTopSlideView.setInnerScrollView((ViewGroup) scrollView);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Logger.d(TAG, TAG + "->onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 初始化ui
     */
    public abstract void initUi();

    public abstract void loadData();

    /**
     * 获取布局界面
     */
    public abstract int getContainerLayoutId();

    /**
     * 内部如果是scrollView，提取scrollView，滑动时不占用自身滑动
     */
    public abstract View getInnerScrollView();

    /**
     * 初始比例
     */
    public float initialRatio() {
        // The default equals contentRatio(), so onCreateView applies no initial offset unless a
        // subclass overrides this.
        return contentRatio();
    }

    /**
     * 内容区域占屏幕高度的比例
     */
    public float contentRatio() {
        return 0.7f;
    }

    /**
     * mTopSlideView is assigned in onCreateView, so calling this earlier throws
     * NullPointerException.
     */
    public void scrollTo(int initialScrollTo, boolean animation) {
        mTopSlideView.scrollTo(initialScrollTo, animation);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.d(TAG, TAG + "->onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // Loading starts here only when the user-visible hint is true; otherwise nothing in this
        // class starts it.
        if (getUserVisibleHint()) {
            loadData();
        }
    }

    @Override
    public void onStart() {
        Logger.d(TAG, TAG + "->onStart");
        super.onStart();
        // Runs in onStart, when the dialog and its window exist; fitStatusBar returns early if
        // either is missing.
        fitStatusBar();
    }

    @Override
    public void onResume() {
        Logger.d(TAG, TAG + "->onResume");
        super.onResume();
    }

    /**
     * Every other overlay is removed first. The requested overlay is then removed and re-added so
     * it appears once and sits above the content. Any type not handled by the switch leaves only
     * the content visible.
     */
    public void onPageLoadingCompleted(BaseFragment.LoadCompleteType type) {
        if (!canUpdateUi() || mTopSlideView == null) {
            return;
        }

        hideViewsByType(type);

        FrameLayout.LayoutParams params;
        switch (type) {
            case NETWOEKERROR:
                getNetworkErrorView();
                if (mNetworkErrorView != null) {
                    mTopSlideView.removeView(mNetworkErrorView);
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContentViewHeight);
                    params.gravity = Gravity.BOTTOM;
                    mTopSlideView.addView(mNetworkErrorView, params);
                }
                break;
            case NOCONTENT:
                getNoContentView();
                if (mNoContentView != null) {
                    mTopSlideView.removeView(mNoContentView);
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContentViewHeight);
                    params.gravity = Gravity.BOTTOM;
                    mTopSlideView.addView(mNoContentView, params);
                }
                break;
            case LOADING:
                getLoadingView();
                if (mLoadingView != null) {
                    mTopSlideView.removeView(mLoadingView);
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContentViewHeight);
                    params.gravity = Gravity.BOTTOM;
                    mTopSlideView.addView(mLoadingView, params);
                    mLoadingView.setVisibility(View.VISIBLE);
                }
                // Called even if the loading view failed to build, in which case
                // loadingViewCallback returns at once.
                loadingViewCallback(BaseFragment.LoadingViewShowType.SHOW);
                break;
            default:
                break;
        }
    }

    /**
     * The loading animation is always cancelled first, even for LOADING; onPageLoadingCompleted
     * restarts it afterwards from frame 0.
     */
    protected void hideViewsByType(BaseFragment.LoadCompleteType type) {
        loadingViewCallback(BaseFragment.LoadingViewShowType.HIDE);
        if (type != BaseFragment.LoadCompleteType.NETWOEKERROR && mNetworkErrorView != null) {
            mTopSlideView.removeView(mNetworkErrorView);
        }
        if (type != BaseFragment.LoadCompleteType.NOCONTENT && mNoContentView != null) {
            mTopSlideView.removeView(mNoContentView);
        }
        if (type != BaseFragment.LoadCompleteType.LOADING && mLoadingView != null) {
            mTopSlideView.removeView(mLoadingView);
        }
    }

    /**
     * 获取网络错误提示View
     */
    private View getNetworkErrorView() {
        // A layout failure is caught and null is returned without caching, so the next call tries
        // again. isPageBgDark() is consulted only on the first successful inflation.
        if (mNetworkErrorView != null) {
            return mNetworkErrorView;
        }
        View view = null;
        try {
            int bgRes;
            if (isPageBgDark()) {
                bgRes = R.layout.host_no_net_layout_on_dark_bg;
            } else {
                bgRes = R.layout.host_no_net_layout;
            }

            view = View.inflate(getActivity(), bgRes, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (view != null) {
            TextView reloadBtn = (TextView) view.findViewById(R.id.btn_no_net);
            if (reloadBtn != null) {
                reloadBtn.setVisibility(View.VISIBLE);
                // The reload button calls loadData again; the error overlay stays until the
                // subclass reports a new state.
                reloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
                AutoTraceHelper.bindData(reloadBtn, "");
            }
            mNetworkErrorView = view;
        }
        return view;
    }

    /**
     * 获取空内容View
     */
    private View getNoContentView() {
        if (mNoContentView != null) {
            return mNoContentView;
        }
        // Unlike the other two overlays, this inflation is not wrapped in a try block.
        mNoContentView = View.inflate(getActivity(), R.layout.host_no_content_layout, null);

        // Order matters: setOnClickListener makes a view clickable, so setClickable(false) must
        // come last. The overlay then does not consume touches.
        mNoContentView.setOnClickListener(null);
        mNoContentView.setClickable(false);
        return mNoContentView;
    }

    /**
     * 获取加载中的View
     */
    private View getLoadingView() {
        if (mLoadingView != null) {
            return mLoadingView;
        }
        try {
            // If the lottie setup throws, mLoadingView can stay set while mLoadingLottieView is
            // null. The view is still shown, but its animation is never driven.
            mLoadingView = View.inflate(getActivity(), R.layout.host_loading_view_progress, null);

            mLoadingLottieView = mLoadingView.findViewById(R.id.host_loading_view_progress_xmlottieview);
            mLoadingLottieView.setImageAssetsFolder("lottie/host_loading/");
            mLoadingLottieView.setAnimation("lottie/host_loading/loading.json");
            mLoadingLottieView.loop(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mLoadingView;
    }

    protected void loadingViewCallback(BaseFragment.LoadingViewShowType type) {
        // SHOW rewinds to progress 0 and plays in a loop; HIDE and any other value cancel the
        // animation.
        if (mLoadingView == null || mLoadingLottieView == null) {
            return;
        }
        switch (type) {
            case SHOW:
                mLoadingLottieView.setProgress(0);
                mLoadingLottieView.playAnimation();
                break;
            case HIDE:
                mLoadingLottieView.cancelAnimation();
                break;
            default:
                mLoadingLottieView.cancelAnimation();
                break;
        }
    }

    /**
     * Empty by default. It is called only when the spacer above the content is tapped.
     */
    protected void statCancel() {

    }

    /**
     * Both private flags below always return false, so this always shows the status bar and calls
     * setStatusBarColor with false.
     */
    private void fitStatusBar() {
        if (getDialog() == null) return;
        Window window = getDialog().getWindow();
        if (window == null) return;
        StatusBarManager.canChangeColor(window);
        StatusBarManager.transparencyBar(window);
        if (hideStatusBar()) {
            StatusBarManager.hideStatusBar(window, true);
        } else {
            StatusBarManager.hideStatusBar(window, false);
            if (darkStatusBar()) {
                StatusBarManager.setStatusBarColor(window, true);
            } else {
                StatusBarManager.setStatusBarColor(window, false);
            }
        }
    }

    private boolean hideStatusBar() {
        return false;
    }

    private boolean darkStatusBar() {
        return false;
    }

    /**
     * Chooses the dark-background error layout; it is read only when the error view is first
     * inflated.
     */
    protected boolean isPageBgDark() {
        return false;
    }

    protected int getThemeStyle() {
        return mThemeStyle;
    }

    protected int getDialogHeight() {
        return mDialogHeight;
    }

    protected boolean getCanceledOnTouchOutside() {
        return mCanceledOnTouchOutside;
    }

    /**
     * 默认的对话框参数
     */
    public static FragmentDialogParams buildDefaultParams() {
        // The window is full width, bottom aligned and 350 dp tall, using the density of the
        // current top activity.
        FragmentDialogParams params = new FragmentDialogParams();
        params.style = R.style.host_bottom_slide_and_fade_animation;
        params.animationRes = R.style.host_popup_window_from_bottom_animation;
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = BaseUtil.dp2px(BaseApplication.getTopActivity(), 350);

        return params;
    }

    /**
     * The only source of window parameters for onCreateDialog; override it to size or animate the
     * window differently.
     */
    public FragmentDialogParams getCustomLayoutParams() {
        return buildDefaultParams();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.d(TAG, TAG + "->onCreateDialog");
        // requireActivity throws IllegalStateException if the fragment is not attached.
        return new FragmentDialog(requireActivity(), getCustomLayoutParams());
    }

    /**
     * Returns the height of the window's visible display frame, or 0 if the lookup throws.
     */
    private int getContextRect(Window window) {
        try {
            Rect r = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(r);
            return r.height();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns null before onCreateView. The result is cast to the caller's type, so a wrong type
     * fails at the caller with ClassCastException.
     */
    public <T extends View> T findViewById1(int resId) {
        return mContentView != null ? mContentView.findViewById(resId) : null;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cleared after the superclass handles dismissal, so the same instance can be shown again.
        mMaskIsShow = false;
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        if (mMaskIsShow) {
            return 0;
        }
        mMaskIsShow = true;
        return super.show(transaction, tag);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        if (mMaskIsShow) {
            return;
        }
        mMaskIsShow = true;
        super.show(manager, tag);
    }

    public void setSlideListener(SlideView.SlideListener listener) {
        this.mSlideListener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 对话框参数
     */
    public static class FragmentDialogParams {
        /**
         * A width or height above 0 is used as exact pixels, MATCH_PARENT and WRAP_CONTENT pass
         * through, and 0 or any other negative value leaves the window's own size. gravity and
         * animationRes apply only when above 0.
         */
        public int width = 0;
        public int height = 0;
        public int gravity;
        public int style;
        public int animationRes = 0;
        public boolean canceledOnTouchOutside = true;

        @Override
        public String toString() {
            return "LiveFragmentDialogParams{" +
                    "width=" + width +
                    ", height=" + height +
                    ", gravity=" + gravity +
                    ", style=" + style +
                    '}';
        }
    }

    public static class FragmentDialog extends XmBaseDialog {
        private FragmentDialogParams mFragmentDialogParams;

        public FragmentDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        public FragmentDialog(@NonNull Context context, @Nullable FragmentDialogParams params) {
            // A null params object or a style of 0 or less falls back to
            // host_bottom_action_dialog.
            super(context, (params == null || params.style <= 0) ? R.style.host_bottom_action_dialog : params.style);
            mFragmentDialogParams = params;
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public void setContentView(int layoutResID) {
            // Each setContentView overload reapplies the window attributes, so they take effect
            // whenever content is set.
            super.setContentView(layoutResID);
            initAttributes();
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            initAttributes();
        }

        @Override
        public void setContentView(View view, ViewGroup.LayoutParams params) {
            super.setContentView(view, params);
            initAttributes();
        }

        protected void initAttributes() {
            // Dialogs built with the themeResId constructor have no params and keep the window as
            // the theme defines it.
            if (mFragmentDialogParams == null) {
                return;
            }
            Window window = getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0, 0, 0, 0);
            android.view.WindowManager.LayoutParams lp = window.getAttributes();

            // For the default params, width MATCH_PARENT takes the second branch and a 350 dp
            // height (1050 px at density 3) takes the first.
            if (mFragmentDialogParams.width > 0) {
                lp.width = mFragmentDialogParams.width;
            } else if (mFragmentDialogParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (mFragmentDialogParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            if (mFragmentDialogParams.height > 0) {
                lp.height = mFragmentDialogParams.height;
            } else if (mFragmentDialogParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (mFragmentDialogParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            // Gravity.BOTTOM is positive, so the default params pin the window to the bottom.
            if (mFragmentDialogParams.gravity > 0) {
                lp.gravity = mFragmentDialogParams.gravity;
            }
            if (mFragmentDialogParams.animationRes > 0) {
                window.setWindowAnimations(mFragmentDialogParams.animationRes);
            }
            // The theme flags are kept and FLAG_NOT_FOCUSABLE is cleared.
            // The window takes input focus.
            lp.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // Only the params' canceledOnTouchOutside value is applied here, true unless the
            // caller changes it.
            setCanceledOnTouchOutside(mFragmentDialogParams.canceledOnTouchOutside);
            window.setAttributes(lp);
        }
    }

    /**
     * 滑动监听
     */
    class SlideListener implements SlideView.SlideListener {
        @Override
        public void slideStart() {
            // The external listener from setSlideListener is optional; the null checks skip it
            // when none is set.
            if (mSlideListener != null) {
                mSlideListener.slideStart();
            }
        }

        @Override
        public void slideEnd() {
            if (mSlideListener != null) {
                mSlideListener.slideEnd();
            }
            // 滑回初始位置附近时关闭弹窗
            if (mInitialScrollTo != -1
                && Math.abs(mTopSlideView.getScrollY() - mInitialScrollTo) < 10) {
                // Example: with mInitialScrollTo -400 and a final scrollY of -395 the gap is 5,
                // under 10, so the dialog closes.
                dismiss();
            }
        }

        /**
         * Intentionally empty; no action is taken for this callback.
         */
        @Override
        public void keepFragment() {
        }
    }

    /**
     * 到最下面，再往下滑动，关闭本界面
     */
    class FinishListener implements SlideView.IOnFinishListener {
        /**
         * Makes sure dismiss runs once even if the slide view reports finish several times.
         * onFinish still returns true each time.
         */
        private boolean mHasCalledFinish;
        @Override
        public boolean onFinish() {
            if (!mHasCalledFinish) {
                mHasCalledFinish = true;
                dismiss();
            }
            return true;
        }
    }
}
