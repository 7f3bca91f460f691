package com.ximalaya.ting.android.upload.common;

import android.text.TextUtils;

/**
 * The upload server's urls: the token url, and on the upload host the token names, the block
 * and the merge (mkfile) urls. Environment 1 is online, 4 test, 6 uat.
 */
public class XmUploaderConstants {
    public static int mEnvironmentId = 1;

    private static final String TOKEN_HOST_ONLINE = "http://upload.audioapp.example";
    private static final String TOKEN_HOST_TEST = "http://upload.test.audioapp.example";
    private static final String TOKEN_HOST_UAT = "http://upload.uat.audioapp.example";

    public static void setmEnvironmentId(int environmentId) {
        mEnvironmentId = environmentId;
    }

    private static String tokenHost() {
        if (mEnvironmentId == 4) {
            return TOKEN_HOST_TEST;
        } else if (mEnvironmentId == 6) {
            return TOKEN_HOST_UAT;
        }
        return TOKEN_HOST_ONLINE;
    }

    private static String host(String uploadHost) {
        String host = TextUtils.isEmpty(uploadHost) ? tokenHost() : uploadHost;
        if (!host.startsWith("http")) {
            host = "http://" + host;
        }
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    /** The token url of the chunked (new) upload. */
    public static String getTokenUrl() {
        return tokenHost() + "/clamper-token/token/v2";
    }

    /** The token url of the old upload. */
    public static String getUploadTokenUrl() {
        return tokenHost() + "/clamper-token/token";
    }

    public static String getFileBlkUrl(String uploadHost) {
        return host(uploadHost) + "/clamper-server/v2/blk";
    }

    public static String getMakeFileUrl(String uploadHost) {
        return host(uploadHost) + "/clamper-server/v2/mkfile";
    }

    public static String getMkBlockUrl(String uploadHost) {
        return host(uploadHost) + "/clamper-server/mkblk";
    }

    public static String getMakeVideoFileUrl(String uploadHost, long fileSize, String ext) {
        return host(uploadHost) + "/clamper-server/mkfile/video/" + fileSize + "/ext/" + ext;
    }

    public static String getMakeNoVideoFileUrl(String uploadHost, long fileSize, String ext) {
        return host(uploadHost) + "/clamper-server/mkfile/" + fileSize + "/ext/" + ext;
    }
}
