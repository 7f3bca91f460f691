/*
 * Uploads one recorded voice file through FileBlockUploadManager and forwards progress, the
 * resulting URL or an error to the caller's callback. A network check runs first; without a
 * network it shows a toast and reports onError(-1, "") without starting the upload. Each upload
 * callback compares the first item's file path with the requested path, so events for other files
 * are ignored.
 */
package com.ximalaya.ting.android.host.imchat.upload;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.hybrid.provider.file.FileBlockUploadManager;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;
import com.ximalaya.ting.android.im.xchat.upload.IIMUploadVoiceFunc;
import com.ximalaya.ting.android.upload.common.UploadType;
import com.ximalaya.ting.android.upload.listener.IObjectUploadListener;
import com.ximalaya.ting.android.upload.model.IToUploadObject;
import com.ximalaya.ting.android.upload.model.UploadItem;

/**
 * voice uploader
 */
public class IMVoiceUploadFuncImpl implements IIMUploadVoiceFunc {

    private Context mContext;

    public IMVoiceUploadFuncImpl(Context context) {
        // Keeps only the application context, so holding this object does not retain an Activity.
        mContext = context.getApplicationContext();
    }

    @Override
    public void uploadSingleVoiceFile(final String localFilePath, final IUploadOneVoiceFinalResultCallback callback) {
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            CustomToast.showFailToast(R.string.host_net_error);
            if (callback != null) {
                callback.onError(-1, "");
            }
            return;
        }

        FileBlockUploadManager.getInstance().uploadSingleIMVoiceFile(null, localFilePath, "ting", UploadType.audioDefault.getName(), new IObjectUploadListener() {
            @Override
            public void onUploadStart(IToUploadObject objectToUpload) {

            }

            @Override
            public void onUploadProgress(IToUploadObject objectToUpload, int percent) {
                // Only the first upload item is checked, since each call uploads a single file.
                boolean isMineCurrent = TextUtils.equals(objectToUpload.getUploadItems().get(0).getFilePath(), localFilePath);
                if (!isMineCurrent) {
                    return;
                }

                if (callback != null) {
                    callback.onGetProcess(percent);
                }
            }

            @Override
            public void onUploadFinish(IToUploadObject objectToUpload) {
                // Matching is by path, so two calls for the same path both react to each event for
                // that path.
                UploadItem uploadItem = objectToUpload.getUploadItems().get(0);
                boolean isMineCurrent = TextUtils.equals(uploadItem.getFilePath(), localFilePath);
                if (!isMineCurrent) {
                    return;
                }

                String fileUrl = uploadItem.getFileUrl();
                // A finished upload without a URL is reported as failure with code -1 and an empty
                // message.
                if (TextUtils.isEmpty(fileUrl)) {
                    if (callback != null) {
                        callback.onError(-1, "");
                    }
                } else {
                    if (callback != null) {
                        callback.onUploadSuccess(fileUrl);
                    }
                }
            }

            @Override
            public void onItemUploadFinish(IToUploadObject objectToUpload, UploadItem uploadItem) {

            }

            @Override
            public void onUploadError(IToUploadObject objectToUpload, int errCode, String msg) {
                // Errors for other files are dropped here as well, so only this call's error
                // reaches the callback.
                boolean isMineCurrent = TextUtils.equals(objectToUpload.getUploadItems().get(0).getFilePath(), localFilePath);
                if (!isMineCurrent) {
                    return;
                }

                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }
        });
    }

}
