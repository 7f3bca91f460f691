/*
 * Red-dot position with the vip key, index 1 in the default priority order, behind mine only.
 */
package com.ximalaya.ting.android.host.manager.activity.reddot;

public class VipRedDotPosition extends AbstractRedDotPosition {
    public VipRedDotPosition(RedDotManage redDotManager, IRedDotAction redDotAction) {
        super(redDotManager, redDotAction);
    }

    @Override
    public String getPriorityKey() {
        return PriorityKey_Vip;
    }

}
