/*
 * Holds a payment dialog model that Gson fills from server JSON, turns its raw behaviors array
 * into typed behavior objects, and answers queries about them for callers that show or auto-run
 * the dialog. prepare must run after deserialization and after localDialogSource is set. It reads
 * unlockExt to set the experimental flag and parses each behaviors entry through
 * CommonBehavior.parseBehavior. It then copies dialog-level fields into every parsed behavior,
 * hands the list to UniversalPaymentHelper for source-specific trimming, and starts loading the RN
 * bundle. The lookup methods read only localBehaviors, so before prepare they return null or
 * report empty. The nested Util class parses iting links into a Bundle and opens the RN payment
 * page, first as a floating dialog and otherwise as a pushed fragment.
 */
package com.ximalaya.ting.android.host.model.payment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.util.toast.ToastManager;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.RNActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.freeListen.FreeListenHostManager;
import com.ximalaya.ting.android.host.manager.freeunlock.PlayAutoUnlockTrackActionManager;
import com.ximalaya.ting.android.host.model.payment.behavior.BehaviorAction;
import com.ximalaya.ting.android.host.model.payment.behavior.CommonBehavior;
import com.ximalaya.ting.android.host.model.payment.commerial.FreeListenADBehaviorAction;
import com.ximalaya.ting.android.host.model.payment.commerial.PurchaseBehaviorAction;
import com.ximalaya.ting.android.host.model.payment.commerial.VipBehaviorAction;
import com.ximalaya.ting.android.host.model.payment.commerial.vipSku.VipSkuShelfInfo;
import com.ximalaya.ting.android.host.util.commercial.CommercialHostUtil;
import com.ximalaya.ting.android.host.util.vip.VipHostUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 通用付费弹窗的统一模型
 * 服务器端向客户端下发的 JSON 数据，根据它是否包含 `behaviors` 字段来判断它是“通用付费弹窗” 还是 “其它弹窗”
 */
public class UniversalPayment implements Serializable {
    /**
     * Dialog source identifiers matched against localDialogSource or a caller-supplied source;
     * isValidSource, findCurrPage, isDirectProcessMode and the helper's auto-engage checks each
     * accept a different subset of these string values.
     */
    public static final String SOURCE_ALBUM_TRACK_LIST = "albumTrackList";

    public static final String SOURCE_PRODUCT = "product";
    public static final String SOURCE_PRODUCT_DETAIL_VIP_HIDDEN_GUIDE_PURCHASE = "productDetailVipHiddenGuidePurchase";
    public static final String SOURCE_PRODUCT_TRACK_LIST = "productTrackList";
    public static final String SOURCE_PRODUCT_MIDDLE_BAR = "productMiddleBar";

    public static final String SOURCE_PLAY_AFTER_SAMPLE = "playAfterSampleV2";
    public static final String SOURCE_NEW_PLAY_AFTER_SAMPLE = "newPlayAfterSample";
    public static final String SOURCE_NEW_PLAY_AFTER_SAMPLE_V2 = "newPlayAfterSampleV2";
    public static final String SOURCE_VIDEO_PLAY_AFTER_SAMPLE = "videoPlayAfterSample";
    public static final String SOURCE_AFTER_SAMPLE = "afterSample";

    public static final String SOURCE_PLAY_BEFORE_SAMPLE = "playBeforeSample";
    public static final String SOURCE_NEW_PLAY_BEFORE_SAMPLE = "newPlayBeforeSample";

    public static final String SOURCE_AD_LOCKING = "adLocking";
    public static final String SOURCE_LIVE = "live";
    public static final String SOURCE_WHOLE_ALBUM_PLAY_PAGE = "wholeAlbumPlayPage";
    public static final String SOURCE_VIPITING = "vipiting";

    public static final String SOURCE_PLAY_PAGE_VIP_HIDDEN_GUIDE_PURCHASE = "toastPlayPageVipHiddenGuidePurchase";
    public static final String SOURCE_PLAY_PAGE_BAR = "toastPlayPageBar";
    public static final String SOURCE_PLAY_PAGE_SAMPLE = "toastPlayPageSample";

    public static final String SOURCE_PLAY_UNLOCK_POPUP = "playUnlockPopup";
    public static final String SOURCE_LOCAL_DEFINE_TYPE = "local_defineType";

    /**
     * 本地针对各种场景的补充字段，以区分不同的来源
     */
    public String localDialogSource;

