/*
 * Adds shared page behaviour to the host base fragment: progress dialogs handled by a
 * BaseFragmentActivity2 host, bottom-sheet menus, and configurable no-content and net-error pages.
 * Callers get a NoContentState or NetErrorState from the lazy getters and chain setters on it.
 * They then call update(), which switches the page to the matching load state and copies the state
 * onto the views found in getNoContentView or in the inherited mNetworkErrorView. When the
 * fragment is hidden, visible child DialogFragments are dismissed and their class and arguments
 * are queued; when it is shown again, each queued dialog is rebuilt by reflection, and
 * onDestroyView empties the queue. startFragment sends navigation through MainActivity when that
 * is the host, and otherwise adds the fragment over android.R.id.content with a back-stack entry.
 */
package com.calvotix.ting.android.host.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calvotix.ting.android.host.activity.IManagerFragmentActivity;
import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.activity.base.BaseFragmentActivity2;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.calvotix.ting.android.host.view.ViewDrawableUtil;
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogItemModel;
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogModel;
import com.calvotix.ting.android.host.view.dialog.bottom.CommonBottomDialogFragment;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.SlideView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseFragment2 extends com.ximalaya.ting.android.host.fragment.BaseFragment2 {

    /**
     * The views from the latest getNoContentView inflation; updateNoContentStateByStateBuilder
     * returns early while the title view is still null, so states applied before the first
     * inflation have no effect on the screen until then.
     */
    protected TextView mMainNoContentTitleTv;
    protected TextView mSubNoContentTitleTv;
    protected ImageView mMainNoContentIconIv;
    protected TextView mNoContentClickTv;
    /**
     * Created lazily by getNoContentState, which also links it back to this fragment; while it is
     * null the no-content view keeps the texts and click target set at inflation.
     */
    protected NoContentState mNoContentState;

    protected NetErrorState mNetErrorState;

    /**
     * Shown on the no-content button only when onPrepareNoContentView returns true.
     */
    private String noContentBtnName = "去看看";
    private int mDefaultNocontentBg = R.drawable.host_bg_rect_stroke_0d000000_radius_4;
    /**
     * Set on the no-content icon only when setNoContentImageViewVisibility returns true; otherwise
     * the layout's own image stays.
     */
    private int defaultNoContentImage = R.drawable.host_no_content;
    private int defaultNetErrorImage = R.drawable.host_no_net;

    /**
     * Inflation-time texts for the no-content view; an empty string hides the matching TextView
     * instead of leaving a blank line, so the subtitle starts out hidden.
     */
    private String mNoContentTitle = "暂无内容";
    private String mNoContentSubtitle = "";

    /**
     * Keyed by dialog class, so two visible dialogs of the same class keep only the arguments of
     * the later one; insertion order fixes the order in which dialogs are shown again.
     */
    private final LinkedHashMap<Class<? extends DialogFragment>, Bundle> mDialogFragmentsToReshow = new LinkedHashMap<>();


    @Override
    protected String getPageLogicName() {
        // Uses the runtime subclass, so each page reports its own simple name without overriding
        // this.
        return this.getClass().getSimpleName();
    }

    public BaseFragment2() {
        super();
    }

    public BaseFragment2(boolean useAnim, SlideView.IOnFinishListener callbackFinish) {
        super(useAnim, callbackFinish);
    }

    /**
     * Defaults to a dialog that can be cancelled with Back and by touching outside, with no
     * dismiss listener.
     */
    public void showProgressDialog() {
        showProgressDialog(true, true, null);
    }

    public void showProgressDialog(boolean cancelable, boolean canceledOnTouchOutside, DialogInterface.OnDismissListener onDismissListener) {
        // The dialog belongs to the activity; when the UI can't be updated, or the host is not a
        // BaseFragmentActivity2, nothing is shown.
        if (!canUpdateUi()) {
            return;
        }
        if (getActivity() instanceof BaseFragmentActivity2) {
            ((BaseFragmentActivity2) getActivity()).showProgressDialog(cancelable, canceledOnTouchOutside, onDismissListener);
        }
    }

    @Deprecated
    public void hideProgressDialog(String... tips) {
        hideProgressDialog();
    }

    /**
     * Unlike showProgressDialog there is no canUpdateUi check, so onDestroyView can still close
     * the dialog through this.
     */
    public void hideProgressDialog() {
        if (getActivity() instanceof BaseFragmentActivity2) {
            ((BaseFragmentActivity2) getActivity()).hideProgressDialog();
        }
    }


    /**
     * Items are added in argument order; with no arguments an empty model is still built and
     * shown.
     */
    public void showBottomDialog(BottomDialogItemModel... items){
        BottomDialogModel dialogModel = new BottomDialogModel();
        for (BottomDialogItemModel item : items){
            dialogModel.addItem(item);
        }
        showBottomDialog(dialogModel);
    }

    /**
     * Shown in the child fragment manager under a fixed tag, so it goes away with this fragment; a
     * null model shows nothing.
     */
    public void showBottomDialog(BottomDialogModel dialogModel) {
        if (dialogModel == null) {
            return;
        }
        CommonBottomDialogFragment commonBottomDialogFragment = CommonBottomDialogFragment.newInstance(dialogModel);
        commonBottomDialogFragment.show(getChildFragmentManager(),"CommonBottomDialogFragment");
    }


    @Override
    protected View getNoContentView() {
        // onPrepareNoContentView is called before inflation and its result picks the click target:
        // true shows the button labelled noContentBtnName and wires it to onNoContentButtonClick,
        // while false leaves the button as laid out and makes the icon clickable instead.
        boolean addOnClickForImagView = onPrepareNoContentView();
        View noContentView = View.inflate(getActivity(), R.layout.host_no_content_layout, null);
        ImageView netView = (ImageView) noContentView.findViewById(R.id.image_no_content);
        if (setNoContentImageViewVisibility()) {
            netView.setImageResource(defaultNoContentImage);
        }
        mMainNoContentIconIv = netView;
        TextView mainTipView = (TextView) noContentView.findViewById(R.id.tv_no_content_title);
        if (!TextUtils.isEmpty(mNoContentTitle)) {
            mainTipView.setText(mNoContentTitle);
        } else {
            mainTipView.setVisibility(View.GONE);
        }
        setNoContentTitleLayout(mainTipView);
        mMainNoContentTitleTv = mainTipView;

        TextView subTitleTv = (TextView) noContentView.findViewById(R.id.tv_no_content_subtitle);
        if (!TextUtils.isEmpty(mNoContentSubtitle)) {
            subTitleTv.setText(mNoContentSubtitle);
        } else {
            subTitleTv.setVisibility(View.GONE);
        }
        mSubNoContentTitleTv = subTitleTv;

        TextView clickTipView = (TextView) noContentView.findViewById(R.id.btn_no_content);
        mNoContentClickTv = clickTipView;
        // The button gets the purple background with 12dp rounded corners whether or not it is
        // made visible.
        clickTipView.setBackground(ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                .cornerRadius(BaseUtil.dp2px(mContext, 12.0F))
                .color(ContextCompat.getColor(mContext, R.color.framework_color_purple))
                .build());
        if (addOnClickForImagView) {
            mNoContentClickTv = clickTipView;
            clickTipView.setBackground(ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                    .cornerRadius(BaseUtil.dp2px(mContext, 12.0F))
                    .color(ContextCompat.getColor(mContext, R.color.framework_color_purple))
                    .build());
            clickTipView.setVisibility(View.VISIBLE);
            clickTipView.setText(noContentBtnName);
            clickTipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNoContentButtonClick(v);
                }
            });
            AutoTraceHelper.bindData(clickTipView, "");
        } else {
            netView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onNoContentButtonClick(v);
                }
            });
            AutoTraceHelper.bindData(netView, "");
        }

        // Applying any NoContentState last lets a state set before inflation override the texts,
        // visibility and button listener chosen above.
        updateNoContentStateByStateBuilder();

        return noContentView;
    }

    /**
     * Copies mNoContentState onto the views held from the last getNoContentView. It does nothing
     * before that inflation or before getNoContentState has created a state. Each flag both shows
     * or hides its view and, when shown, sets its content.
     */
    protected void updateNoContentStateByStateBuilder() {
        if (!canUpdateUi() || mMainNoContentTitleTv == null) {
            return;
        }
        if (mNoContentState == null) {
            return;
        }

        if (mNoContentState.showTitle) {
            mMainNoContentTitleTv.setVisibility(View.VISIBLE);
            mMainNoContentTitleTv.setText(mNoContentState.title);
            // A size or color of 0, the field default, keeps the layout's own value; colors are
            // resource ids resolved through getColorSafe, not ARGB values.
            if (mNoContentState.titleSizeInSp > 0) {
                mMainNoContentTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mNoContentState.titleSizeInSp);
            }

            if (mNoContentState.titleColorInColorRes > 0) {
                mMainNoContentTitleTv.setTextColor(getColorSafe(mNoContentState.titleColorInColorRes));
            }
        } else {
            mMainNoContentTitleTv.setVisibility(View.GONE);
        }

        if (mNoContentState.showSubTitle) {
            mSubNoContentTitleTv.setVisibility(View.VISIBLE);
            mSubNoContentTitleTv.setText(mNoContentState.subTitle);
            if (mNoContentState.subTitleSizeInSp > 0) {
                mSubNoContentTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mNoContentState.subTitleSizeInSp);
            }
            if (mNoContentState.subTitleColorInColorRes > 0) {
                mSubNoContentTitleTv.setTextColor(getColorSafe(mNoContentState.subTitleColorInColorRes));
            }
        } else {
            mSubNoContentTitleTv.setVisibility(View.GONE);
        }
        if (mNoContentState.showClickButton) {

            mNoContentClickTv.setVisibility(View.VISIBLE);
            mNoContentClickTv.setText(mNoContentState.clickButtonTitle);
            // The default purple drawable is cached in the state, so later updates reuse the same
            // instance.
            if (mNoContentState.mClickButtonDrawable == null) {
                mNoContentState.mClickButtonDrawable = ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                        .cornerRadius(BaseUtil.dp2px(mContext, 12.0F))
                        .color(ContextCompat.getColor(mContext, R.color.framework_color_purple))
                        .build();
            }
            mNoContentClickTv.setBackground(mNoContentState.mClickButtonDrawable);
        } else {
            mNoContentClickTv.setVisibility(View.GONE);
        }

        // showIcon defaults to false in both state classes, so the icon from inflation is hidden
        // unless the state asks for it.
        if (mNoContentState.showIcon) {
            mMainNoContentIconIv.setVisibility(View.VISIBLE);
            mMainNoContentIconIv.setImageResource(mNoContentState.iconRes);
        } else {
            mMainNoContentIconIv.setVisibility(View.GONE);
        }


        // Without a listener in the state, the button becomes a retry: it switches the page back
        // to LOADING and calls loadData, replacing the onNoContentButtonClick listener set at
        // inflation.
        if (mNoContentState.mButtonClickListener != null) {
            mNoContentClickTv.setOnClickListener(mNoContentState.mButtonClickListener);
        } else {
            mNoContentClickTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onPageLoadingCompleted(LoadCompleteType.LOADING);
                    loadData();
                }
            });
        }
    }


    /**
     * Repeated calls return the same instance; the back link lets update() reach this fragment's
     * views.
     */
    public NoContentState getNoContentState() {
        if (mNoContentState == null) {
            mNoContentState = new NoContentState();
            mNoContentState.mBaseFragment = this;
        }
        return mNoContentState;
    }

    public NetErrorState getNetErrorState() {
        if (mNetErrorState == null) {
            mNetErrorState = new NetErrorState();
            mNetErrorState.mBaseFragment = this;
        }
        return mNetErrorState;
    }

    /**
     * Fluent holder for page texts, sizes, color ids, icon and button settings. The setters only
     * store values and return this, so nothing reaches the screen until a subclass's update()
     * runs; the base update() does nothing.
     */
    public static class BasePageState {
        protected String title;
        protected String clickButtonTitle;
        protected int iconRes = R.drawable.host_no_content;
        /**
         * Sizes in sp and color resource ids left at 0 mean the view keeps its own value.
         */
        protected float titleSizeInSp;
        protected float subTitleSizeInSp;
        protected int titleColorInColorRes;
        protected int subTitleColorInColorRes;
        protected String subTitle;
        protected boolean showTitle = true;
        protected boolean showSubTitle = false;
        protected boolean showClickButton = true;
        protected boolean showIcon = false;
        protected Drawable mClickButtonDrawable;
        protected View.OnClickListener mButtonClickListener;
        /**
         * Set by the fragment's getters; the subclass update() methods do nothing while it is null
         * and cast it to BaseFragment2 when it is set.
         */
        protected BaseFragment mBaseFragment;

        public BasePageState title(String title) {
            this.title = title;
            return this;
        }

        public BasePageState titleSizeInSp(float sizeInSp) {
            this.titleSizeInSp = sizeInSp;
            return this;
        }

        public BasePageState titleColorInColorRes(int colorRes) {
            this.titleColorInColorRes = colorRes;
            return this;
        }

        public BasePageState showTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public BasePageState subTitle(String title) {
            this.subTitle = title;
            return this;
        }

        public BasePageState subTitleSizeInSp(float sizeInSp) {
            this.subTitleSizeInSp = sizeInSp;
            return this;
        }

        public BasePageState subTitleColorInColorRes(int colorRes) {
            this.subTitleColorInColorRes = colorRes;
            return this;
        }

        public BasePageState showSubTitle(boolean showSubTitle) {
            this.showSubTitle = showSubTitle;
            return this;
        }

        public BasePageState clickButtonTitle(String buttonTitle) {
            this.clickButtonTitle = buttonTitle;
            return this;
        }

        public BasePageState showClickButton(boolean showClickButton) {
            this.showClickButton = showClickButton;
            return this;
        }

        public BasePageState iconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public BasePageState showIcon(boolean showIcon) {
            this.showIcon = showIcon;
            return this;
        }

        public BasePageState clickButtonDrawable(Drawable clickButtonDrawable) {
            this.mClickButtonDrawable = clickButtonDrawable;
            return this;
        }

        public BasePageState update() {
            return this;
        }

        public BasePageState setButtonClickListener(View.OnClickListener clickListener) {
            this.mButtonClickListener = clickListener;
            return this;
        }
    }

    /**
     * Default no-content page: title and retry button shown, subtitle and icon hidden.
     */
    public static class NoContentState extends BasePageState {
        public NoContentState() {
            title = "暂无更多内容";
            showTitle = true;
            showSubTitle = false;
            showIcon = false;
            showClickButton = true;
            clickButtonTitle = "重试";
            iconRes = R.drawable.host_no_content;
        }

        @Override
        public NoContentState update() {
            // It acts only when linked to a fragment that can update its UI; the NOCONTENT load
            // state is requested before the state is applied.
            if (mBaseFragment != null) {
                if (mBaseFragment.canUpdateUi()) {
                    mBaseFragment.onPageLoadingCompleted(LoadCompleteType.NOCONTENT);
                    // A no-content view already on screen is not inflated again, so the state is
                    // applied to it here.
                    ((BaseFragment2) mBaseFragment).updateNoContentStateByStateBuilder();
                }
            }
            return this;
        }
    }

    /**
     * Same defaults as NoContentState except the title and the host_no_net icon. update() requests
     * the NETWOEKERROR page and applies the state to it.
     */
    public static class NetErrorState extends BasePageState {
        public NetErrorState() {
            title = "服务器开了点小差";
            showTitle = true;
            showSubTitle = false;
            showIcon = false;
            showClickButton = true;
            clickButtonTitle = "重试";
            iconRes = R.drawable.host_no_net;
        }

        @Override
        public NetErrorState update() {
            if (mBaseFragment != null) {
                if (mBaseFragment.canUpdateUi()) {
                    // The page is switched to the net-error state first, so mNetworkErrorView
                    // exists when the state is copied onto it.
                    mBaseFragment.onPageLoadingCompleted(LoadCompleteType.NETWOEKERROR);
                    ((BaseFragment2) mBaseFragment).updateNetErrorStateByStateBuilder();
                }
            }
            return this;
        }
    }



    /**
     * Looked up again from the inherited mNetworkErrorView on each update, so they always point at
     * the current error view.
     */
    protected TextView mNetErrorTitleView;
    protected TextView mNetErrorSubTitleView;


    protected TextView mNetErrorButton;

    protected ImageView mNetErrorIconView;

    /**
     * Applies mNetErrorState to the net error view on screen, as updateNoContentStateByStateBuilder
     * does for no content. Views the layout lacks are skipped; without a listener in the state the
     * button keeps its retry.
     */
    protected void updateNetErrorStateByStateBuilder() {
        if (!canUpdateUi() || mNetworkErrorView == null || mNetErrorState == null) {
            return;
        }
        mNetErrorTitleView = mNetworkErrorView.findViewById(R.id.tv_no_net_tips);
        mNetErrorSubTitleView = mNetworkErrorView.findViewById(R.id.tv_no_net_sub_tips);
        mNetErrorButton = mNetworkErrorView.findViewById(R.id.btn_no_net);
        mNetErrorIconView = mNetworkErrorView.findViewById(R.id.host_no_net_iv);
        // Each view is checked for null because findViewById returns null when the layout lacks
        // that id.
        if (mNetErrorTitleView != null) {
            mNetErrorTitleView.setVisibility(mNetErrorState.showTitle ? View.VISIBLE : View.GONE);
            mNetErrorTitleView.setText(mNetErrorState.title);
            if (mNetErrorState.titleSizeInSp > 0) {
                mNetErrorTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mNetErrorState.titleSizeInSp);
            }
            if (mNetErrorState.titleColorInColorRes > 0) {
                mNetErrorTitleView.setTextColor(getColorSafe(mNetErrorState.titleColorInColorRes));
            }
        }
        if (mNetErrorSubTitleView != null) {
            mNetErrorSubTitleView.setVisibility(mNetErrorState.showSubTitle ? View.VISIBLE : View.GONE);
            mNetErrorSubTitleView.setText(mNetErrorState.subTitle);
            if (mNetErrorState.subTitleSizeInSp > 0) {
                mNetErrorSubTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mNetErrorState.subTitleSizeInSp);
            }
            if (mNetErrorState.subTitleColorInColorRes > 0) {
                mNetErrorSubTitleView.setTextColor(getColorSafe(mNetErrorState.subTitleColorInColorRes));
            }
        }
        if (mNetErrorButton != null) {
            mNetErrorButton.setVisibility(mNetErrorState.showClickButton ? View.VISIBLE : View.GONE);
            mNetErrorButton.setText(mNetErrorState.clickButtonTitle);
            // Unlike the no-content path, a null drawable keeps the layout's background and no
            // default is built or cached.
            if (mNetErrorState.mClickButtonDrawable != null) {
                mNetErrorButton.setBackground(mNetErrorState.mClickButtonDrawable);
            }
            if (mNetErrorState.mButtonClickListener != null) {
                mNetErrorButton.setOnClickListener(mNetErrorState.mButtonClickListener);
            }
        }
        if (mNetErrorIconView != null) {
            mNetErrorIconView.setVisibility(mNetErrorState.showIcon ? View.VISIBLE : View.GONE);
            // The image is set even when the icon is hidden, so it is already correct if showIcon
            // later turns it on.
            mNetErrorIconView.setImageResource(mNetErrorState.iconRes);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            autoDismissDialogFragments();
        } else {
            autoReshowDialogFragments();
        }
    }

    @Override
    public void showPreFragment(boolean requestFocus, boolean isTouch) {
        super.showPreFragment(requestFocus, isTouch);
        // Other hosts are told only when they implement IManagerFragmentActivity.
        if (getActivity() != null && getActivity() instanceof IManagerFragmentActivity) {
            ((IManagerFragmentActivity) getActivity()).showPreFragment(isTouch);
        }
    }

    @Override
    public void hidePreFragment(boolean requestFocus, boolean isTouch) {
        super.hidePreFragment(requestFocus, isTouch);
        // With MainActivity as host, the activity is told only when the parent fragment is a
        // McManageFragment; other IManagerFragmentActivity hosts are always told.
        if (getActivity() instanceof MainActivity && !(getParentFragment() instanceof McManageFragment)) {
            return;
        }

        if (getActivity() != null && getActivity() instanceof IManagerFragmentActivity) {
            ((IManagerFragmentActivity) getActivity()).hidePreFragment(isTouch);
        }
    }


    @Override
    public void checkPermission(Map<String, Integer> permissions, IMainFunctionAction.IPermissionListener listener) {
        if (listener == null) {
            return;
        }
        if (getActivity() instanceof IMainFunctionAction.ISetRequestPermissionCallBack) {
            try {
                MainActionRouter router = (MainActionRouter) Router.getActionRouter("main");
                router
                        .getFunctionAction()
                        .checkPermission(getActivity(), (IMainFunctionAction.ISetRequestPermissionCallBack) getActivity(), permissions, listener);
            } catch (Exception e) {
                e.printStackTrace();
                listener.userReject(permissions);
            }
        } else {
            Logger.e("BaseFragment2", "activity没有实现ISetRequestPermissionCallBack 不能检查权限");
        }
    }

    @Override
    public void startFragment(Fragment fragment) {
        // Both shorter overloads lead to the four-argument form; animation ids of 0 select the
        // default slide animations.
        startFragment(fragment, (View) null);
    }

    @Override
    public void startFragment(@NonNull Fragment fragment, View virtualView) {
        startFragment(fragment, virtualView, 0, 0);
    }

    @Override
    public void startFragment(@NonNull Fragment fragment, View virtualView,
                              int enterAnimResId, int exitAnimResId) {
        // In debug builds, the call stack of every page start is written to the SD log.
        if (Logger.isDebug) {
            Logger.logToSd("base " + "startfragment " + Log.getStackTraceString(new Throwable()));
        }
        Activity activity = getActivity();
        // The activity is captured once, so the posted block uses the same instance even if the
        // fragment detaches before it runs.
        if (activity == null || activity.isFinishing()) return;

        // The work runs on the UI thread, so pages can be started from any thread. MainActivity
        // does its own navigation, and there a non-null virtualView takes precedence over the
        // animation ids.
        activity.runOnUiThread(() -> {
            if (activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;

                if (virtualView != null) {
                    mainActivity.startFragment(fragment, virtualView);
                } else {
                    mainActivity.startFragment(fragment, enterAnimResId, exitAnimResId);
                }

                return;
            }
            if (!ToolUtil.activityIsValid(activity))
                return;

            FragmentTransaction ft = null;
            if (getFragmentManager() != null) {
                ft = getFragmentManager().beginTransaction();
            }
            if (ft == null) {
                return;
            }
            try {
                // Custom ids are used only when both are non-zero; an enter id paired with an exit
                // id of 0 falls back to the default slide-in/slide-out pair for all four
                // transitions.
                if (enterAnimResId != 0 && exitAnimResId != 0) {
                    ft.setCustomAnimations(enterAnimResId, exitAnimResId,
                            enterAnimResId, exitAnimResId);
                } else {
                    ft.setCustomAnimations(com.ximalaya.ting.android.framework.R.anim.framework_slide_in_right,
                            com.ximalaya.ting.android.framework.R.anim.framework_slide_out_right,
                            com.ximalaya.ting.android.framework.R.anim.framework_slide_in_right,
                            com.ximalaya.ting.android.framework.R.anim.framework_slide_out_right);
                }
                // Adding over android.R.id.content covers the activity's content, and the
                // back-stack entry lets Back pop the page; commitAllowingStateLoss does not throw
                // when the state has already been saved.
                ft.add(android.R.id.content, fragment);
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    /**
     * Only a BaseFragmentActivity2 host can clear the fragments above this one; other hosts do
     * nothing.
     */
    public void clearFragmentsAboveThis(){
        if (getActivity() instanceof BaseFragmentActivity2){
            ((BaseFragmentActivity2) getActivity()).clearFragmentsAbove(this);
        }
    }

    // Dismisses visible child dialogs and remembers them so they can be shown again later
    public void autoDismissDialogFragments(){
        // new Handler() binds to the calling thread's looper, and the posted block runs after the
        // current message; isAdded is checked again because the fragment may have been detached in
        // between.
        new Handler().post(()->{
            if (!isAdded()) return;
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (Fragment fragment : fragments){
                if (fragment instanceof DialogFragment && fragment.isVisible() && !fragment.isRemoving()){
                    // A missing Bundle is created so the queue always stores one to pass to the
                    // rebuilt dialog.
                    if(fragment.getArguments()==null){
                        fragment.setArguments(new Bundle());
                    }
                    DialogFragment dialogFragment = (DialogFragment) fragment;
                    mDialogFragmentsToReshow.put(dialogFragment.getClass(),fragment.getArguments());
                    dialogFragment.dismissAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Each queued class is rebuilt through its no-argument constructor, and a class that can't be
     * instantiated is skipped. Its stored arguments get dialog_created_by_reshow set to true
     * before the new dialog shows under its simple class name. The queue is cleared at the end
     * even when the fragment was not added and nothing was shown.
     */
    public void autoReshowDialogFragments(){
        if(mDialogFragmentsToReshow.isEmpty()){
            return;
        }
        Set<Map.Entry<Class<? extends DialogFragment>, Bundle>> entrySet = mDialogFragmentsToReshow.entrySet();
        Iterator<Map.Entry<Class<? extends DialogFragment>, Bundle>> iterator = entrySet.iterator();
        while (iterator.hasNext()){
            DialogFragment dialogFragment = null;
            Map.Entry<Class<? extends DialogFragment>, Bundle> entry = iterator.next();
            try {
                Class<? extends DialogFragment> dialogClass = entry.getKey();
                dialogFragment = dialogClass.newInstance();
            } catch (IllegalAccessException | java.lang.InstantiationException e) {
                e.printStackTrace();
            }
            if (dialogFragment == null){
                continue;
            }
            Bundle bundle = entry.getValue();
            if (bundle==null){
                bundle = new Bundle();
            }
            bundle.putBoolean("dialog_created_by_reshow",true);
            dialogFragment.setArguments(bundle);
            if (isAdded()){
                dialogFragment.show(getChildFragmentManager(),dialogFragment.getClass().getSimpleName());
            }
        }
        mDialogFragmentsToReshow.clear();
    }


    @Override
    public void onDestroyView() {
        // The queue is dropped with the view, so a later show of this fragment does not bring back
        // dialogs from the destroyed view.
        super.onDestroyView();
        hideProgressDialog();
        mDialogFragmentsToReshow.clear();
    }
}
