/*
 * Shows a full-screen dialog whose content panel sits at the bottom of a slide view
 * (TopSlideView1) that the user can drag, with a transparent tappable strip above the panel that
 * dismisses the dialog. onCreateView builds the slide view, the strip and the subclass layout,
 * sizing the panel to contentRatio() of the screen height. It then calls initUi and hands the
 * subclass's inner scroll view to the slide view. onPageLoadingCompleted swaps loading,
 * network-error and no-content overlays over the panel at the same height. mMaskIsShow blocks a
 * second show until onDismiss clears it.
 */
package com.ximalaya.ting.android.host.fragment.other;

import android.app.Dialog;
import android.content.DialogInterface;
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

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.SlideView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.view.TopSlideView1;
import com.ximalaya.ting.android.host.view.XmLottieAnimationView;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmutil.Logger;

public abstract class BaseScrollDialogfragment extends BaseDialogFragment {
    private static final String TAG = "BaseScrollDialogfragment";

    protected TopSlideView1 mTopSlideView;
    protected View mContentView;
    private SlideView.SlideListener mSlideListener;
    private View mNetworkErrorView;
    private View mNoContentView;
    private XmLottieAnimationView mLoadingLottieView;
    private View mLoadingView;
    /**
     * Set by either show overload and cleared in onDismiss, so repeated show calls while the
     * dialog is up do nothing.
     */
    private boolean mMaskIsShow = false;
    /**
     * Computed once in onCreateView and reused as the height of the content panel and of every
     * state overlay.
     */
    private int mContentViewHeight;
    /**
     * -1 means the dialog opens at its normal position; any other value is the scroll offset it
     * opens at.
     */
    private int mInitialScrollTo = -1;

    /**
     * When true, onStart applies the status-bar setup to the dialog window; subclasses can clear
     * it before onStart.
     */
    protected boolean fitStatusBar = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d(TAG, TAG+"->onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(TAG, TAG+"->onCreateView");

        // The slide view is the fragment's root view, and every other view here is added to it as
        // a FrameLayout child.
        mTopSlideView = new TopSlideView1(getContext());
        mTopSlideView.setOnFinishListener(new FinishListener());
        mTopSlideView.setSlideListener(new SlideListener());
        mTopSlideView.setContentBackground(0);
        mTopSlideView.setTopShadowViewBackground(0);
        mTopSlideView.setSmoothScrollDuration(300);

        float contentRatio = contentRatio();
        int topViewHeight = BaseUtil.getScreenHeight(getContext());
        mContentViewHeight = (int) (BaseUtil.getScreenHeight(getContext()) * contentRatio);
        // First guess for the strip above the panel, 100dp taller than the gap so it overlaps the
        // panel. Example: a 2000px screen at ratio 0.7 gives a 1400px panel and a strip of 600px
        // plus 100dp. The panel is added later, so it is drawn above the overlap.
        int topSpaceViewHeight = topViewHeight - mContentViewHeight + BaseUtil.dp2px(getContext(), 100);

        View view = new View(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topSpaceViewHeight);
        params.gravity = Gravity.TOP;
        mTopSlideView.addView(view, params);
        // Tapping the area above the panel runs the statCancel hook first and then dismissByUser.
        view.setOnClickListener(v -> {
            statCancel();
            dismissByUser();
        });
        view.setContentDescription("点击弹窗外部可关闭弹窗");
        // After layout, the strip is resized to the slide view's measured height minus the panel
        // height, so it covers exactly the gap. Example: 1900px measured with a 1400px panel gives
        // 500px. The runnable is skipped unless canUpdateUi() allows it.
        mTopSlideView.post(new Runnable() {
            @Override
            public void run() {
                if (canUpdateUi()) {
                    if (mTopSlideView != null) {
                        int totalHeight = mTopSlideView.getHeight();
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight - mContentViewHeight);
                        if (view != null) {
                            view.setLayoutParams(params);
                        }
                    }
                }
            }
        });

