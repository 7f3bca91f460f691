/*
 * Declares the callbacks a dubbing camera view reports to its listeners: preview start, stop and
 * error, recording error, camera start and stop, and beauty effect on and off. XmDubCameraListener
 * gives empty defaults for every callback.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.video;

public interface IDubCameraListener {

    /**
     * 预览错误
     */
    public void onPreviewError();

    /**
     * 预览成功
     */
    public void onStartPreview();
    /**
     * 录制发生错误
     */
    public void onRecordError();
    /**
     * 打开美显成功
     */
    public void onOptFaceOpen();
    /**
     * 关闭美显成功
     */
    public void onOptFaceClose();

    /**
     * 摄像头已启用
     */
    void onStartCamera();

    /**
     * 摄像头已停用
     */
    void onStopCamera();


    /**
     * Pairs with onStartPreview; it is the one callback here whose Javadoc is absent.
     */
    void onStopPreview();
}
