/*
 * Holds one promotional bar ("yellow zone") built from server JSON by Gson, together with its
 * style, buttons and an extraInfo JSON string that is parsed lazily and cached. isValid decides
 * whether the bar may appear on the play page or the album page. A play-page rejection also calls
 * markShownInfo, which can add the bar's type to a static per-user set of types hidden for the
 * day. getHideBarType exposes that set as a comma-joined string and rebuilds it from FrequencyUtil
 * daily flags when it is missing or the date has changed. The static map and counters are shared
 * by every instance and every caller.
 */
package com.ximalaya.ting.android.host.model.play;

import android.os.SystemClock;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.util.CountDownTimeUtil;
import com.ximalaya.ting.android.host.util.other.FrequencyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class YellowZoneModel implements Serializable {

    // 专辑页面
    public static final int LOCATION_ALBUM_PAGE = 200;
    // 播放页
    public static final int LOCATION_PLAY_PAGE = 100;

    public static final int YELLOW_ZONE_TYPE_SOUND_QUALITY = 12;
    public static final int YELLOW_ZONE_TYPE_KID_VIP_PLAY_PAGE = 20;
    /**
     * Half-open range: types 10001 through 10099 pass isValid at any location with no further
     * checks, while 10100 itself falls outside.
     */
    private static final int SUPERIOR_POWER_START = 10001, SUPERIOR_POWER_END = 10100;
    public static final int VIP_TIMBRE_BAR = 67;
    /**
     * 免费试听提示
     */
    public static final int YELLOW_ZONE_TYPE_AUDITION = 19;
    /**
     * 免费收听专辑按钮类型
     */
    public static final int YELLOW_ZONE_TYPE_FREE_LISTEN_GUIDE = 35;
    /**
     * 支持指定曲目免费收听
     */
    public static final int YELLOW_ZONE_TYPE_SPECIFIC_FREE = 17;
    public static final int YELLOW_ZONE_TYPE_KID_VIP_ALBUM_PAGE = 21;
    /**
     * 该曲目非试听曲目提示
     */
    public static final int YELLOW_ZONE_TYPE_NO_AUDITION_TRACK_HINT = 16;

    /**
     * 购买上传优选专辑引导
     */
    public static final int YELLOW_ZONE_TYPE_MASTER_CLASS_GUIDE = 31;
    /**
     * 免费试听的付费专辑子曲目
     */
    public static final int YELLOW_ZONE_TYPE_FREE_TRACK_IN_PAID_ALBUM = 13;
    /**
     * 运营活动栏
     */
    public static final int YELLOW_ZONE_TYPE_PROMOTION_GUIDE_INFO = 18;
    /**
     * 送礼物转向礼物权益详情页
     */
    public static final int YELLOW_ZONE_TYPE_GIFT_PRIVILEGE_BAR = 28;
    /**
     * 自定义内容提示，运营宝用
     */
    public static final int YELLOW_ZONE_TYPE_CUSTOM_CONTENT = 23;
    /**
     * 引导用户登录东看专辑
     */
    public static final int YELLOW_ZONE_TYPE_NEW_USER_LOGIN_BAR = 40;
    public static final int YELLOW_ZONE_TYPE_WHOLE_APP_LISTEN_TIP = 59;
    /**
     * 引导用户购买你可能喜欢的免费音频
     */
    public static final int YELLOW_ZONE_TYPE_XIMI_FIRST = 36;

    public static final int YELLOW_ZONE_TYPE_CHILD_VIP_WHITE_LIST_BAR = 62;

    /**
     * x广告免费听播放页气泡
     */
    public static final int YELLOW_ZONE_TYPE_AD_OFF_PLAY_ZONE = 39;
    public static final int YELLOW_ZONE_TYPE_AD_PRIVILEGE_FLOAT = 41;
    public static final int YELLOW_ZONE_TYPE_SHQ_PRIVILEGE_FLOAT = 42;
    /**
     * x限时收听气泡
     */
    public static final int YELLOW_ZONE_TYPE_TIME_LIMIT_LISTEN_PLAY_ZONE = 38;
    /**
     * v2x限时收听气泡
     */
    public static final int YELLOW_ZONE_TYPE_TIME_LIMIT_LISTEN_PLAY_ZONE_V2 = 53;
    /**
     * x东看专辑状态下弹窗二次引导
     */
    public static final int YELLOW_ZONE_TYPE_GUIDE_TO_BUY_NEAR_OFFLINE_ALBUM = 37;
    /**
     * 享受超级音质浮层
     */
    public static final int YELLOW_ZONE_TYPE_SS_OPEN_FLOAT_LAYER = 46;
    /**
     * dolby - 播放页右侧气泡
     */
    public static final int YELLOW_ZONE_TYPE_SS_TONE_OPEN_PLAY_ZONE = 47;
    /**
     * 开启音效浮层
     */
    public static final int YELLOW_ZONE_TYPE_SOUND_EFFECTS_OPEN_FLOAT_LAYER = 48;
    /**
     * 开启音效播放页气泡
     */
    public static final int YELLOW_ZONE_TYPE_SOUND_EFFECTS_OPEN_PLAY_ZONE = 49;
    /**
     * 儿童vip开通弹窗
     */
    public static final int YELLOW_ZONE_TYPE_CHILD_VIP_SLEEP_FLOAT_LAYER = 50;
    /**
     * 儿童vip弹窗，时间到关闭
     */
    public static final int YELLOW_ZONE_TYPE_CHILD_VIP_SLEEP_END_FLOAT_LAYER = 51;
    /**
     * x限时收听播放页气泡(v3)
     */
    public static final int YELLOW_ZONE_TYPE_TIME_LIMIT_LISTEN_BAR_V3 = 65;

    /**
     * 类型为一天多模型的播放浮层
     */
    public static final int YELLOW_ZONE_TYPE_TLL_ONE_DAY_MODEL_PLAY_ZONE = 61;

    /**
     * Color and logo settings as strings from the server; call prepare once before reading the
     * local* int colors.
     */
    public static class CssInfo implements Serializable {
        @SerializedName("textColor")
        public String textColor;
        @SerializedName("businessLogo")
        public String businessLogo;
        @SerializedName("explainTextColor")
        public String explainTextColor;
        @SerializedName("backgroundColor")
        public String backgroundColor;
        @SerializedName("buttonTextColor")
        public String buttonTextColor;
        @SerializedName("backgroundLogo")
        public String backgroundLogo;
        @SerializedName("darkTextColor")
        public String darkTextColor;
        @SerializedName("darkBackgroundColor")
        public String darkBackgroundColor;
        @SerializedName("darkButtonTextColor")
        public String darkButtonTextColor;


        /**
         * Parsed colors stay 0 until prepare runs, and any color whose parse throws also stays 0,
         * so 0 cannot tell an unparsed color from a missing one.
         */
        public int localTextColor = 0;
        public int localExplainTextColor = 0;
        public int localBackgroundColor = 0;
        public int localButtonTextColor = 0;

        public int localDarkTextColor = 0;
        public int localDarkBackgroundColor = 0;
        public int localDarkButtonTextColor = 0;

        private boolean localHasPrepared = false;

        /**
         * Each color is parsed in its own try, so one malformed or null string leaves only that
         * field at 0 and the remaining colors are still converted.
         */
        public void prepare() {
            if (localHasPrepared) {
                return;
            }
            // The flag is set before parsing, so later calls do nothing even if every parse failed
            // or the string fields were changed afterwards.
            localHasPrepared = true;

            try {
                localTextColor = McColorUtils.parseColor(textColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                localExplainTextColor = McColorUtils.parseColor(explainTextColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                localBackgroundColor = McColorUtils.parseColor(backgroundColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                localButtonTextColor = McColorUtils.parseColor(buttonTextColor);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //暗黑模式适配
            try {
                localDarkTextColor = McColorUtils.parseColor(darkTextColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                localDarkBackgroundColor = McColorUtils.parseColor(darkBackgroundColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                localDarkButtonTextColor = McColorUtils.parseColor(darkButtonTextColor);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * A button shown on the bar; actionId selects one of the ACTION_ID_* behaviours and type is
     * checked by Util.isButtonVipRelative.
     */
    public static class ButtonInfo {
        public static final int ACTION_ID_PURCHASE = 1;  //购买
        public static final int ACTION_ID_JUMP_URL = 2;  //跳转URL
        public static final int ACTION_ID_UNIVERSAL_PAYMENT = 3;  //通用支付
        public static final int ACTION_ID_GO_WATCH_AD = 4;  //去看广告
        public static final int ACTION_ID_SWITCH_ON_SURROUND_SOUND = 5;  //开启环绕声
        public static final int ACTION_ID_SWITCH_ON_SOUND_EFFECT = 6;  //开启音效
        public static final int ACTION_ID_AD_FLOATING_LAYER = 7; //跳转广告浮层

        @SerializedName("actionId")
        public int actionId;
        @SerializedName("text")
        public String text;
        @SerializedName("type")
        public int type;
        @SerializedName("url")
        public String url;
        @SerializedName("floatLayerSource")
        public String floatLayerSource;
        @SerializedName("iconText")
        public String iconText;
        @SerializedName("iconTextIsStrikeThrough")
        public boolean iconTextIsStrikeThrough;
        @SerializedName("dataAnalysis")
        public String dataAnalysis;
        @SerializedName("watchAdContext")
        public String watchAdContext;
        @SerializedName("soundEffectName")
        public String soundEffectName;
        @SerializedName("soundEffectId")
        public int soundEffectId;
        /**
         * Returns true for every actionId except ACTION_ID_GO_WATCH_AD (4), so an unknown id or
         * the default 0 also requires the login check.
         */
        public boolean needLoginCheck() {
            return ACTION_ID_GO_WATCH_AD != actionId;
        }
    }

    /**
     * Gson accepts either the "buttonList" key or the "buttons" key when reading JSON; both fill
     * this one list.
     */
    @SerializedName(
        alternate = {"buttons"},
        value = "buttonList"
    )
    public List<YellowZoneModel.ButtonInfo> buttonList;

    @SerializedName("text")
    //文案
    public String text;

    @SerializedName("type")
    //类型
    public int type;

    @SerializedName("explainText")
    //说明文案
    public String explainText;

    @SerializedName("css")
    public YellowZoneModel.CssInfo css;

    @SerializedName("extraInfo")
    public String extraInfo;

    @SerializedName("backgroundColor")
    public String backgroundColor;

    @SerializedName("backgroundImage")
    public String backgroundImage;

    @SerializedName("businessLogo")
    public PlayBusinessLogo businessLogo;

    /**
     * Held in seconds; getExpireTimeInMill converts it for the countdown check in markShownInfo.
     */
    @SerializedName("expireTime")
    public long expireTime;//时间戳，标识此条banner的过期时间(无剩余次数)

    @SerializedName("displayTimes")
    public int displayTimes;//标识曲目此条banner的最大剩余显示次数

    /**
     * Monotonic clock reading taken when the object is created; Gson runs this initializer through
     * the implicit no-arg constructor, so the countdown in markShownInfo is measured from parse
     * time.
     */
    public long localBaseTimeStamp = SystemClock.elapsedRealtime();

    /**
     * Once set by setLocalFlagToInvalid it is never cleared here; it makes every play-page check
     * fail, while the album-page check ignores it.
     */
    private boolean localIsForToInvalid = false;//本地辅助参数，手动让它失效

    /**
     * Each localHasInit* flag caches one lazy extraInfo parse and is set even when that parse
     * fails, so a bad extraInfo is parsed only once.
     */
    private boolean localHasInitMarkPointExtraInfo = false;//是否已经初始化过埋点需要的extraInfo
    private Map<String, String> localMarkPointExtraInfo;//需要打点的extraInfo信息

    private boolean localHasInitPrivilegeInfoList = false;//是否已经初始化过读项权益数组
    private List<Pair<String, String>> localPrivilegeInfoList;

    private boolean localHasInitShowHangingBarVariable = false;//是否已经初始化过是否需要展示挂角栏
    private boolean showHangingBar = false;

    /**
     * Converts the org.json object back to text and lets Gson map it; returns null for null input
     * or when Gson throws on malformed or mismatched data.
     */
    public static YellowZoneModel parse(JSONObject json) {
        if (null == json) {
            return null;
        }
        try {
            return new Gson().fromJson(json.toString(), YellowZoneModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public long getExpireTimeInMill() {
        // Seconds to milliseconds, e.g. 90 becomes 90000; the long literal keeps the product in
        // long arithmetic.
        return this.expireTime * 1000L;
    }

    private boolean isInSuperiorPower() {
        return SUPERIOR_POWER_START <= type && type < SUPERIOR_POWER_END;
    }

    /**
     * The flag is set before markShownInfo runs, so a CUSTOM_CONTENT bar reaches the branch that
     * records "23" in the hide set.
     */
    public void setLocalFlagToInvalid(boolean markShownInfo) {
        localIsForToInvalid = true;
        if (markShownInfo) {
            markShownInfo();
        }
    }

    /**
     * Any location other than LOCATION_PLAY_PAGE (100), including unknown values, is judged by the
     * album-page rules.
     */
    public boolean isValid(int location) {
        if (isInSuperiorPower()) {
            return true;
        }
        if (LOCATION_PLAY_PAGE == location) {
            return isValidForPlayPage();
        } else {
            return isValidForAlbumPage();
        }
    }

    /**
     * 该黄条是否可以被主动关闭。有些黄条是不能点击关闭按钮的。（播放页通知动态，查收各种奖励等）
     */
    public boolean isCloseAble() {
        // Only CUSTOM_CONTENT (23) is closable; every other type, including the superior range,
        // returns false.
        return YELLOW_ZONE_TYPE_CUSTOM_CONTENT == type;
    }

    /**
     * Not a pure query: a rejected bar calls markShownInfo, so asking for validity can add its
     * type to today's hide set.
     */
    private boolean isValidForPlayPage() {
        boolean isValid;
        if (localIsForToInvalid) {
            isValid = false;
        } else {
            // Whitelist of bar types the play page can render; types such as the float-layer and
            // play-zone bubbles are absent and so are rejected here.
            isValid = (YELLOW_ZONE_TYPE_SOUND_QUALITY == type) || (YELLOW_ZONE_TYPE_AUDITION == type) || (
                YELLOW_ZONE_TYPE_FREE_TRACK_IN_PAID_ALBUM == type) || (YELLOW_ZONE_TYPE_NO_AUDITION_TRACK_HINT == type) || (
                YELLOW_ZONE_TYPE_PROMOTION_GUIDE_INFO == type) || (YELLOW_ZONE_TYPE_KID_VIP_PLAY_PAGE == type) || (
                YELLOW_ZONE_TYPE_SPECIFIC_FREE == type) || (YELLOW_ZONE_TYPE_CUSTOM_CONTENT == type) || (
                YELLOW_ZONE_TYPE_GIFT_PRIVILEGE_BAR == type) || (YELLOW_ZONE_TYPE_FREE_LISTEN_GUIDE == type) || (
                YELLOW_ZONE_TYPE_MASTER_CLASS_GUIDE == type) || (YELLOW_ZONE_TYPE_XIMI_FIRST == type) || (
                YELLOW_ZONE_TYPE_GUIDE_TO_BUY_NEAR_OFFLINE_ALBUM == type) || (YELLOW_ZONE_TYPE_CHILD_VIP_WHITE_LIST_BAR == type) || (
                YELLOW_ZONE_TYPE_NEW_USER_LOGIN_BAR == type) || YELLOW_ZONE_TYPE_TIME_LIMIT_LISTEN_BAR_V3 == type || VIP_TIMBRE_BAR == type;
        }

        // Example: a type 23 bar after setLocalFlagToInvalid fails here, and markShownInfo then
        // records "23"; a non-whitelisted type fails too, but markShownInfo records nothing for
        // it.
        if (!isValid) {
            markShownInfo();
        }
        return isValid;
    }

    private boolean isValidForAlbumPage() {
        // Only two types pass on the album page, and this check has no side effect.
        boolean isValid = (YELLOW_ZONE_TYPE_SPECIFIC_FREE == type) || (YELLOW_ZONE_TYPE_KID_VIP_ALBUM_PAGE == type);
        return isValid;
    }

    public static class Util {

        // 会员相关的按钮类型
        public static boolean isButtonVipRelative(YellowZoneModel.ButtonInfo buttonInfo) {
            if (null == buttonInfo) {
                return false;
            }
            // These seven button type codes count as member-related; a null button returns false.
            return (107 == buttonInfo.type) || (109 == buttonInfo.type) ||
                (111 == buttonInfo.type) || (118 == buttonInfo.type) ||
                (119 == buttonInfo.type) || (120 == buttonInfo.type) ||
                (121 == buttonInfo.type);
        }

    }


    /**
     * Per-uid set of bar type strings hidden today, shared across instances; it is cleared
     * entirely when checkAndRefreshHideBarType sees a new date.
     */
    public static final Map<Long, Set<String>> HIDE_BAR_TYPE_SET_MAP = new ConcurrentHashMap<>();
    /**
     * Counts getHideBarType calls; the date is compared only on every fifth call.
     */
    private static long sINDICATOR = 0;
    /**
     * The last date seen, where 0 means not yet recorded; getHideBarType seeds it on first use so
     * the first comparison has a real baseline.
     */
    private static long sDate = 0;

    /****
     * 今日不再显示的黄条类型
     */
    public static String getHideBarType() {
        if (0 == sDate) {
            sDate = FrequencyUtil.getDate(System.currentTimeMillis());
        }
        // The refresh may empty the map, in which case the containsKey test below rebuilds the
        // current user's set from the persisted daily flags.
        YellowZoneModel.checkAndRefreshHideBarType();
        long uid = UserInfoMannage.getUid();
        if (!HIDE_BAR_TYPE_SET_MAP.containsKey(uid)) {
            YellowZoneModel.initialHideBarType(uid);
        }
        Set<String> set = HIDE_BAR_TYPE_SET_MAP.get(uid);
        if (null == set) {
            return "";
        }
        // Set.toString gives for example "[12, 23]", and stripping brackets and spaces turns it
        // into "12,23"; an empty set gives "". The order follows HashSet iteration, not insertion.
        return set.toString().replace("[", "").replace("]", "").replace(" ", "");
    }

    /**
     * Example: calls 1 to 4 only increment the counter, and call 5 compares dates. After the day
     * changes, up to four calls can still see yesterday's set before the fifth clears it.
     */
    private static void checkAndRefreshHideBarType() {
        sINDICATOR++;
        if (0 == (sINDICATOR % 5)) {
            long date = FrequencyUtil.getDate(System.currentTimeMillis());
            if (date != sDate) {
                HIDE_BAR_TYPE_SET_MAP.clear();
            }
            sDate = date;
        }
    }

    /**
     * Builds a user's set only when absent, adding the matching type for each daily key that
     * FrequencyUtil.EachDay.check reports true. An existing set, including one with in-memory
     * additions, is never replaced.
     */
    private static void initialHideBarType(long uid) {
        if (!HIDE_BAR_TYPE_SET_MAP.containsKey(uid)) {
            Set<String> set = new HashSet<>();
            if (FrequencyUtil.EachDay.check("EachDay.KEY_YELLOW_ZONE_FORBID_CUSTOM_CONTENT")) {
                set.add(YellowZoneModel.YELLOW_ZONE_TYPE_CUSTOM_CONTENT + "");
            }
            if (FrequencyUtil.EachDay.check("EachDay.KEY_YELLOW_ZONE_FORBID_FREE_LISTEN")) {
                set.add(YellowZoneModel.YELLOW_ZONE_TYPE_FREE_LISTEN_GUIDE + "");
            }
            if (FrequencyUtil.EachDay.check("EachDay.KEY_X_INFO_ZONE_FORBID_FREE_LISTEN")) {
                set.add(YellowZoneModel.YELLOW_ZONE_TYPE_TIME_LIMIT_LISTEN_PLAY_ZONE + "");
            }
            HIDE_BAR_TYPE_SET_MAP.put(uid, set);
        }
    }

    /**
     * Adds to the current user's in-memory set only; nothing is written through FrequencyUtil
     * here, so the entry lasts until the map is cleared. Duplicates are absorbed by the set.
     */
    public static void addHideBarType(String type) {
        long uid = UserInfoMannage.getUid();
        YellowZoneModel.initialHideBarType(uid);
        Set<String> set = HIDE_BAR_TYPE_SET_MAP.get(uid);
        //需避免空指针
        if (null != set) {
            set.add(type);
        }
    }

    /*****
     * 标记我这个黄条显示过。接入此功能的，只需要在适当的时机调用此方法即可。（调一次就算是显示过一次，无论是否真的显示）
     */
    public void markShownInfo() {
        markShownInfo(false);
    }

    /**
     * When outerHide is true the bar's own type is always recorded. Otherwise only two cases
     * record anything: type 12 once its countdown from localBaseTimeStamp to the expire time is
     * zero or less, and type 23 after it was flagged invalid. Every other type is a no-op.
     */
    public void markShownInfo(boolean outerHide) {

        if (outerHide) {
            addHideBarType(type+"");
        } else if ((YELLOW_ZONE_TYPE_SOUND_QUALITY == type) && (0 >= CountDownTimeUtil
                .getRealCountDownDuration(getExpireTimeInMill(), localBaseTimeStamp))) {
            addHideBarType("12");
        } else if ((YELLOW_ZONE_TYPE_CUSTOM_CONTENT == type) && localIsForToInvalid) {
            addHideBarType("23");
        }
    }

    /**
     * Parses extraInfo once and caches the result. If the JSONObject cannot be built, for example
     * when extraInfo is null, the list is never created and this and every later call return null.
     */
    public List<Pair<String, String>> getLocalPrivilegeInfoList() {
        if (!localHasInitPrivilegeInfoList) {
            try {
                JSONObject localExtraInfoJSONObj = new JSONObject(extraInfo);
                // The list is created only after extraInfo parses, so an object without
                // "privilegeInfoList" yields an empty list rather than null.
                if (null == localPrivilegeInfoList) {
                    localPrivilegeInfoList = new ArrayList<>();
                }
                //本地辅助，辅助提取权益数组
                if (localExtraInfoJSONObj.has("privilegeInfoList")) {
                    JSONArray jsonArray = localExtraInfoJSONObj.getJSONArray("privilegeInfoList");
                    if (null != jsonArray && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (null != jsonObject) {
                                String privilegeDesc = jsonObject.optString("privilegeDesc", "");
                                String privilegePic = jsonObject.optString("privilegePic", "");
                                // An entry with an empty or absent description is dropped, while a
                                // missing picture becomes "", so each pair is (description,
                                // picture).
                                if (!TextUtils.isEmpty(privilegeDesc)) {
                                    Pair<String, String> pair = new Pair<String, String>(privilegeDesc, privilegePic);
                                    localPrivilegeInfoList.add(pair);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Set outside the try, so a failed parse is cached too and not retried.
        localHasInitPrivilegeInfoList = true;
        return localPrivilegeInfoList;
    }

    /**
     * Only CUSTOM_CONTENT bars get a map; every other type, or an unparsable extraInfo, returns
     * null permanently because the flag is still set below.
     */
    public Map<String, String> getMarkPointExtraInfo() {
        if (!localHasInitMarkPointExtraInfo) {
            if (YELLOW_ZONE_TYPE_CUSTOM_CONTENT == type) {
                try {
                    JSONObject customExtraInfo = new JSONObject(extraInfo);
                    if (null == localMarkPointExtraInfo) {
                        localMarkPointExtraInfo = new HashMap<String, String>();
                    }
                    //本地辅助，取出用来打点的categoryId、materialId、adid
                    if (customExtraInfo.has("categoryId")) {
                        String key = "categoryId";
                        // optString turns numbers into their text form, so a numeric id in
                        // extraInfo is stored as a string for tracking.
                        String value = customExtraInfo.optString(key);
                        localMarkPointExtraInfo.put(key, value);
                    }

                    if (customExtraInfo.has("materialId")) {
                        String key = "materialId";
                        String value = customExtraInfo.optString(key);
                        localMarkPointExtraInfo.put(key, value);
                    }

                    if (customExtraInfo.has("adid")) {
                        String key = "adid";
                        String value = customExtraInfo.optString(key);
                        localMarkPointExtraInfo.put(key, value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        localHasInitMarkPointExtraInfo = true;
        return localMarkPointExtraInfo;
    }

    //判断是否应该展示挂角栏V2视图
    public boolean needShowHangingBar() {
        // Reads "showHangingBar" from extraInfo once; a missing key or an unparsable extraInfo
        // leaves it false, and that result is cached for later calls.
        if (!localHasInitShowHangingBarVariable) {
            try {
                JSONObject hangingBarExtraInfoJsonObject = new JSONObject(extraInfo);
                showHangingBar = hangingBarExtraInfoJsonObject.optBoolean("showHangingBar",false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        localHasInitShowHangingBarVariable = true;
        return showHangingBar;
    }
}
