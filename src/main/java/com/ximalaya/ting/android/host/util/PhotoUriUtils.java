package com.ximalaya.ting.android.host.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

/**
 * Uris for photo picking: the file the camera writes to, and gallery results made usable.
 */
public class PhotoUriUtils {

    /** The uri the last camera capture was asked to write to; set by whoever starts the camera. */
    public static Uri cameraUri;

    /**
     * A gallery result as a file uri when the media store knows the file and it exists, otherwise
     * the uri as given (content uris can still be opened through the resolver). Null gives null.
     */
    public static Uri resolveUri(Context context, Uri uri) {
        if (uri == null || context == null) {
            return uri;
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String path = index >= 0 ? cursor.getString(index) : null;
                if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                    return Uri.fromFile(new File(path));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri;
    }
}
