/*
 * Declares a texture-based beauty effect renderer that callers drive through integer texture IDs.
 * It covers preparing and processing frames, the lifecycle of the effect manager and image
 * utilities, applying filter and sticker files by path, downloading material archives, and reading
 * a texture back into a Bitmap.
 */
package com.ximalaya.ting.android.liveav.lib.beauty;

import android.graphics.Bitmap;

import com.ximalaya.ting.android.liveav.lib.api.IDownloadCallback;
import com.ximalaya.ting.android.liveav.lib.data.MaterialInfo;

public interface IXmBytesEffectRenderFunc {

    int prepareTexture(int textureId, int textureType);

    void forceCloseAllBeautify();

    void recoverStatus();

    boolean process(int srcTexture, int textureType, int dstTexture, int width, int height, long timeStamp);

    void initEffectManager();

    void releaseImgUtil();

    void destroyEffectManager();

    void refreshVideoEffectShow();

    void setEffectFilter(String path, float strength);

    void setEffectSticker(String path);

    void downloadByteFileToAsset(String zipDownloadUrl, MaterialInfo materialInfo, IDownloadCallback downloadCallback);

    void doInitEffectSetting(boolean isVideo);

    Bitmap transToBitMap(int texId, int picWidth, int picHeight);

}
