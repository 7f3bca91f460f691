/*
 * Common base of the promotion items: it gives each subclass the Gson-mapped materialId and sgId
 * and makes it Serializable.
 */
package com.ximalaya.ting.android.host.model.promotion;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class PromotionBaseItem implements Serializable{
    @SerializedName("materialId")
    public long materialId;
    @SerializedName("sgId")
    public long sgId;
}
