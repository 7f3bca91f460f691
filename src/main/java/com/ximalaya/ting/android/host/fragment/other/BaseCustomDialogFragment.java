/*
 * Builds a fragment-hosted dialog whose theme, window size, gravity, window animation,
 * outside-touch cancelling and back-key handling come from a FragmentDialogParams object.
 * onCreateDialog fetches the params from getCustomLayoutParams and hands them to FragmentDialog.
 * FragmentDialog pushes them into its window each time a content view is set, so they take effect
 * only after setContentView runs. The fragment registers itself as the dialog's show listener, and
 * onShow is empty here for subclasses to fill.
 */
package com.ximalaya.ting.android.host.fragment.other;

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
import com.ximalaya.ting.android.host.fragment.other.inter.IDialogBackListener;

/**
 * 可以自定义style、大小、位置、动画的弹框
 */
public abstract class BaseCustomDialogFragment extends BaseLoadDialogFragment implements DialogInterface.OnShowListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Params are fetched once per dialog creation, so a subclass override of
        // getCustomLayoutParams decides the whole window setup.
        FragmentDialog dialog = new FragmentDialog(getActivity(), getCustomLayoutParams());
        dialog.setOnShowListener(this);
        return dialog;
    }

    public static class FragmentDialog extends XmBaseDialog {

        private FragmentDialogParams mFragmentDialogParams;

        public FragmentDialog(Context context, FragmentDialogParams params) {
            // A null params object, or a style of zero or below, falls back to the
            // host_bottom_action_dialog theme. buildDefaultParams always sets a style, so that
            // default never uses the fallback.
            super(context,
                    (params == null || params.style <= 0 ) ?
                    R.style.host_bottom_action_dialog : params.style);
            mFragmentDialogParams = params;
        }

        /**
         * This constructor leaves mFragmentDialogParams null, so initAttributes changes nothing
         * and back presses are never intercepted.
         */
        public FragmentDialog(Context context, int themeId) {
            super(context, themeId);
        }

        @Override
        public void onBackPressed() {
            // A true result from interceptBackEvent swallows the back press and the dialog stays
            // open. A null listener or a false result falls through to normal back handling.
            if(mFragmentDialogParams != null && mFragmentDialogParams.dialogBackListener != null){
                if (mFragmentDialogParams.dialogBackListener.interceptBackEvent()) {
                    return;
                }
            }
            super.onBackPressed();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public void setContentView(int layoutResID) {
            super.setContentView(layoutResID);
            // Window attributes are applied only after content exists, so every setContentView
            // overload re-runs initAttributes.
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
                Window w = getWindow();
                WindowManager.LayoutParams lp = w.getAttributes();
                // Positive values are pixel sizes. MATCH_PARENT (-1) and WRAP_CONTENT (-2) pass
                // through. Any other value, including the default 0, keeps the window's current
                // width; height follows the same rule.
                if (mFragmentDialogParams.width > 0) {
                    lp.width = mFragmentDialogParams.width;
                } else if(mFragmentDialogParams.width == WindowManager.LayoutParams.MATCH_PARENT){
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else if(mFragmentDialogParams.width == WindowManager.LayoutParams.WRAP_CONTENT){
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                if (mFragmentDialogParams.height > 0) {
                    lp.height = mFragmentDialogParams.height;
                } else if(mFragmentDialogParams.height == WindowManager.LayoutParams.MATCH_PARENT){
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else if(mFragmentDialogParams.height == WindowManager.LayoutParams.WRAP_CONTENT){
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                // A gravity of 0 leaves the window's gravity unchanged, and so does an
                // animationRes of 0.
                if(mFragmentDialogParams.gravity > 0){
                    lp.gravity = mFragmentDialogParams.gravity;
                }
                if(mFragmentDialogParams.animationRes > 0){
                    w.setWindowAnimations(mFragmentDialogParams.animationRes);
                }
                // Always applied. The default of true lets a touch outside the window cancel the
                // dialog.
                setCanceledOnTouchOutside(mFragmentDialogParams.canceledOnTouchOutside);
                // Hands the edited attributes back to the window so the new size and gravity take
                // effect.
                w.setAttributes(lp);
            }
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    /**
     * Override point for subclasses. By default it returns a bottom-anchored, full-width sheet.
     */
    public FragmentDialogParams getCustomLayoutParams() {
        return buildDefaultParams();
    }

    public static FragmentDialogParams buildDefaultParams() {
        FragmentDialogParams params = new FragmentDialogParams();
        params.style = R.style.host_bottom_slide_and_fade_animation;
        params.animationRes = R.style.host_popup_window_from_bottom_animation;
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is 350 dp converted to pixels using the current top activity.
        params.height = BaseUtil.dp2px(BaseApplication.getTopActivity(), 350);
        return params;
    }

    /**
     * Mutable holder read by FragmentDialog. Zero for width, height, gravity or animationRes means
     * "keep the window default", and a style of zero or below selects the fallback theme. toString
     * reports only the size, gravity and style fields.
     */
    public static class FragmentDialogParams{
        public int width = 0;
        public int height = 0;
        public int gravity;
        public int style;
        public int animationRes = 0;
        public boolean canceledOnTouchOutside = true;
        public IDialogBackListener dialogBackListener;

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
}
