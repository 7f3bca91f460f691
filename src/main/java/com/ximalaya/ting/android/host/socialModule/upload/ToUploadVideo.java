/*
 * Upload descriptor for video files. Each addVideoInfo call appends one more UploadItem of
 * chaosVideo type, submitted under the "videoId" key, to the inherited upload list.
 */
package com.ximalaya.ting.android.host.socialModule.upload;

import com.ximalaya.ting.android.upload.common.UploadType;
import com.ximalaya.ting.android.upload.model.ToUploadObject;
import com.ximalaya.ting.android.upload.model.UploadItem;

public class ToUploadVideo extends ToUploadObject {

    private final static String videoIdSubmitKey = "videoId";

    public void addVideoInfo(String videoPath) {
        super.addUploadItem(new UploadItem(videoPath, UploadType.chaosVideo.getName(), videoIdSubmitKey, "chaos"));
    }
}
