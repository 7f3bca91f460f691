/*
 * Joins the base live, listen fragment and listen function contracts and declares nothing new.
 */
package com.ximalaya.ting.android.live.host.liverouter.listen;

import com.ximalaya.ting.android.live.host.liverouter.ILiveBaseAction;

public interface IListenAction extends ILiveBaseAction, IListenFragmentAction,
        IListenFunctionAction {
}