    @SerializedName("title")
    public String title;
    @SerializedName("subTitle")
    public String subTitle;
    @SerializedName("ruleLink")
    public String ruleLink;
    /**
     * Raw behaviors array as sent by the server; prepare parses it into localBehaviors, and when
     * it is null prepare returns before clearing, so localBehaviors keeps its earlier contents.
     */
    @SerializedName("behaviors")
    public JsonArray behaviorsJson;
    @SerializedName("coverPath")
    public String coverPath;

    // 下面两个字段, 只针对 播放界面-试听中弹窗
    @SerializedName("afterSampleTitle")
    public String afterSampleTitle;

    @SerializedName("afterSampleSubTitle")
    public String afterSampleSubTitle;

    /**
     * unlockExt arrives as a JSON string rather than an object; isExperimentalGroup parses it and
     * reads only the isExpV3 flag.
     */
    @SerializedName("unlockExt")
    public String unlockExtJson;

    /**
     * 多账号
     */
    @SerializedName("multiAccount")
    public JsonObject multiAccountJson;

    /**
     * 本地判断是否进入了实验组
     */
    public boolean localIsExperimentalGroup = false;

    /**
     * 本地解析后的 behaviors
     */
    public final List<CommonBehavior> localBehaviors = new ArrayList<>();

    @SerializedName("unLockTime")
    public int unLockTime;
    @SerializedName("unLockMinutes")
    public int unLockMinutes;
    @SerializedName("unLockTotalMinutes")
    public int unLockTotalMinutes;
    @SerializedName("unLockTotal")
    public int unLockTotal;
    @SerializedName("purchaseAmount")
    public String purchaseAmount;
    @SerializedName("originalAmount")
    public String originalAmount;
    @SerializedName("priceUnit")
    public String priceUnit;//价格单位，书籍 单章->千字

    public int localRet = 0;
    public String localMsg = null;

    /**
     * Every source, null included, passes while the combined VIP dialog switch is on; otherwise
     * null is rejected, and any non-null source passes while the config flag
     * ignore_commercial_behaivior_source is true, which is also its default when absent. Only with
     * that flag false must the source match one of the listed constants, so "live" passes and an
     * unknown value such as "foo" does not.
     */
    public static boolean isValidSource(String source) {
        if (VipHostUtil.enableUniversalCombineVipDialog()) {
            return true;
        }
        if (source == null) {
            return false;
        }
        // 服务端配置忽略购买弹窗来源, 一般异常处理
        boolean ignoreCommercialBehaviorSource = ConfigureCenter.getInstance().getBool("android", "ignore_commercial_behaivior_source", true);
        if (ignoreCommercialBehaviorSource) {
            return true;
        }
        return SOURCE_PRODUCT.equals(source)
                || SOURCE_PRODUCT_TRACK_LIST.equals(source)
                || SOURCE_PRODUCT_MIDDLE_BAR.equals(source)
                || SOURCE_ALBUM_TRACK_LIST.equals(source)
                || SOURCE_PLAY_AFTER_SAMPLE.equals(source)
                || SOURCE_NEW_PLAY_AFTER_SAMPLE.equals(source)
                || SOURCE_NEW_PLAY_AFTER_SAMPLE_V2.equals(source)
                || SOURCE_VIDEO_PLAY_AFTER_SAMPLE.equals(source)
                || SOURCE_AFTER_SAMPLE.equals(source)
                || SOURCE_PLAY_BEFORE_SAMPLE.equals(source)
                || SOURCE_NEW_PLAY_BEFORE_SAMPLE.equals(source)
                || SOURCE_AD_LOCKING.equals(source)
                || SOURCE_LIVE.equals(source)
                || SOURCE_WHOLE_ALBUM_PLAY_PAGE.equals(source)
                || SOURCE_VIPITING.equals(source)
                || SOURCE_LOCAL_DEFINE_TYPE.equals(source)
                || SOURCE_LOCAL_DEFINE_TYPE.equals(source)
                || SOURCE_PLAY_PAGE_VIP_HIDDEN_GUIDE_PURCHASE.equals(source)
                || SOURCE_PLAY_PAGE_BAR.equals(source)
                || SOURCE_PLAY_PAGE_SAMPLE.equals(source)
                || SOURCE_PRODUCT_DETAIL_VIP_HIDDEN_GUIDE_PURCHASE.equals(source);
    }

