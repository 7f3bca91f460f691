/*
 * Saves viewer images into a public pictures folder and answers cache and size queries for the
 * viewer's transitions. download hands a bitmap to SaveAsyncTask on a thread pool. That task names
 * the file from an MD5 of the url plus a recognised suffix and creates it under getPicturePath. It
 * then writes the bitmap, or copies the GIF file, registers the file through saveToContextProvider
 * and posts a toast on the main thread. isImageSaved rebuilds the same name to check whether that
 * save already happened. The other public methods ask the getPicassoCache object whether a url is
 * on disk or in the OkHttp cache, and fill width and height fields of TransitionParams.
 */
package com.ximalaya.ting.android.main.util.imageviewer.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.core.util.Pair;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.util.RouteServiceUtil;
import com.ximalaya.ting.android.main.util.imageviewer.IViewerContext;
import com.ximalaya.ting.android.main.util.imageviewer.ViewerContextProvider;
import com.ximalaya.ting.android.main.util.imageviewer.transaction.TransitionParams;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.UUID;

public class FileUtil {

    private static final String JPG = ".jpg";
    private static final String WEBP = ".webp";
    private static final String PNG = ".png";
    private static final String BMP = ".bmp";
    private static final String JPEG = ".jpeg";

    /**
     * Returns the File for path, first creating missing parent directories and an empty file. It
     * returns null when mkdirs or createNewFile reports failure. An exception during creation is
     * printed and the File is still returned, so the caller may get a file that was not created.
     * An existing file is returned untouched.
     */
    private static File fileIsExistCreate(String path) {
        File getPath = new File(path);
        if (!getPath.exists()) {
            try {
                File parentFile = getPath.getParentFile();
                if(parentFile !=null){
                    if(!parentFile.exists()){
                        boolean mkdirSucess = parentFile.mkdirs();
                        if (!mkdirSucess){
                            return null;
                        }
                    }
                }

                boolean sucess = getPath.createNewFile();
                if (!sucess) {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return getPath;
    }

    /**
     * 得到图片名称以及相应后缀
     */
    private static String checkPicName(String url) {
        // An empty url gets an MD5 of the current time with no extension added.
        if(TextUtils.isEmpty(url)){
            return Utils.md5(String.valueOf(System.currentTimeMillis()));
        }
        String typeString = WEBP;
        int pointCount = url.lastIndexOf(".");
        if (pointCount > 0) {
            String suffix = url.substring(pointCount);
            if (JPG.equalsIgnoreCase(suffix)) {
                typeString = JPG;
            } else if (JPEG.equalsIgnoreCase(suffix)) {
                typeString = JPEG;
            } else if (PNG.equalsIgnoreCase(suffix)) {
                typeString = PNG;
            } else if (BMP.equalsIgnoreCase(suffix)) {
                typeString = BMP;
            } else if (WEBP.equalsIgnoreCase(suffix)) {
                typeString = WEBP;
            } else {
                typeString = JPG;
            }
        } else {
            typeString = JPG;
        }

        // Naming by the MD5 of the url lets isImageSaved and saveGif rebuild the same name later.
        String name = Utils.md5(url);
        return name + typeString;
    }

    /**
     * A null or zero-sized bitmap or an empty url does nothing, even when isGif is set and only
     * the url would be used. The call returns before the file is written, and several saves can
     * run in parallel on AsyncTask.THREAD_POOL_EXECUTOR.
     */
    public static void download(Bitmap bitmap, String url, boolean isGif) {
        if (bitmap == null ||bitmap.getWidth() == 0 || bitmap.getHeight() == 0 || TextUtils.isEmpty(url)) {
            return;
        }
        new SaveAsyncTask(bitmap, url, isGif).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns the full path when the saved file exists. For GIFs the suffix from checkPicName is
     * swapped for .gif as in saveGif, and a miss returns null. For other images a miss returns an
     * empty string, so callers must handle both.
     */
    public static String isImageSaved(String url, boolean isGif) {
        String picName = checkPicName(url);
        if (isGif) {
            String name;
            if (picName == null) {
                name = UUID.randomUUID().toString();
            } else {
                name = picName;
            }
            int position = name.lastIndexOf('.');
            String newPicName;
            if (position == -1) {
                newPicName = name + ".gif";
            } else {
                newPicName = name.substring(0, position) + ".gif";
            }
            String newFile = getPicturePath() + newPicName;
            return new File(newFile).exists() ? newFile : null;
        } else {
            String file = getPicturePath() + picName;
            return new File(file).exists() ? file : "";

        }
    }

    /**
     * Returns the folder for saved images, ending with a slash. With external storage mounted, it
     * is the public Pictures directory plus a subfolder named after the app label from the current
     * activity's package info, or "friend" if that lookup throws. Otherwise it is the feed
     * saved-photo path from the storage path manager.
     */
    private static String getPicturePath() {
        String package_name = "friend";

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Activity mainActivity = Utils.getCurrentActivity();
            try {
                PackageManager pm = mainActivity.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(mainActivity.getPackageName(), 0);
                ApplicationInfo ai = pi.applicationInfo;
                int labelId = ai.labelRes;
                package_name = mainActivity.getResources().getString(labelId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + package_name + "/";
        } else {
            return RouteServiceUtil.getStoragePathManager().getFeedSavedPhotoPath() + "/";
        }
    }

    /**
     * Treats url as a local file path and copies that GIF to the pictures folder under the MD5
     * name with a .gif extension. If no file exists at url, or the target cannot be created, the
     * method returns silently.
     */
    private static void saveGif(String url) {

        String picName = checkPicName(url);

        String name;
        if (picName == null) {
            name = UUID.randomUUID().toString();
        } else {
            name = picName;
        }
        // For example, a name abc.jpg becomes abc.gif, and a name with no dot just gets .gif
        // appended.
        int position = name.lastIndexOf('.');
        String newPicName;
        if (position == -1) {
            newPicName = name + ".gif";
        } else {
            newPicName = name.substring(0, position) + ".gif";
        }


        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            final String path = getPicturePath() + newPicName;
            File cacheGifFile = new File(url);
            if (!cacheGifFile.exists()) {
                return;
            }
            File getPath = fileIsExistCreate(path);
            if (getPath == null) {
                return;
            }
            fis = new FileInputStream(cacheGifFile);
            fos = new FileOutputStream(getPath);

            // Copies in 512-byte chunks until read reports end of stream. Both streams are closed
            // in finally, and errors while closing are ignored.
            byte[] buffer = new byte[512];
            int len;
            while ((len = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            // Registration and the toast need a current activity, but the copied file stays on
            // disk either way.
            Activity mainActivity = Utils.getCurrentActivity();
            if(mainActivity != null){
                com.calvotix.ting.android.host.util.FileUtil.saveToContextProvider(mainActivity.getApplicationContext(), path, null);
                // The toast is posted to the main thread because this runs on the AsyncTask worker
                // thread.
                HandlerManager.postOnMainAuto(new Runnable() {
                    @Override
                    public void run() {
                        CustomToast.showToast("已保存至" + path, 2000L);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Encodes the bitmap into filePath at quality 70. It uses PNG when picName contains .png and
     * JPEG for every other name, including .webp and .bmp. It returns true only when compress ran
     * and the flush did not throw.
     */
    private static boolean writeBitmapToFile(Bitmap bitmap, String filePath, String picName) {
        boolean sucess = false;
        BufferedOutputStream fos = null;
        try {
            fos = new BufferedOutputStream(new FileOutputStream(filePath), 4096);
            if (bitmap != null && !TextUtils.isEmpty(filePath)) {
                if (picName.contains(PNG)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 70, fos);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                }
                fos.flush();
                sucess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }

        return sucess;
    }

    /**
     * Whether the image is on disk: a local path must exist as a file; an http(s) url must have a
     * file saved by the image loader. Empty urls and a missing cache answer false.
     */
    public static boolean isImageFileExistInCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!url.startsWith("http")) {
            return new File(url).exists();
        }
        if (ViewerContextProvider.getPicassoCache() == null) {
            return false;
        }
        String path = ViewerContextProvider.getPicassoCache().findImageSavePathFromImageLoader(url);
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 是否从OkHttpcache中查找到
     */
    public static boolean findPreViewUrlCacheFromOkHttpCache(String url) {
        if (url == null) {
            return false;
        }

        // Both http and https URLs reach the cache lookup.
        if (url.startsWith("http")) {
            // Without a current activity or the cache object the answer is false.
            if (Utils.getCurrentActivity() == null) {
                return false;
            }
            if (ViewerContextProvider.getPicassoCache() == null) {
                return false;
            }
            InputStream cacheStream = ViewerContextProvider.getPicassoCache().findImageFileStreamFromOkHttpCache(url);
            // The stream is opened only to prove the entry exists, so it is closed at once. A
            // failure while closing is printed but still counts as found.
            if (cacheStream != null) {
                try {
                    cacheStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true whenever a preview url is set, whether or not a size was found.
     * newDrawableWidth and newDrawableHeight change only when decodePicOutWidthAndHeight returns
     * both values.
     */
    public static boolean findPreViewDrawableCache(TransitionParams params) {
        if (params != null && !TextUtils.isEmpty(params.mPreViewUrl)) {
            getPreViewDrawableRealSize(params);
            return true;
        }
        return false;
    }

    private static void getPreViewDrawableRealSize(TransitionParams params) {
        if (ViewerContextProvider.getPicassoCache() == null) {
            return;
        }
        Pair<Integer, Integer> pair = ViewerContextProvider.getPicassoCache().decodePicOutWidthAndHeight(params.mPreViewUrl);
        if(pair !=null && pair.first != null && pair.second != null){
            params.newDrawableWidth = pair.first;
            params.newDrawableHeight = pair.second;
        }
    }


    /**
     * Fills sourceDrawableWidth and sourceDrawableHeight for the image at mSourceUrl. It needs a
     * current activity to read the screen size.
     */
    public static void getThumbDrawableRealSize(TransitionParams params){
        if(params == null || TextUtils.isEmpty(params.mSourceUrl)){
            return;
        }

        Activity mainActivity = Utils.getCurrentActivity();
        if (mainActivity == null) {
            return;
        }

        int screenWidth = Utils.getScreenWidth(mainActivity);
        int screenHeight = Utils.getScreenHeight(mainActivity);

        //本地小图
        if(!params.mSourceUrl.startsWith("http")){
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(params.mSourceUrl,options);
            params.sourceDrawableWidth = Math.min(options.outWidth,screenWidth);
            params.sourceDrawableHeight = Math.min(options.outHeight,screenHeight);
            if(params.sourceDrawableWidth > 0 && params.sourceDrawableHeight >0 ){
                return;
            }
        }

        //网络图片
        if (ViewerContextProvider.getPicassoCache() == null) {
            return;
        }
        Pair<Integer, Integer> pair = ViewerContextProvider.getPicassoCache().decodePicOutWidthAndHeight(params.mSourceUrl);
        if(pair !=null && pair.first != null && pair.second != null){
            params.sourceDrawableWidth = pair.first;
            params.sourceDrawableHeight = pair.second;
        }
    }

    /**
     * Carries the bitmap, url and GIF flag from download onto a worker thread. Every completed
     * path of doInBackground returns true, so the result does not show whether the save worked.
     */
    private static class SaveAsyncTask extends AsyncTask<Void, Void, Boolean> {

        private Bitmap bitmap;
        private String url;
        private boolean isGif;

        private SaveAsyncTask(Bitmap bitmap, String url, boolean isGif) {
            this.bitmap = bitmap;
            this.url = url;
            this.isGif = isGif;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String picName = FileUtil.checkPicName(url);

            // GIFs ignore the bitmap and copy the file at url instead, since a Bitmap holds a
            // single image.
            if (isGif) {
                saveGif(url);
                return true;
            }

            final String path = FileUtil.getPicturePath() + picName;
            // Pre-creating the file makes sure parent folders exist. Its result is not checked
            // here, and writeBitmapToFile returns false if the path cannot be opened.
            FileUtil.fileIsExistCreate(path);
            boolean success = writeBitmapToFile(bitmap, path, picName);

            Activity mainActivity = Utils.getCurrentActivity();
            if (success && mainActivity != null) {
                // Unlike saveGif, this passes the bitmap itself along with the path.
                com.calvotix.ting.android.host.util.FileUtil.saveToContextProvider(mainActivity.getApplicationContext(), path, bitmap);
                HandlerManager.postOnMainAuto(new Runnable() {
                    @Override
                    public void run() {
                        CustomToast.showToast("已保存至" + path, 2000L);
                    }
                });

            }
            return true;
        }
    }

    /**
     * Turns a File into a shareable Uri. On API 24 and above it returns a FileProvider content
     * Uri, since other apps cannot be handed plain file Uris there; otherwise it returns a file
     * Uri.
     */
    private static class ProviderUtil {
        /**
         * Set once when the class loads to the package name plus ".fileprovider". It stays null if
         * no viewer context existed at that moment.
         */
        private static String FILE_PROVIDER_HOST = null;

        static {
            IViewerContext viewerContext = ViewerContextProvider.getViewerContext();
            if(viewerContext !=null){
                FILE_PROVIDER_HOST = viewerContext.getApplicationContext().getPackageName() + ".fileprovider";
            }
        }

        private static Uri fromFile(File file) {
            Uri fileUri;
            Context context = ViewerContextProvider.getViewerContext().getApplicationContext();
            if (Build.VERSION.SDK_INT >= 24) {
                fileUri = fromFileFor24(context, file);
            } else {
                fileUri = Uri.fromFile(file);
            }
            return fileUri;
        }

        private static Uri fromFileFor24(Context context, File file) {
            Uri contentUri;
            contentUri = FileProvider.getUriForFile(context, FILE_PROVIDER_HOST, file);
            return contentUri;
        }
    }
}
