/*
 * Uploads a list of local files through the object-upload manager and reports the result to one
 * listener. uploadFiles checks each path while building a ToUploadChatFile, registers this
 * instance as an upload listener and starts the upload. The manager then calls onUploadFinish or
 * onUploadError, which skip any object whose token differs from the one given at construction, and
 * unregister once a final result is delivered. With risk detection on, error 50001 pauses the
 * upload, shows a picture captcha and resubmits the same object after verification.
 */
package com.ximalaya.ting.andoid.host.common.chat.upload;

import android.net.Uri;
import android.text.TextUtils;

import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.hybrid.provider.file.HybridToUploadObject;
import com.ximalaya.ting.android.host.util.ObjectUploaderUtil;
import com.ximalaya.ting.android.host.util.RiskManageUtil;
import com.ximalaya.ting.android.upload.ObjectUploadManager;
import com.ximalaya.ting.android.upload.listener.IObjectUploadListener;
import com.ximalaya.ting.android.upload.model.IToUploadObject;
import com.ximalaya.ting.android.upload.model.UploadItem;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM图片上传模块，传图/文件/拍摄/协议图片的最后一步上传
 */
public class ChatUploadFileManager implements IObjectUploadListener {
    private static final String TAG = "ChatUploadFileManager";
    private IOnUploadChatFile mListener;
    private String mCallerType;
    private boolean mAccessRiskDetect;
    /**
     * Copied into the upload object, so callbacks for other uploads on the same manager can be
     * told apart and skipped.
     */
    private long mUploadToken;
    private String mUploadType;
    private List<String> mCompressResult;

    private ObjectUploadManager mObjectUploadManager;

    /**
     * @param listener         上传完成回调
     * @param callerType       意义不大，随便填
     * @param uploadType       上传类型，如 conchFeed
     * @param compressResult   文件列表，不能为空
     * @param accessRiskDetect 是否接入风控检测
     * @param uploadToken      本次上传的标识，只处理标识相同的上传回调
     */
    public ChatUploadFileManager(final IOnUploadChatFile listener, String callerType, String uploadType, List<String> compressResult, boolean accessRiskDetect
            , long uploadToken) {
        mListener = listener;
        mUploadType = uploadType;
        mCallerType = callerType;
        mCompressResult = compressResult;
        mAccessRiskDetect = accessRiskDetect;
        mUploadToken = uploadToken;
    }

    /**
     * 开始上传
     */
    public void uploadFiles() {
        if (mCompressResult == null || mCompressResult.isEmpty()) {
            return;
        }
        // The listener is registered before the object is built, so any early exit after this
        // point must unregister it again, as the catch below does.
        getObjectUploadManager().addUploadListener(this);

        ToUploadChatFile toUploadChatFile;
        try {
            toUploadChatFile = new ToUploadChatFile(mUploadType, mCallerType, mCompressResult, mUploadToken);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            NotifyBar.showFailToast(e.getMessage());
            getObjectUploadManager().removeUploadListener(this);
            mListener.uploadFail(-1, e.getMessage());
            return;
        }
        String voiceAnalyzerDomain = null;
        try {
            // This is an optional upload host from remote config. A lookup failure or an empty
            // value leaves the default host in place.
            voiceAnalyzerDomain = ConfigureCenter.getInstance().getString("sys", "voiceAnalyzerUploadDomain");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(voiceAnalyzerDomain)) {
            toUploadChatFile.setUploadHost(voiceAnalyzerDomain);
        }
        getObjectUploadManager().upload(toUploadChatFile);
    }

    /**
     * The manager is created lazily from the application context and then reused, so register,
     * upload and unregister all act on the same instance.
     */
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
    public void onUploadProgress(IToUploadObject objectToUpload, int percent) {

    }

    @Override
    public void onUploadFinish(IToUploadObject objectToUpload) {
        // Other uploads can report through the same manager, so objects of other types are
        // ignored.
        if (!(objectToUpload instanceof ToUploadChatFile)) {
            return;
        }
        // URLs are filled in before the token check, so a matching-type object gets them even when
        // this instance does not report it.
        parseUploadFileUrl(objectToUpload);

        if (((ToUploadChatFile) objectToUpload).uploadToken != mUploadToken) {
            return;
        }
        mListener.uploadSuccess(objectToUpload.getUploadItems());

        getObjectUploadManager().removeUploadListener(this);
    }

