/*
 * Picture functions for IM chat. Preprocessing compresses one image and reports its path,
 * dimensions and a full-image flag; uploading sends one path through ChatUploadFileManager and
 * reports the first item's URL. Failures go to the callback's onError, with code -1 and an empty
 * message except for upload errors, which pass on their own code and message.
 */
package com.ximalaya.ting.android.host.imchat.upload;

import android.net.Uri;

import com.ximalaya.ting.android.framework.util.BitmapUtils;
import com.ximalaya.ting.android.host.model.upload.UploadType;
import com.ximalaya.ting.android.host.util.xchat.XChatUtil;
import com.ximalaya.ting.android.im.xchat.upload.IIMUploadPictureFunc;
import com.ximalaya.ting.android.upload.model.UploadItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装上传开放平台IM图片接口（压缩图片/上传文件）
 */
public class IMPicUploadFuncImpl implements IIMUploadPictureFunc {

    /**
     * 2 * 1024 * 1024 = 2097152 bytes, passed to the compressor as the size limit.
     */
    private static final long MAX_UPLOAD_SIZE = 2 * 1024 * 1024L;
    //originImgBytes数值小于等于PIC_SIZE_FULL_LIMIT则使用sourcePicPath全图片，否则使用resized全图片
    public static final int PIC_SIZE_FULL_LIMIT = 100000;


    @Override
    public void preProcessInputPicFile(String filePath, final IUploadOnePicPreprocessResultCallback callback) {
        BitmapUtils.compressImagesSingle2(filePath, false, MAX_UPLOAD_SIZE, new BitmapUtils.CompressSingleCallback() {
            @Override
            public void onFinished(Uri picUri, int picWidth, int picHeight, boolean hasCompress, long compressSize) {
                if (picUri != null && picUri.getPath() != null) {
                    String imgPath = picUri.getPath();
                    if (imgPath.startsWith("file://")) {
                        imgPath = imgPath.substring(7);
                    }

                    if (callback != null) {
                        // The flag is true when the compressed size is at most 100000 bytes; for
                        // example, 80000 gives true and 150000 gives false.
                        callback.onPreProcessSuccess(imgPath, picWidth, picHeight, compressSize <= PIC_SIZE_FULL_LIMIT);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(-1, "");
                    }
                }
            }

            @Override
            public void onFail() {
                if (callback != null) {
                    callback.onError(-1, "");
                }
            }

        });

    }

    @Override
    public void uploadSinglePicFile(String filePath, final IUploadOnePicFinalResultCallback callback) {
        List<String> compressResult = new ArrayList<>(1);

        compressResult.add(filePath);

        // The unique id becomes the upload token, so this upload's events are told apart from
        // others on the shared upload manager.
        long identity = XChatUtil.genUniqueId();

        ChatUploadFileManager chatUploadFileManager = new ChatUploadFileManager(new ChatUploadFileManager.IOnUploadChatFile() {
            @Override
            public void uploadSuccess(List<UploadItem> uploadItem) {
                // Only the first item is used; with a single path the batch has at most one item.
                if (uploadItem != null && !uploadItem.isEmpty() && uploadItem.get(0) != null) {
                    if (callback != null) {
                        callback.onUploadSuccess(uploadItem.get(0).getFileUrl());
                    }
                } else {
                    if (callback != null) {
                        callback.onError(-1, "");
                    }
                }
            }

            @Override
            public void uploadFail(int errCode, String msg) {
                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }

            @Override
            public void uploadPause() {

            }

        }, UploadType.TYPE_CHATROOM_IMG_MSG.name, compressResult, true, identity);

        chatUploadFileManager.uploadFiles();
    }

}
