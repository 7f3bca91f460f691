/*
 * Stores the hasAuth flag and the shop click url for the album's linked goods, through plain
 * getters and setters with no checks.
 */
package com.ximalaya.ting.android.host.model.album;

/**
 * Description: 关联商品
 */
public class AlbumGoodsInfo {
    private boolean hasAuth;
    private String shopClickUrl;

    public boolean isHasAuth() {
        return hasAuth;
    }

    public void setHasAuth(boolean hasAuth) {
        this.hasAuth = hasAuth;
    }

    public String getShopClickUrl() {
        return shopClickUrl;
    }

    public void setShopClickUrl(String shopClickUrl) {
        this.shopClickUrl = shopClickUrl;
    }
}
