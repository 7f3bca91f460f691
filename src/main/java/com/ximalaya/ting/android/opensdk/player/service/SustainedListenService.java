/*
 * Service that returns no binder. Static helpers bind to it with automatic creation and unbind it,
 * both through one shared static connection that only logs connect and disconnect events.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ximalaya.ting.android.xmutil.Logger;

public class SustainedListenService extends Service {
    /**
     * Static and shared, so unbind must pass this same object that bind registered.
     */
    private static ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.i("cf_test","SustainedListenerService.onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.i("cf_test","SustainedListenerService.onServiceDisconnected");
        }
    };
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the connection's onServiceConnected is not called.
        return null;
    }

    public static void bindSustainedListenerService(Context context){
        Intent starter = new Intent(context,SustainedListenService.class);
        context.bindService(starter,mServiceConnection, BIND_AUTO_CREATE);
    }

    static void unbindSustainedListenerService(Context context){
        try {
            // Unbinding when not bound throws; the exception is caught and printed.
            context.unbindService(mServiceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
