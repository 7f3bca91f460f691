/*
 * Watches the device contacts provider and passes changes on to an IObserverCallback, at most once
 * every two seconds. startObserve registers on the contacts URI, including descendants, only while
 * READ_CONTACTS is granted. stopObserve unregisters and clears the resolver so that a later
 * startObserve can register again. Because the resolver field doubles as the "registered" flag,
 * repeated startObserve calls do not register twice.
 */
package com.ximalaya.ting.android.host.common.observer;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

public class TxlObserver extends ContentObserver {
    protected Context mContext;
    /**
     * Epoch milliseconds of the last change passed on. It starts at 0, so the first change always
     * goes through.
     */
    protected long mLastChangeTime;
    protected IObserverCallback mObserverCallback;

    protected ContentResolver mContentResolver;

    public void startObserve() {
        // Registers only when READ_CONTACTS is granted and the resolver is still unset. Once it is
        // set, later calls do nothing until stopObserve clears it.
        if (mContentResolver == null
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            if (this.mContentResolver == null) {
                this.mContentResolver = mContext.getContentResolver();
            }
            //content://com.android.contacts/contacts
            Uri localUri = ContactsContract.Contacts.CONTENT_URI;
            // true means notifyForDescendants, so changes under child URIs of the contacts URI
            // also trigger onChange.
            this.mContentResolver.registerContentObserver(localUri, true, this);
        }
    }

    public void stopObserve() {
        // Without a prior successful startObserve, the resolver is null and this does nothing.
        if (mContentResolver != null) {
            mContentResolver.unregisterContentObserver(this);
            mContentResolver = null;
        }
    }

    /**
     * 创建一个新的ContentObserver
     *
     * @param handler The handler to run {@link #onChange} on, or null if none.
     */
    public TxlObserver(Context iContext, Handler handler, IObserverCallback observerCallback) {
        super(handler);
        mContext = iContext;
        this.mObserverCallback = observerCallback;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // A change within 2000 ms of the last one passed on is dropped, not deferred. With the
        // last call at t=10000, an event at 11500 is ignored and one at 12100 is passed on.
        boolean tooQuick = System.currentTimeMillis() - mLastChangeTime < 2000;
        if (mObserverCallback != null && !tooQuick) {
            if (ConstantsOpenSdk.isDebug) {
                Log.d("ContactsSyncManager", "txl onChange , start local sync");
            }
            mObserverCallback.onPeopleChange();
            // The time is stamped after the callback returns, so the window runs from the end of
            // onPeopleChange. With a null callback it is never stamped, and every change takes the
            // else branch.
            mLastChangeTime = System.currentTimeMillis();
        } else {
            if (ConstantsOpenSdk.isDebug) {
                Log.d("ContactsSyncManager", "txl onChange  but too quick , ignore this change");
            }
        }
    }


    /**
     * The platform ContentObserver's two-argument form delegates to onChange(boolean), so the
     * throttling above still applies.
     */
    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
    }
}
