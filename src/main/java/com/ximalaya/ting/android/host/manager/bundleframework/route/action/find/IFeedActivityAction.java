/*
 * Route-action contract for adding and removing ITingGroupNewMessageNotify listeners, and for
 * asking for the notified message state to be updated.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.find;

import com.calvotix.ting.android.host.listener.ITingGroupNewMessageNotify;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface IFeedActivityAction extends IAction {

    public void addMessageNotify(ITingGroupNewMessageNotify notify);

    public void removeMessageNotify(ITingGroupNewMessageNotify notify);

    public void updateNotifyMessage();

}
