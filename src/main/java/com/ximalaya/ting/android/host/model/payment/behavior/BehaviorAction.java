/*
 * BehaviorAction is a Gson-mapped model of one payment action: a type string, a url, coupon ids to
 * grant automatically, and unlock counters. performAction switches on type and, for most types,
 * first makes sure the user is logged in. It then offers the action to the IActionOuterImp hook
 * carried by the payment material. If the hook declines, it falls back to opening url through
 * ToolUtil.clickUrlAction where that type allows it. The hook's default methods decline, except
 * the two whole-album methods, which build an AlbumM and start the main bundle's buy flow on the
 * BaseFragment2 now showing. CommonBehavior.performAction calls in here and passes itself, so
 * hooks can read the behavior's type.
 */
package com.ximalaya.ting.android.host.model.payment.behavior;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.FragmentUtil;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.model.payment.UniversalPayment;
import com.ximalaya.ting.android.host.util.commercial.CommercialHostUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * 轻量操作
 */
public class BehaviorAction implements Serializable {


    /**
     * 店铺购买
     */
    public static final String TYPE_PURCHASE = "purchase";
    /**
     * 打开链接
     */
    public static final String TYPE_URL = "url";
    /**
     * 免费免费限时听(分享)
     */
    public static final String TYPE_FREE_SHARE = "FREE_SHARE";
    /**
     * 免费免费限时听（广告）
     */
    public static final String TYPE_FREE_AD = "FREE_AD";
    /**
     * 免费免费限时听（积分）
     */
    public static final String TYPE_FREE_POINT = "FREE_POINT";
    /**
     * 免费免费限时听（等待）
     */
    public static final String TYPE_FREE_WAIT = "FREE_WAIT";
    /**
     * 单集购买
     */
    public static final String TYPE_TRACK_PURCHASE = "trackPurchase";
    /**
     * 单集收费解锁
     */
    public static final String TYPE_TRACK_CHARGE = "trackCharge";
    /**
     * 整专购买
     */
    public static final String TYPE_TRACK_PURCHASE_WHOLE = "trackPurchaseWhole";
    /**
     * performAction reports this type as handled and does nothing further for it.
     */
    public static final String TYPE_WATCH_AD = "watchAdFreeListen";

    /**
     * Selects the branch in performAction, so it must be non-null by then, because a switch on a
     * null String throws NullPointerException.
     */
    @SerializedName("type")
    public String type;

    /**
     * Opened by ToolUtil.clickUrlAction in the purchase and url branches when no hook takes the
     * action.
     */
    @SerializedName("url")
    public String url;

    /**
     * 自动下发优惠券ID
     */
    @SerializedName("autoAllocateCoupons")
    public List<Long> autoAllocateCoupons;

    @SerializedName("context")
    public String context;

    @SerializedName("unLockCost")
    public int unLockCost;

    @SerializedName("unLockTotal")
    public int unLockTotal;

    @SerializedName("unLockRemain")
    public int unLockRemain;

    @SerializedName("unLockCode")
    public int unLockCode;

    @SerializedName("unLockMsg")
    public String unLockMsg;

    @SerializedName("unLockExt")
    public String unLockExt;


    /**
     * Hook supplied through PaymentMaterial.getActionOuterImp(); each method returns true when it
     * has consumed the action and false to let performAction use its own fallback or report
     * failure.
     */
    public interface IActionOuterImp {
        /**
         * 处理购买行为
         *
         * @return 是否已经处理，如果处理则不再继续处理，否则使用基础库默认的处理
         */
        default boolean doOnPurchase(CommonBehavior commonBehavior, Track track, BehaviorAction action) {
            // Forwards only when the enclosing behavior's type is "purchase"; for any other
            // behavior type, or a null behavior, it returns false, so performAction opens url
            // instead.
            if (commonBehavior != null && "purchase".equals(commonBehavior.type)) {
                return doOnPurchaseForPurchase(commonBehavior, track, action);
            }

            return false;
        }

