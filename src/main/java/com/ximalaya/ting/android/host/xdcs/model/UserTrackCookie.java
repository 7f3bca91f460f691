/*
 * Holds the app-wide tracking context in one lazily created instance. The setXmContent family sets
 * the source, medium, term, item, recommendation and category fields, and getXMLYResource joins
 * them into an x_xmly_resource string when the remote config switch allows it. getXmResourceCookie
 * turns that string into request cookies, setXmAdResource snapshots it for ad checks, and
 * setXmPlayResource copies it into a play resource that it persists and pushes to the player.
 * storeTrackCookie and restoreTrackCookie save and bring back the content fields as a group.
 */
package com.ximalaya.ting.android.host.xdcs.model;

import android.text.TextUtils;
import android.util.SparseArray;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户行为跟踪全局cookie
 */
public class UserTrackCookie {
    /**
     * Same name as the cookie key that getXmResourceCookie writes out literally.
     */
    public static final String RESOURCE_KEY = "x_xmly_resource";

    /**
     * Snapshot of the seven content fields, keyed 0 to 6 in the parameter order of the
     * seven-argument setXmContent so that restoreTrackCookie can pass them back by position.
     */
    private volatile SparseArray<String> xmStoreResourceMap;

    private volatile String xmSource;
    private volatile String xmMedium;
    private volatile String xmTerm;
    private volatile String xmItem;
    private volatile String xmTraffic;
    private volatile String xmCategoryId;//推荐位的id
    private volatile String xmAdResource; //广告资源位
    private volatile String xmAd;
    private volatile String xmAdTime;

    private volatile String xmRecTrack;
    private volatile String xmRecSrc;

    /**
     * Resource string handed to the player; it comes from getXMLYResource, from the
     * SharedPreferences key "xm_play_resource", or directly from setXmPlayResource(String).
     */
    private volatile String xmPlayResource; //节目播放资源位

    /**
     * Extra params sent to the player next to the play resource; each sync clears it and puts only
     * the "tid" entry, whose value may be null.
     */
    private Map<String, String> xmResourceMap;
    private String xmTid;//tid

    /**
     * 0 means no track id, as set by the content-string overload of setXmAdContent and by clear.
     */
    private volatile long xmAdTrackId;

    private static UserTrackCookie instance;

    //单例模式
    private static class HolderClass {
        /**
         * The JVM initialises this holder on the first getInstance call, so the single instance is
         * created exactly once and only when first needed.
         */
        private final static UserTrackCookie instance = new UserTrackCookie();
    }

    private UserTrackCookie() {
        xmStoreResourceMap = new SparseArray<>();
        xmResourceMap = new HashMap<String, String>();
    }

    public static UserTrackCookie getInstance() {
        return HolderClass.instance;
    }

    public String getXmTid() {
        return xmTid;
    }

    public String getXmSource() {
        return xmSource;
    }

    public String getXmMedium() {
        return xmMedium;
    }

    public String getXmTerm() {
        return xmTerm;
    }

    public String getXmItem() {
        return xmItem;
    }

    public String getXmCategoryId() {
        return xmCategoryId;
    }

    public void setXmCategoryId(String categoryId) {
        xmCategoryId = categoryId;
    }

    /**
     * 设置外投渠道内容
     *
     * @param xmTraffic
     */
    public void setXmTrafficContent(String xmTraffic) {
        this.xmTraffic = xmTraffic;
    }

    public String getXmTrafficContent() {
        return xmTraffic;
    }

    /**
     * 设置rec_track,rec_src 只用于推荐
     *
     * @param recTrack
     * @param src
     */
    public void setXmRecContent(String recTrack, String src) {
        this.xmRecSrc = src;
        this.xmRecTrack = recTrack;
    }

    public String getXMRecSrc() {
        return this.xmRecSrc;
    }

    public String getXmRecTrack() {
        return this.xmRecTrack;
    }

