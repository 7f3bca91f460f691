/*
 * Starts member purchases and member-goods requests inside the "vip" bundle. Each method asks
 * Router.getActionByCallback for the bundle and, once it is installed, fetches the bundle's
 * function action and forwards the arguments. Install errors are ignored, so nothing happens if
 * the bundle cannot be loaded. The short purchaseVip overload passes album and track ids of 0 to
 * the full one.
 */
package com.ximalaya.ting.android.host.util.vip;

import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.vip.IVipFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.VipActionRouter;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * @Description 开通、升级主会员
 */
public class VipPurchase {

    /**
     * 开通和升级主会员
     *
     * @param masterCategoryId      最大主会员类存Id
     * @param masterSpuId           最大主会员商品Id
     * @param sourceJsonParam       来源打点参数
     */
    public static void purchaseVip(BaseFragment2 fragment, long masterCategoryId,
                                   long masterSpuId, String sourceJsonParam, String orderSource) {
        // Delegates with albumId and trackId both set to 0.
        purchaseVip(fragment, 0, 0, masterCategoryId, masterSpuId, sourceJsonParam, orderSource);
    }

    /**
     * 开通和升级主会员
     *
     * @param albumId               专辑id（包场独有）
     * @param trackId               声音id (包场独有）
     * @param masterCategoryId      最大主会员类存Id
     * @param masterSpuId           最大主会员商品Id
     * @param sourceJsonParam       来源打点参数
     */
    public static void purchaseVip(BaseFragment2 fragment, long albumId, long trackId, long masterCategoryId,
                                   long masterSpuId, String sourceJsonParam, String orderSource) {
        // Without a fragment no bundle request is made at all.
        if (fragment == null) {
            return;
        }

        Router.getActionByCallback("vip", new Router.IBundleInstallCallback() {

            // The fragment is held weakly, so the pending callback does not keep it alive;
            // weakReference.get() may already be null when doPurchaseVipItem runs.
            private WeakReference<BaseFragment2> weakReference = new WeakReference<>(fragment);
            private String fJsonString = sourceJsonParam;
            private String fOrderSource = orderSource;

            @Override
            public void onInstallSuccess(BundleModel bundleModel) {
                try {
                    VipActionRouter actionRouter = (VipActionRouter) Router.getActionRouter("vip");
                    // A null router or function action ends the call quietly, and exceptions from
                    // the bundle are printed, not passed back.
                    if (actionRouter == null) {
                        return;
                    }
                    IVipFunctionAction functionAction = actionRouter.getFunctionAction();
                    if (functionAction == null) {
                        return;
                    }
                    // The last argument is passed as null.
                    functionAction.doPurchaseVipItem(weakReference.get(), albumId, trackId, masterCategoryId,
                            masterSpuId, fJsonString, fOrderSource, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
            }

            @Override
            public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {
            }
        });
    }


    /**
     * 开通和升级主会员
     *
     * @param jsonParamString       请求参数
     * @param jsonParam             请求参数
     */
    public static void purchaseMasterVip(String jsonParamString, JSONObject jsonParam, IVipFunctionAction.IVipGoodsCallBack callBack) {

        // callBack reaches the bundle only after a successful install; on install errors, a null
        // router or a null function action it is never called.
        Router.getActionByCallback("vip", new Router.IBundleInstallCallback() {

            @Override
            public void onInstallSuccess(BundleModel bundleModel) {
                try {
                    VipActionRouter actionRouter = (VipActionRouter) Router.getActionRouter("vip");
                    if (actionRouter == null) {
                        return;
                    }
                    IVipFunctionAction functionAction = actionRouter.getFunctionAction();
                    if (functionAction == null) {
                        return;
                    }
                    // Both forms of the parameters, the string and the JSONObject, are passed
                    // through unchanged, and the bundle decides which to use.
                    functionAction.engageWithParamFromNet(jsonParamString, jsonParam, callBack);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
            }

            @Override
            public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {
            }
        });
    }
}
