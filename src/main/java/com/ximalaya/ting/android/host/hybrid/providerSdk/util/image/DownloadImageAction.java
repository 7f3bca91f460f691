/*
 * Saves an image requested by a hybrid page into the device gallery and reports the result through
 * the JS callback. doAction checks the "type" and "source" parameters, optionally shows a progress
 * dialog tied to the container's lifecycle, then takes one of three paths: a local file path, an
 * http address downloaded through ImageManager, or a base64 data URI decoded in a background task.
 * The file and http paths ask for write-storage permission before inserting into MediaStore, with
 * one variant before Android 10 and one from Android 10 on. The base64 path writes and inserts
 * without that permission check. The mNeedShowUi field is set on each call and read later by the
 * asynchronous callbacks to decide on toasts.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util.image;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BitmapUtils;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.framework.view.dialog.MyProgressDialog;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.util.RouteServiceUtil;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.ILifeCycleListener;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.player.MD5;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 下载图片
 */
public class DownloadImageAction extends BaseAction {

    /**
     * Whether toasts and the progress dialog are shown. Every doAction call overwrites it, and
     * pending asynchronous callbacks read it later, so a newer call changes what an earlier
     * pending save shows.
     */
    private boolean mNeedShowUi;
    /**
     * The most recent base64 save task, kept so reset can cancel it while it is still running.
     */
    private MyAsyncTask mSaveBase64ImageTask;

    @Override
    public void doAction(final IHybridContainer hybridContainer, JSONObject jsonObject, final BaseJsSdkAction.AsyncCallback callback, Component component, String moduleName) {
        super.doAction(hybridContainer, jsonObject, callback, component, moduleName);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + jsonObject);

        long startTime = System.currentTimeMillis();
        // "source" may hold an http address, a URL-encoded local file path, or a data URI when
        // type is "base64".
        final String url = jsonObject.optString("source");
        String type = jsonObject.optString("type");
        mNeedShowUi = jsonObject.optBoolean("showUi", false);
        // Only the types "url" and "base64" are accepted. Anything else, including a missing type
        // (optString gives ""), fails with -1 before any UI appears.
        if (!"url".equals(type) && !"base64".equals(type)) {
            callback.callback(NativeResponse.fail(-1, "error type"));
            return;
        }

