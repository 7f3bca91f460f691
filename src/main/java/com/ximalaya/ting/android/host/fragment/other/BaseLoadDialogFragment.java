/*
 * Shows a dialog's content layout with a loading, network-error or no-content overlay on top of
 * it, and swaps these overlays as load results come in. onCreateView inflates the subclass layout
 * and picks centred layout params that suit the container's type. onViewCreated passes the view to
 * initUi, and onActivityCreated clears the overlays and calls loadData if the fragment is visible
 * to the user. Subclasses report each result through onPageLoadingCompleted, which removes the
 * overlays of the other states and then adds or raises the one for the reported state. A retry
 * click on the error view goes back through LOADING and loadData, and the overlays and no-content
 * hooks come from methods that subclasses can override.
 */
package com.ximalaya.ting.android.host.fragment.other;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.util.view.LocalImageUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 带辅助用页面的Fragment父类
 */

public abstract class BaseLoadDialogFragment extends BaseDialogFragment {

    /**
     * States passed to onPageLoadingCompleted. OK removes every overlay, and each of the other
     * three shows its own overlay and removes the other two.
     */
    public enum LoadCompleteType {
        OK,
        NETWOEKERROR,
        NOCONTENT,
        LOADING
    }

    /**
     * Set in onAttach. getNoContentView reads it to load the button background, so that method
     * must not run before the fragment is attached.
     */
    protected Activity mActivity;

    //是否数据加载过
    protected boolean hasLoadData = false;
    /**
     * 默认true，给容器设置背景
     */
    protected boolean parentNeedBg = true;

    /**
     * 内容区域View
     */
    public View mContainerView;
    /**
     * 网络错误页面Layout
     */
    private View mNetworkErrorView;
    /**
     * 无数据Layout
     */
    private View mNoContentView;
    /**
     * 加载提示Layout
     */
    private View mLoadingView;

    /**
     * 网络错误View是否可点击（点击后重新请求数据）
     */
    private boolean isNetworkErrorViewClickable = true;
    /**
     * 提示布局大小
     */
    private ViewGroup.LayoutParams lp;
    /**
     * 默认的notContent背景
     */
    private int mDefaultNocontentBg = R.drawable.host_bg_rect_stroke_0d000000_radius_4;
    /**
     * 默认的ContentView的背景
     */
    private int mContentViewBackgroundColor = com.ximalaya.ting.android.framework.R.color.framework_white_ffffff;

    /**
     * Title shown by getNoContentView. setNoContentTitle changes it, but an overlay that is
     * already attached keeps its old text unless NOCONTENT is reported again with refresh set.
     */
    private String mNoContentTitle = "暂无内容";
    /**
     * Shown only when not empty, because getNoContentView hides the subtitle view for null or
     * empty text.
     */
    private String mNoContentSubtitle = "";

    /**
     * Label for the no-content button, used only when onPrepareNoContentView returns true.
     */
    private String noContentBtnName = "去看看";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the host activity so later code can use it as a Context after the fragment is
        // attached.
        this.mActivity = activity;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (ConstantsOpenSdk.isDebug) {
            McLogger.debugLog("McBase=BaseDialogFragment==", "当前页面=" + getClass().getSimpleName());
        }
        // The dialog can be null, for example when the fragment is not shown as a dialog. The
        // window then stays null, and only the wrapper branch below sets mContainerView.
        Dialog dialog = getDialog();
        Window window = null;
        if (dialog != null) {
            // Asks the dialog for a window without a title bar before any content is inflated into
            // it.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            window = dialog.getWindow();
        }

        // Full-size params for the content view. The overlays use the separate centred lp chosen
        // below.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The three factory methods are called only to test whether the subclass supplies any
        // overlay. The views they inflate are dropped, and the chain stops at the first non-null
        // result.
        View loadingView = getLoadingView();
        View networkErrorView = null;
        View noContentView = null;
        if (loadingView == null) {
            networkErrorView = getNetworkErrorView();
            if (networkErrorView == null) {
                noContentView = getNoContentView();
            }
        }
        ViewGroup viewContainer;

