/*
 * Adjusts beauty effects on the live-room engine held by ZegoAVServiceImpl. Each setter first
 * checks that the service and its room exist, and returns false without doing anything if either
 * is null. Otherwise it clamps the value to a fixed range and returns the SDK's result.
 */
package com.ximalaya.ting.android.liveav.lib.impl.zego.beauty;

import com.ximalaya.ting.android.liveav.lib.beauty.IXmBeautyManager;
import com.ximalaya.ting.android.liveav.lib.impl.zego.ZegoAVServiceImpl;

/**
 * @Description: 美颜  Zego 接入实现类
 */

public class ZegoBeautyManager implements IXmBeautyManager {

    private ZegoAVServiceImpl mZegoAVImpl;

    public ZegoBeautyManager(ZegoAVServiceImpl zegoAVImpl) {
        mZegoAVImpl = zegoAVImpl;
    }

    @Override
    public boolean setPolishStep(float value) {
        // The room is fetched again on the next line, so it must stay non-null between the check
        // and the call.
        if (mZegoAVImpl != null && mZegoAVImpl.getZegoLiveRoom() != null) {
            // Clamped to 1..16; for example, 0.5 becomes 1.0 and 20 becomes 16.0.
            if (value < 1){
                value = 1.0f;
            }
            if (value > 16) {
                value = 16.0f;
            }
            return mZegoAVImpl.getZegoLiveRoom().setPolishStep(value);
        }
        return false;
    }

    @Override
    public boolean setPolishFactor(float value) {
        if (mZegoAVImpl != null && mZegoAVImpl.getZegoLiveRoom() != null) {
            // Clamped to 0..16. Unlike the polish step, zero is allowed here.
            if (value < 0){
                value = 0.0f;
            }
            if (value > 16) {
                value = 16.0f;
            }
            return mZegoAVImpl.getZegoLiveRoom().setPolishFactor(value);
        }
        return false;
    }

    @Override
    public boolean setWhitenFactor(float value) {
        if (mZegoAVImpl != null && mZegoAVImpl.getZegoLiveRoom() != null) {
            // Clamped to 0..1; for example, 1.5 becomes 1.0 and -0.2 becomes 0.0.
            if (value < 0){
                value = 0.0f;
            }
            if (value > 1) {
                value = 1.0f;
            }
            return mZegoAVImpl.getZegoLiveRoom().setWhitenFactor(value);
        }
        return false;
    }

    @Override
    public boolean setSharpenFactor(float value) {
        if (mZegoAVImpl != null && mZegoAVImpl.getZegoLiveRoom() != null) {
            // Clamped to 0..2; for example, 3 becomes 2.0.
            if (value < 0){
                value = 0.0f;
            }
            if (value > 2) {
                value = 2.0f;
            }
            return mZegoAVImpl.getZegoLiveRoom().setSharpenFactor(value);
        }
        return false;
    }
}
