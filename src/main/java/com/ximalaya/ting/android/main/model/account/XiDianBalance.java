/*
 * Decimal balance that adds a double amount to the status read by XiBalance.
 */
package com.ximalaya.ting.android.main.model.account;

import org.json.JSONObject;

/**
 * 喜点娘家类
 */
public class XiDianBalance extends XiBalance {

    private double amount;

    public XiDianBalance(JSONObject object) {
        super(object);
        if (object != null) {
            // A null object leaves 0.0, but org.json's optDouble returns NaN when the amount key
            // is absent.
            amount = object.optDouble("amount");
        }
    }

    public double getAmount() {
        return amount;
    }
}
