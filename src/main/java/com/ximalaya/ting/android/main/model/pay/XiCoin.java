/*
 * Recharge currency item whose amount is the inherited virtualRechargeAmount, with a type flag
 * that callers set.
 */
package com.ximalaya.ting.android.main.model.pay;

public class XiCoin extends XiBaseCurrency {
    // 用于区分是否是自定义的喜钻类型
    public static final int TYPE_PRODUCT = 0;
    public static final int TYPE_CUSTOM = 1;
    public static final long ITEM_ID_CUSTOM = 1016000007123287L;
    public static final int ORDER_SOURCE_TYPE = 31;
    public static final int RECHARGE_TYPE = 160;
    // 0: 表示来自产品，1：表示是自定义
    private int type = TYPE_PRODUCT;

    public double getAmount() {
        return virtualRechargeAmount;
    }

    /**
     * 有小数时显示小数，否则显示整数
     */
    public String getAmountStrToShow() {
        String amountToShow;
        // The int cast truncates, so for a positive amount any fractional part makes the value
        // larger than its cast. For example, 6.5 shows as "6.5" and 6.0 shows as "6".
        if (virtualRechargeAmount > ((int) virtualRechargeAmount)) {
            amountToShow = "" + virtualRechargeAmount;
        } else {
            amountToShow = "" + (int) virtualRechargeAmount;
        }
        return amountToShow;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
