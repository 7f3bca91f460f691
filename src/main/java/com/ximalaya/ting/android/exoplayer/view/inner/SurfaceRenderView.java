/*
 * Presents video through a SurfaceView and relays the window surface's life cycle to registered
 * IRenderCallback listeners. The SurfaceHolder.Callback methods record the holder, format and
 * size, then tell every listener in the order created, changed, destroyed. A listener added while
 * a surface already exists is replayed created and changed at once with the stored values. Video
 * size, sample aspect ratio and aspect mode go to MeasureHelper, and onMeasure takes its size from
 * there, so each of those setters requests a new layout. Listeners reach the surface through
 * InnerHolder, which captures the holder current when it is built.
 */
package com.ximalaya.ting.android.exoplayer.view.inner;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A SurfaceView render view. Its surface goes with the window, so it can not be kept
 * (setOwnSurface does nothing) and rotation is not applied.
 */
public class SurfaceRenderView extends SurfaceView implements IRenderView, SurfaceHolder.Callback {
    private final MeasureHelper mMeasureHelper = new MeasureHelper();
    /**
     * Copy-on-write, so a listener may add or remove listeners during dispatch; each loop walks
     * the list as it was when the loop began.
     */
    private final CopyOnWriteArrayList<IRenderCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private SurfaceHolder mSurfaceHolder;
    private boolean mSurfaceCreated;
    private int mFormat;
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    public SurfaceRenderView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public SurfaceRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean shouldWaitForResize() {
        return true;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth > 0 && videoHeight > 0) {
            mMeasureHelper.setVideoSize(videoWidth, videoHeight);
            // Besides the measured size, setFixedSize makes the surface buffer match the video
            // pixels, e.g. 1280x720, whatever size the view is laid out at; sizes of zero or less
            // are ignored altogether.
            getHolder().setFixedSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        if (videoSarNum > 0 && videoSarDen > 0) {
            mMeasureHelper.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
            requestLayout();
        }
    }

    @Override
    public void setVideoRotation(int degree) {
        // A SurfaceView can not be rotated.
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        mMeasureHelper.setAspectRatio(aspectRatio);
        requestLayout();
    }

    @Override
    public void setOwnSurface(boolean isOwn) {
        // The surface of a SurfaceView always goes with its window.
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMeasureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mMeasureHelper.getMeasuredWidth(), mMeasureHelper.getMeasuredHeight());
    }

    @Override
    public void addRenderCallback(IRenderCallback callback) {
        // Null and an already registered listener are ignored, so a listener is never told twice
        // about the same event.
        if (callback == null || mCallbacks.contains(callback)) {
            return;
        }
        mCallbacks.add(callback);
        // Replays the current surface to a late listener: created, then changed, with the last
        // size and format from surfaceChanged, or 0 if surfaceChanged has not come yet.
        if (mSurfaceCreated && mSurfaceHolder != null) {
            InnerHolder holder = new InnerHolder();
            callback.onSurfaceCreated(holder, mSurfaceWidth, mSurfaceHeight);
            callback.onSurfaceChanged(holder, mFormat, mSurfaceWidth, mSurfaceHeight);
        }
    }

    @Override
    public void removeRenderCallback(IRenderCallback callback) {
        mCallbacks.remove(callback);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        mSurfaceCreated = true;
        InnerHolder inner = new InnerHolder();
        for (IRenderCallback callback : mCallbacks) {
            // The size is not known until surfaceChanged, so created is reported as 0 by 0.
            callback.onSurfaceCreated(inner, 0, 0);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurfaceHolder = holder;
        mFormat = format;
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        InnerHolder inner = new InnerHolder();
        for (IRenderCallback callback : mCallbacks) {
            callback.onSurfaceChanged(inner, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceCreated = false;
        // The holder is built before mSurfaceHolder is cleared, so listeners still get the dying
        // surface and can stop drawing to it.
        InnerHolder inner = new InnerHolder();
        for (IRenderCallback callback : mCallbacks) {
            callback.onSurfaceDestroyed(inner);
        }
        mSurfaceHolder = null;
    }

    private final class InnerHolder implements ISurfaceHolder {
        /**
         * Captured once at construction; later changes to mSurfaceHolder don't reach a holder
         * already handed out.
         */
        private final SurfaceHolder mHolder = mSurfaceHolder;

        @Override
        public IRenderView getRenderView() {
            return SurfaceRenderView.this;
        }

        @Override
        public SurfaceHolder getSurfaceHolder() {
            return mHolder;
        }

        @Override
        public SurfaceTexture getSurfaceTexture() {
            return null;
        }

        @Override
        public Surface openSurface() {
            return mHolder != null ? mHolder.getSurface() : null;
        }
    }
}
