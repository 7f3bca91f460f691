package com.ximalaya.ting.android.host.socialModule.imageviewer.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.util.Pair;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.fixtoast.ToastCompat;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.ImageExt;
import com.ximalaya.ting.android.host.socialModule.imageviewer.ViewerContextProvider;
import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.TransitionParams;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.UUID;

public class FileUtil {
    public static final String TAG = "xm_viewer";
    private static final String JPG = ".jpg";
    private static final String JPEG = ".jpeg";
    private static final String PNG = ".png";
    private static final String BMP = ".bmp";
    private static final String WEBP = ".webp";

    private static File fileIsExistCreate(String path) {
        File tarFile = new File(path);
        if (!tarFile.exists()) {
            try {
                File parentDir = tarFile.getParentFile();
                if (parentDir == null || parentDir.exists()) {
                    if (!tarFile.createNewFile()) {
                        return null;
                    }
                } else if (parentDir.mkdirs()) {
                    if (!tarFile.createNewFile()) {
                        return null;
                    }
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tarFile;
    }

    private static String checkPicName(String url) {
        if (!TextUtils.isEmpty(url)) {
            int startIndex = url.lastIndexOf(".");
            String ext = ".jpg";
            if (startIndex > 0) {
                ext = url.substring(startIndex);
                if (!JPG.equalsIgnoreCase(ext)) {
                    if (JPEG.equalsIgnoreCase(ext)) {
                        ext = JPEG;
                    } else if (PNG.equalsIgnoreCase(ext)) {
                        ext = PNG;
                    } else if (BMP.equalsIgnoreCase(ext)) {
                        ext = BMP;
                    } else if (WEBP.equalsIgnoreCase(ext)) {
                        ext = WEBP;
                    } else {
                        ext = JPG;
                    }
                } else {
                    ext = JPG;
                }
            }
            return Utils.md5(url) + ext;
        }
        return Utils.md5(String.valueOf(System.currentTimeMillis()));
    }

    private static void saveToContextProvider(Context context, String filePath, Bitmap bitmap) {
        if (context == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        Logger.d(TAG, "writeImageToContextProvider path = " + filePath);
        ContentValues values = new ContentValues(4);
        values.put(MediaStore.Images.ImageColumns.DATA, filePath);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, filePath.endsWith(".gif") ? "image/gif" : filePath.endsWith(".png") ? "image/png" : "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.WIDTH, bitmap != null ? bitmap.getWidth() : 0);
        values.put(MediaStore.Images.ImageColumns.HEIGHT, bitmap != null ? bitmap.getHeight() : 0);
        ContentResolver cr = context.getContentResolver();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Logger.d(TAG, "writeImageToContextProvider EXTERNAL_CONTENT_URI path = " + filePath);
            Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                Logger.d(TAG, "writeImageToContextProvider EXTERNAL_CONTENT_URI uri = " + uri.toString());
            }
        } else {
            Logger.d(TAG, "writeImageToContextProvider INTERNAL_CONTENT_URI path = " + filePath);
            Uri uri = cr.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
            if (uri != null) {
                Logger.d(TAG, "writeImageToContextProvider INTERNAL_CONTENT_URI uri = " + uri.toString());
            }
        }

        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, ProviderUtil.fromFile(new File(filePath))));
    }

    public static void download(Bitmap bitmap, String url, boolean isGif) {
        if (bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0 && !TextUtils.isEmpty(url)) {
            new SaveAsyncTask(bitmap, url, isGif).myexec();
        }
    }

    public static boolean isImageSaved(String imageUrl, boolean isGif) {
        String picName = checkPicName(imageUrl);
        if (isGif) {
            String gifName = picName == null ? UUID.randomUUID().toString() : picName;
            int idx = gifName.lastIndexOf('.');
            if (idx == -1) {
                gifName = gifName + ".gif";
            } else {
                gifName = gifName.substring(0, idx) + ".gif";
            }
            String filePath = getPicturePath() + gifName;
            File newFile = new File(filePath);
            if (newFile.exists()) {
                return true;
            }
        } else {
            String filePath = getPicturePath() + picName;
            File newFile = new File(filePath);
            if (newFile.exists()) {
                return true;
            }
        }
        return false;
    }

