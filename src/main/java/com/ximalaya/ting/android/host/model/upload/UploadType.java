package com.ximalaya.ting.android.host.model.upload;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class UploadType {
    public static final String TYPE_ADUIO = "type_aduio";
    public static final String TYPE_PICTURE = "type_picture";
    public static final String TYPE_CHATROOM_IMG_MSG = "type_chatroom_img_msg";
}
