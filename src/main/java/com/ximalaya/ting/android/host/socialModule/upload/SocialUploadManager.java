/*
 * Starts a photo upload for a list of local file paths through UploadPhotoManager and turns the
 * result into two maps, both keyed by local path: one of returned file URLs and one of upload ids.
 * The maps go to the caller's IUploadCallback. The shorter overload delegates with compression
 * switched on. An anonymous OnUploadPhoto listener does the success mapping and forwards fail and
 * pause events unchanged. uploadPhoto() is invoked as soon as the manager is constructed.
 */
package com.ximalaya.ting.android.host.socialModule.upload;

import com.ximalaya.ting.android.host.data.request.UploadPhotoManager;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.upload.model.UploadItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialUploadManager {

    /**
     * Same as the four-argument overload with isCompress fixed to true.
     */
    public static void upload(String fakeFid, List<String> compressResult, IUploadCallback uploadCallback) {
        upload(fakeFid, compressResult, true, uploadCallback);
    }

    public static void upload(String fakeFid, List<String> compressResult, boolean isCompress, IUploadCallback uploadCallback) {
        // The listener captures compressResult and uploadCallback. compressResult serves both as
        // the list to upload and as the whitelist that successful items are matched against.
        new UploadPhotoManager(new UploadPhotoManager.OnUploadPhoto() {
            @Override
            public void uploadSuccess(List<UploadItem> successList) {
                UploadCallbackData uploadCallbackData = new UploadCallbackData();
                Map<String, String> fileUrls = new HashMap<>();
                Map<String, Long> fileIds = new HashMap<>();
                // When either list counts as empty to ToolUtil.isEmptyCollects, both maps stay
                // empty, yet uploadSuccess is still delivered below with those empty maps.
                if (!ToolUtil.isEmptyCollects(compressResult) && !ToolUtil.isEmptyCollects(successList)) {
                    for (int i = 0; i < successList.size(); i++) {
                        UploadItem uploadItem = successList.get(i);
                        // This is a break, not a continue, so a null item ends the scan and any
                        // valid items after it are left out of the maps.
                        if (uploadItem == null) {
                            break;
                        }

                        // Only items submitted under "imageIds" are kept. An item whose path was
                        // not in compressResult is ignored, and a repeated path keeps whichever
                        // item comes last.
                        if ("imageIds".equals(uploadItem.getSubmitKey())) {
                            String fileUrl = uploadItem.getFileUrl();
                            long uploadId = uploadItem.getUploadId();
                            if (compressResult.contains(uploadItem.getFilePath())) {
                                fileUrls.put(uploadItem.getFilePath(), fileUrl);
                                fileIds.put(uploadItem.getFilePath(), uploadId);
                            }
                        }
                    }
                }
                uploadCallbackData.fileIds = fileIds;
                uploadCallbackData.fileUrls = fileUrls;
                // Reached on every success callback, so callers must handle maps with fewer
                // entries than paths requested, including none.
                uploadCallback.uploadSuccess(uploadCallbackData);
            }

            @Override
            public void uploadFail(int i, String s) {
                uploadCallback.uploadFail(i, s);
            }

            @Override
            public void uploadPause() {
                uploadCallback.uploadPause();
            }

        }, fakeFid, compressResult, isCompress).uploadPhoto();
    }

}
