package com.ximalaya.ting.android.host.view.tips;

import android.view.View;
import android.widget.PopupWindow;

import com.ximalaya.ting.android.xmutil.Logger;

/**
 * A PopupWindow whose show and dismiss calls never throw: showing over a window that is gone
 * (BadTokenException) or dismissing a window whose activity is already destroyed is logged and
 * ignored.
 */
public class SafePopupWindow extends PopupWindow {

    public SafePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        try {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        try {
            super.showAtLocation(parent, gravity, x, y);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger.e(e);
        }
    }
}
