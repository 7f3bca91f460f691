/*
 * Bridges files and Uris across the API 24 boundary. From 24 up, files become FileProvider content
 * uris under FILE_PROVIDER_HOST and intents get read or write grant flags; older releases use
 * plain file uris. The reverse direction turns file, content and document uris back into
 * filesystem paths by reading the MediaStore DATA column, or through ContentUriToFileManager for
 * this app's own provider uris. Methods without a Context parameter use BaseApplication's
 * application context. Most conversion failures are caught and logged, leaving the input uri or
 * null as the result.
 */
package com.ximalaya.ting.android.framework.util;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.ximalaya.ting.android.framework.BaseApplication;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;

/**
 * FileProvider兼容的Util
 *
 */
public class FileProviderUtil {

    /**
     * Authority given to FileProvider.getUriForFile and matched against uri hosts in
     * getFilePathFromUri. It must equal a provider authority the app declares, or uri creation
     * fails.
     */
    public final static String FILE_PROVIDER_HOST = "com.ximalaya.chitchat.fileprovider";

    /**
     * On API 24 and up, getUriForFile throws IllegalArgumentException for a file outside the
     * provider's configured paths, and this method lets it propagate. Below 24, any file gives a
     * file uri.
     */
    public static Uri fromFile(File file) {

        Context context = BaseApplication.getMyApplicationContext();
        if (Build.VERSION.SDK_INT >= 24) {
            return fromFileFor24(context, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * Same branching as fromFile(File) but with the caller's Context. getUriFromPickImage wraps it
     * to turn such exceptions into null.
     */
    public static Uri fromFile(Context context, File file) {

        if (Build.VERSION.SDK_INT >= 24) {
            return fromFileFor24(context, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * The uri of a picked image file (a FileProvider uri from API 24); null when the path is null
     * or the file lies outside the provider's paths.
     */
    public static Uri getUriFromPickImage(Context context, String imagePath) {
        if (imagePath == null) {
            return null;
        }
        try {
            return fromFile(context, new File(imagePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Called only behind SDK 24 checks in this class.
     */
    private static Uri fromFileFor24(Context ctx, File file) {
        return FileProvider.getUriForFile(ctx,
                FILE_PROVIDER_HOST,
                file);
    }

    /**
     * From 24 up, a content uri plus a read grant, and a write grant only when asked, lets the
     * receiving app open the file. Below 24 the raw file uri is set without flags. An exception
     * from getUriForFile reaches the caller.
     */
    public static void setIntentDataAndType(Intent intent, String type, File file, boolean grantWriteUriPermission) {

        Context context = BaseApplication.getMyApplicationContext();

        if (Build.VERSION.SDK_INT >= 24) {
            intent.setDataAndType(fromFile(context, file), type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (grantWriteUriPermission) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
    }

    /**
     * Android7.0以上兼容代码
     *
     * @param intent
     */
    public static void addFlagIfNeed(Intent intent) {

        // Adds both the read and the write grant regardless of what the intent carries.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    // 适配7.0设备
    public static void setIntentDataAndType(Context context, Intent intent, String type, File file, boolean grantWriteUriPermission) {

        if (Build.VERSION.SDK_INT >= 24) {
            intent.setDataAndType(fromFile(context, file), type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (grantWriteUriPermission) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
    }

    /**
     * 为输出Uri授予读写权限
     *
     * @param intent MediaStore.ACTION_IMAGE_CAPTURE
     */
    public static void setIntentForCameraCrop(Intent intent) {

        if (Build.VERSION.SDK_INT >= 24) {
            Uri uri = null;
            try {
                // If EXTRA_OUTPUT holds something other than a Uri, a ClassCastException is thrown
                // here. It is ignored and uri stays null, so the intent is left unchanged.
                uri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            } catch (ClassCastException e) {
            }
            if (uri != null) {
                // Grant flags apply to an intent's data and ClipData uris, not to its extras.
                // Placing the output uri in ClipData is what lets the flags below reach it.
                ClipData data = ClipData.newRawUri("", uri);
                intent.setClipData(data);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

        }
    }

    public static Uri replaceUriIfNeed(Uri uri) {

        if (Build.VERSION.SDK_INT >= 24) {
            try {

                // Any scheme containing "file" is rewritten; content and other uris come back
                // unchanged. A null uri, or a file outside the provider paths, throws inside the
                // try, and the original uri (possibly null) is returned.
                if (uri.getScheme() != null && uri.getScheme().contains("file")) {
                    if (uri.getPath() != null) {
                        return fromFile(new File(uri.getPath()));
                    }
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        return uri;
    }

    public static Uri replaceUriFromPickImage(Context context, Uri uri) {

        if (Build.VERSION.SDK_INT >= 24) {
            try {
                // content和file两种Uri都转换成FileProvider的Uri
                if (uri != null &&
                        uri.getScheme() != null && uri.getScheme().contains("content")) {

                    try {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        // Reads the DATA column for the picked item. An empty cursor makes
                        // getString throw; the inner catch logs it, so the original uri is
                        // returned.
                        Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
                        if (cursor != null) {
                            String picturePath;
                            try {
                                cursor.moveToFirst();
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                picturePath = cursor.getString(columnIndex);
                            } finally {
                                cursor.close();
                            }
                            // A null path falls through and returns the content uri unchanged.
                            if (picturePath != null) {
                                return fromFileFor24(context, new File(picturePath));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (uri != null && uri.getScheme() != null && uri.getScheme().contains("file")) {
                    // File uris are rewritten through fromFile(File), which uses the application
                    // context rather than the one passed in.
                    if (uri.getPath() != null) {
                        return fromFile(new File(uri.getPath()));
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        return uri;
    }

    /**
     * 从Uri 中 获得File的FileDescriptor.
     *
     * @param uri
     * @return
     */
    public static FileDescriptor getFileDescriptorFromURI(Uri uri) {

        if (uri == null) {
            return null;
        }
        Context context = BaseApplication.getMyApplicationContext();
        try {
            // Opens the uri read-only. FileNotFoundException is logged and yields null.
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            return fileDescriptor;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("MainActivity", "File not found.");
        }
        return null;
    }

    /**
     * 从Uri中获取文件路径，支持FileProvider的Uri和4.4+的Document Uri
     *
     * @param uri
     * @return
     */
    public static String getFilePathFromUri(Uri uri) {

        if (uri == null) {
            return null;
        }
        Context context = BaseApplication.getMyApplicationContext();
        String uriScheme = uri.getScheme();
        if (uriScheme != null && uriScheme.equalsIgnoreCase(ContentResolver.SCHEME_CONTENT)) {
            String path = null;
            // This app's provider uris go to ContentUriToFileManager. Other content uris, and any
            // content uri below 24, are resolved by querying in getUriPath. Non-content schemes,
            // including a null scheme, return the uri path directly.
            if (Build.VERSION.SDK_INT >= 24 && uri.getHost().contains(FILE_PROVIDER_HOST)) {
                path = ContentUriToFileManager.getInstance().getFilePathFromUrl(context, uri);
            } else {
                path = getUriPath(context, uri);
            }
            return path;
        } else {
            return uri.getPath();
        }
    }

    private static String getUriPath(Context context, Uri uri) {

        boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        // A document id has the form "type:id", for example "image:42". The part after the colon
        // is looked up by _ID among external images, so an id without a colon yields null.
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            String wholeID = DocumentsContract.getDocumentId(uri);
            String[] idParts = wholeID.split(":");
            if (idParts.length < 2) {
                return null;
            }
            String id = idParts[1];
            String[] column = {MediaStore.Images.ImageColumns.DATA};
            String sel = MediaStore.Images.ImageColumns._ID + "=?";
            Cursor cursor = null;
            String imagePath = null;
            try {
                cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{id}, null);
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(column[0]);
                    if (cursor.moveToFirst()) {
                        imagePath = cursor.getString(columnIndex);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (!TextUtils.isEmpty(imagePath)) {
                return imagePath;
            }
            return null;
        } else {
            // Other uris are queried directly for the DATA column. A null cursor falls back to the
            // uri's own path, while an empty cursor or a missing column ends as null after the
            // exception is logged.
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            String result = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                if (cursor == null) {
                    return uri.getPath();
                }
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                result = cursor.getString(column_index);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
            return null;
        }
    }

    /**
     * 根据Uri获得绝对路径
     *
     * @param context
     * @param uri
     * @return
     */
    public static String getFilePathByUri(Context context, Uri uri) {

        String data = null;
        // Only the exact schemes "file" and "content" are handled; any other scheme returns null.
        // A null query result or an empty cursor also leaves null, while a missing DATA column
        // throws from getColumnIndexOrThrow once the cursor has been closed.
        if ("file".equals(uri.getScheme())) {
            data = uri.getPath();
        } else if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                try {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            data = cursor.getString(index);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return data;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

        // Returns DATA from the first row, or null when the query yields nothing. The cursor is
        // closed on every path, but exceptions from the query reach the caller.
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    private static boolean isExternalStorageDocument(Uri uri) {

        // Each of these three checks compares the uri authority with a fixed system document
        // provider authority; a null authority gives false.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {

        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {

        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private static boolean noNeedReplaceUri(String path) {

        // True only when BaseUtil.isMeizu() holds and the path has at least one character in the
        // range that containChinese tests.
        return BaseUtil.isMeizu() && containChinese(path);
    }

    private static boolean containChinese(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // 用于验证是否包含中文字符的正则表达式
        String regex = "[\u0391-\uFFE5]";
        // Scans from the end one char at a time, so "a.jpg" gives false and "图a.jpg" gives true at
        // index 0. Lone surrogate halves also fall inside the range.
        for (int i = str.length() - 1; i >= 0; i--) {
            String ss = str.substring(i, i + 1);//   每次截取一个字符
            if (ss.matches(regex)) {
                return true;
            }
        }
        return false;
    }
}
