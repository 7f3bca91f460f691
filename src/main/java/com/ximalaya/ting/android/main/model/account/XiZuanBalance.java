/*
 * Whole-number balance that adds a long amount to the inherited statusId.
 */
package com.ximalaya.ting.android.main.model.account;

import org.json.JSONObject;

public class XiZuanBalance extends XiBalance {

    private long amount;

    public XiZuanBalance(JSONObject object) {
        super(object);
        if (object != null) {
            // optLong yields 0 when amount is missing, the same as for a null object.
            amount = object.optLong("amount");
        }
    }

    public long getAmount() {
        return amount;
    }

}
