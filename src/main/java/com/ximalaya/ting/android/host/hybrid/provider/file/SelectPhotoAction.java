/*
 * Lets a hybrid page pick one image from the camera or the gallery, crop it to a fixed 1000x1000
 * square, compress it, upload it, and send the uploaded file's URL and id back through the JS
 * callback. doAction stores the container, callback and options in fields, and the crop callbacks,
 * the compressor and the upload listener all read those fields later, so they act as shared state
 * across several asynchronous steps. The picker's success leads to handleCropImageFile, which
 * compresses the file and calls upload. Pause, success and failure of the upload each end in
 * uploadFinish, which dismisses the progress dialog and deletes the cropped file on the main
 * thread.
 */
package com.ximalaya.ting.android.host.hybrid.provider.file;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.util.BitmapUtils;
import com.ximalaya.ting.android.host.data.request.UploadPhotoManager;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.util.common.ImageCropConfig;
import com.ximalaya.ting.android.host.util.common.ImageCropUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.view.SmallProgressDialog;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.upload.model.UploadItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传图片接口
 */
public class SelectPhotoAction extends BaseAction {

    /**
     * These are the only two selectType values handled; any other value, including a missing one,
     * makes doAction start no picker and send no response.
     */
    private final String TYPE_CAMERA = "camera";
    private final String TYPE_PHOTO = "photo";

    private IHybridContainer mHybridContainer;
    private BaseJsSdkAction.AsyncCallback mCallback;
    /**
     * Path of the cropped file from the last successful pick; deleteTempFile removes this file
     * once the upload ends.
     */
    private String mImageFilePath;
    /**
     * Read from the request's uploadType and handed unchanged to UploadPhotoManager.
     */
    private String mUploadType;
    private boolean mIsShowCoverTip;
    /**
     * Created lazily on the main thread and set back to null after it is dismissed, so each upload
     * shows a freshly built dialog.
     */
    private SmallProgressDialog mDialog;

