package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** File, asset and image helpers of the sdk (player process and app). */
public class FileUtilBase {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Told the downloaded image (null when it could not be had), on the main thread. */
    public interface IBitmapDownOkCallBack {
        void onSuccess(Bitmap bitmap);
    }

    public static void close(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
    }

    /** The app's private files root (its data dir). */
    public static String getPrivateRootDir(Context context) {
        File dir = context.getFilesDir().getParentFile();
        return dir != null ? dir.getAbsolutePath() : context.getFilesDir().getAbsolutePath();
    }

    /** Where a sound patch / ad file of this key is cached (its folder is made). */
    public static String getAdsCacheDir(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "ads");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, key).getAbsolutePath();
    }

    /** Where an asset is copied to be played from a file. */
    public static String getAssetsCacheDir(Context context, String assetPath) {
        File dir = new File(context.getCacheDir(), "assets");
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        return new File(dir, assetPath == null ? "asset" : assetPath.replace('/', '_')).getAbsolutePath();
    }

    /** Copies an asset to a file (unless the file is there already). */
    public static boolean copyAssetsToFile(AssetManager assets, String assetPath, String filePath) {
        File target = new File(filePath);
        if (target.exists() && target.length() > 0) {
            return true;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assets.open(assetPath);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            //noinspection ResultOfMethodCallIgnored
            target.delete();
            return false;
        } finally {
            close(in, out);
        }
    }

    /** Deletes a file or a folder with all it holds. */
    public static void deleFileNoCheckDownloadFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleFileNoCheckDownloadFile(child);
            }
        }
        //noinspection ResultOfMethodCallIgnored
        file.delete();
    }

    /** An image file decoded no bigger than about maxWidth x maxHeight (0: no bound). */
    public static Bitmap decode(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sample = 1;
        if (maxWidth > 0 && maxHeight > 0) {
            while (width / (sample * 2) >= maxWidth && height / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
        }
        return sample;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /** The url over http when the carrier free-flow proxy (which takes no https) is in use. */
    public static String reduceHttpsToHttp(Context context, String url) {
        if (url == null || !url.startsWith("https://")) {
            return url;
        }
        IFreeFlowService service = FreeFlowServiceUtil.getFreeFlowService();
        if (service != null && service.isUsingFreeFlow()) {
            return "http://" + url.substring("https://".length());
        }
        return url;
    }

    /** The track's cover (small or large), scaled to width x height. */
    public static void getBitmapByUrl(Context context, Track track, int width, int height, IBitmapDownOkCallBack callBack) {
        getBitmapByUrl(false, context, track, width, height, callBack);
    }

    public static void getBitmapByUrl(boolean useSmall, Context context, Track track, int width, int height, IBitmapDownOkCallBack callBack) {
        getBitmapByUrl(useSmall, context, track, null, width, height, callBack);
    }

    /**
     * Downloads an image (the url given, else the track's cover: the small one with useSmall)
     * off the main thread and hands it to the callback on the main thread.
     */
    public static void getBitmapByUrl(boolean useSmall, final Context context, Track track, String url,
                                      final int width, final int height, final IBitmapDownOkCallBack callBack) {
        String imageUrl = url;
        if (TextUtils.isEmpty(imageUrl) && track != null) {
            imageUrl = useSmall ? firstNotEmpty(track.getCoverUrlSmall(), track.getCoverUrlMiddle(), track.getCoverUrlLarge())
                    : firstNotEmpty(track.getCoverUrlLarge(), track.getCoverUrlMiddle(), track.getCoverUrlSmall());
        }
        final String finalUrl = imageUrl;
        if (TextUtils.isEmpty(finalUrl)) {
            deliver(callBack, null);
            return;
        }
        MyAsyncTask.execute(() -> {
            Bitmap bitmap = null;
            try {
                Request request = new Request.Builder().url(reduceHttpsToHttp(context, finalUrl)).build();
                try (Response response = BaseCall.getInstanse().doSync(request)) {
                    ResponseBody body = response.body();
                    if (response.isSuccessful() && body != null) {
                        byte[] bytes = body.bytes();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
                        options.inJustDecodeBounds = false;
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                        if (bitmap != null && width > 0 && height > 0) {
                            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                        }
                    }
                }
            } catch (Exception e) {
                bitmap = null;
            }
            deliver(callBack, bitmap);
        });
    }

    private static void deliver(final IBitmapDownOkCallBack callBack, final Bitmap bitmap) {
        if (callBack != null) {
            MAIN.post(() -> callBack.onSuccess(bitmap));
        }
    }

    private static String firstNotEmpty(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }
}
