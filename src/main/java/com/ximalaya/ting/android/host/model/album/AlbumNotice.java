/*
 * Models an album trade tip read by Gson, and tracks per calendar day which tip types stay hidden.
 * isValid accepts a fixed set of type codes and records any other type through markHideType.
 * markHideType adds the type to the static HIDE_TIP_TYPE_SET and saves both the set and sDay
 * through HostBundleMmkvUtil. getHideTipsType loads that set from storage on its first call,
 * clears it when the day changes, and returns it as a comma-joined string. Until getHideTipsType
 * first runs, sDay is 0, and markHideType saves that 0.
 */
package com.ximalaya.ting.android.host.model.album;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.util.HostBundleMmkvUtil;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.host.util.other.FrequencyUtil;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 专辑交易提示对应模型类
 */

public class AlbumNotice implements Serializable {

    @SerializedName("type")
    public long type;

    /**
     * Gson fills this from either image or backgroundImage.
     */
    @SerializedName(value = "image", alternate = "backgroundImage")
    public String image;

    /**
     * Gson fills this from either message or tipMessage.
     */
    @SerializedName(value = "message", alternate = "tipMessage")
    public String message;

    /**
     * The JSON key is spelled typaName, while the Java field is typeName.
     */
    @SerializedName("typaName")
    public String typeName;

    @SerializedName("extraInfo")
    public Map<String, String> extraInfo;


    private static final String FILE_NAME = "HOST_MMKV_FILE_FREQUENCY";

    private static final String KEY_ALBUM_NOTICE_RECORD = "AlbumNotice.KEY_ALBUM_NOTICE_RECORD";

    private static final String KEY_ALBUM_NOTICE_TIME = "AlbumNotice.KEY_ALBUM_NOTICE_TIME";
    // 音效相关提示
    public static final int TYPE_SOUND_EFFECT = 10;
    // 音质相关提示
    public static final int TYPE_SOUND_QUALITY = 11;
    // 订阅享限免提示
    public static final int TYPE_FREE_ALBUM = 9;
    public static final int TYPE_PRICE_COMPARE = 5;
    public static final int TYPE_VIP_ALBUM = 6;
    public static final int TYPE_VIP_ONLY = 7;
    public static final int TYPE_VIP_PRIORITY_LISTEN = 8;

    public static final int GIFT_AD_OFF_FIRST_TIPS = 24;// 广告免批次送礼物弹窗
    public static final int GIFT_AD_OFF_USING_TIPS = 25;// 广告免批次领取提示礼物
    public static final int GIFT_SHQ_FIRST_TIPS = 26;// 声活圈批次送礼物弹窗
    public static final int GIFT_SHQ_USING_TIPS = 27;// 声活圈批次领取提示礼物

    public static final int GIFT_KID_AI_SOUND_TIPS = 45;// AI专属音色领取提示弹窗
    public static final int NOT_MCN_SAMPLE_TIPS = 57;// 非MCN下的tips
    public static final int WHOLE_APP_FREE_LISTEN = 59;// 全局临时免费


    public static final String TYPE_FREE_LISTEN_ALBUM = "freeAlbum_";
    public static final String TYPE_FREE_SOUND_EFFECT = "sound_effect_";

    public static final String TYPE_VIP_PRIORITY_LISTEN_ALBUM = "vipPriority_";
    public static final String TYPE_VIP_FREE_LISTEN_ALBUM = "vipFree_";

    /**
     * Shared by every instance; holds the hidden type codes for the current day as strings.
     */
    private static final Set<String> HIDE_TIP_TYPE_SET = new HashSet<>();

    /**
     * Day value from FrequencyUtil.getDate, or 0 until getHideTipsType first runs; it decides when
     * the hidden set expires.
     */
    private static long sDay;

    public boolean isValid() {
        // TYPE_PRICE_COMPARE (5) is not in this list, so a notice of that type is invalid and is
        // hidden for the rest of the day.
        boolean valid = TYPE_VIP_ONLY == type
                || TYPE_VIP_ALBUM == type
                || TYPE_VIP_PRIORITY_LISTEN == type
                || TYPE_FREE_ALBUM == type
                || TYPE_SOUND_EFFECT == type
                || TYPE_SOUND_QUALITY == type
                || GIFT_AD_OFF_FIRST_TIPS == type
                || GIFT_AD_OFF_USING_TIPS == type
                || GIFT_SHQ_FIRST_TIPS == type
                || GIFT_KID_AI_SOUND_TIPS == type
                || GIFT_SHQ_USING_TIPS == type
                || NOT_MCN_SAMPLE_TIPS == type
                || WHOLE_APP_FREE_LISTEN == type;
        if (!valid) {
            markHideType();
        }
        return valid;
    }