    @Override
    protected boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback asyncCallback
            , Component component, String url) {
        super.doAction(hybridContainer, jsonObject, asyncCallback, component, url);
        mHybridContainer = hybridContainer;
        mCallback = asyncCallback;
        // optString returns an empty string for a missing key, and an empty string matches neither
        // branch below.
        String selectType = jsonObject.optString("selectType");
        mUploadType = jsonObject.optString("uploadType");
        mIsShowCoverTip = jsonObject.optBoolean("isShowCoverTip");
        if (TYPE_CAMERA.equals(selectType)) {
            getFromCamera();
        } else if (TYPE_PHOTO.equals(selectType)) {
            getFromPhotos();
        }
    }

    /**
     * Opens the gallery picker through ImageCropUtil. On success the returned path is saved for
     * later deletion and then compressed and uploaded. On failure the page gets code -2 with the
     * utility's message.
     */
    private void getFromPhotos() {
        ImageCropUtil.getLiveCropImageFromGallery(mHybridContainer.getActivityContext(),
                mHybridContainer.getAttachFragment(), new ImageCropUtil.ICropImageCallBack() {
                    @Override
                    public void onSuccess(String filePath, boolean isCropped) {
                        mImageFilePath = filePath;
                        handleCropImageFile(filePath);
                    }

                    @Override
                    public void onFail(String errMsg) {
                        if (mCallback != null) {
                            mCallback.callback(NativeResponse.fail(-2, errMsg));
                        }
                    }
                }, new ImageCropConfig.Builder().setOutputX(1000).setOutputY(1000)
                        .setFreeStyleEnabled(false)
                        .setShowCropGrid(false).build(), mIsShowCoverTip);
    }

    /**
     * The camera path mirrors getFromPhotos and uses the same crop config and the same
     * handleCropImageFile step, so any change to the crop settings has to be made in both places.
     */
    private void getFromCamera() {
        ImageCropUtil.getLiveCropImageFromCamera(mHybridContainer.getActivityContext()
                , mHybridContainer.getAttachFragment(), new ImageCropUtil.ICropImageCallBack() {
                    @Override
                    public void onSuccess(String filePath, boolean isCropped) {
                        mImageFilePath = filePath;
                        handleCropImageFile(filePath);
                    }

                    @Override
                    public void onFail(String errMsg) {
                        if (mCallback != null) {
                            mCallback.callback(NativeResponse.fail(-2, errMsg));
                        }
                    }
                }, new ImageCropConfig.Builder().setOutputX(1000).setOutputY(1000)
                        .setFreeStyleEnabled(false)
                        .setShowCropGrid(false).build(), mIsShowCoverTip);
    }

    /**
     * Compresses the cropped image with BitmapUtils. If a usable output path comes back, it shows
     * the progress dialog and uploads that single compressed file, flagged as a picture.
     */
    private void handleCropImageFile(String filePath) {
        File cropFile = new File(filePath);
        if (cropFile.exists()) {
            BitmapUtils.compressImage(Uri.fromFile(cropFile), false, new BitmapUtils.CompressCallback() {
                @Override
                public void onFinished(Uri outUri, boolean doCompress) {
                    // A null Uri or an empty path both count as a compression failure and are
                    // reported with code -1.
                    if (outUri == null || TextUtils.isEmpty(outUri.getPath())) {
                        if (mCallback != null) {
                            mCallback.callback(NativeResponse.fail(-1, "压缩失败"));
                        }
                    } else {
                        // The dialog is posted to the main handler so it is built and shown on the
                        // main thread. The upload below starts right after the post and does not
                        // wait for the dialog to appear.
                        HandlerManager.obtainMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (mDialog == null) {
                                    mDialog = new SmallProgressDialog(mHybridContainer.getActivityContext());
                                    mDialog.setMyMessage("上传中");
                                }
                                mDialog.show();
                            }
                        });
                        List<String> photos = new ArrayList<>();
                        photos.add(outUri.getPath());
                        upload(photos, true);
                    }
                }
            });
        }
    }

    /**
     * Each of the three listener outcomes calls uploadFinish first, so the dialog is dismissed and
     * the temp file removed whether or not a response is sent to the page.
     */
    private void upload(List<String> images, boolean isPic) {
        UploadPhotoManager uploadPhotoManager = new UploadPhotoManager(new UploadPhotoManager.OnUploadPhoto() {

            @Override
            public void uploadPause() {
                uploadFinish();
            }

            @Override
            public void uploadSuccess(List<UploadItem> uploadItems) {
                uploadFinish();
                if (mCallback == null) {
                    return;
                }
                // Only the first uploaded item is reported. If the list is empty or its first
                // entry is null, the page gets no response.
                if (ToolUtil.isEmptyCollects(uploadItems) || uploadItems.get(0) == null) {
                    return;
                }

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("fileUrl", uploadItems.get(0).getFileUrl());
                    jsonObject.put("id", uploadItems.get(0).getUploadId());
                } catch (JSONException e) {
                    // If put fails, the response is still sent as a success, without the keys that
                    // could not be added.
                    e.printStackTrace();
                }
                mCallback.callback(NativeResponse.success(jsonObject));
            }

            @Override
            public void uploadFail(int code, String message) {
                uploadFinish();
                if (mCallback == null) {
                    return;
                }
                // The uploader's own code and message go to the page unchanged, unlike crop
                // failures, which always use -2.
                mCallback.callback(NativeResponse.fail(code, message));
            }
        }, mUploadType, images, isPic);
        uploadPhotoManager.uploadPhoto();
    }

    private void deleteTempFile() {
        if (!TextUtils.isEmpty(mImageFilePath)) {
            File tempFile = new File(mImageFilePath);
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
    }

    /**
     * Dismissing and deleting are posted to the main thread so they run in order after the
     * dialog-showing post made in handleCropImageFile.
     */
    private void uploadFinish() {
        HandlerManager.obtainMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                deleteTempFile();
            }
        });
    }
}
