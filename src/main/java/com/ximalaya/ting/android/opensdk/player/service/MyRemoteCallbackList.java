package com.ximalaya.ting.android.opensdk.player.service;

import android.os.IInterface;
import android.os.RemoteCallbackList;

import com.ximalaya.ting.android.xmutil.Logger;

/**
 * RemoteCallbackList that keeps the caller's pid/uid as the cookie of each callback and logs
 * which process a dead callback came from.
 */
public class MyRemoteCallbackList<E extends IInterface> extends RemoteCallbackList<E> {
    private static final String TAG = "MyRemoteCallbackList";

    @Override
    public void onCallbackDied(E callback, Object cookie) {
        super.onCallbackDied(callback, cookie);
        Logger.i(TAG, "onCallbackDied " + callback + ", " + cookie);
    }

    public static class ProcessCookie {
        public final int pid;
        public final int uid;

        public ProcessCookie(int pid, int uid) {
            this.pid = pid;
            this.uid = uid;
        }

        @Override
        public String toString() {
            return "ProcessCookie{pid=" + pid + ", uid=" + uid + "}";
        }
    }
}