    /**
     * 获取跟踪上报的 x_xmly_resource
     *
     * @return x_xmly_resource
     */
    public String getXMLYResource() {
        // Remote config switch with default false: when it is off every caller gets null, so
        // cookies built from this are left out.
        if (!ConfigureCenter.getInstance().getBool("android", "enable_x_xmly_resource", false)) {
            return null;
        }
        // Each non-empty field adds "key:value", and later ones are prefixed with "&"; null or
        // empty fields are skipped. Example: source "home", medium null and item "12" give
        // "xm_source:home&xm_item:12". The order is fixed: source, medium, item, term, categoryId,
        // rec_track, rec_src. With every field empty the result is "" rather than null.
        String xmlyResource = TextUtils.isEmpty(xmSource) ? "" : "xm_source:" + xmSource;
        xmlyResource += TextUtils.isEmpty(xmMedium) ? "" : "&xm_medium:" + xmMedium;
        xmlyResource += TextUtils.isEmpty(xmItem) ? "" : "&xm_item:" + xmItem;
        xmlyResource += TextUtils.isEmpty(xmTerm) ? "" : "&xm_term:" + xmTerm;
        xmlyResource += TextUtils.isEmpty(xmCategoryId) ? "" : "&xm_categoryId:" + xmCategoryId;
        xmlyResource += TextUtils.isEmpty(xmRecTrack) ? "" : "&rec_track:" + xmRecTrack;
        xmlyResource += TextUtils.isEmpty(xmRecSrc) ? "" : "&rec_src:" + xmRecSrc;
        return xmlyResource;
    }