    /**
     * Uses the literal values of the SOURCE constants: the album track list maps to "album", the
     * three product sources to "payAlbumDetail(New)", ad locking to itself, and every other
     * non-null source, unknown ones included, to "newPlay"; null yields an empty string.
     */
    public static String findCurrPage(String source) {
        if (source == null) {
            return "";
        }
        switch (source) {
            case "albumTrackList":
                return "album";
            case "product":
            case "productTrackList":
            case "productMiddleBar":
                return "payAlbumDetail(New)";
            case "adLocking":
                return "adLocking";
            default:
                return "newPlay";
        }
    }

    /**
     * 功能描述： 获取第一个action behavior
     */
    @Nullable
    public CommonBehavior getFirstBehavior() {
        // Index 0 is the first behavior that parsed, since prepare appends in server order;
        // isPossibleAutoEngage uses it as the only candidate for auto-triggering.
        if (localBehaviors.size() > 0) {
            return localBehaviors.get(0);
        }
        return null;
    }

    /**
     * behaviors 的初始化；通用付费弹窗初始化，执行入口
     */
    public void prepare(boolean notPrepareBySource) {
        // 判断是否进行实验组
        localIsExperimentalGroup = isExperimentalGroup();

        // 校验必要的字段
        if (behaviorsJson == null) {
            // Returning here also skips clearing, source handling and RN bundle loading, while the
            // experimental flag above has already been refreshed.
            return;
        }

        // Clearing first lets prepare run again on the same object without duplicating behaviors.
        localBehaviors.clear();
        // Positions are 1-based and count only behaviors that parsed, so for entries [valid,
        // unparseable, valid] the two kept behaviors get indexes 1 and 2.
        int indexInDialog = 1;
        for (int i = 0; i < behaviorsJson.size(); i++) {
            // getAsJsonObject throws for an element that is not a JSON object, and nothing in
            // prepare catches it, so such an entry stops prepare part-way with earlier behaviors
            // already added.
            JsonObject localJson = behaviorsJson.get(i).getAsJsonObject();
            CommonBehavior behavior = CommonBehavior.parseBehavior(localJson);
            if (behavior == null) {
                continue;
            }
            // 本地化字段
            behavior.localDialogSource = localDialogSource;
            // Dialog-level context is copied onto each behavior before its own prepare runs, so
            // these values are already set when behavior.prepare receives its raw JSON and this
            // payment.
            behavior.localIndexInDialog = indexInDialog;
            behavior.localDialogMainTitle = title;
            behavior.localIsExperimentalGroup = localIsExperimentalGroup;
            behavior.prepare(localJson, this);
            localBehaviors.add(behavior);
            indexInDialog = indexInDialog + 1;
        }

        // 针对不同场景100%兼容处理
        UniversalPaymentHelper.prepareBySource(notPrepareBySource, this);
        //  收到通用付费之后，开始下载RN包
        CommercialHostUtil.loadRnBundle();
    }

