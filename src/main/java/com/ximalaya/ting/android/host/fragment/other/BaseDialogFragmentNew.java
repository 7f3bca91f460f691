/*
 * Base for fragments shown as fade-styled dialog windows: a subclass supplies the layout and can
 * override gravity, width, height, dim, cancel on outside touch and whether window parameters are
 * applied at all, which onStart reads each time the dialog starts. As in the bottom-sheet base,
 * addFlag, read through isAddFix, marks the dialog as shown from the start of show until dismissal
 * or onDestroy, so repeated show calls are ignored. onViewCreated calls onContentViewReady once
 * the inflated view exists. The startActivity overrides send intents through the host activity and
 * do nothing while detached.
 */
package com.ximalaya.ting.android.host.fragment.other;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.dialog.CommonProgressDialog;
import com.ximalaya.ting.android.host.R;

import java.lang.reflect.Field;

public abstract class BaseDialogFragmentNew extends AppCompatDialogFragment {
    private static final float DEFAULT_DIM_AMOUNT = 0.5f;
    public static final int DEFAULT_GRAVITY = Gravity.CENTER;
    private DialogInterface.OnDismissListener dismissListener;
    protected Context context;
    protected final Handler handler = new Handler();
    protected View rootView;
    private CommonProgressDialog progressDialog;
    private boolean addFlag = false;

    /**
     * Runs the action at once on the main thread; otherwise posts it to handler, which uses the
     * looper of the thread that constructed this fragment and is emptied in onDestroyView.
     */
    public void runOnUiThread(final Runnable action) {
        Looper looper = Looper.myLooper();
        if (looper == Looper.getMainLooper()) {
            action.run();
        } else {
            handler.post(action);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * False once detached or being removed, or before it is added; check it before touching views
     * from late callbacks.
     */
    public boolean canUpdateUi() {
        return isAdded() && !isRemoving() && !isDetached();
    }

    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Does nothing unless marked shown; the flag is cleared even without a fragment manager,
        // so the instance can be shown again.
        if (isAddFix()) {
            if (getFragmentManager() != null) {
                super.dismissAllowingStateLoss();
            }
            setIsAdd(false);
        }
    }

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
        // No-title style with the FadeDialog theme; unlike the bottom-sheet base, this style has
        // no override hook.
        setStyle(STYLE_NO_TITLE, R.style.FadeDialog);
        Bundle bundle = getArguments();
        if (bundle != null) {
            parseArguments(bundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the window gets content, so this precedes
        // inflation; the host's fullscreen flag is copied, and outside-touch cancel is set from
        // its hook each time the view is built.
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        Activity activity = getActivity();
        if (activity != null) {
            int flags = activity.getWindow().getAttributes().flags;
            if ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());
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
        // A null token drops every pending post, including runOnUiThread actions not yet run.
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
        // When this hook returns false, dim, size and gravity all keep the theme's values.
        if (shouldApplyWindowParams()) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = getDimAmount();
            // A width that is not positive falls back to MATCH_PARENT; the default height of -1
            // falls back to WRAP_CONTENT.
            if(getDialogWidth() > 0) {
                layoutParams.width = getDialogWidth();
            } else {
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            }
            if(getDialogHeight() > 0) {
                layoutParams.height = getDialogHeight();
            } else {
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            layoutParams.gravity = getGravity();
            window.setAttributes(layoutParams);
        }
    }

    public float getDimAmount() {
        return DEFAULT_DIM_AMOUNT;
    }

    protected boolean shouldApplyWindowParams() {
        return true;
    }

    protected void parseArguments(@NonNull Bundle arguments) {

    }

    public int getGravity() {
        return DEFAULT_GRAVITY;
    }

    public int getDialogWidth() {
        // Screen width less 80dp: on a 1080px screen where dp2px gives 240 for 80dp, the dialog is
        // 840px wide. It reads context, so it only works after onAttach.
        return BaseUtil.getScreenWidth(context) - BaseUtil.dp2px(context, 80f);
    }

    public int getDialogHeight() {
        return -1;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hook runs after super, once rootView is in place, so subclasses can look up their
        // views there.
        onContentViewReady();
    }

    protected void onContentViewReady() {}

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
        // One progress dialog is reused until hidden, built with the context stored in onAttach.
        if (progressDialog == null) {
            progressDialog = new CommonProgressDialog(context);
        }
        progressDialog.show();
    }

    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @LayoutRes
    public abstract int getLayoutResId();

    @Override
    public void startActivity(Intent intent) {
        // Launches through the host activity; while detached the call is dropped without error.
        if (getActivity() == null) return;
        getActivity().startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) throws IllegalStateException {
        if (getActivity() == null) return;
        getActivity().startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Started from the activity, so the result goes to the activity's onActivityResult, not to
        // this fragment's.
        if (getActivity() == null) return;
        getActivity().startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) throws IllegalStateException {
        if (getActivity() == null) return;
        getActivity().startActivityForResult(intent, requestCode, options);
    }

}
