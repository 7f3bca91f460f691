/*
 * Describes a gift offered for a subscription, either a limited-time free period or a coupon, read
 * from JSON by Gson through parse. The fields marked with SerializedName carry the server values.
 * isValid accepts only the two known type codes.
 */
package com.ximalaya.ting.android.host.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public class SubscriptionRewardGiftModel implements Serializable {

    /** 限免*/
    public static final int TYPE_LIMIT_TIME_FREE = 4;
    /** 优惠券*/
    public static final int TYPE_COUPON = 5;

    @SerializedName("type")
    public int type;
    @SerializedName("coverPath")
    public String coverPath;
    @SerializedName("jumpUrl")
    public String jumpUrl;
    @SerializedName("limitedDays")
    public int limitedDays;
    @SerializedName("couponPrice")
    public String couponPrice;

    public long localAlbumId;
    public boolean localIsPaid;
    public boolean localIsAlbumAuthorized;

    /**
     * Only types 4 and 5 count as valid; any other code, including 0 when "type" is missing, is
     * rejected.
     */
    public boolean isValid() {
        return TYPE_LIMIT_TIME_FREE == type || TYPE_COUPON == type;
    }

    public String getAlbumCoverUrl() {
        return coverPath;
    }

    /**
     * Converts the JSONObject to text and reads it back with Gson; it returns null for null input
     * or when Gson throws.
     */
    public static SubscriptionRewardGiftModel parse(JSONObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }
        try {
            return new Gson().fromJson(jsonObject.toString(), SubscriptionRewardGiftModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a fixed coupon gift with a 20-day limit and price "14"; coverPath stays null, and
     * isValid returns true because type is 5.
     */
    public static SubscriptionRewardGiftModel fakeOneForTest() {
        SubscriptionRewardGiftModel model = new SubscriptionRewardGiftModel();
        model.type = TYPE_COUPON;
        model.jumpUrl = "https://www.test.example";
        model.limitedDays = 20;
        model.couponPrice ="14";
        return model;
    }
}
