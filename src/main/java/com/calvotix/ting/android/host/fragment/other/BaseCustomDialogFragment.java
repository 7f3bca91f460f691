/*
 * Builds dialog fragments whose window is a FragmentDialog sized and placed from a
 * FragmentDialogParams. onCreateDialog asks getCustomLayoutParams for the params, constructs the
 * dialog with them and registers the fragment as its show listener. By default the params give
 * bottom gravity, full width, 350dp height and slide animations. The params reach the window only
 * when one of the setContentView overloads runs, because initAttributes is called from there.
 * Listeners added through addDismissListener are kept in a lazily created list and called in
 * insertion order after the base fragment handles onDismiss.
 */
package com.calvotix.ting.android.host.fragment.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog;
import com.ximalaya.ting.android.host.R;

import java.util.ArrayList;

public abstract class BaseCustomDialogFragment extends BaseLoadDialogFragment
        implements DialogInterface.OnShowListener {
    /**
     * Null until the first addDismissListener call, which is why onDismiss checks for null before
     * looping.
     */
    private ArrayList<DialogInterface.OnDismissListener> mDismissListeners;
    protected int mStyle;
    protected Activity mActivity;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for subclasses; it holds the activity passed here rather than calling getActivity
        // later.
        this.mActivity = activity;
    }

    /** 添加一个dismissListener */
    public void addDismissListener(DialogInterface.OnDismissListener dismissListener) {
        if (mDismissListeners == null) {
            mDismissListeners = new ArrayList<>();
        }
        // Duplicates are ignored, so the same listener object is notified once per dismiss even if
        // added twice.
        if (!mDismissListeners.contains(dismissListener)) {
            mDismissListeners.add(dismissListener);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mDismissListeners != null && mDismissListeners.size() > 0) {
            for (DialogInterface.OnDismissListener listener : mDismissListeners) {
                listener.onDismiss(dialog);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getActivity() supplies the dialog's context, and the params come from
        // getCustomLayoutParams, so subclasses override that method to change size, gravity, style
        // or cancel behaviour.
        Dialog dialog = new FragmentDialog(getActivity(), getCustomLayoutParams());
        // Routes the dialog's show event to onShow, which is empty here and left for subclasses.
        dialog.setOnShowListener(this);
        return dialog;
    }

    /**
     * Returns a fresh buildDefaultParams result on each call, so changes a caller makes to it do
     * not carry over to later dialogs.
     */
    public FragmentDialogParams getCustomLayoutParams() {
        FragmentDialogParams fragmentDialogParams = buildDefaultParams();
        return fragmentDialogParams;
    }

    public static FragmentDialogParams buildDefaultParams() {
        FragmentDialogParams params = new FragmentDialogParams();
        // style becomes the dialog theme in the FragmentDialog constructor, while animationRes is
        // applied to the window in initAttributes.
        params.style = R.style.host_bottom_slide_and_fade_animation;
        params.animationRes = R.style.host_popup_window_from_bottom_animation;
        params.gravity = Gravity.BOTTOM;
        // 设置为屏幕宽度
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 高度默认为350dp
        params.height = BaseUtil.dp2px(BaseApplication.getTopActivity(), 350f);
        return params;
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    public static class FragmentDialog extends XmBaseDialog {
        private FragmentDialogParams mFragmentDialogParams;

        public FragmentDialog(Context context, FragmentDialogParams params) {
            // A null params or a non-positive style falls back to host_bottom_action_dialog;
            // buildDefaultParams sets a style resource, so that style is used by default.
            super(context, params == null || params.style <= 0 ? R.style.host_bottom_action_dialog : params.style);
            mFragmentDialogParams = params;
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
        }

        /**
         * Built this way, mFragmentDialogParams stays null, so initAttributes leaves the window
         * untouched.
         */
        public FragmentDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public void setContentView(int layoutResID) {
            super.setContentView(layoutResID);
            // Each setContentView overload applies the params right after the content is set.
            initAttributes();
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            initAttributes();
        }

        @Override
        public void setContentView(View view, ViewGroup.LayoutParams params) {
            super.setContentView(view, params);
            initAttributes();
        }

        protected void initAttributes() {
            if (mFragmentDialogParams != null) {
                Window window = getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                // Positive values are pixel sizes, and MATCH_PARENT (-1) and WRAP_CONTENT (-2)
                // pass through; any other value, such as the default 0, keeps the window's current
                // width.
                if (mFragmentDialogParams.width > 0) {
                    params.width = mFragmentDialogParams.width;
                } else if (mFragmentDialogParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else if (mFragmentDialogParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                if (mFragmentDialogParams.height > 0) {
                    params.height = mFragmentDialogParams.height;
                } else if (mFragmentDialogParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else if (mFragmentDialogParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                // Only a positive gravity is copied, so the default 0 keeps the window's own
                // gravity; Gravity.BOTTOM is positive and is applied.
                if (mFragmentDialogParams.gravity > 0) {
                    params.gravity = mFragmentDialogParams.gravity;
                }
                if (mFragmentDialogParams.animationRes > 0) {
                    window.setWindowAnimations(mFragmentDialogParams.animationRes);
                }
                // Both flags default to true in FragmentDialogParams, so a dialog closes on
                // outside touch and back press unless a subclass clears them.
                setCanceledOnTouchOutside(mFragmentDialogParams.canceledOnTouchOutside);
                setCancelable(mFragmentDialogParams.cancelable);
                // Writing the attributes back is what makes the width, height and gravity changes
                // take effect.
                window.setAttributes(params);
            }
        }
    }

    public static class FragmentDialogParams {

        /**
         * 0 for width or height means "leave as is" in initAttributes, as does any negative value
         * other than MATCH_PARENT or WRAP_CONTENT.
         */
        public int width = 0;
        public int height = 0;
        public int gravity;
        public int animationRes = 0;
        public boolean canceledOnTouchOutside = true;
        public boolean cancelable = true;
        public int style;

        @Override
        public String toString() {
            // Omits animationRes and both cancel flags.
            return "LiveFragmentDialogParams{" +
                    "width=" + width +
                    ", height=" + height +
                    ", gravity=" + gravity +
                    ", style=" + style +
                    '}';
        }
    }
}
