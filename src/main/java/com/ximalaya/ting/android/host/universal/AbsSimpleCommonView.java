/*
 * Provides ICommonView defaults: half of the view must be visible to count as exposed, and clicks
 * carry no jump info.
 */
package com.ximalaya.ting.android.host.universal;

import com.ximalaya.ting.android.host.universal.model.JumpInfo;

public abstract class AbsSimpleCommonView implements ICommonView {

    /**
     * @return 曝光面积百分比，>0 时才设置到ExposureLayout上
     */
    @Override
    public float getExposeShowRatio() {
        return 0.5f;
    }

    @Override
    public JumpInfo getJumpInfo() {
        return null;
    }
}
