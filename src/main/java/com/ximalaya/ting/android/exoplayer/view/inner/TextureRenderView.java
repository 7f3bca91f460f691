/*
 * Presents video through a TextureView and relays the SurfaceTexture's life cycle, including each
 * frame update, to registered IRenderCallback listeners. The listener methods store the texture
 * and its size and tell each listener, and late listeners are replayed created and changed. With
 * setOwnSurface(true), a destroyed texture is not released but kept in mSurfaceTexture, set back
 * in onAttachedToWindow, and freed only by releaseOwnSurface, so the owner must call that once
 * done. Sizing goes through MeasureHelper via onMeasure, and rotation is both handed to it and
 * applied to the view.
 */
package com.ximalaya.ting.android.exoplayer.view.inner;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A TextureView render view. With setOwnSurface(true) it keeps its SurfaceTexture while it is
 * detached and puts it back when it is attached again, so the video picture survives.
 */
public class TextureRenderView extends TextureView implements IRenderView, TextureView.SurfaceTextureListener {
    private final MeasureHelper mMeasureHelper = new MeasureHelper();
    private final CopyOnWriteArrayList<IRenderCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private SurfaceTexture mSurfaceTexture;
    private boolean mOwnSurface;
    /**
     * True from availability until destruction, or after a kept texture is set back; it gates the
     * replay to new listeners and blocks the release in releaseOwnSurface.
     */
    private boolean mSurfaceAvailable;
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    public TextureRenderView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public TextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean shouldWaitForResize() {
        return false;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth > 0 && videoHeight > 0) {
            mMeasureHelper.setVideoSize(videoWidth, videoHeight);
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
        mMeasureHelper.setVideoRotation(degree);
        // The view itself is rotated by the degree, while MeasureHelper gets the same value for
        // its measuring.
        setRotation(degree);
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        mMeasureHelper.setAspectRatio(aspectRatio);
        requestLayout();
    }

    @Override
    public void setOwnSurface(boolean isOwn) {
        mOwnSurface = isOwn;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMeasureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mMeasureHelper.getMeasuredWidth(), mMeasureHelper.getMeasuredHeight());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a kept texture that is not already the view's own is set back; setSurfaceTexture
        // can throw, so a failure is only printed and mSurfaceAvailable stays as it was.
        if (mOwnSurface && mSurfaceTexture != null && getSurfaceTexture() != mSurfaceTexture) {
            try {
                setSurfaceTexture(mSurfaceTexture);
                // This method tells no listener about the texture it has set back.
                mSurfaceAvailable = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addRenderCallback(IRenderCallback callback) {
        if (callback == null || mCallbacks.contains(callback)) {
            return;
        }
        mCallbacks.add(callback);
        // Replay to a late listener uses the last stored size; the format argument is always 0 in
        // this class.
        if (mSurfaceAvailable && mSurfaceTexture != null) {
            InnerHolder holder = new InnerHolder();
            callback.onSurfaceCreated(holder, mSurfaceWidth, mSurfaceHeight);
            callback.onSurfaceChanged(holder, 0, mSurfaceWidth, mSurfaceHeight);
        }
    }

    @Override
    public void removeRenderCallback(IRenderCallback callback) {
        mCallbacks.remove(callback);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurfaceTexture = surface;
        mSurfaceAvailable = true;
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        InnerHolder holder = new InnerHolder();
        for (IRenderCallback callback : mCallbacks) {
            callback.onSurfaceCreated(holder, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        mSurfaceTexture = surface;
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        InnerHolder holder = new InnerHolder();
        for (IRenderCallback callback : mCallbacks) {
            callback.onSurfaceChanged(holder, 0, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        mSurfaceAvailable = false;
        InnerHolder holder = new InnerHolder();
        for (IRenderCallback callback : mCallbacks) {
            callback.onSurfaceDestroyed(holder);
        }
        // A false return stops TextureView from releasing the texture, so its release is left to
        // this class.
        if (mOwnSurface) {
            // Kept for the next attach; released with the view.
            return false;
        }
        // Returning true hands the release to TextureView, so the reference is dropped to keep
        // InnerHolder and releaseOwnSurface off a released texture.
        mSurfaceTexture = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        for (IRenderCallback callback : mCallbacks) {
            callback.onSurfaceTextureUpdated();
        }
    }

    /** Frees a SurfaceTexture kept for re-attaching. */
    public void releaseOwnSurface() {
        // Skips a texture still in use: only one kept after destruction is released, e.g. after
        // the view was detached with setOwnSurface(true).
        if (mSurfaceTexture != null && !mSurfaceAvailable) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    private final class InnerHolder implements ISurfaceHolder {
        @Override
        public IRenderView getRenderView() {
            return TextureRenderView.this;
        }

        @Override
        public SurfaceHolder getSurfaceHolder() {
            return null;
        }

        @Override
        public SurfaceTexture getSurfaceTexture() {
            return mSurfaceTexture;
        }

        @Override
        public Surface openSurface() {
            // The holder reads mSurfaceTexture live rather than a value captured when built; each
            // call wraps it in a new Surface, which the caller then owns and should release.
            return mSurfaceTexture != null ? new Surface(mSurfaceTexture) : null;
        }
    }
}
