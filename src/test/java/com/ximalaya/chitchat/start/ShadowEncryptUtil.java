package com.ximalaya.chitchat.start;

import android.content.Context;
import android.provider.Settings;

import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.encryptservice.ILibLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the maker's native library libencrypt.so, which the host (Robolectric) can't load: EncryptUtil is
 * instrumented (robolectric.properties), so its native methods answer their default (null, empty), but for the
 * device id and the plug-in signature below, and this shadow keeps init from loading the library. Everything else
 * EncryptUtil does runs as written.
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

    /**
     * The library's plug-in signature (getPluginSignature, with which the offline-resource package checks what the
     * server hands it): here the MD5 (hex) of the pairs sorted by name, as name=value joined by "&", as the server
     * stand-in signs its answers.
     */
    @Implementation
    protected String AUdOMdxAzd(Context context, String[] paramName, String[] paramVal, int totalNum) throws Exception {
        Map<String, String> sorted = new TreeMap<>();
        for (int i = 0; i < totalNum; i++) {
            sorted.put(paramName[i], paramVal[i]);
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> pair : sorted.entrySet()) {
            text.append(text.length() > 0 ? "&" : "").append(pair.getKey()).append('=').append(pair.getValue());
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
