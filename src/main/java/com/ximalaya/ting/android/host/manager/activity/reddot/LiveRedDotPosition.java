/*
 * Red-dot position with the live key, last (index 4) in the default priority order.
 */
package com.ximalaya.ting.android.host.manager.activity.reddot;

public class LiveRedDotPosition extends AbstractRedDotPosition {
    public LiveRedDotPosition(RedDotManage redDotManager, IRedDotAction redDotAction) {
        super(redDotManager, redDotAction);
    }

    @Override
    public String getPriorityKey() {
        return PriorityKey_Live;
    }
}