        if (TextUtils.isEmpty(url)) {
            callback.callback(NativeResponse.fail(-1, "url is null"));
            return;
        }
        MyProgressDialog pd = null;
        if (mNeedShowUi) {
            pd = new MyProgressDialog(hybridContainer.getActivityContext());
            pd.setTitle("保存图片");
            pd.setMessage("请稍等...");
            pd.show();
            final MyProgressDialog finalPd = pd;
            // Dismisses the dialog if the page is reset or destroyed while the save is still
            // pending. A new listener is registered on every call that has showUi set.
            hybridContainer.registerLifeCycleListener(new ILifeCycleListener.DefaultLifeCycleListener() {
                @Override
                public void reset(IJsSdkContainer hybridContainer) {
                    if(finalPd.isShowing()){
                        finalPd.dismiss();
                    }
                    super.reset(hybridContainer);
                }

                @Override
                public void onDestroy(IJsSdkContainer hybridContainer) {
                    if(finalPd.isShowing()){
                        finalPd.dismiss();
                    }
                    super.onDestroy(hybridContainer);
                }
            });
        }
        // url 正常处理
        if(!TextUtils.equals(type , "base64") || !url.startsWith("data")){
            saveUrlImage(hybridContainer, url, callback , pd);
        }else {
            // base64 类型数据
            saveBase64Image(hybridContainer, url , callback , pd);
        }
    }

    /**
     * Handles both local paths and http addresses, choosing between them after URL-decoding.
     * Failures are reported as NativeResponse.fail with code -1, plus a fail toast when showUi was
     * set.
     */
    private void saveUrlImage(final IHybridContainer hybridContainer, String url, final BaseJsSdkAction.AsyncCallback callback, MyProgressDialog pd) {
        try {
            // Decoding first turns an encoded path such as "%2Fsdcard%2Fa.png" into
            // "/sdcard/a.png". Anything not starting with "http" is then treated as a file path.
            final String targetUrl = URLDecoder.decode(url, "utf-8");
            if (!targetUrl.startsWith("http")) {
                // 本地路径
                final File file = new File(targetUrl);
                // An existing file is probed with isImageFile, so a non-image file is rejected
                // before any permission request.
                if (file.exists() && !isImageFile(file)) {
                    callback.callback(NativeResponse.fail(-1, "save failed, error: file is not an image"));
                } else if (file.exists()) {
                    checkWritePermission(hybridContainer , new IMainFunctionAction.IPermissionListener() {
                        @Override
                        public void havedPermissionOrUseAgree() {
                            try {
                                Context context = hybridContainer.getActivityContext();
                                // The returned Uri is not used, and success reports the decoded
                                // source path. A failure inside insertImage arrives as a
                                // RuntimeException and is caught just below.
                                Uri uri = insertImage(file, context);
                                callback.callback(NativeResponse.success(targetUrl));
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.callback(NativeResponse.fail(-1, "save failed, error:" + e.getMessage()));
                                if(mNeedShowUi){
                                    CustomToast.showFailToast("保存失败");
                                }
                            }
                        }

                        @Override
                        public void userReject(Map<String, Integer> permissionMap) {
                            callback.callback(NativeResponse.fail(-1, "user reject permission"));
                            if(mNeedShowUi){
                                CustomToast.showFailToast("授权失败，请检查应用存储权限");
                            }
                        }
                    });
                } else {
                    callback.callback(NativeResponse.fail(-1, "save failed, error: file not exist"));
                }
                // The dialog is closed as soon as the local-file branch has dispatched, without
                // waiting for the permission answer.
                if(pd!=null){
                    pd.dismiss();
                }
            } else {
                final MyProgressDialog finalPd = pd;
                // downloadBitmap delivers the path of the downloaded file and the decoded bitmap;
                // the code below may use either.
                ImageManager.from(hybridContainer.getActivityContext()).downloadBitmap(targetUrl, new ImageManager.DisplayCallback() {
                    @Override
                    public void onCompleteDisplay(String path, Bitmap bitmap) {
                        if(finalPd != null){
                            finalPd.cancel();
                        }
                        // The extension comes from the downloaded file's path, e.g.
                        // ".../cache/x.jpg" gives ".jpg" and a file name of the MD5 of that path
                        // plus ".jpg". A path with no dot fails here.
                        int i = path.lastIndexOf('.');
                        if (i == -1) {
                            callback.callback(NativeResponse.fail(-1, "save failed, error: unknown file type"));
                            if(mNeedShowUi){
                                CustomToast.showFailToast("保存失败");
                            }
                            return;
                        }
                        String fileName = MD5.md5(path) + path.substring(i);
                        final String saveFilePath = RouteServiceUtil.getStoragePathManager().getCurSavedPhotoPath() + "/" + fileName;
                        boolean saveBitmap = false;
                        String savedPath = saveFilePath;
                        try {
                            File saveBitmapFile = new File(saveFilePath);
                            // Because the name is derived from the download path, saving the same
                            // download again finds the earlier file and skips re-encoding.
                            if (saveBitmapFile.exists()) {
                                // 文件已经存在，直接使用
                                saveBitmap = true;
                            } else {
                                // 将bitmap转化为file
                                FileUtil.fileIsExistCreate(saveFilePath);

                                if (bitmap != null) {
                                    // The shared static compress quality is raised to 100 for this
                                    // write only and set back to 70 right after it.
                                    BitmapUtils.mCompressQuality = 100;
                                    saveBitmap = BitmapUtils.writeBitmapToFile(bitmap, saveFilePath, fileName);
                                    BitmapUtils.mCompressQuality = 70;
                                }
                            }

                            // 如果bitmap 保存失败  但是gif存在  以gif为准
                            if (!saveBitmap && url.endsWith(".gif")) {
                                saveBitmapFile = new File(path);
                                if (saveBitmapFile.exists()) {
                                    saveBitmap = true;
                                    savedPath = path;
                                }
                            }

                            // saveBitmap is true only when a file to insert exists, either the
                            // written copy or the gif fallback. The gallery insert happens only
                            // after permission is granted.
                            if (saveBitmap) {
                                final File finalSaveBitmapFile = saveBitmapFile;
                                final String finalSavedPath = savedPath;
                                checkWritePermission(hybridContainer , new IMainFunctionAction.IPermissionListener() {
                                    @Override
                                    public void havedPermissionOrUseAgree() {
                                        try {
                                            Context context = hybridContainer.getActivityContext();
                                            Uri uri = insertImage(finalSaveBitmapFile, context);
                                            callback.callback(NativeResponse.success(finalSavedPath));
                                            if(mNeedShowUi){
                                                CustomToast.showSuccessToast("保存成功");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            callback.callback(NativeResponse.fail(-1, "save failed, error:" + e.getMessage()));
                                            if(mNeedShowUi){
                                                CustomToast.showFailToast("保存失败");
                                            }
                                        }

                                    }

                                    // A rejected permission here sends only the failure callback,
                                    // with no toast.
                                    @Override
                                    public void userReject(Map<String, Integer> permissionMap) {
                                        callback.callback(NativeResponse.fail(-1, "user reject permission"));
                                    }
                                });

                            } else {
                                callback.callback(NativeResponse.fail(-1, "save failed,error:bitmap is null"));
                                if(mNeedShowUi){
                                    CustomToast.showFailToast("保存失败");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.callback(NativeResponse.fail(-1, "save failed, error:" + e.getMessage()));
                            if(mNeedShowUi){
                                CustomToast.showFailToast("保存失败");
                            }
                        }
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.callback(NativeResponse.fail(-1, "Encoding fail, error:" + e.getMessage()));
            if(mNeedShowUi){
                CustomToast.showFailToast("保存失败");
            }
        }
    }

    /**
     * 处理 base64图片数据
     * @param hybridContainer 容器对象
     * @param url base64图片数据
     * @param callback 回调对象 {@link BaseJsSdkAction.AsyncCallback}
     * @param pd loading dialog
     */
    private void saveBase64Image(IHybridContainer hybridContainer, String url, BaseJsSdkAction.AsyncCallback callback, MyProgressDialog pd) {
        // Started through MyAsyncTask.myexec and kept in the field so reset can cancel it.
        mSaveBase64ImageTask = new SaveBase64ImageTask(hybridContainer,url,callback,pd);
        mSaveBase64ImageTask.myexec();
    }

    /**
     * Decodes a data URI off the main thread, writes it under the saved-photo directory and
     * inserts it into the gallery. onPostExecute then closes the dialog and shows the result
     * toast. The container, callback and dialog are held only through weak references, so the task
     * does not keep a departed page reachable. The JS callback is invoked from doInBackground, on
     * the worker thread.
     */
    class SaveBase64ImageTask extends MyAsyncTask<Object, Void, Boolean> {

        private final WeakReference<IHybridContainer> hybridContainerWeakRef;
        private final String base64ImageString;
        private final WeakReference<BaseJsSdkAction.AsyncCallback> callbackWeakRef;
        private final WeakReference<MyProgressDialog> pdWeakRef;

        SaveBase64ImageTask(IHybridContainer hybridContainer, String base64ImageString, BaseJsSdkAction.AsyncCallback callback, MyProgressDialog pd){
            this.hybridContainerWeakRef = new WeakReference<>(hybridContainer);
            this.base64ImageString = base64ImageString;
            this.callbackWeakRef = new WeakReference<>(callback);
            this.pdWeakRef = new WeakReference<>(pd);
        }

        @Override
        protected Boolean doInBackground(Object... objects) {
            // If the container or callback has been collected, or the container fails
            // checkLifecycle, the task returns false without calling back.
            IHybridContainer hybridContainer = hybridContainerWeakRef.get();
            BaseJsSdkAction.AsyncCallback callback = callbackWeakRef.get();
            if(hybridContainer == null || !hybridContainer.checkLifecycle() || callback == null){
                return false;
            }
            // The first comma separates the header from the payload, e.g. "data:image/png;base64,"
            // followed by the encoded bytes.
            int typeEndIndex = base64ImageString.indexOf(",");
            if(typeEndIndex == -1){
                callback.callback(NativeResponse.fail(-1,"base64 format error"));
                return false;
            }
            String suffix = base64ImageString.substring(0,typeEndIndex);
            // Reduces a header like "data:image/png;base64" to "png", which becomes the file
            // extension. A header that does not match the pattern is left whole.
            suffix = suffix.replaceAll("data:image/(.+);base64","$1");
            // Rejects an empty suffix and any suffix containing "/", "\\" or "..". An unmatched
            // header such as "data:text/plain" therefore fails because it contains "/", and the
            // suffix cannot move the file out of the photo directory.
            if(TextUtils.isEmpty(suffix) || suffix.contains("/") || suffix.contains("\\") || suffix.contains("..")){
                callback.callback(NativeResponse.fail(-1,"base64 format error"));
                return false;
            }
            try {
                String base64String = base64ImageString.substring(typeEndIndex);
                byte[] imageByteArray = Base64.decode(base64String, Base64.DEFAULT);
                // The name is the MD5 of the whole data URI plus the suffix, so identical data
                // always maps to the same file.
                String fileName = MD5.md5(base64ImageString)+ "." + suffix;
                String saveFilePath = RouteServiceUtil.getStoragePathManager().getCurSavedPhotoPath() + "/" + fileName;
                File saveImageFile = new File(saveFilePath);
                // An existing file means this data was saved before. Success is reported without
                // writing or inserting into the gallery again.
                if (saveImageFile.exists()) {
                    // 文件已经存在，直接使用
                    callback.callback(NativeResponse.success(saveFilePath));
                    return true;
                } else {
                    // 将解码后的数据写入文件
                    FileUtil.fileIsExistCreate(saveFilePath);
                    boolean writeSuccess = writeByteArrayToFile(imageByteArray,saveImageFile);
                    if(!writeSuccess){
                        callback.callback(NativeResponse.fail(-1,"保存失败，写文件失败"));
                        return false;
                    }
                    // Unlike the file and http paths, this path makes no permission check before
                    // the gallery insert.
                    Context context = hybridContainer.getActivityContext();
                    if(context != null){
                        DownloadImageAction.insertImage(saveImageFile,context);
                        callback.callback(NativeResponse.success(saveFilePath));
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.callback(NativeResponse.fail(-1,e.getMessage()));
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            MyProgressDialog pd = pdWeakRef.get();
            if(pd!=null){
                pd.dismiss();
            }
            IHybridContainer hybridContainer = hybridContainerWeakRef.get();
            if(hybridContainer != null && hybridContainer.checkLifecycle()  && mNeedShowUi){
                if(aBoolean){
                    CustomToast.showSuccessToast("保存成功");
                }else {
                    CustomToast.showFailToast("保存失败");
                }
            }
        }

        /**
         * Overwrites the file with the decoded bytes. Returns false for a null or missing file, or
         * when opening or writing throws IOException.
         */
        private boolean writeByteArrayToFile(byte[] imageByteArray, File saveFile){
            if (saveFile == null || !saveFile.exists()){
                return false;
            }
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(saveFile);
                fileOutputStream.write(imageByteArray);
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return true;
        }
    }

    /**
     * Cancels a base64 save that has not finished when the container resets. A finished task is
     * left in the field.
     */
    @Override
    public void reset(IHybridContainer hybridContainer) {
        super.reset(hybridContainer);
        if(mSaveBase64ImageTask != null && mSaveBase64ImageTask.getStatus() != AsyncTask.Status.FINISHED){
            mSaveBase64ImageTask.cancel(true);
            mSaveBase64ImageTask = null;
        }
    }

    /**
     * Decodes only the bounds, so no pixel memory is allocated. A file BitmapFactory cannot parse
     * yields no positive width and height and counts as not an image.
     */
    private static boolean isImageFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * Returns the name without its last extension, e.g. "a.b.jpg" gives "a.b". A name without a
     * dot is returned whole, and null gives "".
     */
    private static String getFileNamePrefix(File file){
        if(file==null) return "";
        String name = file.getName();
        int i = name.lastIndexOf(".");
        if(i==-1){
            return name;
        }
        return name.substring(0,i);
    }

    /**
     * Picks the MediaStore insert for the running API level. Errors from the pre-Q path and
     * IOExceptions in the Q path both surface as RuntimeException, which every caller catches.
     */
    private static Uri insertImage(File bitmapFile, Context context){
        Uri uri = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                uri = DownloadImageAction.insertImageBeforeQ(bitmapFile,context);
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        } else {
            uri = DownloadImageAction.insertImageAfterQ(bitmapFile,context);
        }
        return uri;
    }

    /**
     * 在目录{@link android.os.Environment#DIRECTORY_PICTURES} 下面增加一张图片，适配Android 10（Q）及以后
     *
     * @param bitmapFile 需要增加到系统相册的图片file
     * @param context    上下文
     * @return insert the image to the given uri
     */
    private static Uri insertImageAfterQ(final File bitmapFile, final Context context) {
        String fileName = bitmapFile.getName();
        // Insert into MediaStore.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/*");
        // Target folder
        values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        ContentResolver resolver = context.getContentResolver();
        // insert may return null; then no data is copied and null is returned.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // Write data into the inserted image.
        BufferedInputStream imageIn = null;
        OutputStream imageOut = null;
        try {
            imageIn = new BufferedInputStream(new FileInputStream(bitmapFile));
            if (uri != null) {
                imageOut = resolver.openOutputStream(uri);
            }
            if (imageOut != null) {
                // Copies the file in 4096-byte chunks until read returns -1.
                byte[] buffer = new byte[4096];
                int len;
                while ((len = imageIn.read(buffer)) != -1) {
                    imageOut.write(buffer, 0, len);
                }
                imageOut.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Deletes the half-written row so the gallery keeps no empty entry, then rethrows the
            // error unchecked.
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            throw new RuntimeException(e);
        } finally {
            if (imageOut != null) {
                try {
                    imageOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (imageIn != null) {
                try {
                    imageIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return uri;
    }


    /**
     * 向系统相册增加一张图片，适配Android 10（Q）之前
     *
     * @param bitmapFile 需要增加到系统相册的图片File
     * @param context  上下文
     * @return insert the image to the given uri
     * @throws Exception if the image can not be inserted
     */
    private static Uri insertImageBeforeQ(final File bitmapFile, final Context context) throws Exception {
        // The title passed to insertImage is the file name without its extension, and the
        // description is empty.
        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(),
                bitmapFile.getAbsolutePath(), getFileNamePrefix(bitmapFile), ""));
        // need scan file, otherwise UI can't show new picture immediate
        //扫描图片之后才能在系统相册找到该图片
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                FileProviderUtil.fromFile(bitmapFile)));
        return uri;
    }

    /**
     * The permission request is made only when the container's attached fragment is a
     * BaseFragment2; otherwise neither listener method is called. The map lists
     * WRITE_EXTERNAL_STORAGE with a null value and is built as an anonymous HashMap subclass.
     */
    private static void checkWritePermission(final IHybridContainer container , final IMainFunctionAction.IPermissionListener iPermissionListener){
        if (container.getAttachFragment() != null && container.getAttachFragment() instanceof BaseFragment2) {
            HashMap<String, Integer> permissonMap = new HashMap<String, Integer>() {{
                put(Manifest.permission.WRITE_EXTERNAL_STORAGE, null);
            }};
            ((BaseFragment2) container.getAttachFragment()).checkPermission(permissonMap, iPermissionListener);
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
