/*
 * Holds one promotion guide shown on the play page: a type code, guide and button texts, a button
 * action code with an optional address, a floating tip, an expiry time and tracking data. Two
 * local time fields are set by their initializers when an instance is created. One holds
 * wall-clock time and the other uptime since boot, so the receive moment can be taken on either
 * clock. The static getDescription() picks the countdown label, with a fixed fallback.
 */
package com.ximalaya.ting.android.host.model.play;

import android.os.SystemClock;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.host.util.common.StringUtil;

import java.io.Serializable;

public class PlayPromotionGuideInfo implements Serializable {

    /**
     * 引导类型：1. VIP 2. 限时免费 3. 限免新品
     */
    public static final int TYPE_VIP = 1;
    /**
     * Type codes 1 to 3 for the `type` field, as the comment above lists.
     */
    public static final int TYPE_TIME_LIMIT_FREE = 2;
    public static final int TYPE_LIMIT_FREE_NEW_GOODS = 3;

    @SerializedName("type")
    public int type;

    @SerializedName("guidance")
    public String guidance;// 引导区文案

    @SerializedName("explainText")
    public String explainText;// 解释区文案

    @SerializedName("buttonText")
    public String buttonText;// 按钮文字

    @SerializedName("buttonActionId")
    public int buttonActionId;// 按钮事件ID，1购买/订阅，2跳URL

    /**
     * These are the values for `buttonActionId`. With 2, the target is `buttonActionUrl`.
     */
    public static final int BUTTON_TYPE_PURCHASE = 1;
    public static final int BUTTON_TYPE_URL = 2;

    @SerializedName("buttonActionUrl")
    public String buttonActionUrl;// 跳转URL

    @SerializedName("paoPaoTipsInfo")
    public FloatingTipInfo paoPaoTipsInfo;// 悬浮泡泡文字

    /**
     * App在收到服务器下发的数据项时记录。与{@link #localTimeStampOnDataGot} 对应
     */
    public long localStartTimeOnDataGot = System.currentTimeMillis();
    /**
     * 客户端本地接收到服务器数据时的开机时长
     */
    public long localTimeStampOnDataGot = SystemClock.elapsedRealtime();

    @SerializedName("expireTime")
    public long expireTime;// 过期时间戳

    /**
     * Both `countdownText` and `countDownText` exist and differ only in letter case, so they map
     * two distinct JSON keys. getDescription() reads only `countdownText`.
     */
    @SerializedName("countdownText")
    public String countdownText;

    @SerializedName("dataAnalysis")
    public String dataAnalysis;// 数据埋点

    @SerializedName("businessLogo")
    public PlayBusinessLogo businessLogo;

    @SerializedName("showPrice")
    public boolean showPrice;

    @SerializedName("newGuidanceText")
    public String newGuidanceText;// 新版引导区文案

    @SerializedName("playFinishedVoiceUrl")
    public String playFinishedVoiceUrl;// 播放完毕语音播报URL

    @SerializedName("countDownText")
    public String countDownText;

    /**
     * 根据传入对象来决定具体获取哪一个的描述文案
     */
    public static String getDescription(PlayPromotionGuideInfo info) {
        // A null info gives null, not the fallback text.
        if (info == null) {
            return null;
        }

        String description = null;

        // Example: when `countdownText` is "" or null, StringUtil.isEmpty is expected to report it
        // as empty, and the result is "剩余时间". When it is "还剩2天", that text is returned unchanged.
        if (!StringUtil.isEmpty(info.countdownText)) {
            description = info.countdownText;
        } else {
            description = "剩余时间";
        }
        return description;
    }

    /**
     * It implements Serializable so that it can travel with the Serializable outer object that
     * holds it in `paoPaoTipsInfo`.
     */
    public static class FloatingTipInfo implements Serializable {
        @SerializedName("trackTipsText")
        public String trackTipsText;

        @SerializedName("icon")
        public String icon;
    }
}