        /**
         * Override this for purchase behaviors; the default declines, which sends performAction to
         * the url fallback.
         */
        default boolean doOnPurchaseForPurchase(CommonBehavior commonBehavior, Track track, BehaviorAction action) {
            return false;
        }

        /**
         * The default declines, so the url branch opens url when a fragment is available.
         */
        default boolean doOnUrl(CommonBehavior commonBehavior, Track track, BehaviorAction action) {
            return false;
        }

        /**
         * 处理单集购买
         */
        boolean doOnTrackPurchase(Track track, BehaviorAction action);

        /**
         * 处理解锁
         */
        default boolean doOnTrackUnLock(CommonBehavior commonBehavior, Track track, BehaviorAction action) {
            // The default declines, so the trackCharge branch returns false unless this is
            // overridden.
            return false;
        }

        /**
         * 开始购买整专
         */
        default boolean doOnTrackPurchaseWhole(long albumId, BehaviorAction action) {
            // A zero or negative album id is rejected before any UI or router lookup.
            if (albumId <= 0) {
                return false;
            }
            AlbumM albumM = new AlbumM();
            albumM.setId(albumId);
            albumM.setPriceTypeEnum(1);

            // The buy flow needs a BaseFragment2 host, found as the one showing in the main
            // activity; with no such fragment the method declines.
            Activity activity = BaseApplication.getMainActivity();
            BaseFragment2 baseFragment2 = null;
            if (activity instanceof FragmentActivity) {
                Fragment fragment2 = FragmentUtil.getShowingFragmentByClass((FragmentActivity) activity, BaseFragment2.class);
                if (fragment2 instanceof BaseFragment2) {
                    baseFragment2 = (BaseFragment2) fragment2;
                }
            }
            if (baseFragment2 == null) {
                return false;
            }
            try {
                // Resolves the main bundle's router; a missing router or function action makes the
                // method decline rather than throw.
                MainActionRouter mainActionRouter = (MainActionRouter)
                        Router.getActionRouter("main");
                if (mainActionRouter == null) {
                    return false;
                }
                IMainFunctionAction mainFunctionAction = mainActionRouter.getFunctionAction();
                if (mainFunctionAction == null) {
                    return false;
                }
                // Any exception here is printed and swallowed, and the method still returns true
                // below, so the caller treats the purchase as started.
                mainFunctionAction.engageBuyAction(baseFragment2, albumM, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }


            return true;
        }

        /**
         * 开始购买整专
         */
        default boolean doOnTrackPurchaseWhole(Track track, BehaviorAction action) {
            // Same flow as the albumId variant, but the id comes from the track's album, and the
            // title prefers the album's own title, falling back to the track's album title.
            if (track != null && track.getAlbum() != null) {
                long albumId = track.getAlbum().getAlbumId();

                AlbumM albumM = new AlbumM();
                albumM.setId(albumId);
                albumM.setAlbumTitle(track.getAlbum().getAlbumTitle() != null ?
                        track.getAlbum().getAlbumTitle() : track.getAlbumTitle());
                albumM.setPriceTypeEnum(1);

                Activity activity = BaseApplication.getMainActivity();
                BaseFragment2 baseFragment2 = null;
                if (activity instanceof FragmentActivity) {
                    Fragment fragment2 = FragmentUtil.getShowingFragmentByClass((FragmentActivity) activity, BaseFragment2.class);
                    if (fragment2 instanceof BaseFragment2) {
                        baseFragment2 = (BaseFragment2) fragment2;
                    }
                }
                if (baseFragment2 == null) {
                    return false;
                }

                try {
                    MainActionRouter mainActionRouter = (MainActionRouter)
                            Router.getActionRouter("main");
                    if (mainActionRouter == null) {
                        return false;
                    }
                    IMainFunctionAction mainFunctionAction = mainActionRouter.getFunctionAction();
                    if (mainFunctionAction == null) {
                        return false;
                    }
                    mainFunctionAction.engageBuyAction(baseFragment2, albumM, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 执行行为
     */
    public boolean performAction(CommonBehavior commonBehavior, BaseFragment2 fragment, UniversalPayment.PaymentMaterial material) {
        // With a null material, both the hook and the track are null, so only the purchase and url
        // fallbacks can still succeed.
        IActionOuterImp outerImp = material == null ? null : material.getActionOuterImp();
        Track track = material == null ? null : material.track;

        switch (type) {

            // The fragment is checked before login because every purchase fallback, including the
            // ones in the async callbacks, needs it to open url.
            case "purchase":
                if (fragment == null) {
                    return false;
                }
                // Starts login and returns false so the caller does not treat the action as done;
                // the user has to trigger it again after logging in.
                if (!UserInfoMannage.hasLogined()) {
                    UserInfoMannage.gotoLogin(BaseApplication.getMyApplicationContext());
                    return false;
                }

                // With no coupons to grant, the hook-then-url handling runs at once.
                if (ToolUtil.isEmptyCollects(autoAllocateCoupons)) {
                    if (outerImp != null && outerImp.doOnPurchase(commonBehavior, track, this)) {
                        return true;
                    }
                    ToolUtil.clickUrlAction(fragment, url, null);
                    return true;
                } else {


                    // Coupons are requested first, and the success and error callbacks both run
                    // the same hook-then-url handling, so a failed coupon grant still leads to the
                    // purchase page.
                    CommercialHostUtil.requestMultiCoupon(autoAllocateCoupons, new IDataCallBack<Collection<Long>>() {
                        @Override
                        public void onSuccess(Collection<Long> object) {
                            if (outerImp != null && outerImp.doOnPurchase(commonBehavior, track, BehaviorAction.this)) {
                                return;
                            }

                            //当成购买行为处理
                            ToolUtil.clickUrlAction(fragment, url, null);
                        }

                        @Override
                        public void onError(int code, String message) {
                            if (outerImp != null && outerImp.doOnPurchase(commonBehavior, track, BehaviorAction.this)) {
                                return;
                            }
                            //当成购买行为处理
                            ToolUtil.clickUrlAction(fragment, url, null);
                        }
                    });
                }
                // Returned before the coupon request finishes, so true means the flow was started,
                // not that the purchase page opened.
                return true;
            // This branch has no login check and no url fallback, so the result depends entirely
            // on the hook.
            case "trackPurchase":
                if (outerImp != null && outerImp.doOnTrackPurchase(track, this)) {
                    return true;
                } else {
                    // 无法处理
                    return false;
                }
            // The track-based variant is tried first; the material's albumId variant runs only if
            // that declines or there is no track.
            case "trackPurchaseWhole":
                /* 开始购买整专*/
                if (!UserInfoMannage.hasLogined()) {
                    UserInfoMannage.gotoLogin(BaseApplication.getMyApplicationContext());
                    return false;
                }
                if (outerImp != null) {
                    if (track != null && outerImp.doOnTrackPurchaseWhole(track, this)) {
                        return true;
                    }

                    if (material != null && outerImp.doOnTrackPurchaseWhole(material.albumId, this)) {
                        return true;
                    }
                }

                return false;
            // The hook's answer is returned as is, so with the default doOnTrackUnLock this branch
            // yields false.
            case "trackCharge":
                if (!UserInfoMannage.hasLogined()) {
                    UserInfoMannage.gotoLogin(BaseApplication.getMyApplicationContext());
                    return false;
                }

                if (outerImp != null) {
                    return outerImp.doOnTrackUnLock(commonBehavior, track, this);
                }
                return false;
            case "watchAdFreeListen":

                return true;
            // The url branch checks login first, then the hook, and then opens url only when a
            // fragment is given.
            case "url":
                if (!UserInfoMannage.hasLogined()) {
                    UserInfoMannage.gotoLogin(BaseApplication.getMyApplicationContext());
                    return false;
                }
                if (outerImp != null && outerImp.doOnUrl(commonBehavior, track, this)) {
                    return true;
                }
                if (fragment != null) {
                    ToolUtil.clickUrlAction(fragment, url, null);
                    return true;
                }

                return false;
            // Unknown types end up here and return false, and so do the FREE_* constants declared
            // above, since none of them has a case.
            default:

                break;
        }
        return false;
    }
}
