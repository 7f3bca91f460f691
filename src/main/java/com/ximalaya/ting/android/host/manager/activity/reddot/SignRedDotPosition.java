/*
 * Red-dot position with the sign key, index 2 in the default priority order.
 */
package com.ximalaya.ting.android.host.manager.activity.reddot;

public class SignRedDotPosition extends AbstractRedDotPosition {
    public SignRedDotPosition(RedDotManage redDotManager, IRedDotAction redDotAction) {
        super(redDotManager, redDotAction);
    }

    @Override
    public String getPriorityKey() {
        return PriorityKey_Sign;
    }
}
