/*
 * Starts the player service from a push path and binds to it, so that initXiMaPipePush can be
 * called on the player. One instance per process holds the application context. init starts the
 * service, as a foreground service from API 26, and binds with an intent built the same way. The
 * connection callback stores the IXmPlayer proxy and initialises the push pipe. isConnectedStatus
 * is true only after a bind delivered a non-null proxy and no disconnect has followed.
 */
package com.ximalaya.ting.android.opensdk.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.ximalaya.ting.android.opensdk.player.service.IXmPlayer;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;

public class XmPlayerManagerForPush {

    /**
     * Double-checked locking; volatile makes other threads see a fully built instance.
     */
    private static volatile XmPlayerManagerForPush sInstance;
    private Context mAppCtx;
    private IXmPlayer mPlayerStub;
    private boolean mServiceConnected;

    /**
     * Only the context from the first call is used; later calls ignore their argument.
     */
    public static XmPlayerManagerForPush getInstance(Context context) {
        if (sInstance == null) {
            synchronized (XmPlayerManagerForPush.class) {
                if (sInstance == null) {
                    sInstance = new XmPlayerManagerForPush(context);
                }
            }
        }
        return sInstance;
    }

    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mServiceConnected = true;
            mPlayerStub = IXmPlayer.Stub.asInterface(service);
            try {
                // The in-process player binder carries no IXmPlayer (asInterface gives null).
                if (mPlayerStub != null) {
                    mPlayerStub.initXiMaPipePush();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // mPlayerStub is kept, but this flag makes isConnectedStatus return false.
            mServiceConnected = false;
        }
    };

    private XmPlayerManagerForPush(Context context) {
        // Holding the application context keeps the singleton from retaining an activity.
        mAppCtx = context.getApplicationContext();
    }

    public synchronized boolean isConnectedStatus() {
        return sInstance != null && mServiceConnected && mPlayerStub != null;
    }

    public void init(boolean initDeviceMactch, boolean registerMedia){

        try {
            // From Android O, startForegroundService is the call that lets a service start from
            // the background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mAppCtx.startForegroundService(XmPlayerService.getIntentFromPush(mAppCtx, initDeviceMactch, registerMedia));
            } else {
                mAppCtx.startService(XmPlayerService.getIntentFromPush(mAppCtx,initDeviceMactch, registerMedia));
            }
            // The service is both started and bound; a failure in either step is only printed, and
            // if the start step throws, bindService is skipped.
            mAppCtx.bindService(XmPlayerService.getIntentFromPush(mAppCtx, initDeviceMactch, registerMedia),
                    mConn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
