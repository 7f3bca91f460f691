/*
 * Records a thumbnail's screen geometry into TransitionParams and tracks which views are currently
 * animating, all through static state. saveTransactionParams captures the geometry immediately
 * when the view has a width, and otherwise defers the capture with post. The capture stores screen
 * position, measured size and a weak reference to the shown drawable. The animation set is filled
 * and emptied by add/remove and queried by haViewPlayingAnimation. clearAnimationRef nulls the
 * map, and addAnimationRef recreates it.
 */
package com.ximalaya.ting.android.host.socialModule.imageviewer.transaction;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.host.socialModule.imageviewer.util.FileUtil;
import com.ximalaya.ting.android.host.socialModule.imageviewer.util.Utils;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;

/**
 * 保存转场参数，并记录正在播放动画的view
 */
public class TransitionMagic {

    /**
     * Only the keys matter, and each value is 0. Being static, the map holds its views strongly
     * until they are removed or cleared.
     */
    private static ArrayMap<View, Integer> mAnimationRef = new ArrayMap<>();

    public static void saveTransactionParams(ImageView thumbView, TransitionParams viewData) {

        // 宽度尚未确定时，延后到view布局之后再保存
        if (thumbView.getWidth() <= 0) {
            // Posting defers the capture until after the view has been laid out; capturing now
            // would record a zero size.
            thumbView.post(() -> saveInner(thumbView, viewData));
        } else {
            saveInner(thumbView, viewData);
        }
    }

    private static void saveInner(ImageView sourceView, TransitionParams data) {

        if (sourceView == null || data == null) {
            Utils.postDebugCrash(true, "sourceView = " + sourceView + ",params = " + data);
            return;
        }

        int[] screenLocation = new int[2];
        sourceView.getLocationOnScreen(screenLocation);

        Drawable svDrawable = sourceView.getDrawable();
        // Falls back to the background when the view shows no image drawable.
        if (svDrawable == null) {
            svDrawable = sourceView.getBackground();
        }

        FileUtil.getThumbDrawableRealSize(data);
        data.sourceViewX = screenLocation[0];
        data.sourceViewY = screenLocation[1];
        data.sourceViewWidth = sourceView.getMeasuredWidth();
        data.sourceViewHeight = sourceView.getMeasuredHeight();

        if (svDrawable != null) {
            // mThumbDrawable is left unchanged when the view has neither drawable nor background.
            data.mThumbDrawable = new WeakReference<>(svDrawable);
        }
    }

    public static void addAnimationRef(View view) {
        if (mAnimationRef == null) {
            mAnimationRef = new ArrayMap<>();
        }
        mAnimationRef.put(view, 0);
    }

    public static void removeAnimationRef(View view) {
        if (mAnimationRef == null) {
            return;
        }
        mAnimationRef.remove(view);
    }

    /**
     * check if there's a view playing animation
     */
    public static boolean haViewPlayingAnimation() {
        Logger.d("xm_log", "haViewPlayingAnimation " + mAnimationRef);
        // A null map, as left by clearAnimationRef, counts as nothing playing.
        if (mAnimationRef != null && !mAnimationRef.isEmpty()) {
            return true;
        }
        return false;
    }

    public static void clearAnimationRef() {
        if (mAnimationRef != null) {
            mAnimationRef.clear();
            // Set to null rather than just cleared; addAnimationRef creates a new map on its next
            // call.
            mAnimationRef = null;
        }
    }
}
