/*
 * Starts the system camera or the system crop screen so that each writes a JPEG into a fresh temp
 * file, and registers an existing JPEG path with the media store. Each launcher builds the temp
 * file first, puts its Uri in EXTRA_OUTPUT and returns the File at once. The caller keeps that
 * File and reads it only after its onActivityResult fires with the matching request code. Launch
 * failures are swallowed, so a returned File may never get written.
 */
package com.ximalaya.ting.android.host.hybrid.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;

public class CommonUtils {

    /**
     * Log tag used by writeImageToContextProvider; it holds the fully qualified class name.
     */
    public static final String TAG = CommonUtils.class.getName();

    /**
     * 调用系统相机
     */
    public static File cameraPic(Activity activity) {
        // The requested name is the current time in milliseconds plus .jpg, for example
        // 123456789.jpg.
        File file = ToolUtil.getTempImageFile(System.currentTimeMillis() + ".jpg");

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full photo to this Uri, which is why the File is handed back
        // to the caller.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtil.fromFile(file));
        try {
            // Request code 2 is what the calling activity must check in onActivityResult to know
            // the photo is ready.
            activity.startActivityForResult(intent, 2);
        } catch (Exception e) {
            // Only a SecurityException, such as a missing camera permission, gets a failure toast.
            // Any other launch error is dropped silently, and the unwritten File is still
            // returned.
            if (e instanceof SecurityException) {
                e.printStackTrace();
                CustomToast.showFailToast(activity.getResources().getString(R.string.host_permission_exception_capture));
            }
        }

        return file;
    }


    /**
     * Inserts a media store row pointing at jpegPath and returns its Uri; note the parameter order
     * is height before width. A null context or empty path yields Uri.EMPTY, while a failed insert
     * yields null, so callers must handle both.
     */
    public static Uri writeImageToContextProvider(Context context, String jpegPath, int height, int width) {
        if (context == null || TextUtils.isEmpty(jpegPath)) {
            return Uri.EMPTY;
        }
        Logger.d(TAG, "writeImageToContextProvider path = " + jpegPath);
        // Capacity 4 matches the four columns set below.
        ContentValues values = new ContentValues(4);
        values.put(MediaStore.Images.ImageColumns.DATA, jpegPath);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");

        values.put(MediaStore.Images.ImageColumns.WIDTH, width);
        values.put(MediaStore.Images.ImageColumns.HEIGHT, height);

        ContentResolver contentResolver = context.getContentResolver();
        Uri newUri;
        // Rows go to the external image table when shared storage is mounted, otherwise to the
        // internal table.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Logger.d(TAG, "writeImageToContextProvider EXTERNAL_CONTENT_URI path = " + jpegPath);
            newUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (newUri != null) {
                Logger.d(TAG, "writeImageToContextProvider EXTERNAL_CONTENT_URI uri = " + newUri.toString());
            }
            return newUri;
        } else {
            Logger.d(TAG, "writeImageToContextProvider INTERNAL_CONTENT_URI path = " + jpegPath);
            newUri = contentResolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
        }
        return newUri;
    }

    /**
     * 打开系统的裁剪图片功能
     *
     * @param mOutputSize 输出图片大小
     */
    public static File startCutPic(Activity activity, Uri uri, int mOutputSize) {
        // Launches the system crop screen on uri with a square output of mOutputSize by
        // mOutputSize pixels and returns the temp File it will write. The activity receives the
        // result with request code 12. Any exception, including no app handling the crop action,
        // is printed and swallowed, so the returned File may stay empty.
        File file = ToolUtil.getTempImageFile(System.currentTimeMillis() + ".jpg");
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            // The source Uri may be rewritten by FileProviderUtil before it is set as the crop
            // input.
            uri = FileProviderUtil.replaceUriIfNeed(uri);
            intent.setDataAndType(uri, "image/*");

            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtil.fromFile(file));
            intent.putExtra("crop", "true");

            //华为手机与其他机型使用不同的裁剪比例参数
            if (Build.MANUFACTURER.contains("HUAWEI")) {
                intent.putExtra("aspectX", 9998);
                intent.putExtra("aspectY", 9999);
                Logger.d("super", "这个是华为手机----");
            } else {
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                Logger.d("super", "这个是LowB手机---");
            }

            intent.putExtra("outputX", mOutputSize);
            intent.putExtra("outputY", mOutputSize);

            // Applies FileProviderUtil's crop settings to the finished intent just before launch.
            FileProviderUtil.setIntentForCameraCrop(intent);

            activity.startActivityForResult(intent, 12);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * 打开系统的裁剪图片功能
     *
     * @param mOutputSize 输出图片大小
     */
    public static File startCutPic(Fragment fragment, Uri uri, int mOutputSize) {
        // Same flow as the Activity overload, but the result is routed to the fragment with
        // request code 3. If the fragment is detached, getActivity() returns null; the resulting
        // exception is caught below, leaving the File unwritten.
        File file = ToolUtil.getTempImageFile(System.currentTimeMillis() + ".jpg");
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            uri = FileProviderUtil.replaceUriIfNeed(uri);
            intent.setDataAndType(uri, "image/*");

            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtil.fromFile(file));
            intent.putExtra("crop", "true");

            //华为手机与其他机型使用不同的裁剪比例参数
            if (Build.MANUFACTURER.contains("HUAWEI")) {
                intent.putExtra("aspectX", 9998);
                intent.putExtra("aspectY", 9999);
                Logger.d("super", "这个是华为手机----");
            } else {
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                Logger.d("super", "这个是LowB手机---");
            }

            intent.putExtra("outputX", mOutputSize);
            intent.putExtra("outputY", mOutputSize);

            FileProviderUtil.setIntentForCameraCrop(intent);

            fragment.getActivity().startActivityFromFragment(fragment, intent, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }

}
