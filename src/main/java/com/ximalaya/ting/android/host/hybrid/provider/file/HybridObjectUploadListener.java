/*
 * Relays upload events from the upload manager back to a hybrid page's JS callback and drives an
 * optional progress dialog. Progress updates the dialog; finish and error dismiss it. A finished
 * HybridToUploadObject reports its collected server responses as a success, while an ordinary
 * error reports a failure carrying the manager's message. One error code instead starts an image
 * verification, and a successful verification resubmits the same object through
 * FileBlockUploadManager.
 */
package com.ximalaya.ting.android.host.hybrid.provider.file;

import com.ximalaya.ting.android.framework.view.dialog.HorizontalProgressDialog;
import com.ximalaya.ting.android.host.util.RiskManageUtil;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.upload.listener.IObjectUploadListener;
import com.ximalaya.ting.android.upload.model.IToUploadObject;
import com.ximalaya.ting.android.upload.model.UploadItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HybridObjectUploadListener implements IObjectUploadListener {

    private BaseJsSdkAction.AsyncCallback mAsyncCallback;
    private HorizontalProgressDialog mUploadDialog;

    public HybridObjectUploadListener(BaseJsSdkAction.AsyncCallback mAsyncCallback, HorizontalProgressDialog uploadDialog) {
        this.mAsyncCallback = mAsyncCallback;
        mUploadDialog = uploadDialog;
    }

    @Override
    public void onUploadProgress(IToUploadObject objectToUpload, int progress) {
        if (mUploadDialog != null) {
            mUploadDialog.setProgress(progress);
        }
    }

    @Override
    public void onUploadFinish(IToUploadObject toUploadObject) {

        if (mUploadDialog != null && mUploadDialog.isShowing()) {
            mUploadDialog.dismiss();
        }

        // Only a HybridToUploadObject carries a response array. Other object types, or an empty
        // array, produce no JS callback at all.
        if (toUploadObject instanceof HybridToUploadObject) {
            JSONArray jsonArray = ((HybridToUploadObject) toUploadObject).getUploadResponseArray();
            if (jsonArray != null && jsonArray.length() > 0) {
                mAsyncCallback.callback(NativeResponse.success(jsonArray));
            }
        }
    }

    @Override
    public void onItemUploadFinish(IToUploadObject toUploadObject, UploadItem uploadItem) {

    }

    @Override
    public void onUploadStart(IToUploadObject toUploadObject) {

    }

    @Override
    public void onUploadError(IToUploadObject objectToUpload, int errno, String message) {
        if (mUploadDialog != null && mUploadDialog.isShowing()) {
            mUploadDialog.dismiss();
        }
        // For errno 50001 the message is read as JSON holding captchaId, version and captchaInfo,
        // which are passed to the verification request. The JS callback is not answered here; only
        // the retry or cancel path answers it later.
        if (errno == 50001) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                Map<String, String> requestParams = new HashMap<>();
                requestParams.put("captchaId", jsonObject.optString("captchaId"));
                requestParams.put("version", jsonObject.optString("version"));
                requestParams.put("captchaInfo", jsonObject.optString("captchaInfo"));

                RiskManageUtil riskManageUtil = new RiskManageUtil(new RiskManageUtil.RiskManageVerifyListener() {
                    @Override
                    public void onVerifySuccess() {
                        if (objectToUpload instanceof HybridToUploadObject) {
                            // Resubmits the same object without registering a listener again.
                            FileBlockUploadManager.getInstance().uploadFile((HybridToUploadObject) objectToUpload);
                        }
                    }

                    @Override
                    public void onVerifyFail(int i, String s) {

                    }

                    @Override
                    public void onVerifyCancle(int i, String s) {
                        // A cancel becomes an ordinary error with errno -2, which falls through to
                        // the failure callback below.
                        HybridObjectUploadListener.this.onUploadError(objectToUpload, -2, "取消上传");
                    }
                });
                riskManageUtil.picIdentifyCodeVerify(requestParams);
            } catch (Exception e) {
                // A message that is not valid JSON is only logged, and the method still returns
                // without answering the JS callback.
                e.printStackTrace();
            }

            return;
        }

        // Every other error code reaches JS as failure code -1 with the manager's message.
        if (mAsyncCallback != null) {
            mAsyncCallback.callback(NativeResponse.fail(-1L, message));
        }
    }
}
