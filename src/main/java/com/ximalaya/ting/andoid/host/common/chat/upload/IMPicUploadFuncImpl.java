/*
 * Gives the IM SDK a two-step picture upload. preProcessInputPicFile compresses an image and
 * reports its path, size and whether it is small enough to send at full size. uploadSinglePicFile
 * then sends one file through ChatUploadFileManager and returns the first item's URL.
 */
package com.ximalaya.ting.andoid.host.common.chat.upload;

import android.net.Uri;

import com.ximalaya.ting.android.framework.util.BitmapUtils;
import com.ximalaya.ting.android.host.util.xchat.XChatUtil;
import com.ximalaya.ting.android.im.xchat.upload.IIMUploadPictureFunc;
import com.ximalaya.ting.android.upload.model.UploadItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 给IM SDK 提供IM图片上传的能力(压缩 -> 上传)
 */
public class IMPicUploadFuncImpl implements IIMUploadPictureFunc {
    // 图片拍摄/发送，是否需要压缩，以及具体压缩到多少(单位byte)
    public static final int PIC_SIZE_FULL_LIMIT = 100_000;
    /**
     * The compression target is 2 MiB, that is 2,097,152 bytes.
     */
    private static final long MAX_UPLOAD_SIZE = 2 * 1024 * 1024;

    @Override
    public void preProcessInputPicFile(String oriFile, IUploadOnePicPreprocessResultCallback callback) {
        BitmapUtils.compressImagesSingle2(oriFile, false, MAX_UPLOAD_SIZE,
            new BitmapUtils.CompressSingleCallback() {
                @Override
                public void onFinished(Uri uri, int width, int heigh, boolean isShrinked,
                                       long bytesSize) {
                    if (uri != null && uri.getPath() != null) {
                        String filePath = uri.getPath();
                        if (filePath.startsWith("file://")) {
                            filePath = filePath.substring(7);
                        }
                        if (callback != null) {
                            // The flag is true only up to 100,000 bytes. For example, 100,000
                            // gives true and 100,001 gives false.
                            callback.onPreProcessSuccess(filePath, width, heigh,
                                bytesSize <= PIC_SIZE_FULL_LIMIT);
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
    public void uploadSinglePicFile(String realFileToUpload,
                                    IUploadOnePicFinalResultCallback callback) {
        List<String> tmpPicList = new ArrayList<>(1);
        tmpPicList.add(realFileToUpload);
        // A fresh id per call becomes the upload token, so this manager reports only its own
        // upload.
        long timeToken = XChatUtil.genUniqueId();

        ChatUploadFileManager manager = new ChatUploadFileManager(new ChatUploadFileManager.IOnUploadChatFile() {
            @Override
            public void uploadSuccess(List<UploadItem> itemList) {
                // Only one path was uploaded, so only the first item is read. A missing list or
                // item becomes error -1.
                if (itemList == null || itemList.isEmpty() || itemList.get(0) == null) {
                    if (callback != null) {
                        callback.onError(-1, "");
                    }
                } else {
                    if (callback != null) {
                        callback.onUploadSuccess(itemList.get(0).getFileUrl());
                    }
                }
            }

            @Override
            public void uploadFail(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void uploadPause() {
            }
        }, "", "conchFeed", tmpPicList, true, timeToken);
        manager.uploadFiles();
    }
}
