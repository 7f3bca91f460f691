/*
 * Builds an encrypted form of the Android ID once per process and caches it in a static field.
 * Callers get it either raw or URL-encoded.
 */
package com.ximalaya.ting.android.host.read.util;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ReadUUIDManager {
    // 当前设备 AES_UUID         设备ID经过AES加密(未做UrlEncode)
    private static String sAesReadUUid;

    //未做UrlEncode
    public static String getAesUUIDFor_NoUrlEncode() {
        // Only a null or empty cache triggers recomputation. An empty encryption result is not
        // kept, so it is retried on the next call.
        if (!TextUtils.isEmpty(sAesReadUUid)) {
            return sAesReadUUid;
        }
        //唯一标识
        String uuid = DeviceUtil.getAndroidId(BaseApplication.getMyApplicationContext());
        // The cache is filled with whatever the fixed-key AES helper returns for the Android ID.
        sAesReadUUid = ReadJiaMiUtils.noSafeAesEncryptForNoUrlEncode(uuid);
        return sAesReadUUid;
    }


    //获取AES加密的设备ID,已经进行UrlEncode
    public static String getAesUUIDFor_WithUrlEncode() {
        String s = getAesUUIDFor_NoUrlEncode();
        try {
          // URL-encoding escapes Base64 characters, for example "+" to "%2B", "/" to "%2F" and "="
          // to "%3D". UTF-8 is a standard charset, so the fallback to the raw value is not
          // expected to run.
          return   URLEncoder.encode(s,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
           return s;
        }
    }

}
