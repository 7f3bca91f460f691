/*
 * Abstract, package-private base for purchasable currency items, mapping catalog ids, a price, and
 * virtual gift and recharge amounts from JSON with Gson. It implements Serializable, so any field
 * a subclass adds must also be serializable. Each property has a plain getter and setter with no
 * validation.
 */
package com.ximalaya.ting.android.main.model.pay;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

abstract class XiBaseCurrency implements Serializable {
    /**
     * The ids are longs that stay 0 when their key is absent.
     */
    @SerializedName("categoryId")
    private long categoryId;
    @SerializedName("itemId")
    private long itemId;
    /**
     * The price and the two virtual amounts are doubles, and absent keys leave them at 0.0.
     */
    @SerializedName("price")
    private double price;
    @SerializedName("templateId")
    private long templateId;
    @SerializedName("virtualGiftAmount")
    private double virtualGiftAmount;
    /**
     * This field is protected, unlike the others, so XiCoin reads it directly in getAmount and
     * getAmountStrToShow.
     */
    @SerializedName("virtualRechargeAmount")
    protected double virtualRechargeAmount;


    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public double getVirtualGiftAmount() {
        return virtualGiftAmount;
    }

    public void setVirtualGiftAmount(double virtualGiftAmount) {
        this.virtualGiftAmount = virtualGiftAmount;
    }

    public double getVirtualRechargeAmount() {
        return virtualRechargeAmount;
    }

    public void setVirtualRechargeAmount(double virtualRechargeAmount) {
        this.virtualRechargeAmount = virtualRechargeAmount;
    }
}
