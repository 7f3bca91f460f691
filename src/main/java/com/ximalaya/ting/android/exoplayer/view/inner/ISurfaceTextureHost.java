/*
 * Declares one callback that receives a SurfaceTexture to be released.
 */
package com.ximalaya.ting.android.exoplayer.view.inner;

import android.graphics.SurfaceTexture;

public interface ISurfaceTextureHost {
    void releaseSurfaceTexture(SurfaceTexture surfaceTexture);
}
