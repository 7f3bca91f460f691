/*
 * Requires four calls of an implementation: two BaseFragment2 factories (one keyed by a long
 * product id), a lookup that returns a raw Class, and a dialog request that takes a
 * SettlementDialogMaterial and returns a boolean.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.commercial;

import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.util.commercial.CommercialHostUtil;

public interface ICommercialFragmentAction extends IAction {

    BaseFragment2 getUniversalProductFragment(long productId);

    //获取通用专辑定制页
    BaseFragment2 getUniversalCustomAlbumFragment();

    /**
     * Returns a raw Class, so callers get no compile-time check of what it names.
     */
    Class getUniversalCustomAlbumFragmentClass();

    //通用商业化弹窗
    boolean getSettlementFloatingDialog(CommercialHostUtil.SettlementDialogMaterial settlementDialogMaterial);
}
