/*
 * Routes encryption, decryption and request-signing calls in the host app to the EncryptUtil
 * singleton. Methods that take a Context pass it through, while the signature methods use the
 * application context from getContext() instead. Most signature methods first merge the common
 * signature info from ConfigureCenterControlUtil into the caller's map, sign the merged map, and
 * then put the result into the caller's map under "signature" as well as returning it. The
 * TracerPid check runs on a background task and posts a caught exception to the crash reporter.
 */
package com.ximalaya.ting.android.host.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;

import java.util.Map;

public class EncryptProxy {
    public static String encryptByKey(Context context, String text) {
        return EncryptUtil.getInstance(context).encryptByKey(context, text);
    }

    public static byte[] decryptByKey(Context context, byte[] text) {
        return EncryptUtil.getInstance(context).decryptByKey(context, text);
    }

    /**
     * Each signature method calls this several times per call instead of taking a Context, so they
     * all need the application context to be set in MainApplication before they run.
     */
    private static Context getContext() {
        Context context = MainApplication.getMyApplicationContext();

        return context;
    }

    public static String getPlaySignature(Map<String, String> map) {
        // Signing runs over the map returned by addIntoMap, and the signature is stored under
        // "signature" in map only afterwards, so it is never part of its own signed input.
        Map<String, String> params = ConfigureCenterControlUtil.createCommonSignatureInfo(getContext()).addIntoMap(map);
        String signature = EncryptUtil.getInstance(getContext()).getPlaySignature(getContext(), params);
        map.put("signature", signature);
        return signature;
    }

    public static String getPlaySignatureV2(Map<String, String> map) {
        Map<String, String> params = ConfigureCenterControlUtil.createCommonSignatureInfo(getContext()).addIntoMap(map);
        String signature = EncryptUtil.getInstance(getContext()).getSignatureV2(getContext(), params);
        map.put("signature", signature);
        return signature;
    }

    public static String getPaySignature(Map<String, String> map) {
        Map<String, String> params = ConfigureCenterControlUtil.createCommonSignatureInfo(getContext()).addIntoMap(map);
        String signature = EncryptUtil.getInstance(getContext()).getPaySignature(getContext(), params);
        map.put("signature", signature);
        return signature;
    }

    public static String getGiftSignature(Map<String, String> map) {
        Map<String, String> params = ConfigureCenterControlUtil.createCommonSignatureInfo(getContext()).addIntoMap(map);
        String signature = EncryptUtil.getInstance(getContext()).getGiftSignature(getContext(), params);
        map.put("signature", signature);
        return signature;
    }

    /**
     * With addBaseParam false, map is signed exactly as given and the signature is only returned,
     * so the caller must place it in the request itself.
     */
    public static String getPluginSignature(Map<String, String> map, boolean addBaseParam) {
        if (addBaseParam) {
            Map<String, String> params = ConfigureCenterControlUtil.createCommonSignatureInfo(getContext()).addIntoMap(map);
            String signature = EncryptUtil.getInstance(getContext()).getPluginSignature(getContext(), params);
            map.put("signature", signature);
            return signature;
        } else {
            return EncryptUtil.getInstance(getContext()).getPluginSignature(getContext(), map);
        }
    }

    /**
     * Unlike the play, pay and gift methods, no common info is merged and map is left unchanged;
     * the signature is only returned.
     */
    public static String getRecordSignature(Map<String, String> map) {
        return EncryptUtil.getInstance(getContext()).getRecordSignature(getContext(), map);
    }

    /**
     * Same two paths as getPluginSignature: only the addBaseParam branch merges common fields and
     * writes "signature" into map.
     */
    public static String getCommonSignature(Map<String, String> map, boolean addBaseParam) {
        if (addBaseParam) {
            Map<String, String> params = ConfigureCenterControlUtil.createCommonSignatureInfo(getContext()).addIntoMap(map);
            String signature = EncryptUtil.getInstance(getContext()).getCommonSignature(getContext(), params);
            map.put("signature", signature);
            return signature;
        } else {
            return EncryptUtil.getInstance(getContext()).getCommonSignature(getContext(), map);
        }
    }

    public static String getReadSignature(Map<String, String> map) {
        return EncryptUtil.getInstance(getContext()).getReadSignature(getContext(), map);
    }

    public static byte[] decryptByKey2(Context context, byte[] text) {
        return EncryptUtil.getInstance(context).decryptByKey2(context, text);
    }

    public static String decryptRc4ByPublicKeyN(Context context, String text) {
        return EncryptUtil.getInstance(context).decryptRc4ByPublicKeyN(context, text);
    }

    /**
     * 检查TracerPid 值并且上传
     *
     * @param upload 是否强制上传，false 的话只有 TracerPid 不为0的情况下才上传
     */
    public static void checkAndUploadTracerPid(boolean upload) {
        // The check runs on a MyAsyncTask thread, so this method returns at once and any report is
        // posted later.
        MyAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                int pid = EncryptUtil.getInstance(getContext()).getTracerPid();
                // For example, a pid of 0 with upload false sends nothing, while upload true posts
                // "TracerPid0" regardless of the value.
                if (upload || pid != 0) {
                    CrashReport.postCatchedException(new Exception("TracerPid" + pid));
                }
            }
        });
    }

    public static void addImageSignature(Context mContext, Map<String, String> map) {
        EncryptUtil.getInstance(mContext).addImageSignature(mContext, map);
    }

    /**
     * Null or empty text is returned as is without calling the native encryptor.
     */
    public static String encryptByPublicKeyNative(Context mContext, String text) throws Throwable {
        if (!TextUtils.isEmpty(text)) {
            return EncryptUtil.getInstance(mContext).encryptByPublicKeyNative(text);
        }
        return text;
    }

    /**
     * Null or empty text is returned as is without calling the native decryptor.
     */
    public static String decryptByPrivateKeyNative(Context mContext, String text) throws Throwable {
        if (!TextUtils.isEmpty(text)) {
            return EncryptUtil.getInstance(mContext).decryptByPrivateKeyNative(text);
        }
        return text;
    }
}
