/*
 * Uploads a set of local image files through the shared ObjectUploadManager and passes progress,
 * success, failure and risk-control pauses to an OnUploadPhoto listener. uploadPhoto registers
 * this object as an upload listener, wraps the paths in ToUploadPhoto and starts the upload. The
 * listener is removed after success, after a final failure, or when building the upload object
 * fails. When risk detection is enabled and the upload fails with code 50001, the upload pauses
 * for a picture captcha. If verification succeeds, it resumes with the same upload object.
 */
package com.ximalaya.ting.android.host.data.request;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.util.ObjectUploaderUtil;
import com.ximalaya.ting.android.host.util.RiskManageUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.upload.ObjectUploadManager;
import com.ximalaya.ting.android.upload.listener.IObjectUploadListener;
import com.ximalaya.ting.android.upload.model.IToUploadObject;
import com.ximalaya.ting.android.upload.model.ToUploadObject;
import com.ximalaya.ting.android.upload.model.UploadItem;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UploadPhotoManager implements IObjectUploadListener {
    private static final String TAG = "UploadPhotoTask";
    private List<String> mCompressResult;
    private String mType;
    private OnUploadPhoto mListener;
    private ObjectUploadManager mObjectUploadManager;
    /**
     * Enables the captcha step for error code 50001.
     */
    private boolean mAccessRiskDetect;

    public UploadPhotoManager(OnUploadPhoto listener, String type, List<String> compressResult, boolean accessRiskDetect) {
        mListener = listener;
        mType = type;
        mCompressResult = compressResult;
        mAccessRiskDetect = accessRiskDetect;
    }

    public void uploadPhoto() {
        if (mCompressResult == null || mCompressResult.isEmpty()) {
            return;
        }
        // Registered before ToUploadPhoto is built, so the construction-failure branch must remove
        // it again.
        getObjectUploadManager().addUploadListener(this);
        ToUploadPhoto toUploadPhoto;
        try {
            // Throws when any path is empty or its file does not exist, and the exception message
            // is shown as a toast.
            toUploadPhoto = new ToUploadPhoto(mType, mCompressResult);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            CustomToast.showFailToast(e.getMessage());
            getObjectUploadManager().removeUploadListener(this);
            return;
        }
        getObjectUploadManager().upload(toUploadPhoto);
    }

    /**
     * Fetched from ObjectUploaderUtil on first use and reused for every add, remove and upload.
     */
    private ObjectUploadManager getObjectUploadManager() {
        if (mObjectUploadManager == null) {
            mObjectUploadManager = ObjectUploaderUtil.getObjectUploadManager(BaseApplication.getMyApplicationContext());
        }
        return mObjectUploadManager;
    }

    @Override
    public void onUploadProgress(IToUploadObject objectToUpload, int progress) {
        // Filters by type only, so progress of any ToUploadPhoto reported by the shared manager is
        // forwarded.
        if (objectToUpload instanceof ToUploadPhoto && !ToolUtil.isEmptyCollects(objectToUpload.getUploadItems())) {
            mListener.updateProgress(objectToUpload, progress);
        }
    }

    @Override
    public void onUploadFinish(IToUploadObject objectToUpload) {
        // 多张图片直接视为成功；单张图片需是本次要上传的文件
        if (objectToUpload instanceof ToUploadPhoto &&
                !ToolUtil.isEmptyCollects(objectToUpload.getUploadItems()) &&
                objectToUpload.getUploadItems().size() > 0 &&
                ((objectToUpload.getUploadItems().size() > 1) ||
                        (objectToUpload.getUploadItems().size() == 1 && containsUploadPath(objectToUpload.getUploadItems().get(0).getFilePath())))) {
            mListener.uploadSuccess(objectToUpload.getUploadItems());
            getObjectUploadManager().removeUploadListener(this);
        }
    }

    private boolean containsUploadPath(String path) {
        for (String p : mCompressResult) {
            if (p != null && p.startsWith("file://")) {
                p = Uri.parse(p).getPath();
            }
            if (TextUtils.equals(p, path)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemUploadFinish(IToUploadObject objectToUpload, UploadItem uploadItem) {
    }

    @Override
    public void onUploadStart(IToUploadObject objectToUpload) {
    }

    @Override
    public void onUploadError(IToUploadObject objectToUpload, int code, String message) {
        if (objectToUpload instanceof ToUploadPhoto) {
            // Only with risk detection on does 50001 start the captcha. The listener stays
            // registered while the upload is paused.
            if(mAccessRiskDetect && code == 50001) {
                mListener.uploadPause();
                try {
                    // Reads captchaId, version and captchaInfo from the error message as JSON. If
                    // parsing throws, the exception is swallowed after uploadPause has already
                    // been reported.
                    JSONObject jsonObject = new JSONObject(message);
                    Map<String, String> map = new HashMap<>();
                    map.put("captchaId", jsonObject.optString("captchaId"));
                    map.put("version", jsonObject.optString("version"));
                    map.put("captchaInfo", jsonObject.optString("captchaInfo"));
                    new RiskManageUtil(new RiskManageUtil.RiskManageVerifyListener() {
                        @Override
                        public void onVerifySuccess() {
                            // Resumes the same upload object. This listener is still registered,
                            // so its finish and error events arrive here again.
                            getObjectUploadManager().upload(objectToUpload);
                        }

                        @Override
                        public void onVerifyFail(int errorcode, String errorMsg) {

                        }

                        @Override
                        public void onVerifyCancle(int errorcode, String errorMsg) {
                            // Re-enters with code -2, which is not 50001, so it reaches uploadFail
                            // and unregisters the listener.
                            onUploadError(objectToUpload, -2, "取消上传");
                        }
                    }).picIdentifyCodeVerify(map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Any other error, or 50001 without risk detection, is final.
                mListener.uploadFail(code, message);
                getObjectUploadManager().removeUploadListener(this);
            }
        }
    }

    static class ToUploadPhoto extends ToUploadObject {
        public ToUploadPhoto(String type, List<String> compressResult) throws IllegalAccessException {
            // A null or empty list yields an object with no upload items.
            if (compressResult != null && compressResult.size() > 0) {
                for (String filePath : compressResult) {
                    if (TextUtils.isEmpty(filePath)) {
                        throw new IllegalAccessException("图片缺失，找不到！");
                    }
                    if (filePath.startsWith("file://")) {
                        filePath = Uri.parse(filePath).getPath();
                    }
                    if (filePath != null && new File(filePath).exists()) {
                        // Each existing file becomes one item of the given type under the imageIds
                        // key.
                        addUploadItem(new UploadItem(filePath, type, "imageIds"));
                    } else {
                        throw new IllegalAccessException("图片缺失，找不到！");
                    }
                }
            }
        }
    }

    /**
     * Posts message to the XDCS error stat under UploadPhotoTaskError, substituting an empty
     * string for null or empty input. Nothing is posted when the service is unavailable.
     */
    private static void doXDCS(String message) {
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        IXdcsPost xdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
        if (xdcsPost != null) {
            xdcsPost.statErrorToXDCS("UploadPhotoTaskError", message);
        }
    }

    /**
     * 上传图片回调
     */
    public interface OnUploadPhoto {
        /**
         * 更新圖片上传进度
         *
         * @param progress 进度百分比
         */
        default void updateProgress(IToUploadObject objectToUpload, int progress) {
        }

        /**
         * 图片上传成功回调
         *
         * @param imageIds imageIds
         */
        void uploadSuccess(List<UploadItem> imageIds);

        /**
         * 图片上传失败回调
         */
        void uploadFail(int code, String message);

        /**
         * 风控校验时暂停上传
         */
        void uploadPause();
    }
}
