/*
 * Hides the "more" button of the X5 video player shown inside an Activity. A hierarchy listener on
 * the content view watches for player views added to it. After a delay, the player's view tree is
 * walked and any view sitting in the upper-right area of the screen is removed.
 * clearContentViewListener detaches the listener, and it should be called when the activity no
 * longer needs it.
 */
package com.ximalaya.ting.android.host.util.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.host.manager.handler.HandlerManager;

public class HackX5VideoPlayer {

    public static void hideX5VideoPlayerMoreIcon(Activity activity) {
        final ViewGroup contentView = activity.findViewById(android.R.id.content);
        // setOnHierarchyChangeListener replaces any listener already on the content view, and it
        // fires only for direct children of the content view.
        contentView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, final View child) {
                // Only views whose class name starts with the player's package prefix are handled;
                // all other added children are ignored.
                if (child == null || child.getClass() == null || TextUtils.isEmpty(child.getClass().getName())
                        || !child.getClass().getName().startsWith("com.tencent.mtt.video.internal.player")) {
                    return;
                }

                // The search runs 500 ms later on the UI thread, and only if the added view is a
                // ViewGroup.
                HandlerManager.postOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        if (child instanceof ViewGroup) {
                            findAndHideMoreIcon((ViewGroup) child);
                        }
                    }
                }, 500);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    public static void clearContentViewListener(Activity activity) {
        final ViewGroup contentView = activity.findViewById(android.R.id.content);
        contentView.setOnHierarchyChangeListener(null);
    }

    private static void findAndHideMoreIcon(ViewGroup viewGroup) {
        // The loop runs from the last child down, so removing a child does not shift the indices
        // of children not yet visited.
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
            View child = viewGroup.getChildAt(i);
            if (child == null) continue;

            // getLeft and getBottom are relative to the parent, but they are compared with full
            // screen size. For a 1080 x 1920 screen, a child matches when its left is over 540 and
            // its bottom is under 480.
            final int childLeft = child.getLeft();
            final int childBottom = child.getBottom();
            final int screenWidth = child.getContext().getResources().getDisplayMetrics().widthPixels;
            final int screenHeight = child.getContext().getResources().getDisplayMetrics().heightPixels;
            // 找到X5视频播放器的更多按钮
            if (childLeft > screenWidth / 2 && childBottom < screenHeight / 4) {
                // A matching child is removed with its whole subtree, and its descendants are not
                // searched. A non-matching ViewGroup is searched recursively.
                viewGroup.removeView(child);
            } else if (child instanceof ViewGroup) {
                findAndHideMoreIcon((ViewGroup) child);
            }
        }
    }
}
