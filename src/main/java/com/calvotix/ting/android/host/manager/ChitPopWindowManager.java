/*
 * Shows PopupWindows through guarded calls so that BadTokenException, NullPointerException and
 * other throwables during showing are swallowed instead of crashing. Every successfully shown
 * window is tracked by weak reference in one static set. The singleton doubles as the attach-state
 * listener on each content view: when a content view detaches, its entry and any cleared
 * references are dropped. clearAllPop dismisses whatever tracked windows are still alive.
 */
package com.calvotix.ting.android.host.manager;

import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 自定义 PopupWindow的弹出逻辑，防止出现
 * android.view.WindowManager$BadTokenException: Unable to add window -- token null is not for an application
 */
public class ChitPopWindowManager implements View.OnAttachStateChangeListener {

    protected final static ChitPopWindowManager INSTANCE = new ChitPopWindowManager();

    protected final static HashSet<WeakReference<PopupWindow>> mWeakReferences = new HashSet<>();

    private ChitPopWindowManager() {

    }

    public static ChitPopWindowManager getINSTANCE() {
        return INSTANCE;
    }

    /**
     * The listener is registered before showing, but the window is recorded only if showAtLocation
     * returns without throwing, so a failed show is not tracked.
     */
    public static void showAtLocation(PopupWindow window, View rootView, int gravity, int x, int y) {
        try {
            window.getContentView().addOnAttachStateChangeListener(ChitPopWindowManager.getINSTANCE());
            window.showAtLocation(rootView, gravity, x, y);
            mWeakReferences.add(new WeakReference<>(window));
        } catch (WindowManager.BadTokenException exception){
        } catch (NullPointerException nullPointerException) {
        } catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    public static void showAsDropDown(PopupWindow window, View anchor, int xOff, int yOff) {
        try {
            window.getContentView().addOnAttachStateChangeListener(ChitPopWindowManager.getINSTANCE());
            window.showAsDropDown(anchor, xOff, yOff);
            mWeakReferences.add(new WeakReference<>(window));
        } catch (WindowManager.BadTokenException exception){
        } catch (NullPointerException nullPointerException) {
        } catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    @Override
    public void onViewAttachedToWindow(View view) {

    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        // Removal goes through the iterator so the set can shrink while being walked; removing
        // from the set directly here would throw ConcurrentModificationException.
        Iterator<WeakReference<PopupWindow>> iterator = ChitPopWindowManager.mWeakReferences.iterator();
        while (iterator.hasNext()) {
            WeakReference<PopupWindow> reference = iterator.next();
            if (reference == null || reference.get() == null) {
                // 释放，移出
                iterator.remove();
                continue;
            }

            // Matching is by identity of the content view, so only the window whose own content
            // detached is dropped.
            if (view == reference.get().getContentView()) {
                // 释放，移出
                iterator.remove();
            }
        }

    }

    /**
     * 清除全部 PopupWindow
     */
    public void clearAllPop() {
        if (ChitPopWindowManager.mWeakReferences.isEmpty()) {
            return;
        }

        // The set is copied and cleared before dismissing. Dismissing detaches each content view
        // and calls back into onViewDetachedFromWindow, which iterates and removes from the same
        // set; walking the copy keeps those callbacks from changing the set mid-loop.
        HashSet<WeakReference<PopupWindow>> mTempWeakReferences = new HashSet<>(ChitPopWindowManager.mWeakReferences);
        ChitPopWindowManager.mWeakReferences.clear();

        for (WeakReference<PopupWindow> reference : mTempWeakReferences) {
            if (reference == null) {
                continue;
            }
            PopupWindow tempPop = reference.get();
            if (tempPop != null) {
                tempPop.dismiss();
            }
        }
    }
}
