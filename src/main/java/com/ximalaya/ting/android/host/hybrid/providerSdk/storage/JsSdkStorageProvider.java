/*
 * Maps the four storage calls a page can make (setItem, getItem, removeItem and clear) to the
 * action classes that handle them.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.storage;

import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;

/**
 * 基于域名的存储
 */
public class JsSdkStorageProvider extends BaseJsSdkProvider {

    public JsSdkStorageProvider() {
        addAction("setItem", SetItemAction.class);
        addAction("getItem", GetItemAction.class);//插件名.方法名
        addAction("removeItem", RemoveItemAction.class);
        addAction("clear", ClearItemAction.class);

    }

}
