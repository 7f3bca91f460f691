/*
 * Contract for a link target: an implementation starts it using the caller's Context.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.openurl;

import android.content.Context;

/**
 * 连接的功能代理（h5跳转原生功能）  拆分多个子类（标准、非标准）
 */
public interface IOpenUrlContext {
    void startContext(Context context);
}
