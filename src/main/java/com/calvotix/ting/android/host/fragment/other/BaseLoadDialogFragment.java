/*
 * Base for dialog fragments that show a content layout plus one of three status overlays (loading,
 * network error, no content) while data loads. onCreateView builds the root view. When any status
 * factory returns a view, the subclass layout is inflated into a wrapper container and centered
 * layout params are prepared for overlays; otherwise the layout is inflated directly. Subclasses
 * fill in initUi, called from onViewCreated, and loadData, called from onActivityCreated when the
 * fragment is user-visible. onPageLoadingCompleted then switches overlays so that at most one
 * tracked status view stays attached, and retry clicks go back through LOADING and then loadData.
 * Sliding a vertical-slide wrapper out hides the dialog window and dismisses it, and
 * show(FragmentManager, String) makes the window visible again.
 */
package com.calvotix.ting.android.host.fragment.other;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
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
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvotix.ting.android.host.util.view.LocalImageUtil;
import com.calvotix.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.framework.util.fixtoast.ToastCompat;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.view.layout.VerticalSlideRelativeLayout;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmutil.Logger;

public abstract class BaseLoadDialogFragment extends BaseDialogFragment {

    /**
     * 是否加载过数据
     */
    protected boolean hasLoadData = false;

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * 初始化布局
     */
    protected abstract void initUi(View rootView, Bundle savedInstanceState);

    /**
     * 当前内容布局id
     */
    public abstract int getContainerLayoutId();

