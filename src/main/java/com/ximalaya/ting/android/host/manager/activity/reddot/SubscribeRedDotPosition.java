/*
 * Red-dot position with the subscribe key, index 3 in the default priority order, ahead of live
 * only.
 */
package com.ximalaya.ting.android.host.manager.activity.reddot;

public class SubscribeRedDotPosition extends AbstractRedDotPosition {
    public SubscribeRedDotPosition(RedDotManage redDotManager, IRedDotAction redDotAction) {
        super(redDotManager, redDotAction);
    }

    @Override
    public String getPriorityKey() {
        return PriorityKey_Subscribe;
    }
}
