/*
 * Publishes a post that carries images. Before the base task submits, it checks whether every
 * pending image path already has an upload record. If not, it compresses the non-GIF images and
 * swaps the model's paths for the compressed files. It then saves the model and uploads all images
 * in one call posted to the main thread. A successful upload records file ids and URLs in the
 * model and re-runs the check, which calls startSubmit once every path has a record. A compression
 * or upload failure sets status 2, saves the model and sends a failure broadcast. Once mCanceled
 * is set, the upload callbacks ignore their results.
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
import com.ximalaya.ting.android.host.socialModule.manager.DynamicManager;
import com.ximalaya.ting.android.host.socialModule.upload.IUploadCallback;
import com.ximalaya.ting.android.host.socialModule.upload.SocialUploadManager;
import com.ximalaya.ting.android.host.socialModule.upload.UploadCallbackData;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.hybrid.intercept.util.FileUtil;
import com.ximalaya.ting.android.upload.common.UploadType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 封装含有上传的动态发现任务执行流程
 */
public class CreateUploadDynamic extends BaseDynamicTask {
    public CreateUploadDynamic(TempCreateDynamicModel tempCreateDynamicModel, Context context) {
        super(tempCreateDynamicModel, context);
    }

    /**
     * 子类有自己的流程需要处理的时候实现该方法
     */
    @Override
    public void doActionBeforeSubmit() {
        super.doActionBeforeSubmit();
        // The first check is the only one allowed to start compression and upload.
        verifyImgAllUploaded(true);
    }

    /**
     * With firstCheck true, a missing upload starts compression and upload. With false, as called
     * from the upload callback, it only submits when everything is recorded and otherwise does
     * nothing, so no second upload round is started.
     */
    private void verifyImgAllUploaded(boolean firstCheck) {
        //如果已经全部上传直接提交数据
        if (allImgUploaded()) {
            startSubmit();
            return;
        }

        if (firstCheck) {
            /*
            异步压缩图片 上传图片
             */
            final List<String> picPaths = new ArrayList<>(tempCreateDynamicModel.getPicPaths());

            // GIFs skip compression and are later appended unchanged after the compressed paths.
            final List<String> gifPaths = new ArrayList<>();
            for (String path : picPaths) {
                if (ImageManager.isGifUrl(path)) {
                    gifPaths.add(path);
                }
            }

            if (!gifPaths.isEmpty()) {
                picPaths.removeAll(gifPaths);
            }

            // The callback receives a map from each original path to the Uri of the file to
            // upload. canDelete decides whether the compressed copies are removed after a
            // successful upload.
            BitmapUtils.compressImages(picPaths, false, MAX_UPLOAD_SIZE, new BitmapUtils.CompressCallback2() {
                @Override
                public void onFinished(Map<String, Uri> originPathAndFinalUriMap, boolean canDelete) {
                    // A null result, or an empty one for non-GIF images, stops here: the task is
                    // marked failed and a failure broadcast is sent on the UI thread, and nothing
                    // is uploaded.
                    if (originPathAndFinalUriMap == null || (originPathAndFinalUriMap.isEmpty() && !picPaths.isEmpty())) {
                        HandlerManager.postOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                tempCreateDynamicModel.setStatus(2);
                                DynamicManager.changeDynamicFromShare(mContext, tempCreateDynamicModel);
                                DynamicManager.sendFailBroadCast(mContext, tempCreateDynamicModel.getSaveTime());
                            }
                        });
                        CustomToast.showFailToast("图片压缩失败");
                        return;
                    }
                    // The new path list is the compressed files' paths, in map iteration order,
                    // followed by the GIFs. allImgUploaded later checks these new paths against
                    // the upload records, not the original ones.
                    final List<String> picList = new ArrayList<>();
                    for (Uri uri : originPathAndFinalUriMap.values()) {
                        picList.add(uri.getPath());
                    }

                    if (!gifPaths.isEmpty()) {
                        picList.addAll(gifPaths);
                    }

                    tempCreateDynamicModel.setPicPaths(picList);

                    List<ImageInfoBean> imageInfoBeans = tempCreateDynamicModel.getPicList();
                    final List<String> deleteCopyFiles = new ArrayList<>();
                    // Only entries whose path changed matter. For each, every image bean whose
                    // originUrl equals the original path is repointed to the new file, and that
                    // file is queued for deletion. For example, "/a.jpg" mapped to "/cache/a1.jpg"
                    // makes the bean's originUrl "/cache/a1.jpg" and queues "/cache/a1.jpg". A new
                    // file with no matching bean is not queued.
                    if (!ToolUtil.isEmptyCollects(imageInfoBeans)) {
                        for (Map.Entry<String, Uri> entry : originPathAndFinalUriMap.entrySet()) {
                            if (TextUtils.equals(entry.getKey(), entry.getValue().getPath())) {
                                continue;
                            }

                            for (ImageInfoBean bean : imageInfoBeans) {
                                if (TextUtils.equals(entry.getKey(), bean.originUrl)) {
                                    bean.originUrl = entry.getValue().getPath();
                                    deleteCopyFiles.add(entry.getValue().getPath());
                                }
                            }
                        }
                    }

                    // Saves the rewritten paths before uploading, so the stored draft already
                    // refers to the compressed files.
                    DynamicManager.changeDynamicFromShare(mContext, tempCreateDynamicModel);

                    HandlerManager.obtainMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Uploads the whole list, compressed files and GIFs, in a single
                            // request.
                            SocialUploadManager.upload(UploadType.chaos.getName(), picList, new IUploadCallback() {
                                @Override
                                public void uploadSuccess(UploadCallbackData uploadCallbackData) {
                                    // After cancellation the results are dropped: nothing is
                                    // recorded and no submit happens.
                                    if (mCanceled) {
                                        return;
                                    }
                                    if (uploadCallbackData != null) {
                                        //记录上传成功的图片
                                        //内存
                                        tempCreateDynamicModel.putAllUploadSuccess(uploadCallbackData.fileIds);
                                        tempCreateDynamicModel.putUploadSuccessImagePath(uploadCallbackData.fileUrls);
                                        //持久化
                                        DynamicManager.changeDynamicFromShare(mContext, tempCreateDynamicModel);
                                    }
                                    //继续验证
                                    verifyImgAllUploaded(false);
                                    //删除压缩之后的图片
                                    if (canDelete) {
                                        // Deletion runs after the re-check. Each file is wrapped
                                        // in its own try, so one failing delete does not stop the
                                        // rest.
                                        for (String filePath : deleteCopyFiles) {
                                            try {
                                                FileUtil.deleteFile(new File(filePath));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void uploadFail(int code, String message) {
                                    if (mCanceled) {
                                        return;
                                    }
                                    // This is the same failure handling as a compression failure,
                                    // except that the toast shows the uploader's message.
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
            });
        }
    }

    /**
     * A null or empty path list counts as fully uploaded, so a post without images submits at
     * once. Otherwise every path needs a non-null upload record: with paths [p1, p2] and a record
     * only for p1, the result is false.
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
     * 5 * 1024 * 1024 = 5,242,880 bytes, passed to the compressor as the size limit.
     */
    private static final long MAX_UPLOAD_SIZE = 5 * 1024 * 1024;
}
