/*
 * Extends the SDK Banner with ad, tracking and live-room fields, and offers three ways to fill
 * one: parsing a JSON string, copying another BannerM, or converting an Advertis through
 * thirdAd2BannerM. The JSON path reads every key with org.json opt getters, so absent keys yield
 * defaults instead of errors. Any exception thrown during parsing is caught and printed, leaving
 * only the fields set so far. The copy constructor and the Advertis converter both hand over list
 * and shareData references rather than new containers, so changes through one object are visible
 * through the other.
 */
package com.calvotix.ting.android.host.model.rank;

import com.ximalaya.ting.android.opensdk.model.advertis.AdShareDataForOpenSDK;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerM extends Banner {
    /**
     * Content type that thirdAd2BannerM stamps on every banner it builds from an Advertis; the
     * JSON constructor instead takes whatever the "type" key holds.
     */
    public static final int TYPE_AD = 10;
    private int activityId;
    private int specialId;
    private long liveId;
    private int subType;
    private String thirdStatUrl;
    private boolean isShareFlag;
    private int adtype;
    /**
     * showUrls and clickUrls are filled only by thirdAd2BannerM, the copy constructor or their
     * setters; the JSON constructor reads no matching keys.
     */
    private List<String> showUrls;
    private List<String> clickUrls;
    private List<String> thirdShowStatUrls;
    private List<String> thirdClickStatUrls;
    private long roomId;
    private AdShareDataForOpenSDK shareData;
    private int openlinkType;//广告跳转链接的类型
    /**
     * Set to true only by thirdAd2BannerM; the JSON constructor never touches it, so parsed
     * banners keep false unless a caller uses setAd.
     */
    private boolean isAd;
    private String adName;
    private List<String> showTokens;
    private List<String> clickTokens;
    private String realLink;

    private String recSrc;//用来存储跟踪计划用的 src
    private String recTrack;//用来存储跟踪计划用的 track

    /**
     * responseId and adMark are filled by all three construction paths; isInternal and isLandScape
     * come only from the copy constructor and the Advertis converter, not from JSON.
     */
    private long responseId;
    private String adMark;
    private int isInternal;
    private boolean isLandScape;


    public BannerM() {
        super();
    }

    /**
     * Parses result as a JSON object. If that first step throws on malformed text, the catch
     * leaves every field at its default, and a later failure keeps only the fields assigned before
     * it. Missing keys do not throw: optLong and optInt give 0, optBoolean gives false, and
     * optString gives an empty string.
     */
    public BannerM(String result) {
        super();
        try {
            JSONObject json = new JSONObject(result);
            setBannerId(json.optLong("id"));
            setBannerShortTitle(json.optString("shortTitle"));
            setBannerTitle(json.optString("longTitle"));

            // A "pic" key wins over "banner_url" whenever both exist; "banner_url" is read only
            // when "pic" is absent, and an empty string results if neither exists.
            if (json.has("pic")) {
                setBannerUrl(json.optString("pic"));
            } else {
                setBannerUrl(json.optString("banner_url"));
            }
            // The "type" value becomes the base content type; a missing key gives 0, not TYPE_AD.
            setBannerContentType(json.optInt("type"));
            setBannerRedirectUrl(json.optString("url"));
            setActivityId(json.optInt("activityId"));
            setLiveId(json.optLong("liveId"));
            setRoomId(json.optLong("roomId"));
            setCanShare(json.optBoolean("isShare"));
            setExternalUrl(json.optBoolean("is_External_url"));
            setAlbumId(json.optLong("albumId"));
            setTrackId(json.optInt("trackId"));

            setSubType(json.optInt("subType"));
            setSpecialId(json.optInt("specialId"));
            // third_url fills only thirdStatUrl here, while thirdAd2BannerM also copies the ad's
            // stat URL into the base thirdPartyUrl.
            setThirdStatUrl(json.optString("third_url"));

            setBannerUid(json.optInt("uid"));

            setOpenlinkType(json.optInt("openlinkTyp"));
            // shareData is built only when the key exists, from the string form of its value;
            // otherwise it stays null, which the getter then returns.
            if (json.has("shareData")) {
                AdShareDataForOpenSDK shareData = new AdShareDataForOpenSDK(json.optString("shareData"));
                setShareData(shareData);
            }

            // Passes false explicitly as the fallback, so a missing key leaves the flag off.
            setShareFlag(json.optBoolean("isShareFlag", false));


            // Each of the four arrays below is copied element by element into a new ArrayList with
            // optString, so non-string elements become their string form. A missing or non-array
            // key leaves the matching list null, while an empty array gives an empty list; for
            // example ["a","b"] yields a two-element list.
            JSONArray showStatUrls = json.optJSONArray("thirdShowStatUrls");
            if (showStatUrls != null) {
                List<String> thirdShowStatUrls = new ArrayList<>();
                int len = showStatUrls.length();
                for (int k_ = 0; k_ < len; k_++) {
                    thirdShowStatUrls.add(showStatUrls.optString(k_));
                }
                setThirdShowStatUrls(thirdShowStatUrls);
            }

            JSONArray clickStatUrls = json.optJSONArray("thirdClickStatUrls");
            if (clickStatUrls != null) {
                List<String> thirdClickStatUrls = new ArrayList<>();
                int len = clickStatUrls.length();
                for (int k_ = 0; k_ < len; k_++) {
                    thirdClickStatUrls.add(clickStatUrls.optString(k_));
                }
                setThirdClickStatUrls(thirdClickStatUrls);
            }


            JSONArray showTokens = json.optJSONArray("showTokens");
            if (showTokens != null) {
                List<String> showTokensList = new ArrayList<>();
                int len = showTokens.length();
                for (int k_ = 0; k_ < len; k_++) {
                    showTokensList.add(showTokens.optString(k_));
                }
                setShowTokens(showTokensList);
            }

            JSONArray clickTokens = json.optJSONArray("clickTokens");
            if (clickTokens != null) {
                List<String> clickTokenList = new ArrayList<>();
                int len = clickTokens.length();
                for (int k_ = 0; k_ < len; k_++) {
                    clickTokenList.add(clickTokens.optString(k_));
                }
                setClickTokens(clickTokenList);
            }

            setRealLink(json.optString("realLink"));

            // recSrc and recTrack read as empty strings when absent, so callers cannot tell a
            // missing key from an empty value.
            setRecSrc(json.optString("recSrc"));
            setRecTrack(json.optString("recTrack"));

            setResponseId(json.optLong("responseId"));
            setAdMark(json.optString("adMark"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the listed Banner fields through the base getters and copies this class's fields
     * directly. Lists, tokens and shareData are shared, not duplicated, so adding to the showUrls
     * list of the copy also changes the source. A null bannerM throws NullPointerException at the
     * first getter.
     */
    public BannerM(BannerM bannerM) {
        super();
        setBannerId(bannerM.getBannerId());
        setBannerTitle(bannerM.getBannerTitle());
        setBannerShortTitle(bannerM.getBannerShortTitle());
        setBannerUrl(bannerM.getBannerUrl());
        setBannerRedirectUrl(bannerM.getBannerRedirectUrl());
        setCanShare(bannerM.isCanShare());
        setBannerContentType(bannerM.getBannerContentType());
        setBannerUid(bannerM.getBannerUid());
        setTrackId(bannerM.getTrackId());
        setColumnId(bannerM.getColumnId());
        setColumnContentType(bannerM.getColumnContentType());
        setAlbumId(bannerM.getAlbumId());
        setThirdPartyUrl(bannerM.getThirdPartyUrl());
        setExternalUrl(bannerM.isExternalUrl());
        this.activityId = bannerM.activityId;
        this.specialId = bannerM.specialId;
        this.liveId = bannerM.liveId;
        this.roomId = bannerM.roomId;
        this.subType = bannerM.subType;
        this.thirdStatUrl = bannerM.thirdStatUrl;
        this.shareData = bannerM.shareData;
        this.isShareFlag = bannerM.isShareFlag;
        this.adtype = bannerM.adtype;
        this.clickUrls = bannerM.clickUrls;
        this.showUrls = bannerM.showUrls;

        this.openlinkType = bannerM.openlinkType;
        this.isAd = bannerM.isAd;

        this.adName = bannerM.adName;

        this.thirdShowStatUrls = bannerM.thirdShowStatUrls;
        this.thirdClickStatUrls = bannerM.thirdClickStatUrls;

        this.showTokens = bannerM.showTokens;
        this.clickTokens = bannerM.clickTokens;
        // Fields from realLink onward are read through getters that just return the fields, so the
        // result matches direct field access.
        this.realLink = bannerM.getRealLink();

        this.recSrc = bannerM.getRecSrc();
        this.recTrack = bannerM.getRecTrack();

        this.responseId = bannerM.getResponseId();
        this.adMark = bannerM.getAdMark();
        this.isInternal = bannerM.isInternal;
        this.isLandScape = bannerM.isLandScape;
    }

    public String getRecSrc() {
        return recSrc;
    }

    public void setRecSrc(String recSrc) {
        this.recSrc = recSrc;
    }

    public String getRecTrack() {
        return recTrack;
    }

    public void setRecTrack(String recTrack) {
        this.recTrack = recTrack;
    }

    public List<String> getShowUrls() {
        return showUrls;
    }

    public void setShowUrls(List<String> showUrls) {
        this.showUrls = showUrls;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public void setClickUrls(List<String> clickUrls) {
        this.clickUrls = clickUrls;
    }

    public List<String> getThirdShowStatUrls() {
        return thirdShowStatUrls;
    }

    public void setThirdShowStatUrls(List<String> thirdShowStatUrls) {
        this.thirdShowStatUrls = thirdShowStatUrls;
    }

    public List<String> getThirdClickStatUrls() {
        return thirdClickStatUrls;
    }

    public void setThirdClickStatUrls(List<String> thirdClickStatUrls) {
        this.thirdClickStatUrls = thirdClickStatUrls;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /**
     * Builds an ad banner from thirdAd. The ad's name fills both titles, its third-party stat URL
     * fills both thirdPartyUrl and thirdStatUrl, the content type is TYPE_AD, and isAd becomes
     * true. adName is stored as given, even if null. List values are stored as the Advertis
     * getters return them, with no copying here, and a null thirdAd throws at getAdid.
     */
    public static BannerM thirdAd2BannerM(Advertis thirdAd, String adName) {
        BannerM bannerM = new BannerM();

        bannerM.setBannerId(thirdAd.getAdid());
        bannerM.setBannerShortTitle(thirdAd.getName());
        bannerM.setBannerTitle(thirdAd.getName());
        bannerM.setBannerUrl(thirdAd.getImageUrl());
        bannerM.setBannerContentType(TYPE_AD);
        bannerM.setClickUrls(thirdAd.getClickUrls());
        bannerM.setShowUrls(thirdAd.getShowUrls());
        bannerM.setAdtype(thirdAd.getAdtype());
        bannerM.setBannerRedirectUrl(thirdAd.getLinkUrl());
        bannerM.setThirdPartyUrl(thirdAd.getThirdStatUrl());
        bannerM.setThirdStatUrl(thirdAd.getThirdStatUrl());
        bannerM.setShareFlag(thirdAd.isShareFlag());
        bannerM.setShareData(thirdAd.getShareData());
        bannerM.setOpenlinkType(thirdAd.getOpenlinkType());
        bannerM.setAd(true);
        bannerM.setAdName(adName);
        bannerM.setBannerTitle(thirdAd.getName());
        bannerM.setThirdShowStatUrls(thirdAd.getThirdShowStatUrls());
        bannerM.setThirdClickStatUrls(thirdAd.getThirdClickStatUrls());
        bannerM.setClickTokens(thirdAd.getClickTokens());
        bannerM.setShowTokens(thirdAd.getShowTokens());
        bannerM.setRealLink(thirdAd.getRealLink());

        bannerM.setRecSrc(thirdAd.getRecSrc());
        bannerM.setRecTrack(thirdAd.getRecTrack());

        bannerM.setResponseId(thirdAd.getResponseId());
        bannerM.setAdMark(thirdAd.getAdMark());
        bannerM.setIsInternal(thirdAd.getIsInternal());
        bannerM.setLandScape(thirdAd.isLandScape());
        return bannerM;
    }


    public int getAdtype() {
        return adtype;
    }

    public void setAdtype(int adtype) {
        this.adtype = adtype;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getSpecialId() {
        return specialId;
    }

    public void setSpecialId(int specialId) {
        this.specialId = specialId;
    }

    public String getThirdStatUrl() {
        return thirdStatUrl;
    }

    public void setThirdStatUrl(String thirdStatUrl) {
        this.thirdStatUrl = thirdStatUrl;
    }

    public AdShareDataForOpenSDK getShareData() {
        return shareData;
    }

    public void setShareData(AdShareDataForOpenSDK shareData) {
        this.shareData = shareData;
    }

    public int getOpenlinkType() {
        return openlinkType;
    }

    public void setOpenlinkType(int openlinkType) {
        this.openlinkType = openlinkType;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean isAd) {
        this.isAd = isAd;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public boolean isShareFlag() {
        return isShareFlag;
    }

    public void setShareFlag(boolean shareFlag) {
        isShareFlag = shareFlag;
    }

    public List<String> getShowTokens() {
        return showTokens;
    }

    public void setShowTokens(List<String> showTokens) {
        this.showTokens = showTokens;
    }

    public List<String> getClickTokens() {
        return clickTokens;
    }

    public void setClickTokens(List<String> clickTokens) {
        this.clickTokens = clickTokens;
    }

    public String getRealLink() {
        return realLink;
    }

    public void setRealLink(String realLink) {
        this.realLink = realLink;
    }

    public long getResponseId() {
        return responseId;
    }

    public void setResponseId(long responseId) {
        this.responseId = responseId;
    }

    public String getAdMark() {
        return adMark;
    }

    public void setAdMark(String adMark) {
        this.adMark = adMark;
    }

    public int getIsInternal() {
        return isInternal;
    }

    public void setIsInternal(int isInternal) {
        this.isInternal = isInternal;
    }

    public boolean isLandScape() {
        return isLandScape;
    }

    public void setLandScape(boolean landScape) {
        isLandScape = landScape;
    }
}
