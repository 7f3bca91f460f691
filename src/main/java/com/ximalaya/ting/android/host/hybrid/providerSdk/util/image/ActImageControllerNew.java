/*
 * Picks up images chosen by a hybrid page, optionally crops or compresses them, and uploads them,
 * reporting the server's JSON response array or an error through the callback set with
 * setHandleImageCallback. The constructor reads the upload options from a JSON object once;
 * handleSelectedImage then sends paths either through cropImage (single image with clipping) or
 * straight to compressImage. Both routes end in uploadImage, which builds one upload object and
 * hands it to the object upload manager. The shared listener closes the progress dialog,
 * unregisters itself and reports the result. destroy unregisters the listener and drops the
 * context, so no upload should be started after it.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util.image;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.BitmapUtils;
import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.framework.view.dialog.HorizontalProgressDialog;
import com.ximalaya.ting.android.host.hybrid.provider.file.HybridToUploadObject;
import com.ximalaya.ting.android.host.util.ObjectUploaderUtil;
import com.ximalaya.ting.android.host.util.common.ImageCropConfig;
import com.ximalaya.ting.android.host.util.common.ImageCropUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.upload.ObjectUploadManager;
import com.ximalaya.ting.android.upload.listener.IObjectUploadListener;
import com.ximalaya.ting.android.upload.model.IToUploadObject;
import com.ximalaya.ting.android.upload.model.UploadItem;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActImageControllerNew {
    private static final String TAG = "ActImageControllerNew";//NOSONAR
    private Context mContext;
    private Fragment mFragment;
    private HorizontalProgressDialog progressDialog;
    private IDataCallBack<JSONArray> mHandleCallback;
    private String appKey;
    private String appSecret;
    private String uploadType;
    private boolean compression;
    private boolean multiple;
    private boolean hideDialog;
    private int max;
    private int resize;
    private int quality;
    private boolean clip;

    /**
     * Handles only the end of an upload; start, progress and per-item events are ignored. Both
     * terminal callbacks unregister this listener so it does not stay attached to the upload
     * manager once its upload has ended.
     */
    private IObjectUploadListener objectUploadListener = new IObjectUploadListener() {
        @Override
        public void onUploadStart(IToUploadObject iToUploadObject) {
        }

        @Override
        public void onUploadProgress(IToUploadObject iToUploadObject, int i) {
        }

        @Override
        public void onItemUploadFinish(IToUploadObject iToUploadObject, UploadItem uploadItem) {
        }

        // The error code from the upload manager is passed through unchanged, with its message
        // appended to a fixed prefix.
        @Override
        public void onUploadError(IToUploadObject iToUploadObject, int i, String s) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // This null check matters only after destroy, which sets the field to null.
            if (objectUploadListener != null) {
                ObjectUploadManager objectUploadManager = ObjectUploaderUtil.getObjectUploadManager(mContext);
                objectUploadManager.removeUploadListener(objectUploadListener);
            }
            if (mHandleCallback != null) {
                mHandleCallback.onError(i, "上传失败:" + s);
            }
        }

        // A finished upload with no items is reported as an error rather than as an empty success.
        @Override
        public void onUploadFinish(IToUploadObject iToUploadObject) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (objectUploadListener != null) {
                ObjectUploadManager objectUploadManager = ObjectUploaderUtil.getObjectUploadManager(mContext);
                objectUploadManager.removeUploadListener(objectUploadListener);
            }
            List<UploadItem> uploadItems = iToUploadObject.getUploadItems();
            if (uploadItems != null && !uploadItems.isEmpty()) {
                try {
                    // Only a HybridToUploadObject carries the collected server responses;
                    // uploadImageSync always builds one, so this branch is the success path.
                    if (iToUploadObject instanceof HybridToUploadObject) {
                        HybridToUploadObject hybridToUploadObject = (HybridToUploadObject) iToUploadObject;
                        JSONArray uploadResponseArray = hybridToUploadObject.getUploadResponseArray();
                        if (mHandleCallback != null) {
                            mHandleCallback.onSuccess(uploadResponseArray);
                        }
                    }
                } catch (Exception e) {
                    if (mHandleCallback != null) {
                        mHandleCallback.onError(-1, "结果解析异常:" + e.toString());
                    }
                    e.printStackTrace();
                }
            } else {
                if (mHandleCallback != null) {
                    mHandleCallback.onError(-1, "结果解析异常:上传内容为空");
                }
            }
        }
    };

    /**
     * Options are parsed here, before any callback can be set, so the result callback cannot be
     * reached from parseArgs during construction; handleSelectedImage repeats the credential
     * check.
     */
    public ActImageControllerNew(Context context, Fragment fragment, JSONObject params) {
        this.mContext = context;
        this.mFragment = fragment;
        parseArgs(params);
    }

    private void parseArgs(JSONObject params) {
        appKey = params.optString("appKey");
        appSecret = params.optString("appSecret");
        uploadType = params.optString("uploadType");
        hideDialog = params.optBoolean("hideDialog",false);
        // On a missing credential or upload type, the remaining options keep their field defaults
        // (false or 0), and handleSelectedImage later rejects the request.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(uploadType)) {
            if (mHandleCallback != null) {
                mHandleCallback.onError(-1, "params error,appKey:" + appKey + ",appSecret:" + appSecret + ",uploadType:" + uploadType);
            }
            return;
        }
        compression = params.optBoolean("compression", true);
        multiple = params.optBoolean("multiple", false);
        // The image count is clamped to 1..9 and forced to 1 when multiple is off, e.g. max 12
        // with multiple true gives 9, and max 0 gives 1.
        max = params.optInt("max");
        if (max > 9) {
            max = 9;
        } else if (max < 1) {
            max = 1;
        }
        if (!multiple) {
            max = 1;
        }
        // Out-of-range or missing values fall back to 100, e.g. resize 150 or 0 becomes 100;
        // quality is clamped the same way.
        resize = params.optInt("resize");
        if (resize > 100 || resize <= 0) {
            resize = 100;
        }
        quality = params.optInt("quality");
        if (quality > 100 || quality <= 0) {
            quality = 100;
        }
        clip = params.optBoolean("clip", false);
    }

    /**
     * Crops to a fixed 640x640 output. It does nothing unless the activity implements
     * ISetActivityResult, because the crop result is delivered through that interface.
     */
    public void cropImage(final Activity activity, String path) {
        File file = new File(path);
        if (activity instanceof ImageCropUtil.ISetActivityResult) {
            ImageCropUtil.startCropImage(activity, mFragment, FileProviderUtil.fromFile(file),
                    (ImageCropUtil.ISetActivityResult) activity, new ImageCropUtil.ICropImageCallBack() {
                        @Override
                        public void onSuccess(String path, boolean hasCut) {
                            // A crop that reports success without a file on disk is treated as a
                            // cancel; a null path produces no callback at all.
                            if (path != null) {
                                File file = new File(path);
                                if (file.exists()) {
                                    Logger.e("ActImageControllerNew", "crop file " + file.getAbsolutePath());
                                    List<String> filePath = new ArrayList<>();
                                    filePath.add(file.getAbsolutePath());
                                    compressImage(filePath);
                                } else {
                                    if (mHandleCallback != null) {
                                        mHandleCallback.onError(-1, "user canceled");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail(String errMsg) {
                            if (mHandleCallback != null) {
                                mHandleCallback.onError(-1, "user canceled");
                            }
                        }
                    }, new ImageCropConfig.Builder().setOutputX(640).setOutputY(640).build());
        }
    }

    /**
     * Must be set before handleSelectedImage for any result or error to be delivered; a null
     * callback silently drops results.
     */
    public void setHandleImageCallback(IDataCallBack<JSONArray> callback) {
        this.mHandleCallback = callback;
    }

    public void handleSelectedImage(List<String> rawPath) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(uploadType)) {
            if (mHandleCallback != null) {
                mHandleCallback.onError(-1, "params error,appKey:" + appKey + ",appSecret:" + appSecret + ",uploadType:" + uploadType);
            }
            return;
        }
        // Cropping applies only to exactly one selected image with single selection; the context
        // is cast to Activity, so it must be one here.
        if (clip && !multiple && max == 1 && rawPath.size() == 1) {
            cropImage((Activity) mContext, rawPath.get(0));
        } else {
            compressImage(rawPath);
        }
    }

    private void compressImage(List<String> rawPath) {
        if (compression) {
            // Compression returns a map from each original path to the URI of its compressed copy.
            // The cancelled flag is not checked, so an empty map is the only failure signal.
            BitmapUtils.compressImages(rawPath, false, resize, quality, new BitmapUtils.CompressCallback2() {
                @Override
                public void onFinished(Map<String, Uri> oldpath2newuri, boolean cancelled) {
                    uploadImage(oldpath2newuri);
                }
            });
        } else {
            uploadImage(rawPath);
        }
    }

    /**
     * Only the compressed copies are uploaded; their file paths are taken from the URI values, and
     * the original paths in the keys are dropped.
     */
    private void uploadImage(Map<String, Uri> oldpath2newuri) {
        if (oldpath2newuri != null && oldpath2newuri.size() != 0) {
            List<String> newFilePaths = new ArrayList<>();
            Set<Map.Entry<String, Uri>> entries = oldpath2newuri.entrySet();
            for (Map.Entry<String, Uri> entry : entries) {
                newFilePaths.add(entry.getValue().getPath());
            }
            uploadImage(newFilePaths);
        } else {
            if (mHandleCallback != null) {
                mHandleCallback.onError(-1, "compressImages return null");
            }
        }
    }

    private void uploadImage(final List<String> newFilePaths) {
        // Uploading is posted to the UI thread because it may show a dialog. With a context that
        // is not an Activity, nothing is uploaded and no callback is made.
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uploadImageSync(newFilePaths);
                }
            });
        }
    }

    /**
     * All paths go into a single upload object, one item per file, each carrying the same type and
     * credentials.
     */
    private void uploadImageSync(List<String> newFilePaths) {
        if (!hideDialog) {
            progressDialog = showProgressDialog(mContext);
        }
        ObjectUploadManager objectUploadManager = ObjectUploaderUtil.getObjectUploadManager(mContext);
        HybridToUploadObject toUploadObject = new HybridToUploadObject();
        for (String filePath : newFilePaths) {
            UploadItem uploadItem = new UploadItem(filePath, uploadType, null, appKey, appSecret);
            toUploadObject.addUploadItem(uploadItem);
        }
        // The listener must be registered before upload starts so that a quick finish or error is
        // not missed.
        objectUploadManager.addUploadListener(objectUploadListener);
        objectUploadManager.upload(toUploadObject);
    }

    /**
     * The dialog cannot be cancelled by back press or outside touch; only the upload listener or
     * destroy closes it.
     */
    private HorizontalProgressDialog showProgressDialog(Context context) {
        HorizontalProgressDialog horizontalProgressDialog = new HorizontalProgressDialog(context);
        horizontalProgressDialog.setIndeterminate(true);
        horizontalProgressDialog.setCancelable(false);
        horizontalProgressDialog.setCanceledOnTouchOutside(false);
        horizontalProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        horizontalProgressDialog.setTitle("文件上传中...");
        horizontalProgressDialog.show();
        return horizontalProgressDialog;
    }

    /**
     * After this the context is null, so a later call to handleSelectedImage or an upload callback
     * would have no context to use.
     */
    public void destroy() {
        if (objectUploadListener != null) {
            ObjectUploadManager objectUploadManager = ObjectUploaderUtil.getObjectUploadManager(mContext);
            objectUploadManager.removeUploadListener(objectUploadListener);
            objectUploadListener = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        mFragment = null;
        mContext = null;
    }
}
