/*
 * Base for fragments shown as Material bottom-sheet dialogs: a subclass supplies the layout
 * through getLayoutResId and may override the style, dim, peek height, start expansion and
 * skip-collapsed hooks that onCreate, onCreateDialog and onStart apply. The addFlag field, read
 * through isAddFix, marks the fragment as shown from the moment show is called until dismissal or
 * onDestroy, so repeated show calls before the add has run are ignored and dismiss does nothing
 * when not shown. Dismissal always goes through the state-loss variant, and a listener set with
 * setOnDismissListener hears each onDismiss. Pending handler posts and an open progress dialog are
 * cleared when the view is destroyed.
 */
package com.ximalaya.ting.android.host.fragment.other;

import android.app.Activity;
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

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ximalaya.ting.android.framework.view.dialog.CommonProgressDialog;
import com.ximalaya.ting.android.host.manager.launcher.FragmentLauncher;

import java.lang.reflect.Field;

public abstract class BaseBottomSheetDialogFragment extends AppCompatDialogFragment {
    private static final float DEFAULT_DIM_AMOUNT = 0.5f;
    protected Context context;
    protected final Handler handler = new Handler();
    protected View rootView;
    private CommonProgressDialog progressDialog;
    /**
     * True from the start of show until dismissal or onDestroy clears it; it covers the gap before
     * the transaction runs, while isAdded is still false.
     */
    private boolean addFlag = false;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * 设置取消回调
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * False once the fragment is detached or being removed, or before it is added, so late async
     * results can check it before touching views.
     */
    public boolean canUpdateUi() {
        return isAdded() && !isRemoving() && !isDetached();
    }

    @Override
    public void dismiss() {
        // Plain dismiss is routed to the state-loss variant, so a dismissal after the host has
        // saved its state also goes through the state-loss commit.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Does nothing unless marked shown; the flag is cleared even when there is no fragment
        // manager, so a later show can run again.
        if (isAddFix()) {
            if (getFragmentManager() != null) {
                super.dismissAllowingStateLoss();
            }
            setIsAdd(false);
        }
    }

    /**
     * Returns null before onCreateView has produced a view and after it is gone.
     */
    protected <T extends View> T findViewById(int viewId) {
        if (getView() != null) {
            return getView().findViewById(viewId);
        }
        return null;
    }

    protected void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public boolean isAddFix() {
        if (addFlag) {
            return true;
        } else {
            return isAdded();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style id from getDialogStyle becomes getTheme, which onCreateDialog passes to the
        // BottomSheetDialog.
        setStyle(STYLE_NORMAL, getDialogStyle());
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Subclasses read their arguments here, in onCreate, before any view is built; nothing
            // is called when there are none.
            parseArguments(bundle);
        }
    }

    protected int getDialogStyle() {
        return com.ximalaya.ting.android.host.R.style.BottomSheetDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext(), getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the window gets content, so this runs before
        // inflation. The host activity's fullscreen flag is copied so the dialog window matches
        // it.
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        Activity activity = getActivity();
        if (activity != null) {
            int flags = activity.getWindow().getAttributes().flags;
            if ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        rootView = inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets this same instance be shown again.
        setIsAdd(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending callback and message, so nothing posted through
        // handler runs against a destroyed view.
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = getDimAmount();
        window.setAttributes(layoutParams);
        // design_bottom_sheet comes from the Material library's resources; if that container is
        // absent, only the dim amount is applied.
        FrameLayout bottomSheet = ((BottomSheetDialog) getDialog()).getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            if(isExpandedOnStart()){
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            // The default peek height of -1 leaves the library's peek height unchanged; only
            // positive values are set.
            if(getPeekHeight() > 0) {
                behavior.setPeekHeight(getPeekHeight());
            }
            behavior.setSkipCollapsed(shouldSkipCollapsed());
        }
    }

    protected float getDimAmount() {
        return DEFAULT_DIM_AMOUNT;
    }

    public int getPeekHeight(){
        return -1;
    }

    public boolean isExpandedOnStart(){
        return false;
    }

    /**
     * Returns quietly before the dialog exists or when the sheet container is not found.
     */
    public void expandSheet(){
        if(getDialog() == null){
            return;
        }
        FrameLayout bottomSheet = ((BottomSheetDialog) getDialog()).getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet == null) {
            return;
        }
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Defaults to true, so dragging down from expanded hides the sheet instead of stopping at the
     * peek height.
     */
    public boolean shouldSkipCollapsed() {
        return true;
    }

    protected void parseArguments(@NonNull Bundle arguments) {

    }

    public void setIsAdd(boolean isAdd) {
        addFlag = isAdd;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Returns early if already flagged or added; the flag is set before the transaction so a
        // second call before it runs is ignored.
        if (isAddFix()) {
            return;
        }
        setIsAdd(true);
        try {
            // Sets the same DialogFragment fields that its own show() sets, then adds the fragment
            // directly. Any exception is printed and the added flag is cleared.
            Class mclContentDlgFragment = Class.forName("androidx.fragment.app.DialogFragment");
            Field mDismissed = mclContentDlgFragment.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.setBoolean(this, false);
            Field mShownByMe = mclContentDlgFragment.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.setBoolean(this, true);
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            // Committing with state loss allowed lets show run even after the host has saved its
            // state.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            setIsAdd(false);
        }
    }

    protected void showProgressDialog() {
        // One progress dialog is reused until hidden; it is built with the context stored in
        // onAttach, so this must be called after attach.
        if (progressDialog == null) {
            progressDialog = new CommonProgressDialog(context);
        }
        progressDialog.show();
    }

    @LayoutRes
    public abstract int getLayoutResId();

    protected boolean isReshowCreated() {
        // True only when the arguments hold the boolean "dialog_created_by_reshow" set to true;
        // missing arguments or key give false.
        if (getArguments() != null && getArguments().getBoolean("dialog_created_by_reshow", false)) {
            return true;
        }
        return false;
    }

    public void startFragment(Fragment fragment) {
        FragmentLauncher.startFragment(fragment);
    }

}
