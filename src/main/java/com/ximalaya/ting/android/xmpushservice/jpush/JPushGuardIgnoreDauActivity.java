package com.ximalaya.ting.android.xmpushservice.jpush;

import android.app.Activity;
import android.os.Bundle;

import com.ximalaya.ting.android.xmpushservice.IPushGuardListener;
import com.ximalaya.ting.android.xmpushservice.XmPushConstants;
import com.ximalaya.ting.android.xmpushservice.XmPushManager;

/**
 * Page JPush opens to wake the app while the doze guard is on (XmPushManager.enableGuardInner
 * enables it); it reports the wake to the guard listener and closes at once, without counting as a
 * visit.
 */
public class JPushGuardIgnoreDauActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IPushGuardListener listener = XmPushManager.getInstance().getPushGuardListener();
        if (listener != null) {
            listener.onGuardSuccess(XmPushConstants.PUSH_TYPE_JPUSH, 8);
        }
        finish();
    }
}
