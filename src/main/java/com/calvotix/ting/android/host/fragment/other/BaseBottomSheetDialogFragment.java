/*
 * Base class for dialogs shown as Material bottom sheets. onCreate applies the subclass style and
 * arguments. onCreateView strips the title, mirrors the activity's fullscreen flag and inflates
 * the subclass layout. onStart applies dim, expansion, peek height and skip-collapsed settings
 * through overridable hooks. show and dismiss keep an isAdd flag alongside isAdded() so that
 * repeated show calls are ignored and both showing and dismissing tolerate state loss. The class
 * also owns a lazily created progress dialog and a Handler, and releases both when the view is
 * destroyed.
 */
package com.calvotix.ting.android.host.fragment.other;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.calvotix.ting.android.host.view.dialog.CommonProgressDialog;
import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import java.lang.reflect.Field;

public abstract class BaseBottomSheetDialogFragment extends AppCompatDialogFragment {

    private static final float DEFAULT_DIM = 0.5f;
    protected Context mContext;
    protected final Handler mHandler = new Handler();
    /**
     * Set before the add transaction commits, because isAdded() stays false until the commit
     * actually runs. isAddFix checks both, so a second show in that window is ignored.
     */
    private boolean isAdd = false;
    protected View mMainView;
    private CommonProgressDialog mCommonProgressDialog;
    private DialogInterface.OnDismissListener mOnDismissListener;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is created, since onCreateDialog builds the BottomSheetDialog
        // with getTheme(), which reflects this style.
        setStyle(STYLE_NORMAL,getStyle());

        if (getArguments() != null) {
            initFromArguments(getArguments());
        }
        if (ConstantsOpenSdk.isDebug)
            McLogger.debugLog("McBase=BaseDialogFragment==","当前页面="+this.getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Window window = getDialog().getWindow();
        // Feature requests must come before the dialog receives its content view, which the
        // DialogFragment sets after onCreateView returns.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            final int flags = activity.getWindow().getAttributes().flags;
            if ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        mMainView = inflater.inflate(getContentViewId(), container, false);
        return mMainView;
    }

    public abstract int getContentViewId();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext(), getTheme());
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.dimAmount = getDimAmount();//周围背景暗色的DIM程度。数值为0~1.
        window.setAttributes(attributes);

        // The Material sheet container may not exist yet. In that case the behavior settings are
        // skipped for this start.
        FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) getDialog()).getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            if (isExpandedOnStart()) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            // The default of -1 leaves the behavior's own peek height unchanged.
            if (getPeekHeight() > 0) {
                behavior.setPeekHeight(getPeekHeight());
            }
            behavior.setSkipCollapsed(skipCollapsed());
        }
    }

    protected float getDimAmount() {
        return DEFAULT_DIM;
    }

    public boolean isExpandedOnStart() {
        return false;
    }
    public boolean skipCollapsed(){return true;}

    public int getPeekHeight(){
        return -1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops all pending Handler work so posted runnables cannot touch the destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        if (mCommonProgressDialog!=null){
            mCommonProgressDialog.dismiss();
            mCommonProgressDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag so this instance can be shown again after destruction.
        setIsAdd(false);
    }

    protected void initFromArguments(Bundle bundle) {
    }

    protected void showProgressDialog() {
        // Created on first use with mContext. hideProgressDialog drops the instance, so the next
        // call builds a fresh one.
        if (mCommonProgressDialog==null){
            mCommonProgressDialog = new CommonProgressDialog(mContext);
        }
        mCommonProgressDialog.show();
    }

    protected void hideProgressDialog() {
        if (mCommonProgressDialog!=null){
            mCommonProgressDialog.dismiss();
            mCommonProgressDialog=null;
        }
    }

    public boolean canUpdateUi() {
        return isAdded() && !isRemoving() && !isDetached();
    }

    protected <T extends View> T findViewById(int resId){
        // Returns null before the view is created or after it is destroyed, so callers must check
        // the result.
        if (getView()!=null)
            return getView().findViewById(resId);
        return null;
    }

    protected int getStyle() {
        return com.ximalaya.ting.android.host.R.style.BottomSheetDialog;
    }

    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public boolean isAddFix() {
        return isAdd ||isAdded();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Ignores the call while a show is pending or the fragment is already added.
        if (isAddFix()) {
            return;
        }

        setIsAdd(true);
        // Sets the private DialogFragment fields that super.show would set, so that
        // commitAllowingStateLoss can be used and a show after state save does not throw. If this
        // fails, the exception is printed and isAdd is cleared.
        try {
            // 通过反射设置DialogFragment的显示状态，再以commitAllowingStateLoss方式添加
            Class<?> clazz = Class.forName("androidx.fragment.app.DialogFragment");
            Field mDismissed = clazz.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.setBoolean(this, false);
            Field mShownByMe = clazz.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.setBoolean(this, true);
            // Adds the fragment without a container, so only the dialog window shows its content.
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            setIsAdd(false);
        }

    }

    @Override
    public void dismiss() {
        // Every dismiss goes through the state-loss-tolerant path.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Does nothing unless a show is pending or the fragment is added. With no FragmentManager,
        // the super call is skipped but the flag is still cleared.
        if (!isAddFix()) {
            return;
        }
        if (getFragmentManager() != null) {
            super.dismissAllowingStateLoss();
        }
        setIsAdd(false);
    }

    public void startFragment(Fragment fragment) {
        FragmentStarter.startFragment(fragment);
    }

    /**
     * Same lookup as in onStart, but safe to call at any time. It is a no-op without a dialog or a
     * sheet container.
     */
    public void expandDialog() {
        if (getDialog() == null) {
            return;
        }
        FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) getDialog()).getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet == null) {
            return;
        }

        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * 判断当前的dialog是否为复用创建
     */
    protected boolean isCreatedByReshow() {
        // False when there are no arguments or the key is absent.
        return getArguments() != null && getArguments().getBoolean("dialog_created_by_reshow", false);
    }

}
