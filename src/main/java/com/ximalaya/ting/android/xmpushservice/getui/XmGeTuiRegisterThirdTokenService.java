/*
 * Passes a manufacturer push token to the Getui SDK through a started service:
 * startRegisterService puts the token in the tokenId extra and starts this service, whose
 * onStartCommand wraps a non-empty token in a MessageBean of type token and queues it on
 * MessageManger. Binding is not supported.
 */
package com.ximalaya.ting.android.xmpushservice.getui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.igexin.assist.MessageBean;
import com.igexin.assist.action.MessageManger;
import com.ximalaya.ting.android.xmutil.Logger;

public class XmGeTuiRegisterThirdTokenService extends Service {

    public static void startRegisterService(Context context, final String tokenId) {
        try {
            Intent intent = new Intent();
            intent.setClass(context , XmGeTuiRegisterThirdTokenService.class);
            intent.putExtra("tokenId", tokenId);
            // Any failure to start is printed and swallowed, and the debug log below is then
            // skipped.
            context.startService(intent);
            Logger.d("GetuiXmPushManager", "ThirdToken -> " + tokenId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent!=null){
            String token = intent.getStringExtra("tokenId");
            try {
                if (!TextUtils.isEmpty(token)) {
                    MessageBean tokenBean = new MessageBean(this, "token", token);
                    MessageManger.getInstance().addMessage(tokenBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If the process is killed, the service is not recreated to redeliver this token.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
