package com.ximalaya.ting.android.xmtrace;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** Records the exposure traces of views that came on screen by scrolling. */
public class ManualExposureHelper {

    /** Records the waiting exposure traces (see Trace.bindTrace) of the views under root now on screen. */
    public static void exposureViewsByScroll(Fragment fragment, View root) {
        if (root == null || (fragment != null && !fragment.isResumed())) {
            return;
        }
        visit(root);
    }

    private static void visit(View view) {
        XMTraceApi.Trace pending = null;
        if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            synchronized (XMTraceApi.PENDING_EXPOSURES) {
                pending = XMTraceApi.PENDING_EXPOSURES.remove(view);
            }
        }
        if (pending != null) {
            pending.createTrace();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visit(group.getChildAt(i));
            }
        }
    }
}
