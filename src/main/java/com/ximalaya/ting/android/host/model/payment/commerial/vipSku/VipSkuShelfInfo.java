/*
 * A Gson-mapped, serializable shelf of VIP SKU products with a disclaimer and privilege tips.
 * VipBehaviorAction.prepare fills its local fields and back-reference, and sets type from the
 * action, and the shelf's own checks read the product list and that type.
 */
package com.ximalaya.ting.android.host.model.payment.commerial.vipSku;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.host.model.payment.commerial.VipBehaviorAction;
import com.ximalaya.ting.android.host.util.common.ToolUtil;

import java.io.Serializable;
import java.util.List;

public class VipSkuShelfInfo implements Serializable {

    /**
     * This has no annotation but is still mapped by name; prepare overwrites it with the owning
     * action's type.
     */
    public String type;
    @SerializedName("products")
    public List<VipSkuItem> vipSkuItem;

    @SerializedName("disclaimer")
    public VipSkuDisClaimer disclaimer;

    @SerializedName("privilegeTips")
    public PrivilegeTips privilegeTips;


    public String localJsonObjectString;
    public String dataAnalysis;

    public String localViewTitle;

    public VipBehaviorAction localVipBehaviorAction;

    public long vipCategoryId;
    public long vipSpuId;
    public JsonObject multiAccount;

    public boolean isValid() {
        // False for a null or empty product list, which makes prepare discard the whole shelf.
        return !ToolUtil.isEmptyCollects(vipSkuItem);
    }

    public boolean isChildVip() {
        // An exact, case-sensitive match; a null type gives false.
        return "childrenVip".equals(type);
    }

}
