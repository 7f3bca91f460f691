/*
 * Hosts one render view inside a FrameLayout and passes its surface events to a single
 * ISurfaceCallback. The render view is a TextureRenderView by default, or a SurfaceRenderView when
 * built with useTextureView false. mSHCallback receives the render view's create, change,
 * texture-update and destroy events. It opens and stores the Surface on creation and records the
 * last size, then forwards each event to mSurfaceCallback. The size, rotation, aspect-ratio and
 * ownership setters pass straight through to the same render view.
 */
package com.ximalaya.ting.android.exoplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import com.ximalaya.ting.android.exoplayer.view.inner.IRenderView;
import com.ximalaya.ting.android.exoplayer.view.inner.SurfaceRenderView;
import com.ximalaya.ting.android.exoplayer.view.inner.TextureRenderView;
import com.ximalaya.ting.android.xmutil.Logger;

public class XmPlayerVideoView extends FrameLayout implements IXmPlayerVideoViewCallback {

    private static final String TAG = "XmPlayerVideoView";
    private Context mContext;
    private IRenderView mRenderView;
    /**
     * Opened from the holder in onSurfaceCreated; getSurface returns null until the first
     * creation.
     */
    private Surface mSurface;
    private IRenderView.ISurfaceHolder mSurfaceHolder;
    /**
     * Last surface size reported by onSurfaceChanged.
     */
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    /**
     * Single listener, replaced on each setSurfaceCallback call; it may be null because every
     * relay method checks it.
     */
    private ISurfaceCallback mSurfaceCallback;
    /**
     * Read once by addRenderView, so only the boolean constructor can change the render view type.
     */
    private boolean useTextureView = true;

    public XmPlayerVideoView(Context context) {
        super(context);
        init(context);
    }

    public XmPlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XmPlayerVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 构造器
     *
     * @param context       context
     * @param useTextureView
     *        控制是否使用TextureView
     */
    public XmPlayerVideoView(Context context, boolean useTextureView) {
        super(context);
        // Must be assigned before init, because addRenderView reads the flag during init to pick
        // the render view class.
        this.useTextureView = useTextureView;
        init(context);
    }

    /**
     * Init view
     */
    private void init(Context context) {
        this.mContext = context;
        addRenderView();
    }

    /**
     * Add render view
     */
    private void addRenderView() {
        // The class is fixed for the life of this view; no method swaps it later.
        mRenderView = useTextureView ? new TextureRenderView(mContext) : new SurfaceRenderView(mContext);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // The cast needs both render view classes to be Views; centered wrap_content lets a
        // smaller render view sit in the middle.
        addView((View) mRenderView, layoutParams);
        // Without this registration no surface event would reach mSHCallback, and mSurface would
        // stay null.
        mRenderView.addRenderCallback(mSHCallback);
    }

    /**
     * Set surface callback
     *
     * @param callback callback
     */
    public void setSurfaceCallback(ISurfaceCallback callback) {
        // onSurfaceReady fires only in onSurfaceCreated, so a callback set after creation misses
        // it and must read getSurface instead.
        this.mSurfaceCallback = callback;
    }

    public Surface getSurface() {
        return this.mSurface;
    }

    /**
     * Set video size
     */
    public void setVideoSize(int width, int height) {
        // Non-positive sizes are dropped, e.g. 0 by 720 is ignored and the render view keeps its
        // previous size.
        if (mRenderView != null && width > 0 && height > 0) {
            mRenderView.setVideoSize(width, height);
        }
    }

    /**
     * Set video rotation
     *
     * @param degree degree
     */
    public void setVideoRotation(int degree) {
        if (mRenderView != null) {
            mRenderView.setVideoRotation(degree);
        }
    }

    /**
     * Set aspect ratio
     *
     * @param aspectRatio aspect ratio
     */
    public void setAspectRatio(int aspectRatio) {
        if (mRenderView != null) {
            mRenderView.setAspectRatio(aspectRatio);
        }
    }

    /**
     * Set render view whether ownership
     *
     * @param isOwn whether ownership
     */
    public void setOwnSurface(boolean isOwn) {
        if (mRenderView != null) {
            // Passed on as is; the render view decides what owning the surface means.
            mRenderView.setOwnSurface(isOwn);
        }
    }

    /**
     * Get render view
     */
    public View getRenderView() {
        // Returns the same instance added as a child, typed as View for layout use.
        return (View) mRenderView;
    }

    /**
     * ISurfaceCallback
     */
    public interface ISurfaceCallback {

        /**
         * On surface ready
         *
         * @param surface surface
         */
        void onSurfaceReady(Surface surface);

        /**
         * On surface changed
         *
         * @param width  surface width
         * @param height surface height
         */
        void onSurfaceChanged(int width, int height);

        /**
         * On surface texture updated
         */
        void onSurfaceTextureUpdated();

        /**
         * On surface destroyed
         */
        void onSurfaceDestroyed();
    }

    /**
     * Render callback
     */
    private IRenderView.IRenderCallback mSHCallback = new IRenderView.IRenderCallback() {

        // Each holder-based event is first checked against the current render view, so events from
        // any other render view are logged and ignored.
        @Override
        public void onSurfaceChanged(IRenderView.ISurfaceHolder holder, int format, int w, int h) {
            if (holder.getRenderView() != mRenderView) {
                Logger.e(TAG, "onSurfaceChanged: unmatched render callback");
                return;
            }
            Logger.d(TAG, "XmPlayerVideoView" + " onSurfaceChanged width: " + w + ", height: " + h);
            mSurfaceWidth = w;
            mSurfaceHeight = h;

            if (mSurfaceCallback != null) {
                mSurfaceCallback.onSurfaceChanged(w, h);
            }
        }

        @Override
        public void onSurfaceCreated(IRenderView.ISurfaceHolder holder, int width, int height) {
            if (holder.getRenderView() != mRenderView) {
                Logger.e(TAG, "onSurfaceCreated: unmatched render callback\n");
                return;
            }
            Logger.d(TAG, "XmPlayerVideoView" + " onSurfaceCreated width: " + width + ", height: " + height);
            mSurfaceHolder = holder;
            // The opened Surface is kept for getSurface and also handed to the listener.
            mSurface = mSurfaceHolder.openSurface();
            if (mSurfaceCallback != null) {
                mSurfaceCallback.onSurfaceReady(mSurface);
            }
        }

        @Override
        public void onSurfaceDestroyed(IRenderView.ISurfaceHolder holder) {
            if (holder.getRenderView() != mRenderView) {
                Logger.e(TAG, "onSurfaceDestroyed: unmatched render callback");
                return;
            }
            Logger.d(TAG, "XmPlayerVideoView" + " onSurfaceDestroyed");
            // Only the holder is cleared here; the listener is told so it can stop drawing to the
            // Surface.
            mSurfaceHolder = null;
            if (mSurfaceCallback != null) {
                mSurfaceCallback.onSurfaceDestroyed();
            }
        }

        @Override
        public void onSurfaceTextureUpdated() {
            // No holder arrives with this event, so it is forwarded without the render view check.
            if (mSurfaceCallback != null) {
                mSurfaceCallback.onSurfaceTextureUpdated();
            }
        }
    };
}
