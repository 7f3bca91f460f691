/*
 * Reports each voice send in a fixed order. onPreProcessDone comes with the message, then either
 * onUploadSuccess followed by onSuccess or onError after the send, or onUploadFail followed by
 * onError. A send that never starts gets only onPreProcessFail. One IMMessage is built per call
 * and used through the whole chain, so the reference the caller gets first later holds the
 * uploaded url.
 */
package com.ximalaya.ting.android.im.xchat.mediahandle;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.im.xchat.callback.ISendAudioMsgCallback;
import com.ximalaya.ting.android.im.xchat.callback.ISendMessageCallback;
import com.ximalaya.ting.android.im.xchat.manager.message.IMessageManager;
import com.ximalaya.ting.android.im.xchat.model.IMMessage;
import com.ximalaya.ting.android.im.xchat.model.msgcontent.VoiceMsgContent;
import com.ximalaya.ting.android.im.xchat.upload.IIMUploadVoiceFunc;
import com.ximalaya.ting.android.im.xchat.util.MessageBuilder;

import java.io.File;

/**
 * Sends a recorded voice file as a chat message: the message is built with the local path (so it
 * shows at once), the file is uploaded by the app's upload module and the message is sent with the
 * uploaded url.
 */
public class SendAudioMsgManager {

    private final Context mAppContext;
    private final IMessageManager mMessageManager;
    /**
     * Null until setUploadVoiceFunctionModule runs, and while it is null every send fails at once
     * with code -1.
     */
    private IIMUploadVoiceFunc mUploadVoiceFunc;

    public SendAudioMsgManager(Context appContext, IMessageManager messageManager) {
        this.mAppContext = appContext;
        this.mMessageManager = messageManager;
    }

    public void setUploadVoiceFunctionModule(IIMUploadVoiceFunc uploadVoiceFunc) {
        this.mUploadVoiceFunc = uploadVoiceFunc;
    }

    public void sendLocalVoiceMsg(String filePath, int duration, int sessionType, long sessionId, final long myUid,
                                  final ISendAudioMsgCallback callback) {
        // Read once into a local, so every step of this send uses the same module even if the
        // setter runs meanwhile.
        IIMUploadVoiceFunc uploadFunc = mUploadVoiceFunc;
        if (uploadFunc == null) {
            if (callback != null) {
                callback.onPreProcessFail(-1, "No voice upload module set!");
            }
            return;
        }
        // Checked before any message exists, so an empty path or a missing file yields only
        // onPreProcessFail with -1 and no message to show.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            if (callback != null) {
                callback.onPreProcessFail(-1, "Voice file not found!");
            }
            return;
        }
        final VoiceMsgContent content = new VoiceMsgContent();
        content.url = filePath;
        content.duration = duration;
        final IMMessage message = MessageBuilder.createVoiceMessage(sessionId, myUid, sessionType, content.toMsgContent());
        if (callback != null) {
            callback.onPreProcessDone(message);
        }
        // Upload progress is dropped because onGetProcess is empty.
        uploadFunc.uploadSingleVoiceFile(filePath, new IIMUploadVoiceFunc.IUploadOneVoiceFinalResultCallback() {
            @Override
            public void onGetProcess(int percent) {
            }

            @Override
            public void onUploadSuccess(String fileUrl) {
                // content and message are the objects built above. Setting url alone does not
                // reach the message, so the content string is rebuilt and set, and the caller's
                // message from onPreProcessDone now holds the remote url.
                content.url = fileUrl;
                message.setContent(content.toMsgContent());
                if (callback != null) {
                    callback.onUploadSuccess(message);
                }
                mMessageManager.sendMessage(message, myUid, new ISendMessageCallback() {
                    @Override
                    public void onSuccess(IMMessage sentMessage) {
                        if (callback != null) {
                            callback.onSuccess(sentMessage);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Reports the uniqueId of the locally built message, the same id used when
                        // the upload fails, so both failure paths identify the message alike.
                        if (callback != null) {
                            callback.onError(message.getUniqueId(), errorCode, errorMsg);
                        }
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // onUploadFail always comes before onError, and with a null callback the failure
                // goes unreported.
                if (callback != null) {
                    callback.onUploadFail(message.getUniqueId());
                    callback.onError(message.getUniqueId(), errCode, errMsg);
                }
            }
        });
    }
}
