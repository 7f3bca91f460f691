/*
 * Stores and returns a render view's SurfaceTexture and attaches the host that releases it.
 */
package com.ximalaya.ting.android.exoplayer.view.inner;

import android.graphics.SurfaceTexture;

public interface ISurfaceTextureHolder {

    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    SurfaceTexture getSurfaceTexture();

    void setSurfaceTextureHost(ISurfaceTextureHost textureHost);
}
