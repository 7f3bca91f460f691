/*
 * Shows an activity that closes itself after the guard-page sleep time taken from the push
 * manager's init config. If there is no config, or the time is zero or negative, no close is
 * scheduled and the activity stays open until something else finishes it.
 */
package com.ximalaya.ting.android.host.push;

import android.app.Activity;
import android.os.Bundle;

import com.ximalaya.ting.android.xmpushservice.XmPushInitConfig;
import com.ximalaya.ting.android.xmpushservice.XmPushManager;
import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

/**
 * 推送守护页面，按配置的时长停留后自动关闭
 */
public class PlayerTransActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XmPushInitConfig xmPushInitConfig = XmPushManager.getInstance().getInitConfig();
        if (xmPushInitConfig != null && xmPushInitConfig.guardPageSleepTime > 0) {
            XmAppHelper.runOnUiThreadDelayed(this::finish, xmPushInitConfig.guardPageSleepTime);
        }
    }
}
