// Stand-in for the Baidu common device-id library (com.baidu.android.common.util.DeviceId): not served by any registry.
// The CUID here is derived from the ANDROID_ID of the device, so it is stable for the app on this device.
package com.baidu.android.common.util;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceId {
    private DeviceId() {
    }

    /** 32 upper-case hex digits: MD5 of the device's ANDROID_ID. */
    public static String getCUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(("cuid" + androidId).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
