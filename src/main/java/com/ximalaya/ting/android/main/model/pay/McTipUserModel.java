/*
 * Gson-mapped tip recipient: the uid, the item id to buy, the unit price as text, the allowed
 * quantities and the user profile. isSupportTipFunction checks these fields together to decide
 * whether this recipient can be tipped.
 */
package com.ximalaya.ting.android.main.model.pay;

import com.ximalaya.ting.android.host.model.user.UserModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * mc礼物信息数据model，
 * mc用户数据和对应的投喂产品价格，和对应的选中数量数组
 */
public class McTipUserModel {

    @SerializedName("uid")
    private long uid;
    @SerializedName("itemId")
    private long itemId;//调用购买接口时需要填入该字段
    @SerializedName("unitPrice")
    private String unitPrice;
    @SerializedName("quantityOptions")
    private List<Integer> quantityOptions;
    @SerializedName("userModel")
    private UserModel userModel;

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public List<Integer> getQuantityOptions() {
        return quantityOptions;
    }

    public void setQuantityOptions(List<Integer> quantityOptions) {
        this.quantityOptions = quantityOptions;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public boolean isSupportTipFunction() {
        // Every condition must hold: the quantity list is non-empty, itemId is positive, and
        // userModel's uid equals this uid, which must be positive. For example, a uid of 0 or an
        // empty list gives false.
        return null != quantityOptions && !quantityOptions.isEmpty()
                && itemId > 0
                && userModel != null && userModel.getUid() == uid && uid > 0;
    }
}
