/*
 * Base for bottom-sheet style live dialogs: a subclass supplies a layout, init and load, and this
 * class builds a FragmentDialog sized from LiveFragmentDialogParams, inflates the layout, and
 * calls init then load once the activity exists. It fans show and dismiss events out to registered
 * listeners and routes the back key to onBackPressed. onLoadCompleted overlays loading, error or
 * empty views on the content. Result data goes to an IDialogFragmentCallBack either at once or
 * when the view is destroyed. FragmentImpl covers the case where the caller passes in the layout
 * and window parameters.
 */
package com.ximalaya.ting.android.live.common.dialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.live.common.R;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;

/**
 * 对话框样式基类
 *
 */
public abstract class LiveBaseDialogFragment extends BaseDialogFragment implements DialogInterface.OnShowListener {

    public static final String TAG = LiveBaseDialogFragment.class.getCanonicalName();
    /**
     * Load states read by onLoadCompleted; any other value passed there does nothing.
     */
    public static final int STATE_NO_CONTENT = 3;
    public static final int STATE_NETWORK_ERROR = 2;
    public static final int STATE_OK = 1;
    protected Activity mActivity;
    public static final int STATE_LOADING = 0;
    private DialogLifeCallBack mLifeCallBack;
    protected int mStyle;
    private ArrayList<DialogInterface.OnDismissListener> mDismissListeners;
    /**
     * Result data held back by setCallbackData(false, ...) until onDestroyView delivers it.
     */
    private Object[] mParams;
    private ArrayList<DialogInterface.OnShowListener> mShowListeners;
    /**
     * True once results were sent immediately, which stops onDestroyView from also sending the
     * deferred mParams.
     */
    private boolean mBackHanded = false;

    protected IDialogFragmentCallBack mFragmentCallBack;
    private RelativeLayout mStateViewContainer;

    public LiveBaseDialogFragment() {
    }

    public LiveBaseDialogFragment(IDialogFragmentCallBack back) {
        mFragmentCallBack = back;
    }

    /**
     * Duplicates by equals are skipped, so a listener fires once per dismiss however often it is
     * added.
     */
    public void addDismissListener(DialogInterface.OnDismissListener onDismissLis) {
        if (mDismissListeners == null) {
            mDismissListeners = new ArrayList<>();
        }
        if (!mDismissListeners.contains(onDismissLis)) {
            mDismissListeners.add(onDismissLis);
        }
    }


    public void addShowListener(DialogInterface.OnShowListener listener) {
        // Null listeners are dropped here, unlike in addDismissListener.
        if (listener == null) {
            return;
        }
        if (mShowListeners == null) {
            mShowListeners = new ArrayList<>();
        }
        if (!mShowListeners.contains(listener)) {
            mShowListeners.add(listener);
        }
    }

    public void setFragmentCallBack(IDialogFragmentCallBack back) {
        mFragmentCallBack = back;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(TAG, "LiveBaseDialog onResume");
        if (mLifeCallBack != null) {
            mLifeCallBack.onResume();
        }
        if(getDialog() != null){
            // Installed on every resume, replacing the dialog's previous key listener.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    // Only the key-up half of a back press is routed. If onBackPressed returns
                    // true the event is consumed; if it returns false the dialog does its default
                    // back handling.
                    if(keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP){
                        return onBackPressed();
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onPause() {
        Logger.i(TAG, "LiveBaseDialog onPause");
        // The callback is told before the superclass pauses, mirroring onResume, where it runs
        // after.
        if (mLifeCallBack != null) {
            mLifeCallBack.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Dropped so that the callback is not held after destruction.
        mLifeCallBack = null;
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "LiveBaseDialog onCreate");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window style, size and gravity come from getCustomLayoutParams, which subclasses may
        // override.
        FragmentDialog dialog = new FragmentDialog(getActivity(), getCustomLayoutParams());
        // Registering the fragment itself sends show events to onShow and dismiss events to
        // onDismiss, which then fan out to the listener lists.
        dialog.setOnShowListener(this);
        dialog.setOnDismissListener(this);
        dialog.setOnShowListener(this);
        return dialog;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The superclass handles the dismissal first; the listeners then run in the order they
        // were added.
        if (mDismissListeners != null) {
            for (DialogInterface.OnDismissListener dismissListener : mDismissListeners) {
                dismissListener.onDismiss(dialog);
            }
        }
    }

    public LiveFragmentDialogParams getCustomLayoutParams() {
        return buildDefaultParams();
    }

    /**
     * Defaults are a transparent style, a slide-from-bottom animation, bottom gravity, full width,
     * and a height of 350 dp converted to pixels using the top activity's density.
     */
    public static LiveFragmentDialogParams buildDefaultParams() {
        LiveFragmentDialogParams params = new LiveFragmentDialogParams();
        params.style = R.style.LiveCommonTransparentDialog;
        params.animationRes = R.style.host_popup_window_from_bottom_animation;
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = BaseUtil.dp2px(BaseApplication.getTopActivity(), 350);
        return params;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Window features must be requested before content is added, so this runs before the
            // layout is inflated and returned.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View contentView = inflater.inflate(getLayoutId(), container, false);
        return contentView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.i(TAG, "onActivityCreated");
        // init runs before the lifecycle callback and load runs after it, so load may rely on
        // anything init or the callback set up.
        init();
        if (mLifeCallBack != null) {
            mLifeCallBack.onActivityCreated();
        }
        load();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mLifeCallBack != null) {
            mLifeCallBack.onViewCreated(view);
        }
    }

    protected abstract int getLayoutId();

    public abstract void load();

    public abstract void init();

    protected boolean onBackPressed() {
        return false;
    }

    protected View getLoadingView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.host_view_progress, null);
        return view;
    }

