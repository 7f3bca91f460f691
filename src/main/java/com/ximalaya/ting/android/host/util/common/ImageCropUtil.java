/*
 * Gets an image from the camera or the gallery, optionally crops it, and reports the resulting
 * file path through a callback. Each step takes a request code from a shared counter and registers
 * a one-shot result handler under that code on the host activity, which must implement
 * ISetActivityResult. It then launches the external activity, and the handler forwards the result
 * to the next step or to the callback. A fragment lifecycle listener also removes the handler if
 * the caller's fragment is destroyed before a result arrives. Cropping uses either the system crop
 * intent or the UCrop-based ImageCropFragment, and the system crop also serves as the fallback
 * when UCrop reports an error.
 */
package com.ximalaya.ting.android.host.util.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.util.BitmapUtils;
import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.ImageCropFragment;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;

public class ImageCropUtil {


    private static final String JPEG = ".jpeg";
    private static final String GIF = ".gif";
    private static final String BMP = ".bmp";
    private static final String WEBP = ".webp";

    private static final String PNG = ".png";
    private static final String JPG = ".jpg";

    private final static String TEMP_IMAGE = "_temp.jpg";
    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final String INTENT_ACTION_CROP = "com.android.camera.action.CROP";

    /**
     * Read once when the class is initialised, so a change in the configuration center only takes
     * effect in a new process. It picks UCrop for gallery crops only; camera crops choose by
     * isLive instead.
     */
    private static final boolean useNewCrop = ConfigureCenter.getInstance().getBool("toc", "avatar_crop_util_switch", false);

    /**
     * Hands out request codes by pre-incrementing REQUEST_CAMERA_CODE, which every flow here
     * shares, so a crop step gets a different code from the pick or capture that led to it. The
     * counter restarts once it holds any bit above the low 16: from 0 the calls return 1, 2, and
     * so on up to 65536, and the call after 65536 resets it to 0 and returns 1.
     */
    private static int getRequestCode() {
        if ((REQUEST_CAMERA_CODE & 0xffff0000) != 0) {
            REQUEST_CAMERA_CODE = 0;
        }
        return ++REQUEST_CAMERA_CODE;
    }

    /**
     * Contract for the host activity: each flow adds one handler under its request code and clears
     * it when a result arrives or the owning fragment is destroyed. The get… entry points return
     * at once, with no callback, when the activity does not implement this.
     */
    public interface ISetActivityResult {
        void addActivityResultHandler(Integer id, IActivityResultHandler handler);

        void clearActivityResultHandler(Integer requestCode);
    }

    /**
     * Returns the captured photo uncropped (needCrop false), so no crop config is needed.
     */
    public static void getImageFromCamera(final Activity activity, Fragment fragment, ICropImageCallBack callBack) {
        getCropImageFromCamera(activity, fragment, callBack, null, false ,false, false);
    }

    public static void getCropImageFromCamera(final Activity activity, Fragment fragment, ICropImageCallBack callBack, ImageCropConfig cropConfig) {
        getCropImageFromCamera(activity, fragment, callBack, cropConfig, true, false, false);
    }

    /**
     * Camera flow that always crops through the UCrop fragment, because isLive is true;
     * isShowCoverTip is passed on in that fragment's bundle.
     */
    public static void getLiveCropImageFromCamera(final Activity activity, Fragment fragment, ICropImageCallBack callBack, ImageCropConfig cropConfig,boolean isShowCoverTip) {
        getCropImageFromCamera(activity, fragment, callBack, cropConfig, true, true ,isShowCoverTip);
    }

