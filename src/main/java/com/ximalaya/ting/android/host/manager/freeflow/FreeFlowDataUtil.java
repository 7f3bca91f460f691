/*
 * Stores free-flow state through OperatingSPByCPUtil key-value calls: order status, chosen mobile
 * type, token and party id, proxy server, remaining allowance, per-SIM listen-card and king-card
 * flags, and an image host map. It is a lazily created singleton bound to the application context.
 * Its constructor moves plaintext phone number, IMSI and listen-card values to encrypted keys and
 * deletes the plaintext keys. Sensitive strings pass through EncryptProxy on save and read, and
 * readers return the stored text when decryption fails. The static replaceHost cache is filled by
 * onUseKingCardFlowReplaceHost and dropped whenever a new map is saved.
 */
package com.ximalaya.ting.android.host.manager.freeflow;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.contentProvider.OperatingSPByCPUtil;
import com.ximalaya.ting.android.host.util.EncryptProxy;
import com.ximalaya.ting.android.host.util.hook.SettingsSecureHookProxy;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FreeFlowDataUtil {
    /**
     * Created on the first getInstance call. The context passed then decides the instance;
     * contexts passed later are ignored.
     */
    private static FreeFlowDataUtil instance;
    private Context mContext;
    /**
     * Static host map cache used by the static URL rewriter. null means not loaded yet, or
     * invalidated by saveKingCardImgHostReplace.
     */
    private static Map<String, String> replaceHost;

    public static FreeFlowDataUtil getInstance(Context context) {
        if (instance == null) {
            instance = new FreeFlowDataUtil(context);
        }
        return instance;
    }

    private FreeFlowDataUtil(Context context) {
        // Keeps only the application context, so the singleton does not hold on to the activity or
        // service passed in.
        mContext = context.getApplicationContext();
        // 将老版本明文存储的手机号、imsi迁移为加密存储，并移除明文数据
        String phoneNumber = OperatingSPByCPUtil.getValueByContentProvider(mContext, String.class, "phone_number", null);
        // Empty plaintext is skipped rather than passed on, because savePhoneNumber treats empty
        // input as an order to delete the encrypted value too.
        if (!TextUtils.isEmpty(phoneNumber)) {
            savePhoneNumber(phoneNumber);
        }
        // The plaintext key is removed on every construction, even when nothing was found to
        // migrate.
        OperatingSPByCPUtil.removeKey(mContext, "phone_number");

        String phoneImsi = OperatingSPByCPUtil.getValueByContentProvider(mContext, String.class, "phone_imsi", null);
        if (!TextUtils.isEmpty(phoneImsi)) {
            saveIMSI(phoneImsi);
        }
        OperatingSPByCPUtil.removeKey(mContext, "phone_imsi");

        String listenCardImsiAndIp = OperatingSPByCPUtil.getValueByContentProvider(mContext, String.class, "listen_card_imsi", null);
        if (!TextUtils.isEmpty(listenCardImsiAndIp)) {
            saveListenCardImsi(listenCardImsiAndIp);
        }
        OperatingSPByCPUtil.removeKey(mContext, "listen_card_imsi");
    }

    /**
     * 移除更新订单状态的日期
     */
    public void removeUpdateOrderStatusDate() {
        OperatingSPByCPUtil.removeKey(mContext, "update_order_status");
    }

    /**
     * 保存更新订单状态的日期
     */
    public void saveUpdateOrderStatusDate() {
        String key = "";
        Calendar instance1 = Calendar.getInstance();
        key += instance1.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1. The parts are joined with no separator or
        // padding, so month 3 and day 5 append "35" after the year.
        key += (instance1.get(Calendar.MONTH) + 1);
        key += instance1.get(Calendar.DAY_OF_MONTH);

        OperatingSPByCPUtil.saveValueByContentProvider(mContext, String.class, "update_order_status", key);
    }

    public void removeToken() {
        // The party id is cleared together with the token.
        OperatingSPByCPUtil.removeKey(mContext, "token");
        OperatingSPByCPUtil.removeKey(mContext, "partyId");
    }

    public void saveProxyServer(String proxyServerNew) {
        // Empty input is ignored and the previous server stays stored; this method cannot clear
        // it.
        if (TextUtils.isEmpty(proxyServerNew)) {
            return;
        }
        OperatingSPByCPUtil.saveValueByContentProvider(mContext, String.class, "proxy_server_new", proxyServerNew);
    }

    public void removeSavedIMSI() {
        OperatingSPByCPUtil.removeKey(mContext, "phone_imsi");
        OperatingSPByCPUtil.removeKey(mContext, "phone_imsi_encrypt");
    }

    public void removeSavedPhoneNumber() {
        OperatingSPByCPUtil.removeKey(mContext, "phone_number");
        OperatingSPByCPUtil.removeKey(mContext, "phone_number_encrypt");
    }

    /**
     * Empty input deletes both the plaintext and encrypted IMSI. Otherwise the plaintext key is
     * removed first; if encryption then throws, the error is only printed and no IMSI remains
     * stored.
     */
    public void saveIMSI(String imsi) {
        if (TextUtils.isEmpty(imsi)) {
            removeSavedIMSI();
            return;
        }
        OperatingSPByCPUtil.removeKey(mContext, "phone_imsi");
        try {
            OperatingSPByCPUtil.saveValueByContentProvider(mContext, String.class, "phone_imsi_encrypt", EncryptProxy.encryptByPublicKeyNative(mContext, imsi));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Same rules as saveIMSI: empty input deletes both stored forms, and a failed encryption
     * leaves neither.
     */
    public void savePhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            removeSavedPhoneNumber();
            return;
        }
        OperatingSPByCPUtil.removeKey(mContext, "phone_number");
        try {
            OperatingSPByCPUtil.saveValueByContentProvider(mContext, String.class, "phone_number_encrypt", EncryptProxy.encryptByPublicKeyNative(mContext, phoneNumber));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void saveToken(String token) {
        // Empty tokens are ignored rather than clearing the stored one; removeToken does the
        // clearing.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        OperatingSPByCPUtil.saveValueByContentProvider(mContext, String.class, "token", token);
    }

    public void savePartyId(String partyId) {
        if (TextUtils.isEmpty(partyId)) {
            return;
        }
        OperatingSPByCPUtil.saveValueByContentProvider(mContext, String.class, "partyId", partyId);
    }

    public void saveChooseMobileType(int type) {
        OperatingSPByCPUtil.saveValueByContentProvider(mContext, Integer.class, "choose_mobile_type", type);
    }

    public void removeChooseMobileType() {
        OperatingSPByCPUtil.removeKey(mContext, "choose_mobile_type");
    }

    public void removeOrderStatus() {
        OperatingSPByCPUtil.removeKey(mContext, "order_status");
    }

    /**
     * 状态码：
     * -1 此设备未设置是否有订购
     * 0  无拦截
     * 1  已订购
     * 2  未订购
     *
     * @param status
     */
    public void updateOrderStatus(int status) {
        OperatingSPByCPUtil.saveValueByContentProvider(mContext, Integer.class, "order_status", status);
    }

    public int getChooseMobileType() {
        // 3 is the default when nothing is stored; the null check keeps that default if the
        // provider call itself returns null.
        Integer value = OperatingSPByCPUtil.getValueByContentProvider(mContext, Integer.class, "choose_mobile_type", 3);
        if (value != null) {
            return value;
        }
        return 3;
    }

    public String getFreeFlowToken() {
        return OperatingSPByCPUtil.getValueByContentProvider(mContext, String.class, "token", null);
    }

    public String getFreePartyId() {
        return OperatingSPByCPUtil.getValueByContentProvider(mContext, String.class, "partyId", null);
    }

    /**
     * 获取加密存储手机信息，解密失败时返回存储的原值
     */
    public String getSavedPhoneNumber() {
        // Reads only the encrypted key; the constructor has already moved any plaintext value
        // there.
        String phoneNumber = OperatingSPByCPUtil.getValueByContentProvider(mContext, String.class, "phone_number_encrypt", null);
        if (!TextUtils.isEmpty(phoneNumber)) {
            try {
                return EncryptProxy.decryptByPrivateKeyNative(mContext, phoneNumber);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                // The undecryptable stored text is reported under an error tag, then returned as
                // is.
                XDCSCollectUtil.statErrorToXDCS("FreeFlowSavePhoneError", phoneNumber);
            }
        }
        return phoneNumber;
    }

    public int getOrderStatus() {
        // -1 means no status was ever stored, the first meaning listed at updateOrderStatus.
        Integer value = OperatingSPByCPUtil.getValueByContentProvider(mContext, Integer.class, "order_status", -1);
        if (value != null) {
            return value;
        }
        return -1;
    }

    /**
     * 获取加密存储sim卡信息，解密失败时返回存储的原值
     */
    public String getSavedIMSI() {
        String imsi = OperatingSPByCPUtil.getValueByContentProvider(mContext, String.class, "phone_imsi_encrypt", null);
        if (!TextUtils.isEmpty(imsi)) {
            try {
                return EncryptProxy.decryptByPrivateKeyNative(mContext, imsi);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return imsi;
    }

    public String getSavedUpdateOrderStatusDate() {
        return OperatingSPByCPUtil.getValueByContentProvider(mContext, String.class, "update_order_status", null);
    }

    public String getSavedProxyServer() {
        String proxyServer = OperatingSPByCPUtil.getValueByContentProvider(mContext, String.class, "proxy_server_new", null);
        return proxyServer;
    }

    /**
     *
     * @param key
     * @return -1 表示没查询到数据  0表示否   1表示是
     */
    public int isListenCard(int slotId, String key) {
        // The storage key is the slot id followed directly by the given key: slot 1 and "abc" give
        // "1abc". saveListenCardInfo writes 1 or 0 under the same form.
        Integer value = OperatingSPByCPUtil.getValueByContentProvider(mContext, Integer.class, slotId + key, -1);
        if (value != null) {
            return value;
        }
        return -1;
    }

    public void saveListenCardInfo(int slotId, String imsi, boolean isListenCard) {
        OperatingSPByCPUtil.saveValueByContentProvider(mContext, Integer.class, slotId + imsi, isListenCard ? 1 : 0);
    }

    /**
     * 记录这个手机卡是否是大王卡
     */
    public void saveIsKingCard(int slotId, String imsi, boolean isKingCard) {
        // The key is slot id, then the string, then "isKingCard": slot 0 and "abc" give
        // "0abcisKingCard". This keeps it apart from the listen-card key for the same pair.
        OperatingSPByCPUtil.saveValueByContentProvider(mContext, Integer.class, slotId + imsi + "isKingCard", isKingCard ? 1 : 0);
    }

    public void saveKingCardImgHostReplace(Map<String, String> replaceHostMap) {
        String replaceHost = null;
        try {
            if (replaceHostMap != null) {
                // org.json writes the map as a JSON object. A null map, or a failed conversion,
                // stores null.
                replaceHost = new JSONObject(replaceHostMap).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        OperatingSPByCPUtil.saveValueByContentProvider(mContext, String.class, "image_replace_host", replaceHost);
        // Drops the static cache so the next rewrite reloads the new map. The local variable
        // shadows the field, hence the class-qualified name.
        FreeFlowDataUtil.replaceHost = null;
    }

    public boolean isKingCard(int slotId, String iccid) {
        Integer value = OperatingSPByCPUtil.getValueByContentProvider(mContext, Integer.class, slotId + iccid + "isKingCard", -1);
        // Only a stored 1 counts; a stored 0 and the missing-value default -1 both give false.
        if (value != null && value == 1) {
            return true;
        }
        return false;
    }

    /**
     * 加密存储听书卡的imsi
     *
     */
    public void saveListenCardImsi(String listenCardImsiAndIp) {
        // Empty input deletes only the encrypted key. A non-empty value removes the plaintext key
        // and stores the encrypted one, or nothing if encryption throws.
        if (TextUtils.isEmpty(listenCardImsiAndIp)) {
            OperatingSPByCPUtil.removeKey(mContext, "listen_card_imsi_encrypt");
            return;
        }
        OperatingSPByCPUtil.removeKey(mContext, "listen_card_imsi");
        try {
            OperatingSPByCPUtil.saveValueByContentProvider(mContext, String.class, "listen_card_imsi_encrypt", EncryptProxy.encryptByPublicKeyNative(mContext, listenCardImsiAndIp));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 获取听书卡的imsi
     */
    public String getSaveListenCardImsiAndIp() {
        String listenCardImsiAndIp = OperatingSPByCPUtil.getValueByContentProvider(mContext, String.class, "listen_card_imsi_encrypt", null);
        if (!TextUtils.isEmpty(listenCardImsiAndIp)) {
            try {
                return EncryptProxy.decryptByPrivateKeyNative(mContext, listenCardImsiAndIp);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        // null when nothing is stored, or the raw stored text when decryption fails.
        return listenCardImsiAndIp;
    }

    /**
     * 存储剩余流量
     */
    public void saveRemaining(int remaining) {
        OperatingSPByCPUtil.saveValueByContentProvider(mContext, Integer.class, "remaining_flow", remaining);
    }

    /**
     * 获取剩余流量
     */
    public int getRemaining() {
        // -1 stands for no stored value, which is also what resetRemaining returns it to.
        Integer remaining = OperatingSPByCPUtil.getValueByContentProvider(mContext, Integer.class, "remaining_flow", -1);
        if (remaining != null) {
            return remaining;
        }
        return -1;
    }

    /**
     * 重置剩余流量
     */
    public void resetRemaining() {
        OperatingSPByCPUtil.removeKey(mContext, "remaining_flow");
    }

    /**
     * Rewrites a URL's host from the stored host map. The URL comes back unchanged when it is
     * empty, the context is null, or the map or a matching entry is missing.
     */
    public static String onUseKingCardFlowReplaceHost(Context context, String url) {
        if (TextUtils.isEmpty(url) || context == null) {
            return url;
        }

        // 为空的话就不走了
        Uri uriFromFile = null;
        try {
            uriFromFile = Uri.parse(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uriFromFile == null) {
            return url;
        }

        // 为空的话，就从存储中取
        if (replaceHost == null) {
            // Loaded lazily on the first call after startup or after a new map is saved.
            String json = OperatingSPByCPUtil.getValueByContentProvider(context, String.class, "image_replace_host", null);

            // 为空的话就不走了
            if (TextUtils.isEmpty(json)) {
                // Nothing is cached on this path, so later calls read storage again until a map is
                // stored.
                return url;
            }

            Type type = new TypeToken<HashMap<String, String>>(){}.getType();
            try {
                // If the JSON does not parse, the cache stays null and the URL comes back
                // unchanged.
                replaceHost = new Gson().fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 为空的话也不走了
        if (replaceHost != null) {
            String host = uriFromFile.getHost();
            if (!TextUtils.isEmpty(host)) {
                // Lookup is by the exact host string.
                String replacehost = replaceHost.get(host);
                if (!TextUtils.isEmpty(replacehost)) {
                    return url.replaceFirst(host, replacehost);
                }
            }
        }

        return url;
    }

    public static Map<String, String> getReplaceHost() {
        // Returns the cached map as is: null until it is first loaded and again after each save.
        return replaceHost;
    }


    /**
     * 获取IMSI
     * Android 10 (API 级别 29) 及以上无法获取imsi，直接返回null
     */
    public static String getSubscriberId(TelephonyManager tm) {
        if (tm == null) {
            return null;
        }
        //这里是 android 10 无法获取IMSI
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null;
        }
        try {
            // Reads through the hook proxy; any exception is printed and null is returned.
            String imsi = SettingsSecureHookProxy.getProxySubscriberId(tm);
            return imsi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
