// Stand-in for the MSA OAID SDK (com.bun.miitmdid): not served by any registry; the real SDK reads the device OAID
// through a native library and the maker system services. Here no OAID can be read: the device reports unsupported.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    /** Result code "device not supported". */
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private MdidSdkHelper() {
    }

    /** Without the MSA core no certificate can be checked: false. */
    public static boolean InitCert(Context context, String cert) {
        return false;
    }

    /** Reports an unsupported device (empty OAID) to the listener and returns "device not supported". */
    public static int InitSdk(Context context, boolean isLogOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        if (listener != null) {
            listener.onSupport(new IdSupplier() {
                @Override
                public boolean isSupported() {
                    return false;
                }

                @Override
                public String getOAID() {
                    return "";
                }
            });
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
