/*
 * Declares the dubbing camera view: it controls the camera and its preview, records video to a
 * path, applies stickers, filters and beauty levels, and clips streams. Callers start the camera
 * with a save path, can check isVideoRecording, and afterwards read the result location with
 * getVideoOutputPath. Events travel back through IDubCameraListener instances added and removed
 * here. Each beauty setter has a matching getter that reads back the current int level.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.video;

import com.ximalaya.ting.android.host.model.nvs.MaterialInfo;

public interface IDubCameraView {

    public boolean isCameraPreviewing();

    /**
     * 开启美颜
     */
    public void openOptFace();
    public void closeOptFace();
    public boolean isFaceOpting();

    /**
     *
     * @param fullFrame   是否铺满整个窗口
     */
    public void setFullFrame(boolean fullFrame);
    public void setCameraWindowRotation(int rotation);
    public void setCameraSize(int width, int height);
    /**
     * videoSavePath is where recording output goes; getVideoOutputPath reports the path in use.
     */
    void startCamera(String videoSavePath);
    public void stopCamera();
    /**
     * Separate from stopCamera: stopping ends camera use, while release is the final teardown
     * call.
     */
    public void releaseCamera();

    public void startPreview();
    public void stopPreview();

    public boolean isVideoRecording();
    public String getVideoOutputPath();

    public void setToolsSticker(MaterialInfo boxTextInfo);
    public void dealWithFilterFx(MaterialInfo materialInfo);
    /**
     * 设置美型之大眼等级
     *
     * @param bigEyeLevel 大眼等级
     */
    void setBigEyeLevel(int bigEyeLevel);

    /**
     * 设置美型之瘦脸等级
     *
     * @param strengthLevel 强度等级
     */
    void setThinLevel(int strengthLevel);

    /**
     * 设置美型之粗细程度等级
     *
     * @param strengthLevel 强度等级
     */
    void setStrengthLevel(int strengthLevel);

    /**
     * 设置美白效果
     *
     * @param whitingLevel 白的程度
     */
    void setWhitingLevel(int whitingLevel);

    int getBigEyeLevel();

    int getThinLevel();

    int getStrengthLevel();

    int getWhitingLevel();

    /**
     * Cuts clipDurationMs milliseconds starting at beginTimeMs from the source file into the
     * destination file. The method returns void, so completion, failure and progress arrive only
     * through XmCompileCallback. For example, a begin of 2000 and a duration of 5000 asks for the
     * span from 2 s to 7 s.
     */
    public void clipNvsStream(String srcFilePath, String destFilePath, long beginTimeMs, long clipDurationMs,
                              XmCompileCallback compileCallback);

    public void setSurfaceView();

    /**
     * Listeners receive the IDubCameraListener events; remove each one with
     * removeDubCameraListener when its owner goes away.
     */
    public void addDubCameraListener(IDubCameraListener cameraListener);

    public void removeDubCameraListener(IDubCameraListener cameraListener);
}
