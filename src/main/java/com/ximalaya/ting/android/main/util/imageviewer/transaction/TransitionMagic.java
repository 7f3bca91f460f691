/*
 * Records a thumbnail's screen position, measured size and drawable into a TransitionParams,
 * filling the fields TransitionAnimation reads. If the thumbnail has no width yet, recording is
 * posted to the view so that it runs later on the view's thread. A static map also serves as a set
 * of views with a running transition: add and remove are keyed by view, and haViewPlayingAnimation
 * reports whether any entry remains. clearAnimationRef drops the map, and the next add creates a
 * new one.
 */
package com.ximalaya.ting.android.main.util.imageviewer.transaction;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.main.util.imageviewer.util.FileUtil;
import com.ximalaya.ting.android.main.util.imageviewer.util.Utils;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;

public class TransitionMagic {
    /**
     * Only the keys matter, since every value is 0; being static, an entry stays until it is
     * removed or cleared.
     */
    private static ArrayMap<View, Integer> mAnimationRef = new ArrayMap<>();



    public static void saveTransactionParams(final ImageView source, final TransitionParams params) {
        if (source == null) {
            return;
        }

        //获取view 的坐标
        if (source.getWidth() <= 0) {
            source.post(new Runnable() {
                @Override
                public void run() {
                    saveInner(source, params);
                }
            });
        } else {
            saveInner(source, params);
        }
    }

    /**
     * Null arguments only trigger a debug report. When the view has no image drawable, its
     * background is used as the thumbnail.
     */
    private static void saveInner(ImageView sourceView, TransitionParams params) {
        if (sourceView == null || params == null) {
            Utils.postDebugCrash(true, "sourceView = " + sourceView + ",params = " + params);
            return;
        }
        int[] location = new int[2];
        sourceView.getLocationOnScreen(location);
        Drawable thumbDrawable = sourceView.getDrawable();
        if (thumbDrawable == null) {
            thumbDrawable = sourceView.getBackground();
        }
        FileUtil.getThumbDrawableRealSize(params);
        params.sourceViewX = location[0];
        params.sourceViewY = location[1];

        // The measured height is capped at the screen height
        int screenHeight = BaseUtil.getScreenHeight(sourceView.getContext());
        int realHeight = sourceView.getMeasuredHeight() <= screenHeight ? sourceView.getMeasuredHeight() : screenHeight;

        params.sourceViewWidth = sourceView.getMeasuredWidth();
        params.sourceViewHeight = realHeight;


        // Only a weak reference is kept, so the params do not hold the thumbnail in memory.
        if (thumbDrawable != null) {
            params.mThumbDrawable = new WeakReference<>(thumbDrawable);
        }
    }

    public static void addAnimationRef(View mTarget) {
        if(mAnimationRef == null){
            mAnimationRef = new ArrayMap<>();
        }
        mAnimationRef.put(mTarget, 0);
    }

    public static void removeAnimationRef(View mTarget) {
        if(mAnimationRef == null){
            return;
        }

        mAnimationRef.remove(mTarget);
    }

    public static boolean haViewPlayingAnimation(){
        Logger.d("xm_log","haViewPlayingAnimation " + mAnimationRef);

        return mAnimationRef != null && !mAnimationRef.isEmpty();
    }

    public static void clearAnimationRef() {
        if(mAnimationRef != null){
            mAnimationRef.clear();
            mAnimationRef = null;
        }
    }
}
