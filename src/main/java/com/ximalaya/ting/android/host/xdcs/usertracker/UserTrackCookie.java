/*
 * Process-wide store of the user's current source attribution: source, medium, term, item,
 * category, recommendation fields and tid. It turns that attribution into cookie strings and hands
 * it to the player. Setters overwrite the attribution, and getXMLYResource joins its non-empty
 * parts into one string. setXmPlayResource snapshots that string, saves it to shared preferences
 * and pushes it to XmPlayerManager. Ad attribution is tied to a separate snapshot: setXmAdResource
 * records the current resource, and getXMAdResourceCookie returns the ad cookie only while the
 * live resource still equals that snapshot. The single instance is created lazily through the
 * holder class.
 */
package com.ximalaya.ting.android.host.xdcs.usertracker;

import android.text.TextUtils;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UserTrackCookie {

    /**
     * Last resource string snapshot for playback. setXmPlayResourceForPlayBar can also restore it
     * from shared preferences.
     */
    private volatile String xmPlayResource;
    private volatile String xmSource;
    private volatile String xmMedium;
    private volatile String xmTerm;
    private volatile String xmRecTrack;
    private volatile String xmRecSrc;
    private volatile String xmItem;
    private volatile String xmCategoryId;
    private volatile String xmTraffic;
    private volatile String xmAd;
    private volatile String xmAdTime;
    private volatile long xmAdTrackId;

    //--给广告的部分--
    private volatile String xmAdResource;

    private String xmTid;

    /**
     * Map of extra player parameters that is reused across calls. Both setXmPlayResource methods
     * clear it and refill it with only the tid entry, which may be null.
     */
    private Map<String, String> xmResourceMap = new HashMap<>();

    /**
     * Initialization-on-demand holder: the instance is built on the first call, and JVM class
     * initialization guarantees it is created once across threads.
     */
    public static UserTrackCookie getInstance() {
        return HolderClass.instance;
    }

    /**
     * Resets the tracking and ad fields to null and the ad track id to 0. Because the ad snapshot
     * becomes null while getXMLYResource still returns at least an empty string, isResourceMatch
     * stays false until setXmAdResource runs again.
     */
    public void clear() {
        xmTid = null;
        xmSource = null;
        xmMedium = null;
        xmTerm = null;
        xmCategoryId = null;
        xmAd = null;
        xmAdTime = null;
        xmAdResource = null;
        xmPlayResource = null;
        xmRecSrc = null;
        xmRecTrack = null;
        xmTraffic = null;
        xmAdTrackId = 0;
    }

    /**
     * Clears the source, medium, term, category and recommendation fields, keeping ad, tid,
     * traffic and play-resource state.
     */
    public void clearXMLYResource() {
        xmSource = null;
        xmMedium = null;
        xmTerm = null;
        xmCategoryId = null;
        xmCategoryId = null;
        xmRecSrc = null;
        xmRecTrack = null;
    }

    /**
     * Returns the raw stored play resource rather than a cookie string, with an empty value turned
     * into null.
     */
    public String getPlayOffLineXmPlayResourceCookie() {
        return TextUtils.isEmpty(xmPlayResource) ? null : xmPlayResource;
    }

    public String getXMAdContent() {
        // Example: xmAd 12 gives xm_ad:12&xm_adTime:<stored xmAdTime>. The result is empty when
        // no ad id is set.
        String adContent = "";
        if (!TextUtils.isEmpty(xmAd)) {
            adContent += "xm_ad:" + xmAd;
            adContent += "&xm_adTime:" + xmAdTime;
        }
        return adContent;
    }

    /**
     * Returns null unless the live resource still equals the ad snapshot and an ad id is set.
     * Otherwise it returns x_xmly_content= followed by the URL-encoded ad content.
     */
    public String getXMAdResourceCookie() {
        String cookie = null;
        if (isResourceMatch()) {//是同一段资源才会给广告打点
            String xmAdContent;
            xmAdContent = getXMAdContent();
            if (!TextUtils.isEmpty(xmAdContent)) {
                cookie = "x_xmly_content=" + URLEncoder.encode(xmAdContent);
            }
        }
        return cookie;
    }

    /**
     * 通过用户行为获取来源编码
     */
    public String getXMLYResource() {
        // Joins the non-empty parts in a fixed order, each written as key:value and separated by
        // &. Example: source app, medium empty and term t give xm_source:app&xm_term:t. If the
        // source is empty but a later part is set, the result starts with &. With nothing set the
        // result is the empty string, never null.
        String xmlyResource;
        String xmContent = TextUtils.isEmpty(xmSource) ? "" : "xm_source:" + xmSource;
        xmContent += TextUtils.isEmpty(xmMedium) ? "" : "&xm_medium:" + xmMedium;
        xmContent += TextUtils.isEmpty(xmItem) ? "" : "&xm_item:" + xmItem;
        xmContent += TextUtils.isEmpty(xmTerm) ? "" : "&xm_term:" + xmTerm;
        xmContent += TextUtils.isEmpty(xmCategoryId) ? "" : "&xm_categoryId:" + xmCategoryId;
        xmContent += TextUtils.isEmpty(xmRecTrack) ? "" : "&rec_track:" + xmRecTrack;
        xmContent += TextUtils.isEmpty(xmRecSrc) ? "" : "&rec_src:" + xmRecSrc;
        xmlyResource = xmContent;
        return xmlyResource;
    }

    public String getXMRecSrc() {
        return xmRecSrc;
    }

    public String getXmAdId() {
        return xmAd;
    }

    public long getXmAdTrackId() {
        return xmAdTrackId;
    }

    public String getXmCategoryId() {
        return xmCategoryId;
    }

    public String getXmItem() {
        return xmItem;
    }

    public String getXmMedium() {
        return xmMedium;
    }

    /**
     * Returns null when no play resource is stored; otherwise returns x_xmly_play_resource=
     * followed by the URL-encoded value.
     */
    public String getXmPlayResourceCookie() {

        String cookie = null;
        if (!TextUtils.isEmpty(xmPlayResource)) {
            try {
                cookie = "x_xmly_play_resource=" + URLEncoder.encode(xmPlayResource);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
        return cookie;
    }

    public String getXmRecTrack() {
        return xmRecTrack;
    }

    /**
     * Builds x_xmly_resource=<encoded resource>;x_xmly_tid=<encoded tid>;x_xmly_ts=<current
     * millis>; and includes the tid part only when a tid is set. Example: resource xm_source:app
     * with tid 9 gives x_xmly_resource=xm_source%3Aapp;x_xmly_tid=9;x_xmly_ts=<millis>;. Returns
     * null when the resource string is empty.
     */
    public String getXmResourceCookie() {
        String cookie = null;
        if (!TextUtils.isEmpty(getXMLYResource())) {
            try {
                cookie = "x_xmly_resource=" + URLEncoder.encode(getXMLYResource());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return null;
        }
        if (!TextUtils.isEmpty(xmTid)) {
            try {
                cookie += ";x_xmly_tid=" + URLEncoder.encode(xmTid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // The timestamp is read on each call, so two calls made at different milliseconds
            // produce different cookies.
            cookie += ";x_xmly_ts=" + URLEncoder.encode(System.currentTimeMillis() + "") + ";";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cookie;
    }

    public String getXmSource() {
        return xmSource;
    }

    public String getXmTerm() {
        return xmTerm;
    }

    public String getXmTid() {
        return xmTid;
    }

    public String getXmTrafficContent() {
        return xmTraffic;
    }

    /**
     * TextUtils.equals treats two nulls as equal, but getXMLYResource never returns null. This
     * check is therefore false while no ad snapshot has been taken.
     */
    public boolean isResourceMatch() {
        return TextUtils.equals(xmAdResource, getXMLYResource());
    }

    /**
     * Replaces the ad id and time and resets the ad track id to 0, whereas the long overload
     * stores the given track id.
     */
    public void setXmAdContent(String xmAd, long xmAdTime) {
        this.xmAd = xmAd;
        this.xmAdTime = String.valueOf(xmAdTime);
        this.xmAdTrackId = 0;
    }

    /**
     * Call this after the source fields are set and before getXMAdResourceCookie. Any later change
     * to the source fields breaks the match and suppresses the ad cookie.
     */
    public void setXmAdResource() {
        xmAdResource = getXMLYResource();
    }

    public void setXmCategoryId(String xmCategoryId) {
        this.xmCategoryId = xmCategoryId;
    }

    /**
     * 统一使用{@link #setXmContentWithIntercept(String, String, String, String...)}
     */
    @Deprecated
    public void setXmContent(long xmTs, String xmSource,
                             String xmMedium, String xmTerm) {
        // Replaces source, medium and term and clears the recommendation and category fields,
        // leaving xmItem unchanged.
        this.xmSource = xmSource;
        this.xmMedium = xmMedium;
        this.xmTerm = xmTerm;
        this.xmRecTrack = null;
        this.xmRecSrc = null;
        this.xmCategoryId = null;
    }

    /**
     * 当前来源与任一拦截值相同时，不覆盖来源编码。
     */
    public void setXmContentWithIntercept(String xmSource,
                                          String xmMedium, String xmTerm, String... extraIntercepts) {
        // Skips the whole update when the current source equals any non-empty intercept value.
        // Example: with current source push and intercept push, every field stays as it was. Empty
        // or null intercepts never match, so a null current source is always overwritten.
        boolean shouldIntercept = false;
        if (extraIntercepts != null && extraIntercepts.length > 0) {
            for (String extra: extraIntercepts) {
                if (!TextUtils.isEmpty(extra) && TextUtils.equals(extra, this.xmSource)) {
                    shouldIntercept = true;
                    break;
                }
            }
        }
        if (shouldIntercept) return;
        // Once past the check, this behaves like the deprecated setter: xmItem stays, and the
        // recommendation and category fields are cleared.
        this.xmSource = xmSource;
        this.xmMedium = xmMedium;
        this.xmTerm = xmTerm;
        this.xmRecTrack = null;
        this.xmRecSrc = null;
        this.xmCategoryId = null;
    }

    public void setXmItem(String xmItem) {
        this.xmItem = xmItem;
    }

    /**
     * 通过用户行为存储播放来源
     */
    public void setXmPlayResource() {
        // Snapshots the live resource and persists it under xm_play_resource so
        // setXmPlayResourceForPlayBar can restore it. It then sends the resource and the tid map
        // to the player.
        xmPlayResource = getXMLYResource();
        xmResourceMap.clear();
        xmResourceMap.put("tid", xmTid);
        SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).saveString("xm_play_resource", xmPlayResource);
        XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).updateXmPlayResource(xmPlayResource);
        XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).updateXmResourceParams(xmResourceMap);
    }

    /**
     * playService更新
     */
    public void setXmPlayResourceForPlayBar() {
        // Keeps the in-memory resource when set and falls back to the persisted value only when it
        // is empty. It then pushes the resource and tid map to the player without saving anything.
        xmResourceMap.clear();
        if (TextUtils.isEmpty(xmPlayResource)) {
            xmPlayResource = SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).getString("xm_play_resource");
        }
        xmResourceMap.put("tid", xmTid);
        XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).updateXmPlayResource(xmPlayResource);
        XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).updateXmResourceParams(xmResourceMap);
    }

    public void setXmRecContent(String recTrack, String recSrc) {
        xmRecSrc = recSrc;
        xmRecTrack = recTrack;
    }

    public void setXmTid(String xmTid) {
        this.xmTid = xmTid;
    }

    public void setXmTrafficContent(String trafficContent) {
        this.xmTraffic = trafficContent;
    }

    private static class HolderClass {
        private final static UserTrackCookie instance = new UserTrackCookie();
    }

    private UserTrackCookie(){}

    /**
     * Stores the numeric ad id and time as strings, together with the given track id.
     */
    public void setXmAdContent(long xmAd, long xmAdTime,long adTrackId) {
        this.xmAd = String.valueOf(xmAd);
        this.xmAdTime = String.valueOf(xmAdTime);
        this.xmAdTrackId = adTrackId;
    }

    /**
     * Clears xmItem as well as the recommendation and category fields, whereas the four-string
     * overload sets xmItem.
     */
    public void setXmContent(String xmSource, String xmMedium, String xmTerm) {
        this.xmSource = xmSource;
        this.xmMedium = xmMedium;
        this.xmTerm = xmTerm;
        this.xmItem = null;
        this.xmRecTrack = null;
        this.xmRecSrc = null;
        this.xmCategoryId = null;
    }

    /**
     * Sets the in-memory value only; nothing is persisted or sent to the player.
     */
    public void setXmPlayResource(String playResource) {
        xmPlayResource = playResource;
    }

    /**
     * Sets every source field at once, so each null argument removes its part from
     * getXMLYResource.
     */
    public void setXmContent(String xmSource, String xmMedium, String xmTerm, String xmRecTrack, String xmRecSrc, String xmItem, String xmCategoryId) {
        this.xmSource = xmSource;
        this.xmMedium = xmMedium;
        this.xmTerm = xmTerm;
        this.xmRecTrack = xmRecTrack;
        this.xmRecSrc = xmRecSrc;
        this.xmItem = xmItem;
        this.xmCategoryId = xmCategoryId;
    }

    /**
     * Argument order is source, medium, item, term, with item placed before term.
     */
    public void setXmContent(String xmSource, String xmMedium, String xmItem, String xmTerm) {
        this.xmSource = xmSource;
        this.xmMedium = xmMedium;
        this.xmItem = xmItem;
        this.xmTerm = xmTerm;
        this.xmRecTrack = null;
        this.xmRecSrc = null;
        this.xmCategoryId = null;
    }
}