    /**
     * 是否是的父fragmentbg需要有
     */
    protected boolean parentNeedBg  = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored so getNoContentView can resolve the button background drawable through
        // ContextCompat; it stays null until the fragment is attached.
        mActivity = activity;
    }

    /**
     * Root returned by onCreateView: the wrapper container when status overlays are possible, else
     * the inflated subclass layout itself. Status views are added to it as children, so it is cast
     * to ViewGroup whenever onPageLoadingCompleted adds one.
     */
    public View mContainerView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Debug builds log the concrete class name so the open dialog can be identified.
        if (ConstantsOpenSdk.isDebug) {
            McLogger.debugLog("McBase=BaseDialogFragment==", "当前页面=" + getClass().getSimpleName());
        }
        // The title feature is requested here, before the dialog's content is set. The window is
        // kept so the direct-inflate branch can use its content frame as the layout parent.
        Window window = null;
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            window = dialog.getWindow();
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Probes the three status factories in order and stops at the first non-null result; the
        // probed views are used only for this test and are not kept. The default getLoadingView
        // always inflates, so the wrapper branch is taken unless a subclass returns null from all
        // three.
        View loadingView = getLoadingView();
        View noNetWorkView = null;
        View noContentView =null;
        if (loadingView == null) {
            noNetWorkView = getNetworkErrorView();
            if (noNetWorkView == null) {
                noContentView = getNoContentView();
            }
        }
        if (loadingView != null || noNetWorkView != null || noContentView != null) {
            // canSwapVertical picks a swipe-to-dismiss wrapper; setSlideListener is attached to it
            // so a slide-out closes the dialog.
            if(canSwapVertical()){
                this.mContainerView = new VerticalSlideRelativeLayout(getActivity());
                setSlideListener((VerticalSlideRelativeLayout) this.mContainerView);
            }else{
                this.mContainerView = new FrameLayout(getActivity());
            }
            // Resource id 0 clears the background, so parentNeedBg false leaves the wrapper
            // transparent.
            this.mContainerView.setBackgroundResource(parentNeedBg ?R.drawable.host_bg_common_dialog:0);
            // With attachToRoot true, inflate returns the root passed in, so mContainerView stays
            // the wrapper and the subclass layout becomes its child.
            this.mContainerView = inflater.inflate(getContainerLayoutId(),
                                                   (ViewGroup) this.mContainerView, true);
        } else {
            if (window != null) {
                // Here attachToRoot is false, so the slide layout only supplies layout params
                // during inflation and mContainerView becomes the inflated layout itself; lp stays
                // unset on this path.
                if(canSwapVertical()){
                    this.mContainerView = new VerticalSlideRelativeLayout(getActivity());
                    setSlideListener((VerticalSlideRelativeLayout) this.mContainerView);
                    this.mContainerView  = inflater.inflate(getContainerLayoutId(),
                            (ViewGroup)this.mContainerView, false);
                }else{
                    // Using the window's content frame as parent lets the layout's root size and
                    // margin attributes be resolved without attaching it.
                    this.mContainerView =  inflater.inflate(getContainerLayoutId(),
                            (ViewGroup) window.findViewById(android.R.id.content), false);
                }
                return mContainerView;
            } else {
                // Without a window, the container passed by the fragment manager supplies the
                // layout params instead.
                this.mContainerView = inflater.inflate(getContainerLayoutId(), container, false);
                return mContainerView;
            }

        }
        // Clickable so touches on empty areas of the wrapper are consumed by it.
        this.mContainerView.setLayoutParams(params);
        this.mContainerView.setClickable(true);
        // 状态视图居中显示
        if (this.mContainerView instanceof FrameLayout) {

            // Overlays are later added with lp, so it matches the wrapper's class: WRAP_CONTENT
            // and centered. For example, a FrameLayout wrapper gets gravity CENTER and a
            // RelativeLayout gets CENTER_IN_PARENT; the plain ViewGroup fallback has no centering.
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                              ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
        } else if (this.mContainerView instanceof RelativeLayout) {
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                 ViewGroup.LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_IN_PARENT);
        } else if (this.mContainerView instanceof LinearLayout) {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                               ViewGroup.LayoutParams.WRAP_CONTENT);
            ((LinearLayout.LayoutParams) lp).gravity = Gravity.CENTER;
        } else {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        return this.mContainerView;
    }

    /**
     * On slide-out the decor view is made INVISIBLE, the dialog is dismissed allowing state loss
     * so this still works after state is saved, and the scroll offset is reset.
     * show(FragmentManager, String) sets the decor view back to VISIBLE.
     */
    protected void setSlideListener(
        final VerticalSlideRelativeLayout verticalSlideRelativeLayout) {
        verticalSlideRelativeLayout.setSlideListen(new VerticalSlideRelativeLayout.ISlideListener() {
            @Override
            public void onSlideOut() {
                View decorView = null;
                Window window = getDialog().getWindow();
                if (window!=null) {
                    decorView = window.getDecorView();
                }
                ViewStatusUtil.setVisible(View.INVISIBLE, decorView);
                BaseLoadDialogFragment.this.dismissAllowingStateLoss();
                // Returning scrollY to 0 puts the content back in its resting position for the
                // next time this view is displayed.
                verticalSlideRelativeLayout.setScrollY(0);
            }
        });
    }

    /**
     * 是否可以使用可竖直滑动的Container，默认不行
     * @return
     */
    public boolean canSwapVertical(){
        // Default false; subclasses override this to get the VerticalSlideRelativeLayout wrapper.
        return false;
    }

    /**
     * Layout params used for every status overlay added in onPageLoadingCompleted; they are built
     * only on the wrapper path of onCreateView and are null otherwise.
     */
    private ViewGroup.LayoutParams lp;

    protected Activity mActivity;

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUi runs after the base class's onViewCreated and before onActivityCreated, so the
        // views it sets up exist when loadData first runs.
        initUi(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Detaches and forgets any status views left from a previous view hierarchy, so
        // onPageLoadingCompleted creates fresh ones against the current mContainerView.
        if (mLoadingView != null && mLoadingView.getParent() != null) ((ViewGroup) mLoadingView.getParent()).removeView(mLoadingView);
        if (mNetworkErrorView != null && mNetworkErrorView.getParent() != null) ((ViewGroup) mNetworkErrorView.getParent()).removeView(mNetworkErrorView);
        if (mNoContentView != null && mNoContentView.getParent() != null) ((ViewGroup) mNoContentView.getParent()).removeView(mNoContentView);
        mLoadingView = null;
        mNetworkErrorView = null;
        mNoContentView = null;
        // Data is loaded here only when the fragment reports itself user-visible; hasLoadData is
        // set first, so it already reads true inside loadData.
        if(getUserVisibleHint()){
            hasLoadData = true;
            loadData();
            Logger.log(this +"__onActivityCreated_loadData");
        }

        Logger.log("BaseFragment0 onActivityCreated getUserVisibleHint11:"+ getUserVisibleHint() + " classname:"+getClass().getName());
        if(isNetworkErrorViewClickable && mNetworkErrorView != null) {
            mNetworkErrorView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onPageLoadingCompleted(LoadCompleteType.LOADING);
                    loadData();
                }
            });
            AutoTraceHelper.bindData(mNetworkErrorView, "");
        }
    }


    /**
     * Shorthand with force false, which reuses an existing status view instead of recreating it.
     */
    public void onPageLoadingCompleted(final LoadCompleteType type) {
        onPageLoadingCompleted(type ,false);
    }

    /**
     *
     * @param type
     * @param force 是否强制从新创建
     */
    public void onPageLoadingCompleted(final LoadCompleteType type,
                                       boolean force) {
        // canUpdateUi comes from the base class; when it returns false the call does nothing and
        // the overlays stay as they were.
        if (!canUpdateUi()) {
            return;
        }
        // Each case removes the status views it does not show and nulls their fields, so at most
        // one overlay stays attached; OK removes all three. Example: LOADING then NETWOEKERROR
        // removes the progress view, inflates the error view and adds it with lp; a second
        // NETWOEKERROR without force keeps that view and only brings it to the front.
        switch (type) {
            case OK:
                if (mNetworkErrorView != null) {
                    ViewGroup parent = (ViewGroup) mNetworkErrorView.getParent();
                    if (parent != null) {
                        parent.removeView(mNetworkErrorView);
                    }
                    mNetworkErrorView = null;
                }
                if (mLoadingView != null) {
                    ViewGroup parent = (ViewGroup) mLoadingView.getParent();
                    if (parent != null) {
                        parent.removeView(mLoadingView);
                    }
                    mLoadingView = null;
                }
                if(mNoContentView != null) {
                    ViewGroup parent = (ViewGroup) mNoContentView.getParent();
                    if (parent != null) {
                        parent.removeView(mNoContentView);
                    }
                    mNoContentView = null;
                }
                break;
            case NETWOEKERROR:
                if (mLoadingView != null) {
                    ViewGroup parent = (ViewGroup) mLoadingView.getParent();
                    if (parent != null) {
                        parent.removeView(mLoadingView);
                    }
                    mLoadingView = null;
                }
                if(mNoContentView != null) {
                    ViewGroup parent = (ViewGroup) mNoContentView.getParent();
                    if (parent != null) {
                        parent.removeView(mNoContentView);
                    }
                    mNoContentView = null;
                }
                // force drops the current error view so the block below inflates a fresh one from
                // getNetworkErrorView.
                if(force){
                    if (mNetworkErrorView != null) {
                        ViewGroup parent = (ViewGroup) mNetworkErrorView.getParent();
                        if (parent != null) {
                            parent.removeView(mNetworkErrorView);
                        }
                        mNetworkErrorView = null;
                    }
                }
                if (mNetworkErrorView == null) {
                    mNetworkErrorView = getNetworkErrorView();
                    // The new view is added only when the root exists; if mContainerView is null,
                    // the view is kept in the field but never attached.
                    if (mNetworkErrorView != null && mContainerView!=null) {
                        ((ViewGroup) mContainerView).addView(mNetworkErrorView, lp);
                    }
                } else {
                    mNetworkErrorView.bringToFront();
                }
                // The listener is applied on every NETWOEKERROR call, so a changed
                // isNetworkErrorViewClickable takes effect the next time this state is shown. A
                // tap shows the loading overlay first and then calls loadData.
                if(mNetworkErrorView != null){
                    if(isNetworkErrorViewClickable) {
                        mNetworkErrorView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                onPageLoadingCompleted(LoadCompleteType.LOADING);
                                loadData();
                            }
                        });
                        AutoTraceHelper.bindData(mNetworkErrorView, "");
                    } else {
                        mNetworkErrorView.setOnClickListener(null);
                        AutoTraceHelper.bindData(mNetworkErrorView, "");
                    }
                }

                break;
            case NOCONTENT:
                if (mNetworkErrorView != null) {
                    ViewGroup parent = (ViewGroup) mNetworkErrorView.getParent();
                    if (parent != null) {
                        parent.removeView(mNetworkErrorView);
                    }
                    mNetworkErrorView = null;
                }
                if (mLoadingView != null) {
                    ViewGroup parent = (ViewGroup) mLoadingView.getParent();
                    if (parent != null) {
                        parent.removeView(mLoadingView);
                    }
                    mLoadingView = null;
                }
                // Same as for the error view: force makes the lookup below inflate a new
                // no-content view instead of reusing the current one.
                if(force){
                    if (mNoContentView != null) {
                        ViewGroup parent = (ViewGroup) mNoContentView.getParent();
                        if (parent != null) {
                            parent.removeView(mNoContentView);
                        }
                        mNoContentView = null;
                    }
                }
                if (mNoContentView == null) {
                    mNoContentView = getNoContentView();
                    if (mNoContentView != null && mContainerView!=null) {
                        ((ViewGroup) mContainerView).addView(mNoContentView, lp);
                    }
                } else {
                    mNoContentView.bringToFront();
                }
                break;
            case LOADING:
                if (mNetworkErrorView != null) {
                    ViewGroup parent = (ViewGroup) mNetworkErrorView.getParent();
                    if (parent != null) {
                        parent.removeView(mNetworkErrorView);
                    }
                    mNetworkErrorView = null;
                }
                if (mNoContentView != null) {
                    ViewGroup parent = (ViewGroup) mNoContentView.getParent();
                    if (parent != null) {
                        parent.removeView(mNoContentView);
                    }
                    mNoContentView = null;
                }
                if(force){
                    if (mLoadingView != null) {
                        ViewGroup parent = (ViewGroup) mLoadingView.getParent();
                        if (parent != null) {
                            parent.removeView(mLoadingView);
                        }
                        mLoadingView = null;
                    }
                }
                // A newly created progress view is forced VISIBLE before it is added, whatever
                // visibility its layout declares; an existing one is only raised above its
                // siblings.
                if (mLoadingView == null) {
                    mLoadingView = getLoadingView();
                    if (mLoadingView != null) {
                        if(mContainerView != null){
                            mLoadingView.setVisibility(View.VISIBLE);
                            ((ViewGroup) mContainerView).addView(mLoadingView, lp);
                        }
                    }
                } else {
                    mLoadingView.bringToFront();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Progress overlay currently tracked; null when none is attached or after another state
     * removed it.
     */
    private View mLoadingView;

    /**
     * Factory for the loading overlay. It is called on each LOADING that has no current view, and
     * once in onCreateView as a probe; an override that returns null suppresses the overlay.
     */
    protected View getLoadingView() {
        View loadingView = View.inflate(getActivity(),R.layout.host_view_progress,null);
        return  loadingView;
    }

    /**
     * Error overlay currently tracked; replaced only when it is null or force is passed.
     */
    private View mNetworkErrorView;

    private View mNoContentView;

    /**
     * Inflates the network-error layout without attaching it. When setNetworkErrorButtonVisiblity
     * returns true (the default), its retry button is shown and runs the same
     * LOADING-then-loadData retry as the whole-view click.
     */
    protected View getNetworkErrorView() {
        boolean isButtonVisiablity = setNetworkErrorButtonVisiblity();
        View inflate = View.inflate(getActivity(),R.layout.host_no_net_layout,null);
        if (isButtonVisiablity) {
            TextView textView = (TextView) inflate.findViewById(R.id.btn_no_net);
            if(textView!=null){
                textView.setVisibility(View.VISIBLE);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPageLoadingCompleted(LoadCompleteType.LOADING);
                        loadData();
                    }
                });
                AutoTraceHelper.bindData(textView, "");
            }

        }
        return inflate;
    }

    /**
     * Decides whether the whole error view acts as a retry target; it is read each time
     * NETWOEKERROR is shown, not when the view is created.
     */
    private boolean isNetworkErrorViewClickable = true;
    /**
     * Hook read by getNetworkErrorView; returning false leaves the retry button with the
     * visibility its layout declares.
     */
    protected boolean setNetworkErrorButtonVisiblity(){
        return true;
    }
    /**
     * Hook read by getNoContentView; when it returns true the image is set to
     * defaultNoContentImage, otherwise the layout's own image stays.
     */
    protected boolean setNoContentImageViewVisibility(){
        return true;
    }

    /**
     * When onPrepareNoContentView returns true, the action button is shown with noContentBtnName
     * and the stroke background and takes the clicks; otherwise the image takes them. Both forward
     * to onNoContentButtonClick. With the defaults, the title shows its default text, the empty
     * subtitle is hidden and the image is clickable.
     */
    protected View getNoContentView() {
        boolean isButtonVisiablity = onPrepareNoContentView();
        View inflate = View.inflate(getActivity(),R.layout.host_no_content_layout,null);
        ImageView imageViewNoContent = (ImageView) inflate.findViewById(R.id.image_no_content);
        boolean isNoContentImageViewVisibility = setNoContentImageViewVisibility();
        if (isNoContentImageViewVisibility) {
            imageViewNoContent.setImageResource(defaultNoContentImage);
        }

        TextView tvTitle = (TextView) inflate.findViewById(R.id.tv_no_content_title);
        // setNoContentTitleLayout runs before the text is applied, so a subclass can restyle the
        // title view; the empty-text check below can still hide it.
        setNoContentTitleLayout(tvTitle);
        if(!TextUtils.isEmpty(mNoContentTitle)){
            tvTitle.setText(mNoContentTitle);
        }else{
            tvTitle.setVisibility(View.GONE);
        }

        TextView tvSubTitle = (TextView) inflate.findViewById(R.id.tv_no_content_subtitle);
        if(!TextUtils.isEmpty(mNoContentSubtitle)){
            tvSubTitle.setText(mNoContentSubtitle);
        }else{
            tvSubTitle.setVisibility(View.GONE);
        }
        if (isButtonVisiablity) {
            TextView textView = (TextView) inflate.findViewById(R.id.btn_no_content);
            textView.setVisibility(View.VISIBLE);
            textView.setText(noContentBtnName);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNoContentButtonClick(v);
                }
            });
            // The drawable is resolved through mActivity, which is set in onAttach, so this path
            // relies on the fragment being attached.
            Drawable drawable = ContextCompat.getDrawable(mActivity, mDefaultNocontentBg);
            LocalImageUtil.setBackgroundDrawable(textView,drawable);
            AutoTraceHelper.bindData(textView, "");
        } else {
            imageViewNoContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNoContentButtonClick(v);
                }
            });
            AutoTraceHelper.bindData(imageViewNoContent, "");
        }
        return inflate;
    }

    /**
     * 设置noContent中现实的标题，用户可以自行更改ui
     * @param view
     */
    protected void setNoContentTitleLayout(View view){

    }

    /**
     * Hook that decides whether the no-content button is shown; it is called before the layout is
     * inflated.
     */
    protected boolean onPrepareNoContentView(){
        return false;
    }


    /**
     * Background drawable applied to the no-content button when it is shown.
     */
    private int mDefaultNocontentBg = R.drawable.host_bg_rect_stroke_0d000000_radius_4;

    private int defaultNoContentImage = R.drawable.host_no_content;



    /**
     * Text defaults for the no-content overlay; an empty title or subtitle hides that TextView.
     */
    private String mNoContentTitle = "暂无内容";
    private String mNoContentSubtitle = "";
    private String noContentBtnName = "去看看";

    /**
     * Empty by default; it receives either the button or the image, depending on which one
     * getNoContentView wired.
     */
    protected void onNoContentButtonClick(View v){

    }

    /**
     * Takes effect at the next NETWOEKERROR call, which sets or clears the view's click listener.
     */
    public void setNetworkErrorViewClickable(
            final boolean isNetworkErrorViewClickable) {
        this.isNetworkErrorViewClickable = isNetworkErrorViewClickable;
    }
    /**
     * 页面加载完成的状态
     */
    public static enum LoadCompleteType {
        // 正常
        OK,
        // 网络故障
        NETWOEKERROR,
        // 无内容
        NOCONTENT,
        // 加载中
        LOADING
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the click listeners on any status views still tracked. The fields themselves are
        // reset by onActivityCreated when a new view is built.
        if(mNetworkErrorView!=null){
            mNetworkErrorView.setOnClickListener(null);
            AutoTraceHelper.bindData(mNetworkErrorView, "");
        }
        if(mNoContentView!=null){
            mNoContentView.setOnClickListener(null);
            AutoTraceHelper.bindData(mNoContentView, "");
        }
    }

    protected void showToast(String message) {
        // Null or empty messages are ignored; other messages are shown centered for the short
        // duration.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ToastCompat toast = ToastCompat.makeText(getContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // The slide-out handler leaves the decor view INVISIBLE, and setting it VISIBLE here lets
        // a reused dialog appear again. Right after super.show the dialog or its window may not
        // exist yet, hence the null checks.
        if(getDialog()!=null&&getDialog().getWindow()!=null) {
            getDialog().getWindow().getDecorView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Delegates unchanged, so this overload does not restore the decor view's visibility.
        return super.show(transaction, tag);
    }
}
