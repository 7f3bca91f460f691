/*
 * Declares home-screen widget support: tracing widget opens and manual updates, broadcasting
 * history to the widget, and loading a bitmap by URL that is delivered asynchronously through
 * INotificationBitmapCallback.
 */
package com.ximalaya.ting.android.routeservice.service.push;

import com.ximalaya.ting.android.routeservice.base.INotificationBitmapCallback;
import com.ximalaya.ting.android.routeservice.base.IService;

public interface IWidgetService extends IService {

    /**
     * 打开widget时埋点
     */
    void traceWidgetNewClick(String action, String type);

    /**
     * 手动更新widget时埋点
     */
    void traceWidgetNewUpdate(String type);

    void sendHistoryBroadCast();

    /**
     * The result arrives through the callback rather than a return value.
     */
    void getBitmapWithGlide(INotificationBitmapCallback iNotificationBitmapCallback, String url);
}
