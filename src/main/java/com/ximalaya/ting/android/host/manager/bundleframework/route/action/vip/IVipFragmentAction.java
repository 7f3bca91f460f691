package com.ximalaya.ting.android.host.manager.bundleframework.route.action.vip;

import android.os.Bundle;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.other.BaseLoadDialogFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

/**
 * Vip模块-对外暴露的fragment
 */
public interface IVipFragmentAction extends IAction {

    //新版会员屏
    BaseFragment2 getVipFragmentNewestVersion();

    //v3版会员屏
    BaseFragment2 getVipFragmentV3();

    //v2版会员屏
    BaseFragment2 getVipFragmentV2();

    /**
     * 会员购买弹窗
     *
     * @param baseFragment 父级fragment
     * @param arguments    传参
     */
    BaseLoadDialogFragment getVipPurchaseDialog(BaseFragment2 baseFragment, Bundle arguments);

    /**
     * @param baseFragment      父级fragment
     * @param json              保存购买项信息
     */
    BaseLoadDialogFragment getVipPurchaseDialog(BaseFragment2 baseFragment, String json);

    /**
     * 会员补签弹窗
     * @param baseFragment
     */
    void showVipPunchInDialog(BaseFragment2 baseFragment, String itemId, String appName);

    /**
     * 显示主播付费专辑购买弹窗
     * @param mainActivity
     */
    void showMasterPurchaseDialog(MainActivity mainActivity, String cancelButtonTitle, String content, String sureButtonTitle, String title, String link, String channel, String tag);
}
