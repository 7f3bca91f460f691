/*
 * Publishes a voice post that may also carry images. When submitting, it checks images and audio
 * separately and starts an upload only for the kind that is incomplete, so both can run at the
 * same time. Images go through compression and then one upload call. Audio goes through
 * PostAudioUploader, whose results fill the model's VoiceInfoBean with sound id, duration and
 * remote URL. Each success callback records its results, saves the model and calls
 * verifyResourceAllUploaded(false), which submits only when both kinds are recorded. Any failure
 * sets status 2, saves the model and sends a failure broadcast, and once mCanceled is set the
 * callbacks ignore their results.
 */
package com.ximalaya.ting.android.host.socialModule.create;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BitmapUtils;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.model.community.ImageInfoBean;
import com.ximalaya.ting.android.host.model.social.TempCreateDynamicModel;
import com.ximalaya.ting.android.host.model.social.VoiceInfoBean;
import com.ximalaya.ting.android.host.socialModule.manager.DynamicManager;
import com.ximalaya.ting.android.host.socialModule.upload.IUploadCallback;
import com.ximalaya.ting.android.host.socialModule.upload.SocialUploadManager;
import com.ximalaya.ting.android.host.socialModule.upload.UploadCallbackData;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.upload.common.UploadType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 语音动态发布的执行任务
 */
public class CreateVoiceDynamicTask extends BaseDynamicTask {

    public CreateVoiceDynamicTask(TempCreateDynamicModel tempCreateDynamicModel, Context context) {
        super(tempCreateDynamicModel, context);
    }

    /**
     * 子类有自己的流程需要处理的时候实现该方法
     */
    @Override
    public void doActionBeforeSubmit() {
        super.doActionBeforeSubmit();
        verifyResourceAllUploaded(true);
    }

    /**
     * synchronized on the task, so calls from the image and audio callbacks run one at a time.
     * Only the firstCheck call starts uploads; later calls either submit or do nothing.
     */
    private synchronized void verifyResourceAllUploaded(boolean firstCheck) {
        //如果已经全部上传直接提交数据
        boolean imgIncompleted = !allImgUploaded();
        boolean audioIncompleted = !allAudioUploaded();

        if (!imgIncompleted && !audioIncompleted) {
            startSubmit();
            return;
        }

        if (firstCheck) {
            /**
             * 异步压缩图片 上传图片
             */
            if (imgIncompleted) {
                // Image compression runs asynchronously, so the audio upload below starts without
                // waiting for it.
                uploadImage();
            }

            //上传语音
            if (audioIncompleted) {
                uploadAudio();
            }
        }
    }

    /**
     * Works like the image-only task: GIFs are set aside, the other images are compressed, the
     * paths are rewritten, the model is saved and everything is uploaded in one call.
     */
    private void uploadImage() {
        /**
         * 异步压缩图片 上传图片
         */
        final List<String> picPaths = new ArrayList<>(tempCreateDynamicModel.getPicPaths());

        final List<String> gifPaths = new ArrayList<>();
        for (String path : picPaths) {
            if (ImageManager.isGifUrl(path)) {
                gifPaths.add(path);
            }
        }

        if (!gifPaths.isEmpty()) {
            picPaths.removeAll(gifPaths);
        }

        final BitmapUtils.CompressCallback2 compressCallback = new BitmapUtils.CompressCallback2() {
            @Override
            public void onFinished(Map<String, Uri> originPathAndFinalUriMap, boolean canDelete) {
                // A null map, or an empty one when there were non-GIF images, means compression
                // failed. The toast is shown right away and the status update is posted to the UI
                // thread, and no upload starts.
                if (originPathAndFinalUriMap == null || (originPathAndFinalUriMap.isEmpty() && !picPaths.isEmpty())) {
                    CustomToast.showFailToast("图片压缩失败");
                    HandlerManager.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            tempCreateDynamicModel.setStatus(2);
                            DynamicManager.changeDynamicFromShare(mContext, tempCreateDynamicModel);
                            DynamicManager.sendFailBroadCast(mContext, tempCreateDynamicModel.getSaveTime());
                        }
                    });
                    return;
                }
                // The model's paths become the compressed file paths followed by the GIFs.
                // allImgUploaded checks these against the upload records.
                final List<String> picList = new ArrayList<>();
                for (Uri uri : originPathAndFinalUriMap.values()) {
                    picList.add(uri.getPath());
                }

                if (!ToolUtil.isEmptyCollects(gifPaths)) {
                    picList.addAll(gifPaths);
                }

                tempCreateDynamicModel.setPicPaths(picList);

                List<ImageInfoBean> imageInfoBeans = tempCreateDynamicModel.getPicList();

                // Image beans whose originUrl matches an original path that compression changed
                // are repointed to the compressed file. No list of copies to delete is kept here.
                if (!ToolUtil.isEmptyCollects(imageInfoBeans)) {
                    for (Map.Entry<String, Uri> entry : originPathAndFinalUriMap.entrySet()) {
                        if (TextUtils.equals(entry.getKey(), entry.getValue().getPath())) {
                            continue;
                        }

                        for (ImageInfoBean bean : imageInfoBeans) {
                            if (TextUtils.equals(entry.getKey(), bean.originUrl)) {
                                bean.originUrl = entry.getValue().getPath();
                            }
                        }
                    }
                }

                // Saves the rewritten paths before the upload is posted.
                DynamicManager.changeDynamicFromShare(mContext, tempCreateDynamicModel);

