/*
 * Runs the pipeline for images a web page has selected: an optional square crop, optional
 * compression, then an upload to the page's uploadUrl, with the outcome sent to the handle
 * callback. Options are read once from the JSON arguments in the constructor. Crop and compression
 * finish in callbacks, and the upload is moved onto the activity's UI thread so a progress dialog
 * can be shown. setHandleImageCallback must be set before images are handed over for results to be
 * seen, and destroy stops later uploads from starting.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util.image;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.framework.util.BitmapUtils;
import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.framework.view.dialog.HorizontalProgressDialog;
import com.ximalaya.ting.android.host.hybrid.manager.UploadManager;
import com.ximalaya.ting.android.host.util.common.ImageCropConfig;
import com.ximalaya.ting.android.host.util.common.ImageCropUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ActImageController {

    private static final String TAG = "ActImageController";
    private String uploadUrl;
    private boolean compression;
    private boolean multiple;
    private int max;
    private int resize;
    private int quality;
    private boolean clip;
    private JSONObject mArgs;
    /**
     * Receives the final outcome: the raw upload response on success, or code -1 with a message on
     * any failure.
     */
    private IDataCallBack<String> mHandleCallback;
    private Context mContext;
    private Fragment mFragment;

    public ActImageController(Context context, Fragment fragment, JSONObject args) {
        mContext = context;
        mFragment = fragment;
        mArgs = args;
        parseArgs(args);
    }

    /**
     * Clamps options to usable ranges. max is held to 1..9 and forced to 1 unless multiple is
     * true, so max 15 with multiple gives 9. resize and quality fall back to 100 when missing,
     * zero, negative or above 100, so 0 or 150 become 100 while 80 stays.
     */
    private void parseArgs(JSONObject args) {
        uploadUrl = args.optString("uploadUrl");
        compression = args.optBoolean("compression", true);
        multiple = args.optBoolean("multiple", false);
        max = args.optInt("max");
        if (max > 9) {
            max = 9;
        } else if (max < 1) {
            max = 1;
        }
        if (!multiple) {
            max = 1;
        }
        resize = args.optInt("resize");
        if (resize > 100 || resize <= 0) {
            resize = 100;
        }

        quality = args.optInt("quality");
        if (quality > 100 || quality <= 0) {
            quality = 100;
        }

        clip = args.optBoolean("clip", false);
    }

    /**
     * Opens the cropper with a fixed 640 by 640 output and sends the cropped file on to
     * compression and upload. The activity must implement ISetActivityResult; otherwise this
     * returns without calling the handle callback.
     */
    public void cropImage(Activity activity, String imagePath) {
        File file = new File(imagePath);
        if (!(activity instanceof ImageCropUtil.ISetActivityResult)) {
            return ;
        }
        ImageCropUtil.startCropImage(activity, mFragment, FileProviderUtil.fromFile(file), (ImageCropUtil.ISetActivityResult) activity, new ImageCropUtil.ICropImageCallBack() {
            @Override
            public void onSuccess(String filePath, boolean isPopup) {
                if (filePath != null) {
                    File file = new File(filePath);
                    // A path to a file that does not exist is reported as a cancellation instead
                    // of being uploaded.
                    if (!file.exists()) {
                        if (mHandleCallback != null) {
                            mHandleCallback.onError(-1, "user canceled");
                        }
                        return;
                    }
                    Logger.e(TAG, "crop file " + file.getAbsolutePath());
                    List<String> list = new ArrayList<>();
                    list.add(file.getAbsolutePath());
                    compressImage(list);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if (mHandleCallback != null) {
                    mHandleCallback.onError(-1, "user canceled");
                }
            }
        }, new ImageCropConfig.Builder().setOutputX(640).setOutputY(640).build());
    }

    public void setHandleImageCallback(IDataCallBack<String> callBack) {
        mHandleCallback = callBack;
    }

    public void handleSelectedImage(List<String> images) {
        // Cropping applies only to a single image picked with clip on and multiple off. Every
        // other selection goes straight to compression. mContext is cast to Activity here, so it
        // must be one.
        if (clip && multiple == false && max == 1 && images.size() == 1) {
            cropImage((Activity)mContext, images.get(0));
        } else {
            compressImage(images);
        }
    }

    /**
     * With compression on, BitmapUtils gets resize and quality, and the resulting Uris are
     * uploaded. With it off, the original paths are uploaded as given.
     */
    private void compressImage(List<String> images) {
        if (compression) {
            BitmapUtils.compressImages(images, false, resize, quality, new BitmapUtils.CompressCallback2() {
                @Override
                public void onFinished(Map<String, Uri> uriMap, boolean isEmpty) {
                    uploadImage(uriMap);
                }
            });
        } else {
            uploadImage(images);
        }
    }

    private void uploadImage(Map<String, Uri> uriMap) {
        // An empty compression result ends the flow with an error instead of starting an empty
        // upload.
        if (uriMap == null || uriMap.size() == 0) {
            if (mHandleCallback != null) {
                mHandleCallback.onError(-1, "compressImages return null");
            }
            return;
        }
        List<String> filePaths = new ArrayList<>();
        Set<Map.Entry<String, Uri>> set = uriMap.entrySet();
        for (Map.Entry<String, Uri> uriEntry : set) {
            filePaths.add(uriEntry.getValue().getPath());
        }
        uploadImage(filePaths);
    }

    private void uploadImage(final List<String> newFilePaths) {
        // After destroy, or for a non-activity context, the upload is skipped silently and no
        // callback fires. Otherwise the work moves to the UI thread, which the progress dialog
        // needs.
        if (mContext == null) {
            return;
        }
        if (!(mContext instanceof Activity)) {
            return;
        }
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploadImageSync(newFilePaths);
            }
        });
    }

    /**
     * Shows a progress dialog and uploads all paths to uploadUrl. A reply succeeds only when its
     * JSON has ret 0, and then the raw response string is passed on. A missing ret counts as -1,
     * so the reply's msg is reported as an error.
     */
    private void uploadImageSync(final List<String> newFilePaths) {
        final HorizontalProgressDialog progressDialog = showProgressDialog(mContext);
        UploadManager.uploadPicAsync(uploadUrl, newFilePaths, true, new UploadManager.OnUploadListener() {
            @Override
            public void onUploadSuccess(String response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Logger.e(TAG, response);
                try {
                    JSONObject object = new JSONObject(response);
                    int ret = object.optInt("ret", -1);
                    if (ret != 0) {
                        String msg = object.optString("msg");
                        if (mHandleCallback != null) {
                            mHandleCallback.onError(-1, msg);
                        }
                    } else {
                        if (mHandleCallback != null) {
                            mHandleCallback.onSuccess(response);
                        }
                    }
                } catch (JSONException e) {
                    if (mHandleCallback != null) {
                        mHandleCallback.onError(-1, "结果解析异常" + response);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onUploadFail(int responseCode, String errString) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (mHandleCallback != null) {
                    mHandleCallback.onError(-1, "upload fail");
                }
            }

            @Override
            public void onUploadProgress(long currentSize, long totalSize) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    // Whole-number percent, for example 512 of 2048 bytes gives 51200 / 2048 = 25.
                    long percent = currentSize* 100/ totalSize;
                    progressDialog.setProgress((int) percent);
                }
            }

            @Override
            public void uploadVerifySuccess() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // After verification succeeds, the whole upload restarts with the same paths and a
                // new dialog.
                uploadImageSync(newFilePaths);
            }
        });
    }

    private HorizontalProgressDialog showProgressDialog(Context context) {
        HorizontalProgressDialog mProgressDialog = new HorizontalProgressDialog(context);
        mProgressDialog.setIndeterminate(true);
        // The user cannot dismiss the dialog. It closes only from the upload callbacks.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        mProgressDialog.setTitle("文件上传中...");
        mProgressDialog.show();
        return mProgressDialog;
    }

    /**
     * Clears the context and fragment, so a crop or compression result that arrives later no
     * longer starts an upload. The handle callback is kept.
     */
    public void destroy() {
        mFragment = null;
        mContext = null;
    }
}