    /**
     * 设置xm_play_res引用来源，并同步给播放器
     */
    public void setXmPlayResource() {
        // Snapshot taken at call time; later content changes reach the player only when this
        // method or setXmPlayResourceForPlayBar runs again.
        this.xmPlayResource = getXMLYResource();
        this.xmResourceMap.clear();
        this.xmResourceMap.put("tid", this.xmTid);
        // Persisted so that setXmPlayResourceForPlayBar can recover it once the in-memory value is
        // empty, for example after clear or in a new process.
        SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext()).saveString("xm_play_resource", xmPlayResource);
        XmPlayerManager.getInstance(MainApplication.getMyApplicationContext()).updateXmPlayResource(this.xmPlayResource);
        XmPlayerManager.getInstance(MainApplication.getMyApplicationContext()).updateXmResourceParams(xmResourceMap);
    }

    /**
     * 设置xm_play_res引用来源，为空时取本地保存的值，并同步给播放器
     */
    public void setXmPlayResourceForPlayBar() {
        this.xmResourceMap.clear();
        // Only falls back to the saved value; unlike setXmPlayResource it neither rebuilds from
        // the current content fields nor saves anything.
        if(TextUtils.isEmpty(this.xmPlayResource)){
            this.xmPlayResource = SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext()).getString("xm_play_resource");
        }
        this.xmResourceMap.put("tid", this.xmTid);
        XmPlayerManager.getInstance(MainApplication.getMyApplicationContext()).updateXmPlayResource(this.xmPlayResource);
        XmPlayerManager.getInstance(MainApplication.getMyApplicationContext()).updateXmResourceParams(xmResourceMap);
    }

    /**
     * 仅针对直接拼接引用来源
     *
     * @param xmPlayResource
     */
    public void setXmPlayResource(String xmPlayResource) {
        // Sets the field only: nothing is persisted or sent to the player here, so
        // getXmPlayResourceCookie sees the new value at once but the player does not until a sync
        // method runs.
        this.xmPlayResource = xmPlayResource;
    }

    /**
     * 设置Tid
     *
     * @param xmTid xmTid
     */
    public void setXmTid(String xmTid) {
        this.xmTid = xmTid;
    }

    /**
     * 设置xdcs的跟踪字段
     *
     * @param source source
     * @param medium medium
     * @param term   term
     */
    @Deprecated
    public void setXmContent(long timestamp, String source, String medium, String term) {
        // The timestamp is ignored and xmItem is left unchanged, while the three-argument overload
        // nulls it.
        this.xmSource = source;
        this.xmMedium = medium;
        this.xmTerm = term;

        this.xmRecTrack = null;
        this.xmRecSrc = null;
        this.xmCategoryId = null;
    }

    /**
     * @param source source
     * @param medium medium
     * @param term   term
     */
    public void setXmContent(String source, String medium, String term) {
        this.xmSource = source;
        this.xmMedium = medium;
        this.xmTerm = term;
        // Resets the item, rec and category fields so that values from an earlier context do not
        // show up in getXMLYResource.
        this.xmItem = null;
        this.xmRecTrack = null;
        this.xmRecSrc = null;
        this.xmCategoryId = null;
    }

    /**
     * 设置源
     *
     * @param source source
     * @param medium medium
     * @param term   term
     */
    public void setXmContent(String source, String medium, String term, String rec_track, String rec_src, String item, String categoryId) {
        // Sets all seven fields, nulls included; restoreTrackCookie relies on this parameter
        // order.
        this.xmSource = source;
        this.xmMedium = medium;
        this.xmTerm = term;
        this.xmRecTrack = rec_track;
        this.xmRecSrc = rec_src;
        this.xmItem = item;
        this.xmCategoryId = categoryId;
    }

    /**
     * 设置源
     *
     * @param source source
     * @param medium medium
     * @param term   term
     */
    public void setXmContent(String source, String medium, String item, String term) {
        // Here item comes before term, the reverse of the seven-argument overload, so callers must
        // pass them in this order.
        this.xmSource = source;
        this.xmMedium = medium;
        this.xmItem = item;
        this.xmTerm = term;
        this.xmRecTrack = null;
        this.xmRecSrc = null;
        this.xmCategoryId = null;
    }

    /**
     * 设置xdcs的跟踪字段，
     *
     * @param source     source
     * @param medium     medium
     * @param term       term
     * @param notChanges 不覆盖字段
     */
    public void setXmContentWithIntercept(String source, String medium, String term, String... notChanges) {
        // Skips the whole update when the current xmSource equals any non-empty entry. Example:
        // xmSource "push" with notChanges {"push"} keeps everything as it is, while notChanges
        // {""} or no entries always overwrite. xmItem is not touched either way.
        if (notChanges != null && notChanges.length > 0)
            for (String notChange : notChanges) {
                if (!TextUtils.isEmpty(notChange) && TextUtils.equals(notChange, xmSource)) {
                    return;
                }
            }
        this.xmSource = source;
        this.xmMedium = medium;
        this.xmTerm = term;

        this.xmRecTrack = null;
        this.xmRecSrc = null;
        this.xmCategoryId = null;
    }

    /**
     * 设置广告用途的记录信息,
     *
     * @param content 广告信息
     * @param adTime  广告时间
     */
    public void setXmAdContent(String content, long adTime) {
        this.xmAd = content;
        this.xmAdTime = String.valueOf(adTime);
        // This overload has no track id, so it is reset to 0.
        this.xmAdTrackId = 0;
    }

    public void setXmAdContent(long adId, long adTime, long trackId) {
        this.xmAd = String.valueOf(adId);
        this.xmAdTime = String.valueOf(adTime);
        this.xmAdTrackId = trackId;
    }

    /**
     * 保存广告时刻的资源位
     */
    public void setXmAdResource() {
        // Pairs with isResourceMatch: the resource captured here is later compared with the
        // current one before ad content is sent.
        this.xmAdResource = getXMLYResource();
    }

    /**
     * 确认广告时刻的资源位与现在时刻是否相同
     *
     * @return 是否相同
     */
    public boolean isResourceMatch() {
        // TextUtils.equals treats two nulls as equal, so this is true when the config switch was
        // off both at snapshot time and now.
        return TextUtils.equals(xmAdResource, getXMLYResource());
    }

    /**
     * Returns an empty string, not null, when no ad id is stored.
     */
    public String getXMAdContent() {
        // The time in the result is the ad time stored with the content, e.g. "xm_ad:123&xm_adTime:"
        // followed by that stored time.
        return TextUtils.isEmpty(xmAd) ?
                "" : "xm_ad:" + xmAd + "&xm_adTime:" + xmAdTime;
    }

    public String getXmAdId() {
        return xmAd;
    }

    public long getXmAdTrackId() {
        return xmAdTrackId;
    }

    /**
     * 返回全量内容x_xmly_resource，包含x_xmly_resource x_xmly_tid x_xmly_ts
     *
     * @return
     */
    public String getXmResourceCookie() {

        // Null when the switch is off or no content field is set.
        if (TextUtils.isEmpty(this.getXMLYResource())) {
            return null;
        }

        String cookie = null;

        try {
            // The result looks like
            // "x_xmly_resource=<encoded>;x_xmly_tid=<encoded>;x_xmly_ts=<millis>;", with the tid
            // part left out when xmTid is empty. URLEncoder turns ":" and "&" inside the resource
            // into %3A and %26, so they do not break up the cookie.
            cookie = "x_xmly_resource=" + URLEncoder.encode(this.getXMLYResource());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(this.xmTid)) {
            try {
                cookie += ";x_xmly_tid=" + URLEncoder.encode(this.xmTid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // The timestamp is taken on every call, so two cookies built moments apart differ.
            cookie += ";x_xmly_ts=" + URLEncoder.encode(System.currentTimeMillis() + "") + ";";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cookie;
    }

    /**
     * 获取广告的cookie内容
     * @return
     */
    public String getXMAdResourceCookie() {
        String adresource = null;

        // Ad content is sent only while the tracking context still equals the one saved by
        // setXmAdResource; otherwise the method returns null.
        if (isResourceMatch() && !TextUtils.isEmpty(getXMAdContent())) {
            adresource = "x_xmly_content=" + URLEncoder.encode(this.getXMAdContent());
        }
        return adresource;
    }

    /**
     * @param xmItem
     */
    public void setXmItem(String xmItem) {
        this.xmItem = xmItem;
    }

    /**
     * 获取节目播放的x_xmly_play_resource
     *
     * @return x_xmly_play_resource cookie，无资源位时为null
     */
    public String getXmPlayResourceCookie() {
        // Returns null rather than a cookie with an empty value.
        if (TextUtils.isEmpty(this.xmPlayResource)) {
            return null;
        }

        String plyResource = null;
        try {
            plyResource = "x_xmly_play_resource=" + URLEncoder.encode(this.xmPlayResource);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return plyResource;
    }

    /**
     * 保存缓存
     */
    public void storeTrackCookie() {
        // SparseArray keeps null values as entries, so after one call the map holds seven entries
        // and restoreTrackCookie will restore even an all-null state.
        xmStoreResourceMap.put(0, xmSource);
        xmStoreResourceMap.put(1, xmMedium);
        xmStoreResourceMap.put(2, xmTerm);
        xmStoreResourceMap.put(3, xmRecTrack);
        xmStoreResourceMap.put(4, xmRecSrc);
        xmStoreResourceMap.put(5, xmItem);
        xmStoreResourceMap.put(6, xmCategoryId);
    }

    /**
     * 恢复缓存
     */
    public void restoreTrackCookie() {
        // Does nothing until storeTrackCookie has run once; after that, each restore reapplies the
        // same snapshot until the next store.
        if (xmStoreResourceMap.size() > 0) {
            getInstance().setXmContent(xmStoreResourceMap.get(0), xmStoreResourceMap.get(1), xmStoreResourceMap.get(2), xmStoreResourceMap.get(3), xmStoreResourceMap.get(4), xmStoreResourceMap.get(5), xmStoreResourceMap.get(6));
        }
    }

    /**
     * 获取离线声音的x_xmly_play_resource
     *
     * @return 播放资源位，为空时为null
     */
    public String getPlayOffLineXmPlayResourceCookie() {
        if (TextUtils.isEmpty(this.xmPlayResource)) {
            return null;
        }
        // Unlike getXmPlayResourceCookie, this returns the raw string without URL encoding or a
        // cookie name.
        return this.xmPlayResource;
    }

    /**
     * 清除跟踪上报的 x_xmly_resource
     */
    public void clearXMLYResource() {
        // Clears only content fields; the tid, ad, traffic and play fields keep their values.
        this.xmSource = null;
        this.xmMedium = null;
        this.xmTerm = null;
        this.xmCategoryId = null;
        this.xmCategoryId = null;
        this.xmRecSrc = null;
        this.xmRecTrack = null;
    }

    /**
     * 清除跟踪cookie
     */
    public void clear() {
        // Resets the tid, content, ad, play and traffic fields; the store snapshot and the values
        // already sent to the player are left as they are.
        this.xmTid = null;
        this.xmSource = null;
        this.xmMedium = null;
        this.xmTerm = null;
        this.xmCategoryId = null;
        this.xmAd = null;
        this.xmAdTime = null;
        this.xmAdResource = null;
        this.xmPlayResource = null;
        this.xmRecSrc = null;
        this.xmRecTrack = null;
        this.xmTraffic = null;
        this.xmAdTrackId = 0;
    }
}
