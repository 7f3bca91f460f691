/*
 * Serves as the shared base for the app's pages. onCreateView inflates the subclass layout in one
 * of three ways: inside a SlideView, inside a wrapper chosen by mContentViewType, or directly. It
 * also builds centred layout params that onPageLoadingCompleted later uses to swap the loading,
 * network-error and no-content overlays in and out. Visibility combines the hidden flag, this
 * class's own user-visible hint and every ancestor's state; onResume, onHiddenChanged and
 * setUserVisibleHint use it to decide when onMyResume runs, when child fragments pause or resume,
 * and when loadData starts. Subclasses supply the layout id, overlay views, initUi and loadData,
 * and onActivityCreated always runs initUi before the first load. Each lifecycle step is also
 * forwarded to an optional XmFragmentLifecycleCallback and to the tracing agents, and below API 21
 * registered ImageViews are cleared on pause and reloaded on resume.
 */
package com.ximalaya.ting.android.framework.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.firework.FireworkAgent;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.R;
import com.ximalaya.ting.android.framework.SafeStartManager;
import com.ximalaya.ting.android.framework.autosize.AutoSize;
import com.ximalaya.ting.android.framework.autosize.AutoSizeCompat;
import com.ximalaya.ting.android.framework.autosize.internal.CustomAdapt;
import com.ximalaya.ting.android.framework.earn.statistics.EarnStatisticsLifeCycleCallback;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.reflect.FieldUtils;
import com.ximalaya.ting.android.framework.reflect.MethodUtils;
import com.ximalaya.ting.android.framework.util.AutoSizeUtil;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.CheckHashCodeAndEqualWeakReference;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.ViewUtil;
import com.ximalaya.ting.android.framework.view.SlideView;
import com.ximalaya.ting.android.lifecycle.annotation.XmFragmentLifecycleCallback;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmtrace.PluginAgent;
import com.ximalaya.ting.android.xmtrace.api.scrolltrace.ScrollViewTrace;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Base class for fragments
 */
public abstract class BaseFragment extends Fragment implements CustomAdapt {
    /**
     * Key under which onSaveInstanceState stores isHidden(); onCreate reads it back from the saved
     * bundle to re-apply hide or show when the fragment is recreated by the framework.
     */
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    /**
     * Activity captured in onAttach; nothing in this class clears it. The *Safe helpers, the
     * startActivity overrides, the Long toasts and canUpdateUi treat it as the sign that the
     * fragment is attached.
     */
    public Activity mActivity;
    /**
     * Extra bundle held beside the framework arguments; it is only written by setArguments2 and
     * read by getArguments2.
     */
    private Bundle mArguments2;
    /**
     * Root returned from onCreateView: the SlideView, the typed wrapper, or the inflated layout
     * itself. Overlays are added to it, fitStatusBar searches it, and findViewById looks here
     * first.
     */
    public View mContainerView;
    private XmFragmentLifecycleCallback mFragmentLifecycleCallback;
    private View mLoadingView;
    protected View mNetworkErrorView;
    private View mNoContentView;
    private SlideView.IOnFinishListener mOnFinishListener;
    protected ScrollViewTrace mScrollViewTrace;
    private SlideView.SlideListener mSlideListener;
    private SlideView.SlideMoveXChangeListener mSlideMoveXChangeListener;
    private SlideView mSlideView;
    /**
     * Set just before loadData runs from onActivityCreated or from the first visible
     * setUserVisibleHint, so a page that becomes visible again through setUserVisibleHint is not
     * loaded a second time.
     */
    protected boolean hasLoadData = false;
    /**
     * Read only by onCreateView; when true the layout is wrapped in a SlideView, otherwise the
     * slide setters only log.
     */
    private boolean mCanSlided = false;
    /**
     * Connectivity seen when the current network-error view was built; starts true, and a mismatch
     * on the next error makes onPageLoadingCompleted build a fresh error view.
     */
    protected boolean mLastErrorIsConnectTONetWork = true;
    /**
     * Weak references, so registering an ImageView does not keep it alive; restoreImageViewBitmap
     * drops entries whose view was collected and onDestroyView empties the set.
     */
    private Set<CheckHashCodeAndEqualWeakReference<ImageView>> mImageViewList = new HashSet();
    private boolean isHighPriority = false;
    public boolean hasPaused = false;
    public int fid = Integer.MIN_VALUE;
    /**
     * Wrapper choice in onCreateView: 1 RelativeLayout, 2 horizontal LinearLayout, 3 vertical
     * LinearLayout, 4 CoordinatorLayout, any other value FrameLayout. The same value is handed to
     * SlideView for sliding pages.
     */
    protected int mContentViewType = 0;
    /**
     * Colour resource id passed to SlideView; only the constructor that takes a colour replaces
     * this default.
     */
    private int mContentViewBackgroundColor = R.color.framework_color_ffffff_121212;
    private boolean mFullSlideAble = true;
    private boolean mIsBackHintFragment = false;
    /**
     * Backing value for the overridden getUserVisibleHint; it starts true, so a page nobody marks
     * invisible counts as visible and loads in onActivityCreated.
     */
    private boolean mIsVisibleToUser = true;
    /**
     * True when onCreateView put a wrapper (SlideView or typed layout) around the inflated layout;
     * getContainerView uses it to decide how deep the layout root sits.
     */
    public boolean isViewContained = false;
    private boolean underThisHasPlayFragment = false;
    private boolean isNetworkErrorViewClickable = true;
    private boolean isAdd = false;
    /**
     * Built at the end of the wrapped paths of onCreateView to match the root's type: WRAP_CONTENT
     * and centred. It places the loading and no-content overlays and, by default, the
     * network-error overlay. The direct-inflate path returns before assigning it.
     */
    private ViewGroup.LayoutParams lp = null;
    /**
     * Counts StringBlock recovery attempts in onCreateView. Every retry path requires it to be 0
     * and raises it before retrying, and nothing resets it, so at most one such retry happens per
     * fragment instance.
     */
    int rtyCount = 0;
    /**
     * Application context taken when the instance is constructed, so it is available before
     * onAttach; colours, network checks, status-bar height and crash reports use it.
     */
    public Context mContext = BaseApplication.getMyApplicationContext();

    /**
     * States handled by onPageLoadingCompleted: OK removes every overlay, while LOADING,
     * NETWOEKERROR and NOCONTENT each show their own overlay and remove the other two.
     */
    public enum LoadCompleteType {
        OK,
        NETWOEKERROR,
        NOCONTENT,
        LOADING
    }

    /**
     * Values passed to loadingViewCallback: SHOW when the loading overlay is added or raised
     * again, HIDE when an attached one is removed.
     */
    public enum LoadingViewShowType {
        SHOW,
        HIDE
    }

    /**
     * Used when the framework re-creates the fragment: sliding stays off, the content type is 0
     * (FrameLayout wrapper) and no finish listener is set.
     */
    public BaseFragment() {
    }