    public void markHideType() {
        Set<String> tempHideTipSet = HIDE_TIP_TYPE_SET;
        // Example: type 5 adds "5". Because this is a Set, marking the same type again adds
        // nothing.
        tempHideTipSet.add("" + type);
        // If sDay is still 0 here, a later first call of getHideTipsType reads 0 as "no cached
        // day" and clears the stored record.
        HostBundleMmkvUtil.save(BaseApplication.getMyApplicationContext(),
                FILE_NAME, KEY_ALBUM_NOTICE_TIME, sDay);
        HostBundleMmkvUtil.save(BaseApplication.getMyApplicationContext(), FILE_NAME, KEY_ALBUM_NOTICE_RECORD, convertSetToString(tempHideTipSet));
    }

    public static AlbumNotice parse(JSONObject object) {
        if (object == null) {
            return null;
        }
        try {
            // Gson uses the SerializedName keys, including the alternates; any failure returns
            // null.
            return new Gson().fromJson(object.toString(), AlbumNotice.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String getHideTipsType() {

        // Days are only compared for equality, so any change of day resets the hidden set.
        long currentDay = FrequencyUtil.getDate(System.currentTimeMillis());
        // First call in this process: bring the in-memory set in line with what is stored.
        if (0 == sDay) {
            sDay = currentDay;

            //  获取缓存的天数
            long cacheDay = HostBundleMmkvUtil.get(BaseApplication.getMyApplicationContext(),
                    FILE_NAME, KEY_ALBUM_NOTICE_TIME, 0L);
            // With no stored day, a fresh record is started for today.
            if (0 == cacheDay) {
                //  如果没有缓存的天数就记录当前天数
                HostBundleMmkvUtil.save(BaseApplication.getMyApplicationContext(),
                        FILE_NAME, KEY_ALBUM_NOTICE_TIME, currentDay);
                //  同时清空上次缓存的关闭的记录
                HostBundleMmkvUtil.save(BaseApplication.getMyApplicationContext(), FILE_NAME, KEY_ALBUM_NOTICE_RECORD, "");
            } else if (cacheDay == currentDay) {
                //  如果缓存天数和当前天数相同则把缓存的数据取出来
                String recodeStr = HostBundleMmkvUtil.get(BaseApplication.getMyApplicationContext(), FILE_NAME, KEY_ALBUM_NOTICE_RECORD,
                        "");
                // Example: a stored "5,12" restores the set to "5" and "12"; blank pieces are
                // skipped.
                if (!StringUtil.isEmpty(recodeStr)) {
                    String[] splitStr = recodeStr.split(",");
                    if (splitStr != null) {
                        for (String s : splitStr) {
                            if (!StringUtil.isEmpty(s.trim())) {
                                HIDE_TIP_TYPE_SET.add(s.trim());
                            }
                        }

                    }
                }
            } else {
                //  如果当前天数与保存的天数不一致，则清空保存数据
                HostBundleMmkvUtil.save(BaseApplication.getMyApplicationContext(), FILE_NAME, KEY_ALBUM_NOTICE_TIME, currentDay);
                //  同时清空上次缓存的关闭的记录
                HostBundleMmkvUtil.save(BaseApplication.getMyApplicationContext(), FILE_NAME, KEY_ALBUM_NOTICE_RECORD, "");

            }
        } else {
            // Later calls compare only with memory. On a new day the set is cleared, but storage
            // is not rewritten until markHideType saves again.
            if (currentDay != sDay) {
                sDay = currentDay;
                HIDE_TIP_TYPE_SET.clear();

            }
        }
        return convertSetToString(HIDE_TIP_TYPE_SET);
    }

    private static String convertSetToString(Set<String> set) {
        if (set == null) {
            return "";
        }
        // The set prints as "[5, 12]", which becomes "5,12"; an empty set gives an empty string.
        // HashSet order is not fixed, so the element order can vary.
        return set.toString().replace("[", "").replace("]", "").replace(" ", "");
    }


    public static String getTypeString(long type) {
        String typeString = null;
        // Types 7 and 6 share one prefix. Of the sound types, only 10 is mapped, so 11 and every
        // other unlisted type return null.
        if (TYPE_VIP_ONLY == type || TYPE_VIP_ALBUM == type) {
            typeString = TYPE_VIP_FREE_LISTEN_ALBUM;
        } else if (TYPE_VIP_PRIORITY_LISTEN == type) {
            typeString = TYPE_VIP_PRIORITY_LISTEN_ALBUM;
        } else if (TYPE_FREE_ALBUM == type) {
            typeString = TYPE_FREE_LISTEN_ALBUM;
        } else if (TYPE_SOUND_EFFECT == type) {
            typeString = TYPE_FREE_SOUND_EFFECT;
        }
        return typeString;
    }
}
