/*
 * Activity whose onCreate reports a guard success to the registered guard listener, optionally
 * sleeps for the configured guardPageSleepTime, then hands itself to the Getui service manager,
 * either directly or through the work listener's callback.
 */
package com.ximalaya.ting.android.xmpushservice.getui;

import android.app.Activity;
import android.os.Bundle;

import com.igexin.sdk.GTServiceManager;
import com.ximalaya.ting.android.xmpushservice.IPushGuardListener;
import com.ximalaya.ting.android.xmpushservice.IPushProcessWorkListener;
import com.ximalaya.ting.android.xmpushservice.XmPushConstants;
import com.ximalaya.ting.android.xmpushservice.XmPushInitConfig;
import com.ximalaya.ting.android.xmpushservice.XmPushManager;

public class GeTuiGuardTempActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IPushGuardListener pushGuardListener = XmPushManager.getInstance().getPushGuardListener();
        if (pushGuardListener != null) {
            pushGuardListener.onGuardSuccess(XmPushConstants.PUSH_TYPE_GETUI, 8);
        }
        XmPushInitConfig pushConfig = XmPushManager.getInstance().getInitConfig();
        if (pushConfig != null && pushConfig.guardPageSleepTime > 0) {
            try {
                // Blocks the thread running onCreate, the main thread, for the configured
                // milliseconds; an interrupt ends the wait early and is only printed.
                Thread.sleep(pushConfig.guardPageSleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        IPushProcessWorkListener workListener = XmPushManager.getInstance().getIPushProcessWorkListener();
        if(workListener != null){
            // With a work listener set, GTServiceManager.onActivityCreate runs only if and when
            // the listener invokes the passed callback; the callback's argument is ignored.
            workListener.onGuardBeforePushAutoInit(o -> GTServiceManager.getInstance().onActivityCreate(GeTuiGuardTempActivity.this));
        }else{
            GTServiceManager.getInstance().onActivityCreate(GeTuiGuardTempActivity.this);
        }

    }
}
