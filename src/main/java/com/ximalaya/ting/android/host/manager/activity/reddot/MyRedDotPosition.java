/*
 * Red-dot position with the mine key, first (index 0) in the default priority order.
 */
package com.ximalaya.ting.android.host.manager.activity.reddot;

public class MyRedDotPosition extends AbstractRedDotPosition {
    public MyRedDotPosition(RedDotManage redDotManager, IRedDotAction redDotAction) {
        super(redDotManager, redDotAction);
    }
    @Override
    public String getPriorityKey() {
        return PriorityKey_Mine;
    }
}
