/*
 * Maps a sound's document type to a visibility flag and a tracking label. It also decrypts
 * protected document and play-URL data with keys fetched by name from EncryptUtil.
 */
package com.ximalaya.ting.android.host.util;

import android.content.Context;
import android.util.Base64;

import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo;
import com.ximalaya.ting.android.opensdk.util.Hex;
import com.ximalaya.ting.android.xmutil.Logger;

import java.nio.charset.Charset;

public class PlayPageManuscriptViewUtil {

    /**
     * 获取文稿类型：1-传文稿，4-TTS文稿，5-AI文稿
     *
     * @param soundInfo 声音信息
     * @return 文稿类型，无信息时为0
     */
    public static int getDocType(PlayingSoundInfo soundInfo) {
        if (soundInfo != null && soundInfo.docInfo != null) {
            return soundInfo.docInfo.docType;
        }
        return 0;
    }

    /**
     * true 显示文稿
     *
     * @param soundInfo 声音信息
     * @return 是否显示
     */
    public static boolean isDocTypeShown(PlayingSoundInfo soundInfo) {
        // Only types 1, 4 and 5 are shown; null info or any other type hides the document.
        if (soundInfo == null || soundInfo.docInfo == null) {
            return false;
        }
        //传文稿
        if (soundInfo.docInfo.docType == 1) {
            return true;
        }
        //TTS文稿
        if (soundInfo.docInfo.docType == 4) {
            return true;
        }
        //AI文稿
        return soundInfo.docInfo.docType == 5;
    }

    /**
     * 根据文稿类型，获取埋点参数
     * @param soundInfo 声音信息
     * @return 埋点内容类型
     */
    public static String getTraceContentTypeByDocType(PlayingSoundInfo soundInfo) {
        // Returns a label for types 1, 4 and 5 and an empty string otherwise, matching the cases
        // isDocTypeShown accepts.
        if (soundInfo == null || soundInfo.docInfo == null) {
            return "";
        }
        //传文稿
        if (soundInfo.docInfo.docType == 1) {
            return "文稿";
        }
        //TTS文稿
        if (soundInfo.docInfo.docType == 4) {
            return "TTS文稿";
        }
        //AI文稿
        if (soundInfo.docInfo.docType == 5) {
            return "AI文稿";
        }
        return "";
    }

    /**
     * Hex-decodes the input, decrypts it with the named key's UTF-8 bytes and builds a string in
     * the default charset. Any failure, including null input, yields null.
     */
    public static String getDecryptXhtmlData(Context context, String des3KeyXhtml) {
        String data = null;
        try {
            String key = EncryptUtil.getInstance(context).getPrivacyStr(context, "read_asr_track_key");
            byte[] originByte = EncryptUtil.getInstance(context).desDecryptForReadXhtml(key.getBytes("UTF-8"),
                    hexStr2ByteArr(des3KeyXhtml));
            data = new String(originByte);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static String decryptAndGetUrl(String url) {
        String decodeRes = null;
        // The key lookup sits outside the try, so only failures after it are caught and turned
        // into a null result.
        String key = EncryptUtil.getInstance(null).getPrivacyStr(null, "play_url_key");
        try {
            // The input is URL-safe Base64 and the key is a hex string. Both are decoded before
            // AES decryption, and the plaintext is read as UTF-8.
            byte[] bytes = Base64.decode(url, Base64.URL_SAFE);
            byte[] desKey = Hex.decodeHex(key.toCharArray());
            byte[] bytes_aes = EncryptUtil.getInstance(null).aesDecrypt(desKey, bytes);
            decodeRes = new String(bytes_aes, Charset.forName("UTF-8"));
        } catch (Exception e) {
            Logger.e(e);
        }
        return decodeRes;
    }
    /**
     * Turns each pair of characters into one byte, so "0aff" gives {0x0a, (byte) 0xff}. An odd
     * trailing character is dropped, and a non-hex pair throws NumberFormatException to the
     * caller.
     */
    private static byte[] hexStr2ByteArr(String key) throws Exception {
        byte[] bytes = key.getBytes();
        byte[] result = new byte[bytes.length / 2];
        for (int i = 0; i < bytes.length; ) {
            if (i + 2 > bytes.length) {
                break;
            }
            String subKey = new String(bytes, i, 2);
            result[i / 2] = (byte) Integer.parseInt(subKey, 16);
            i += 2;
        }
        return result;
    }
}
