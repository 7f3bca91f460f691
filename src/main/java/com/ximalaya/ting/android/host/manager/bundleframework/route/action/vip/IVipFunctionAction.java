/*
 * Declares the calls the host makes into the Vip bundle around purchases. Some methods build Views
 * from a VipSkuShelfInfo for a given fragment to embed. Others start or set up a purchase,
 * returning a boolean and also reporting through IDataCallBack or IVipGoodsCallBack. The rest map
 * fragment ids to classes or register a Runnable for master vip purchase completion.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.vip;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.model.payment.commerial.FreeListenADBehaviorAction;
import com.ximalaya.ting.android.host.model.payment.commerial.vipSku.VipPurchaseData;
import com.ximalaya.ting.android.host.model.payment.commerial.vipSku.VipSkuShelfInfo;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Vip模块-对外暴露的function
 */
public interface IVipFunctionAction extends IAction {
    /**
     * 购买vip
     *
     * @param fragment
     * @param albumId
     * @param trackId
     * @param skuId
     * @param itemId
     * @param moduleType
     */
    boolean doPurchaseVipItem(BaseFragment2 fragment, long albumId, long trackId, long skuId, long itemId,
                              String moduleType, String source, IDataCallBack<Boolean> iDataCallBack);

    /**
     * Returns a View built from the shelf data for the given fragment, which the caller adds to
     * its own layout.
     */
    View createVipSkuListView(BaseFragment2 fragment, VipSkuShelfInfo vipSkuShelfInfo);

    /**
     * Takes the same shelf data plus album and track ids, purchase data and a string-to-string map
     * of free-listen albums, and returns one View for the rules and buy button.
     */
    View createVipSkuRuleAndBuyButton(BaseFragment2 fragment,
                                      VipSkuShelfInfo vipSkuShelfInfo,
                                      long albumId,
                                      long trackId,
                                      VipPurchaseData vipPurchaseData,
                                      HashMap<String, String> freeListenAlbumIds);

    //创建vip购买top view
    View createNewVipSkuListTop(BaseFragment2 fragment,
                                VipSkuShelfInfo vipSkuShelfInfo,
                                FreeListenADBehaviorAction freeListenADBehaviorAction);

    /**
     * Besides the boolean it returns, reports its outcome through IVipGoodsCallBack.onResult as an
     * int code and a message.
     */
    boolean engageWithParamFromNet(String pageFragment, JSONObject jsonObj,
                                   IVipGoodsCallBack iVipGoodsCallBack);

    /**
     * Shared by engageWithParamFromNet and placeOrderAndGotoBuy, so both report results in the
     * same code-plus-message form.
     */
    interface IVipGoodsCallBack {
        void onResult(int errorCode, String errorMsg);
    }

    void placeOrderAndGotoBuy(JSONObject dataJsonArr,
                              Activity mActivity,
                              IVipGoodsCallBack iVipGoodsCallBack);

    /**
     * 根据fid返回Fragment的对应实现类，这里的fid为每个Fragment唯一的id
     */
    Class<? extends Fragment> findVipBundleFragmentClassByFid(int fid, Class<? extends Fragment> defaultClass);

    /**
     * 添加或移除主播会员购买监听,Runnable为购买完成后的回调
     */
    void addOrRemoveMasterVipBuyListener(Runnable runnable, boolean add);
}
