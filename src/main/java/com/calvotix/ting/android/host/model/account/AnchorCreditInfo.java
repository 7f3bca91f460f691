/*
 * Holds one count read by Gson from the pendingViolationCount key. It stays 0 when the key is
 * absent.
 */
package com.calvotix.ting.android.host.model.account;

import com.google.gson.annotations.SerializedName;

public class AnchorCreditInfo {

    @SerializedName("pendingViolationCount")
    private int pendingViolationCount;

    public int getPendingViolationCount() {
        return pendingViolationCount;
    }
}
