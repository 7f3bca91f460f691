/*
 * One page of sign-up items, plus an approveAble flag that the list fragment copies into the
 * adapter on each successful load.
 */
package com.ximalaya.ting.android.schedule.signup;

import com.calvotix.ting.android.host.model.base.ListModel;

public class ScheduleSignUpListModel extends ListModel<ScheduleSignUpItemModel> {

    private boolean approveAble;

    public boolean getApproveAble() {
        return approveAble;
    }

    public void setApproveAble(boolean approveAble) {
        this.approveAble = approveAble;
    }
}