    protected View getNetworkErrorView() {
        TextView errorTxt = new TextView(mActivity);
        errorTxt.setTextColor(0xff111111);
        errorTxt.setText(" 网络错误 ");
        return errorTxt;
    }

    protected View getNoContentView() {
        TextView emptyTxt = new TextView(mActivity);
        emptyTxt.setTextColor(0xff111111);
        emptyTxt.setText(" 暂无内容 ");
        return emptyTxt;
    }

    /**
     * Shows the overlay for a state, and is ignored once the fragment can no longer update UI.
     * Example: STATE_LOADING followed by STATE_OK first adds a progress view over the content,
     * then removes the whole overlay.
     */
    protected void onLoadCompleted(int loadState) {
        if (!canUpdateUi()) {
            return;
        }
        switch (loadState) {
            case STATE_LOADING:
                View loadingView = getLoadingView();
                // Forced to VISIBLE whatever visibility the inflated layout set.
                loadingView.setVisibility(View.VISIBLE);
                addChildView(loadingView);
                break;
            case STATE_NETWORK_ERROR:
                addChildView(getNetworkErrorView());
                break;
            case STATE_NO_CONTENT:
                addChildView(getNoContentView());
                break;
            case STATE_OK:
                // The container is detached and set to null, so the next non-OK state builds a
                // fresh one.
                if (mStateViewContainer != null && mStateViewContainer.getParent() != null) {
                    mStateViewContainer.removeAllViews();
                    ((ViewGroup) mStateViewContainer.getParent()).removeView(mStateViewContainer);
                    mStateViewContainer = null;
                }
                break;
        }


    }

