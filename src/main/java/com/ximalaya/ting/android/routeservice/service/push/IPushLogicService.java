/*
 * Declares push-message handling: registering the GeTui filter list, acting on a clicked message,
 * tracing the click and playing daily-news content from a push extra string.
 */
package com.ximalaya.ting.android.routeservice.service.push;

import android.content.Context;

import com.ximalaya.ting.android.routeservice.base.IService;

public interface IPushLogicService extends IService {
    void addGeTuiFilterList();

    void handleMessageClicked(Context context, String stringExtra);

    void traceClick(String stringExtra);

    void handleDailyNewsPlay(Context context, String stringExtra);
}
