/*
 * Shows video frames in a TextureView and tells registered render callbacks when its surface
 * appears, changes size or goes away. The listener methods keep the current texture, its size and
 * an availability flag. A callback added while a surface exists gets the created and changed
 * events replayed at once. Each event hands out an InnerHolder that wraps the texture of that
 * moment. Its bindToMediaPlayer either swaps textures with a TextureMediaPlayer, recording it as
 * the bound player, or gives any other player a new Surface. The bound player then decides in
 * onSurfaceTextureDestroyed whether the view may release the texture.
 */
package com.ximalaya.ting.android.player.video.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import com.ximalaya.ting.android.exoplayer.view.inner.MeasureHelper;
import com.ximalaya.ting.android.player.video.player.IMediaPlayer;
import com.ximalaya.ting.android.xmplaysdk.IRenderView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The TextureView render view of the video view. When the player is a {@link TextureMediaPlayer}
 * the SurfaceTexture stays with the player while the view is away, and the view shows it again
 * when its surface comes back (no black frame, no new decoder surface).
 */
public class TextureRenderView extends TextureView implements IRenderView, TextureView.SurfaceTextureListener {
    /**
     * Keeps the video size, sample aspect ratio, rotation and aspect-ratio mode; onMeasure takes
     * the measured size from it.
     */
    private final MeasureHelper mMeasureHelper = new MeasureHelper();
    /**
     * A copy-on-write list, so a callback that adds or removes callbacks while an event loops over
     * the list does not break the loop.
     */
    private final CopyOnWriteArrayList<IRenderCallback> mCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Texture of the live surface, set by the listener methods and by binding; null before the
     * first surface and after destroy.
     */
    private SurfaceTexture mSurfaceTexture;
    /**
     * True only between onSurfaceTextureAvailable and onSurfaceTextureDestroyed; addRenderCallback
     * replays events only while it is true.
     */
    private boolean mSurfaceAvailable;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    /** The player whose SurfaceTexture this view shows (kept by the player when the view goes). */
    private TextureMediaPlayer mBoundPlayer;

    public TextureRenderView(Context context) {
        super(context);
        // The view listens to its own surface events, so every surface change reaches the
        // callbacks below.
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
        // A zero or negative size is ignored, so the helper keeps the last valid size and no
        // layout pass is asked for.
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
        // The view itself is rotated by the same degree given to the helper; unlike the other
        // setters, no requestLayout is made here.
        setRotation(degree);
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        mMeasureHelper.setAspectRatio(aspectRatio);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMeasureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size comes only from the helper; the size TextureView would pick itself is not used.
        setMeasuredDimension(mMeasureHelper.getMeasuredWidth(), mMeasureHelper.getMeasuredHeight());
    }

    /** The holder of the current surface (its texture may be null before the view is shown). */
    public ISurfaceHolder getSurfaceHolder() {
        // A new holder on every call, wrapping whatever texture is current now, so it may hold
        // null.
        return new InnerHolder(mSurfaceTexture);
    }

    @Override
    public void addRenderCallback(IRenderCallback callback) {
        // Null and repeated callbacks are dropped, so one callback never gets each event twice.
        if (callback == null || mCallbacks.contains(callback)) {
            return;
        }
        mCallbacks.add(callback);
        // A late callback sees the same order as a fresh surface: created, then changed with
        // format 0 and the stored size.
        if (mSurfaceAvailable && mSurfaceTexture != null) {
            InnerHolder holder = new InnerHolder(mSurfaceTexture);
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
        InnerHolder holder = new InnerHolder(surface);
        for (IRenderCallback callback : mCallbacks) {
            callback.onSurfaceCreated(holder, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // The surface is stored again here, so mSurfaceTexture follows whatever texture reports
        // the new size.
        mSurfaceTexture = surface;
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        InnerHolder holder = new InnerHolder(surface);
        for (IRenderCallback callback : mCallbacks) {
            callback.onSurfaceChanged(holder, 0, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The flag is cleared before callbacks run, so a callback added during destroy gets no
        // replay of a dying surface.
        mSurfaceAvailable = false;
        InnerHolder holder = new InnerHolder(surface);
        for (IRenderCallback callback : mCallbacks) {
            callback.onSurfaceDestroyed(holder);
        }
        // Cleared only after the callbacks, so getSurfaceHolder called from a callback still wraps
        // the dying texture.
        mSurfaceTexture = null;
        // A texture kept by the player is released by the player, not by the view.
        return mBoundPlayer == null || mBoundPlayer.getSurfaceTexture() != surface;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * A holder tied to one texture; binding a TextureMediaPlayer also sets the outer view's
     * mBoundPlayer.
     */
    private final class InnerHolder implements ISurfaceHolder {
        /**
         * Fixed when the holder is made and may be null, e.g. a holder from getSurfaceHolder
         * before the first surface.
         */
        private final SurfaceTexture mTexture;

        InnerHolder(SurfaceTexture texture) {
            mTexture = texture;
        }

        @Override
        public void bindToMediaPlayer(IMediaPlayer mp) {
            if (mp == null) {
                return;
            }
            // If the player already keeps a texture, that texture is shown in this view and this
            // holder's texture is not given to the player. Only a player without one gets this
            // holder's texture.
            if (mp instanceof TextureMediaPlayer) {
                TextureMediaPlayer textureMediaPlayer = (TextureMediaPlayer) mp;
                mBoundPlayer = textureMediaPlayer;
                SurfaceTexture kept = textureMediaPlayer.getSurfaceTexture();
                if (kept != null) {
                    // Show the player's texture in this view again.
                    if (getSurfaceTexture() != kept) {
                        // Runs only when the view shows a different texture. Any exception from
                        // setSurfaceTexture is printed and ignored.
                        try {
                            setSurfaceTexture(kept);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Stored even if attaching failed above, so the view's field always names the
                    // player's texture after binding.
                    mSurfaceTexture = kept;
                } else if (mTexture != null) {
                    // The player now keeps this texture, so onSurfaceTextureDestroyed returns
                    // false for it and the view will not release it.
                    textureMediaPlayer.setSurfaceTexture(mTexture);
                }
                return;
            }
            // Other players get a new Surface on each bind, or null when the holder has no
            // texture.
            mp.setSurface(mTexture != null ? new Surface(mTexture) : null);
        }

        @Override
        public IRenderView getRenderView() {
            return TextureRenderView.this;
        }

        @Override
        public SurfaceHolder getSurfaceHolder() {
            // There is no SurfaceHolder behind a TextureView; callers must use getSurfaceTexture.
            return null;
        }

        @Override
        public SurfaceTexture getSurfaceTexture() {
            return mTexture;
        }
    }
}
