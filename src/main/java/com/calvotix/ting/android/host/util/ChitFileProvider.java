/*
 * Turns an image path into a content URI through FileProvider with a fixed authority, the form
 * Android 7.0 and later need for sharing files. Any exception, such as a path outside the
 * provider's configured roots, is printed and null is returned.
 */
package com.calvotix.ting.android.host.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class ChitFileProvider {

    /**
     * 使用 FileProvider 解决文件在7.0系统以上文件访问问题
     */
    public static final String FILE_PROVIDER_HOST = "com.ximalaya.chitchat.fileprovider";


    public static Uri getUriFromPickImage(Context context, String imagePath) {
        try {
            File file = new File(imagePath);
            return fromFileFor24(context, file);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }


    private static Uri fromFileFor24(Context context, File file) {
        return FileProvider.getUriForFile(context, FILE_PROVIDER_HOST, file);
    }

}
