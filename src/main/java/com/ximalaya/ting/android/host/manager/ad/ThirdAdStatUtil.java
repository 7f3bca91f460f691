/*
 * Builds and sends third-party ad tracking URLs by filling placeholders written as {NAME}, [NAME]
 * or __NAME__ with device and time values, and splices ad items into album feed lists. A single
 * instance, created with the first context passed to getInstance, fills a shared macro map with
 * device values in its constructor. putTimeParams refreshes the time and IP entries just before
 * each formatting pass. buildTrackingUrl runs cleanUrlParams (macro substitution over the path and
 * each query value), then appends device parameters, then report parameters, in that order;
 * sendThirdStat only substitutes macros and then fires the request.
 */
package com.ximalaya.ting.android.host.manager.ad;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.MyConcurrentHashMap;
import com.ximalaya.ting.android.framework.util.SerialInfo;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.ad.AdReportModel;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.util.BaseSharedPreferencesUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.player.MD5;
import com.ximalaya.ting.android.thirdsdk.gdt.NativeADDataRef;
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;
import com.ximalaya.ting.android.xmutil.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThirdAdStatUtil {
    /**
     * Created once under the class lock; volatile so a thread that reads it outside the lock sees
     * a fully built instance.
     */
    private static volatile ThirdAdStatUtil sInstance;
    /**
     * Preference key that stores the first-open timestamp, so FIRSTOPENTIME stays the same across
     * app runs.
     */
    private static final String FIRST_OPEN_TIME_KEY = "ad_first_open_time";
    /**
     * Maps macro names to values; all keys are upper-case except clicktime. replaceMacros
     * upper-cases the placeholder name before the lookup, so {clicktime} and {CLICKTIME} both read
     * the CLICKTIME entry.
     */
    private Map<String, String> macroValues = new MyConcurrentHashMap<>();
    private Context mContext;
    /**
     * \w* also matches an empty name, so {} and [] are found but replaceMacros leaves them
     * unchanged; because \w covers the underscore, __A__B__ is a single match named A__B.
     */
    final Pattern braceParamPattern = Pattern.compile("\\{\\w*\\}");
    final Pattern bracketParamPattern = Pattern.compile("\\[\\w*\\]");
    final Pattern underscoreParamPattern = Pattern.compile("__\\w*__");

    /**
     * Only the context from the first call is used and later contexts are ignored; if that first
     * context was null, the instance has no context, so device macros are never filled and
     * appendDeviceParams returns URLs unchanged.
     */
    public static ThirdAdStatUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ThirdAdStatUtil.class) {
                if (sInstance == null) {
                    sInstance = new ThirdAdStatUtil(context);
                }
            }
        }

        return sInstance;
    }

    private ThirdAdStatUtil(Context context) {
        if (context != null) {
            // Keeps the application context rather than the caller's, so the singleton does not
            // hold on to a shorter-lived context.
            mContext = context.getApplicationContext();
            initDeviceParams();
        }
    }

    private String appendDeviceParams(String url, String clickToken) {
        if (mContext == null) {
            return url;
        }

        StringBuilder sb = new StringBuilder(url);

        // Adds to an existing query with '&', or starts a new one with '?'; appid and device are
        // fixed values.
        if (url.contains("?")) {
            sb.append("&appid=0&device=android&android_id=");
        } else {
            sb.append("?appid=0&device=android&android_id=");
        }

        try {
            // The raw Android ID is appended without encoding; if the lookup throws, android_id is
            // left empty and building continues.
            sb.append(Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // native_device_id carries the MD5 of the IMEI, not the raw value.
        String md5IMEI = MD5.md5(SerialInfo.getIMEI(mContext));
        sb.append("&native_device_id=");
        sb.append(md5IMEI);

        sb.append("&clickToken=");
        // The clickToken key is always written; with no token its value is empty, otherwise the
        // token is URL-encoded so its own '&' or '=' cannot split the query.
        if (!TextUtils.isEmpty(clickToken)) {
            String token = clickToken;
            try {
                token = URLEncoder.encode(token,"utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            sb.append(token);
        }

        return sb.toString();

    }

    /**
     * Refreshes the per-request macros: TS, TIMESTAMP and clicktime get epoch milliseconds,
     * CLICKTIME gets the 14-digit yyyyMMddHHmmss local time, and IP gets the phone's address.
     */
    private void putTimeParams() {
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String fmtDate = format.format(date);
        macroValues.put("TS", time+"");
        macroValues.put("TIMESTAMP", time+"");
        macroValues.put("clicktime", time+"");
        macroValues.put("CLICKTIME", fmtDate);
        macroValues.put("IP", NetworkUtils.getPhoneIP(BaseApplication.getMyApplicationContext()));
    }

    /**
     * Substitutes every match of one placeholder pattern: cutLen characters are stripped from each
     * side of the match to get the name, which is upper-cased and looked up. A non-empty value
     * replaces the whole placeholder; a missing or empty value leaves the placeholder as written,
     * except IMEI, which becomes empty. Example: with cutLen 2, __imei__ gives IMEI; with cutLen
     * 1, {ts} gives TS and becomes the current milliseconds.
     */
    private String replaceMacros(final String str, Pattern pattern, int cutLen) {
        StringBuffer sb = new StringBuffer();
        Matcher m = pattern.matcher(str);
        while (m.find()) {
            String groupVal = m.group();
            if (groupVal != null) {
                // The name must be at least one character long: with cutLen 1, {} has length 2,
                // fails the test 1 < 1, and is kept as is.
                if (groupVal != null && groupVal.length() > cutLen && cutLen < groupVal.length() - cutLen) {
                    String val = groupVal.substring(cutLen, groupVal.length() - cutLen).toUpperCase();
                    String replaceVal = macroValues.get(val);
                    if (!TextUtils.isEmpty(replaceVal)) {
                        groupVal = replaceVal;
                    } else {
                        if ("IMEI".equals(val)) {
                            groupVal = "";
                        }
                    }
                }
                m.appendReplacement(sb, groupVal);
            }
        }
        // Copies the text after the last match; without this the end of the URL would be lost.
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Returns the URL with macros filled in both the path and the query values, or null if parsing
     * or rebuilding throws.
     */
    public String cleanUrlParams(String url) {
        String res = null;
        try {
            Uri uri = Uri.parse(url);
            if (uri == null) {
                return url;
            }
            // Names come back as a set and getQueryParameter returns only the first value, so a
            // repeated parameter such as a=1&a=2 comes out as a=1.
            Set<String> names = uri.getQueryParameterNames();
            if (!ToolUtil.isEmptyCollects(names)) {
                // Formats the URL with its query stripped, so macros in the path are filled
                // without touching the encoded query text.
                Uri.Builder builder = uri.buildUpon();
                builder = builder.clearQuery();
                Uri baseUri = builder.build();
                String urlValue = formatUrl(baseUri.toString(), false, false);

                builder = Uri.parse(urlValue).buildUpon();

                for (String name : names) {
                    // getQueryParameter returns the decoded value, so an encoded placeholder like
                    // %7BTS%7D is seen as {TS} and filled; appendQueryParameter then re-encodes
                    // the result.
                    String value = uri.getQueryParameter(name);
                    if (!TextUtils.isEmpty(value)) {
                        value = formatUrl(value, false, false);
                    }
                    builder.appendQueryParameter(name, value);
                }
                uri = builder.build();
                res = uri.toString();
            } else {
                // Without query parameters, the whole string is formatted as it is.
                res = formatUrl(url, false, false);
            }
        } catch (Exception e) {
            LogUtil.e(e);
            res = null;
        }
        return res;
    }
    /**
     * Returns an empty string when url is empty or either model is null.
     */
    public String buildTrackingUrl(String url, Advertis advertis, AdReportModel adReportModel) {
        if (advertis == null || adReportModel == null || StringUtil.isEmpty(url)) {
            return "";
        }
        try {
            // Must run before cleanUrlParams so the time macros reflect this request.
            putTimeParams();

            // 清理非标宏参数
            url = cleanUrlParams(url);
            // Device parameters are added after macro substitution, so their values are never
            // scanned for placeholders. If any step throws, the URL from the last completed step
            // is returned.
            url = appendDeviceParams(url, AdManager.getToken(advertis.getClickTokens()));
            url = appendReportParams(url, advertis, adReportModel);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return url;
    }

    /**
     * Appends report fields as encoded query parameters, skipping the zero, empty or non-positive
     * fields that each check tests; on an exception the input URL is returned unchanged.
     */
    private String appendReportParams(String url, Advertis advertis, AdReportModel data) {
        if (TextUtils.isEmpty(url) || data == null || advertis == null) {
            return "";
        }
        try {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("logType", data.getLogType());
            // The time is read again here, so it can differ from the TS macro value set earlier.
            builder.appendQueryParameter("time", System.currentTimeMillis() + "");
            builder.appendQueryParameter("trackId", PlayTools.getCurTrackId(BaseApplication.getMyApplicationContext()) + "");
            builder.appendQueryParameter("adItemId", advertis.getAdid() + "");
            if (advertis.getResponseId() != 0) {
                builder.appendQueryParameter("responseId", advertis.getResponseId() + "");
            }
            builder.appendQueryParameter("adSource", advertis.getAdtype() + "");
            builder.appendQueryParameter("positionName", data.getPositionName() + "");
            if (data.getCategoryId() != 0) {
                builder.appendQueryParameter("categoryId", data.getCategoryId() + "");
            }
            // The same position value is reported as frames for the focus position and as
            // showPlace for every other position.
            if ("focus".equals(data.getPositionName())) {
                builder.appendQueryParameter("frames", data.getPosition() + "");
            } else {
                builder.appendQueryParameter("showPlace", data.getPosition() + "");
            }
            if (data.getSubcategoryId() != 0) {
                builder.appendQueryParameter("subcategoryId", data.getSubcategoryId() + "");
            }
            // Only the first keyword id is sent.
            if (data.getKeywordId() != null && data.getKeywordId().length > 0) {
                builder.appendQueryParameter("keywordId", data.getKeywordId()[0] + "");
            }
            if (data.getSourcePage() != 0) {
                builder.appendQueryParameter("sourcePage", data.getSourcePage() + "");
            }
            if (!TextUtils.isEmpty(data.getSourceId())) {
                builder.appendQueryParameter("sourceId", data.getSourceId());
            }
            if (data.getAlbumId() > 0) {
                builder.appendQueryParameter("albumId", data.getAlbumId() + "");
            }
            if (!TextUtils.isEmpty(data.getType())) {
                builder.appendQueryParameter("type", data.getType());
            }
            if (data.getBroadcastId() > 0) {
                builder.appendQueryParameter("broadcastId", data.getBroadcastId() + "");
            }
            if (!TextUtils.isEmpty(data.getDropDownStage())) {
                builder.appendQueryParameter("dropDownStage", data.getDropDownStage());
            }

            // 上报loading页广告点击位置
            if ("loading".equals(data.getPositionName())) {
                builder.appendQueryParameter("x", data.getX() + "");
                builder.appendQueryParameter("y", data.getY() + "");
            }

            // 合作广告位上报realLink
            if ("my_cooperation".equals(data.getPositionName())
                    || "brocaster_cooperation".equals(data.getPositionName())) {
                if (!TextUtils.isEmpty(advertis.getRealLink())) {
                    builder.appendQueryParameter("realLink", advertis.getRealLink());
                }
            }
            // Uri.Builder.toString returns the string of the built URI.
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Fills the device macros: OS is set even without a context, the rest only when there is one.
     * Device identifiers are stored as MD5 hashes, except ANDROIDID1, which holds the raw Android
     * ID. Calling this again overwrites the same keys.
     */
    public void initDeviceParams() {
        macroValues.put("OS", "0");
        if (mContext == null) {
            return;
        }

        try {
            // If reading the IMEI throws, IMEI maps to an empty value, and replaceMacros then
            // writes its placeholder as an empty string.
            macroValues.put("IMEI", MD5.md5(SerialInfo.getIMEIAndNotDefual(mContext)));
        } catch (Exception e) {
            macroValues.put("IMEI", "");
            e.printStackTrace();
        }

        String mac = BaseDeviceUtil.getLocalMacAddress(mContext);
        // Without a MAC address, MAC and MAC1 are absent and their placeholders stay in the URL.
        // For AA:BB:CC, MAC1 is the MD5 of AA:BB:CC and MAC is the MD5 of AABBCC.
        if (!TextUtils.isEmpty(mac)) {
            String md5Mac = MD5.md5(mac);
            macroValues.put("MAC1", md5Mac);
            mac = mac.replaceAll(":", "");
            md5Mac = MD5.md5(mac);
            macroValues.put("MAC", md5Mac);
        }

        macroValues.put("ANDROIDID", MD5.md5(SerialInfo.getAndroidId(mContext)));
        macroValues.put("ANDROIDID1", SerialInfo.getAndroidId(mContext));
        // The user agent is URL-encoded before it is stored, so its spaces become '+' and survive
        // the space removal in formatUrl.
        macroValues.put("UA", URLEncoder.encode(DeviceUtil.getUserAgentByWebView(BaseApplication.getMyApplicationContext())));
        macroValues.put("OSVS", DeviceUtil.getVersion(mContext));
        // TERM is the raw model name; formatUrl later drops any spaces in it.
        macroValues.put("TERM", Build.MODEL);
        macroValues.put("APPID", "0");
        String appName = mContext.getResources().getString(R.string.host_app_name);
        // If encoding fails, APPNAME, APP and ANAME stay unset.
        try {
            appName = URLEncoder.encode(appName, "UTF-8");
            macroValues.put("APPNAME", appName);
            macroValues.put("APP", appName);
            macroValues.put("ANAME", appName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        macroValues.put("FIRSTOPENTIME", getFirstOpenTime());
    }

    /**
     * Reads the stored first-open time; when none is stored, it saves the current time in
     * yyyyMMddHHmmss form, so every later call and run returns that same value.
     */
    private String getFirstOpenTime() {
        BaseSharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(mContext);
        String time = sp.getString(FIRST_OPEN_TIME_KEY);
        if (TextUtils.isEmpty(time)) {
            Date date = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            time = format.format(date);
            sp.saveString(FIRST_OPEN_TIME_KEY, time);
        }
        return time;
    }


    /**
     * Splices ads into the list in ad order, each at its 1-based position. The slot must hold an
     * AlbumM: an ad AlbumM is replaced, a normal album is pushed down by inserting the ad before
     * it, and any other object or an out-of-range position skips the ad. Because each insertion
     * grows the list, later positions count the ads already added: [A,B,C] with ads at 1 and 3
     * becomes [ad1,A,ad2,B,C].
     */
    public void insertAdsIntoAlbums(List<Album> mAlbumList, List<Advertis> mFeedAds) {
        if (mAlbumList != null && mAlbumList.size() > 0 && mFeedAds != null && mFeedAds.size() > 0) {
            for (int i = 0; i < mFeedAds.size(); i++) {
                Advertis advertis = mFeedAds.get(i);
                // The position must be between 1 and the current size, so an ad cannot be appended
                // after the last item.
                if (advertis.getPosition() > 0 && advertis.getPosition() <= mAlbumList.size()) {
                    Object a = mAlbumList.get(advertis.getPosition() - 1);
                    if (a instanceof AlbumM) {
                        if (((AlbumM) a).isAd()) {
                            mAlbumList.remove(advertis.getPosition() - 1);
                            mAlbumList.add(advertis.getPosition() - 1, AlbumM.convertAd(advertis));
                        } else {
                            mAlbumList.add(advertis.getPosition() - 1, AlbumM.convertAd(advertis));
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same splicing rules as insertAdsIntoAlbums on a mixed list; only AlbumM slots take
     * an ad.
     */
    public void insertAdsIntoObjects(List<Object> mAlbumList, List<Advertis> mFeedAds) {
        if (mAlbumList != null && mAlbumList.size() > 0 && mFeedAds != null && mFeedAds.size() > 0) {
            for (int i = 0; i < mFeedAds.size(); i++) {
                Advertis advertis = mFeedAds.get(i);
                if (advertis.getPosition() > 0 && advertis.getPosition() <= mAlbumList.size()) {
                    Object a = mAlbumList.get(advertis.getPosition() - 1);
                    if (a instanceof AlbumM) {
                        if (((AlbumM) a).isAd()) {
                            mAlbumList.remove(advertis.getPosition() - 1);
                            mAlbumList.add(advertis.getPosition() - 1, AlbumM.convertAd(advertis));
                        } else {
                            mAlbumList.add(advertis.getPosition() - 1, AlbumM.convertAd(advertis));
                        }
                    }
                }
            }
        }
    }

    /**
     * 用于处理gdt广告的插入
     * @param mAlbumList
     * @param mFeedAds
     * @param refList gdt sdk 返回的广告对象
     */
    public void insertAdsWithNative(List<Album> mAlbumList, List<Advertis> mFeedAds, List<NativeADDataRef> refList) {
        // Splices ads as insertAdsIntoAlbums does, but each ad of adtype 4 is paired in order with
        // the next entry of refList. The index advances for each such ad whenever refList has
        // entries, even after those entries run out and a plain conversion is used. With one ref
        // and two adtype 4 ads, the first ad gets refs[0] and the second gets a plain conversion.
        if (mAlbumList != null && mAlbumList.size() > 0 && mFeedAds != null && mFeedAds.size() > 0) {
            int gdtIndex = 0;
            int size = refList != null ? refList.size() : 0;
            for (int i = 0; i < mFeedAds.size(); i++) {
                Advertis advertis = mFeedAds.get(i);
                if (advertis.getPosition() > 0 && advertis.getPosition() <= mAlbumList.size()) {
                    Object a = mAlbumList.get(advertis.getPosition() - 1);
                    if (a instanceof AlbumM) {
                        // An existing ad in the slot is removed first so the new item takes its
                        // place; otherwise the new item is inserted before the album.
                        if (((AlbumM) a).isAd()) {
                            mAlbumList.remove(advertis.getPosition() - 1);
                        }
                        if (4 == advertis.getAdtype()) { // gdt
                            if (size <= 0) {
                                mAlbumList.add(advertis.getPosition() - 1, AlbumM.convertAd(advertis));
                                continue;
                            } else {
                                if (refList.size() > gdtIndex) {
                                    mAlbumList.add(advertis.getPosition() - 1, AlbumM.convertGDTAd(advertis, refList.get(gdtIndex)));
                                } else {
                                    mAlbumList.add(advertis.getPosition() - 1, AlbumM.convertAd(advertis));
                                }
                                gdtIndex ++;
                            }

                        } else {
                            mAlbumList.add(advertis.getPosition() - 1, AlbumM.convertAd(advertis));
                        }
                    }
                }
            }
        }
    }


    /**
     * Fills macros in this order: braces, brackets, then double underscores, with optional URL
     * decoding before and encoding after; returns null for empty input. A value substituted in one
     * pass is scanned again by the later passes.
     */
    public String formatUrl(String baseUrl, boolean needDecoding, boolean needEncoding) {
        String res = null;
        if (StringUtil.isEmpty(baseUrl)) {
            return res;
        }

        if (needDecoding) {
            try {
                // 对url进行解码
                baseUrl = URLDecoder.decode(baseUrl, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        res = baseUrl;

        // 处理{}、[]和____三种形式的宏定义
        res = replaceMacros(res, braceParamPattern, 1);
        res = replaceMacros(res, bracketParamPattern, 1);
        res = replaceMacros(res, underscoreParamPattern, 2);
        // remove space
        res = res.replace(" ", "");
        if (needEncoding) {
            try {
                res = URLEncoder.encode(res, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return res;
    }


    /**
     * for ad and media function ,send ad/play link request Url
     */
    public void sendThirdStat(final String thirdStatUrl) {
        if (StringUtil.isEmpty(thirdStatUrl)) {
            return;
        }
        // Refreshes the time macros, then fills macros only; unlike buildTrackingUrl, no device or
        // report parameters are added.
        putTimeParams();
        String url = formatUrl(thirdStatUrl, false, false);
        // No parameters or callback are passed, so the response is not handled here.
        CommonRequestM.getInstanse().getStringRequest(url, null, null);
    }


    public interface Callback {
        void execute(String url);
    }
}
