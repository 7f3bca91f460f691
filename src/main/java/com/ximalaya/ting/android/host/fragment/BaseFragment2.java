/*
 * Base page class for the app's stacked fragments. On each resume it restores and re-saves the
 * source-tracking values in UserTrackCookie, styles the status bar once any enter animation ends,
 * and notifies registered lifecycle observers. It builds the shared title bar, the loading view,
 * the network-error view and the no-content view. Enter and exit animations drive an
 * IShowOrHidePreFragmentListener that shows or hides the page underneath. Navigation goes through
 * MainActivity when that hosts the page, or through a plain fragment transaction otherwise.
 * UI-thread posting goes through HandlerManager with this page as the tag, and one kind of post is
 * cancelled on pause.
 */
package com.ximalaya.ting.android.host.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.framework.fragment.ManageFragment;
import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.view.SlideView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.activity.base.BaseFragmentActivity2;
import com.ximalaya.ting.android.host.fragment.play.PlayBarAbManager;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.calvotix.ting.android.host.listener.IGotoTop;
import com.ximalaya.ting.android.host.manager.AccessibilityModeManager;
import com.ximalaya.ting.android.host.manager.ElderlyModeManager;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.childprotect.ChildProtectManager;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.util.DevelopHelperUtil;
import com.ximalaya.ting.android.host.util.VersionUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.host.util.view.LocalImageUtil;
import com.ximalaya.ting.android.host.util.view.TitleBar;
import com.ximalaya.ting.android.host.view.XmLottieAnimationView;
import com.ximalaya.ting.android.host.view.dialog.bottom.BottomDialogItemModel;
import com.ximalaya.ting.android.host.view.dialog.bottom.BottomDialogModel;
import com.ximalaya.ting.android.host.view.dialog.bottom.CommonBottomDialogFragment;
import com.ximalaya.ting.android.host.xdcs.model.UserTrackCookie;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class BaseFragment2 extends BaseActivityLikeFragment {

    /**
     * One second in milliseconds, a delay that suits the delayed onPageLoadingCompleted(type,
     * delayTime) overload.
     */
    final static protected long DEFAULT_SHOW_LOADING_VIEW_DELAY = 1000;
    /** 是否将页面接收到的资源数据设置到UserTrackCookie中，默认为true；不需要的页面可以在首次onMyResume之前设置为false */
    protected boolean handleXmResource = true;
    /**{@link #saveXmResource()}、{@link #updateXmResource()}带有 Xm 字眼的内容为UserTrackCookie中记录的属性名*/
    protected SparseArray<String> xmResourceMap = new SparseArray<>();
    /**可在子类进行设置，切换Tab时在Bugly中见到；不设置默认是0，不汇报*/
    protected int tabIdInBugly = 0;
    /**
     * Called once from onDestroy with this class, fid and mFinishData, then set to null so it
     * can't fire again.
     */
    protected IFragmentFinish mCallbackFinish;

    /**
     * When true, onMyResume leaves the status bar as it is; filtStatusBarSet also returns true for
     * ad pages whatever this holds.
     */
    private boolean mFilterStatusBarSet;

    private boolean mFilterPlayBarLocationSet;
    /**
     * Set by setPlayBarHideForHomePage and read back through isPlayBarCanHideForHomaPage by the
     * code that places the play bar.
     */
    private boolean mPlayBarCanHideForHomaPage;

    /**
     * When true, onHiddenChanged swallows the event and the parent class never sees hide or show
     * changes.
     */
    private boolean mFilterOnHiddenChanged;

    /**
     * Background drawable for the no-content button; setNoContentButtonBackGround replaces it only
     * with a positive resource id.
     */
    private int mDefaultNocontentBg = R.drawable.host_bg_rect_stroke_0d000000_radius_4;
    /**
     * Values from setFinishCallBackData handed to mCallbackFinish in onDestroy; a non-null array
     * is what hasSetFinishCallback reports.
     */
    private Object[] mFinishData;

    protected TitleBar titleBar;

    /**
     * Chosen once when the page object is built, so switching elderly mode later changes this icon
     * only if setNoContentImageView is called.
     */
    private int defaultNoContentImage = ElderlyModeManager.getInstance().isElderlyMode() ?
            R.drawable.host_elderly_default_empty_icon : R.drawable.host_no_content;
    /**
     * Default no-content title; setNoContentTitle ignores null but accepts an empty string, and an
     * empty title hides the title view.
     */
    private String mNoContentTitle = "暂无内容";
    /**
     * Empty by default, which hides the subtitle view in getNoContentView until a non-empty value
     * is set.
     */
    private String mNoContentSubtitle = "";
    private String noContentBtnName = "去看看";

    /**
     * Stored only through getPlayButtonBottomMargin and setPlayButtonBottomMargin; nothing in this
     * class applies it to a view.
     */
    private int mPlayButtonBottomMargin;
    /**
     * Taken from the activity in onActivityCreated when the activity implements IGotoTop; reset on
     * pause and whenever the page stops being visible to the user.
     */
    private IGotoTop iGotoTop;

    /**
     * When true, shouldHidePreFragmentOnStart returns false and the page below stays shown after
     * this page enters.
     */
    protected boolean mNeedShowPreFragment = false;

    private IShowOrHidePreFragmentListener showOrHidePreFragmentListener;


    /**
     * A single shared instance so that removeCallbacks can find and cancel it; the delayed
     * onPageLoadingCompleted overload posts it, and every call to the one-argument overload
     * cancels it.
     */
    private Runnable mDelayShowLoadingViewTask = () -> onPageLoadingCompleted(LoadCompleteType.LOADING);

    /**
     * The Lottie view and its container are inflated once by getLoadingView; loadingViewCallback
     * does nothing until the container exists.
     */
    private XmLottieAnimationView mLoadingLottieView;
    private View mLoadingView2;

    /**
     * Runnables posted through the ...AndRemovedOnPause helpers; onPause cancels each one still
     * pending and empties the list, so it only holds posts since the last pause.
     */
    private List<Runnable> mPostRunnables = new ArrayList<>();

    /**
     * Created on the first registration; a CopyOnWriteArraySet ignores duplicates and lets a
     * callback register another observer while onMyResume or onPause is looping over the set.
     */
    private Set<SimpleFragmentLifecycle> mSimpleLifecycles;
    /**
     * Read through isDealBottomPaddingWhileInMainTab, which ignores it unless the new play bar is
     * in use.
     */
    private boolean mDealBottomPaddingWhileInMainTab = false;

    public BaseFragment2() {
        super();
    }

    /**
     * These overloads only forward the slide options and finish listener to
     * BaseActivityLikeFragment.
     */
    public BaseFragment2(boolean canSlide, int slide_mode, SlideView.IOnFinishListener pFinishListener) {
        super(canSlide, slide_mode, pFinishListener);
    }

    public BaseFragment2(boolean canSlide, int slide_mode, SlideView.IOnFinishListener pFinishListener, int slideViewId) {
        super(canSlide, slide_mode, pFinishListener, slideViewId);
    }

    public BaseFragment2(boolean canSlide, int slide_mode, SlideView.IOnFinishListener pFinishListener, boolean isNotNeedSlide) {
        super(canSlide, slide_mode, pFinishListener, isNotNeedSlide);
    }

    public BaseFragment2(boolean canSlide, SlideView.IOnFinishListener pFinishListener) {
        super(canSlide, pFinishListener);
    }

    /**
     * Public access to the protected isShowPlayButton hook, which defaults to true.
     */
    public boolean getCanShowPlayButton() {
        return isShowPlayButton();
    }

    protected boolean isShowPlayButton() {
        return true;
    }

    /**
     * Asks for dark status bar content unless the app is in dark mode; onMyResume reads this only
     * when the status bar is shown.
     */
    protected boolean darkStatusBar() {
        return !(BaseFragmentActivity.sIsDarkMode);
    }

    @Override
    public void onMyResume() {
        super.onMyResume();

        // A tab id of 0 means no scene tag; a nonzero id is sent to the crash reporter from a
        // background thread with no delay, keeping that call off the UI thread.
        if (tabIdInBugly != 0) {
            HandlerManager.postOnBackgroundThreadDelay(new Runnable() {
                @Override
                public void run() {
                    CrashReport.setUserSceneTag(mContext, tabIdInBugly);
                }
            }, 0);
        }

        // The order matters: on the first resume the map was cleared in onActivityCreated, so
        // update writes nothing and save captures the values the opener left in the cookie; on a
        // later resume, say after a child page changed the cookie, update writes this page's seven
        // saved values back before save reads them again.
        if (handleXmResource) {
            updateXmResource();
            // 接收到新的数据就保存
            saveXmResource();
        }

        // Status bar changes wait until the enter animation is done; an ad page or a page with
        // mFilterStatusBarSet keeps whatever status bar it set up itself.
        doAfterAnimation(new IHandleOk() {
            @Override
            public void onReady() {
                if (!filtStatusBarSet()) {
                    if (hideStatusBar()) {
                        StatusBarManager.hideStatusBar(getWindow(), true);
                    } else {
                        StatusBarManager.hideStatusBar(getWindow(), false);
                        if (darkStatusBar()) {
                            StatusBarManager.setStatusBarColor(getWindow(), true);
                        } else {
                            StatusBarManager.setStatusBarColor(getWindow(), false);
                        }
                    }
                }
            }
        });

          // Observers are told after the parent resume and after the status bar work has been
          // scheduled.
          if(mSimpleLifecycles!=null){
              for(SimpleFragmentLifecycle lifecycle:mSimpleLifecycles){
                  lifecycle.onResume();
              }
          }

        // 进行亲子保护的提示
        ChildProtectManager.handleProtectLogic(true);
        DevelopHelperUtil.onFragmentResume(this);
    }

    /**
     * Ad pages always skip status bar styling; other pages skip it only when
     * setFilterStatusBarSet(true) was called.
     */
    protected boolean filtStatusBarSet() {
        if (isFragmentAd()) {
            return true;
        }
        return mFilterStatusBarSet;
    }

    /**
     * True for ad pages, and inside MainActivity whenever the page manager's current fragment is
     * some other page, so only the page on top would touch the play button.
     */
    private boolean filtPlayButtonSet() {
        if (isFragmentAd()) {
            return true;
        }
        if (getActivity() instanceof MainActivity && this != ((MainActivity) getActivity()).getCurrentFragmentInManage()) {
            return true;
        }
        return false;
    }

    public void setFilterStatusBarSet(boolean filterStatusBarSet) {
        this.mFilterStatusBarSet = filterStatusBarSet;
    }

    public boolean isFilterPlayBarLocationSet() {
        return mFilterPlayBarLocationSet;
    }

    public void setFilterPlayBarLocationSet(boolean isFilter) {
        this.mFilterPlayBarLocationSet = isFilter;
    }

    public void setPlayBarHideForHomePage(boolean canHide) {
        this.mPlayBarCanHideForHomaPage = canHide;
    }

    public boolean isPlayBarCanHideForHomaPage() {
        return mPlayBarCanHideForHomaPage;
    }

    /**
     * Override to return true for a full-screen page; onMyResume then hides the status bar instead
     * of colouring it.
     */
    protected boolean hideStatusBar() {
        // 默认显示状态栏
        return false;
    }

    public void setFilterOnHiddenChanged(boolean filterOnHiddenChanged) {
        this.mFilterOnHiddenChanged = filterOnHiddenChanged;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Filtering here blocks the whole parent handling of hidden changes, not just part of it.
        if (!mFilterOnHiddenChanged) {
            super.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPause() {

        // Scroll-to-top state is reset when the page leaves the foreground, and again in
        // setUserVisibleHint when it stops being visible.
        if(iGotoTop!=null){

            iGotoTop.reset();
        }
        if(mSimpleLifecycles!=null){
            for(SimpleFragmentLifecycle lifecycle:mSimpleLifecycles){
                lifecycle.onPause();
            }
        }
        // HandlerManager.removeCallbacks only drops runnables that have not run yet; clearing the
        // list afterwards stops it growing across many resume and pause cycles.
        for(Runnable runnable:mPostRunnables){
            removeCallbacks(runnable);
        }
        mPostRunnables.clear();

        super.onPause();
    }

    /**
     * 这里监听到 fragment 切换的时候重置列表到顶部
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!isVisibleToUser&&iGotoTop!=null){
            iGotoTop.reset();
        }
    }



    @Override
    protected View getLoadingView() {
        // The loading view is built once and reused; if inflation throws, the error is printed and
        // whatever was made so far, possibly null, is returned.
        if (mLoadingView2 != null) {
            return mLoadingView2;
        }
        try {
            mLoadingView2 = View.inflate(getActivity(), R.layout.host_loading_view_progress, null);
            mLoadingLottieView = mLoadingView2.findViewById(R.id.host_loading_view_progress_xmlottieview);
            // The image folder must be set before the animation json, since the json refers to
            // images under that folder.
            mLoadingLottieView.setImageAssetsFolder("lottie/host_loading/");
            mLoadingLottieView.setAnimation("lottie/host_loading/loading.json");
            mLoadingLottieView.loop(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mLoadingView2;
    }

    @Override
    protected void loadingViewCallback(LoadingViewShowType loadingViewShowType) {
        if (mLoadingView2 == null) {
            return;
        }
        // SHOW restarts the animation from its first frame; HIDE and any other value stop it, so
        // the looping animation never keeps running on a hidden view.
        switch (loadingViewShowType) {
            case SHOW:
                if (mLoadingLottieView != null) {
                    mLoadingLottieView.setProgress(0);
                    mLoadingLottieView.playAnimation();
                }
                break;

            case HIDE:
                if (mLoadingLottieView != null) {
                    mLoadingLottieView.cancelAnimation();
                }
                break;
            default:
                if (mLoadingLottieView != null) {
                    mLoadingLottieView.cancelAnimation();
                }
                break;
        }
    }

    @Override
    protected View getNetworkErrorView() {
        View view = null;
        try {
            int layoutId=R.layout.host_no_net_layout;
            // Pages with a dark background get the variant layout, chosen through the isPageBgDark
            // hook.
            if(isPageBgDark()){
                layoutId=R.layout.host_no_net_layout_on_dark_bg;
            }
            view = View.inflate(getActivity(), layoutId, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (view != null) {
            ImageView hostNoNetIv = view.findViewById(R.id.host_no_net_iv);
            TextView noNetTipsTv = view.findViewById(R.id.tv_no_net_tips) ;
            TextView noNetSubTipsTv = view.findViewById(R.id.tv_no_net_sub_tips);
            // mLastErrorIsConnectTONetWork comes from the parent class; true gives a
            // network-failure message, false gives a not-connected message, and each text view is
            // set only if the chosen layout has it.
            if (mLastErrorIsConnectTONetWork) {
                if (noNetTipsTv != null) {
                    noNetTipsTv.setText("网络竟然崩溃啦");
                }
                if (noNetSubTipsTv != null) {
                    noNetSubTipsTv.setText("请检查网络设置后重试");
                }
            } else {
                if (noNetTipsTv != null) {
                    noNetTipsTv.setText("网络未连接");
                }
                if (noNetSubTipsTv != null) {
                    noNetSubTipsTv.setText("当前无网络，请检查网络后重试");
                }
            }
            if (ElderlyModeManager.getInstance().isElderlyMode() && hostNoNetIv != null) {
                hostNoNetIv.setImageResource(R.drawable.host_elderly_network_error_icon);
            }
            // A custom size is applied only when setErrorIconSize returns a positive value and the
            // icon sits in a LinearLayout; with the default of -1 the layout size stays.
            int errorIconWidthAndHeight = setErrorIconSize();
            if (errorIconWidthAndHeight > 0 && hostNoNetIv != null && hostNoNetIv.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                hostNoNetIv.getLayoutParams().width = errorIconWidthAndHeight;
                hostNoNetIv.getLayoutParams().height = errorIconWidthAndHeight;
            }

            TextView btnNoNet = view.findViewById(R.id.btn_no_net);
            if (btnNoNet != null) {
                // The retry button is always made visible; a tap switches the page to its loading
                // state first and then calls loadData to fetch again.
                btnNoNet.setVisibility(View.VISIBLE);
                btnNoNet.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onPageLoadingCompleted(LoadCompleteType.LOADING);//设置为loading状态
                        loadData();
                    }
                });
                AutoTraceHelper.bindData(btnNoNet,"");
            }
        }
        return view;
    }

    @Deprecated
    protected boolean setNetworkErrorButtonVisiblity(){
        return true;
    }

    /**
     * Return a positive size in pixels to make the network-error icon square at that size; zero or
     * less keeps the size from the layout.
     */
    protected int setErrorIconSize(){
        return -1;
    }

    /** * 设置"暂无内容"的标题内容 * @param title 标题内容 */
    protected void setNoContentTitle(String title) {
        if (title != null) {
            mNoContentTitle = title;
        }
    }

    /** * 设置"暂无内容"的副标题内容 * @param subTitle 副标题内容 */
    protected void setNoContentSubtitle(String subTitle) {
        if (subTitle != null) {
            mNoContentSubtitle = subTitle;
        }
    }

    /** * 替换“暂无内容”提示中的图片 * @param resId 图片资源id */
    public void setNoContentImageView(int resId) {
        // Zero or negative ids are ignored, so the elderly-mode or default icon chosen at
        // construction remains.
        if (resId > 0) {
            defaultNoContentImage = resId;
        }
    }

    /**
     * 设置“暂无内容”提示中按钮的背景
     * @param id
     */
    public void setNoContentButtonBackGround(int id){
        if(id>0){
            mDefaultNocontentBg = id;
        }
    }

    /** * 设置“暂无内容”提示中的button的title * @param name */
    public void setNoContentBtnName(String name){
        // Unlike the title setters this takes null as given, and the button text is then set to
        // null when it is shown.
        this.noContentBtnName = name;
    }

    /**
     * 设置是否显示“暂无内容”提示中的图片
     * @return
     */
    protected boolean setNoContentImageViewVisibility(){
        return true;
    }

    /**
     * 设置“暂无内容”标题的样式
     * @param view 标题控件，可继续设置其背景、字体等
     */
    protected void setNoContentTitleLayout(View view) {
    }

    /** * “暂无内容”是否需要控制显示按钮，默认不需要显示按钮 * 如需显示按钮，请复写此方法 * @return true 显示按钮 / false 不显示 */
    protected boolean onPrepareNoContentView() {
        return false;
    }

    /** * “去看看”按钮点击的监听方法，默认什么都不做 */
    protected void onNoContentButtonClick(View view) {
    }

    protected boolean isPageBgDark(){
        return false;
    }

    @Override
    protected View getNoContentView() {
        // A fresh view is inflated on every call, so setters called before this take effect the
        // next time the view is built.
        boolean needShow = onPrepareNoContentView();
        View view = View.inflate(getActivity(), R.layout.host_no_content_layout, null);
        ImageView imageView = view.findViewById(R.id.image_no_content) ;
        if(setNoContentImageViewVisibility()){
            imageView.setImageResource(defaultNoContentImage);
            imageView.setVisibility(View.VISIBLE);
        }else{
            imageView.setVisibility(View.GONE);
        }

        TextView titleTextView = view.findViewById(R.id.tv_no_content_title) ;
        // Hiding rather than leaving the view blank keeps an empty title from taking up space;
        // setNoContentTitleLayout still gets the view even when it is hidden.
        if(!TextUtils.isEmpty(mNoContentTitle)){
            titleTextView.setText(mNoContentTitle);
        }else{
            titleTextView.setVisibility(View.GONE);
        }
        setNoContentTitleLayout(titleTextView);

        TextView subTitleTextView = view.findViewById(R.id.tv_no_content_subtitle);
        if(!TextUtils.isEmpty(mNoContentSubtitle)){
            subTitleTextView.setText(mNoContentSubtitle);
        }else{
            subTitleTextView.setVisibility(View.GONE);
        }

        // With the button shown, only the button forwards taps to onNoContentButtonClick; without
        // it, the image does instead.
        if (needShow) {
            TextView noContentBtnView = view.findViewById(R.id.btn_no_content);
            noContentBtnView.setVisibility(View.VISIBLE);
            noContentBtnView.setText(noContentBtnName);
            noContentBtnView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onNoContentButtonClick(v);
                }
            });
            AutoTraceHelper.bindData(noContentBtnView,"");
            // The background comes from mDefaultNocontentBg, which setNoContentButtonBackGround
            // can replace.
            LocalImageUtil.setBackgroundDrawable(noContentBtnView,
                    ContextCompat.getDrawable(mActivity, mDefaultNocontentBg));

        } else {
            // 不显示按钮的时候，将图片也设置点击监听，方便相关的跳转
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onNoContentButtonClick(v);
                }
            });
            AutoTraceHelper.bindData(imageView,"");
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // 安装插件
        if (ConstantsOpenSdk.isBundleFrameWork && getActivity().getClass().getName().contains("com.ximalaya.ting.android")) {
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseFragmentActivity2) {
                ((BaseFragmentActivity2) activity).installResourceForHostActivity();
            }
        }

        // Any activity that implements IGotoTop lends its scroll-to-top handler to this page.
        if (mActivity instanceof IGotoTop) {
            iGotoTop = (IGotoTop) mActivity;
        }

        // Clearing the saved tracking values means the first onMyResume restores nothing and only
        // saves the cookie values that were set when this page opened.
        if (xmResourceMap != null) {
            xmResourceMap.clear();
        }
        // A layout with its own back_btn view gets finishFragment wired to it, apart from the
        // title bar's back action.
        View backBtn = findViewById(R.id.back_btn);
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishFragment();
                }
            });
            AutoTraceHelper.bindData(backBtn,"");
        }
        View viewTitle = findViewById(R.id.title_tv);
        if (viewTitle != null) {
            mTitleTV = (TextView) viewTitle;
        }
        // While the user drags to dismiss, the page below is shown so it appears under the sliding
        // page; keepFragment, when the drag is abandoned, hides it again.
        setSlideListener(new SlideView.SlideListener() {

            @Override
            public void slideStart() {
                showPreFragment(false,true);
            }

            @Override
            public void slideEnd() {

            }

            @Override
            public void keepFragment() {
                hidePreFragment(false,true);
            }
        });

        // The title bar is built before the parent's onActivityCreated runs.
        createTitleBar();

        super.onActivityCreated(savedInstanceState);

        // 用包装类，结束时先显示下层页面再回调原监听
        SlideView.IOnFinishListener finishListener = getFinishListener();
        // The wrapper is set after the parent call, around whatever finish listener exists at that
        // point, so showPreFragment always runs before that listener's onFinish.
        setOnFinishListener(new OnFinishListenerWraper(finishListener));

        // 无障碍模式下，容器不参与无障碍
        if (AccessibilityModeManager.INSTANCE.isAccessibilityMode(false) && mContainerView != null) {

            mContainerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

            if (mContainerView instanceof SlideView) {
                View contentView = ((SlideView) mContainerView).getContentView();
                if (contentView != null) {
                    contentView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
            }

        }

    }

    /**
     * 返回titlebar使用的控件的id
     *
     * @return
     */
    public int getTitleBarResourceId() {
        return R.id.title_bar;
    }

    private void createTitleBar() {
        // The slot id comes from getTitleBarResourceId, so a subclass can point the title bar at
        // another container.
        ViewGroup titleBarLayout = (ViewGroup) findViewById(getTitleBarResourceId());
        if (titleBarLayout != null && !shouldShowTitle()) {
            titleBarLayout.setVisibility(View.GONE);
            return;
        }
        // The bar is built only into an empty slot, so a layout that already puts children in the
        // slot keeps them and titleBar stays null.
        if (titleBarLayout != null && titleBarLayout.getChildCount() <= 0) {
            titleBar = new TitleBar(mActivity)
                    .inflate(titleBarLayout)
                    .addAction(TitleBar.ActionType.TITLE(),null)
                    .addAction(TitleBar.ActionType.BACK(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishFragment();
                        }
                    }).create();
            View backView = titleBar.getActionView("back");
            AutoTraceHelper.bindData(backView, "");
            // Gives the back button a spoken label for screen readers.
            titleBar.getBack().setContentDescription("返回");
            setTitleBar(titleBar);
        }
    }

    /**
     * Hook called once with the newly built bar so a subclass can add actions or change its style.
     */
    protected void setTitleBar(TitleBar titleBar) {

    }

    /**
     * Does nothing before the title bar exists or when no action has the given key.
     */
    protected void setTitleBarActionContentDescription(String key, String desc) {
        if (titleBar == null) {
            return;
        }
        View view = titleBar.getActionView(key);
        if (view != null) {
            view.setContentDescription(desc);
        }
    }

    @Override
    public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        // These are flags from the parent class; hasEnterAnimation is true only when entering with
        // a nonzero animation resource, and isAnimationShowing starts out matching it.
        isOnCreateAnimationCalled = true;

        final boolean hasAnimation = nextAnim > 0;

        hasEnterAnimation = enter && hasAnimation;
        isAnimationShowing = hasEnterAnimation;

        // nextAnim is 0 when the transaction set no custom animations; then the page below is
        // hidden at once on entry, and pending showEndCallback work runs right away and is then
        // cleared.
        if (!hasAnimation) {
            if (enter && !isHidden() && shouldHidePreFragmentOnStart()) {
                hidePreFragment(isFragmentCanPlay(),false);
            }
            if (showEndCallback != null) {
                for (IHandleOk ok : showEndCallback) {
                    ok.onReady();
                }
                handleAnimationDone(enter);
            }
            isAnimationShowing=false;
            return super.onCreateAnimation(transit, enter, nextAnim);
        } else if (getActivity() == null || nextAnim <= 0) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        } else {
            // A page may supply its own animation in place of the resource one.
            Animation customAnimation = onCustomCreateAnimation(transit, enter, nextAnim);
            // A subclass animation from onCustomCreateAnimation wins; otherwise the resource is
            // loaded, and in both cases the listeners below are attached.
            Animation animation = customAnimation != null ? customAnimation : AnimationUtils.loadAnimation(getActivity(), nextAnim);

            if (enter) {
                final BaseFragment2 curFra = this;
                Animation.AnimationListener animationListener = new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        isAnimationShowing = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // A page already detached skips the end work, and showEndCallback then
                        // stays unrun.
                        if (!canUpdateUi()) {
                            return;
                        }
                        isAnimationShowing = false;
                        if (!curFra.isHidden() && shouldHidePreFragmentOnStart()) {
                            hidePreFragment(isFragmentCanPlay(),false);
                        }
                        if (showEndCallback != null) {
                            // The callbacks run in a later UI-thread message instead of inside the
                            // animation callback, and the list is rechecked there because it may
                            // have been cleared meanwhile.
                            postOnUiThread(() -> {
                                if (showEndCallback != null) {
                                    for (IHandleOk ok : showEndCallback) {
                                        ok.onReady();
                                    }
                                }
                                handleAnimationDone(enter);
                            });
                        }
                    }
                };

                // AnimationAssembling calls the subclass listener from
                // getMyCreateAnimationListener first and this built-in listener second.
                animation.setAnimationListener(new AnimationAssembling(animationListener, getMyCreateAnimationListener(transit, enter, nextAnim)));
            } else {
                final BaseFragment2 curFra = this;
                Animation.AnimationListener animationListener = new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The page below is shown only if this page is hidden by the time its exit
                        // animation ends and can still update its UI.
                        if (curFra.isHidden() && canUpdateUi()) {
                            showPreFragment(isFragmentCanPlay(),false);
                        }
                    }
                };

                animation.setAnimationListener(new AnimationAssembling(animationListener, getMyCreateAnimationListener(transit, enter, nextAnim)));
            }

            return animation;
        }
    }

    /**
     * The animation to run instead of the nextAnim resource when this page is shown or leaves with
     * an animation; null keeps the resource one. The enter and exit handling above still applies.
     */
    @Nullable
    public Animation onCustomCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    public void setPreFragmentShow(boolean isNeedShow){
        mNeedShowPreFragment = isNeedShow;
    }

    public boolean isPreFragmentShow(){
        return mNeedShowPreFragment;
    }

    /**
     * Whether the page below is hidden once this fragment has entered. By default it is, unless
     * setPreFragmentShow(true) asked to keep it or this page is a half-height sheet.
     */
    public boolean shouldHidePreFragmentOnStart() {
        return !mNeedShowPreFragment && !isHalf();
    }

    /**
     * True while this page covers only part of the screen (a half-height sheet), so the page below
     * stays in sight.
     */
    public boolean isHalf() {
        return false;
    }

    /**
     * Whether the page gets the common title bar (title and back button) in its title bar slot;
     * when false the slot is hidden.
     */
    public boolean shouldShowTitle() {
        return true;
    }

    /**
     * 定制动画的动画监听器，可返回null
     *
     * @param transit
     * @param enter
     * @param nextAnim
     * @return
     */
    public Animation.AnimationListener getMyCreateAnimationListener(int transit, boolean enter, int nextAnim) {
        // A non-null listener is called before the built-in enter or exit listener, and only while
        // the page can update its UI.
        return null;
    }

    private void handleAnimationDone(boolean enter) {
        // Clearing makes each queued callback run once; the enter flag isn't used.
        showEndCallback.clear();
    }

    public void setTitle(String title) {
        // A null title is skipped for the layout's title_tv but is still passed on to the title
        // bar, along with its content description.
        if (mTitleTV != null && title != null) {
            mTitleTV.setText(title);
        }
        if (titleBar != null) {
            View titleView = titleBar.getTitle();
            if (titleView != null && titleView instanceof TextView) {
                ((TextView) titleView).setText(title);
                titleView.setContentDescription(title);
            }
        }
    }

    public void setTitle(int titleResId) {
        // A resource id of 0 is skipped for the layout's title_tv; the title bar branch has no
        // such check.
        if (mTitleTV != null && titleResId != 0) {
            mTitleTV.setText(getStringSafe(titleResId));
        }
        if (titleBar != null) {
            View titleView = titleBar.getTitle();
            if (titleView != null && titleView instanceof TextView) {
                String title = getStringSafe(titleResId);
                ((TextView) titleView).setText(title);
                titleView.setContentDescription(title);
            }
        }
    }

    public String getTitleFromTitleView() {
        // The layout's own title_tv is preferred over the title bar; with neither present an empty
        // string is returned.
        if(mTitleTV != null){
            return mTitleTV.getText().toString();
        }
        if(titleBar != null && titleBar.getTitle() instanceof TextView){
            return ((TextView)titleBar.getTitle()).getText().toString();
        }
        return "";
    }

    /**
     * Found by the title_tv id in onActivityCreated; stays null when the layout has no such view.
     */
    private TextView mTitleTV;

    /**
     * 跳转到播放界面
     *
     * @param view
     * @param model
     */
    public void showPlayFragment(View view, int model) {
        showPlayFragment(view, 0, model);
    }

    public void showPlayFragment(View view, int pPosition, final int model) {
        Activity activity = getActivity();
        if (null == activity || activity.isFinishing()) {
            return;
        }
        if(activity instanceof MainActivity){
            MainActivity mainActivity = (MainActivity) activity;
        }
    }

    /**
     * 带 bundle 参数跳转到播放界面
     * @param view
     * @param bundle
     * @param model
     */
    public void showPlayFragment(View view, Bundle bundle, int model){
        PlayTools.showPlayFragmentReq = true;
        Activity activity = getActivity();
        if (null == activity || activity.isFinishing()) {
            return;
        }
        if(activity instanceof MainActivity){
            MainActivity mainActivity = (MainActivity) activity;
        }
    }
    
    /**
     * 跳转到MainActvty中对应的Fragment
     *
     * @param targetFragment
     * @param bundle
     * @return
     */
    public Fragment startFragment(Class<?> targetFragment, Bundle bundle) {
        // These overloads fill in a null view and zero animations; the five-argument form returns
        // null when the activity is gone, finishing, or not MainActivity.
        return startFragment(targetFragment, bundle, null);
    }

    /**
     * 跳转到MainActvty中对应的Fragment
     *
     * @param targetFragment
     * @param bundle
     * @param view
     * @return
     */
    public Fragment startFragment(Class<?> targetFragment, Bundle bundle, View view) {
        return startFragment(targetFragment, bundle, view, 0, 0);
    }

    /**
     * 跳转到MainActvty中对应的Fragment
     * @param targetFragment
     * @param bundle
     * @return
     */
    public Fragment startFragment(Class<?> targetFragment, Bundle bundle, View view, int enterAnimationId, int exitAnimationId) {
        Activity activity = getActivity();
        if (null == activity || activity.isFinishing()) {
            return null;
        }
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            // MainActivity owns the page stack, so it creates and adds the new fragment from its
            // class and returns it.
            Fragment startFragment = mainActivity.startFragment(targetFragment, bundle, view, enterAnimationId, exitAnimationId);
            return startFragment;
        }
        return null;
    }

    /**
     * 跳转到MainActvty中对应的Fragment
     *
     * @param targetFragment
     * @param fragmentTag
     * @param bundle
     * @param enterAnimationId
     * @param exitAnimationId
     * @return
     */
    public Fragment startFragment (Class<?> targetFragment, String fragmentTag, Bundle bundle, int enterAnimationId, int exitAnimationId) {
        Activity activity = getActivity();
        if (null == activity || activity.isFinishing()) {
            return null;
        }
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            // Same as above, with a caller-chosen tag in place of a view.
            Fragment startFragment = mainActivity.startFragment(targetFragment, fragmentTag, bundle, enterAnimationId, exitAnimationId);
            return startFragment;
        }
        return null;
    }

    /**
     * 退出Fragment之前先清掉存在tagTop
     * @param tag
     */
    public void removeTagTop(String tag){
        // Does nothing unless a subclass overrides getManageFragment, which returns null here.
        ManageFragment manageFragment = getManageFragment();
        if(manageFragment != null){
            manageFragment.removeTagTop(tag);
        }
    }

    /**
     * 自定义使用framework内置的fragment
     *
     * @param beFragment
     */
    public void startFragment(final Fragment beFragment, final int enterAnimationId, final int exitAnimationId) {
        // The Fragment overloads all end in the four-argument form, using null for the view and 0
        // for missing animation ids.
        startFragment(beFragment, null, enterAnimationId, exitAnimationId);
    }

    /**
     * 自定义使用framework内置的fragment
     *
     * @param beFragment
     */
    public void startFragment(final Fragment beFragment) {
        startFragment(beFragment, null, 0, 0);
    }

    /**
     * 自定义使用framework内置的fragment
     *
     * @param beFragment
     * @param view
     */
    public void startFragment(Fragment beFragment, View view) {
        startFragment(beFragment, view, 0, 0);
    }

    public void startFragment(final Fragment beFragment, final View view, final int enterAnimationId, final int exitAnimationId) {
        // Debug builds write the full call stack to the log on every start, to show who opened the
        // page.
        if (Logger.isDebug) {
            Logger.logToSd("base startfragment " + Log.getStackTraceString(new Throwable()));
        }
        final Activity act = getActivity();
        if (act == null || act.isFinishing()) {
            return;
        }
        // The start is posted to the UI thread with runOnUiThread, so the fragment work always
        // happens there even when called from another thread.
        act.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (act instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) act;
                    // Under MainActivity a non-null view overrides the animation ids; the other
                    // path ignores the view.
                    if (null != view) {
                        mainActivity.startFragment(beFragment, view);
                    } else {
                        mainActivity.startFragment(beFragment, enterAnimationId, exitAnimationId);
                    }
                } else {
                    if (!ToolUtil.activityIsValid(act)) {
                        return;
                    }
                    FragmentTransaction ft = null;
                    if (getFragmentManager() != null) {
                        ft = getFragmentManager().beginTransaction();
                    }
                    if (ft == null) {
                        return;
                    }

                    try {
                        // Custom animations are used only when both ids are nonzero; for example
                        // enter set and exit 0 falls back to slide-in-right and slide-out-right
                        // for all four slots.
                        if (enterAnimationId != 0 && exitAnimationId != 0) {
                            ft.setCustomAnimations(enterAnimationId, exitAnimationId, enterAnimationId, exitAnimationId);
                        } else {
                            ft.setCustomAnimations(com.ximalaya.ting.android.framework.R.anim.framework_slide_in_right,
                                    com.ximalaya.ting.android.framework.R.anim.framework_slide_out_right,
                                    com.ximalaya.ting.android.framework.R.anim.framework_slide_in_right,
                                    com.ximalaya.ting.android.framework.R.anim.framework_slide_out_right);
                        }
                        // The page is added on top of the whole activity content and put on the
                        // back stack, so the back key pops it; commitAllowingStateLoss avoids an
                        // exception when the activity has already saved its state.
                        ft.add(android.R.id.content, beFragment);
                        ft.addToBackStack(null);
                        ft.commitAllowingStateLoss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onPageLoadingCompleted(LoadCompleteType type) {
        // Cancelling first stops a pending delayed LOADING from covering a result that came first:
        // delay 1000 ms, data arrives at 300 ms with OK, and the loading view never appears.
        removeCallbacks(mDelayShowLoadingViewTask);
        super.onPageLoadingCompleted(type);
        switch (type) {
            case OK:
                loadDataOk();
                break;
            // No content and network error share the same subclass hook, loadDataError.
            case NOCONTENT:
                loadDataError();
                break;
            case NETWOEKERROR:
                loadDataError();
                break;
            case LOADING:
                loadingState();
                break;
        }
    }

    /**
     * @param delayTime 当类型为 LoadCompleteType.LOADING 有效，延迟 delayTime 时长再切换到加载状态
     */
    public void onPageLoadingCompleted(LoadCompleteType type, long delayTime) {
        // Only LOADING with a positive delay does anything; any other type or a delay of 0 or less
        // is ignored, not shown at once.
        if (type != LoadCompleteType.LOADING || delayTime <= 0) {
            return;
        }
        // Rescheduling cancels the earlier timer, so repeated calls show the loading state only
        // after the last delay.
        removeCallbacks(mDelayShowLoadingViewTask);
        postOnUiThreadDelayed(mDelayShowLoadingViewTask, delayTime);
    }

    protected void loadingState() {
    }

    protected void loadDataOk() {
    }

    protected void loadDataError() {
    }

    /**
     * Passes no custom animations, which gives MainActivity's default or the slide-in-right set on
     * other activities.
     */
    public void startFragmentWithSilde(final Fragment beFragment) {
        startFragment(beFragment, 0, 0);
    }

    /**
     * Ad pages return true to keep status bar styling off in onMyResume.
     */
    protected boolean isFragmentAd() {
        return false;
    }

    /**
     * Passed to showPreFragment and hidePreFragment by the animation code; the versions in this
     * class ignore that argument.
     */
    protected boolean isFragmentCanPlay() {
        return false;
    }

    public void changePlayButtonBottomMargin(boolean canShow, float percent) {

    }

    /**
     * 设置播放按钮的底部大小
     *
     * @return
     */
    public int getPlayButtonBottomMargin() {
        return mPlayButtonBottomMargin;
    }

    public void setPlayButtonBottomMargin(int mMarginBottom) {
        this.mPlayButtonBottomMargin = mMarginBottom;
    }

    //隐藏播放按钮
    public void hidePlayButton() {

    }

    public void showPlayButton() {

    }

    /**
     * 设置回调
     */
    public void setCallbackFinish(IFragmentFinish callback) {
        mCallbackFinish = callback;
    }

    /**
     * 新用户时显示新用户引导页
     */
    public void showNoHistoryRecommentTrackList() {
        // Runs only inside MainActivity and only for new users according to VersionUtil.
        if (getActivity() == null) {
            return;
        }

        if (!(getActivity() instanceof MainActivity)) {
            return;
        }

        if (!VersionUtil.isNewUser()) {
            return;
        }
        try {
            // The guide page comes from the main module's router; any failure there, such as a
            // cast or lookup error, is printed and no page opens.
            BaseFragment2 fragment = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newUserGuideFragment();
            if(fragment != null){
                startFragment(fragment, R.anim.host_slide_in_bottom, R.anim.host_slide_out_bottom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取Manage Fragment, （子类已实现的才有效）
     * @return 返回当前MainActivity中ManageFragment的实例
     */
    protected ManageFragment getManageFragment() {
        // Subclasses inside MainActivity return the page manager; with null, removeTagTop does
        // nothing.
        return null;
    }

    public String getLoggerTag() {
        return getClass().getSimpleName();
    }

    @Override
    public void onDestroy() {
        // Lets HandlerManager drop work tied to this page as a tag, the same tag the post helpers
        // pass.
        HandlerManager.onTagDestroy(BaseFragment2.this);
        super.onDestroy();
        if(titleBar!=null){
            titleBar.release();
        }
        // The finish callback hears the class, fid and any finish data exactly once, after the
        // parent destroy has run.
        if (mCallbackFinish != null) {
            mCallbackFinish.onFinishCallback(getClass(),fid, mFinishData);
            mFinishData = null;
            mCallbackFinish = null;
        }
        // Listener references are dropped so the destroyed page holds no callbacks from its
        // SlideView.
        removeFinishListener();
        removeSlideListener();
        removeSlideMoveXChangeListener();
        mCallbackFinish = null;
        if(showOrHidePreFragmentListener !=null){
            showOrHidePreFragmentListener = null;
        }
    }


    /**
     * 通知监听者显示下层页面
     */
    public void showPreFragment(boolean pIsHidePlayView, boolean slideBlack) {
        // Both pre-fragment methods forward to the listener and ignore their two flags; without a
        // listener they do nothing.
        if (showOrHidePreFragmentListener != null) {
            showOrHidePreFragmentListener.showPreFragment();
        }
    }

    /**
     * 通知监听者隐藏下层页面
     */
    public void hidePreFragment(boolean pIsShowPlayView, boolean slideBlack) {
        if (showOrHidePreFragmentListener != null) {
            showOrHidePreFragmentListener.hidePreFragment();
        }
    }

    /**
     * 设置显示/隐藏下层页面的监听
     * @param listener 接口
     */
    public void setShowOrHidePreFragmentListener(IShowOrHidePreFragmentListener listener){
        showOrHidePreFragmentListener = listener;
    }

    /**
     * Wraps the page's original finish listener so the page below is shown before that listener
     * runs; with no original, onFinish returns false.
     */
    class OnFinishListenerWraper implements SlideView.IOnFinishListener {
        private SlideView.IOnFinishListener finishListener;

        public OnFinishListenerWraper(SlideView.IOnFinishListener pFinishListener) {
            finishListener = pFinishListener;
        }

        @Override
        public boolean onFinish() {
            // 退出fragment 的时候直接显示下层
            showPreFragment(false, false);
            if (finishListener != null) {
                return finishListener.onFinish();
            }
            return false;
        }
    }

    /**
     * 为结束Fragment时设置回调传递参数
     *
     * @param data
     */
    public void setFinishCallBackData(Object... data) {
        // Replaces any earlier data, and becomes the third argument of
        // mCallbackFinish.onFinishCallback in onDestroy.
        mFinishData = data;
    }

    protected boolean hasSetFinishCallback() {
        return mFinishData != null;
    }

    public interface IShowOrHidePreFragmentListener{
        void showPreFragment();
        void hidePreFragment();
    }

    /**
     * 保存onResume时获取到的数据
     */
    protected void saveXmResource() {
        // Slots 0 to 6 must stay in this order, since updateXmResource passes them to setXmContent
        // by the same indices; a non-empty map is how update knows something was saved.
        xmResourceMap.put(0, UserTrackCookie.getInstance().getXmSource());
        xmResourceMap.put(1, UserTrackCookie.getInstance().getXmMedium());
        xmResourceMap.put(2, UserTrackCookie.getInstance().getXmTerm());
        xmResourceMap.put(3, UserTrackCookie.getInstance().getXmRecTrack());
        xmResourceMap.put(4, UserTrackCookie.getInstance().getXMRecSrc());
        xmResourceMap.put(5, UserTrackCookie.getInstance().getXmItem());
        xmResourceMap.put(6, UserTrackCookie.getInstance().getXmCategoryId());
    }

    /**
     * 将保存的数据写回到cookie中
     */
    protected void updateXmResource() {
        // Before the first save the map is empty and the cookie is left as it is.
        if (xmResourceMap.size() > 0) {
            UserTrackCookie.getInstance().setXmContent(xmResourceMap.get(0), xmResourceMap.get(1), xmResourceMap.get(2), xmResourceMap.get(3),
                    xmResourceMap.get(4), xmResourceMap.get(5), xmResourceMap.get(6));
        }
    }

    public void showToastForDebug(String msg){
        if(ConstantsOpenSdk.isDebug) {
            CustomToast.showFailToast(msg);
        }
    }


    /**
     * 检查是否有权限,没有权限会申请
     * @param permissionMap key为permission Value为请求权限对应的requestCode
     * @return 没有权限返回false
     *
     * 建议使用 {@link #checkPermission(Map, IMainFunctionAction.IPermissionListener)} 传入listener检查权限
     */
    public boolean checkPermission(Map<String,Integer> permissionMap){
        // The activity must implement the permission callback interface; otherwise, or if the
        // router call throws, the method returns false without asking.
        if (getActivity() instanceof IMainFunctionAction.ISetRequestPermissionCallBack) {
            try {
                return ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().hasPermissionAndRequest(getActivity(),
                        (IMainFunctionAction.ISetRequestPermissionCallBack) getActivity(),permissionMap);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }else{
            Logger.e("BaseFragment2","activity没有实现ISetRequestPermissionCallBack 不能检查权限");
        }
        return false;
    }


    /**
     * 权限授予情况回调
     * @param permissionMap key为permission Value为请求权限对应的requestCode
     * @param listener 权限申请情况回调
     */
    public void checkPermission(Map<String,Integer> permissionMap, IMainFunctionAction.IPermissionListener listener) {
        // A null listener ends the call at once; when the activity lacks the callback interface
        // only an error is logged and the listener is never called.
        if (listener == null) {
            return;
        }

        if (getActivity() instanceof IMainFunctionAction.ISetRequestPermissionCallBack) {
            try {
                ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().checkPermission(getActivity(),
                        (IMainFunctionAction.ISetRequestPermissionCallBack) getActivity(), permissionMap, listener);
            } catch (Exception e) {
                e.printStackTrace();
                // A failure in the router or permission call is reported to the listener as a
                // refusal of every permission in the map.
                listener.userReject(permissionMap);
            }
        } else {
            Logger.e("BaseFragment2", "activity没有实现ISetRequestPermissionCallBack 不能检查权限");
        }
    }

    /**
     * Removes the pages stacked above this one, when the host activity keeps a page stack.
     */
    public void clearFragmentsAboveThis() {
        if (getActivity() instanceof com.ximalaya.ting.android.framework.activity.IManagerFragmentActivity) {
            ((com.ximalaya.ting.android.framework.activity.IManagerFragmentActivity) getActivity()).clearFragmentsAbove(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 安装插件
        if (ConstantsOpenSdk.isBundleFrameWork && getActivity().getClass().getName().contains("com.ximalaya.ting.android")) {
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseFragmentActivity2) {
                boolean finish = ((BaseFragmentActivity2) activity).installResourceForHostActivity();
                if (!finish) {
                    return inflater.inflate(R.layout.host_startfragment_error, container, false);
                }
            } else {
                return inflater.inflate(R.layout.host_startfragment_error, container, false);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public IGotoTop getiGotoTop() {
        return iGotoTop;
    }

    /**
     * 在UI线程执行，onPause时移除尚未执行的任务
     * @param runnable
     */
    public void postOnUiThreadAndRemovedOnPause(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        mPostRunnables.add(runnable);
        HandlerManager.postOnUiThread(this, runnable);
    }

    public void postOnUiThreadDelayedAndRemovedOnPause(long delayMillis, Runnable runnable) {
        if (runnable == null) {
            return;
        }
        mPostRunnables.add(runnable);
        HandlerManager.postOnUiThreadDelayed(this,runnable,delayMillis);
    }

    /**
     * Tagged with this page for HandlerManager but not recorded, so unlike the ...RemovedOnPause
     * variants it survives onPause.
     */
    public void postOnUiThread(Runnable runnable){
        if(runnable==null){
            return ;
        }
        HandlerManager.postOnUiThread(this,runnable);
    }

    public void postOnUiThreadDelayed(Runnable runnable, long delayMs) {
        if (runnable == null) {
            return;
        }
        HandlerManager.postOnUiThreadDelayed(this,runnable,delayMs);
    }

    /**
     * Cancels by runnable alone, not by page tag.
     */
    public void removeCallbacks(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        HandlerManager.removeCallbacks(runnable);
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * The page's name in traces: its class name, unless the page names itself.
     */
    @Override
    protected String getPageLogicName() {
        return getClass().getSimpleName();
    }

    /**
     * Public route to the protected page name, for callers outside the class hierarchy.
     */
    public String getPageLogicNameForPublic() {
        return getPageLogicName();
    }

    /**
     * Null is ignored; observers live only until onDestroyView clears them, so a page whose view
     * is rebuilt must register them again.
     */
    public void registerSimpleLifecycle(SimpleFragmentLifecycle lifecycle) {
        if(lifecycle==null){
            return ;
        }
        if(mSimpleLifecycles==null){
            mSimpleLifecycles= new CopyOnWriteArraySet<>();
        }
        mSimpleLifecycles.add(lifecycle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mSimpleLifecycles!=null){
            mSimpleLifecycles.clear();;
        }
    }

    /**
     * 在主tab内是否处理底部留白，仅在使用新播放条时生效
     * @return
     */
    public boolean isDealBottomPaddingWhileInMainTab(){
        // Returns false whenever the new play bar is off, whatever the flag says.
        if(!PlayBarAbManager.INSTANCE.useNewPlayBar()){
            return false;
        }
        return mDealBottomPaddingWhileInMainTab;
    }

    public void setDealBottomPaddingWhileInMainTab(boolean dealBottomPaddingWhileInMainTab) {
        this.mDealBottomPaddingWhileInMainTab = dealBottomPaddingWhileInMainTab;
    }

    public boolean canShowVideoFloatWindow(){
        return false;
    }

    /**
     * onResume is called from onMyResume after the status bar work is scheduled; onPause runs
     * before the parent onPause.
     */
    public interface SimpleFragmentLifecycle{
         void onResume();
         void onPause();
     }

    /**
     * 组合两个动画监听器，依次回调
     */
    public class AnimationAssembling implements Animation.AnimationListener{

        private Animation.AnimationListener animationListener;
        private Animation.AnimationListener otherAnimationListener;

        public AnimationAssembling(Animation.AnimationListener animationListener, Animation.AnimationListener otherAnimationListener) {
            this.animationListener = animationListener;
            this.otherAnimationListener = otherAnimationListener;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (!canUpdateUi()) {
                return;
            }
            if (otherAnimationListener != null) {
                otherAnimationListener.onAnimationStart(animation);
            }
            if (animationListener != null) {
                animationListener.onAnimationStart(animation);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (!canUpdateUi()) {
                return;
            }
            if (otherAnimationListener != null) {
                otherAnimationListener.onAnimationEnd(animation);
            }
            if (animationListener != null) {
                animationListener.onAnimationEnd(animation);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            if (!canUpdateUi()) {
                return;
            }
            if (otherAnimationListener != null) {
                otherAnimationListener.onAnimationRepeat(animation);
            }
            if (animationListener != null) {
                animationListener.onAnimationRepeat(animation);
            }
        }
    }

    /**
     * Shows the hosting activity's progress dialog. Does nothing when the UI can't be updated or
     * the activity has no progress dialog (neither a chitchat BaseFragmentActivity2 nor the host MainActivity).
     */
    public void showProgressDialog() {
        showProgressDialog(true, true, null);
    }

    /**
     * Like {@link #showProgressDialog()}, choosing whether the dialog can be cancelled, whether it
     * appears only after a short delay, and who hears its dismissal. Host main activities have the
     * dialog too.
     */
    public void showProgressDialog(boolean cancelable, boolean delay, DialogInterface.OnDismissListener dismissListener) {
        // Skipped once the page can't update its UI, so no dialog is shown over a detached page.
        if (!canUpdateUi()) {
            return;
        }
        // These fully named activity types are different classes from the imported
        // BaseFragmentActivity2 and MainActivity of the same simple names; other activities get no
        // dialog.
        if (getActivity() instanceof com.calvotix.ting.android.host.activity.base.BaseFragmentActivity2) {
            ((com.calvotix.ting.android.host.activity.base.BaseFragmentActivity2) getActivity()).showProgressDialog(cancelable, delay, dismissListener);
        } else if (getActivity() instanceof com.ximalaya.ting.android.host.activity.MainActivity) {
            ((com.ximalaya.ting.android.host.activity.MainActivity) getActivity()).showProgressDialog(cancelable, delay, dismissListener);
        }
    }

    public void hideProgressDialog() {
        // Unlike the show method this doesn't check canUpdateUi, so it can still close a dialog
        // after the page detaches.
        if (getActivity() instanceof com.calvotix.ting.android.host.activity.base.BaseFragmentActivity2) {
            ((com.calvotix.ting.android.host.activity.base.BaseFragmentActivity2) getActivity()).hideProgressDialog();
        } else if (getActivity() instanceof com.ximalaya.ting.android.host.activity.MainActivity) {
            ((com.ximalaya.ting.android.host.activity.MainActivity) getActivity()).hideProgressDialog();
        }
    }

    /**
     * Shows the app's bottom menu with the items in the given order.
     */
    public void showBottomDialog(BottomDialogItemModel... items) {
        // A null array gives an empty model, and that empty menu is still shown.
        BottomDialogModel dialogModel = new BottomDialogModel();
        if (items != null) {
            for (BottomDialogItemModel item : items) {
                dialogModel.addItem(item);
            }
        }
        showBottomDialog(dialogModel);
    }

    /**
     * A null model is ignored. The menu goes into the child fragment manager, so it closes with
     * this page.
     */
    public void showBottomDialog(BottomDialogModel dialogModel) {
        if (dialogModel == null || !canUpdateUi()) {
            return;
        }
        // Uses the fixed tag of CommonBottomDialogFragment, so every menu from this page goes
        // under the same tag.
        CommonBottomDialogFragment.newInstance(dialogModel).show(getChildFragmentManager(), CommonBottomDialogFragment.TAG);
    }
}
