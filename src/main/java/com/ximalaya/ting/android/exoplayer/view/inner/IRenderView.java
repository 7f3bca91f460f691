package com.ximalaya.ting.android.exoplayer.view.inner;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

/**
 * A view that shows video (a TextureView or a SurfaceView): it is sized after the video's size,
 * sample aspect ratio, rotation and the chosen aspect ratio mode, and tells its callbacks when
 * its surface comes and goes.
 */
public interface IRenderView {
    int AR_ASPECT_FIT_PARENT = 0;
    int AR_ASPECT_FILL_PARENT = 1;
    int AR_ASPECT_WRAP_CONTENT = 2;
    int AR_MATCH_PARENT = 3;
    int AR_16_9_FIT_PARENT = 4;
    int AR_4_3_FIT_PARENT = 5;

    View getView();

    /** Whether a new video size must wait for the view to be laid out again. */
    boolean shouldWaitForResize();

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen);

    void setVideoRotation(int degree);

    void setAspectRatio(int aspectRatio);

    /**
     * Whether the view keeps its surface when it is detached (so a player can go on drawing
     * into it and it shows again on re-attach).
     */
    void setOwnSurface(boolean isOwn);

    void addRenderCallback(IRenderCallback callback);

    void removeRenderCallback(IRenderCallback callback);

    interface ISurfaceHolder {
        IRenderView getRenderView();

        SurfaceHolder getSurfaceHolder();

        SurfaceTexture getSurfaceTexture();

        /** A Surface to draw into (a new one on a texture view); null when there is none. */
        Surface openSurface();
    }

    interface IRenderCallback {
        void onSurfaceCreated(ISurfaceHolder holder, int width, int height);

        void onSurfaceChanged(ISurfaceHolder holder, int format, int width, int height);

        void onSurfaceDestroyed(ISurfaceHolder holder);

        /** A new frame was drawn (texture views only). */
        default void onSurfaceTextureUpdated() {
        }
    }
}