    /**
     * Puts one view, centered, inside a full-size RelativeLayout overlay appended to the
     * fragment's root view; the root must be a ViewGroup for the casts to hold.
     */
    private void addChildView(View loadingView) {
        if (!canUpdateUi() || loadingView == null || getView() == null) {
            return;
        }
        // The overlay is created lazily and reused across states until STATE_OK discards it.
        if (mStateViewContainer == null) {
            mStateViewContainer = new RelativeLayout(mActivity);

        }

        // If the overlay is already attached to the root, nothing needs to happen; if it is
        // attached elsewhere, it is moved to the root.
        if (mStateViewContainer.getParent() != null) {
            if (mStateViewContainer.getParent() != getView()) {
                ((ViewGroup) mStateViewContainer.getParent()).removeView(mStateViewContainer);
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ((ViewGroup) getView()).addView(mStateViewContainer, params);
            }
        } else {
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) getView()).addView(mStateViewContainer, params);
        }

        if (loadingView.getParent() != null) {
            // A view already inside the overlay is just made visible, and the rest of the
            // overlay's content is left as it is.
            if (loadingView.getParent() == mStateViewContainer) {
                loadingView.setVisibility(View.VISIBLE);
                return;
            } else {
                ((ViewGroup) (loadingView.getParent())).removeView(loadingView);

            }
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Clearing first keeps at most one state view in the overlay at a time.
        mStateViewContainer.removeAllViews();
        mStateViewContainer.addView(loadingView, lp);

    }

    public boolean isShowing() {
        // Reports false once the fragment cannot update UI, even if a dialog object still exists.
        if (!canUpdateUi()) {
            return false;
        }
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        Logger.i(TAG, "onShow");
        if (mShowListeners != null) {
            for (DialogInterface.OnShowListener listener : mShowListeners) {
                listener.onShow(dialog);
            }
        }
    }

    /**
     * Window settings for FragmentDialog. A zero or unset field keeps the window's own value,
     * because initAttributes applies only positive sizes, MATCH_PARENT, WRAP_CONTENT, a positive
     * gravity and animation, and nonzero margins and offsets.
     */
    public static class LiveFragmentDialogParams {
        public int width = 0;
        public int height = 0;
        public int gravity;
        public int style;
        public int animationRes = 0;
        public boolean canceledOnTouchOutside = true;
        public float horizontalMargin = 0;
        public float verticalMargin = 0;
        public int x = 0;
        public int y = 0;

        /**
         * Leaves out the animation, margins, offsets and the outside-touch flag.
         */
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

    public void finish() {
        dismiss();
    }

    /**
     * 取dialog的view树结构中的view
     * 如果该dialog窗体没创建，返回null
     *
     * @param view view的id
     * @return 找到的view
     */
    public View findViewById(int view) {
        // Null until the fragment's view exists, and again after it is destroyed.
        View result = null;
        if (getView() != null) {
            result = getView().findViewById(view);
        }
        return result;
    }

    public static <T> T findViewById(View view, int id) {
        // Unchecked cast: a wrong target type fails only where the result is used.
        return view != null ? (T) view.findViewById(id) : null;
    }

    /**
     * Called from this fragment's onResume, onPause, onViewCreated, and onActivityCreated between
     * init and load.
     */
    public interface DialogLifeCallBack {
        public void onResume();

        public void onPause();

        public void onActivityCreated();

        public void onViewCreated(View view);
    }

    @Override
    public void onDestroyView() {
        // Deferred results go out only if nothing was sent immediately since the last
        // setCallbackData call. mParams is then cleared so a later teardown cannot send it again.
        if (mParams != null && mFragmentCallBack != null && !mBackHanded) {
            mFragmentCallBack.callBack(this.getClass(), mParams);
        }
        mParams = null;
        super.onDestroyView();
        mFragmentCallBack = null;
        // The listener lists are cleared only after the superclass teardown has run, so they stay
        // registered throughout it.
        if (mDismissListeners != null) {
            mDismissListeners.clear();
        }
        if (mShowListeners != null) {
            mShowListeners.clear();
        }
    }

    /**
     * Example: setCallbackData(true, a) sends a at once and sets mBackHanded; a later
     * setCallbackData(false, b) resets the flag and stores b, which onDestroyView then sends. In
     * the reverse order, b is stored, but the later immediate call sets the flag, so b is never
     * sent.
     */
    protected void setCallbackData(boolean isNow, Object... params) {
        mBackHanded = false;
        if (isNow) {
            if (mFragmentCallBack != null) {
                mFragmentCallBack.callBack(this.getClass(), params);
            }
            mBackHanded = true;
        } else {
            mParams = params;
        }
    }

    public Window getWindow() {
        // Returns the host activity's window, not the dialog's. Before onAttach it falls back to
        // getActivity, which can also be null.
        if (mActivity == null) {
            return getActivity() == null ? null : getActivity().getWindow();
        }
        return mActivity.getWindow();
    }

    public void setLifeCallBack(DialogLifeCallBack callBack) {
        mLifeCallBack = callBack;
    }


    /**
     * Receives the concrete class of the dialog that produced the results, so one callback can
     * serve several dialogs.
     */
    public interface IDialogFragmentCallBack {
        public void callBack(Class callThisClass, Object... params);
    }

    protected static class FragmentDialog extends XmBaseDialog {
        private LiveFragmentDialogParams mLiveLayoutParams;


        public FragmentDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        public FragmentDialog(Context context, LiveFragmentDialogParams params) {
            // Null params, or a style that is not positive, fall back to the transparent dialog
            // theme.
            super(context, params != null && params.style > 0 ? params.style : R.style.LiveCommonTransparentDialog);
            mLiveLayoutParams = params;
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            Logger.i(LiveBaseDialogFragment.TAG, "FragmentDialog onBackPressed");
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Logger.i(TAG, " onCreate ");
        }

        @Override
        public void setContentView(int layoutResID) {
            // Each setContentView variant applies the window attributes only after the content has
            // been set.
            super.setContentView(layoutResID);
            initAttributes();
        }

        @Override
        public void setContentView(View view) {
            try {
                super.setContentView(view);
            } catch (Throwable e) {
                CrashReport.postCatchedException(e);
                return;
            }
            initAttributes();


        }

        @Override
        public void setContentView(View view, ViewGroup.LayoutParams params) {
            super.setContentView(view, params);
            initAttributes();
        }

        protected void initAttributes() {
            Logger.i(TAG, "initAttributes ");

            // Without params, the window keeps its theme defaults.
            if (mLiveLayoutParams != null) {
                Window window = getWindow();
                WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
                // Example with the defaults: width -1 (MATCH_PARENT) is copied, the 350 dp height
                // is positive and copied, and Gravity.BOTTOM is positive and copied. A width of 0
                // would leave the window's width untouched.
                if (mLiveLayoutParams.width > 0) {
                    windowLayoutParams.width = mLiveLayoutParams.width;
                } else if (mLiveLayoutParams.width == WindowManager.LayoutParams.MATCH_PARENT) {
                    windowLayoutParams.width = mLiveLayoutParams.width;
                } else if (mLiveLayoutParams.width == WindowManager.LayoutParams.WRAP_CONTENT) {
                    windowLayoutParams.width = mLiveLayoutParams.width;
                }

                if (mLiveLayoutParams.height > 0) {
                    windowLayoutParams.height = mLiveLayoutParams.height;
                } else if (mLiveLayoutParams.height == WindowManager.LayoutParams.MATCH_PARENT) {
                    windowLayoutParams.height = mLiveLayoutParams.height;
                } else if (mLiveLayoutParams.height == WindowManager.LayoutParams.WRAP_CONTENT) {
                    windowLayoutParams.height = mLiveLayoutParams.height;
                }
                if (mLiveLayoutParams.gravity > 0) {
                    windowLayoutParams.gravity = mLiveLayoutParams.gravity;
                }
                if (mLiveLayoutParams.animationRes > 0) {
                    window.setWindowAnimations(mLiveLayoutParams.animationRes);
                }
                if (mLiveLayoutParams.horizontalMargin != 0) {
                    windowLayoutParams.horizontalMargin = mLiveLayoutParams.horizontalMargin;
                }
                if (mLiveLayoutParams.verticalMargin != 0) {
                    windowLayoutParams.verticalMargin = mLiveLayoutParams.verticalMargin;
                }
                if (mLiveLayoutParams.x != 0) {
                    windowLayoutParams.x = mLiveLayoutParams.x;
                }
                if (mLiveLayoutParams.y != 0) {
                    windowLayoutParams.y = mLiveLayoutParams.y;
                }

                // Always applied when params exist, so the default of true makes a touch outside
                // the dialog cancel it.
                setCanceledOnTouchOutside(mLiveLayoutParams.canceledOnTouchOutside);
                // Changes to the attributes object take effect only once they are written back
                // here.
                window.setAttributes(windowLayoutParams);
            }
        }
    }

    /**
     * 简单实现，布局和窗口参数由外部传入。
     */
    public static class FragmentImpl extends LiveBaseDialogFragment {

        /**
         * Only the layout id goes into the arguments; the params and the lifecycle callback live
         * in fields alone.
         */
        private static final String ARG_LAYOUT_ID = "live_dialog_layout_id";
        protected int mLayoutId;
        protected LiveFragmentDialogParams mDialogParams;

        /**
         * Builds a dialog whose layout and window settings come from the caller, with no-op init
         * and load.
         */
        public static FragmentImpl newInstance(int layout, LiveFragmentDialogParams params, DialogLifeCallBack LifeCallBack) {
            FragmentImpl fragment = new FragmentImpl();
            fragment.mLayoutId = layout;
            Bundle args = new Bundle();
            args.putInt(ARG_LAYOUT_ID, layout);
            fragment.setArguments(args);
            fragment.setLifeCallBack(LifeCallBack);
            fragment.mDialogParams = params;
            return fragment;
        }

        @Override
        public void init() {

        }

        @Override
        public void load() {

        }

        @Override
        protected int getLayoutId() {
            // When the field is still 0, as after the fragment is re-created, the id is read back
            // from the arguments.
            if (mLayoutId == 0 && getArguments() != null) {
                mLayoutId = getArguments().getInt(ARG_LAYOUT_ID);
            }
            return mLayoutId;
        }

        @Override
        public LiveFragmentDialogParams getCustomLayoutParams() {
            // Null params fall back to the bottom-sheet defaults.
            return mDialogParams == null ? super.getCustomLayoutParams() : mDialogParams;
        }
    }

    /**
     * No-op implementation, so callers override only the callbacks they need.
     */
    public static class DialogLifeCallBackAdapter implements DialogLifeCallBack {

        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onActivityCreated() {

        }

        @Override
        public void onViewCreated(View view) {

        }
    }
}
