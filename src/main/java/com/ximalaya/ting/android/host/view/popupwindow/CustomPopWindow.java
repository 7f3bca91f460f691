/*
 * Wraps a platform PopupWindow that is configured once from a builder's fields. The builder
 * collects the view, size and touch flags, and create() hands the builder itself to the private
 * constructor, which turns those fields into window settings. After that, only showing and
 * dismissing are exposed. Showing is skipped while the parent has no window token, and dismissing
 * runs only while the window is showing.
 */
package com.ximalaya.ting.android.host.view.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow around a given view, built with PopupWindowBuilder:
 * new PopupWindowBuilder(ctx).setView(v).size(w, h).enableOutsideTouchableDissmiss(true).create().
 * Without a size the window wraps its view.
 */
public class CustomPopWindow {
    private final PopupWindow mPopupWindow;

    private CustomPopWindow(PopupWindowBuilder builder) {
        // A zero becomes WRAP_CONTENT, and zero is the builder's value when size() is never
        // called; any other value, including MATCH_PARENT's -1, is passed on as given.
        int width = builder.width != 0 ? builder.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = builder.height != 0 ? builder.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        mPopupWindow = new PopupWindow(builder.contentView, width, height);
        mPopupWindow.setClippingEnabled(builder.clippingEnable);
        // One flag drives both focus and outside touch, so a window that closes on outside touches
        // also takes focus, while with false it does neither.
        mPopupWindow.setFocusable(builder.outsideTouchDismiss);
        mPopupWindow.setOutsideTouchable(builder.outsideTouchDismiss);
        // A background is needed for outside touches to reach the window.
        mPopupWindow.setBackgroundDrawable(builder.outsideTouchDismiss ? new ColorDrawable(Color.TRANSPARENT) : null);
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        // A parent not yet attached to a window has no token, so the call is skipped and the
        // window simply stays hidden.
        if (parent != null && parent.getWindowToken() != null) {
            mPopupWindow.showAtLocation(parent, gravity, x, y);
        }
        // Returns itself whether or not the window was shown, so calls can be chained without
        // checking.
        return this;
    }

    public void dismiss() {
        if (mPopupWindow.isShowing()) {
            try {
                mPopupWindow.dismiss();
            } catch (IllegalArgumentException e) {
                // The window's activity is already gone.
                e.printStackTrace();
            }
        }
    }

    public static class PopupWindowBuilder {
        private final Context context;
        private View contentView;
        private int width;
        private int height;
        /**
         * Both flags start true, so a window built without setting them closes on outside touches
         * and is clipped to the screen.
         */
        private boolean outsideTouchDismiss = true;
        private boolean clippingEnable = true;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        public PopupWindowBuilder setView(View view) {
            this.contentView = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** Whether a touch outside the window closes it. */
        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean dismiss) {
            this.outsideTouchDismiss = dismiss;
            return this;
        }

        /** False lets the window reach past the screen edges. */
        public PopupWindowBuilder setClippingEnable(boolean enable) {
            this.clippingEnable = enable;
            return this;
        }

        public CustomPopWindow create() {
            if (contentView == null) {
                // An empty view is supplied when none was set, so the private constructor, reached
                // only from here, never gets a null content view.
                contentView = new View(context);
            }
            return new CustomPopWindow(this);
        }
    }
}