    /**
     * Pops only the topmost child back-stack entry, and only while more than one entry exists;
     * flag 1 is POP_BACK_STACK_INCLUSIVE. With 3 entries the third is popped and true is returned;
     * with 1 or 0 it returns false so the caller handles back itself.
     */
    public boolean onBackPressed() {
        boolean handled;
        if (getChildFragmentManager().getBackStackEntryCount() > 1) {
            getChildFragmentManager().popBackStack(getChildFragmentManager().getBackStackEntryAt(getChildFragmentManager().getBackStackEntryCount() - 1).getId(), 1);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    public void onRefresh() {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Only views created afterwards are affected, because onCreateView is the one place that reads
     * the type.
     */
    public void setContentViewType(int contentViewType) {
        this.mContentViewType = contentViewType;
    }

    /**
     * Chains to the typed constructor with content type 0, which selects the FrameLayout wrapper.
     */
    public BaseFragment(boolean canSlided, SlideView.IOnFinishListener onFinishListener) {
        this(canSlided, 0, onFinishListener);
    }

    public BaseFragment(boolean canSlided, int contentViewType, SlideView.IOnFinishListener onFinishListener) {
        this(canSlided, contentViewType, onFinishListener, R.color.framework_color_ffffff_121212);
    }

    public BaseFragment(boolean canSlided, int contentViewType, SlideView.IOnFinishListener onFinishListener, int contentViewBackgroundColor) {
        this.mCanSlided = false;
        this.mCanSlided = canSlided;
        this.mOnFinishListener = onFinishListener;
        this.mContentViewType = contentViewType;
        this.mContentViewBackgroundColor = contentViewBackgroundColor;
    }

    /**
     * Like the colour constructor but sets mFullSlideAble, which onCreateView passes to the
     * SlideView; the background colour keeps its default.
     */
    public BaseFragment(boolean canSlided, int contentViewType, SlideView.IOnFinishListener onFinishListener, boolean fullSlideAble) {
        this.mCanSlided = false;
        this.mCanSlided = canSlided;
        this.mOnFinishListener = onFinishListener;
        this.mContentViewType = contentViewType;
        this.mFullSlideAble = fullSlideAble;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.i("CurrentFragment:", getClass().getSimpleName());
        // A saved bundle means the fragment is being recreated, so the hidden flag stored by
        // onSaveInstanceState is re-applied. commitAllowingStateLoss is used because a plain
        // commit throws once the host's state has been saved.
        if (bundle != null) {
            boolean hidden = bundle.getBoolean(STATE_SAVE_IS_HIDDEN);
            FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
            if (hidden) {
                beginTransaction.hide(this);
            } else {
                beginTransaction.show(this);
            }
            beginTransaction.commitAllowingStateLoss();
        }
        // The lifecycle callback hears onCreate only after the hidden state has been restored.
        XmFragmentLifecycleCallback xmFragmentLifecycleCallback = this.mFragmentLifecycleCallback;
        if (xmFragmentLifecycleCallback != null) {
            xmFragmentLifecycleCallback.onCreate();
        }
    }

    public boolean canSlided() {
        return this.mCanSlided;
    }

    /**
     * True only when a SlideView exists and reports itself finished; fragments built without
     * sliding always get false.
     */
    public boolean hasSlideToFinished() {
        SlideView slideView = this.mSlideView;
        if (slideView == null) {
            return false;
        }
        return slideView.isFinished();
    }

    /**
     * Read only in onCreateView, so a change takes effect at the next view creation, not on the
     * current view.
     */
    public void setCanSlided(boolean canSlided) {
        this.mCanSlided = canSlided;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Calls are ignored while detached. Hiding runs this class's full onPause (page end, image
        // recycling, tracing); showing runs onMyResume rather than onResume, and then every added
        // descendant receives onPause or onResume directly.
        if (!isAdded()) {
            return;
        }
        PluginAgent.preFragmentHiddenChanged(this, hidden);
        if (hidden) {
            onPause();
        } else {
            onMyResume();
        }
        pauseOrResumeChildFragment(this, hidden);
        PluginAgent.onFragmentHiddenChanged(this, hidden);
        FireworkAgent.onFragmentHiddenChanged(this, hidden);
        EarnStatisticsLifeCycleCallback.INSTANCE.onFragmentHiddenChanged(this, hidden);
        // The scroll trace is told last, after the children have been paused or resumed.
        ScrollViewTrace scrollViewTrace = this.mScrollViewTrace;
        if (scrollViewTrace != null) {
            scrollViewTrace.onHiddenChanged(hidden);
        }
    }

    /**
     * Depth-first walk: each added child is paused or resumed before its own children are visited,
     * so for A containing B containing C the order is B, then C. A null or unadded fragment stops
     * the walk down that branch.
     */
    private static void pauseOrResumeChildFragment(Fragment fragment, boolean pause) {
        if (fragment == null || !fragment.isAdded() || fragment.getChildFragmentManager() == null || fragment.getChildFragmentManager().getFragments() == null) {
            return;
        }
        for (Fragment childFragment : fragment.getChildFragmentManager().getFragments()) {
            if (childFragment != null && childFragment.isAdded()) {
                pauseOrResume(childFragment, pause);
                pauseOrResumeChildFragment(childFragment, pause);
            }
        }
    }

    /**
     * Calls the lifecycle method directly, outside the FragmentManager; a BaseFragment child's
     * onResume still applies its own hidden and visibility checks before it reaches onMyResume.
     */
    private static void pauseOrResume(Fragment fragment, boolean pause) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        if (pause) {
            fragment.onPause();
        } else {
            fragment.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        XmFragmentLifecycleCallback xmFragmentLifecycleCallback = this.mFragmentLifecycleCallback;
        if (xmFragmentLifecycleCallback != null) {
            xmFragmentLifecycleCallback.onStart();
        }
    }

    @Override
    public void onStop() {
        // The callback hears onStop before the framework stop, mirroring onStart where it is told
        // after the framework start.
        XmFragmentLifecycleCallback xmFragmentLifecycleCallback = this.mFragmentLifecycleCallback;
        if (xmFragmentLifecycleCallback != null) {
            xmFragmentLifecycleCallback.onStop();
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        // Re-applies the AutoSize density for this fragment on every resume, before any callback,
        // agent or onMyResume runs.
        AutoSizeCompat.autoConvertDensity(getActivity(), this);
        // The crash-report entry naming this fragment class is written on a background task, so
        // the main-thread resume path does not wait for it.
        MyAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                CrashReport.putUserData(BaseFragment.this.mContext, "Fragment", BaseFragment.this.getClass().getName());
            }
        });
        // Every resume resets SafeStartManager's crash counter for the application context.
        SafeStartManager.newInstance().resetCrashTimes(this.mContext);
        XmFragmentLifecycleCallback xmFragmentLifecycleCallback = this.mFragmentLifecycleCallback;
        if (xmFragmentLifecycleCallback != null) {
            xmFragmentLifecycleCallback.onResume();
        }
        // super.onResume and onMyResume run only while added. onMyResume also needs the page not
        // hidden, its hint true and every ancestor visible, so a resumed tab behind another tab
        // gets no page-start event. The tracing agents below are told regardless.
        if (isAdded()) {
            super.onResume();
            if (!isHidden() && getUserVisibleHint() && isParentFraVisible()) {
                PluginAgent.preFragmentShow(this);
                onMyResume();
            }
        }
        PluginAgent.onFragmentResume(this);
        FireworkAgent.onFragmentResume(this);
        EarnStatisticsLifeCycleCallback.INSTANCE.onFragmentResume(this);
        ScrollViewTrace scrollViewTrace = this.mScrollViewTrace;
        if (scrollViewTrace != null) {
            scrollViewTrace.onResume();
        }
    }

    /**
     * Strictest visibility test: not hidden, hint true, resumed and every ancestor visible.
     * setUserVisibleHint uses it to decide whether to re-apply density.
     */
    public boolean isRealVisable() {
        return !isHidden() && getUserVisibleHint() && isResumed() && isParentFraVisible();
    }

    /**
     * Hook read by onActivityCreated. The default false makes the first load ignore ancestors;
     * true makes a page inside an invisible parent wait for setUserVisibleHint(true).
     */
    protected boolean needCheckHasParentFraVisable() {
        return false;
    }

    /**
     * Walks up the parent chain and stops at the first ancestor that is hidden or has a false
     * hint; with no parent the result is true. Example: visible parent, hidden grandparent gives
     * false after two steps.
     */
    protected boolean isParentFraVisible() {
        Fragment parentFragment = getParentFragment();
        boolean visible = true;
        while (parentFragment != null) {
            visible = !parentFragment.isHidden() && parentFragment.getUserVisibleHint();
            if (!visible) {
                break;
            }
            parentFragment = parentFragment.getParentFragment();
        }
        return visible;
    }

    /**
     * Hook for the page really becoming visible, reached from onResume when fully visible and from
     * onHiddenChanged(false). It sends the page-start event that onPause's page-end closes,
     * reloads recycled images and notifies the callback.
     */
    public void onMyResume() {
        MobclickAgent.onPageStart(getClass().getName());
        restoreImageViewBitmap();
        XmFragmentLifecycleCallback xmFragmentLifecycleCallback = this.mFragmentLifecycleCallback;
        if (xmFragmentLifecycleCallback != null) {
            xmFragmentLifecycleCallback.onMyResume();
        }
        if (ConstantsOpenSdk.isDebug) {
            McLogger.debugLog("McBase=BaseFragment==", "当前页面=" + getClass().getSimpleName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Counterpart of onMyResume: page-end event and image recycling. Because
        // onHiddenChanged(true) also calls it, hiding a page ends it even while the activity stays
        // resumed.
        MobclickAgent.onPageEnd(getClass().getName());
        recycleImageViewBitmap();
        PluginAgent.onFragmentPause(this);
        FireworkAgent.onFragmentPause(this);
        EarnStatisticsLifeCycleCallback.INSTANCE.onFragmentPause(this);
        XmFragmentLifecycleCallback xmFragmentLifecycleCallback = this.mFragmentLifecycleCallback;
        if (xmFragmentLifecycleCallback != null) {
            xmFragmentLifecycleCallback.onPause();
        }
        ScrollViewTrace scrollViewTrace = this.mScrollViewTrace;
        if (scrollViewTrace != null) {
            scrollViewTrace.onPause();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    /**
     * Returns this class's flag instead of the framework's, so ancestor and child checks on
     * BaseFragments see mIsVisibleToUser, including values stored before the fragment was added.
     */
    @Override
    public boolean getUserVisibleHint() {
        return this.mIsVisibleToUser;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored first so getUserVisibleHint, isRealVisable and the child fragments see the new
        // value for the rest of this call.
        this.mIsVisibleToUser = isVisibleToUser;
        Logger.log("BaseFragment0:" + getClass().getName() + " : setUserVisibleHint = " + isVisibleToUser);
        if (isRealVisable()) {
            AutoSizeCompat.autoConvertDensity(getActivity(), this);
        }
        boolean deferStart = false;
        // The framework setter is used only when a FragmentManager exists; before that the
        // framework fields are written through reflection instead.
        if (getFragmentManager() != null) {
            super.setUserVisibleHint(isVisibleToUser);
        } else {
            // Without a fragment manager, write the Fragment's private state fields directly
            try {
                Class<?> cls = getClass();
                // Climbs from the runtime class; since this class extends androidx Fragment, the
                // climb always stops there.
                while (cls != Fragment.class && cls != android.app.Fragment.class) {
                    cls = cls.getSuperclass();
                }
                Field declaredField = cls.getDeclaredField("mUserVisibleHint");
                if (declaredField != null) {
                    declaredField.setAccessible(true);
                    declaredField.setBoolean(this, isVisibleToUser);
                }
                // mDeferStart is set to the opposite of the hint: hiding defers the fragment's
                // start and showing clears the deferral. Reflection failures are printed and the
                // method continues.
                Field deferStartField = cls.getDeclaredField("mDeferStart");
                if (deferStartField != null) {
                    deferStartField.setAccessible(true);
                    if (!isVisibleToUser) {
                        deferStart = true;
                    }
                    deferStartField.setBoolean(this, deferStart);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Before the fragment is added only the stored values change; image restore, child
        // propagation, loading and analytics wait for a later call made while added.
        if (!isAdded()) {
            return;
        }
        PluginAgent.preFragmentUserVisibleHint(this, isVisibleToUser);
        if (isVisibleToUser) {
            restoreImageViewBitmap();
        }
        // Children follow the parent's hint unless a subclass overrides
        // isOnUserHintPerformChildUserHint to return false.
        if (isOnUserHintPerformChildUserHint()) {
            setUserVisibleHintChildFragment(this, isVisibleToUser);
        }
        // The first visible hint while added triggers the load. Example: a pager page given hint
        // false before being added skips loading in onActivityCreated and loads here when it is
        // selected.
        if (isVisibleToUser && !this.hasLoadData) {
            this.hasLoadData = true;
            loadData();
            Logger.log(this + "__setUserVisibleHint_loadData");
        }
        setFragmentUserVisibleHintChange2Umeng(isVisibleToUser);
        PluginAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        FireworkAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        EarnStatisticsLifeCycleCallback.INSTANCE.setFragmentUserVisibleHint(this, isVisibleToUser);
        ScrollViewTrace scrollViewTrace = this.mScrollViewTrace;
        if (scrollViewTrace != null) {
            scrollViewTrace.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * On true, page start is sent only if the fragment is resumed and its ancestors are visible;
     * on false, page end is sent only if Fragment.isVisible() reports it on screen, so pages never
     * started get no end event.
     */
    private void setFragmentUserVisibleHintChange2Umeng(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (isResumed() && isParentFraVisible()) {
                MobclickAgent.onPageStart(getClass().getName());
                return;
            }
            return;
        }
        if (isVisible()) {
            MobclickAgent.onPageEnd(getClass().getName());
        }
    }

    protected boolean isOnUserHintPerformChildUserHint() {
        return true;
    }

    /**
     * Same depth-first walk as pauseOrResumeChildFragment, but it calls setUserVisibleHint on each
     * added descendant.
     */
    private static void setUserVisibleHintChildFragment(Fragment fragment, boolean isVisibleToUser) {
        if (fragment == null || !fragment.isAdded() || fragment.getChildFragmentManager() == null || fragment.getChildFragmentManager().getFragments() == null) {
            return;
        }
        for (Fragment childFragment : fragment.getChildFragmentManager().getFragments()) {
            if (childFragment != null && childFragment.isAdded()) {
                setUserVisible(childFragment, isVisibleToUser);
                setUserVisibleHintChildFragment(childFragment, isVisibleToUser);
            }
        }
    }

    private static void setUserVisible(Fragment fragment, boolean isVisibleToUser) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        fragment.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Layout resource inflated by onCreateView on every path.
     */
    public abstract int getContainerLayoutId();

    /**
     * Name bound to the root view for FireworkAgent and used as page title; it is read in
     * onActivityCreated, once the view exists.
     */
    protected abstract String getPageLogicName();

    /**
     * Started from onActivityCreated when the page is visible, from the first visible
     * setUserVisibleHint while hasLoadData is false, and again by every click on the network-error
     * view.
     */
    protected abstract void loadData();

    /**
     * Told SHOW when the loading overlay is added or raised again, and HIDE when an attached
     * loading overlay is removed.
     */
    protected abstract void loadingViewCallback(LoadingViewShowType loadingViewShowType);

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        // Both density conversions run before any inflation, so the layout is inflated with
        // whatever density they set.
        AutoSizeUtil.autoConvertDensity(getResources());
        AutoSizeCompat.autoConvertDensity(getActivity(), this);

        // MATCH_PARENT in both directions; it is applied to mContainerView only on the wrapped
        // paths.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        // Sliding pages: the layout is inflated into the SlideView's content view and the
        // SlideView itself becomes the root.
        if (this.mCanSlided) {
            SlideView slideView = new SlideView(getActivity(), this.mContentViewType, this.mContentViewBackgroundColor) {
                @Override
                protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
                    // Runs when a child is added with layout params of another type; once AutoSize
                    // is initialised, the global density is re-applied before the params are
                    // converted. Each typed wrapper below overrides the same method in the same
                    // way.
                    if (AutoSize.checkInit()) {
                        AutoSizeCompat.autoConvertDensityOfGlobal(getResources());
                    }
                    return super.generateLayoutParams(params);
                }
            };
            this.mSlideView = slideView;
            slideView.setFullSlideAble(this.mFullSlideAble);
            try {
                inflateViewInner(layoutInflater, getContainerLayoutId(), this.mSlideView.getContentView(), true);
            } catch (Resources.NotFoundException notFoundException) {
                inflateViewInner(LayoutInflater.from(getActivity()), getContainerLayoutId(), this.mSlideView.getContentView(), true);
            } catch (Throwable throwable) {
                boolean recovered = false;
                // Only a NullPointerException whose message mentions StringBlock, on the first
                // attempt and with an activity present, is repaired: the string blocks are rebuilt
                // and inflation is retried. The case is reported whether or not an activity was
                // there.
                if (this.rtyCount == 0 && (throwable instanceof NullPointerException)) {
                    String message = throwable.getMessage();
                    if (!TextUtils.isEmpty(message) && message.contains("StringBlock")) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            this.rtyCount++;
                            coverStringBlockError(activity.getAssets());
                            inflateViewInner(LayoutInflater.from(getActivity()), getContainerLayoutId(), this.mSlideView.getContentView(), true);
                            recovered = true;
                        }
                        CrashReport.postCatchedException(new Exception("StringBlockGetNullPointerException errormessage : " + throwable.getMessage() + " fragment name :" + getClass().getName()));
                    } else if (ConstantsOpenSdk.isDebug) {
                        // Debug builds rethrow any other NullPointerException at once, skipping
                        // the report below.
                        throw throwable;
                    }
                }
                // Anything not repaired is reported with the fragment class name and rethrown, so
                // onCreateView still fails.
                if (!recovered) {
                    CrashReport.postCatchedException(new Exception("BaseFragment.onCreateView errormessage : " + throwable.getMessage() + " fragment name :" + getClass().getName()));
                    throw throwable;
                }
            }
            this.mContainerView = this.mSlideView;
            this.isViewContained = true;
        } else {
            // Without sliding, the three overlay getters are asked in turn, each only if the
            // earlier one returned null, to learn whether this page has overlays. The views
            // returned here are not kept.
            View loadingView = getLoadingView();
            View networkErrorView = loadingView == null ? getNetworkErrorView() : null;
            View noContentView = loadingView == null && networkErrorView == null ? getNoContentView() : null;
            // With no overlays, the layout is inflated against the parent without attaching and
            // becomes the root. The MATCH_PARENT params, the clickable flag and lp are all left
            // unset.
            if (loadingView == null && networkErrorView == null && noContentView == null) {
                this.isViewContained = false;
                try {
                    this.mContainerView = inflateViewInner(layoutInflater, getContainerLayoutId(), viewGroup, false);
                } catch (Resources.NotFoundException notFoundException) {
                    this.mContainerView = inflateViewInner(LayoutInflater.from(getActivity()), getContainerLayoutId(), viewGroup, false);
                } catch (Throwable throwable) {
                    boolean recovered = false;
                    String message = throwable.getMessage();
                    // Same one-time StringBlock repair as the sliding branch, but with no debug
                    // rethrow.
                    if (this.rtyCount == 0 && (throwable instanceof NullPointerException) && !TextUtils.isEmpty(message) && message.contains("StringBlock")) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            this.rtyCount++;
                            coverStringBlockError(activity.getAssets());
                            this.mContainerView = inflateViewInner(LayoutInflater.from(getActivity()), getContainerLayoutId(), viewGroup, false);
                            recovered = true;
                        }
                        CrashReport.postCatchedException(new Exception("StringBlockGetNullPointerException errormessage : " + throwable.getMessage() + " fragment name :" + getClass().getName()));
                    }
                    if (!recovered) {
                        // This path's report carries the whole stack trace, with the frames joined
                        // without separators.
                        StringBuilder sb = new StringBuilder();
                        if (throwable.getStackTrace() != null && throwable.getStackTrace().length > 0) {
                            StackTraceElement[] stackTrace = throwable.getStackTrace();
                            for (StackTraceElement stackTraceElement : stackTrace) {
                                sb.append(stackTraceElement.toString());
                            }
                        }
                        CrashReport.postCatchedException(new Exception("InflaterNullPointerException errormessage :  throw " + throwable.toString() + "stack " + sb.toString() + " fragment name :" + getClass().getName()));
                        throw throwable;
                    }
                }
                fitStatusBar();
                return this.mContainerView;
            }
            // Overlays exist, so a wrapper chosen by mContentViewType hosts the layout and the
            // overlays are added to it next to the inflated content.
            ViewGroup contentLayout;
            int contentViewType = this.mContentViewType;
            if (contentViewType == 1) {
                contentLayout = new RelativeLayout(getActivity()) {
                    @Override
                    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
                        if (AutoSize.checkInit()) {
                            AutoSizeCompat.autoConvertDensityOfGlobal(getResources());
                        }
                        return super.generateLayoutParams(params);
                    }
                };
            } else if (contentViewType == 2) {
                contentLayout = new LinearLayout(getActivity()) {
                    @Override
                    protected LinearLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
                        if (AutoSize.checkInit()) {
                            AutoSizeCompat.autoConvertDensityOfGlobal(getResources());
                        }
                        return super.generateLayoutParams(params);
                    }
                };
            } else if (contentViewType == 3) {
                LinearLayout linearLayout = new LinearLayout(getActivity()) {
                    @Override
                    protected LinearLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
                        if (AutoSize.checkInit()) {
                            AutoSizeCompat.autoConvertDensityOfGlobal(getResources());
                        }
                        return super.generateLayoutParams(params);
                    }
                };
                // 1 is LinearLayout.VERTICAL; type 2 keeps the default horizontal orientation.
                linearLayout.setOrientation(1);
                contentLayout = linearLayout;
            } else if (contentViewType != 4) {
                contentLayout = new FrameLayout(getActivity()) {
                    @Override
                    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
                        if (AutoSize.checkInit()) {
                            AutoSizeCompat.autoConvertDensityOfGlobal(getResources());
                        }
                        return super.generateLayoutParams(params);
                    }
                };
            } else {
                contentLayout = new CoordinatorLayout(getActivity()) {
                    @Override
                    protected CoordinatorLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
                        if (AutoSize.checkInit()) {
                            AutoSizeCompat.autoConvertDensityOfGlobal(getResources());
                        }
                        return super.generateLayoutParams(params);
                    }
                };
            }
            // Same recovery steps as the sliding branch. With attachToRoot true the inflater
            // returns the wrapper, so mContainerView is the wrapper, not the layout root.
            try {
                this.mContainerView = inflateViewInner(layoutInflater, getContainerLayoutId(), contentLayout, true);
            } catch (Resources.NotFoundException notFoundException) {
                this.mContainerView = inflateViewInner(LayoutInflater.from(getActivity()), getContainerLayoutId(), contentLayout, true);
            } catch (Throwable throwable) {
                boolean recovered = false;
                if (this.rtyCount == 0 && (throwable instanceof NullPointerException)) {
                    String message = throwable.getMessage();
                    if (!TextUtils.isEmpty(message) && message.contains("StringBlock")) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            this.rtyCount++;
                            coverStringBlockError(activity.getAssets());
                            this.mContainerView = inflateViewInner(LayoutInflater.from(getActivity()), getContainerLayoutId(), contentLayout, true);
                            recovered = true;
                        }
                        CrashReport.postCatchedException(new Exception("StringBlockGetNullPointerException errormessage : " + throwable.getMessage() + " fragment name :" + getClass().getName()));
                    } else if (ConstantsOpenSdk.isDebug) {
                        throw throwable;
                    }
                }
                if (!recovered) {
                    CrashReport.postCatchedException(new Exception("BaseFragment.onCreateView errormessage : " + throwable.getMessage() + " fragment name :" + getClass().getName()));
                    throw throwable;
                }
            }
            this.isViewContained = true;
        }
        // The root fills its parent and is clickable, so touches on empty areas are consumed by
        // this page instead of reaching views underneath.
        this.mContainerView.setLayoutParams(layoutParams);
        this.mContainerView.setClickable(true);
        // lp matches the root's type: gravity 17 is Gravity.CENTER and rule 13 is
        // RelativeLayout.CENTER_IN_PARENT, while a CoordinatorLayout root gets plain params.
        // Example: type 0 gives a FrameLayout root, so a loading view added with lp sits centred
        // over the content.
        View view = this.mContainerView;
        if (view instanceof FrameLayout) {
            this.lp = new FrameLayout.LayoutParams(-2, -2);
            ((FrameLayout.LayoutParams) this.lp).gravity = 17;
        } else if (view instanceof RelativeLayout) {
            this.lp = new RelativeLayout.LayoutParams(-2, -2);
            ((RelativeLayout.LayoutParams) this.lp).addRule(13);
        } else if (view instanceof LinearLayout) {
            this.lp = new LinearLayout.LayoutParams(-2, -2);
            ((LinearLayout.LayoutParams) this.lp).gravity = 17;
        } else {
            this.lp = new ViewGroup.LayoutParams(-2, -2);
        }
        // Status-bar fitting runs on every successful path just before the root is returned.
        fitStatusBar();
        return this.mContainerView;
    }

    /**
     * Thin wrapper around LayoutInflater.inflate. On Resources.NotFoundException it reports
     * diagnostics first; every failure is rethrown unchanged for onCreateView's recovery code.
     */
    protected View inflateViewInner(LayoutInflater layoutInflater, int layoutId, ViewGroup viewGroup, boolean attachToRoot) {
        try {
            return layoutInflater.inflate(layoutId, viewGroup, attachToRoot);
        } catch (Throwable throwable) {
            if (throwable instanceof Resources.NotFoundException) {
                processResourceNotFoundException(layoutInflater, layoutId);
            }
            throw throwable;
        }
    }

    /**
     * Diagnostics only, and skipped below API 19. It reads the Resources implementation object
     * reflectively, calls its getValue with resolve true, and reports id, value string and type in
     * hex; for example 2131427346 is written as 0x7f0b0012. Any error here, including a null value
     * string, is swallowed so the original exception still propagates.
     */
    private void processResourceNotFoundException(LayoutInflater layoutInflater, int resId) {
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        try {
            Object readField = FieldUtils.readField(layoutInflater.getContext().getResources(), "mResourcesImpl");
            TypedValue typedValue = new TypedValue();
            MethodUtils.invokeMethod(readField, "getValue", Integer.valueOf(resId), typedValue, Boolean.valueOf(true));
            String str = "Resource ID #0x" + Integer.toHexString(resId) + ", value string: " + typedValue.string.toString() + " type #0x" + Integer.toHexString(typedValue.type) + " is not valid, " + typedValue.toString();
            XDCSCollectUtil.statErrorToXDCS("ResourcesNotFound", str);
            CrashReport.postCatchedException(new Resources.NotFoundException(str));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * May return null when the page has no loading overlay; onPageLoadingCompleted calls it inside
     * a try/catch for each new loading view.
     */
    protected abstract View getLoadingView();

    protected abstract View getNetworkErrorView();

    /**
     * Each overlay getter is called again whenever onPageLoadingCompleted needs a new instance
     * after the previous one was removed or dropped.
     */
    protected abstract View getNoContentView();

    private void fitStatusBar() {
        // The array has a second slot only when FEATURE_BANG_SCREEN is set;
        // BaseUtil.getTileBarView fills it from the root view.
        View[] viewArr = new View[StatusBarManager.FEATURE_BANG_SCREEN ? 2 : 1];
        BaseUtil.getTileBarView((ViewGroup) this.mContainerView, this.mContext, viewArr);
        // When the status-bar colour can change, each found bar with margin params grows by the
        // status-bar height and gets the same extra top padding, so its content keeps its size
        // below the status bar. Example: 144 px tall, status bar 72 px gives 216 px with 72 px
        // more top padding.
        if (StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR) {
            if (viewArr[0] != null) {
                ViewGroup.LayoutParams layoutParams = viewArr[0].getLayoutParams();
                if (layoutParams != null && (layoutParams instanceof ViewGroup.MarginLayoutParams)) {
                    layoutParams.height += BaseUtil.getStatusBarHeight(this.mContext);
                    viewArr[0].setLayoutParams(layoutParams);
                    viewArr[0].setPadding(viewArr[0].getPaddingLeft(), viewArr[0].getPaddingTop() + BaseUtil.getStatusBarHeight(this.mContext), viewArr[0].getPaddingRight(), viewArr[0].getPaddingBottom());
                }
            }
            // The flag is checked before index 1, so a one-slot array is never read out of range;
            // a second entry equal to the first is skipped so the same bar is not grown twice.
            if (!StatusBarManager.FEATURE_BANG_SCREEN || viewArr[1] == null || viewArr[1] == viewArr[0]) {
                return;
            }
            ViewGroup.LayoutParams secondLayoutParams = viewArr[1].getLayoutParams();
            if (secondLayoutParams == null || !(secondLayoutParams instanceof ViewGroup.MarginLayoutParams)) {
                return;
            }
            secondLayoutParams.height += BaseUtil.getStatusBarHeight(this.mContext);
            viewArr[1].setLayoutParams(secondLayoutParams);
            viewArr[1].setPadding(viewArr[1].getPaddingLeft(), viewArr[1].getPaddingTop() + BaseUtil.getStatusBarHeight(this.mContext), viewArr[1].getPaddingRight(), viewArr[1].getPaddingBottom());
            return;
        }
        // When the colour cannot change, the found bars are hidden (8 is View.GONE) instead of
        // grown.
        if (viewArr[0] != null) {
            viewArr[0].setVisibility(8);
        }
        if (!StatusBarManager.FEATURE_BANG_SCREEN || viewArr[1] == null) {
            return;
        }
        viewArr[1].setVisibility(8);
    }

    /**
     * Ignored before onCreateView has built a SlideView or when given null. A listener from the
     * constructor is kept in the field and attached in onActivityCreated instead.
     */
    public void setOnFinishListener(SlideView.IOnFinishListener onFinishListener) {
        if (this.mSlideView == null || onFinishListener == null) {
            return;
        }
        this.mOnFinishListener = onFinishListener;
        this.mSlideView.setOnFinishListener(onFinishListener);
    }

    /**
     * Clears the stored listener even without a SlideView, so onActivityCreated will not attach it
     * later.
     */
    public void removeFinishListener() {
        this.mOnFinishListener = null;
        SlideView slideView = this.mSlideView;
        if (slideView != null) {
            slideView.setOnFinishListener(null);
        }
    }

    public SlideView.IOnFinishListener getFinishListener() {
        return this.mOnFinishListener;
    }

    public void setHighPriority(boolean highPriority) {
        this.isHighPriority = highPriority;
    }

    public boolean isHighPriority() {
        return this.isHighPriority;
    }

    /**
     * Stored only when a SlideView exists; onActivityCreated attaches the stored value again to
     * the SlideView of each later view.
     */
    public void setSlideListener(SlideView.SlideListener slideListener) {
        if (this.mSlideView != null) {
            this.mSlideListener = slideListener;
            this.mSlideView.setOnSlideListener(slideListener);
        }
    }

    public void setSlideMoveXChangeListener(SlideView.SlideMoveXChangeListener slideMoveXChangeListener) {
        if (this.mSlideView != null) {
            this.mSlideMoveXChangeListener = slideMoveXChangeListener;
            this.mSlideView.setSlideMoveXChangeListener(slideMoveXChangeListener);
        }
    }

    public void removeSlideMoveXChangeListener() {
        this.mSlideMoveXChangeListener = null;
        SlideView slideView = this.mSlideView;
        if (slideView != null) {
            slideView.setSlideMoveXChangeListener(null);
        }
    }

    public void removeSlideListener() {
        this.mSlideListener = null;
        SlideView slideView = this.mSlideView;
        if (slideView != null) {
            slideView.setOnSlideListener(null);
        }
    }

    /**
     * Needs a view: FireworkAgent and the page title are both bound to getView(), so before
     * onCreateView this does nothing.
     */
    private void setPageLogicName() {
        String pageLogicName = getPageLogicName();
        View view = getView();
        if (view != null) {
            FireworkAgent.setPageLogicName(view, pageLogicName);
            setPageTitle(pageLogicName);
        }
    }

    public void onPageLoadingCompleted(LoadCompleteType loadCompleteType) {
        onPageLoadingCompleted(loadCompleteType, false);
    }

    /**
     * Does nothing unless canUpdateUi. Removing the loading view reports HIDE only if it was
     * attached, and recreate forces a new view for the requested state instead of raising the old
     * one. Example: LOADING then OK adds getLoadingView() with lp and reports SHOW, then removes
     * it and reports HIDE.
     */
    public void onPageLoadingCompleted(LoadCompleteType loadCompleteType, boolean recreate) {
        if (canUpdateUi()) {
            switch (loadCompleteType) {
                case NETWOEKERROR: {
                    View loadingView = this.mLoadingView;
                    if (loadingView != null) {
                        ViewGroup parent = (ViewGroup) loadingView.getParent();
                        if (parent != null) {
                            parent.removeView(this.mLoadingView);
                            loadingViewCallback(LoadingViewShowType.HIDE);
                        }
                        this.mLoadingView = null;
                    }
                    View noContentView = this.mNoContentView;
                    if (noContentView != null) {
                        ViewGroup parent = (ViewGroup) noContentView.getParent();
                        if (parent != null) {
                            parent.removeView(this.mNoContentView);
                        }
                        this.mNoContentView = null;
                    }
                    View oldErrorView;
                    // With recreate, the current error view is dropped so that a new one is built
                    // below.
                    if (recreate && (oldErrorView = this.mNetworkErrorView) != null) {
                        ViewGroup parent = (ViewGroup) oldErrorView.getParent();
                        if (parent != null) {
                            parent.removeView(this.mNetworkErrorView);
                        }
                        this.mNetworkErrorView = null;
                    }
                    // If connectivity differs from when the error view was built, that view is
                    // also dropped, so getNetworkErrorView is asked again under the new state.
                    boolean isConnectTONetWork = NetworkType.isConnectTONetWork(this.mContext);
                    if (isConnectTONetWork != this.mLastErrorIsConnectTONetWork) {
                        View staleErrorView = this.mNetworkErrorView;
                        if (staleErrorView != null) {
                            ViewGroup parent = (ViewGroup) staleErrorView.getParent();
                            if (parent != null) {
                                parent.removeView(this.mNetworkErrorView);
                            }
                            this.mNetworkErrorView = null;
                        }
                    }
                    this.mLastErrorIsConnectTONetWork = isConnectTONetWork;
                    View networkErrorView = this.mNetworkErrorView;
                    // A new error view is added with getNetworkErrorViewLayoutParams rather than
                    // lp, so subclasses can place it differently; an existing one is only raised
                    // to the top.
                    if (networkErrorView == null) {
                        this.mNetworkErrorView = getNetworkErrorView();
                        if (this.mNetworkErrorView != null && this.mContainerView != null) {
                            this.mNetworkErrorView.setVisibility(0);
                            addLoadStateView((ViewGroup) this.mContainerView, this.mNetworkErrorView, getNetworkErrorViewLayoutParams(), loadCompleteType);
                        }
                    } else {
                        networkErrorView.bringToFront();
                    }
                    View currentErrorView = this.mNetworkErrorView;
                    if (currentErrorView != null) {
                        // When clicks are disabled the view is made non-clickable. Otherwise a
                        // click first shows the loading overlay and then calls loadData again.
                        if (!this.isNetworkErrorViewClickable) {
                            currentErrorView.setOnClickListener(null);
                            this.mNetworkErrorView.setClickable(false);
                            return;
                        }
                        currentErrorView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View clickedView) {
                                BaseFragment.this.onPageLoadingCompleted(LoadCompleteType.LOADING);
                                BaseFragment.this.loadData();
                            }
                        });
                        AutoTraceHelper.bindData(this.mNetworkErrorView, "");
                        return;
                    }
                    return;
                }
                case NOCONTENT: {
                    View networkErrorView = this.mNetworkErrorView;
                    if (networkErrorView != null) {
                        ViewGroup parent = (ViewGroup) networkErrorView.getParent();
                        if (parent != null) {
                            parent.removeView(this.mNetworkErrorView);
                        }
                        this.mNetworkErrorView = null;
                    }
                    View loadingView = this.mLoadingView;
                    if (loadingView != null) {
                        ViewGroup parent = (ViewGroup) loadingView.getParent();
                        if (parent != null) {
                            parent.removeView(this.mLoadingView);
                            loadingViewCallback(LoadingViewShowType.HIDE);
                        }
                        this.mLoadingView = null;
                    }
                    // With recreate, the old no-content view is dropped so getNoContentView
                    // supplies a new one.
                    if (recreate) {
                        View oldNoContentView = this.mNoContentView;
                        if (oldNoContentView != null) {
                            ViewGroup parent = (ViewGroup) oldNoContentView.getParent();
                            if (parent != null) {
                                parent.removeView(this.mNoContentView);
                            }
                            this.mNoContentView = null;
                        }
                    }
                    View noContentView = this.mNoContentView;
                    if (noContentView == null) {
                        this.mNoContentView = getNoContentView();
                        // Nothing is shown when the subclass returns null or the root does not
                        // exist yet.
                        if (this.mNoContentView == null || this.mContainerView == null) {
                            return;
                        }
                        this.mNoContentView.setVisibility(0);
                        addLoadStateView((ViewGroup) this.mContainerView, this.mNoContentView, this.lp, loadCompleteType);
                        return;
                    }
                    noContentView.bringToFront();
                    return;
                }
                // OK only removes overlays; it never creates a view and never reports SHOW.
                case OK: {
                    View networkErrorView = this.mNetworkErrorView;
                    if (networkErrorView != null) {
                        ViewGroup parent = (ViewGroup) networkErrorView.getParent();
                        if (parent != null) {
                            parent.removeView(this.mNetworkErrorView);
                        }
                        this.mNetworkErrorView = null;
                    }
                    View loadingView = this.mLoadingView;
                    if (loadingView != null) {
                        ViewGroup parent = (ViewGroup) loadingView.getParent();
                        if (parent != null) {
                            parent.removeView(this.mLoadingView);
                            loadingViewCallback(LoadingViewShowType.HIDE);
                        }
                        this.mLoadingView = null;
                    }
                    View noContentView = this.mNoContentView;
                    if (noContentView != null) {
                        ViewGroup parent = (ViewGroup) noContentView.getParent();
                        if (parent != null) {
                            parent.removeView(this.mNoContentView);
                        }
                        this.mNoContentView = null;
                        return;
                    }
                    return;
                }
                case LOADING: {
                    View networkErrorView = this.mNetworkErrorView;
                    if (networkErrorView != null) {
                        ViewGroup parent = (ViewGroup) networkErrorView.getParent();
                        if (parent != null) {
                            parent.removeView(this.mNetworkErrorView);
                        }
                        this.mNetworkErrorView = null;
                    }
                    View noContentView = this.mNoContentView;
                    if (noContentView != null) {
                        ViewGroup parent = (ViewGroup) noContentView.getParent();
                        if (parent != null) {
                            parent.removeView(this.mNoContentView);
                        }
                        this.mNoContentView = null;
                    }
                    if (recreate) {
                        View oldLoadingView = this.mLoadingView;
                        if (oldLoadingView != null) {
                            ViewGroup parent = (ViewGroup) oldLoadingView.getParent();
                            if (parent != null) {
                                parent.removeView(this.mLoadingView);
                                loadingViewCallback(LoadingViewShowType.HIDE);
                            }
                            this.mLoadingView = null;
                        }
                    }
                    // A getLoadingView failure is printed and treated as no loading view. A reused
                    // loading view is raised and reported SHOW again, so SHOW can repeat without a
                    // HIDE in between.
                    if (this.mLoadingView == null) {
                        try {
                            this.mLoadingView = getLoadingView();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (this.mLoadingView == null || this.mContainerView == null) {
                            return;
                        }
                        this.mLoadingView.setVisibility(0);
                        addLoadStateView((ViewGroup) this.mContainerView, this.mLoadingView, this.lp, loadCompleteType);
                        loadingViewCallback(LoadingViewShowType.SHOW);
                        return;
                    }
                    this.mLoadingView.bringToFront();
                    loadingViewCallback(LoadingViewShowType.SHOW);
                    return;
                }
                default:
                    return;
            }
        }
    }

    /**
     * Overridable placement for the network-error overlay; the default is lp from onCreateView.
     */
    protected ViewGroup.LayoutParams getNetworkErrorViewLayoutParams() {
        return this.lp;
    }

    /**
     * Hook for inserting any overlay. The default ignores the state type, skips nulls and appends
     * the view to the root with the given params, which in a FrameLayout root draws it above the
     * content.
     */
    protected void addLoadStateView(ViewGroup viewGroup, View view, ViewGroup.LayoutParams layoutParams, LoadCompleteType loadCompleteType) {
        if (viewGroup == null || view == null) {
            return;
        }
        viewGroup.addView(view, layoutParams);
    }

    public boolean getUnderThisHasPlayFragment() {
        return this.underThisHasPlayFragment;
    }

    public void setUnderThisHasPlayFragment(boolean underThisHasPlayFragment) {
        this.underThisHasPlayFragment = underThisHasPlayFragment;
    }

    /**
     * Picks the child or the grandchild of getView() through ViewUtil, depending on whether
     * onCreateView wrapped the layout.
     */
    public View getContainerView() {
        if (this.isViewContained) {
            return ViewUtil.getGrandChildView(getView());
        }
        return ViewUtil.getChildView(getView());
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Tags the page and layout for PluginAgent before initUi builds anything.
        PluginAgent.setBuryPageAndLayoutTag(this, getContext(), getView(), getContainerLayoutId());
        // Overlay references from an earlier view are cleared so onPageLoadingCompleted builds new
        // ones for this view.
        this.mLoadingView = null;
        this.mNetworkErrorView = null;
        this.mNoContentView = null;
        // initUi runs before loadData, so the subclass's views exist when loading starts.
        initUi(bundle);
        // Loads only when the hint is true. If needCheckHasParentFraVisable is overridden to true,
        // an invisible ancestor postpones the load to setUserVisibleHint.
        if (getUserVisibleHint()) {
            boolean skipLoad = true;
            if (!needCheckHasParentFraVisable() || isParentFraVisible()) {
                skipLoad = false;
            } else {
                Logger.log(this + "__onActivityCreated_parentFragment isUseVisibleHint = false");
            }
            if (!skipLoad) {
                this.hasLoadData = true;
                loadData();
                Logger.log(this + "__onActivityCreated_loadData");
            }
        }
        Logger.log("BaseFragment0 onActivityCreated getUserVisibleHint11:" + getUserVisibleHint() + " classname:" + getClass().getName());
        // If initUi or loadData already produced a network-error view, it gets the retry click
        // listener here, unless clicks were disabled.
        if (this.isNetworkErrorViewClickable) {
            View view = this.mNetworkErrorView;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        BaseFragment.this.onPageLoadingCompleted(LoadCompleteType.LOADING);
                        BaseFragment.this.loadData();
                    }
                });
                AutoTraceHelper.bindData(this.mNetworkErrorView, "");
            }
        }
        // Listeners kept in fields, including one from the constructor, are attached to this
        // view's SlideView; onDestroyView detached the finish listener from the previous one.
        SlideView slideView = this.mSlideView;
        if (slideView != null) {
            slideView.setOnFinishListener(this.mOnFinishListener);
            this.mSlideView.setOnSlideListener(this.mSlideListener);
            this.mSlideView.setSlideMoveXChangeListener(this.mSlideMoveXChangeListener);
        }
        setPageLogicName();
    }

    public void setNetworkErrorViewClickable(boolean networkErrorViewClickable) {
        this.isNetworkErrorViewClickable = networkErrorViewClickable;
    }

    protected abstract void initUi(Bundle bundle);

    /**
     * Prefers the activity from onAttach, falls back to getActivity(), and returns null when
     * neither exists.
     */
    public Window getWindow() {
        Activity activity = this.mActivity;
        if (activity == null) {
            if (getActivity() != null) {
                return getActivity().getWindow();
            }
            return null;
        }
        return activity.getWindow();
    }

    /**
     * 颜色资源id转颜色值（按当前主题）
     */
    public int getColor(int colorRes) {
        return androidx.core.content.ContextCompat.getColor(mContext, colorRes);
    }

    /**
     * Only fragments built with sliding have a SlideView; for the others this call only logs.
     */
    public void setSlideAble(boolean slideAble) {
        SlideView slideView = this.mSlideView;
        if (slideView == null) {
            Logger.log("该fragment不支持滑动，设置无效，请使用另外一个构造函数初始化fragment!");
        } else {
            slideView.setSlide(slideAble);
        }
    }

    public void setFullSlideAble(boolean fullSlideAble) {
        SlideView slideView = this.mSlideView;
        if (slideView == null) {
            Logger.log("该fragment不支持滑动，设置无效，请使用另外一个构造函数初始化fragment!");
        } else {
            slideView.setFullSlideAble(fullSlideAble);
        }
    }

    /**
     * Registers a view for pre-API-21 recycling: the url and default image id go into framework
     * tags that restoreImageViewBitmap reads back. Null views are ignored.
     */
    public void addImageViewInRecycleList(ImageView imageView, String url, int defaultResId) {
        if (imageView == null) {
            return;
        }
        this.mImageViewList.add(new CheckHashCodeAndEqualWeakReference<>(imageView));
        imageView.setTag(R.id.framework_tag_first, url);
        imageView.setTag(R.id.framework_tag_second, Integer.valueOf(defaultResId));
    }

    /**
     * Same as above, plus a background resource that restoreImageViewBitmap re-applies.
     */
    public void addImageViewInRecycleList(ImageView imageView, String url, int defaultResId, int backgroundResId) {
        if (imageView == null) {
            return;
        }
        this.mImageViewList.add(new CheckHashCodeAndEqualWeakReference<>(imageView));
        imageView.setTag(R.id.framework_tag_first, url);
        imageView.setTag(R.id.framework_tag_second, Integer.valueOf(defaultResId));
        imageView.setTag(R.id.framework_tag_third, Integer.valueOf(backgroundResId));
    }

    /**
     * Returns at once on API 21 and later. Otherwise each live view whose recycled tag is missing
     * or true is reloaded through ImageManager with its stored url and default; a missing tag
     * counts as recycled, so a newly registered view loads on the first resume. Collected
     * references are removed.
     */
    public void restoreImageViewBitmap() {
        if (Build.VERSION.SDK_INT >= 21) {
            return;
        }
        Iterator<CheckHashCodeAndEqualWeakReference<ImageView>> it = this.mImageViewList.iterator();
        while (it.hasNext()) {
            ImageView imageView = it.next().get();
            if (imageView != null) {
                if (imageView.getTag(R.id.framework_tag_isrecycle) == null || ((Boolean) imageView.getTag(R.id.framework_tag_isrecycle)).booleanValue()) {
                    String url = (String) imageView.getTag(R.id.framework_tag_first);
                    int defaultResId = ((Integer) imageView.getTag(R.id.framework_tag_second)).intValue();
                    ImageManager.from(getActivity()).displayImage(imageView, url, defaultResId);
                    if (imageView.getTag(R.id.framework_tag_third) != null) {
                        imageView.setBackgroundResource(((Integer) imageView.getTag(R.id.framework_tag_third)).intValue());
                    }
                    imageView.setTag(R.id.framework_tag_isrecycle, false);
                }
            } else {
                it.remove();
            }
        }
    }

    /**
     * Returns at once on API 21 and later. Otherwise it clears the image and background of each
     * live view not yet marked recycled and marks it, so a second pause leaves it alone; a missing
     * tag counts as not recycled.
     */
    public void recycleImageViewBitmap() {
        if (Build.VERSION.SDK_INT >= 21) {
            return;
        }
        for (CheckHashCodeAndEqualWeakReference<ImageView> checkHashCodeAndEqualWeakReference : this.mImageViewList) {
            ImageView imageView = checkHashCodeAndEqualWeakReference.get();
            if (imageView != null && (imageView.getTag(R.id.framework_tag_isrecycle) == null || !((Boolean) imageView.getTag(R.id.framework_tag_isrecycle)).booleanValue())) {
                imageView.setBackgroundDrawable(null);
                imageView.setImageDrawable(null);
                imageView.setTag(R.id.framework_tag_isrecycle, true);
            }
        }
    }

    /**
     * Searches the root built in onCreateView first, and the whole activity only before that root
     * exists. The cast to T is unchecked, so a wrong target type fails where the result is
     * assigned.
     */
    public <T extends View> T findViewById(int id) {
        View view = this.mContainerView;
        if (view != null) {
            return (T) view.findViewById(id);
        }
        return (T) getActivity().findViewById(id);
    }

    /**
     * Records the current activity's class name under from_activity and adds flag 131072,
     * FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing instance of the target is brought forward
     * instead of a new one being started.
     */
    protected Intent intent(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra("from_activity", getActivity().getComponentName().getClassName());
        intent.addFlags(131072);
        return intent;
    }

    public void startActivityClass(Class<?> cls) {
        startActivity(intent(cls));
    }

    /**
     * Needs canUpdateUi and shows the text as a fail toast.
     */
    @Deprecated
    public void showToastShortCoverLast(int resId) {
        if (!canUpdateUi()) {
            return;
        }
        CustomToast.showFailToast(getStringSafe(resId));
    }

    /**
     * Shows only when called on the main thread; calls from other threads are dropped silently.
     */
    @Deprecated
    public void showToastShortCoverLast(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        CustomToast.showToast(message);
    }

    @Deprecated
    public void showToastShort(String message) {
        if (!TextUtils.isEmpty(message)) {
            CustomToast.showToast(message);
        }
    }

    @Deprecated
    public void showSuccessToastShort(String message) {
        CustomToast.showSuccessToast(message);
    }

    @Deprecated
    public void showFailToastShort(String message) {
        CustomToast.showFailToast(message);
    }

    /**
     * The Long variants call the same CustomToast methods as the Short ones; they differ only in
     * also requiring empty-free text and an attached activity.
     */
    @Deprecated
    public void showToastLong(String message) {
        if (!TextUtils.isEmpty(message) && this.mActivity != null) {
            CustomToast.showToast(message);
        }
    }

    @Deprecated
    public void showSuccessToastLong(String message) {
        if (!TextUtils.isEmpty(message) && this.mActivity != null) {
            CustomToast.showSuccessToast(message);
        }
    }

    @Deprecated
    public void showFailToastLong(String message) {
        if (!TextUtils.isEmpty(message) && this.mActivity != null) {
            CustomToast.showFailToast(message);
        }
    }

    /**
     * Resource ids of 0 or less are skipped; the text comes from getStringSafe, which gives an
     * empty string when detached.
     */
    @Deprecated
    public void showToastShort(int resId) {
        if (resId > 0) {
            CustomToast.showToast(getStringSafe(resId));
        }
    }

    @Deprecated
    public void showSuccessToastShort(int resId) {
        CustomToast.showSuccessToast(resId);
    }

    @Deprecated
    public void showFailToastShort(int resId) {
        CustomToast.showFailToast(resId);
    }

    @Deprecated
    public void showToastLong(int resId) {
        if (resId > 0 && this.mActivity != null) {
            CustomToast.showToast(resId);
        }
    }

    @Deprecated
    public void showSuccessToastLong(int resId) {
        if (resId > 0 && this.mActivity != null) {
            CustomToast.showSuccessToast(resId);
        }
    }

    @Deprecated
    public void showFailToastLong(int resId) {
        if (resId > 0 && this.mActivity != null) {
            CustomToast.showFailToast(resId);
        }
    }

    /**
     * Gate for UI work: every attach indicator must agree, both the framework ones and this
     * class's activity and context fields.
     */
    public boolean canUpdateUi() {
        return (!isAdded() || isRemoving() || isDetached() || getActivity() == null || this.mActivity == null || getContext() == null || this.mContext == null) ? false : true;
    }

    @Override
    public void onDestroyView() {
        // Drops listeners that point at this fragment from the destroyed views and forgets every
        // registered ImageView; onActivityCreated attaches the listeners again for a new view.
        super.onDestroyView();
        SlideView slideView = this.mSlideView;
        if (slideView != null) {
            slideView.setOnFinishListener(null);
        }
        View networkErrorView = this.mNetworkErrorView;
        if (networkErrorView != null) {
            networkErrorView.setOnClickListener(null);
            AutoTraceHelper.bindData(this.mNetworkErrorView, "");
        }
        View noContentView = this.mNoContentView;
        if (noContentView != null) {
            noContentView.setOnClickListener(null);
            AutoTraceHelper.bindData(this.mNoContentView, "");
        }
        recycleImageViewBitmap();
        this.mImageViewList.clear();
        EarnStatisticsLifeCycleCallback.INSTANCE.onFragmentDestroy(this);
    }

    public boolean isBackHintFragment() {
        return this.mIsBackHintFragment;
    }

    public void setBackHintFragment(boolean backHintFragment) {
        this.mIsBackHintFragment = backHintFragment;
    }

    /**
     * Single optional observer; each lifecycle override checks it for null before forwarding.
     */
    public void setFragmentLifecycleCallback(XmFragmentLifecycleCallback xmFragmentLifecycleCallback) {
        this.mFragmentLifecycleCallback = xmFragmentLifecycleCallback;
    }

    /**
     * CustomAdapt answers read by the AutoSizeCompat calls above: adapt by width against a 375 dp
     * reference, with useCustom false.
     */
    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 375.0f;
    }

    @Override
    public boolean useCustom() {
        return false;
    }

    public SlideView getSlideView() {
        return this.mSlideView;
    }

    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    /**
     * True as soon as setIsAdd(true) has been called, even while isAdded() is still false, and it
     * stays true until setIsAdd(false).
     */
    public boolean isAddFix() {
        return this.isAdd || isAdded();
    }

    public View getCreateNoContentView() {
        return this.mNoContentView;
    }

    /**
     * Returns an empty string instead of throwing when no activity has been attached.
     */
    public String getStringSafe(int resId) {
        Activity activity = this.mActivity;
        return activity == null ? "" : activity.getString(resId);
    }

    public final String getStringSafe(int resId, Object... formatArgs) {
        Activity activity = this.mActivity;
        return activity == null ? "" : activity.getString(resId, formatArgs);
    }

    /**
     * 0 when detached; otherwise the dimension rounded to whole pixels by getDimensionPixelSize.
     */
    public final int getDimenSafe(int resId) {
        Activity activity = this.mActivity;
        if (activity == null || activity.getResources() == null) {
            return 0;
        }
        return this.mActivity.getResources().getDimensionPixelSize(resId);
    }

    /**
     * Unlike the other *Safe helpers it has no guard, and throws NullPointerException when
     * mActivity is null, as its signature declares.
     */
    public Resources getResourcesSafe() throws NullPointerException {
        return this.mActivity.getResources();
    }

    /**
     * 0 when detached; otherwise the colour from the activity's resources through the getColor
     * overload that takes no theme.
     */
    public int getColorSafe(int resId) {
        Activity activity = this.mActivity;
        if (activity == null || activity.getResources() == null) {
            return 0;
        }
        return this.mActivity.getResources().getColor(resId);
    }

    /**
     * Launches through the stored activity rather than the fragment host; before onAttach the call
     * is dropped silently.
     */
    @Override
    public void startActivity(Intent intent) {
        if (this.mActivity == null) {
            return;
        }
        this.mActivity.startActivity(intent);
    }

    /**
     * On API 16 and later the activity launches with the options bundle; below that the
     * framework's fragment method is used.
     */
    @Override
    public void startActivity(Intent intent, Bundle bundle) throws IllegalStateException {
        if (this.mActivity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 16) {
            this.mActivity.startActivity(intent, bundle);
        } else {
            super.startActivity(intent, bundle);
        }
    }

    @Override
    public void onDestroy() {
        // The callback hears onDestroy before the framework teardown; PluginAgent and the scroll
        // trace are told after it.
        XmFragmentLifecycleCallback xmFragmentLifecycleCallback = this.mFragmentLifecycleCallback;
        if (xmFragmentLifecycleCallback != null) {
            xmFragmentLifecycleCallback.onDestroy();
        }
        super.onDestroy();
        PluginAgent.onFragmentDestroy(this);
        ScrollViewTrace scrollViewTrace = this.mScrollViewTrace;
        if (scrollViewTrace != null) {
            scrollViewTrace.onDestroy();
        }
    }

    /**
     * Bound to getView(), so it has an effect only while a view exists.
     */
    public void setPageTitle(String title) {
        PluginAgent.setFragmentTitle(getView(), title);
    }

    // Clears the AssetManager's string blocks via reflection and rebuilds them
    public void coverStringBlockError(AssetManager assetManager) {
        // Field and method are both looked up before anything changes, so a lookup failure leaves
        // the AssetManager as it was. Failures are printed, and the caller's retried inflation
        // still runs.
        try {
            Field declaredField = AssetManager.class.getDeclaredField("mStringBlocks");
            declaredField.setAccessible(true);
            Method declaredMethod = AssetManager.class.getDeclaredMethod("ensureStringBlocks", new Class[0]);
            declaredMethod.setAccessible(true);
            declaredField.set(assetManager, null);
            declaredMethod.invoke(assetManager, new Object[0]);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void setArguments2(Bundle bundle) {
        this.mArguments2 = bundle;
    }

    public Bundle getArguments2() {
        return this.mArguments2;
    }

    /**
     * Closes the dialogs this page shows (visible DialogFragments of its child fragment manager)
     * when another page is about to cover it. Posted, so it runs after the current transaction;
     * a page detached by then is left alone.
     */
    public void autoDismissDialogFragments() {
        if (getView() == null) {
            return;
        }
        getView().post(new Runnable() {
            @Override
            public void run() {
                // Rechecked inside the runnable because getChildFragmentManager throws on a
                // fragment that has been detached since the post.
                if (!isAdded()) {
                    return;
                }
                for (Fragment fragment : getChildFragmentManager().getFragments()) {
                    // Only visible dialogs not already being removed are dismissed. State loss is
                    // allowed because the post may run after state has been saved.
                    if (fragment instanceof DialogFragment && fragment.isVisible() && !fragment.isRemoving()) {
                        ((DialogFragment) fragment).dismissAllowingStateLoss();
                    }
                }
            }
        });
    }

    /**
     * Opts every BaseFragment into the density adaptation that onResume, onCreateView and
     * setUserVisibleHint request.
     */
    @Override
    public boolean enableAdapt() {
        return true;
    }
}
