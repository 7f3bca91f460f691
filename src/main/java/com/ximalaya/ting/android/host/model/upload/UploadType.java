package com.ximalaya.ting.android.host.model.upload;

/**
 * What a file is uploaded as; name is the type the upload server knows (it goes into the upload
 * address and the upload request).
 */
public enum UploadType {
    TYPE_ADUIO("audio"),
    TYPE_PICTURE("pictrue"),
    TYPE_CHATROOM_IMG_MSG("liveChat");

    public final String name;

    UploadType(String name) {
        this.name = name;
    }
}
