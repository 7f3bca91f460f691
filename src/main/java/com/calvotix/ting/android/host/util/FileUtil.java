/*
 * Reads image dimensions without decoding pixels, and registers saved images with the media store.
 * For a size lookup, getDrawableRealSize reads a local file's header directly. For an http URL it
 * first tries the file at the path ImageManager.getPicassoCachePath gives, then falls back to a
 * stream from ImageManager's disk cache when that yields nothing usable. saveToContextProvider
 * works on its own: it inserts a MediaStore row for an already written file, then asks the media
 * scanner to index it. All methods are static and share no state.
 */
package com.calvotix.ting.android.host.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.calvotix.ting.android.host.MainApplication;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件封装
 */
public class FileUtil {


    /**
     * Delegates unchanged to getDrawableRealSize, so it has the same null results and the same
     * local-versus-http branching.
     */
    public static Pair<Integer, Integer> decodeOptionsOutWidthAndHeight(String pathName) {
        Pair<Integer, Integer> rawSize;
        rawSize = getDrawableRealSize(pathName);
        return rawSize;
    }

    public static Pair<Integer, Integer> getDrawableRealSize(String realPicUrl) {
        if (TextUtils.isEmpty(realPicUrl)) {
            return null;
        }

        if (MainApplication.getTopActivity() == null) {
            return null;
        }
        // 本地图片直接读取宽高
        if (!realPicUrl.startsWith("http")) {
            // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight, so no bitmap
            // memory is allocated. This pair is returned as decoded, without the positive-size
            // check used in the cache branches.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(realPicUrl, options);
            return new Pair<>(options.outWidth, options.outHeight);
        }
        Pair<Integer, Integer> imageSizeInfo = null;
        // The cached file path is tried first. An empty path, a missing file or a non-positive
        // decoded size each fall through to getThumbDrawableRealSizeFromOkHttpCache.
        String cacheFile = ImageManager.from(MainApplication.getMyApplicationContext()).getPicassoCachePath(realPicUrl);
        if (!TextUtils.isEmpty(cacheFile)) {
            File file = new File(cacheFile);
            if (file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(cacheFile, options);
                if (options.outWidth > 0 && options.outHeight > 0) {
                    imageSizeInfo = new Pair<>(options.outWidth, options.outHeight);
                } else {
                    imageSizeInfo = getThumbDrawableRealSizeFromOkHttpCache(realPicUrl);
                }
            } else {
                imageSizeInfo = getThumbDrawableRealSizeFromOkHttpCache(realPicUrl);
            }
        } else {
            imageSizeInfo = getThumbDrawableRealSizeFromOkHttpCache(realPicUrl);
        }

        return imageSizeInfo;
    }

    public static Pair<Integer, Integer> getThumbDrawableRealSizeFromOkHttpCache(String picUrl) {
        if (TextUtils.isEmpty(picUrl)) {
            return null;
        }
        // Null means the URL has no disk-cache entry, which reaches the caller as an unknown size.
        InputStream inputStream = ImageManager.from(MainApplication.getMyApplicationContext()).getFromDiskCache(picUrl);
        if (inputStream == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
            // The stream is closed even if decoding throws. A close failure is ignored because the
            // bounds have already been read into options.
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        // A stream that is not a decodable image leaves the dimensions non-positive, and that is
        // reported as null rather than as a pair.
        if (options.outWidth > 0 && options.outHeight > 0) {
            return new Pair<>(options.outWidth, options.outHeight);
        } else {
            return null;
        }
    }

    // 将图片写入媒体库并通知扫描
    public static void saveToContextProvider(Context context, String filePath, Bitmap bitmap) {

        // A null context or an empty path makes the call a no-op: nothing is inserted and nothing
        // is scanned.
        if (context == null || TextUtils.isEmpty(filePath)) {
            return;
        }

        Logger.d("xm_viewer", "writeImageToContextProvider path = " + filePath);

        final ContentValues values = new ContentValues(4);
        // The MIME type follows the .gif or .png suffix, else image/jpeg. A null bitmap records
        // a 0 x 0 size.
        values.put(MediaStore.Images.ImageColumns.DATA, filePath);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, filePath.endsWith(".gif") ? "image/gif" : filePath.endsWith(".png") ? "image/png" : "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.WIDTH, bitmap != null ? bitmap.getWidth() : 0);
        values.put(MediaStore.Images.ImageColumns.HEIGHT, bitmap != null ? bitmap.getHeight() : 0);

        final ContentResolver resolver = context.getContentResolver();
        // The row goes into the external images table only when external storage is mounted;
        // otherwise it goes into the internal table. A null URI from insert only changes what is
        // logged.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Logger.d("xm_viewer", "writeImageToContextProvider EXTERNAL_CONTENT_URI path = " + filePath);
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                Logger.d("xm_viewer", "writeImageToContextProvider EXTERNAL_CONTENT_URI uri = " + uri.toString());
            }
        } else {
            Logger.d("xm_viewer", "writeImageToContextProvider INTERNAL_CONTENT_URI path = " + filePath);
            Uri uri = resolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
            if (uri != null) {
                Logger.d("xm_viewer", "writeImageToContextProvider EXTERNAL_CONTENT_URI uri = " + uri.toString());
            }
        }

        // From API 19 the file is scanned through MediaScannerConnection, and the completion
        // callback rebroadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with the URI the scanner assigned.
        // Older versions broadcast the file's URI directly.
        if (Build.VERSION.SDK_INT >= 19) {
            MediaScannerConnection.scanFile(context, new String[]{filePath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            mediaScanIntent.setData(uri);
                            context.sendBroadcast(mediaScanIntent);
                        }
                    });
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileProviderUtil.fromFile(new File(filePath))));
        }
    }
}
