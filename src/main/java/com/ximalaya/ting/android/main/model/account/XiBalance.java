/*
 * Base of the wallet balance models: it holds the JSON keys for platforms and balance kinds, and
 * it reads the statusId field that every balance shares.
 */
package com.ximalaya.ting.android.main.model.account;

import org.json.JSONObject;

/**
 * 西点余额娘家类
 */
public class XiBalance {

    public static final String BALANCE_XI_DIAN = "0";//喜点
    public static final String BALANCE_XI_ZUAN = "1";//普通喜钻
    public static final String BALANCE_XI_ZUAN_NOBLE = "5";//贵族喜钻

    public static final String ACCOUNT_ANDROID = "100";//android
    public static final String ACCOUNT_IOS = "200";

    private int statusId;

    public XiBalance(JSONObject object) {
        if (object != null) {
            // optInt gives 0 when statusId is missing or not numeric, and a null object also
            // leaves 0.
            statusId = object.optInt("statusId");
        }
    }

    public int getStatusId() {
        return statusId;
    }
}