    private static String getPicturePath() {
        String photoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/";
        Activity activity = BaseApplication.getTopActivity();
        String applicationName = "示例应用";
        try {
            ApplicationInfo applicationInfo = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0).applicationInfo;
            applicationName = activity.getResources().getString(applicationInfo.labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        photoPath = photoPath + applicationName + "/";
        return photoPath;
    }

    private static void saveGif(String srcPath) {
        String dstFileName = checkPicName(srcPath);
        if (dstFileName == null) {
            dstFileName = UUID.randomUUID().toString();
        }
        int idx = dstFileName.lastIndexOf('.');
        dstFileName = idx == -1 ? dstFileName + ".gif" : dstFileName.substring(0, idx) + ".gif";
        if (Build.VERSION.SDK_INT >= 29) {
            ImageExt.saveGifAndroidQ(MainApplication.getMyApplicationContext().getContentResolver(), srcPath, dstFileName);
        } else {
            String targetPath = getPicturePath() + dstFileName;
            FileInputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                File srcFile = new File(srcPath);
                if (!srcFile.exists()) {
                    return;
                }
                File newFile = fileIsExistCreate(targetPath);
                if (newFile == null) {
                    return;
                }
                inputStream = new FileInputStream(srcFile);
                outputStream = new FileOutputStream(newFile);
                byte[] data = new byte[512];
                int len;
                while ((len = inputStream.read(data)) > 0) {
                    outputStream.write(data, 0, len);
                }
                Activity activity = BaseApplication.getTopActivity();
                if (activity != null) {
                    saveToContextProvider(activity.getApplicationContext(), targetPath, null);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public static boolean isImageFileExistInCache(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http")) {
                if (new File(url).exists()) {
                    return true;
                }
            } else {
                String path = ViewerContextProvider.getPicassoCache().findImageSavePathFromImageLoader(url);
                if (!TextUtils.isEmpty(path)) {
                    if (new File(path).exists()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private static void writeBitmapToFile(Bitmap bitmap, String path, String fileName) {
        BufferedOutputStream bos = null;
        try {
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            Bitmap.CompressFormat formatGif = Bitmap.CompressFormat.PNG;
            bos = new BufferedOutputStream(new FileOutputStream(path), 4 * 1024);
            if (bitmap == null || TextUtils.isEmpty(path)) {
                return;
            }

            if (fileName.contains(".png")) {
                bitmap.compress(formatGif, 70, bos);
            } else {
                bitmap.compress(format, 70, bos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean findPreViewUrlCacheFromOkHttpCache(String previewUrl) {
        if (previewUrl != null && previewUrl.startsWith("http")) {
            if (BaseApplication.getTopActivity() != null) {
                if (ViewerContextProvider.getPicassoCache() == null) {
                    return false;
                }
                InputStream cacheStream = ViewerContextProvider.getPicassoCache().findImageFileStreamFromOkHttpCache(previewUrl);
                if (cacheStream != null) {
                    try {
                        cacheStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public static void findPreViewDrawableCache(TransitionParams params) {
        if (params != null && !TextUtils.isEmpty(params.mPreViewUrl)) {
            getPreViewDrawableRealSize(params);
        }
    }

    private static void getPreViewDrawableRealSize(TransitionParams params) {
        if (ViewerContextProvider.getPicassoCache() == null) {
            return;
        }
        Pair<Integer, Integer> imageWidhtAndHeight = ViewerContextProvider.getPicassoCache().decodePicOutWidthAndHeight(params.mPreViewUrl);
        if (imageWidhtAndHeight != null && imageWidhtAndHeight.first != null && imageWidhtAndHeight.second != null) {
            params.newDrawableWidth = imageWidhtAndHeight.first;
            params.newDrawableHeight = imageWidhtAndHeight.second;
        }
    }

    public static void getThumbDrawableRealSize(TransitionParams params) {
        if (params != null && !TextUtils.isEmpty(params.mSourceUrl)) {
            Activity topActivity = BaseApplication.getTopActivity();
            if (topActivity != null) {
                int screenWidth = BaseUtil.getScreenWidth(topActivity);
                int screenHeight = BaseUtil.getScreenHeight(topActivity);
                if (!params.mSourceUrl.startsWith("http")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(params.mSourceUrl, options);
                    params.sourceDrawableWidth = Math.min(options.outWidth, screenWidth);
                    params.sourceDrawableHeight = Math.min(options.outHeight, screenHeight);
                    if (params.sourceDrawableWidth > 0 && params.sourceDrawableHeight > 0) {
                        return;
                    }
                }

                if (ViewerContextProvider.getPicassoCache() == null) {
                    return;
                }
                Pair<Integer, Integer> imageWidhtAndHeight = ViewerContextProvider.getPicassoCache().decodePicOutWidthAndHeight(params.mSourceUrl);
                if (imageWidhtAndHeight != null && imageWidhtAndHeight.first != null && imageWidhtAndHeight.second != null) {
                    params.sourceDrawableWidth = imageWidhtAndHeight.first;
                    params.sourceDrawableHeight = imageWidhtAndHeight.second;
                }
            }
        }
    }

    private static class SaveAsyncTask extends MyAsyncTask<Void, Void, Boolean> {
        private final Bitmap bitmap;
        private final String url;
        private final boolean isGif;

        private SaveAsyncTask(Bitmap bitmap, String url, boolean isGif) {
            this.bitmap = bitmap;
            this.url = url;
            this.isGif = isGif;
        }

        @Override
        protected void onPostExecute(Boolean o) {
            String tip = "";
            if (o == null || !o) {
                tip = "图片保存失败";
            } else {
                tip = "图片已保存";
            }

            ToastCompat.makeText(BaseApplication.getMyApplicationContext(), tip, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            String picName = checkPicName(url);
            Log.d(TAG, "doInBackground: url "+url);
            if (isGif) {
                saveGif(url);
            } else {
                String filePath = getPicturePath() + picName;
                filePath = filePath.replace("\\u0000", "");
                if (Build.VERSION.SDK_INT >= 29) {
                    //适配 Android Q
                    ImageExt.saveToAlbum(bitmap, ToolUtil.getCtx(), picName, filePath, 70);
                    return true;
                } else {
                    fileIsExistCreate(filePath);
                    writeBitmapToFile(bitmap, filePath, picName);
                    Activity activity = BaseApplication.getTopActivity();
                    if (activity != null) {
                        Context ctx = activity.getApplicationContext();
                        saveToContextProvider(ctx, filePath, bitmap);
                    }
                    return true;
                }
            }
            return true;
        }
    }

    private static class ProviderUtil {

        private static final String FILE_PROVIDER_HOST = MainApplication.getMyApplicationContext().getPackageName() + ".fileprovider";

        /**
         * 根据 文件路径 获取 URI
         */
        private static Uri fromFile(File filePath) {
            Context context = MainApplication.getMyApplicationContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return fromFileFor24(context, filePath);
            } else {
                return Uri.fromFile(filePath);
            }
        }

        private static Uri fromFileFor24(Context context, File file) {
            return FileProvider.getUriForFile(context, FILE_PROVIDER_HOST, file);
        }
    }
}
