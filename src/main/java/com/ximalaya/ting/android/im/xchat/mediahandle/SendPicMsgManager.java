/*
 * Works like the voice sender, but first lets the upload module preprocess the picture. The path,
 * width, height and full-size flag it reports fill the message, and that path, not picPath, is
 * what gets uploaded. On success the callbacks arrive as onPreProcessDone, onUploadSuccess, then
 * onSuccess or onError. An upload failure gives onUploadFail then onError, and a missing module or
 * a preprocessing error gives only onPreProcessFail.
 */
package com.ximalaya.ting.android.im.xchat.mediahandle;

import android.content.Context;

import com.ximalaya.ting.android.im.xchat.callback.ISendMessageCallback;
import com.ximalaya.ting.android.im.xchat.callback.ISendPicMsgCallback;
import com.ximalaya.ting.android.im.xchat.manager.message.IMessageManager;
import com.ximalaya.ting.android.im.xchat.model.IMMessage;
import com.ximalaya.ting.android.im.xchat.model.msgcontent.PicMsgContent;
import com.ximalaya.ting.android.im.xchat.upload.IIMUploadPictureFunc;
import com.ximalaya.ting.android.im.xchat.util.MessageBuilder;

/**
 * Sends a local picture as a chat message: the app's upload module compresses it, the message is
 * built with the local path (so it shows at once), the picture is uploaded and the message is sent
 * with the uploaded url.
 */
public class SendPicMsgManager {

    private final Context mAppContext;
    private final IMessageManager mMessageManager;
    /**
     * Set through setUploadPicFunctionModule, and while it is null every send ends with
     * onPreProcessFail and code -1.
     */
    private IIMUploadPictureFunc mUploadPicFunc;

    public SendPicMsgManager(Context appContext, IMessageManager messageManager) {
        this.mAppContext = appContext;
        this.mMessageManager = messageManager;
    }

    public void setUploadPicFunctionModule(IIMUploadPictureFunc uploadPicFunc) {
        this.mUploadPicFunc = uploadPicFunc;
    }

    public void sendLocalPicMsg(String picPath, final int sessionType, final long sessionId, final long myUid,
                                final ISendPicMsgCallback callback) {
        // Captured once and final, so the nested callbacks upload with the same module that
        // preprocessed the file.
        final IIMUploadPictureFunc uploadFunc = mUploadPicFunc;
        if (uploadFunc == null) {
            if (callback != null) {
                callback.onPreProcessFail(-1, "No picture upload module set!");
            }
            return;
        }
        // picPath is not checked here. A bad path is left to the module, whose own error code and
        // message reach onPreProcessFail.
        uploadFunc.preProcessInputPicFile(picPath, new IIMUploadPictureFunc.IUploadOnePicPreprocessResultCallback() {
            @Override
            public void onPreProcessSuccess(String filePath, int width, int height, boolean isFullSizeAllowed) {
                // Content and message are built only after preprocessing succeeds, so no message
                // exists when preprocessing fails.
                final PicMsgContent content = new PicMsgContent();
                content.url = filePath;
                content.width = width;
                content.height = height;
                content.isFullSize = isFullSizeAllowed;
                final IMMessage message = MessageBuilder.createPicMessage(sessionId, myUid, sessionType, content.toMsgContent());
                if (callback != null) {
                    callback.onPreProcessDone(message);
                }
                uploadFunc.uploadSinglePicFile(filePath, new IIMUploadPictureFunc.IUploadOnePicFinalResultCallback() {
                    @Override
                    public void onUploadSuccess(String fileUrl) {
                        // Same objects as above: the url is changed and the content string
                        // rebuilt, so the message the caller received in onPreProcessDone now
                        // carries the remote url.
                        content.url = fileUrl;
                        message.setContent(content.toMsgContent());
                        if (callback != null) {
                            callback.onUploadSuccess(message);
                        }
                        sendUploadedMessage(message, myUid, callback);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        if (callback != null) {
                            // Both failure calls carry the local uniqueId, matching what
                            // sendUploadedMessage reports when the send fails.
                            callback.onUploadFail(message.getUniqueId());
                            callback.onError(message.getUniqueId(), errCode, errMsg);
                        }
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onPreProcessFail(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Sends through IMessageManager and passes its result on. Success hands over the message the
     * manager returns, and failure hands over the uniqueId of the message given here.
     */
    private void sendUploadedMessage(final IMMessage message, long myUid, final ISendPicMsgCallback callback) {
        mMessageManager.sendMessage(message, myUid, new ISendMessageCallback() {
            @Override
            public void onSuccess(IMMessage sentMessage) {
                if (callback != null) {
                    callback.onSuccess(sentMessage);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(message.getUniqueId(), errorCode, errorMsg);
                }
            }
        });
    }
}
