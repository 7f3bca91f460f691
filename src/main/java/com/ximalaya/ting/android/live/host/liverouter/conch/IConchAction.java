/*
 * Bundles the base live, conch fragment and conch function contracts and declares nothing itself.
 */
package com.ximalaya.ting.android.live.host.liverouter.conch;

import com.ximalaya.ting.android.live.host.liverouter.ILiveBaseAction;

public interface IConchAction extends ILiveBaseAction, IConchFragmentAction, IConchFunctionAction {
}
