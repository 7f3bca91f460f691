/*
 * Passes download URLs through an optional decryptor stored in sUrlDecrypt. While none is set,
 * decrypt returns the URL unchanged and ignores the bitrate.
 */
package com.ximalaya.ting.android.opensdk.util;

public class DownloadUrlUtil {

    public static IUrlDecrypt sUrlDecrypt;
    public interface IUrlDecrypt {
        String decryptDownload(String sourceUrl, int bitrate);
    }

    public static String decrypt(String url, int bitrate) {
        if(sUrlDecrypt != null) {
            return sUrlDecrypt.decryptDownload(url, bitrate);
        }
        return url;
    }
}