        // Inflated against the container for its layout params but not attached; it is added below
        // with a fixed height, anchored to the bottom.
        mContentView = inflater.inflate(getContainerLayoutId(), container, false);
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContentViewHeight);
        params.gravity = Gravity.BOTTOM;
        mTopSlideView.addView(mContentView, params);
        // The dialog opens partly scrolled only when the two ratios differ by more than 0.01.
        // Example: a 2000px screen, initialRatio 0.4 and contentRatio 0.7 give (0.4 - 0.7) * 2000
        // = -600. Otherwise
        // mInitialScrollTo stays -1, which slideEnd treats as "no initial position".
        if (Math.abs(initialRatio() - contentRatio())>0.01f) {
            mInitialScrollTo = (int)((initialRatio() - contentRatio()) * BaseUtil.getScreenHeight(getContext()));
            mTopSlideView.setCanSlideToTop(true, mInitialScrollTo);
            scrollTo(mInitialScrollTo, false);
        }
        // initUi runs after mContentView exists, so subclasses can use findViewById1 there;
        // setInnerScrollView comes after it so a view created in initUi can be returned.
        initUi();
        setInnerScrollView();
        return mTopSlideView;
    }

    protected int getContentViewHeight(){
        return mContentViewHeight;
    }

    /**
     * ViewPager is tested first because it is also a ViewGroup; null or any non-ViewGroup view is
     * ignored.
     */
    protected void setInnerScrollView(){
        View scrollView = getInnerScrollView();
        if (scrollView instanceof ViewPager) {
            mTopSlideView.setViewPager((ViewPager) scrollView);
        } else if(scrollView instanceof ViewGroup) {
            mTopSlideView.setInnerScrollView((ViewGroup) scrollView);
        }
    }

    /**
     * @return 容器布局id
     */
    public abstract int getContainerLayoutId();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.d(TAG, TAG+"->onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 内容区域高度与屏幕高度比例
     */
    public float contentRatio() {
        return 0.7f;
    }

    /**
     * Returning contentRatio() by default keeps the difference at zero, so the dialog opens
     * unscrolled unless a subclass overrides this.
     */
    public float initialRatio(){
        return contentRatio();
    }

    public void scrollTo(int dy, boolean immediately) {
        mTopSlideView.scrollTo(dy, immediately);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.d(TAG, TAG+"->onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // Data is loaded only when the fragment's user-visible hint is set.
        if (getUserVisibleHint()){
            loadData();
        }
    }

    @Override
    public void onStart() {
        Logger.d(TAG, TAG+"->onStart");
        super.onStart();
        if (fitStatusBar){
            fitStatusBar();
        }
    }

    @Override
    public void onResume() {
        Logger.d(TAG, TAG+"->onResume");
        super.onResume();
    }

    /**
     * hasCalledFinish makes dismiss run at most once even if the slide view reports finishing
     * repeatedly; it always returns true.
     */
    class FinishListener implements SlideView.IOnFinishListener {
        private boolean hasCalledFinish;

        @Override
        public boolean onFinish() {
            if (!hasCalledFinish) {
                hasCalledFinish = true;
                dismiss();
            }
            return true;
        }
    }

    class SlideListener implements SlideView.SlideListener {

        @Override
        public void slideStart() {
            if (mSlideListener != null) {
                mSlideListener.slideStart();
            }
        }

        @Override
        public void slideEnd() {
            if (mSlideListener != null) {
                mSlideListener.slideEnd();
            }
            // With an initial offset set, ending a slide within 10px of it dismisses the dialog.
            // Example: an offset of -600 and a final scrollY of -595 differ by 5, so the dialog is
            // dismissed.
            if (mInitialScrollTo!=-1 && Math.abs(mTopSlideView.getScrollY() - mInitialScrollTo)<10) {
                dismissByUser();
            }
        }

        @Override
        public void keepFragment() {

        }
    }

    public abstract void initUi();

    public abstract void loadData();
    public abstract View getInnerScrollView();

    /**
     * Removes the overlays for the other states first, then re-adds the matching one at the panel
     * height, anchored to the bottom. removeView before addView keeps the same view from being
     * added twice, which would throw because it already has a parent. Other types only hide
     * overlays. Nothing happens once the UI can no longer be updated.
     */
    public void onPageLoadingCompleted(BaseFragment.LoadCompleteType type){
        if (canUpdateUi() && mTopSlideView != null) {
            hideViewsByType(type);
            switch (type){
                case NETWOEKERROR:
                    View netErrorView = getNetworkErrorView();
                    if (netErrorView != null) {
                        mTopSlideView.removeView(mNetworkErrorView);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContentViewHeight);
                        params.gravity = Gravity.BOTTOM;
                        mTopSlideView.addView(mNetworkErrorView, params);
                    }
                    break;
                case NOCONTENT:
                    if (mNoContentView == null) {
                        mNoContentView = getNoContentView();
                    }
                    if (mNoContentView != null) {
                        mTopSlideView.removeView(mNoContentView);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContentViewHeight);
                        params.gravity = Gravity.BOTTOM;
                        mTopSlideView.addView(mNoContentView, params);
                    }
                    break;
                case LOADING:
                    View loadingView = getLoadingView();
                    if (loadingView != null) {
                        mTopSlideView.removeView(mLoadingView);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContentViewHeight);
                        params.gravity = Gravity.BOTTOM;
                        mTopSlideView.addView(mLoadingView, params);
                        mLoadingView.setVisibility(View.VISIBLE);
                    }
                    // Runs even when no loading view exists; loadingViewCallback then returns
                    // early.
                    loadingViewCallback(BaseFragment.LoadingViewShowType.SHOW);
                    break;
                default:
                    break;
            }
        }
    }
    protected void hideViewsByType(BaseFragment.LoadCompleteType type) {
        // The animation is stopped on every call, including for LOADING, which restarts it
        // afterwards.
        loadingViewCallback(BaseFragment.LoadingViewShowType.HIDE);
        if (type != BaseFragment.LoadCompleteType.NETWOEKERROR && mNetworkErrorView != null) {
            mTopSlideView.removeView(mNetworkErrorView);
        }
        if (type != BaseFragment.LoadCompleteType.NOCONTENT && mNoContentView!=null) {
            mTopSlideView.removeView(mNoContentView);
        }
        if (type != BaseFragment.LoadCompleteType.LOADING && mLoadingView != null) {
            mTopSlideView.removeView(mLoadingView);
        }
    }
    protected  boolean isPageBgDark(){
        return false;
    }

    /**
     * Cached after the first successful inflate; if inflating throws, null is returned and the
     * next call tries again. The layout depends on isPageBgDark().
     */
    private View getNetworkErrorView(){
        if (mNetworkErrorView != null) {
            return mNetworkErrorView;
        }
        View noNetView = null;
        try {
            int layoutId;
            if (isPageBgDark()) {
                layoutId = R.layout.host_no_net_layout_on_dark_bg;
            } else {
                layoutId = R.layout.host_no_net_layout;
            }
            noNetView = View.inflate(getActivity(), layoutId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (noNetView != null) {
            TextView btnNoNet = noNetView.findViewById(R.id.btn_no_net);

            if (btnNoNet != null) {
                btnNoNet.setVisibility(View.VISIBLE);
                btnNoNet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry button reloads through the subclass's loadData.
                        loadData();
                    }
                });
                AutoTraceHelper.bindData(btnNoNet, "");
            }
            // setOnClickListener marks a view clickable even when given null, so clickable is
            // reset afterwards to let touches pass through the overlay root.
            noNetView.setOnClickListener(null);
            noNetView.setClickable(false);

            mNetworkErrorView = noNetView;
        }
        return mNetworkErrorView;
    }


    /**
     * Cached like the other overlays but without a try/catch, so an inflate failure propagates to
     * the caller.
     */
    protected View getNoContentView(){
        if (mNoContentView != null) {
            return mNoContentView;
        }
        View noContentView;
        noContentView = View.inflate(getActivity(), R.layout.host_no_content_layout, null);

        noContentView.setOnClickListener(null);
        noContentView.setClickable(false);

        mNoContentView = noContentView;
        return mNoContentView;
    }

    /**
     * Configures the looping Lottie animation once; a failure is caught and the null result is not
     * cached, so later calls retry.
     */
    private View getLoadingView(){
        if (mLoadingView != null) {
            return mLoadingView;
        }
        View loadingView = null;
        try {
            loadingView = View.inflate(getActivity(), R.layout.host_loading_view_progress, null);
            if (loadingView != null) {
                mLoadingLottieView = loadingView.findViewById(R.id.host_loading_view_progress_xmlottieview);
                mLoadingLottieView.setImageAssetsFolder("lottie/host_loading/");
                mLoadingLottieView.setAnimation("lottie/host_loading/loading.json");
                mLoadingLottieView.loop(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLoadingView = loadingView;
        return mLoadingView;
    }
    /**
     * Does nothing until both the loading view and its animation view exist. SHOW restarts from
     * progress 0, and every other type cancels the animation.
     */
    protected  void loadingViewCallback(BaseFragment.LoadingViewShowType type){
        if (mLoadingView == null || mLoadingLottieView == null) {
            return;
        }
        switch (type){
            case SHOW:
                mLoadingLottieView.setProgress(0.0f);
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
     * Runs from onStart because it needs the dialog's window; it returns quietly without a dialog
     * or window.
     */
    private void fitStatusBar() {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (null == window) {
            return;
        }
        StatusBarManager.canChangeColor(window);
        StatusBarManager.transparencyBar(window);
        // Both private hooks return false, so the path taken is hideStatusBar(window, false)
        // followed by setStatusBarColor(window, false).
        if(hideStatusBar()){
            StatusBarManager.hideStatusBar(window, true);
        }else {
            StatusBarManager.hideStatusBar(window, false);
            boolean dark = darkStatusBar();
            if (dark) {
                StatusBarManager.setStatusBarColor(window, true);
            }else{
                StatusBarManager.setStatusBarColor(window, false);
            }
        }
    }

    private boolean darkStatusBar(){
        return false;
    }
    private boolean hideStatusBar(){
        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.d(TAG, TAG+"->onCreateDialog");
        // The window fills the screen with a transparent background, 0.5 dim, bottom gravity and a
        // slide-from-bottom animation, so only the slide view decides what is visible.
        Dialog dialog = new Dialog(getActivity(), R.style.full_screen_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.dimAmount = 0.5f;
            lp.gravity = Gravity.BOTTOM;
            window.setWindowAnimations(R.style.host_popup_window_from_bottom_animation);
            window.setAttributes(lp);
        }
        return dialog;
    }

    /**
     * Returns the height of the window's visible display frame, or 0 if reading it throws.
     */
    private int getContextRect(Window window){
        try {
            Rect rect = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            return rect.height();
        }catch (Exception e){

        }
        return 0;
    }

    /**
     * Searches only the inflated panel, not the whole dialog, and returns null before onCreateView
     * has run.
     */
    public <T extends View> T findViewById1(int resId) {
        if (mContentView!=null) {
            return mContentView.findViewById(resId);
        }
        return null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        mMaskIsShow = false;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Returns 0 without committing a transaction when the dialog is already showing; the flag
        // is set before the parent call.
        if (mMaskIsShow) return 0;
        mMaskIsShow = true;
        return super.show(transaction, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (mMaskIsShow) return;
        mMaskIsShow = true;
        super.show(manager, tag);
    }

    public void setSlideListener(SlideView.SlideListener listener) {
        mSlideListener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Calls the parent's dismiss directly, so a subclass override of dismiss() is not run on this
     * path.
     */
    public void dismissByUser() {
        super.dismiss();
    }

    /**
     * Empty hook called just before the dismiss when the area above the panel is tapped.
     */
    protected void statCancel() {
    }
}