    @Override
    public void onUploadError(final IToUploadObject objectToUpload, int errorCode, String errorMsg) {
        if (!(objectToUpload instanceof ToUploadChatFile)) {
            return;
        }
        if (((ToUploadChatFile) objectToUpload).uploadToken != mUploadToken) {
            return;
        }
        // With risk detection on, 50001 means a captcha is needed. errorMsg then holds a JSON
        // object with captchaId, version and captchaInfo.
        if (mAccessRiskDetect && errorCode == 50001) {
            // The listener stays registered while paused, so the retried upload's result still
            // arrives here.
            mListener.uploadPause();
            try {
                JSONObject dataJson = new JSONObject(errorMsg);
                Map<String, String> data = new HashMap<>();
                data.put("captchaId", dataJson.optString("captchaId"));
                data.put("version", dataJson.optString("version"));
                data.put("captchaInfo", dataJson.optString("captchaInfo"));
                RiskManageUtil riskManageUtil = new RiskManageUtil(new RiskManageUtil.RiskManageVerifyListener() {
                    @Override
                    public void onVerifySuccess() {
                        // This resubmits the same object, which keeps its token, so its later
                        // result passes the checks above.
                        getObjectUploadManager().upload(objectToUpload);
                    }

                    @Override
                    public void onVerifyFail(int code, String msg) {
                    }

                    @Override
                    public void onVerifyCancle(int code, String msg) {
                        // Cancelling is fed back as error -2. Since that is not 50001, it reaches
                        // uploadFail and unregisters the listener.
                        onUploadError(objectToUpload, -2, "取消上传");
                    }
                });
                riskManageUtil.picIdentifyCodeVerify(data);
            } catch (Exception e) {
                // A parse failure is only logged, and the method returns without calling
                // uploadFail.
                e.printStackTrace();
            }
            return;
        }
        mListener.uploadFail(errorCode, errorMsg);

        getObjectUploadManager().removeUploadListener(this);
    }

    @Override
    public void onItemUploadFinish(IToUploadObject objectToUpload, UploadItem uploadItem) {

    }

    /**
     * 回填服务返回的FileUrl
     */
    public static void parseUploadFileUrl(IToUploadObject objectToUpload) {
        // Fills each item that still has no URL from the fileUrl field of the response element at
        // the same index. For example, with three items and a two-element array, only the first
        // two can be filled and the third keeps a null URL.
        List<UploadItem> itemList = objectToUpload.getUploadItems();
        if (itemList == null || itemList.size() <= 0) {
            return;
        }
        // Requires a HybridToUploadObject, because only that type exposes the server's response
        // array.
        JSONArray itemArray = ((HybridToUploadObject) objectToUpload).getUploadResponseArray();
        if (objectToUpload.getUploadItems() == null || itemList.size() <= 0) {
            return;
        }
        for (int i = 0; i < itemList.size(); i++) {
            UploadItem uploadItem = objectToUpload.getUploadItems().get(i);
            if (uploadItem != null && uploadItem.getFileUrl() == null && itemArray != null && i < itemArray.length()) {
                String itemResult = itemArray.optString(i);
                // Each element is read as a string and parsed as JSON. An empty or malformed
                // element leaves its item unfilled.
                if (!com.ximalaya.ting.android.framework.arouter.utils.TextUtils.isEmpty(itemResult)) {
                    try {
                        JSONObject itemObj = new JSONObject(itemResult);
                        uploadItem.setFileUrl(itemObj.optString("fileUrl"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Upload object that carries the token used to match callbacks to the manager that started it.
     */
    static class ToUploadChatFile extends HybridToUploadObject {
        public long uploadToken;

        public ToUploadChatFile(String uploadType, String callerType, List<String> imagePaths, long uploadToken) throws IllegalAccessException {
            // Each path is checked as it is added. A null, empty or missing file aborts
            // construction, so no partial list is uploaded.
            if (imagePaths != null && imagePaths.size() > 0) {
                for (String tmp : imagePaths) {
                    if (TextUtils.isEmpty(tmp)) {
                        throw new IllegalAccessException("文件缺失，找不到！");
                    }
                    String filePath = tmp;
                    if (tmp.startsWith("file://")) {
                        filePath = Uri.parse(tmp).getPath();
                    }
                    if (filePath == null || !new File(filePath).exists()) {
                        throw new IllegalAccessException("文件缺失，找不到！");
                    }
                    addUploadItem(new UploadItem(filePath, uploadType, "", callerType));
                }
                // The token is set only for a non-empty list. uploadFiles returns before building
                // one from an empty list.
                this.uploadToken = uploadToken;
            }
        }
    }

    public interface IOnUploadChatFile {
        /**
         * 上传成功
         */
        void uploadSuccess(List<UploadItem> itemList);

        /**
         * 上传失败
         */
        void uploadFail(int errorCode, String errorMsg);

        /**
         * Called when the upload stops for captcha verification. Success or failure may follow
         * once the user acts.
         */
        void uploadPause();
    }

}
