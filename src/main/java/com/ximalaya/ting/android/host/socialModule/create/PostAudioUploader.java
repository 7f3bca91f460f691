/*
 * Uploads a list of local audio files in parallel and reports the result to one callback. upload
 * marks each path as in flight and starts one sound-store upload per path. Every sound-store
 * callback is turned into a message handled on the main looper, so the result maps, the in-flight
 * list and the failure flag are updated on that thread. A success removes its path and records the
 * remote URL and a VoiceInfoBean under the local path; when the in-flight list is empty, the
 * callback receives both maps. A verify-success message restarts the upload for that path, and any
 * error reports failure once and makes later success messages be ignored.
 */
package com.ximalaya.ting.android.host.socialModule.create;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.zone.IZoneFunctionAction;
import com.ximalaya.ting.android.host.model.social.VoiceInfoBean;
import com.ximalaya.ting.android.host.socialModule.manager.SoundStoreManager;
import com.ximalaya.ting.android.host.util.common.ToolUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class PostAudioUploader{

    /**
     * Local path to remote URL, filled as each success arrives.
     */
    private Map<String, String> mResult = new HashMap<>();
    /**
     * Local path to a bean holding remote URL, duration and track id as the sound id.
     */
    private Map<String, VoiceInfoBean> mUploadSuccessVoiceInfoBeanMap = new HashMap<>();
    /**
     * Paths still uploading. They are added by upload on the caller's thread and removed on the
     * main thread; an empty list means every file has finished.
     */
    private volatile Vector<String> mUploadingList = new Vector<>();

    private static final int MSG_UPLOAD_SUCCESS = 0;
    private static final int MSG_UPLOAD_VERIFY_SUCCESS = 1;
    private static final int MSG_UPLOAD_FAIL = 2;

    /**
     * Carries one success result from the sound-store callback to the handler.
     */
    static class UploadItem {
        String localUrl;
        String remoteUrl;
        long trackId;
        int duration;

        public UploadItem(String localUrl, String remoteUrl, long trackId, int duration) {
            this.localUrl = localUrl;
            this.remoteUrl = remoteUrl;
            this.trackId = trackId;
            this.duration = duration;
        }
    }

    /**
     * Bound to one local path, so each result can be matched to its file. Its methods only post
     * messages; all state changes happen in the handler.
     */
    class UploadListener implements IZoneFunctionAction.IUploadSoundCallback {
        private String mLocalAudioPath;

        public UploadListener(String localAudioPath) {
            mLocalAudioPath = localAudioPath;
        }

        @Override
        public void onSuccess(long trackId, String remoteUrl, int duration) {
            UploadItem item = new UploadItem(mLocalAudioPath, remoteUrl, trackId, duration);
            Message message = mHandler.obtainMessage(MSG_UPLOAD_SUCCESS, item);
            mHandler.sendMessage(message);
        }

        @Override
        public void uploadVerifySuccess(String localPath) {
            Message message = mHandler.obtainMessage(MSG_UPLOAD_VERIFY_SUCCESS, localPath);
            mHandler.sendMessage(message);
        }

        @Override
        public void onError(int code, String message) {
            // The code and message are dropped; the handler only learns that some upload failed.
            mHandler.sendEmptyMessage(MSG_UPLOAD_FAIL);
        }
    }

    /**
     * Keeps the list reference as given. Nothing starts until upload is called.
     */
    public PostAudioUploader(List<String> audioPaths, UploadCallback callback) {
        mAudioPaths = audioPaths;
        mCallback = callback;
    }

    private UploadCallback mCallback;

    private List<String> mAudioPaths;

    /**
     * Set by the first failure. After that, success messages are dropped and no further failure is
     * reported.
     */
    private boolean mIsFailure = false;

    /** Reports the failure once; later failures are ignored. */
    private void failOnce() {
        if (mIsFailure) {
            return;
        }
        mIsFailure = true;
        if (mCallback != null) {
            mCallback.uploadFail();
        }
    }

    /**
     * A null or empty list reports success at once with null maps. If a path appears twice, it is
     * added to the in-flight list twice, and each success removes one occurrence.
     */
    public void upload(Context context) {
        if (ToolUtil.isEmptyCollects(mAudioPaths)) {
            if (mCallback != null) {
                mCallback.uploadSuccess(null, null);
            }
            return;
        }
        for (String path : mAudioPaths) {
            mUploadingList.add(path);
            SoundStoreManager.getInstance().uploadTopicSoundFile(path, new UploadListener(path));
        }
    }

    /**
     * Uses the main looper, so all result handling and both callbacks run on the main thread.
     */
    private Handler mHandler = new android.os.Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == MSG_UPLOAD_SUCCESS) {
                if (mIsFailure) {
                    return;
                }

                UploadItem item = msg.obj instanceof UploadItem ? (UploadItem) msg.obj : null;
                if (item != null) {
                    // Only a path still in flight is recorded. A success for a path already
                    // removed changes nothing in the maps.
                    if (mUploadingList != null && mUploadingList.contains(item.localUrl)) {
                        mUploadingList.remove(item.localUrl);
                        mResult.put(item.localUrl, item.remoteUrl);
                        VoiceInfoBean voiceInfoBean = new VoiceInfoBean();
                        voiceInfoBean.audioUrl = item.remoteUrl;
                        voiceInfoBean.duration = item.duration;
                        voiceInfoBean.soundId = item.trackId;
                        mUploadSuccessVoiceInfoBeanMap.put(item.localUrl, voiceInfoBean);
                    }
                }
                // Reports when nothing is left in flight. Requiring a non-null item means a
                // success message without an UploadItem cannot trigger the report.
                if (mUploadingList.isEmpty()) {
                    if (mCallback != null && item != null) {
                        mCallback.uploadSuccess(mUploadSuccessVoiceInfoBeanMap, mResult);
                    }
                }
            } else if (msg.what == MSG_UPLOAD_VERIFY_SUCCESS) {
                if (msg.obj instanceof String) {
                    String audioPath = (String) msg.obj;
                    if (!TextUtils.isEmpty(audioPath)) {
                        // The verified file is uploaded again under a new listener. An empty path
                        // or a missing path is treated as a failure.
                        SoundStoreManager.getInstance().uploadTopicSoundFile(audioPath, new UploadListener(audioPath));
                    } else {
                        failOnce();
                    }
                } else {
                    failOnce();
                }
            } else if (msg.what == MSG_UPLOAD_FAIL) {
                failOnce();
            } else {
                // Any other message code gets the default Handler dispatch.
                super.dispatchMessage(msg);
            }
        }
    };


    public interface UploadCallback {
        void uploadSuccess(Map<String, VoiceInfoBean> voiceInfoBeanMap, Map<String, String> uploadSuccessResult);
        void uploadFail();
    }
}
