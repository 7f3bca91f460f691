/*
 * Combines the base live, lamia fragment and lamia function contracts and adds no methods.
 */
package com.ximalaya.ting.android.live.host.liverouter.lamia;

import com.ximalaya.ting.android.live.host.liverouter.ILiveBaseAction;

public interface ILamiaAction extends ILiveBaseAction, ILamiaFragmentAction, ILamiaFunctionAction {
}
