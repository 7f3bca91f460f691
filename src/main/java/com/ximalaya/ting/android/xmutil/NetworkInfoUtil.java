package com.ximalaya.ting.android.xmutil;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Small network and clipboard helpers. */
public class NetworkInfoUtil {

    /** The ordinal of {@link NetworkType.NetWorkType} for the current connection. */
    public static int getNetworkType(Context context) {
        return NetworkType.getNetWorkType(context).ordinal();
    }

    /** Puts the text on the clipboard under the label. */
    public static void copyToClipboard(Context context, String label, String text) {
        Object service = SystemServiceManager.getSystemService(context, Context.CLIPBOARD_SERVICE);
        if (service instanceof ClipboardManager) {
            ((ClipboardManager) service).setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }

    public static void copyText(Context context, String label, String text) {
        copyToClipboard(context, label, text);
    }
}
