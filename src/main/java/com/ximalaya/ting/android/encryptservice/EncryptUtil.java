/*
 * Java front end over a native library named encrypt, exposed as a lazily created process
 * singleton. Once init has loaded the library and stored the application context, most methods
 * forward to a private native method and pass that stored context rather than the caller's.
 * Parameter maps are flattened before the native call, either into parallel name and value arrays
 * with empty entries dropped, or into sorted name=value strings. Two boolean flags, persisted in
 * shared preferences, are passed into the device-info and V2 signature natives. A lazily created
 * native handle is shared by the download data methods.
 */
package com.ximalaya.ting.android.encryptservice;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.SamsungUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class EncryptUtil {

    /**
     * Preference file and keys that store the two native flag choices; both keys default to true
     * when absent.
     */
    private static final String SP_NAME = "encrypt_sdk_share_data";
    private static final String SP_KEY_NAME = "use_java_device_token";
    private static final String SP_KEY_ANDROID_ID_NAME = "use_java_android_id";

    /**
     * Static and process-wide: once the library is loaded, later init calls only refresh
     * mAppContext and skip both the load and the preference read.
     */
    private static boolean mHasLoadLib = false;
    /**
     * Null until init runs with a non-null context; almost every wrapper passes this to native
     * code, so calls made before init hand the native side a null context.
     */
    private Context mAppContext;

    /**
     * Signature type selectors consumed by the switch in getSignatureV1; a value outside 0..7 hits
     * the default branch and yields a null signature.
     */
    public static final int PLAY = 0;
    public static final int PAY = 1;
    public static final int GIFT = 2;
    public static final int RECORD = 3;
    public static final int COMMON = 4;
    public static final int PLUGIN = 5;
    public static final int ACTIVITY = 6;
    public static final int PAY_FOR_OLD_MAN = 7;

    public static boolean XI_OPEN = true;
    /**
     * Both flags start true and are overwritten from preferences during the first library load.
     * They are passed to the native getDInfo and V2 signature calls.
     */
    private boolean useJavaDeviceToken = true;
    private boolean useJavaAndroidId = true;

    public void init(Context context, ILibLoader iLibLoader) {
        // A null context returns before anything is stored or loaded.
        if (context == null) {
            return;
        }
        // Any non-Application context is replaced by its application context, so the singleton
        // does not hold on to a shorter-lived context.
        if (!(context instanceof Application)) {
            mAppContext = context.getApplicationContext();
        } else {
            mAppContext = context;
        }

        // Unsynchronized fast path; the flag is checked again inside the lock, so threads racing
        // here load the library only once.
        if (mHasLoadLib) {
            return;
        }

        synchronized (EncryptUtil.class) {
            if (mHasLoadLib) {
                return;
            }
            // A supplied ILibLoader takes over loading the library named encrypt; without one, the
            // standard System.loadLibrary lookup is used.
            if (iLibLoader != null) {
                iLibLoader.loadLib(mAppContext, "encrypt");
            } else {
                System.loadLibrary("encrypt");
            }
            // Set before the preference read, so a failure there is only printed and does not
            // trigger a second load attempt.
            mHasLoadLib = true;

            // Stored flags are read only here, on the first load. Values saved later through the
            // setter methods update the fields directly and reach the preference file for the next
            // process.
            try {
                useJavaDeviceToken = mAppContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                        .getBoolean(SP_KEY_NAME, true);
                useJavaAndroidId = mAppContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                        .getBoolean(SP_KEY_ANDROID_ID_NAME, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Overload that always uses System.loadLibrary.
     */
    public void init(Context context) {
        init(context, null);
    }

    /**
     * The context argument is ignored. The holder class creates the single instance on first
     * access, and init must still be called separately.
     */
    public static synchronized EncryptUtil getInstance(Context context) {
        return HolderClass.INSTANCE;
    }

    private static class HolderClass {

        private final static EncryptUtil INSTANCE = new EncryptUtil();
    }

    private EncryptUtil() {

    }

    /**
     * Takes effect in memory at once; the preference write is skipped if init has not stored a
     * context, so the choice is not persisted in that case.
     */
    public void useJavaDeviceToken(boolean use) {
        useJavaDeviceToken = use;
        if (mAppContext != null) {
            mAppContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                    .putBoolean(SP_KEY_NAME, use).apply();
        }
    }

    /**
     * Same pattern for the android id flag, which only getDInfo passes on.
     */
    public void useJavaAndroidId(boolean use) {
        useJavaAndroidId = use;
        if (mAppContext != null) {
            mAppContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                    .putBoolean(SP_KEY_ANDROID_ID_NAME, use).apply();
        }
    }

    /**
     * Any exception from the native call is printed and turned into a null result, so callers must
     * check for null.
     */
    public String encryptByKey(Context context, String useEncodeStr) {
        String resultStr;
        try {
            resultStr = CuzzRpuNQO(mAppContext, useEncodeStr);
        } catch (Exception e) {
            e.printStackTrace();
            resultStr = null;
        }
        return resultStr;
    }

    /**
     * On failure this returns an empty array, not null, unlike encryptByKey.
     */
    public byte[] decryptByKey(Context context, byte[] useEncodeStr) {

        byte[] resultBytes;
        try {
            resultBytes = doLnOYSRgS(mAppContext, useEncodeStr);
        } catch (Exception e) {
            e.printStackTrace();
            resultBytes = new byte[0];
        }
        return resultBytes;
    }

    /**
     * Each typed signature wrapper from here on only picks a signatureType for getSignatureV1,
     * which also writes the result into paramMap under signature.
     */
    public String getPlaySignature(Context context, Map<String, String> paramMap) {
        return getSignatureV1(mAppContext, paramMap, PLAY);
    }

    public String getActivitySignature(Context context, Map<String, String> paramMap) {
        return getSignatureV1(mAppContext, paramMap, ACTIVITY);
    }

    public String getPaySignature(Context context, Map<String, String> paramMap) {
        return getSignatureV1(mAppContext, paramMap, PAY);
    }

    public String getOldManPaySignature(Context context, Map<String, String> paramMap) {
        return getSignatureV1(mAppContext, paramMap, PAY_FOR_OLD_MAN);
    }

    public String getGiftSignature(Context context, Map<String, String> paramMap) {
        return getSignatureV1(mAppContext, paramMap, GIFT);
    }

    public String getPluginSignature(Context context, Map<String, String> paramMap) {
        return getSignatureV1(mAppContext, paramMap, PLUGIN);
    }

    public String getRecordSignature(Context context, Map<String, String> paramMap) {
        return getSignatureV1(mAppContext, paramMap, RECORD);
    }

    public String getCommonSignature(Context context, Map<String, String> paramMap) {
        return getSignatureV1(mAppContext, paramMap, COMMON);
    }

    /**
     * 直接在paramMap增加sig对应的签名值
     */
    public void getJsSdkSignature(Context context, Map<String, String> paramMap) {
        // A null map is ignored. Otherwise the whole map goes to native code, and the result is
        // stored under sig, replacing any existing value.
        if (paramMap == null) {
            return;
        }
        String signature = eQExNmeNhs(mAppContext, paramMap);
        paramMap.put("sig", signature);
    }

    /**
     * 给上传图片加签名
     */
    public void addImageSignature(Context context, Map<String, String> paramMap) {
        if (paramMap == null) {
            return;
        }
        // Uses the two-argument getSignatureV2, so the stored useJavaDeviceToken flag applies.
        String signature = getSignatureV2(mAppContext, paramMap);
        paramMap.put("signature", signature);
    }

    public byte[] decryptByKey2(Context context, byte[] useEncodeStr) {
        // Starts as an empty array and stays that way if the native call throws.
        byte[] result = new byte[0];
        try {
            result = yBRAgHGzKW(mAppContext, useEncodeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String decryptRc4ByPublicKeyN(Context context, String encryptStr) {
        // Null is returned when the native call throws; the Weike variants below follow the same
        // empty-array and null conventions.
        String result = null;
        try {
            result = cdbBaAKsVv(mAppContext, encryptStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public byte[] decryptByKey2Weike(Context context, byte[] useEncodeStr) {
        byte[] result = new byte[0];
        try {
            result = VopXaQlIPj(mAppContext, useEncodeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String decryptRc4ByPublicKeyWeikeL(Context context, String encryptStr) {
        String result = null;
        try {
            result = ynCmSUtSbK(mAppContext, encryptStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public String getInfoNative(Context context) {
        // When SamsungUtil.checkSamsung reports true, the native call is skipped and null is
        // returned.
        if(SamsungUtil.checkSamsung()){
            return null;
        }
        String resultStr = kuxUfccNPg(mAppContext);
        return resultStr;
    }

    public List<PackageInfo> getPList(Context context, int flags) {
        return bAmucvWijO(mAppContext, flags);
    }

    /**
     * 获取deviceToken的方法最好直接使用{@link DeviceTokenUtil#getDeviceToken}方法
     */
    public String getXID(Context context) {
        return lknufWztBb(mAppContext);
    }

    /**
     * Sends both current flags, so a change made through useJavaDeviceToken or useJavaAndroidId
     * affects the very next call.
     */
    public String getDInfo(Context context) {
        return AAeKqqosPi(mAppContext, useJavaDeviceToken, useJavaAndroidId);
    }

    private String getSignatureV1(Context context, Map<String, String> paramMap, int signatureType) {
        // The map is copied so iteration runs over a snapshot; a null paramMap throws
        // NullPointerException from the HashMap constructor.
        Map<String, String> copyMap = new HashMap<>(paramMap);
        String signature = null;
        // Arrays are sized for every entry, but only the first totalNum slots are filled and the
        // rest stay null. Example: {a=1, b="", c=3} gives arrays of length 3, two filled slots and
        // totalNum 2.
        String[] paramName = new String[copyMap.size()];
        String[] paramVal = new String[copyMap.size()];
        int totalNum = 0;
        for (Map.Entry<String, String> item : copyMap.entrySet()) {
            String name = item.getKey();
            String value = item.getValue();
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                paramName[totalNum] = name;
                paramVal[totalNum] = value;
                totalNum++;
            }
        }
        // PLAY and GIFT share one native, as do RECORD and COMMON; an unknown type leaves
        // signature null.
        switch (signatureType) {
            case PLAY:
                signature = NOAvNmfqDS(mAppContext, paramName, paramVal, totalNum);
                break;
            case PAY:
                signature = RRyQuEJzIh(mAppContext, paramName, paramVal, totalNum);
                break;
            case GIFT:
                signature = NOAvNmfqDS(mAppContext, paramName, paramVal, totalNum);
                break;
            case RECORD:
                signature = dBGhiLkDpe(mAppContext, paramName, paramVal, totalNum);
                break;
            case COMMON:
                signature = dBGhiLkDpe(mAppContext, paramName, paramVal, totalNum);
                break;
            case PLUGIN:
                signature = AUdOMdxAzd(mAppContext, paramName, paramVal, totalNum);
                break;
            case ACTIVITY:
                signature = HfDhcmUkYG(mAppContext, paramName, paramVal, totalNum);
                break;
            case PAY_FOR_OLD_MAN:
                signature = nxuOjmiCNw(mAppContext, paramName, paramVal, totalNum);
                break;
            default:
                break;
        }
        // Written into the caller's map, not the copy, so the caller sees the signature entry
        // after the call.
        paramMap.put("signature", signature);
        return signature;
    }

    public String getSignatureV2(Context context, Map<String, String> paramMap) {
        // Passes the in-memory useJavaDeviceToken flag as the third argument.
        return getSignatureV2(context, paramMap, useJavaDeviceToken);
    }

    public String getSignatureV2(Context context, Map<String, String> paramMap,
                                 boolean singatureUseJavaToken) {
        // An empty map returns an empty string without a native call; a null map throws
        // NullPointerException here.
        if (paramMap.isEmpty()) {
            return "";
        }
        StringBuilder paramsBuilder = new StringBuilder();
        // Keys are copied to an array and sorted in natural String order through the Arrays.asList
        // view, which sorts that array in place.
        String[] strArr = new String[paramMap.size()];
        paramMap.keySet().toArray(strArr);
        List<String> list = Arrays.asList(strArr);
        Collections.sort(list);
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i);
            String value = paramMap.get(name);
            // Entries with an empty name or value are dropped and add no separator. Example: {b=2,
            // a=1, c=""} yields a=1&b=2.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                if (paramsBuilder.length() > 0) {
                    paramsBuilder.append("&");
                }
                paramsBuilder.append(name);
                paramsBuilder.append("=");
                paramsBuilder.append(value);
            }
        }
        String paramsStr = paramsBuilder.toString();
        // The exact string being signed is written to the log.
        Logger.i("MainActivityLog", "paramsStr:" + paramsStr);
        String resultStr = efepKJQFSN(mAppContext, paramsStr, singatureUseJavaToken);
        return resultStr;
    }

    public String getReadSignature(Context context, Map<String, String> paramMap) {
        // Unlike the V1 path, entries are taken in the map's own iteration order without copying
        // or sorting, and the signature is only returned, not stored in the map.
        if (paramMap == null || paramMap.isEmpty()) {
            return "";
        }
        String[] paramName = new String[paramMap.size()];
        String[] paramVal = new String[paramMap.size()];
        int totalNum = 0;
        for (Map.Entry<String, String> item : paramMap.entrySet()) {
            String name = item.getKey();
            String value = item.getValue();
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                paramName[totalNum] = name;
                paramVal[totalNum] = value;
                totalNum++;
            }
        }
        return akEJFTcfcP(mAppContext, paramName, paramVal, totalNum);
    }

    public String encryptByPublicKey2(Context context, String data) throws Exception {
        // Exceptions from the native call propagate to the caller, unlike the catching wrappers
        // above.
        return mbBSygHwOk(mAppContext, data);
    }

    /**
     * Synchronized together with decryptDownloadData because both share the native handle ctx; a
     * null array throws NullPointerException when its length is read.
     */
    public synchronized byte[] encryptDownloadData(Context context, byte[] encryptData) {
        // -1 means no handle exists yet. The handle is obtained once and then reused by every
        // later call in both directions.
        if (ctx == -1) {
            ctx = ZzESedFvik(mAppContext);
        }
        int dataLength = encryptData.length;
        return hOgUAhqIyW(mAppContext, ctx, encryptData, dataLength);
    }

    public synchronized byte[] decryptDownloadData(Context context, byte[] decryptData) {
        if (ctx == -1) {
            ctx = ZzESedFvik(mAppContext);
        }
        int dataLength = decryptData.length;
        return fuTDuhxtob(mAppContext, ctx, decryptData, dataLength);
    }

    public String decryptByPublicKey3(Context context, String encryptData) throws Exception {
        return iTHedBIwpi(mAppContext, encryptData);
    }

    /**
     * This and the following wrappers add no checks: arguments and results pass straight between
     * caller and native code, with mAppContext as the context.
     */
    public String encryptByPublicKeyNative(String useEncodeStr) {
        return NgtfAkumKj(mAppContext, useEncodeStr);
    }

    public String encryptByPublicKeyNative2(String useEncodeStr) {
        return HlxVMKVKEx(mAppContext, useEncodeStr);
    }

    public String decryptByPrivateKeyNative(String encryptStr) {
        return SnhSusmbMv(mAppContext, encryptStr);
    }

    public String decryptByPublicKeyNative(String encryptStr) {
        return tWgGdZWAQz(mAppContext, encryptStr);
    }

    public byte[] decryptArrayByPublicKeyNative(Context context, byte[] useEncodeStr) {
        return KgcXdcwCdn(mAppContext, useEncodeStr);
    }

    public int getTracerPid() {
        return PZHZtrCIcn(mAppContext);
    }

    public String encryptByRc6Native(String useEncodeStr) {
        return slZqhHNiNL(mAppContext, useEncodeStr);
    }

    public String getChatRoomLoginSignatureNative(
            String channelId) {
        return CqzEUJHPLp(mAppContext, channelId);
    }

    public String getVipRecordTimeSigature(
            String props) {
        return xGbdsLevzh(mAppContext, props);
    }

    public String getPrivacyStr(Context context, String androidId) {
        return mFesGYVaqJ(mAppContext, androidId);
    }

    public String rsaEncryptByPublicKey(String privateKey, String content) {
        return RVUZlSBWQU(mAppContext, privateKey, content);
    }

    public byte[] dsaEncryptByPrivateKey(byte[] privateKey, byte[] content) {
        return JIzEBiKOVh(mAppContext, privateKey, content);
    }

    public byte[] desEncrypt(byte[] privateKey, byte[] content) {
        return pjdDyVRpCQ(mAppContext, privateKey, content);
    }

    public byte[] desEncryptHasOffset(byte[] privateKey, byte[] content, byte[] offset) {
        return xWBWbXMlnm(mAppContext, privateKey, content, offset);
    }

    public byte[] desDecryptForReadXhtml(byte[] privateKey, byte[] content) {
        return ESYQKpMecO(mAppContext, privateKey, content);
    }

    public byte[] aesDecrypt(byte[] privateKey, byte[] content) {
        return flzAyfpGZm(mAppContext, privateKey, content);
    }

    public String urlDecrypt(String url) {
        return PSgYYAsIie(mAppContext, url);
    }

    public byte[] desedeEncrypt(byte[] content, byte[] privateKey) {
        return fndMUcmnWv(mAppContext, content, privateKey);
    }

    public String getAbiName() {
        return GCAGJsyqeK(mAppContext);
    }

    public String md5(String s) {
        // A null or empty input returns null without reaching native code.
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        return cxKdlXjbgB(mAppContext, s);
    }

    public String sha1Encrypt(Context context, boolean encrypt, Map<String, String> paramMap) {
        // A null or empty map returns null.
        if (paramMap == null || paramMap.isEmpty()) {
            return null;
        }
        // The TreeMap sorts by key, and every entry is appended, including empty values, each
        // followed by &. Example: {b=2, a=1} gives a=1&b=2&.
        TreeMap<String, String> treeMap = new TreeMap<>(paramMap);
        StringBuilder paramsBuilder = new StringBuilder();
        for (Map.Entry<String, String> stringStringEntry : treeMap.entrySet()) {
            paramsBuilder.append(stringStringEntry.getKey());
            paramsBuilder.append("=");
            paramsBuilder.append(stringStringEntry.getValue());
            paramsBuilder.append("&");
        }
        // Passes the caller's context, not mAppContext.
        return poTWsWifzP(context, encrypt, paramsBuilder.toString());
    }

    public String checkDeviceTokenChanged(Context context) {
        // Also passes the caller's context straight to native code.
        return aQDJNYBhCA(context);
    }

    /**
     * The native methods below are bound from the library loaded by init; calling any of them
     * before that load throws UnsatisfiedLinkError.
     */
    private native String aQDJNYBhCA(Context context);

    private native String cxKdlXjbgB(Context context, String s);

    private native String GCAGJsyqeK(Context context);

    private native byte[] fndMUcmnWv(Context context, byte[] content, byte[] privateKey);

    private native String PSgYYAsIie(Context context, String url);

    private native byte[] flzAyfpGZm(Context context, byte[] content, byte[] privateKey);

    private native byte[] ESYQKpMecO(Context context, byte[] content,
                                     byte[] privateKey);

    private native byte[] xWBWbXMlnm(Context context, byte[] content, byte[] privateKey,
                                     byte[] offset);

    private native byte[] pjdDyVRpCQ(Context context, byte[] content, byte[] privateKey);

    private native byte[] JIzEBiKOVh(Context context, byte[] content,
                                     byte[] privateKey);

    private native String RVUZlSBWQU(Context context, String content,
                                     String privateKey);

    private native String mFesGYVaqJ(Context context, String androidId);

    private native String xGbdsLevzh(Context context, String props);

    private native String CqzEUJHPLp(Context context, String channelId);

    private native String slZqhHNiNL(Context context, String useEncodeStr);

    private native int PZHZtrCIcn(Context context);

    private native byte[] KgcXdcwCdn(Context context, byte[] encryptStr);

    private native String tWgGdZWAQz(Context context, String encryptStr);

    private native String SnhSusmbMv(Context context, String encryptStr);

    private native String HlxVMKVKEx(Context context, String useEncodeStr);

    private native String NgtfAkumKj(Context context, String useEncodeStr);

    private native String iTHedBIwpi(Context context, String encryptData)
            throws Exception;

    private native long ZzESedFvik(Context context);

    private native void NRIdHJZQbq(Context context, long ctx);

    private native byte[] hOgUAhqIyW(Context context, long ctx, byte[] encryptData,
                                     int length);

    private native byte[] fuTDuhxtob(Context context, long ctx, byte[] decryptData,
                                     int length);

    private native String mbBSygHwOk(Context context, String data) throws Exception;

    /**
     * Native handle for the download data methods; -1 until first use and changed only inside
     * those synchronized methods.
     */
    private long ctx = -1;

    private native String akEJFTcfcP(Context context, String[] paramName,
                                     String[] paramVal, int totalNum);

    private native String efepKJQFSN(Context context, String paramStr, boolean singatureUseJavaToken);

    private native String eQExNmeNhs(Context context, Map<String, String> paramMap);

    private native byte[] VopXaQlIPj(Context context, byte[] useEncodeStr)
            throws Exception;

    private native String ynCmSUtSbK(Context context, String encryptStr)
            throws Exception;

    private native byte[] yBRAgHGzKW(Context context, byte[] useEncodeStr) throws Exception;

    private native String cdbBaAKsVv(Context context, String encryptStr)
            throws Exception;

    private native String AAeKqqosPi(Context context, boolean useJavaDeviceToken,
                                     boolean useJavaAndroidId);

    private native String CuzzRpuNQO(Context context, String useEncodeStr) throws Exception;

    private native byte[] doLnOYSRgS(Context context, byte[] useEncodeStr) throws Exception;

    private native List<PackageInfo> bAmucvWijO(Context context, int flags);

    private native String kuxUfccNPg(Context context);

    private native String lknufWztBb(Context context);

    private native String NOAvNmfqDS(Context context, String[] paramName, String[] paramVal,
                                     int totalNum);

    private native String RRyQuEJzIh(Context context, String[] paramName, String[] paramVal,
                                     int totalNum);

    private native String dBGhiLkDpe(Context context, String[] paramName,
                                     String[] paramVal, int totalNum);

    private native String AUdOMdxAzd(Context context, String[] paramName, String[] paramVal,
                                     int totalNum);

    private native String HfDhcmUkYG(Context context, String[] paramName, String[] paramVal,
                                     int totalNum);

    private native String nxuOjmiCNw(Context context, String[] paramName, String[] paramVal,
                                     int totalNum);

    private native String poTWsWifzP(Context context, boolean encrypt, String paramsStr);


    /**
     * Source-only annotation with no members, so it leaves nothing in compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SignatureType {

    }

}
