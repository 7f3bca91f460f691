package com.ximalaya.ting.android.upload.utils;

/**
 * The signing secret of an app key. Secrets are issued per app key by the upload service and are
 * not kept in the client: an upload item carries its own (UploadItem.getAppSecret()); without
 * one the request is signed with an empty secret.
 */
public final class UploadTypeUtil {

    public static String getAppSecret(String callerType) {
        return "";
    }
}
