/*
 * Carries a visibility flag and a URL for a store entry, with plain accessors and no checks.
 */
package com.calvotix.ting.android.host.model.account;

public class AnchorStoreInfo {

    /**
     * 是否显示入口.
     */
    private boolean isShowStore;

    private String url;

    /**
     * The getter is named getIsShowStore, not isShowStore, and pairs with setIsShowStore. The flag
     * is false until set.
     */
    public boolean getIsShowStore() {
        return isShowStore;
    }

    public void setIsShowStore(boolean showStore) {
        isShowStore = showStore;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
