/*
 * Dialog callback for the free-data option. It first runs the wrapped callback, then logs a
 * page-view tracking event, then opens an offer page. When HintFreeFlowDialog.isKingCardConfig()
 * is true, a WebActivity is started with a fixed address in the "extra_url" extra; otherwise
 * ToolUtil.gotoFlowActivityPage handles the navigation.
 */
package com.ximalaya.ting.android.host.util.server;

import android.app.Activity;
import android.content.Intent;

import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.host.activity.web.WebActivity;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.view.other.HintFreeFlowDialog;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;

class FreeFlowCallback implements DialogBuilder.DialogCallback {
    final DialogBuilder.DialogCallback freeFlowCallBack;
    final Activity activity;

    FreeFlowCallback(DialogBuilder.DialogCallback callback, Activity activity) {
        freeFlowCallBack = callback;
        this.activity = activity;
    }

    @Override
    public void onExecute() {
        if (freeFlowCallBack != null) {
            freeFlowCallBack.onExecute();
        }
        //开通免流量
        new UserTracking()
                .setSrcPage("非wifi下播放弹窗")
                .setItem("免流量服务")
                .statIting("event", "pageview");
        if (HintFreeFlowDialog.isKingCardConfig()) {
            // The activity is the one stored at construction. If it is no longer valid, nothing is
            // launched and no fallback page is opened.
            if (ToolUtil.activityIsValid(activity)) {
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("extra_url", "https://m.10010.com/scaffold-show/ximalaya?channel=82&channel2=1");
                activity.startActivity(intent);
            }
        } else {
            ToolUtil.gotoFlowActivityPage(activity);
        }
    }
}
