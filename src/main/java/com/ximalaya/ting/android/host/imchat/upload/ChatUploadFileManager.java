/*
 * Uploads a list of local files as one batch through the shared ObjectUploadManager and reports
 * the outcome to an IOnUploadChatFile callback. uploadFiles registers this object as an upload
 * listener, wraps the paths in a ToUploadChatFile tagged with the caller's token, and starts the
 * upload. The finish and error callbacks ignore any batch whose token differs. Success or final
 * failure removes the listener; a 50001 error with risk detection on instead pauses the batch,
 * runs a captcha check and resubmits it.
 */
package com.ximalaya.ting.android.host.imchat.upload;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.util.ObjectUploaderUtil;
import com.ximalaya.ting.android.host.util.RiskManageUtil;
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

public class ChatUploadFileManager implements IObjectUploadListener {

    private static final String TAG = "ChatUploadFileManager";
    //region
    private IOnUploadChatFile mListener;
    private String mType;
    private List<String> mCompressResult;
    private ObjectUploadManager mObjectUploadManager;
    /**
     * When true, error code 50001 leads to captcha verification instead of an immediate failure.
     */
    private boolean mAccessRiskDetect = false;
    /**
     * Compared against ToUploadChatFile.uploadToken in the callbacks to pick out this manager's
     * batch.
     */
    private long mUploadToken;
    //endregion

    public ChatUploadFileManager(IOnUploadChatFile listener, String uploadType, List<String> compressResult, boolean isAccessRiskDetect, long uploadToken) {
        mListener = listener;
        mType = uploadType;
        mCompressResult = compressResult;
        mAccessRiskDetect = isAccessRiskDetect;
        mUploadToken = uploadToken;
    }

    public void uploadFiles() {
        // With nothing to upload this returns without registering, and the callback is never
        // invoked.
        if (mCompressResult == null || mCompressResult.isEmpty()) {
            return;
        }

        // The listener is registered before the batch is built, so the failure path below must
        // unregister it again.
        getObjectUploadManager().addUploadListener(this);
        ToUploadChatFile objectToUpload;
        try {
            objectToUpload = new ToUploadChatFile(mType, mCompressResult, mUploadToken);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            CustomToast.showFailToast(e.getMessage());
            getObjectUploadManager().removeUploadListener(this);
            mListener.uploadFail(-1, e.getMessage());
            return;
        }
        getObjectUploadManager().upload(objectToUpload);
    }

    private ObjectUploadManager getObjectUploadManager() {
        if (mObjectUploadManager == null) {
            mObjectUploadManager = ObjectUploaderUtil.getObjectUploadManager(BaseApplication.getMyApplicationContext());
        }
        return mObjectUploadManager;
    }

    @Override
    public void onUploadStart(IToUploadObject objectToUpload) {

    }

    @Override
    public void onUploadFinish(IToUploadObject objectToUpload) {
        if (objectToUpload instanceof ToUploadChatFile) {
            ToUploadChatFile toUpload = (ToUploadChatFile) objectToUpload;
            // Events for batches carrying another token are ignored.
            if (toUpload.uploadToken != mUploadToken) {
                return;
            }

            mListener.uploadSuccess(objectToUpload.getUploadItems());
            getObjectUploadManager().removeUploadListener(this);
        }
    }

    @Override
    public void onItemUploadFinish(IToUploadObject objectToUpload, UploadItem uploadItem) {

    }

    @Override
    public void onUploadError(final IToUploadObject objectToUpload, int errorCode, String errorMessage) {
        if (objectToUpload instanceof ToUploadChatFile) {
            if (((ToUploadChatFile) objectToUpload).uploadToken != mUploadToken) {
                return;
            }

            // 50001: upload blocked by risk control, needs captcha verification
            if (mAccessRiskDetect && errorCode == 50001) {
                // The caller is told the upload is paused, then errorMessage is parsed as JSON for
                // the captcha fields; optString gives an empty string for absent keys. If parsing
                // fails, the exception is only printed and no further callback follows.
                mListener.uploadPause();
                try {
                    JSONObject jsonObject = new JSONObject(errorMessage);
                    Map<String, String> paramMap = new HashMap<>();
                    paramMap.put("captchaId", jsonObject.optString("captchaId"));
                    paramMap.put("version", jsonObject.optString("version"));
                    paramMap.put("captchaInfo", jsonObject.optString("captchaInfo"));
                    RiskManageUtil riskManageUtil = new RiskManageUtil(new RiskManageUtil.RiskManageVerifyListener() {

                        @Override
                        public void onVerifyCancle(int type, String msg) {
                            // Re-enters this method with code -2, which is not 50001, so it
                            // reaches uploadFail and unregisters the listener.
                            onUploadError(objectToUpload, -2, "取消上传");
                        }

                        @Override
                        public void onVerifySuccess() {
                            // Resubmits the same object, which keeps its token, so its later
                            // finish or error is still matched here.
                            getObjectUploadManager().upload(objectToUpload);
                        }

                        @Override
                        public void onVerifyFail(int type, String msg) {

                        }
                    });
                    riskManageUtil.picIdentifyCodeVerify(paramMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            mListener.uploadFail(errorCode, errorMessage);
            getObjectUploadManager().removeUploadListener(this);
        }
    }

    @Override
    public void onUploadProgress(IToUploadObject objectToUpload, int percent) {

    }

    public interface IOnUploadChatFile {
        void uploadSuccess(List<UploadItem> uploadItem);

        void uploadFail(int errCode, String msg);

        void uploadPause();
    }

    /**
     * Upload batch that carries the token; each path becomes an UploadItem with the given type and
     * the field name "imageIds".
     */
    static class ToUploadChatFile extends ToUploadObject {
        public long uploadToken;

        /**
         * A null or empty list leaves the batch without items and the token at its default of 0.
         */
        public ToUploadChatFile(String type, List<String> localFile, long uploadToken) throws IllegalAccessException {
            if (localFile != null && localFile.size() > 0) {
                for (String picPath : localFile) {
                    if (TextUtils.isEmpty(picPath)) {
                        throw new IllegalAccessException("文件缺失，找不到！");
                    }
                    if (picPath.startsWith("file://")) {
                        Uri uri = Uri.parse(picPath);
                        picPath = uri.getPath();
                    }
                    if (picPath != null) {
                        File file = new File(picPath);
                        if (file.exists()) {
                            addUploadItem(new UploadItem(picPath, type, "imageIds"));
                        } else {
                            throw new IllegalAccessException("文件缺失，找不到！");
                        }
                    } else {
                        throw new IllegalAccessException("文件缺失，找不到！");
                    }
                }
                this.uploadToken = uploadToken;
            }
        }
    }
}
