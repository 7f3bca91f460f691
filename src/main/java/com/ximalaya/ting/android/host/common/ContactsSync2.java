package com.ximalaya.ting.android.host.common;

import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.common.observer.TxlObserver;

/**
 * Keeps the app's view of the system address book. Holds the one TxlObserver that watches the
 * contacts table; a change it reports marks the local contacts as changed.
 */
public class ContactsSync2 {
    private static volatile ContactsSync2 sInstance;

    private TxlObserver mTxlObserver;
    private volatile boolean mLocalContactsChanged;

    private ContactsSync2() {
    }

    public static ContactsSync2 getInstance() {
        if (sInstance == null) {
            synchronized (ContactsSync2.class) {
                if (sInstance == null) {
                    sInstance = new ContactsSync2();
                }
            }
        }
        return sInstance;
    }

    /** The observer is created on first use, bound to the application context and main thread. */
    public synchronized TxlObserver getTxlObserver() {
        if (mTxlObserver == null) {
            mTxlObserver = new TxlObserver(BaseApplication.getMyApplicationContext(),
                    new Handler(Looper.getMainLooper()), () -> mLocalContactsChanged = true);
        }
        return mTxlObserver;
    }
}