        // When an overlay is possible, the layout is wrapped in a FrameLayout. Because inflate is
        // called with attachToRoot true, it returns the root, so mContainerView becomes the
        // wrapper FrameLayout itself. For example, with the default getLoadingView the FrameLayout
        // branch below is taken.
        if (loadingView != null || networkErrorView != null || noContentView != null) {
            FrameLayout innerContainer = new FrameLayout(getActivity());
            // The common dialog background is used only when parentNeedBg is true. A value of 0
            // clears the background.
            innerContainer.setBackgroundResource(parentNeedBg ? R.drawable.host_bg_common_dialog : 0);
            viewContainer = innerContainer;
            mContainerView = inflater.inflate(getContainerLayoutId(), viewContainer, true);
        } else {
            if (window != null) {
                // When there is no overlay, the layout is inflated against the window's content
                // view only to get the right LayoutParams type. attachToRoot is false, so the
                // returned view is the layout's own root.
                viewContainer = window.findViewById(android.R.id.content);
                mContainerView = inflater.inflate(getContainerLayoutId(), viewContainer, false);
            }
        }
        mContainerView.setLayoutParams(params);
        // Being clickable keeps touches on the content area from reaching the views behind it.
        mContainerView.setClickable(true);
        // lp is matched to the container class so that addView in onPageLoadingCompleted centres
        // each overlay. FrameLayout and LinearLayout use gravity, and RelativeLayout uses
        // CENTER_IN_PARENT.
        if (mContainerView instanceof FrameLayout) {
            lp =  new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
        } else if (mContainerView instanceof RelativeLayout) {
            lp =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_IN_PARENT);
        } else if (mContainerView instanceof LinearLayout) {
            lp =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((LinearLayout.LayoutParams) lp).gravity = Gravity.CENTER;
        } else {
            // Any other container gets plain wrap-content params, so the overlay is not centred.
            lp =  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        return mContainerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclass setup runs once the view exists, before onActivityCreated can show overlays or
        // start loading.
        initUi(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Detaches any overlay left from an earlier view before the references are cleared, so
        // that the next onPageLoadingCompleted call inflates new views.
        if (mLoadingView != null && mLoadingView.getParent() != null) ((ViewGroup) mLoadingView.getParent()).removeView(mLoadingView);
        if (mNetworkErrorView != null && mNetworkErrorView.getParent() != null) ((ViewGroup) mNetworkErrorView.getParent()).removeView(mNetworkErrorView);
        if (mNoContentView != null && mNoContentView.getParent() != null) ((ViewGroup) mNoContentView.getParent()).removeView(mNoContentView);
        mLoadingView = null;
        mNetworkErrorView = null;
        mNoContentView = null;
        // The first load happens here only when the fragment is visible to the user. hasLoadData
        // records that loadData has already been triggered.
        if (getUserVisibleHint()) {
            hasLoadData = true;
            loadData();
            Logger.log(this+"__"+"onActivityCreated_loadData");
        }
        Logger.log("BaseFragment0 onActivityCreated " + "getUserVisibleHint" + "11" + ":" + getUserVisibleHint() + " classname:" + this.getClass().getName());
        if (isNetworkErrorViewClickable && mNetworkErrorView != null) {
            mNetworkErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A retry first switches the page to LOADING, which removes the error overlay,
                    // and then asks the subclass to load again.
                    onPageLoadingCompleted(LoadCompleteType.LOADING);
                    loadData();
                }
            });
            AutoTraceHelper.bindData(mNetworkErrorView, "");
        }
    }

    /**
     * 加载完成，更新UI
     *
     * @param type 加载结果
     */
    public void onPageLoadingCompleted(LoadCompleteType type) {
        // Without refresh, a state whose overlay is already attached only brings that view to the
        // front and keeps its old content.
        onPageLoadingCompleted(type, false);
    }

    /**
     * 加载完成，更新UI
     *
     * @param type    加载结果
     * @param refresh 是否先移除已有的对应提示View再重新添加
     */
    public void onPageLoadingCompleted(LoadCompleteType type, boolean refresh) {
        // Does nothing when canUpdateUi reports false, so results that arrive after the UI is gone
        // change nothing.
        if (!canUpdateUi()) {
            return;
        }
        ViewGroup parent;
        switch (type) {
            // Removes all three overlays and clears their references, so the content view is fully
            // exposed.
            case OK:
                if (mNetworkErrorView != null) {
                    parent = (ViewGroup) mNetworkErrorView.getParent();
                    if (parent != null) {
                        parent.removeView(mNetworkErrorView);
                    }
                    mNetworkErrorView = null;
                }

                if (mLoadingView != null) {
                    parent = (ViewGroup) mLoadingView.getParent();
                    if (parent != null) {
                        parent.removeView(mLoadingView);
                    }
                    mLoadingView = null;
                }

                if (mNoContentView != null) {
                    parent = (ViewGroup) mNoContentView.getParent();
                    if (parent != null) {
                        parent.removeView(mNoContentView);
                    }
                    mNoContentView = null;
                }
                break;
            case LOADING:
                if (mNetworkErrorView != null) {
                    parent = (ViewGroup) mNetworkErrorView.getParent();
                    if (parent != null) {
                        parent.removeView(mNetworkErrorView);
                    }
                    mNetworkErrorView = null;
                }

                if (mNoContentView != null) {
                    parent = (ViewGroup) mNoContentView.getParent();
                    if (parent != null) {
                        parent.removeView(mNoContentView);
                    }
                    mNoContentView = null;
                }

                // With refresh set, the current loading view is dropped so that a new one is
                // inflated below. Without it, the existing view is reused.
                if (refresh && mLoadingView != null) {
                    parent = (ViewGroup) mLoadingView.getParent();
                    if (parent != null) {
                        parent.removeView(mLoadingView);
                    }
                    mLoadingView = null;
                }
                // A new overlay is added only when getLoadingView returns a view and
                // mContainerView exists. The cast assumes the container is a ViewGroup.
                if (mLoadingView == null) {
                    mLoadingView = getLoadingView();
                    if (mLoadingView != null && mContainerView != null) {
                        mLoadingView.setVisibility(View.VISIBLE);
                        ((ViewGroup) mContainerView).addView(mLoadingView, lp);
                    }
                } else {
                    // The loading view is already attached, so it is only raised above the content
                    // views added after it.
                    mLoadingView.bringToFront();
                }
                break;
            // For example, NOCONTENT with refresh false while a no-content view is attached
            // removes the error and loading views, then only raises the old view, so a newly set
            // title is not shown.
            case NOCONTENT:
                if (mNetworkErrorView != null) {
                    parent = (ViewGroup) mNetworkErrorView.getParent();
                    if (parent != null) {
                        parent.removeView(mNetworkErrorView);
                    }
                    mNetworkErrorView = null;
                }
                if (mLoadingView != null) {
                    parent = (ViewGroup) mLoadingView.getParent();
                    if (parent != null) {
                        parent.removeView(mLoadingView);
                    }
                    mLoadingView = null;
                }

                if (refresh && mNoContentView != null) {
                    parent = (ViewGroup) mNoContentView.getParent();
                    if (parent != null) {
                        parent.removeView(mNoContentView);
                    }
                    mNoContentView = null;
                }
                if (mNoContentView == null) {
                    mNoContentView = getNoContentView();
                    if (mNoContentView != null) {
                        if (mContainerView != null) {
                            ((ViewGroup) mContainerView).addView(mNoContentView, lp);
                        }
                    }
                } else {
                    mNoContentView.bringToFront();
                }
                break;
            // The error overlay is handled like the other states, and its click behaviour is then
            // set again from isNetworkErrorViewClickable each time this state is reported.
            case NETWOEKERROR:
                if (mLoadingView != null) {
                    parent = (ViewGroup) mLoadingView.getParent();
                    if (parent != null) {
                        parent.removeView(mLoadingView);
                    }
                    mLoadingView = null;
                }

                if (mNoContentView != null) {
                    parent = (ViewGroup) mNoContentView.getParent();
                    if (parent != null) {
                        parent.removeView(mNoContentView);
                    }
                    mNoContentView = null;
                }

                if (refresh && mNetworkErrorView != null) {
                    parent = (ViewGroup) mNetworkErrorView.getParent();
                    if (parent != null) {
                        parent.removeView(mNetworkErrorView);
                    }
                    mNetworkErrorView = null;
                }
                if (mNetworkErrorView == null) {
                    mNetworkErrorView = getNetworkErrorView();
                    if (mNetworkErrorView != null) {
                        if (mContainerView != null) {
                            ((ViewGroup) mContainerView).addView(mNetworkErrorView, lp);
                        }
                    }
                } else {
                    mNetworkErrorView.bringToFront();
                }

                if (mNetworkErrorView != null) {
                    if (isNetworkErrorViewClickable) {
                        mNetworkErrorView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onPageLoadingCompleted(LoadCompleteType.LOADING);
                                loadData();
                            }
                        });
                        AutoTraceHelper.bindData(mNetworkErrorView, "");
                    } else {
                        // When not clickable, any earlier retry listener is removed.
                        mNetworkErrorView.setOnClickListener(null);
                        AutoTraceHelper.bindData(mNetworkErrorView, "");
                    }
                }
                break;
        }
    }

    /**
     * 具体Fragment设置container布局ID
     */
    public abstract int getContainerLayoutId();

    /**
     * 定义加载时的布局
     *
     * @return 返回布局的View
     */
    protected View getLoadingView() {
        // Inflated with a null root, so the view has no LayoutParams until addView gives it lp.
        View loadingView = View.inflate(getActivity(), R.layout.host_view_progress, null);
        return loadingView;
    }

    /**
     * 定义网络错误的布局
     *
     * @return 返回布局View
     */
    protected View getNetworkErrorView() {

        // The hook is read before inflating. When it returns true, the retry button is shown and
        // wired to the same LOADING and loadData flow as the error view.
        boolean showLreloadNetworkError = setNetworkErrorButtonVisiblity();
        View networkErrorView = View.inflate(getActivity(), R.layout.host_no_net_layout, null);
        if (showLreloadNetworkError) {
            TextView retryNetworkError = networkErrorView.findViewById(R.id.btn_no_net);
            if (retryNetworkError != null) {
                retryNetworkError.setVisibility(View.VISIBLE);
                retryNetworkError.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPageLoadingCompleted(LoadCompleteType.LOADING);
                        loadData();
                    }
                });
                AutoTraceHelper.bindData(retryNetworkError, "");
            }
        }
        return networkErrorView;
    }

    /**
     * 设置重新加载按钮可见性
     *
     * @return 可见性
     */
    protected boolean setNetworkErrorButtonVisiblity() {
        // Returns true by default. Subclasses return false to leave the retry button in its
        // layout-defined state.
        return true;
    }

    /**
     * 设置无数据时布局
     *
     * @return 返回布局View
     */
    protected View getNoContentView() {
        // The hook decides below whether a click goes to the button or to the image.
        boolean prepareBtn = onPrepareNoContentView();
        View noContentView = View.inflate(getActivity(), R.layout.host_no_content_layout, null);
        ImageView imageNoContent = noContentView.findViewById(R.id.image_no_content);
        if (imageNoContent != null) {
            // When this returns false, the image keeps whatever the layout defines.
            if (setNoContentImageViewVisibility()) {
                imageNoContent.setImageResource(getDefaultNoContentImage());
            }
        }
        TextView tvTitle = noContentView.findViewById(R.id.tv_no_content_title);
        setNoContentTitleLayout(tvTitle);
        TextView tvOneMoreTime;
        // TextUtils.isEmpty treats null and "" alike, and in either case the view is hidden.
        if (!TextUtils.isEmpty(mNoContentTitle)) {
            tvTitle.setText(mNoContentTitle);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        TextView tvSubtitle = noContentView.findViewById(R.id.tv_no_content_subtitle);
        if (!TextUtils.isEmpty(mNoContentSubtitle)) {
            tvSubtitle.setText(mNoContentSubtitle);
        } else {
            tvSubtitle.setVisibility(View.GONE);
        }
        // With the button enabled, its label, click handler and background are set. Otherwise the
        // no-content image takes the click and calls the same handler.
        if (prepareBtn) {
            tvOneMoreTime = noContentView.findViewById(R.id.btn_no_content);
            tvOneMoreTime.setVisibility(View.VISIBLE);
            tvOneMoreTime.setText(noContentBtnName);
            tvOneMoreTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseLoadDialogFragment.this.onNoContentButtonClick(v);
                }
            });
            // Uses mActivity as the Context, which relies on onAttach having run.
            LocalImageUtil.setBackgroundDrawable(tvOneMoreTime, ContextCompat.getDrawable(mActivity, mDefaultNocontentBg));
            AutoTraceHelper.bindData(tvOneMoreTime, "");
        } else {
            imageNoContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseLoadDialogFragment.this.onNoContentButtonClick(v);
                }
            });
            AutoTraceHelper.bindData(imageNoContent, "");
        }
        return noContentView;
    }

    /**
     * Called from the no-content button or image. Does nothing unless a subclass overrides it.
     */
    protected void onNoContentButtonClick(View v) {
        //具体子Fragment处理点击事件
    }

    /**
     * 是否在无数据布局中显示按钮
     *
     * @return true 显示按钮
     */
    protected boolean onPrepareNoContentView() {
        // Returns false by default, so the image handles clicks instead of the button.
        return false;
    }

    /**
     * 设置无数据布局中图标可见
     *
     * @return 可见性
     */
    protected boolean setNoContentImageViewVisibility() {
        return true;
    }

    /**
     * 设置无数据布局的标题文本
     */
    protected void setNoContentTitle(String title) {
        // A null title is ignored, while an empty title is stored and hides the title view.
        if (title != null) {
            mNoContentTitle = title;
        }
    }

    /**
     * Called with the title view before its text is set, so subclasses can adjust the view.
     */
    protected void setNoContentTitleLayout(View tvTitle) {

    }

    /**
     * 无数据布局中的默认图标
     */
    protected int getDefaultNoContentImage() {
        // Used only when setNoContentImageViewVisibility returns true.
        return R.drawable.host_no_content;
    }

    /**
     * 网络错误View是否可点击
     *
     * @param isClickable true 可点击，点击后重新请求数据
     */
    public void setNetworkErrorViewClickable(boolean isClickable) {
        // Read only when NETWOEKERROR is handled, so a change affects the error view only the next
        // time that state is reported.
        isNetworkErrorViewClickable = isClickable;
    }

    /**
     * Called from onActivityCreated when the fragment is visible and from every retry click.
     * Subclasses report the result through onPageLoadingCompleted.
     */
    protected abstract void loadData();

    /**
     * Receives the view returned by onCreateView, which is the FrameLayout wrapper when an overlay
     * is possible.
     */
    protected abstract void initUi(@Nullable View inflateView, @Nullable Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the click listeners from any error or no-content overlay that is still
        // referenced when the view is destroyed.
        if (mNetworkErrorView != null) {
            mNetworkErrorView.setOnClickListener(null);
            AutoTraceHelper.bindData(mNetworkErrorView, "");
        }
        if (mNoContentView != null) {
            mNoContentView.setOnClickListener(null);
            AutoTraceHelper.bindData(mNoContentView, "");
        }
    }

    protected void showToast(String hint) {
        // A null or empty hint shows no toast.
        if (TextUtils.isEmpty(hint)) {
            return;
        }
        CustomToast.showToastGravityCenter(hint);
    }
}
