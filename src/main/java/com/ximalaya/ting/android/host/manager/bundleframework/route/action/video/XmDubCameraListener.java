/*
 * Gives empty bodies for every IDubCameraListener callback, so a listener can override only the
 * camera events it cares about. None of the methods keeps any state.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.video;

public class XmDubCameraListener implements IDubCameraListener {
    /**
     * 预览错误
     */
    @Override
    public void onPreviewError(){};

    /**
     * 预览成功
     */
    @Override
    public void onStartPreview(){};
    /**
     * 录制发生错误
     */
    @Override
    public void onRecordError(){};
    /**
     * 打开美显成功
     */
    @Override
    public void onOptFaceOpen(){};
    /**
     * 关闭美显成功
     */
    @Override
    public void onOptFaceClose(){};

    /**
     * These camera and preview lifecycle events are empty here too; subclasses override them when
     * they need them.
     */
    @Override
    public void onStartCamera(){};
    @Override
    public void onStopCamera(){};
    @Override
    public void onStopPreview(){};
}