    /**
     * The capture is written to a temp file through EXTRA_OUTPUT. On RESULT_OK it is either
     * returned as it is or cropped, by UCrop when isLive is set and otherwise by the system crop
     * intent. The handler is registered before the camera starts, so it is in place before any
     * result can arrive.
     */
    public static void getCropImageFromCamera(final Activity activity, Fragment fragment, ICropImageCallBack callBack, ImageCropConfig cropConfig, boolean needCrop,boolean isLive ,boolean isShowCoverTip) {
        if (!(activity instanceof ISetActivityResult)) {
            return;
        }
        final ISetActivityResult iSetActivityResult = (ISetActivityResult) activity;
        // Names the temp file after the current time in milliseconds, followed by _temp.jpg.
        File tempImageFile = ToolUtil.getTempImageFile(System.currentTimeMillis() + TEMP_IMAGE) ;
        final int  startRequestCode = getRequestCode();
        final ICropImageCallBack finalCallBack = callBack;
        final File finalTempImageFile = tempImageFile;

        // Once the given fragment is destroyed, this clears the pending handler and then
        // unregisters itself. Passing true also matches fragments nested inside other fragments.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity)activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {

                @Override
                public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                    if (fragment == f) {
                        iSetActivityResult.clearActivityResultHandler(startRequestCode);
                        ((FragmentActivity)activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this);
                    }
                }

            },true);
        }
        // The same content Uri is the camera's output target and, later, the crop step's input, so
        // both steps work on the one temp file.
        final Uri cameraFileUri = FileProviderUtil.fromFile(tempImageFile);

        // The handler captures the temp file and Uri, so the later result needs nothing but the
        // request code to find them.
        iSetActivityResult.addActivityResultHandler(startRequestCode, new IActivityResultHandler() {
            @Override
            public void handleActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
                // Clears the entry for the incoming code before checking it, so the handler
                // registered under startRequestCode is removed as soon as its own result arrives,
                // whatever the result code.
                iSetActivityResult.clearActivityResultHandler(requestCode);// 解除此
                if (requestCode != startRequestCode) {
                    return;
                }
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Without needCrop, cropping is skipped. With it, isLive alone picks UCrop
                        // here, independent of useNewCrop.
                        if (needCrop) {
                            if(isLive) {
                                startCropByUCrop(activity, fragment, cameraFileUri, iSetActivityResult, finalCallBack, cropConfig, isLive ,isShowCoverTip);
                            } else {
                                startCropImage(activity, fragment, cameraFileUri, iSetActivityResult, finalCallBack, cropConfig);
                            }
                        }else {
                            // The raw capture is reported with isCropImage false; the else branch
                            // is reached only if ToolUtil returned no temp file.
                            if (finalCallBack != null) {
                                if (finalTempImageFile != null) {
                                    finalCallBack.onSuccess(finalTempImageFile.getAbsolutePath(), false);
                                } else {
                                    finalCallBack.onFail("获取图片失败");
                                }
                            }
                        }
                        break;

                    // Only RESULT_CANCELED with an ICropImageCallBack3 reaches
                    // onTakePhotoCanceled. Any other non-OK code, or a cancel with a plain
                    // callback, goes to onFail.
                    default:
                        if(finalCallBack instanceof ICropImageCallBack3 && resultCode == Activity.RESULT_CANCELED){
                            ((ICropImageCallBack3) finalCallBack).onTakePhotoCanceled();
                        }else if (finalCallBack != null) {
                            finalCallBack.onFail("获取图片失败");
                        }
                        break;
                }
            }

        });
        // The camera intent is started from the onReady callback of DeviceUtil's camera permission
        // check. Any exception thrown while starting it is turned into onFail.
        DeviceUtil.checkCameraPermissonAndCallBackOnHavPermisson(activity, cameraFileUri, startRequestCode , new IHandleOk() {
            public void onReady() {
                try {
                    Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraFileUri);
                    activity.startActivityForResult(intentCamera, startRequestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (finalCallBack != null) {
                        finalCallBack.onFail("拍摄照片失败");
                    }
                }
            };
        });
    }

    /**
     * Returns the picked image's file path without cropping.
     */
    public static void getImageFromGallery(final Activity activity, Fragment fragment, ICropImageCallBack callBack) {
        getCropImageFromGallery(activity, fragment, callBack, null, false, false, false);
    }

    public static void getCropImageFromGallery(final Activity activity, Fragment fragment, ICropImageCallBack callBack, ImageCropConfig cropConfig) {
        getCropImageFromGallery(activity, fragment, callBack, cropConfig, true, false, false);
    }

    public static void getLiveCropImageFromGallery(final Activity activity, Fragment fragment, ICropImageCallBack callBack, ImageCropConfig cropConfig, boolean isShowCoverTip) {
        getCropImageFromGallery(activity, fragment, callBack, cropConfig, true, true, isShowCoverTip);
    }

    /**
     * On RESULT_OK the picked Uri is first passed through
     * FileProviderUtil.replaceUriFromPickImage. It is then either cropped, by UCrop when
     * useNewCrop is on and otherwise by the system crop intent, or resolved to a file path and
     * returned.
     */
    public static void getCropImageFromGallery(final Activity activity, final Fragment fragment, ICropImageCallBack callBack, ImageCropConfig cropConfig, boolean needCrop, boolean isLive, boolean isShowCoverTip) {
        if (!(activity instanceof ISetActivityResult)) {
            return;
        }
        final ISetActivityResult iSetActivityResult = (ISetActivityResult) activity;
        final int  startRequestCode = getRequestCode();
        final ICropImageCallBack finalCallBack = callBack;

        if (activity instanceof FragmentActivity) {
            ((FragmentActivity)activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                    if (fragment == f) {
                        iSetActivityResult.clearActivityResultHandler(startRequestCode);
                        ((FragmentActivity)activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this);
                    }
                }

            },true);

        }

        iSetActivityResult.addActivityResultHandler(startRequestCode, new IActivityResultHandler() {

            @Override
            public void handleActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
                iSetActivityResult.clearActivityResultHandler(requestCode);// 解除此
                if (requestCode != startRequestCode) {
                    return;
                }
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Uri uri = FileProviderUtil.replaceUriFromPickImage(activity, returnedIntent.getData());

                        if (needCrop) {
                            // Unlike the camera flow, the crop engine here follows the
                            // configuration switch, and isLive only shapes the UCrop options.
                            if(useNewCrop) {
                                startCropByUCrop(activity, fragment, uri, iSetActivityResult, finalCallBack, cropConfig, isLive, isShowCoverTip);
                            }else {
                                startCropImage(activity, fragment, uri, iSetActivityResult, finalCallBack, cropConfig);
                            }
                        }else {
                            // The path is reported only when the Uri resolves to a non-empty file
                            // path. Otherwise, as with any non-OK result in the default branch,
                            // the callback is not called.
                            if (finalCallBack != null) {
                                String filepath = FileProviderUtil.getFilePathFromUri(uri);
                                if(!TextUtils.isEmpty(filepath)) {
                                    File file = new File(filepath);
                                    finalCallBack.onSuccess(file.getAbsolutePath(), false);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });


        // The picker starts only from the onReady callback of DeviceUtil's storage permission
        // check; an exception while building or starting the intent becomes onFail.
        DeviceUtil.checkStoragePermissonAndCallBackOnHavPermisson(activity,new IHandleOk() {
            public void onReady() {
                try {
                    Intent intent = null;
                    boolean hookAndroid13 = ConfigureCenter.getInstance().getBool("android", "force_compat_android13_pick_image", false);
                    if (Build.VERSION.SDK_INT >= 33 && (DeviceUtil.isSonyDevice() || hookAndroid13)) {
                        intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                    } else {
                        intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    }

                    if(activity != null) {
                        activity.startActivityForResult(intent, startRequestCode);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (finalCallBack != null) {
                        finalCallBack.onFail("获取图片失败");
                    }
                }
            };
        });
    }


    /**
     * Variant for ICropImageCallBack2 that always crops with the system crop intent and does no
     * storage permission check. A non-OK result, or a result for another code, ends in onDoNone;
     * only a failure to launch the picker reports onFail.
     */
    public static void getCropImageFromGallery2(final Activity activity, Fragment fragment, ICropImageCallBack2 callBack, ImageCropConfig cropConfig) {
        if (!(activity instanceof ISetActivityResult)) {
            return;
        }
        final ISetActivityResult iSetActivityResult = (ISetActivityResult) activity;
        final int  startRequestCode = getRequestCode();
        final ICropImageCallBack2 finalCallBack = callBack;
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity)activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                    if (fragment == f) {
                        iSetActivityResult.clearActivityResultHandler(startRequestCode);
                        ((FragmentActivity)activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this);
                    }
                }

            },true);

        }

        iSetActivityResult.addActivityResultHandler(startRequestCode, new IActivityResultHandler() {

            @Override
            public void handleActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
                iSetActivityResult.clearActivityResultHandler(requestCode);// 解除此
                if (requestCode == startRequestCode && resultCode == Activity.RESULT_OK) {
                    Uri uri = FileProviderUtil.replaceUriFromPickImage(activity, returnedIntent.getData());
                    startCropImage2(activity, fragment, uri, iSetActivityResult, finalCallBack, cropConfig);
                } else {
                    if (finalCallBack != null) {
                        finalCallBack.onDoNone();
                    }
                }
            }
        });
        // takes user to image gallery to choose photo
        try {
            // Always ACTION_PICK here, with no API 33 branch.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if(activity != null) {
                activity.startActivityForResult(intent, startRequestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (finalCallBack != null) {
                finalCallBack.onFail("获取图片失败");
            }
        }
    }


    /**
     * Works like startCropImage, except that a non-OK crop result is reported with onDoNone. If
     * ToolUtil gives no temp file, it returns without any callback.
     */
    public static void startCropImage2(final Activity activity, Fragment fragment, final Uri uri, final ISetActivityResult iSetActivityResult, final ICropImageCallBack2 callBack, final ImageCropConfig config) {
        final File imageFile = ToolUtil.getTempImageFile(System.currentTimeMillis() + TEMP_IMAGE);
        if (imageFile == null) {
            return;
        }
        // A fresh code is needed, because the pick handler has already been cleared and the crop
        // result needs its own entry.
        final int requestCodeCrop = getRequestCode();
        final ICropImageCallBack2 finalCallBack = callBack;
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity)activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                    if (fragment == f) {
                        iSetActivityResult.clearActivityResultHandler(requestCodeCrop);
                        ((FragmentActivity)activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this);
                    }
                }

            },true);
        }
        iSetActivityResult.addActivityResultHandler(requestCodeCrop, new IActivityResultHandler() {
            @Override
            public void handleActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
                iSetActivityResult.clearActivityResultHandler(requestCode);// 解除此
                if (requestCode != requestCodeCrop) {
                    return;
                }
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if( finalCallBack != null ){
                            finalCallBack.onSuccess(imageFile.getAbsolutePath(),true);
                        }
                        break;
                    default:
                        if( finalCallBack != null)
                        {
                            finalCallBack.onDoNone();
                        }
                        break;
                }
            }
        });
        // Aspect and output sizes come from config, and the crop is written to imageFile through
        // EXTRA_OUTPUT, which is why the handler reports imageFile's path. A null config throws
        // inside this try and so ends in the fallback below.
        Intent intent = new Intent(INTENT_ACTION_CROP);
        try {
            intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", config.getAspectX());
            intent.putExtra("aspectY", config.getAspectY());
            intent.putExtra("outputX", config.getOutputX());
            intent.putExtra("outputY", config.getOutputY());
            intent.putExtra("scale", config.isScale());
            intent.putExtra("scaleUpIfNeeded", config.isScaleUpIfNeeded());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtil.fromFile(imageFile));
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", config.getOutputFormat());
            FileProviderUtil.setIntentForCameraCrop(intent);
            activity.startActivityForResult(intent, requestCodeCrop);
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback when the crop activity cannot be started. A background task decodes the
            // source from its file path and rewrites it into imageFile, then onSuccess runs on the
            // UI thread with isCropImage false. An unresolvable path or any exception goes through
            // callbackFailed, so this path reports onFail rather than onDoNone.
            MyAsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String path = FileProviderUtil.getFilePathFromUri(uri);
                        if( path != null ) {
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            if (imageFile != null ) {
                                BitmapUtils.writeBitmapToFile(bitmap, imageFile.getAbsolutePath(), imageFile.getName());
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if( callBack != null )
                                            callBack.onSuccess(imageFile.getAbsolutePath(), false);
                                    }
                                });
                            }else{
                                callbackFailed(activity, callBack);
                            }
                        }else{
                            callbackFailed(activity, callBack);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        callbackFailed(activity, callBack);
                    }
                }
            });
        }
    }

    /**
     * Crops inside ImageCropFragment and uses no request code. cropConfig and callBack must be
     * non-null, since both are used without checks. If fragment is not a BaseFragment2, nothing is
     * started and no callback is made.
     */
    public static void startCropByUCrop(final Activity activity, Fragment fragment, final Uri uri, final ISetActivityResult iSetActivityResult, final ICropImageCallBack callBack, final ImageCropConfig cropConfig,boolean isLive,boolean isShowCoverTip) {
        final File imageFile = ToolUtil.getTempImageFile(System.currentTimeMillis() + TEMP_IMAGE);
        if (imageFile == null) {
            return;
        }
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(imageFile)).withAspectRatio(cropConfig.getAspectX(), cropConfig.getAspectY());
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        /**
         * 设置最大质量，实际裁剪的时候的大小是由 {@link UCrop.Options#withMaxResultSize(int, int)}设置的
         */
        options.setCompressionQuality(100);
        //锁定比例
        AspectRatio aspectRatio = new AspectRatio("",cropConfig.getAspectX(),cropConfig.getAspectY());
        options.setAspectRatioOption(aspectRatio);
        //限制最大裁剪尺寸
        options.withMaxResultSize(cropConfig.getOutputX(),cropConfig.getOutputY());
        // Free-style cropping follows the config, and the crop grid setting is applied only for
        // live crops.
        options.setAllowNonNativeCrop(true);
        options.setFreeStyleCropEnabled(cropConfig.isFreeStyleEnabled());
        if (isLive) {
            options.setShowCropGrid(cropConfig.isShowCropGrid());
        }
        uCrop = uCrop.withOptions(options);
        // The two flags are added to the bundle UCrop built, so they reach
        // ImageCropFragment.newInstance along with UCrop's own options.
        Bundle bundle = uCrop.getBundle();
        bundle.putBoolean("islive",isLive);
        bundle.putBoolean("isShowCoverTip",isShowCoverTip);
        ImageCropFragment imageCropFragment = ImageCropFragment.newInstance(bundle, new ImageCropFragment.ICropCallback() {
            @Override
            public void onCropFinish(ImageCropFragment.CropResult result) {
                // Only an explicit RESULT_ERROR falls back to the system crop, after a caught
                // exception is posted to the crash reporter; that fallback reuses the source Uri
                // and writes to its own new temp file. A null result or any other code counts as
                // success with imageFile's path.
                if (result != null && result.getResultCode() == UCrop.RESULT_ERROR) {
                    //uCrop裁剪出错时上报，并改用系统裁剪
                    CrashReport.postCatchedException(new Throwable("uCrop裁剪出现错误"));
                    startCropImage(activity, fragment, uri, iSetActivityResult, callBack, cropConfig);
                } else {
                    callBack.onSuccess(imageFile.getAbsolutePath(), true);
                }
            }

            // Cancelling the crop screen reports nothing to callBack.
            @Override
            public void onCropCancel() {
            }
        });

        if(fragment instanceof BaseFragment2){
            ((BaseFragment2) fragment).startFragment(imageCropFragment);
        }
    }

    /**
     * 调用系统裁剪，无法调起时直接把原图写入临时文件
     */
    public static void startCropImage(final Activity activity, Fragment fragment, final Uri uri, final ISetActivityResult iSetActivityResult, final ICropImageCallBack callBack, final ImageCropConfig config) {
        final File imageFile = ToolUtil.getTempImageFile(System.currentTimeMillis() + TEMP_IMAGE) ;
        if(imageFile == null){
            return;
        }
        // The crop step gets its own code. Its handler reports imageFile with isCropImage true on
        // RESULT_OK and onFail for anything else.
        final int  requestCodeCrop = getRequestCode();
        final ICropImageCallBack finalCallBack = callBack;

        if (activity instanceof FragmentActivity) {
            ((FragmentActivity)activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                    if (fragment == f) {
                        iSetActivityResult.clearActivityResultHandler(requestCodeCrop);
                        ((FragmentActivity)activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this);
                    }
                }

            },true);

        }

        iSetActivityResult.addActivityResultHandler(requestCodeCrop, new IActivityResultHandler() {
            @Override
            public void handleActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
                iSetActivityResult.clearActivityResultHandler(requestCode);// 解除此
                if (requestCode != requestCodeCrop) {
                    return;
                }
                switch (resultCode) {
                    case Activity.RESULT_OK:
                            if (finalCallBack != null) {
                                finalCallBack.onSuccess(imageFile.getAbsolutePath(), true);
                            }
                        break;
                    default:
                        if (finalCallBack != null) {
                            finalCallBack.onFail("获取图片失败");
                        }
                        break;
                }
            }
        });
        // Same extras as startCropImage2; a null config throws inside the try and lands in the
        // fallback.
        Intent intent = new Intent(INTENT_ACTION_CROP);
        try {
            intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", config.getAspectX());
            intent.putExtra("aspectY", config.getAspectY());
            intent.putExtra("outputX", config.getOutputX());
            intent.putExtra("outputY", config.getOutputY());
            intent.putExtra("scale", config.isScale());
            intent.putExtra("scaleUpIfNeeded", config.isScaleUpIfNeeded());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtil.fromFile(imageFile));
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", config.getOutputFormat());
            FileProviderUtil.setIntentForCameraCrop(intent);
            activity.startActivityForResult(intent, requestCodeCrop);

        } catch (Exception e) {
            e.printStackTrace();
            // Every failure in this fallback reaches onFail through callbackFailed, posted to the
            // UI thread.
            MyAsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try{
                        String path = FileProviderUtil.getFilePathFromUri(uri);
                        if( path != null ) {
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            if (imageFile != null ) {
                                BitmapUtils.writeBitmapToFile(bitmap, imageFile.getAbsolutePath(), imageFile.getName());
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callBack != null) {
                                            callBack.onSuccess(imageFile.getAbsolutePath(), false);
                                        }
                                    }
                                });
                            } else {
                                callbackFailed(activity, callBack);
                            }
                        }else{
                            callbackFailed(activity, callBack);
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                        callbackFailed(activity, callBack);
                    }
                }
            });
        }
    }

    /**
     * Posts onFail to the UI thread, so the background fallbacks report on the same thread as
     * activity results do. With a null activity, nothing is posted.
     */
    private static void callbackFailed(Activity activity, final ICropImageCallBack callBack){
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onFail("获取图片失败");
                    }
                }
            });
        }
    }

    /**
     * Stored per request code; receives the raw result code and the data intent.
     */
    public interface IActivityResultHandler {

        void handleActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Shared by every flow and advanced only through getRequestCode here; being public and static,
     * a write from elsewhere also shifts the codes handed out.
     */
    public static int REQUEST_CAMERA_CODE = 0;

    /**
     * isCropImage is true when the file came out of a crop step. It is false for the raw capture,
     * the picked file, or the fallback copy of the original.
     */
    public interface ICropImageCallBack {
        void onSuccess(String filePath, boolean isCropImage);
        void onFail(String msg);
    }

    /**
     * onDoNone is used by getCropImageFromGallery2 and startCropImage2 for a non-OK result or a
     * result for another code.
     */
    public interface ICropImageCallBack2 extends  ICropImageCallBack{
        void onDoNone();
    }

    /**
     * Lets camera callers tell a cancelled capture apart from a failure.
     */
    public interface ICropImageCallBack3 extends ICropImageCallBack{
        void onTakePhotoCanceled();
    }


}