    /**
     * Static helpers that recognise RN payment links and open them; they do not read or change any
     * UniversalPayment instance.
     */
    public static class Util {
        /**
         * 当前链接是否为进入通用付费弹窗 rn 页面的形式
         */
        private static Bundle isEnterRnPayment(@Nullable String url) {
            // Returns null for any link that is not an RN payment link, otherwise a Bundle of its
            // query parameters as strings; checks run in order: scheme, msg_type, bundle name.
            if (url == null) {
                return null;
            }

            Uri uri = Uri.parse(url);
            if (uri == null) {
                return null;
            }

            // The try block covers the parsing below: a missing or non-numeric msg_type makes
            // Integer.parseInt throw, and the catch turns that into null, the same result as a
            // different number. The scheme test ignores case.
            try {
                //  无法处理非 iting 协议的链接
                if (!"iting".equalsIgnoreCase(uri.getScheme())) {
                    return null;
                }
                //  msg_type 必须为 94
                int msgType = Integer.parseInt(uri.getQueryParameter("msg_type"));
                if (94 != msgType) {
                    return null;
                }

                //  Bundle name，声名式字段; 用来区分打开的是多个Bundle容器中的哪个, 必要字段
                //  字符串类型
                if (!"commonpayment".equals(uri.getQueryParameter("bundle"))) {
                    return null;
                }

                // 将链接中的全部参数传给 rn 页面
                Bundle bundle = new Bundle();
                // msg_type and bundle are copied along with the rest, so for
                // msg_type=94&bundle=commonpayment&x=1 the Bundle holds those three keys; a
                // repeated key keeps only its first value, and keys whose lookup yields null are
                // skipped.
                Set<String> queryParameterNames = uri.getQueryParameterNames();

                for (String key : queryParameterNames) {
                    if (key == null) {
                        continue;
                    }
                    String value = uri.getQueryParameter(key);
                    if (value == null) {
                        continue;
                    }
                    bundle.putString(key, value);
                }
                return bundle;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * 两种启动方式：浮层、fragment
         */
        public static boolean enterRnWithCallBack(BaseFragment2 baseFragment, String url, IFragmentFinish fragmentFinishCallBack) {
            // 把 url 解出来
            Bundle bundle = isEnterRnPayment(url);
            // False means the link is not an RN payment link or neither the floating dialog nor
            // the fragment route could open it.
            if (bundle == null) {
                return false;
            }

            // The finish callback is attached before the floating attempt, so it is wired on that
            // path as well as on the fragment path.
            CommercialHostUtil.SettlementDialogMaterial dialogMaterial = new CommercialHostUtil.SettlementDialogMaterial(baseFragment, bundle);
            dialogMaterial.fragmentFinishCallBack = fragmentFinishCallBack;
            // 优先浮层展示, 打开失败时使用 rn 路由跳转
            if (CommercialHostUtil.openSettlementFloatingDialog(dialogMaterial)) {
                return true;
            }

            // Fallback path: builds an RN fragment named "rn" from the same Bundle and pushes it
            // from the given fragment, or from the main activity when none is given; any
            // exception, including a failed router cast, ends in false.
            try {
                RNActionRouter rnRouter = (RNActionRouter) Router.getActionRouter("reactnative");
                BaseFragment rnFragment = rnRouter.getFragmentAction().newRNFragment("rn", bundle);

                // The finish callback is set only when the fragment is a BaseFragment2; other
                // fragment types still open, but without it.
                if (rnFragment instanceof BaseFragment2) {
                    ((BaseFragment2) rnFragment).setCallbackFinish(fragmentFinishCallBack);
                }

                if (rnFragment != null) {
                    if (baseFragment != null) {
                        baseFragment.startFragment(rnFragment);
                        return true;
                    } else {
                        // Without a host fragment the page opens only if the application's main
                        // activity is a MainActivity; otherwise the method falls through to false.
                        MainActivity mainActivity = null;
                        Activity curActivity = BaseApplication.getMainActivity();
                        if (curActivity instanceof MainActivity) {
                            mainActivity = (MainActivity) curActivity;
                        }

                        if (mainActivity != null) {
                            mainActivity.startFragment(rnFragment);
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * 判断是否没有任何 action
     */
    public boolean isEmptyAction() {
        // Reflects the parsed list only, so it is true before prepare and also when every entry
        // failed to parse or was trimmed away.
        if (localBehaviors.size() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否直接执行
     * 指定来源下只有一个 vip 或购买 action 时, 返回该 action
     */
    public CommonBehavior isDirectProcessMode(String source) {
        CommonBehavior behavior = null;
        // A behavior comes back only when the source is one of these eight, exactly one behavior
        // survived prepare, and that behavior is a VipBehaviorAction or PurchaseBehaviorAction
        // with a non-null action. For example, productTrackList with a single purchase behavior
        // returns it, while two behaviors, or one behavior of another type, return null.
        if (SOURCE_PRODUCT.equals(source)
                || SOURCE_PRODUCT_TRACK_LIST.equals(source)
                || SOURCE_ALBUM_TRACK_LIST.equals(source)
                || SOURCE_PRODUCT_MIDDLE_BAR.equals(source)
                || SOURCE_PLAY_BEFORE_SAMPLE.equals(source)
                || SOURCE_WHOLE_ALBUM_PLAY_PAGE.equals(source)
                || SOURCE_NEW_PLAY_BEFORE_SAMPLE.equals(source)
                || SOURCE_PRODUCT_DETAIL_VIP_HIDDEN_GUIDE_PURCHASE.equals(source)) {
            if (1 == localBehaviors.size()) {
                behavior = localBehaviors.get(0);
                if (behavior == null) {
                    return null;
                }
                if (behavior instanceof VipBehaviorAction) {
                    if (behavior.action == null) {
                        return null;
                    } else {
                        return behavior;
                    }
                } else if (behavior instanceof PurchaseBehaviorAction) {
                    if (behavior.action == null) {
                        return null;
                    } else {
                        return behavior;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Scans in list order and returns the first FreeListenADBehaviorAction, or null when none is
     * present.
     */
    public FreeListenADBehaviorAction findFreeListenADBehaviorAction() {
        for (final CommonBehavior localBehavior : localBehaviors) {
            if (localBehavior == null) {
                continue;
            }

            if (localBehavior instanceof FreeListenADBehaviorAction) {
                return (FreeListenADBehaviorAction) localBehavior;
            }
        }

        return null;
    }

    /**
     * Returns the shelf info of the first VIP behavior using the new shelf style, after writing
     * the behavior's category id, analysis data and this dialog's multi-account JSON into that
     * shelf object in place on every call.
     */
    public VipSkuShelfInfo findNewStyleVipSkuShelfInfo() {
        for (final CommonBehavior localBehavior : localBehaviors) {
            if (localBehavior == null) {
                continue;
            }

            if (localBehavior instanceof VipBehaviorAction) {
                VipBehaviorAction vipAction = (VipBehaviorAction) localBehavior;
                if (vipAction.isUseNewVipSkuShelf()) {
                    vipAction.shelfInfo.vipCategoryId = vipAction.vipCategoryId;
                    vipAction.shelfInfo.dataAnalysis = vipAction.dataAnalysis;
                    vipAction.shelfInfo.multiAccount = multiAccountJson;

                    // A null or non-numeric spuId leaves vipSpuId unchanged; the parse failure
                    // shows a toast only in debug builds, and the shelf info is returned either
                    // way.
                    try {
                        vipAction.shelfInfo.vipSpuId = Long.parseLong(vipAction.spuId);
                    } catch (Exception e) {
                        if (ConstantsOpenSdk.isDebug) {
                            ToastManager.showToast("spuId is not long, " + e.getMessage());
                        }
                    }
                    return vipAction.shelfInfo;
                }
            }
        }

        return null;
    }

    /**
     * Unlike the new-style lookup, returns the first matching VIP shelf info as it is, without
     * copying any fields into it.
     */
    public VipSkuShelfInfo findVipSkuShelfInfo() {
        for (final CommonBehavior localBehavior : localBehaviors) {
            if (localBehavior == null) {
                continue;
            }

            if (localBehavior instanceof VipBehaviorAction) {
                VipBehaviorAction vipAction = (VipBehaviorAction) localBehavior;
                if (vipAction.isUseSkuShelf()) {
                    return vipAction.shelfInfo;
                }
            }
        }

        return null;
    }
    /**
     * 是否符合自动触发条件
     */
    public CommonBehavior isPossibleAutoEngage(String source, Track track) {
        // Outside the experimental group, an available track-based unlock stops auto-triggering
        // here; inside the group the same case goes on to the helper's track-unlock rules.
        PlayAutoUnlockTrackActionManager.debugLog("isPossibleAutoEngage source: " + source);

        // 服务端下发实验组字段
        if (!localIsExperimentalGroup) {
            // 非实验组, 视频解锁, 不进行自动触发工作
            if (FreeListenHostManager.getInstance().canUnlockWithTrack()) {
                return null;
            }
        }

        // Only the first behavior is considered; a null track returns here before the helper,
        // which calls track.canPlayTrack.
        CommonBehavior behavior = getFirstBehavior();
        if (behavior == null || track == null) {
            return null;
        }
        return UniversalPaymentHelper.isPossibleAutoEngage(source, track, behavior);
    }

    /**
     * Reads isExpV3 from the unlockExt string; a null string, malformed JSON or a missing key all
     * give false, and prepare stores the result in localIsExperimentalGroup.
     */
    private boolean isExperimentalGroup() {
        if (unlockExtJson == null) {
            return false;
        }

        try {
            JSONObject jsonObject = new JSONObject(unlockExtJson);
            return jsonObject.optBoolean("isExpV3", false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Carries the context handed to behavior actions: pass-through parameters, the track and album
     * id, and the outer action implementation fixed at construction.
     */
    public static class PaymentMaterial {
        public HashMap<String, String> transmissionParams; // 传递数据
        public Track track;
        public long albumId;
        private final BehaviorAction.IActionOuterImp actionOuterImp;

        public PaymentMaterial(BehaviorAction.IActionOuterImp actionOuterImp) {
            this.actionOuterImp = actionOuterImp;
        }

        public BehaviorAction.IActionOuterImp getActionOuterImp() {
            return actionOuterImp;
        }
    }
}
