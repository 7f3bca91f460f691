package com.ximalaya.chitchat.start;

import android.content.Context;
import android.provider.Settings;

import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.encryptservice.ILibLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the maker's native library libencrypt.so, which the host (Robolectric) can't load: EncryptUtil is
 * instrumented (robolectric.properties), so its native methods answer their default (null, empty) and this shadow
 * keeps init from loading the library. Everything else EncryptUtil does runs as written.
 */
@Implements(EncryptUtil.class)
public class ShadowEncryptUtil {

    @RealObject
    private EncryptUtil realObject;

    @Implementation
    protected void init(Context context, ILibLoader iLibLoader) {
        // keeps the application context as init does; there is no native library to load
        if (context != null) {
            ReflectionHelpers.setField(realObject, "mAppContext", context.getApplicationContext());
        }
    }

    /** The device id the library derives: here the system's Android id ("" when it has none). */
    @Implementation
    protected String getXID(Context context) {
        Context app = (Context) ReflectionHelpers.getField(realObject, "mAppContext");
        String androidId = app == null ? null : Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
