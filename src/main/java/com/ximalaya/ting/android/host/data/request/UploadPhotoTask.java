/*
 * Runs on a background thread to put the existing files from a list of local image paths into one
 * upload batch on the shared object upload manager, and registers itself as that manager's
 * listener. Results come back through the manager callbacks. A finished batch with items goes to
 * OnUploadPhoto.uploadSuccess. Error code 50001 starts a picture captcha check, and its success
 * hands the stored paths and type back through uploadVerifySuccess. Any other error reports
 * uploadFail. The listener is removed from the manager on finish and on every error.
 */
package com.ximalaya.ting.android.host.data.request;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.util.ObjectUploaderUtil;
import com.ximalaya.ting.android.host.util.RiskManageUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.upload.listener.IObjectUploadListener;
import com.ximalaya.ting.android.upload.model.IToUploadObject;
import com.ximalaya.ting.android.upload.model.ToUploadObject;
import com.ximalaya.ting.android.upload.model.UploadItem;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UploadPhotoTask extends MyAsyncTask<Object, Void, Void> implements
        IObjectUploadListener {

    /**
     * Path list taken from params[0]; kept so that a passed captcha check can report the same
     * paths back to the caller.
     */
    private List<String> mCompressResult;
    private final OnUploadPhoto mListener;

    public interface OnUploadPhoto {
        void uploadSuccess(List<UploadItem> actionInfos);
        void uploadFail();
        void uploadPause();
        void uploadVerifySuccess(List<String> mPathList, String type);
    }

    public UploadPhotoTask(OnUploadPhoto listener) {
        mListener = listener;
    }

    @Override
    public void onUploadStart(IToUploadObject entity) {

    }

    @Override
    public void onUploadProgress(IToUploadObject entity, int percent) {

    }

    /**
     * Detaches first so that later manager events no longer reach this task. For 50001, msg is
     * parsed as JSON with captchaId, version and captchaInfo. A parse failure is only printed, and
     * mListener hears nothing.
     */
    @Override
    public void onUploadError(IToUploadObject entity, int code, String msg) {
        ObjectUploaderUtil.getObjectUploadManager(ToolUtil.getCtx()).removeUploadListener(this);
        if(code == 50001){ //风控验证码code
            try {
                JSONObject jsonObj = new JSONObject(msg);
                Map<String, String> param = new HashMap<>();
                param.put("captchaId", jsonObj.optString("captchaId"));
                param.put("version", jsonObj.optString("version"));
                param.put("captchaInfo", jsonObj.optString("captchaInfo"));
                RiskManageUtil riskManageUtil = new RiskManageUtil(new RiskManageUtil.RiskManageVerifyListener() {
                    @Override
                    public void onVerifySuccess() {
                        if(mListener != null){
                            mListener.uploadVerifySuccess(mCompressResult,mType);
                        }
                    }

                    @Override
                    public void onVerifyFail(int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onVerifyCancle(int code, String msg) {
                        // Cancelling the captcha re-enters this method with code -2, which takes
                        // the else branch and reports uploadFail.
                        onUploadError(entity,-2,"取消上传");
                    }
                });
                riskManageUtil.picIdentifyCodeVerify(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            if(mListener != null){
                mListener.uploadFail();
            }
        }

    }

    /**
     * Upload type from params[1]; used as each UploadItem's type and passed back on verification
     * success.
     */
    private String mType;
    @Override
    protected Void doInBackground(Object... params) {
        mCompressResult = (List<String>)params[0];
        mType = (String) params[1];
        if(mCompressResult != null && !mCompressResult.isEmpty()){
            ToUploadObject toUpload = new ToUploadObject();
            for (String file : mCompressResult) {
                // Blank paths and missing files are skipped. With ["a.jpg", "", "gone.jpg"] where
                // only a.jpg exists, the batch holds one item.
                if (!TextUtils.isEmpty(file) && new File(file).exists()) {
                    toUpload.addUploadItem(
                            new UploadItem(file,mType, "imageId"));
                }
            }
            // Registered before upload starts, so callbacks for this batch can reach the task.
            ObjectUploaderUtil.getObjectUploadManager(ToolUtil.getCtx()).addUploadListener(UploadPhotoTask.this);
            ObjectUploaderUtil.getObjectUploadManager(ToolUtil.getCtx()).upload(toUpload);
        }
        return null;
    }

    @Override
    public void onItemUploadFinish(IToUploadObject object, UploadItem item) {
    }

    @Override
    public void onUploadFinish(IToUploadObject entity) {
        // Success is reported only when the finished batch has items. A null or empty batch just
        // detaches, with no callback.
        if (entity != null && !ToolUtil.isEmptyCollects(entity.getUploadItems())) {
            mListener.uploadSuccess(entity.getUploadItems());
        }
        ObjectUploaderUtil.getObjectUploadManager(ToolUtil.getCtx()).removeUploadListener(this);
    }

}
