/*
 * Resolves a device token string. A non-empty xuid from an installed IXuidProvider wins. Otherwise
 * the token comes from EncryptUtil's native getXID and is cached in the public static field.
 * setXuidProvider may be called at any time, and getDeviceToken reads whichever provider is
 * current.
 */
package com.ximalaya.ting.android.encryptservice;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmutil.Logger;

public class DeviceTokenUtil {

    public static String mDeviceToken = null;
    private static IXuidProvider mXuidProvider;

    public static String getDeviceToken(Context context) {
        // The provider is read once into a local, so the null check and the call use the same
        // object.
        IXuidProvider provider = mXuidProvider;
        if (provider != null) {
            String xuid = provider.getXuid();
            // A null or empty xuid falls through to the native token instead of being returned.
            if (!TextUtils.isEmpty(xuid)) {
                return xuid;
            }
        }
        // With no provider result and no context, an empty string is returned and native code is
        // never reached.
        if (context == null) {
            return "";
        }
        return getOldDeviceToken(context);
    }

    public static void setXuidProvider(IXuidProvider provider) {
        mXuidProvider = provider;
    }

    public static String getOldDeviceToken(Context context) {
        mDeviceToken = EncryptUtil.getInstance(context).getXID(context);
        Logger.i("DeviceUtile", "###########&&&&&&uuid=====================" + mDeviceToken);

        return mDeviceToken;
    }

    public interface IXuidProvider {
        String getXuid();
    }
}
