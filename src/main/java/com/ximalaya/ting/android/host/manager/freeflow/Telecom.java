/*
 * Implements the IFreeFlow strategy for Telecom: it checks whether a phone number has the
 * free-data package, decides from the result whether to route traffic through a fixed proxy, and
 * signs each proxied request. getIsOrderFlowPackage resolves a number and calls requestPageInfo,
 * which sends a query signed by getTeleApiRequestHeader and generateMacSignature and passes the
 * resulting status to byStatueToDo. byStatueToDo saves the proxy host and turns free flow on
 * through FreeFlowService. Afterwards createConfig, getHeader and handleResponse act on each
 * request and rely on the phone number saved in FreeFlowDataUtil; while none is saved,
 * createConfig returns a plain Config. handleResponse keeps two instance flags so the over-flow
 * and has-flow side effects run once per change.
 */
package com.ximalaya.ting.android.host.manager.freeflow;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.view.other.FreeFlowDialogHelper;
import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.httputil.util.BASE64Encoder;
import com.ximalaya.ting.android.opensdk.httputil.util.Util;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.player.MD5;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmtrace.ubt.XmRequestIdManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Telecom implements IFreeFlow {
    private static final String ALGORITHM = "AES";
    private static final String CHARSET_NAME = "UTF-8";
    private static final int CODE_OVER_FLOW = 809;
    public static final String GET_PHONE_INFO = "http://api.118100.cn/openapi/services/v2/qd/cooperateservice/findmdnbyimsi.json";
    private static final String HMAC_SHA256 = "HmacSHA256";

    private static final String HTTPS_PROXY_HOST = "14.146.228.46";     // https代理服务器地址
    private static final String IMUSIC_AUTHORIZATION = "Imusic-Authorization";
    private static final String PROXY_HOST = "14.146.228.46";    // 代理服务器地址
    public static final String REQUEST_PAGE_INFO = "http://api.118100.cn/openapi/services/v3/packageservice/querypackagelist.json";
    public static final String TAG = "Telecom";
    private static final String TELE_HOST = "http://api.118100.cn/";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * Edge flags for handleResponse: isSetFlowOvered is true once an over-flow response has been
     * handled, and isSetHasFlow once a 200 has cleared remaining-flow status 2. Each response kind
     * resets the other flag, so the side effects run once per switch between the two.
     */
    private boolean isSetFlowOvered;
    private boolean isSetHasFlow;
    private Context mContext;
    private FreeFlowService mFreeFlowService;
    /**
     * Lazily filled caches for getUserAgent and getVersionName; the empty string means not
     * computed yet.
     */
    private String mUserAgent = "";
    private String mVersion = "";

    public Telecom(Context context, FreeFlowService freeFlowService) {
        this.mContext = context;
        this.mFreeFlowService = freeFlowService;
    }

    @Override
    public void getIsOrderFlowPackage(String phoneNumber) {
        // An empty argument falls back to the second entry (the number) of getPhoneMsiAndNumber.
        if (TextUtils.isEmpty(phoneNumber) && this.mFreeFlowService != null) {
            phoneNumber = this.mFreeFlowService.getPhoneMsiAndNumber()[1];
        }
        requestPageInfo(phoneNumber);
    }

    private void requestPageInfo(final String phone) {
        // Without a number the query is skipped, so no status is applied and the stored state
        // stays as it was.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("mdn", phone);
        hashMap.put("package_id", "135000000000000238882");
        // Clears remaining-flow status 2, the marker handleResponse sets on over-flow, before the
        // new result arrives.
        FreeFlowService.removeFlowRemainingStatus(2);
        FreeFlowService.syncGetAndAddHeader(REQUEST_PAGE_INFO, hashMap, new FreeFlowService.IDataCallBack() {
            @Override
            public void onSuccess(String str) {
                FreeFlowService.logToSD(Telecom.TAG, "request_page_info  == " + str);
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    if (Telecom.this.mFreeFlowService != null) {
                        String[] phoneMsiAndNumber = Telecom.this.mFreeFlowService.getPhoneMsiAndNumber();
                        // The IMSI is saved whenever a response body parses, before the code is
                        // checked; createHttpHeader later sends it as the imsi header.
                        FreeFlowDataUtil.getInstance(Telecom.this.mContext).saveIMSI(phoneMsiAndNumber[0]);
                    }
                    // Only code "0000" with a non-empty data array can turn free flow on; any
                    // other code, or an empty array, becomes status 0 in byStatueToDo.
                    if ("0000".equals(jSONObject.optString("code"))) {
                        JSONArray optJSONArray = jSONObject.optJSONArray("data");
                        if (optJSONArray == null || optJSONArray.length() <= 0) {
                            Telecom.this.byStatueToDo(0);
                            return;
                        }
                        // The number is saved only when it has 11 characters; byStatueToDo needs a
                        // saved number to enable the proxy, so a shorter one leads to the
                        // activation hint instead.
                        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                            FreeFlowDataUtil.getInstance(Telecom.this.mContext).savePhoneNumber(phone);
                        }
                        // Only the first data entry counts, and its status goes through
                        // statueConver: 0 becomes 1 and enables free flow, while a missing status
                        // stays -1.
                        Telecom.this.byStatueToDo(Telecom.this.statueConver(optJSONArray.optJSONObject(0).optInt("status", -1)));
                        return;
                    }
                    Telecom.this.byStatueToDo(0);
                } catch (Exception e) {
                    // A malformed body is only printed; no status update follows.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, String str) {
                // Network errors are only logged, leaving the previous order status in place.
                FreeFlowService.logToSD(Telecom.TAG, "request_page_info error === " + str);
            }
        }, getTeleApiRequestHeader(hashMap));
    }

    private void byStatueToDo(int status) {
        switch (status) {
            case -1:
                // A -1 result reports a failure only when the stored order status is itself -1;
                // otherwise it changes nothing.
                if (FreeFlowDataUtil.getInstance(this.mContext).getOrderStatus() == -1 && this.mFreeFlowService != null) {
                    this.mFreeFlowService.informCheckOrderStatusFailure(FreeFlowDataUtil.getInstance(this.mContext).getSavedPhoneNumber());
                    return;
                }
                return;
            case 0:
                if (this.mFreeFlowService != null) {
                    this.mFreeFlowService.updateOrderStatus(status);
                    return;
                }
                return;
            case 1:
            case 2:
                // Status 1 or 2 without a saved number cannot be proxied, because createConfig and
                // createHttpHeader use that number, so the user is asked to activate and the
                // status is reset to 0.
                if (TextUtils.isEmpty(FreeFlowDataUtil.getInstance(this.mContext).getSavedPhoneNumber())) {
                    if (this.mFreeFlowService != null) {
                        this.mFreeFlowService.hintUserGotoActivate();
                        this.mFreeFlowService.updateOrderStatus(0);
                        return;
                    }
                    return;
                }
                new XMTraceApi.Trace().setMetaId(60632).setServiceId("others").put("province", FreeFlowDialogHelper.getOperatorProvince()).put("operator", FreeFlowDialogHelper.getOperatorId()).put("type", "电信免流").put("xmRequestId", XmRequestIdManager.getInstance(ToolUtil.getCtx()).getRequestId()).createTrace();
                // Type 2 and the status are recorded and the proxy host saved before useFreeFlow
                // is called.
                if (this.mFreeFlowService != null) {
                    this.mFreeFlowService.saveChooseMobileType(2);
                    this.mFreeFlowService.updateOrderStatus(status);
                }
                FreeFlowDataUtil.getInstance(this.mContext).saveProxyServer(PROXY_HOST);
                if (this.mFreeFlowService != null) {
                    this.mFreeFlowService.useFreeFlow();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void requestProxyServerInfo() {
        // Free flow is re-enabled only when an earlier successful check saved a number; otherwise
        // nothing happens.
        if (!TextUtils.isEmpty(FreeFlowDataUtil.getInstance(this.mContext).getSavedPhoneNumber()) && this.mFreeFlowService != null) {
            this.mFreeFlowService.useFreeFlow();
        }
    }

    @Override
    public void handleResponse(Response response) {
        if (response != null) {
            int code = response.code();
            // Over-flow is either an HTTP status equal to CODE_OVER_FLOW or a 403 whose
            // Imusic-Authorization header holds that same number as text.
            if (CODE_OVER_FLOW == code || (code == 403 && String.valueOf(CODE_OVER_FLOW).equals(response.header(IMUSIC_AUTHORIZATION)))) {
                this.isSetHasFlow = false;
                if (!this.isSetFlowOvered) {
                    this.isSetFlowOvered = true;
                    FreeFlowService.setFlowRemainingStatus(1, 2);
                    // The remaining-flow status is set in every process, but the dialog is posted
                    // to the UI thread only in the main process.
                    if (BaseUtil.isMainProcess(ToolUtil.getCtx())) {
                        HandlerManager.postOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                MmkvCommonUtil.getInstance(ToolUtil.getCtx()).removeKey("key_flow_remaining_hint_show_ed");
                                FreeFlowService.showFreeRemaindZeroDialog();
                            }
                        });
                    }
                }
            } else if (code == 200) {
                this.isSetFlowOvered = false;
                if (!this.isSetHasFlow) {
                    this.isSetHasFlow = true;
                    FreeFlowService.removeFlowRemainingStatus(2);
                }
            } else if (code == 801 && TextUtils.isEmpty(FreeFlowDataUtil.getInstance(this.mContext).getSavedPhoneNumber()) && this.mFreeFlowService != null) {
                // Reached for code 801 only while no phone number is saved; any other code leaves
                // both flags untouched.
                this.mFreeFlowService.removeFreeFlow();
            }
        }
    }

    private Map<String, String> getTeleApiRequestHeader(Map<String, String> map) {
        Map<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("auth-deviceid", "YOUR_AUTH_DEVICE_ID");
        linkedHashMap.put("auth-channelid", "YOUR_AUTH_CHANNEL_ID");
        linkedHashMap.put("auth-timestamp", FreeFlowService.getTimeStamp());
        linkedHashMap.put("auth-signature-method", "HmacSHA256");
        // The signing key is read through EncryptUtil under key_telecom_auth_signature.
        // auth-signature is added last, so it is not part of the signed string.
        linkedHashMap.put("auth-signature", generateMacSignature(EncryptUtil.getInstance(this.mContext).getPrivacyStr(this.mContext, "key_telecom_auth_signature"), getFullRequestUrl(linkedHashMap, map)));
        return linkedHashMap;
    }

    // Joins the values of the signed keys with "&" to build the string to sign
    private String getFullRequestUrl(Map<String, String> map, Map<String, String> requestParams) {
        // Because the caller passes its header map here, putAll also adds mdn and package_id to
        // the returned headers.
        map.putAll(requestParams);
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            // Only these five keys are signed, joined in the map's iteration order: the three auth
            // values in insertion order, then the request parameters. For deviceid D, channelid C
            // and timestamp T, the string starts "D&C&T&".
            if ("auth-deviceid".equals(key) || "auth-channelid".equals(key) || "auth-timestamp".equals(key) || "mdn".equals(key) || "package_id".equals(key)) {
                stringBuilder.append(entry.getValue()).append("&");
            }
        }
        // Drops the trailing "&"; when nothing matched, the builder is empty and "" is returned.
        if (!(map.isEmpty() || stringBuilder.length() <= 0)) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    /**
     * HMAC-SHA256 keyed with the default-charset bytes of key, then Base64. A failure while
     * computing the MAC is only logged and leaves bs null for the encoder. Null is returned only
     * when encoding throws.
     */
    public static String generateMacSignature(String key, String data) {
        byte[] bs = null;
        try {
            Mac instance = Mac.getInstance(HMAC_SHA256);
            instance.init(new SecretKeySpec(key.getBytes(), HMAC_SHA256));
            bs = instance.doFinal(data.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        try {
            return BASE64Encoder.encode(bs);
        } catch (Exception e4) {
            e4.printStackTrace();
            return null;
        }
    }

    @Override
    public Map<String, String> getHeader(FreeFlowResponse freeFlowResponse) {
        // Multi-valued request headers collapse to their last value; keys with a null or empty
        // list are dropped.
        Map<String, String> hashMap = new HashMap<>();
        Map<String, List<String>> map = freeFlowResponse.requestHeaders;
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                List<String> list = entry.getValue();
                if (list != null && list.size() != 0) {
                    hashMap.put(entry.getKey(), list.get(list.size() - 1));
                }
            }
        }
        String host = null;
        // The host is taken from a lower-case host header first, then Host, then the URL's host,
        // and finally a fixed default.
        if (!TextUtils.isEmpty(hashMap.get("host"))) {
            host = hashMap.get("host");
        } else if (!TextUtils.isEmpty(hashMap.get("Host"))) {
            host = hashMap.get("Host");
        }
        String url = freeFlowResponse.url;
        if (TextUtils.isEmpty(host) && !TextUtils.isEmpty(url)) {
            host = Uri.parse(url).getHost();
        }
        // A URL beginning with "https" gets the Proxy-Authorization form; everything else,
        // including an empty URL, gets plain headers.
        boolean isHttps = !TextUtils.isEmpty(url) && url.startsWith("https");
        if (TextUtils.isEmpty(host)) {
            host = "audio-app.example";
        }
        return isHttps ? createHttpsHeader(hashMap, url, host) : createHttpHeader(hashMap, host);
    }

    private Map<String, String> createHttpsHeader(Map<String, String> map, String str, String host) {
        Map hashMap = new HashMap();
        try {
            hashMap.put("SPID", "YOUR_SPID");
            hashMap.put("URL", str);
            hashMap.put("UID", FreeFlowDataUtil.getInstance(this.mContext).getSavedPhoneNumber());
            // str is reused here: its URL value is already stored under URL, and it now holds the
            // user agent for UA.
            str = getUserAgent(ToolUtil.getCtx());
            hashMap.put("TIMESTAMP", "" + (System.currentTimeMillis() / 1000));
            // TOKEN is the MD5 of SPID, the token secret, URL, TIMESTAMP and UID concatenated in
            // that order, so the https form hashes the full URL rather than the host.
            hashMap.put("TOKEN", MD5.md5(((String) hashMap.get("SPID")) + "YOUR_TOKEN_SECRET" + ((String) hashMap.get("URL")) + ((String) hashMap.get("TIMESTAMP")) + ((String) hashMap.get("UID"))));
            hashMap.put("UA", str);
            // The parameters are turned into one string by Util.ConvertMap2HttpParams and
            // Base64-encoded into a single header added to the incoming map; if anything before
            // this throws, the map comes back without it.
            map.put("Proxy-Authorization", BASE64Encoder.encode(Util.ConvertMap2HttpParams(hashMap)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    private Map<String, String> createHttpHeader(Map<String, String> map, String host) {
        try {
            map.put("spid", "YOUR_SPID");
            map.put("Host", host);
            map.put("x-up-calling-line-id", FreeFlowDataUtil.getInstance(this.mContext).getSavedPhoneNumber());
            map.put("User-Agent", getUserAgent(ToolUtil.getCtx()));
            // The timestamp is whole seconds, so 1700000000123 ms becomes "1700000000", and the
            // same string is hashed into token.
            map.put("timestamp", "" + (System.currentTimeMillis() / 1000));
            String savedIMSI = FreeFlowDataUtil.getInstance(this.mContext).getSavedIMSI();
            // imsi is sent only when requestPageInfo has saved one.
            if (!TextUtils.isEmpty(savedIMSI)) {
                map.put("imsi", savedIMSI);
            }
            // token is the MD5 of spid, the token secret, host, timestamp and the calling line id,
            // in that order, read back from the map so it matches the headers sent.
            map.put("token", MD5.md5(map.get("spid") + "YOUR_TOKEN_SECRET" + host + map.get("timestamp") + map.get("x-up-calling-line-id")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    public Config createConfig() {
        // Without a saved number a default Config is returned. Otherwise HTTP goes through
        // PROXY_HOST on port 80 and HTTPS through HTTPS_PROXY_HOST on 9443, with proxyType 2.
        if (TextUtils.isEmpty(FreeFlowDataUtil.getInstance(this.mContext).getSavedPhoneNumber())) {
            return new Config();
        }
        Config config = new Config();
        config.useProxy = true;
        config.proxyHost = PROXY_HOST;
        config.proxyPort = 80;
        config.httpsProxyHost = HTTPS_PROXY_HOST;
        config.httpsProxyPort = 9443;
        config.proxyType = 2;
        return config;
    }

    private String getUserAgent(Context context) {
        // Built once and cached: model "AB 12" on SDK 33 gives
        // ting_<versionName>(AB+12,Android33). A null context with nothing cached returns the
        // empty string.
        if (context != null && TextUtils.isEmpty(this.mUserAgent)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("ting_");
            stringBuilder.append(getVersionName(context));
            stringBuilder.append("(");
            try {
                stringBuilder.append(URLEncoder.encode(Build.MODEL, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            stringBuilder.append(",").append("Android" + Build.VERSION.SDK_INT).append(")");
            this.mUserAgent = stringBuilder.toString();
        }
        return this.mUserAgent;
    }

    private String getVersionName(Context context) {
        // A cached non-empty version is reused; a null versionName counts as empty, so the lookup
        // runs again on the next call.
        if (!TextUtils.isEmpty(this.mVersion)) {
            return this.mVersion;
        }
        if (context == null) {
            return this.mVersion;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    this.mVersion = packageInfo.versionName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A lookup failure resets the cache to "", so the next call retries.
            this.mVersion = "";
        }
        return this.mVersion;
    }

    public static String decryptUserId(String encryptedUserId) throws Throwable {
        String privacyStr = EncryptUtil.getInstance(ToolUtil.getCtx()).getPrivacyStr(ToolUtil.getCtx(), "telecom_user_id_sercet_key");
        String privacyStr2 = EncryptUtil.getInstance(ToolUtil.getCtx()).getPrivacyStr(ToolUtil.getCtx(), "telecom_user_id_sercet_iv_key");
        // The key is the UTF-8 bytes of one stored string and the IV the default-charset bytes of
        // another, both read through EncryptUtil.
        SecretKeySpec secretKeySpec = new SecretKeySpec(privacyStr.getBytes("UTF-8"), ALGORITHM);
        Cipher instance = Cipher.getInstance(TRANSFORMATION);
        // Mode 2 is Cipher.DECRYPT_MODE; the input is decoded from Base64 with default flags and
        // then decrypted with AES/CBC/PKCS5Padding.
        instance.init(2, secretKeySpec, new IvParameterSpec(privacyStr2.getBytes()));
        // Returns only the text before the first "#", so "12345#extra" gives "12345". Null comes
        // back only when the plaintext is nothing but "#" characters, since split then yields an
        // empty array. Decoding and cipher failures propagate to the caller.
        String[] split = new String(instance.doFinal(Base64.decode(encryptedUserId, 0))).split("#");
        return split.length > 0 ? split[0] : null;
    }

    private int statueConver(int status) {
        // Maps the server status to the values byStatueToDo handles: 0 to 1, 2 to 2, and anything
        // else, including the -1 default, to -1.
        if (status == 0) {
            status = 1;
        } else if (status == 2) {
            status = 2;
        } else {
            status = -1;
        }
        return status;
    }
}