                HandlerManager.obtainMainHandler().post(new Runnable() {
                    @Override
                    public void run() {

                        SocialUploadManager.upload(UploadType.chaos.getName(), picList,
                                new IUploadCallback() {
                                    @Override
                                    public void uploadSuccess(UploadCallbackData data) {

                                        if (mCanceled) {
                                            return;
                                        }

                                        // A null result skips recording but still re-runs the
                                        // check, which then finds images incomplete and does not
                                        // submit.
                                        if (data != null) {

                                            //记录上传成功的图片
                                            //内存
                                            tempCreateDynamicModel.putAllUploadSuccess(data.fileIds);
                                            tempCreateDynamicModel.putUploadSuccessImagePath(data.fileUrls);

                                            //持久化
                                            DynamicManager.changeDynamicFromShare(mContext, tempCreateDynamicModel);
                                        }
                                        //继续验证
                                        verifyResourceAllUploaded(false);
                                    }

                                    @Override
                                    public void uploadFail(int code, String message) {
                                        if (mCanceled) {
                                            return;
                                        }
                                        // An image failure fails the whole post, even if the audio
                                        // upload is still running or has already succeeded.
                                        tempCreateDynamicModel.setStatus(2);
                                        DynamicManager.changeDynamicFromShare(mContext, tempCreateDynamicModel);

                                        DynamicManager.sendFailBroadCast(mContext, tempCreateDynamicModel.getSaveTime());
                                        CustomToast.showFailToast(message);
                                    }

                                    @Override
                                    public void uploadPause() {
                                    }
                                });

                    }
                });
            }
        };
        // Compression starts only here; the callback defined above carries out the rest of the
        // image flow.
        BitmapUtils.compressImages(picPaths, false, MAX_UPLOAD_SIZE, compressCallback);
    }

    /**
     * Holds the uploader for the current audio upload. It is replaced each time uploadAudio runs.
     */
    private PostAudioUploader mAudioUploader;

    private void uploadAudio() {

        // Passes the model's audio path list. PostAudioUploader keys its results by these local
        // paths, which is what allAudioUploaded looks up.
        mAudioUploader = new PostAudioUploader(tempCreateDynamicModel.getAudioPaths(), new PostAudioUploader.UploadCallback() {
            @Override
            public void uploadSuccess(Map<String, VoiceInfoBean> voiceInfoBeanMap, Map<String, String> uploadSuccessResult) {
                if (mCanceled) {
                    return;
                }
                //记录上传结果
                if (!ToolUtil.isEmptyMap(voiceInfoBeanMap) && !ToolUtil.isEmptyMap(uploadSuccessResult)) {
                    VoiceInfoBean audioInfoBean = tempCreateDynamicModel.getVoiceInfoBean();
                    // Before upload, the bean's audioUrl holds the local path, which is the key of
                    // both maps. It takes soundId and duration from the uploaded entry. audioUrl
                    // is replaced by the remote URL only when that URL is non-empty, so an empty
                    // result keeps the local path.
                    if (audioInfoBean != null && voiceInfoBeanMap.get(audioInfoBean.audioUrl) != null) {
                        audioInfoBean.soundId = voiceInfoBeanMap.get(audioInfoBean.audioUrl).soundId;
                        audioInfoBean.duration = voiceInfoBeanMap.get(audioInfoBean.audioUrl).duration;
                        String audioUrl = uploadSuccessResult.get(audioInfoBean.audioUrl);
                        if (!com.ximalaya.ting.android.framework.arouter.utils.TextUtils.isEmpty(audioUrl)) {
                            audioInfoBean.audioUrl = audioUrl;
                        }
                    }

                    // The stored maps are keyed by local path, so allAudioUploaded finds an entry
                    // for each uploaded file.
                    tempCreateDynamicModel.setUploadSuccessVoiceInfoBeanMap(voiceInfoBeanMap);
                    tempCreateDynamicModel.putUploadSuccessAudio(uploadSuccessResult);

                    DynamicManager.changeDynamicFromShare(mContext, tempCreateDynamicModel);
                }
                // Submits only if the images are also recorded by now. Otherwise the image
                // callback's later check does the submit.
                verifyResourceAllUploaded(false);
            }

            @Override
            public void uploadFail() {
                if (mCanceled) {
                    return;
                }
                // An audio failure fails the whole post with a fixed message, since the uploader
                // reports no code or text.
                tempCreateDynamicModel.setStatus(2);
                DynamicManager.changeDynamicFromShare(mContext, tempCreateDynamicModel);
                DynamicManager.sendFailBroadCast(mContext, tempCreateDynamicModel.getSaveTime());
                CustomToast.showFailToast("上传失败");
            }
        });
        mAudioUploader.upload(mContext);
    }

    /**
     * A null or empty image list counts as done. Otherwise each current path needs a non-null
     * upload record.
     */
    private boolean allImgUploaded() {
        List<String> waitUploadImgPaths = tempCreateDynamicModel.getPicPaths();
        if (ToolUtil.isEmptyCollects(waitUploadImgPaths)) {
            return true;
        }
        //检查每张图片是否已有上传成功的记录
        for (String waitPath : waitUploadImgPaths) {
            if (tempCreateDynamicModel.getUploadSuccessImgPaths().get(waitPath) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null or empty audio list counts as done. Otherwise each local audio path needs a non-null
     * entry in the model's audio success map. For example, two paths with one recorded gives
     * false.
     */
    private boolean allAudioUploaded() {
        List<String> audios = tempCreateDynamicModel.getAudioPaths();
        if (ToolUtil.isEmptyCollects(audios)) {
            return true;
        }

        for (String audioPath : audios) {
            if (tempCreateDynamicModel.getUploadSuccessAudio().get(audioPath) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * 5,242,880 bytes, the size limit given to the image compressor.
     */
    private static final long MAX_UPLOAD_SIZE = 5 * 1024 * 1024;

}
