package com.ximalaya.ting.android.opensdk.httputil;

import android.text.TextUtils;

import java.util.Locale;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Checks that a response to an audio URL really carries audio (not, e.g., a captive-portal or
 * error page), before HttpDNSInterceptor hands it to the player.
 */
public class PlayResponseFileLegalCheck {
    public static final int AUDIO_TYPE_UNKNOWN = 0;
    public static final int AUDIO_TYPE_M4A = 1;
    public static final int AUDIO_TYPE_MP3 = 2;
    public static final int AUDIO_TYPE_AAC = 3;
    public static final int AUDIO_TYPE_FLAC = 4;

    /** Bytes of the body head handed to the file check. */
    private static final int HEAD_LENGTH = 16;

    /** The audio type of a URL by its file extension, or AUDIO_TYPE_UNKNOWN. */
    public static int getAudioType(String url) {
        if (TextUtils.isEmpty(url)) {
            return AUDIO_TYPE_UNKNOWN;
        }
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        path = path.toLowerCase(Locale.US);
        if (path.endsWith(".m4a") || path.endsWith(".mp4")) {
            return AUDIO_TYPE_M4A;
        }
        if (path.endsWith(".mp3")) {
            return AUDIO_TYPE_MP3;
        }
        if (path.endsWith(".aac")) {
            return AUDIO_TYPE_AAC;
        }
        if (path.endsWith(".flac")) {
            return AUDIO_TYPE_FLAC;
        }
        return AUDIO_TYPE_UNKNOWN;
    }

    /**
     * False only when an audio URL got a successful response whose content type is text
     * (html, plain, json ...): such a body is no audio file.
     */
    public boolean checkAudioContentTypeLegal(String url, Response response) {
        if (response == null || !response.isSuccessful() || getAudioType(url) == AUDIO_TYPE_UNKNOWN) {
            return true;
        }
        String contentType = response.header("Content-Type");
        if (TextUtils.isEmpty(contentType)) {
            return true;
        }
        contentType = contentType.toLowerCase(Locale.US);
        return !(contentType.startsWith("text/") || contentType.contains("json") || contentType.contains("html"));
    }

    /**
     * Hands the first bytes of an audio URL's body (read without consuming it) to the check;
     * true when there is no check, no audio URL, no body, or the check accepts it.
     */
    public boolean checkAudioFileLegal(String url, HttpDNSInterceptor.IPlayResponseFileLegalCheck check,
                                       Response response) {
        int audioType = getAudioType(url);
        if (check == null || response == null || !response.isSuccessful() || audioType == AUDIO_TYPE_UNKNOWN) {
            return true;
        }
        try {
            ResponseBody head = response.peekBody(HEAD_LENGTH);
            byte[] bytes = head.bytes();
            if (bytes == null || bytes.length == 0) {
                return true;
            }
            return check.onPlayResponseFileLegalCheck(bytes, response, audioType);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }
}
