/*
 * Models one banner item on top of Advertis: display and business type codes, template, button,
 * color and trace fields, linked new-user, PK and new-zone models, and request ids. Only
 * bannerModelFromAdvertisForPreview builds an instance from raw JSON; it unwraps the "data" field,
 * keeps the first parsed item and flags it as a preview ad. setUbtTraceId filters blank input so
 * the trace id keeps its "0" default, and the isNewZone and isJingPin checks read displayType and
 * newZone respectively. sXmRequestId is a mutable static shared by all banners, separate from each
 * instance's xmRequestId.
 */
package com.ximalaya.ting.android.host.model.ad;

import android.graphics.Color;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class BannerModel extends Advertis {
    /**
     * Values for businessType: 0 for the normal business, 1 for the club variant, as the field
     * comment also lists.
     */
    public static final int BUSINESS_TYPE_NORMAL = 0;
    public static final int BUSINESS_TYPE_MY_CLUB = 1;
    /**
     * A negative marker far outside the 1 to 6 display codes below; isNewZone tests displayType
     * against it.
     */
    public static final int DISPLAY_TYPE_NEW_ZONE = -660001;
    public static final int DISPLAY_TYPE_IMG = 1;
    public static final int DISPLAY_TYPE_ALBUM = 2;
    public static final int DISPLAY_TYPE_TRACK = 3;
    public static final int DISPLAY_TYPE_VIP_STYLE = 4;
    public static final int DISPLAY_TYPE_PK_STYLE = 5;
    public static final int DISPLAY_TYPE_VIDEO_AD = 6;
    private boolean isAd;
    private int displayType;
    private FocusPicTemplate template;

    private boolean buttonShowed;
    /** Text of the banner's play button; the view shows its own default when empty. */
    private String buttonText;
    private String categoryTitle;
    private String color;
    // 测评榜图标颜色，区别于列表的背景颜色
    private int evaluatorColor = DEFUALT_COLOR;
    // 第几张（从0开始计数)
    private int positionForTrace;
    private RecommendNewUseBannerModel mNewUserBannerModel;
    private PKBannerModel pkBannerModel;
    private String extendInfo;

    /**
     * Computed once at class load; a six-digit hex string parses to a fully opaque ARGB int.
     */
    public static final int DEFUALT_COLOR = Color.parseColor("#EAEAEA"); // 默认图片颜色
    public static final int DEFUALT_WHITE_COLOR = Color.parseColor("#E6E6E6"); // 默认图片颜色

    private int businessType; // 业务类型，0普通业务类型，1 我的小组
    private long frameDuration; // 轮播帧动画播放时长
    /**
     * Static and not final, so one value is shared by every banner and any code can replace it; it
     * starts empty.
     */
    public static String sXmRequestId = "";
    private boolean isLocalCache; // 是否为本地缓存数据

    /**
     * 该xmRequestId是Banner的唯一标志
     */
    private String xmRequestId;
    private int clickAction;
    private NewZone newZone;
    // UbtId 默认0
    private String ubtTraceId   = "0";

    public FocusPicTemplate getTemplate() {
        return template;
    }

    public void setTemplate(FocusPicTemplate template) {
        this.template = template;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    @Override
    public String toString() {
        // Only the ad id and the ad flag are printed; other fields are left out of log output.
        return "BannerModel{" +
                "adId=" + getAdid() +
                "isAd=" + isAd +
                '}';
    }

    public boolean isButtonShowed() {
        return buttonShowed;
    }

    public void setButtonShowed(boolean buttonShowed) {
        this.buttonShowed = buttonShowed;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getEvaluatorColor() {
        return evaluatorColor;
    }

    public void setEvaluatorColor(int evaluatorColor) {
        this.evaluatorColor = evaluatorColor;
    }

    public RecommendNewUseBannerModel getNewUserBannerModel() {
        return mNewUserBannerModel;
    }

    public void setNewUserBannerModel(RecommendNewUseBannerModel newUserBannerModel) {
        mNewUserBannerModel = newUserBannerModel;
    }

    public PKBannerModel getPkBannerModel() {
        return pkBannerModel;
    }

    public void setPkBannerModel(PKBannerModel pkBannerModel) {
        this.pkBannerModel = pkBannerModel;
    }

    public int getPositionForTrace() {
        return positionForTrace;
    }

    public void setPositionForTrace(int positionForTrace) {
        this.positionForTrace = positionForTrace;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public long getFrameDuration() {
        return frameDuration;
    }

    public void setFrameDuration(long frameDuration) {
        this.frameDuration = frameDuration;
    }

    /**
     * 解析预览广告数据，取第一条并标记为预览广告
     */
    public static BannerModel bannerModelFromAdvertisForPreview(String data) {
        // Null or empty input returns null before any parsing.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        BannerModel mBannerModel = null;
        try {
            // The anonymous TypeToken subclass keeps the generic List<BannerModel> type, so Gson
            // builds BannerModel elements rather than generic maps.
            Type type = new TypeToken<List<BannerModel>>() {
            }.getType();
            // The input must be a JSON object whose "data" field holds the banner array; a missing
            // field gives an empty string, for which Gson returns null.
            JSONObject dataObj = new JSONObject(data);
            String bannerJsonStr = dataObj.optString("data");

            List<BannerModel> bannerModelList = new Gson().fromJson(bannerJsonStr, type);
            if(!ToolUtil.isEmptyCollects(bannerModelList)) {
                // Only the first banner is used and the rest are dropped; it is then marked as a
                // preview through the inherited setter.
                mBannerModel = bannerModelList.get(0);
                mBannerModel.setPreviewAd(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBannerModel;
    }

    public String getUbtTraceId() {
        return ubtTraceId;
    }

    public void setUbtTraceId(String ubtTraceId) {
        // For example, setUbtTraceId("null") or setUbtTraceId("") leaves the previous value,
        // initially "0", in place; any other text replaces it.
        if (!TextUtils.isEmpty(ubtTraceId) && !"null".equals(ubtTraceId)) {
            this.ubtTraceId = ubtTraceId;
        }
    }

    public int getClickAction() {
        return clickAction;
    }

    public void setClickAction(int clickAction) {
        this.clickAction = clickAction;
    }

    public NewZone getNewZone() {
        return newZone;
    }

    public void setNewZone(NewZone newZone) {
        this.newZone = newZone;
    }

    public boolean isNewZone() {
        // Depends only on displayType; a banner can return true here while newZone is still null.
        return displayType == DISPLAY_TYPE_NEW_ZONE;
    }

    public boolean isJingPin() {
        // A null newZone gives false; otherwise the answer comes from the NewZone object.
        return newZone == null ? false : newZone.isJingPin();
    }

    /**
     * 该xmRequestId是Banner的唯一标志
     */
    public String getXmRequestId() {
        return xmRequestId;
    }

    public void setXmRequestId(String xmRequestId) {
        this.xmRequestId = xmRequestId;
    }

    public boolean isLocalCache() {
        return isLocalCache;
    }

    public void setLocalCache(boolean localCache) {
        isLocalCache = localCache;
    }
}
