/*
 * Tracks whether system notifications are enabled for the app and logs that state to the "apm" log
 * as JSON with a timestamp. init registers the singleton as an app status listener and logs the
 * first reading. Each return to the foreground refreshes the push status, but a new entry is
 * logged only when the reading differs from the last one. release unregisters the listener.
 */
package com.ximalaya.ting.android.host.push;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.ximalaya.ting.android.framework.util.ActivityManagerDetacher;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmpushservice.PushUtil;
import com.ximalaya.ting.android.xmpushservice.XmPushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PushBadgeManager implements ActivityManagerDetacher.AppStatusListener {

    private int mCurrentBadgeNum = -1;
    private Boolean mIsSupportBadger = null;

    private Boolean mNotificationOpen = null;  //通知栏开启状态

    /**
     * The holder class creates the single instance the first time getInstance loads it.
     */
    private static class PushBadgeManagerHolder {
        private static final PushBadgeManager INSTANCE = new PushBadgeManager();
    }

    public static PushBadgeManager getInstance() {
        return PushBadgeManagerHolder.INSTANCE;
    }

    @Override
    public void onAppGoToForeground(Activity activity) {
        // On API levels below KITKAT the foreground callback does nothing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            Context context = MainApplication.getMyApplicationContext();
            XmPushManager.getInstance().setPushStatusWhileStatusChanged(context, null);
            boolean notificationFlag = PushUtil.isSystemNotificationEnable(MainApplication.getMyApplicationContext());
            // Logging only on a change means repeated foreground switches with the same setting
            // produce no duplicate entries.
            if(mNotificationOpen != notificationFlag){
                mNotificationOpen = notificationFlag;
                reportApm();
            }
        }
    }

    @Override
    public void onAppGoToBackground(Activity activity) {

    }

    public void init() {
        MainApplication.getInstance().addAppStatusListener(PushBadgeManager.this);

        // The null check makes the first-reading log happen once for the singleton, even if init
        // is called again.
        if(mNotificationOpen == null){//首次打开
            mNotificationOpen = PushUtil.isSystemNotificationEnable(MainApplication.getMyApplicationContext());
            reportApm();
        }
    }

    private void reportApm() {
        // Nothing is logged before a first reading exists.
        if(mNotificationOpen == null){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("open_notification_flag", mNotificationOpen);
            jsonObject.put("timestamp", System.currentTimeMillis());

            XmLogger.log("apm", "notification", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        MainApplication.getInstance().removeAppStatusListener(PushBadgeManager.this);
    }

    public void showBadgeNum(int num) {
        mCurrentBadgeNum = num;
    }
}
