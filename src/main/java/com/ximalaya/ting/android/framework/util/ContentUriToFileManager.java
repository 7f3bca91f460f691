package com.ximalaya.ting.android.framework.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a content Uri into a file the app can read by path: the content is copied into the app's
 * cache, named after the Uri's display name.
 */
public class ContentUriToFileManager {
    private static final String DIR = "content_uri_files";

    private static final class Holder {
        static final ContentUriToFileManager INSTANCE = new ContentUriToFileManager();
    }

    public static ContentUriToFileManager getInstance() {
        return Holder.INSTANCE;
    }

    private ContentUriToFileManager() {
    }

    /** Path of a file with the Uri's content, or null when it cannot be read. */
    public String getFilePathFromUrl(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String name = displayName(resolver, uri);
        if (TextUtils.isEmpty(name)) {
            name = Integer.toHexString(uri.toString().hashCode());
        }
        File dir = new File(new File(context.getCacheDir(), DIR), Integer.toHexString(uri.toString().hashCode()));
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name.replace('/', '_'));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }

    private static String displayName(ContentResolver resolver, Uri uri) {
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // no name column
        }
        return uri.getLastPathSegment();
    }
}
