/*
 * Builds the wallet's balances from a JSON object keyed first by platform code and then by balance
 * kind, using the key constants on XiBalance. For each platform object that is present, it creates
 * one decimal XiDianBalance and two whole-number XiZuanBalance instances, one of them for the
 * noble kind. A platform missing from the JSON leaves all three of its fields null.
 */
package com.ximalaya.ting.android.main.model.account;

import org.json.JSONObject;

/**
 * 钱包余额
 */
public class WalletBalance {

    public XiDianBalance androidXiDianBalance;
    public XiZuanBalance androidXiZuanBalance;
    public XiZuanBalance androidXiZuanNobleBalance;
    public XiDianBalance iosXiDianBalance;
    public XiZuanBalance iosXiZuanBalance;
    public XiZuanBalance iosXiZuanNobleBalance;

    public WalletBalance(JSONObject object) {
        if (object != null) {
            // optJSONObject returns null when the key is absent or is not an object, so a missing
            // platform leaves its fields null rather than zeroed.
            JSONObject androidJSONObject = object.optJSONObject(XiBalance.ACCOUNT_ANDROID);
            if (androidJSONObject != null) {

                JSONObject xiDanJSONObject = androidJSONObject.optJSONObject(XiBalance.BALANCE_XI_DIAN);
                // The balance object is still created when its inner JSON is null, and it then
                // reports a status and amount of zero.
                androidXiDianBalance = new XiDianBalance(xiDanJSONObject);

                JSONObject xiZuanJSONObject = androidJSONObject.optJSONObject(XiBalance.BALANCE_XI_ZUAN);
                androidXiZuanBalance = new XiZuanBalance(xiZuanJSONObject);

                JSONObject xiZuanNobleJSONObject = androidJSONObject.optJSONObject(XiBalance.BALANCE_XI_ZUAN_NOBLE);
                androidXiZuanNobleBalance = new XiZuanBalance(xiZuanNobleJSONObject);
            }

            JSONObject iosJSONObject = object.optJSONObject(XiBalance.ACCOUNT_IOS);
            if (iosJSONObject != null) {

                JSONObject xiDanJSONObject = iosJSONObject.optJSONObject(XiBalance.BALANCE_XI_DIAN);
                iosXiDianBalance = new XiDianBalance(xiDanJSONObject);

                JSONObject xiZuanJSONObject = iosJSONObject.optJSONObject(XiBalance.BALANCE_XI_ZUAN);
                iosXiZuanBalance = new XiZuanBalance(xiZuanJSONObject);

                JSONObject xiZuanNobleJSONObject = iosJSONObject.optJSONObject(XiBalance.BALANCE_XI_ZUAN_NOBLE);
                iosXiZuanNobleBalance = new XiZuanBalance(xiZuanNobleJSONObject);
            }
        }
    }
}
