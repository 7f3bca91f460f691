/*
 * CommonBehavior is the Gson model of a payment behavior: a type string, a nested BehaviorAction,
 * and local fields that record the experiment group and which discount dialog produced a click.
 * parseBehavior reads the type field of a JsonObject and deserializes the whole object into one of
 * five CommonBehavior subclasses chosen by groups of type values, or returns null. performAction
 * hands off to the nested action and passes this behavior along, so action hooks can branch on the
 * behavior's type. prepare has an empty body here.
 */
package com.ximalaya.ting.android.host.model.payment.behavior;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.model.payment.UniversalPayment;
import com.ximalaya.ting.android.host.model.payment.commerial.DisableBehaviorAction;
import com.ximalaya.ting.android.host.model.payment.commerial.FreeListenADBehaviorAction;
import com.ximalaya.ting.android.host.model.payment.commerial.PurchaseBehaviorAction;
import com.ximalaya.ting.android.host.model.payment.commerial.VipBehaviorAction;
import com.ximalaya.ting.android.host.model.payment.unlock.UnlockBehaviorAction;

import java.io.Serializable;

public class CommonBehavior implements Serializable {

    public static final long KID_VIP_CATEGORY_ID = 125;

    public static final String TYPE_VIP = "vip";
    public static final String TYPE_CHILDREN_VIP = "childrenVip";
    /**
     * 集客线上化-儿童VIP会员新交互
     */
    public static final String TYPE_NEW_VIP_STYLE_CHILDREN_VIP = "newVipStyleChildrenVip";
    /**
     * 集客线上化-会员货架
     */
    public static final String TYPE_NEW_VIP_MORE_VIP_SHELF = "moreVipShelf";
    public static final String TYPE_PURCHASE = "purchase";
    public static final String TYPE_TRAINING_CAMP = "trainingCamp";
    public static final String TYPE_MASTER_CLASS = "masterClassVip";

    /**
     * 集客线上化-新陪伴训练营
     */
    public static final String TYPE_NEW_TRAINING_CAMP = "newTrainingCamp";
    public static final String TYPE_SHOPPING = "shopping";
    public static final String TYPE_DISABLE = "disable";
    /**
     * 喜马主APP搜索 集客模块
     */
    public static final String TYPE_XIMI = "ximi";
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
     * 免费听广告入口
     */
    public static final String TYPE_FREE_LISTEN_WATCH_AD_ENTRANCE = "adFreeListen";
    /**
     * 免费专辑付费声音收费 集客支持
     */
    public static final String TYPE_FREE_ALBUM_PAID_TRACK_CHARGE = "freeAlbumPaidTrackCharge";
    /**
     * 免费专辑体验声音 集客支持
     */
    public static final String TYPE_FREE_ALBUM_TRACK = "freeAlbumTrack";

    /**
     * Decides the subclass parseBehavior builds, and is compared with "purchase" by
     * IActionOuterImp.doOnPurchase.
     */
    @SerializedName("type")
    public String type;

    /**
     * 是否是实验组
     */
    public boolean localIsExperimentalGroup = false;

    /**
     * Can be absent from the JSON; performAction then returns false.
     */
    @SerializedName("action")
    public BehaviorAction action;

    /**
     * 用于记录是在显示的折扣叠加弹窗弹出的点击
     */
    public String localDialogSource;
    /**
     * 用于记录是在显示的折扣叠加弹窗弹出的点击行为的序号
     */
    public int localIndexInDialog;
    public String localDialogMainTitle;

    /**
     * 轻量准备
     */
    public void prepare(JsonObject jsonObject, UniversalPayment universalPayment) {

    }

    /**
     * 执行行为
     */
    public boolean performAction(BaseFragment2 fragment, UniversalPayment.PaymentMaterial material) {
        if (action == null) {
            return false;
        }
        // Passes this so BehaviorAction can hand the behavior, and its type, on to the outer
        // hooks.
        return action.performAction(this, fragment, material);
    }


    /**
     * JsonObject 转成对应CommonBehavior子类对象
     */
    public static CommonBehavior parseBehavior(JsonObject jsonObject) {
        // A null input yields null rather than an exception.
        if (jsonObject == null) {
            return null;
        }
        // An object with no type field also yields null, because the subclass cannot be chosen
        // without it.
        if (jsonObject.has("type")) {
            CommonBehavior commonBehavior = null;
            // Exceptions from reading type as a string or from the Gson mapping are printed, and
            // the method returns the still-null result.
            try {
                String type = jsonObject.get("type").getAsString();
                switch (type) {
                    // These types all map to the VIP behavior class.
                    case CommonBehavior.TYPE_VIP:
                    case CommonBehavior.TYPE_CHILDREN_VIP:
                    case CommonBehavior.TYPE_XIMI:
                    case CommonBehavior.TYPE_MASTER_CLASS:
                        //解析为VIP行为
                        commonBehavior = new Gson().fromJson(jsonObject.toString(), VipBehaviorAction.class);
                        break;
                    // Training camp, shopping, purchase, the new children-VIP and VIP-shelf
                    // styles, and the free-album track types all share the plain purchase class.
                    case CommonBehavior.TYPE_TRAINING_CAMP:
                    case CommonBehavior.TYPE_NEW_TRAINING_CAMP:
                    case CommonBehavior.TYPE_SHOPPING:
                    case CommonBehavior.TYPE_PURCHASE:
                    case CommonBehavior.TYPE_NEW_VIP_STYLE_CHILDREN_VIP:
                    case CommonBehavior.TYPE_NEW_VIP_MORE_VIP_SHELF:
                    case CommonBehavior.TYPE_FREE_ALBUM_TRACK:
                    case CommonBehavior.TYPE_FREE_ALBUM_PAID_TRACK_CHARGE:
                        //解析为普通购买行为URL
                        commonBehavior = new Gson().fromJson(jsonObject.toString(), PurchaseBehaviorAction.class);
                        break;
                    // The four free-listen variants (share, ad, points, wait) share the unlock
                    // class.
                    case CommonBehavior.TYPE_FREE_POINT:
                    case CommonBehavior.TYPE_FREE_AD:
                    case CommonBehavior.TYPE_FREE_WAIT:
                    case CommonBehavior.TYPE_FREE_SHARE:
                        //解析为免费听
                        commonBehavior = new Gson().fromJson(jsonObject.toString(), UnlockBehaviorAction.class);
                        break;
                    // The free-listen ad entrance has its own class, separate from the FREE_AD
                    // unlock type.
                    case CommonBehavior.TYPE_FREE_LISTEN_WATCH_AD_ENTRANCE:
                        //解析为免费听入口行为
                        commonBehavior = new Gson().fromJson(jsonObject.toString(), FreeListenADBehaviorAction.class);
                        break;
                    // A disabled behavior is still parsed into an object, so callers get a
                    // DisableBehaviorAction rather than null.
                    case CommonBehavior.TYPE_DISABLE:
                        //解析为禁用行为
                        commonBehavior = new Gson().fromJson(jsonObject.toString(), DisableBehaviorAction.class);
                        break;
                    // Any type not listed, including an empty string, returns null.
                    default:
                        commonBehavior = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return commonBehavior;

        }
        return null;
    }

}
