/*
 * Read-only price and authorization data for one album. parse fills the fields from an org.json
 * object, and the SerializedName keys carry the same names for Gson mapping. There are no setters,
 * so code outside the class reads values through the getters.
 */
package com.ximalaya.ting.android.host.model.album;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

// 专辑付费相关的模型
public class AlbumPriceType {
    @SerializedName("albumId") private long albumId; // 专辑ID
    @SerializedName("priceTypeId") private int priceTypeId; // 专辑付费类型ID
    /**
     * Kept as one raw string exactly as sent; it is not split into individual ids here.
     */
    @SerializedName("freeTrackIds") private String freeTrackIds; // 免费声音Id列表
    @SerializedName("freeTrackCount") private int freeTrackCount; // 免费集数
    @SerializedName("price") private double price; // 价格
    @SerializedName("discountedPrice") private double discountedPrice; // 折扣价
    @SerializedName("totalTrackCount") private int totalTrackCount; // 专辑总集数
    @SerializedName("description") private String description; // 描述信息
    @SerializedName("priceUnit") private String priceUnit; // 价格单位
    @SerializedName("isAuthorized") private boolean isAuthorized; // 是否已经授权
    @SerializedName("vipPrice") private double vipPrice; // vip价
    @SerializedName("authorizedTypeId") private int authorizedTypeId; // 已授权类型
    @SerializedName("expireTime") private long expireTime; // 到期时间

    public static AlbumPriceType parse(JSONObject json) {
        // Null input returns null; any non-null object yields an instance, even when every key is
        // missing.
        if (json == null) return null;
        AlbumPriceType priceType = new AlbumPriceType();
        // Missing integer keys become 0, and optInt and optLong also accept numeric strings, so
        // "12" reads as 12.
        priceType.albumId = json.optLong("albumId");
        priceType.priceTypeId = json.optInt("priceTypeId");
        priceType.freeTrackIds = json.optString("freeTrackIds");
        priceType.freeTrackCount = json.optInt("freeTrackCount");
        // optDouble returns NaN, not 0, for a missing or non-numeric price, and the same holds for
        // discountedPrice and vipPrice. A comparison such as price > 0 is then false, and any
        // arithmetic on the value stays NaN.
        priceType.price = json.optDouble("price");
        priceType.discountedPrice = json.optDouble("discountedPrice");
        priceType.totalTrackCount = json.optInt("totalTrackCount");
        priceType.description = json.optString("description");
        priceType.priceUnit = json.optString("priceUnit");
        // A missing key reads as false; the string "true" is also accepted as true.
        priceType.isAuthorized = json.optBoolean("isAuthorized");
        priceType.vipPrice = json.optDouble("vipPrice");
        priceType.authorizedTypeId = json.optInt("authorizedTypeId");
        priceType.expireTime = json.optLong("expireTime");
        return priceType;
    }

    public long getAlbumId() {
        return albumId;
    }

    public int getPriceTypeId() {
        return priceTypeId;
    }

    public String getFreeTrackIds() {
        return freeTrackIds;
    }

    public int getFreeTrackCount() {
        return freeTrackCount;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscountedPrice() {
        return discountedPrice;
    }

    public int getTotalTrackCount() {
        return totalTrackCount;
    }

    public String getDescription() {
        return description;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public boolean isAuthorized() {
        return isAuthorized;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public int getAuthorizedTypeId() {
        return authorizedTypeId;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
