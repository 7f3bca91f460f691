/*
 * A Lottie animation view that switches to software rendering on API level 24 and logs errors
 * thrown while drawing instead of letting them propagate.
 */
package com.ximalaya.ting.android.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 兼容LottieAnimationView的问题
 */
public class LottieAnimationViewCompat extends LottieAnimationView {

    public LottieAnimationViewCompat(Context context) {
        super(context);
        // Each constructor calls this after super, so the render mode is set however the view is
        // created.
        setRenderMode();
    }

    public LottieAnimationViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRenderMode();
    }

    public LottieAnimationViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRenderMode();
    }

    private void setRenderMode() {
        // Android 7.0 上使用软件渲染
        if (Build.VERSION.SDK_INT == 24) {
            setRenderMode(RenderMode.SOFTWARE);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            // An exception here is logged and that frame is skipped instead of escaping the draw
            // pass.
            super.draw(canvas);
        } catch (Exception e) {
            Logger.e(e);
        }
    }
}
