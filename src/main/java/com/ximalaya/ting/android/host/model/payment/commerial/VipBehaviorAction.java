/*
 * Describes a VIP purchase option parsed from payment JSON by Gson, optionally with a shelf of SKU
 * products. prepare runs after parsing: it links a valid shelf and each of its items back to this
 * action and copies each raw product JSON into its item. It drops an empty shelf, so the
 * shelf-style checks below only ever see a usable shelf or null. performAction sends a logged-out
 * user to login before deferring to the shared behavior, and checkVipPeriod throttles a guide
 * dialog with a counter.
 */
package com.ximalaya.ting.android.host.model.payment.commerial;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.model.payment.UniversalPayment;
import com.ximalaya.ting.android.host.model.payment.behavior.CommonBehavior;
import com.ximalaya.ting.android.host.model.payment.commerial.vipSku.VipSkuItem;
import com.ximalaya.ting.android.host.model.payment.commerial.vipSku.VipSkuShelfInfo;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.other.FrequencyUtil;

import java.util.ArrayList;

/**
 * @Description 购买VIP
 */
public class VipBehaviorAction extends CommonBehavior {
    /**
     * 展示文本
     */
    @SerializedName("labelText")
    public String labelText;

    @SerializedName("labelSubTitle")
    public String labelSubTitle;

    /**
     * 文本
     */
    @SerializedName("vipPurchaseText")
    public String vipPurchaseText;

    /**
     * 局部购买后展示的文本
     */
    @SerializedName("afterSampleButtonText")
    public String afterSampleButtonText;

    /**
     * VIP商品类型ID
     */
    @SerializedName("vipCategoryId")
    public int vipCategoryId;

    @SerializedName("dataAnalysis")
    public String dataAnalysis;

    /**
     * VIP Sku商品货架
     */
    @SerializedName("shelfInfo")
    public VipSkuShelfInfo shelfInfo;

    /**
     * The three checks split cases by shelf presence and style: no shelf means the normal
     * purchase, a shelf in old style means this, and a shelf in new style means
     * isUseNewVipSkuShelf.
     */
    public boolean isUseSkuShelf() {
        return shelfInfo != null && !isNewVipStyle();
    }

    public boolean showNormalVipPurchase() {
         return shelfInfo == null;
    }

    public boolean isUseNewVipSkuShelf() {
        return shelfInfo != null && isNewVipStyle();
    }

    @SerializedName("spuId")
    public String spuId;

    @SerializedName("isNewVipStyle")
    public boolean isNewVipStyle;

    @SerializedName("code")
    public String code;

    /**
     * The new style is on when the server flag is set, or when a debug system property reads "1";
     * the "-1" default keeps it off otherwise.
     */
    private boolean isNewVipStyle() {
        return isNewVipStyle || ToolUtil.getDebugSystemProperty("debug.shixin.newvip", "-1").equals("1");
    }

    @Override
    public void prepare(JsonObject jsonObject, UniversalPayment universalPayment) {
        super.prepare(jsonObject, universalPayment);
        // A shelf with a null or empty product list fails isValid and is nulled below, so later
        // code sees only null or a shelf that has products.
        if (shelfInfo != null && shelfInfo.isValid()) {
            shelfInfo.localVipBehaviorAction = this;
            shelfInfo.localViewTitle = labelText;
            shelfInfo.type = this.type;
            if (shelfInfo.disclaimer != null) {
                shelfInfo.disclaimer.getDisclaimText();
            }

            try {
                // Product i of the raw JSON array is paired with parsed item i by index. A missing
                // shelfInfo or products key, or an array shorter than the list, throws; the
                // exception is only printed, and items already handled keep their values.
                JsonArray productsList = jsonObject.getAsJsonObject("shelfInfo").getAsJsonArray("products");
                for (int i = 0; i < shelfInfo.vipSkuItem.size(); i++) {
                    VipSkuItem vipSkuItem = shelfInfo.vipSkuItem.get(i);
                    vipSkuItem.localJsonString = productsList.get(i).toString();
                    vipSkuItem.localDisclaimer = vipSkuItem.getPurchasePopUpsDescription();
                    vipSkuItem.localVipSkuShelfInfo = shelfInfo;
                    // 儿童VIP使用强制订单来源
                    if (shelfInfo.isChildVip()) {
                        // Children's VIP items get the dialog source with "_Force" appended, so a
                        // source of "abc" becomes "abc_Force".
                        vipSkuItem.localOrderSource = universalPayment.localDialogSource + "_Force";
                        vipSkuItem.localVipCategoryId = 125L;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            shelfInfo = null;
        }
    }

    /**
     * Builds two sample items with fixed texts and the default disclaimer: item 0 costs 12 against
     * an original 18, and item 1 costs 112 against 118.
     */
    private void buildFakeShelfData() {
        shelfInfo = new VipSkuShelfInfo();
        shelfInfo.localVipBehaviorAction = this;
        shelfInfo.localViewTitle = labelText;
        shelfInfo.type = this.type;
        shelfInfo.vipSkuItem = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            VipSkuItem vipSkuItem = new VipSkuItem();
            vipSkuItem.name = "name" + i;
            vipSkuItem.description = "description" + i;
            vipSkuItem.properties = new VipSkuItem.VipSkuItemProperty();
            vipSkuItem.properties.labelText = "labelText" + i;
            vipSkuItem.properties.purchaseButtonText = "purchaseButtonText" + i;
            vipSkuItem.originPrice = 18 + 100 * i;
            vipSkuItem.payPrice = 12 + 100 * i;
            vipSkuItem.localDisclaimer = "自动续费声明：1.付款：“连续包月/季/年”商品为自动续费商品，确认购买后，会从您的苹果iTunes账户扣费；\n2.续费：在您订阅周期到期前24小时，苹果会自动从iTunes账户扣费，成功后会员有效期自动延长；\n3.如需取消自动续费，可在“管理自动续费”页，点击页面底部“取消自动续费”按钮。";
            shelfInfo.vipSkuItem.add(vipSkuItem);
        }
    }

    @Override
    public boolean performAction(BaseFragment2 baseFragment2, UniversalPayment.PaymentMaterial paymentMaterial) {
        // A logged-out user is sent to login and the click reports false, so the base behavior
        // never runs without a login.
        if (!UserInfoMannage.hasLogined()) {
            UserInfoMannage.gotoLogin(BaseApplication.getMyApplicationContext());
            return false;
        }
        if (super.performAction(baseFragment2, paymentMaterial)) {
            return true;
        }
        return false;
    }

    /**
     * Reads the repeat count before the optional increment and returns true when that count is
     * zero or less or a multiple of 5. Counts 0, 1, 2, 3, 4, 5 give true, false, false, false,
     * false, true, so with shouldInc on every call the 1st, 6th and 11th calls pass.
     */
    public static boolean checkVipPeriod(boolean shouldInc) {
        int time = FrequencyUtil.EachDay.getRepeatTime("KEY_UNIVERSAL_PAYMENT_VIP_GUIDE_DIALOG");
        if (shouldInc) {
            FrequencyUtil.EachDay.increaseRepeatTime("KEY_UNIVERSAL_PAYMENT_VIP_GUIDE_DIALOG");
        }
        if (time <= 0) {
            return true;
        } else {
            return time % 5 == 0;
        }
    }
}
