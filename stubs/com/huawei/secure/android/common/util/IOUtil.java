// Stand-in for the Huawei secure-android utility library (com.huawei.secure.android.common.util): not served by the
// registry here. IOUtil.closeSecure closes a stream and swallows the error, as the library does.
package com.huawei.secure.android.common.util;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {
    private IOUtil() {
    }

    public static void closeSecure(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e("IOUtil", "closeSecure IOException");
            }
        }
    }
}
