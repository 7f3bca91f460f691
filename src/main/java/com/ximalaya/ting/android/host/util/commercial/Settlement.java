/*
 * Decides whether a settlement floating dialog may open and hands it to the "commercial" bundle.
 * The public entry points turn an Activity, a fragment with an order context, a fragment with a
 * Bundle, or a ready SettlementDialogMaterial into one material. All of them funnel into
 * checkAndShow, which applies a remote-config switch, null checks and the material's own check
 * before loading the bundle asynchronously. The boolean they return only says whether the request
 * was dispatched.
 */
package com.ximalaya.ting.android.host.util.commercial;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.FragmentUtil;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.commercial.ICommercialFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.CommercialActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;

/**
 * 结算浮层
 */
class Settlement {

    /**
     * Config group read together with the item below; renaming either changes which switch is
     * consulted.
     */
    private static final String NAME_FORBIDDEN_GROUP_NAME = "fufei";
    // 结算浮层禁止所有场景展示（对应修改这个值会导致计费所有唤起结算浮层场景都会被禁止）
    private static final String NAME_FORBIDDEN_ITEM_NAME = "settlementFloatingDialogFlag";

    /**
     * Defaults to false, so the dialog is allowed when the switch is absent.
     */
    private static boolean isForbiddenFloatingDialog() {
        return ConfigureCenter.getInstance().getBool(NAME_FORBIDDEN_GROUP_NAME, NAME_FORBIDDEN_ITEM_NAME, false);
    }

    /**
     * A null or non-FragmentActivity host fails the instanceof test and yields false. Otherwise
     * the currently showing BaseFragment2 becomes the dialog's fragment, and false is returned if
     * none is showing.
     */
    public static boolean openSettlementFloatingDialog(Activity hostActivity, String orderContext) {
        if (!(hostActivity instanceof FragmentActivity)) {
            return false;
        }
        Fragment fragment = FragmentUtil.getShowingFragmentByClass((FragmentActivity) hostActivity,
                BaseFragment2.class);
        if (fragment instanceof BaseFragment2) {
            return checkAndShow(new CommercialHostUtil.SettlementDialogMaterial( (BaseFragment2) fragment, orderContext));
        }
        return false;
    }

    /**
     * The fragment is not checked here; a null fragment is rejected inside checkAndShow.
     */
    public static boolean openSettlementFloatingDialog(BaseFragment2 fragment, String orderContext) {
        return checkAndShow(new CommercialHostUtil.SettlementDialogMaterial(fragment, orderContext));
    }

    public static boolean openSettlementFloatingDialog(BaseFragment2 fragment, Bundle params) {
        return checkAndShow(new CommercialHostUtil.SettlementDialogMaterial(fragment, params));
    }

    public static boolean openSettlementFloatingDialog(CommercialHostUtil.SettlementDialogMaterial settlementDialogMaterial) {
        return checkAndShow(settlementDialogMaterial);
    }

    /**
     * Checks run in order: the kill switch first, then a null material or fragment, then
     * prepareAndCheckMaterial, which runs only after the cheaper checks pass. True means only that
     * the request was dispatched, because the bundle load and the dialog itself happen later and
     * may still fail.
     */
    private static boolean checkAndShow(CommercialHostUtil.SettlementDialogMaterial settlementDialogMaterial) {
        if (isForbiddenFloatingDialog()) {
            return false;
        }

        if (settlementDialogMaterial == null || settlementDialogMaterial.getFragment() == null) {
            return false;
        }

        if (!settlementDialogMaterial.prepareAndCheckMaterial()) {
            return false;
        }

        realShowDialog(settlementDialogMaterial);
        return true;
    }

    private static void realShowDialog(final CommercialHostUtil.SettlementDialogMaterial settlementDialogMaterial) {
        Router.getActionByCallback("commercial", new Router.IBundleInstallCallback() {
            @Override
            public void onInstallSuccess(BundleModel bundleModel) {
                try {
                    CommercialActionRouter homeRouter = (CommercialActionRouter) Router.getActionRouter("commercial");
                    if (homeRouter == null) {
                        return;
                    }
                    ICommercialFragmentAction commercialFragment = homeRouter.getFragmentAction();
                    if (commercialFragment == null) {
                        return;
                    }
                    // A false result from the commercial action is shown to the user as a failure
                    // toast. A missing router or action shows nothing.
                    if (!commercialFragment.getSettlementFloatingDialog(settlementDialogMaterial)) {
                        CustomToast.showFailToast("参数异常，请稍后再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Bundle install failures are ignored, even though checkAndShow has already returned
            // true.
            @Override
            public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {

            }

            @Override
            public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {

            }
        });
    }
}
