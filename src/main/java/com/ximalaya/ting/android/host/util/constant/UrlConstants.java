package com.ximalaya.ting.android.host.util.constant;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.constants.BaseConstants;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

/**
 * Base server addresses, share-path constants and URL builders for play page,
 * headline and track payment endpoints.
 */
public class UrlConstants {
    private static final String PIC_IDENTIFY_CODE_URL = "https://audioplatform.example/";

    private static final String PIC_IDENTIFY_CODE_URL_TEST = "https://test.audioplatform.example/";

    /**
     * These hosts are instance fields, reached only through the instance from getInstanse. Each
     * ends in "/", so paths are appended without a leading slash.
     */
    private final String SERVER_NET_PUpushReceiveSH = "http://pns.audioplatform.example/";
    private final String SERVER_NET_PUSH = "http://pns.audioplatform.example/";
    private final String SERVER_NET_ADDRESS = "http://mobile.audioplatform.example/";
    private final String SERVER_NET_ADDRESS_S = "https://mobile.audioplatform.example/";
    private final String SERVER_XDCS_XIMALAYA = "http://xdcs.audioplatform.example/";
    private final String SERVER_NET_ADDRESS_M = "http://m.audioplatform.example/";
    protected final String SERVER_NET_ADDRESS_M_S = "https://m.audioplatform.example/";
    private final String SERVER_XIMALAYA_ACT = "http://ad.audioplatform.example/";
    private final String SERVER_ACTIVITY_ADDRESS = "http://activity.audioplatform.example/";
    private final String SERVER_USERINFO_ADDRESS = "http://hybrid.audioplatform.example/";
    private final String SERVER_USERINFO_ADDRESS_S = "https://hybrid.audioplatform.example/";
    private final String SERVER_USERINFO_ADDRESS_UAT = "http://hybrid.uat.audioplatform.example/";
    private final String SERVER_USERINFO_ADDRESS_DEBUG = "http://hybrid.test.audioplatform.example/";
    private final String UPLOAD_NET_ADDRESS = "http://upload.audioplatform.example/";
    private final String SERVER_ZHUBO_HOST = "http://zhubo.audioplatform.example/";
    private final String SERVER_API_ADDRESS_S = "https://api.audioplatform.example/";
    private final String SERVER_NET_ADDRESS_MCD = "http://mres.audioplatform.example/";
    private final String SERVER_NET_PDS_S = "https://pds.audioplatform.example/";
    private final String SERVER_NET_PASSPORT_S = "https://passport.audioplatform.example/";
    private final String SERVER_NET_PASSPORT = "http://passport.audioplatform.example/";
    private final String SERVER_WEIXIN_DAKA_ADDRESS = "http://daka.audioplatform.example/";
    private final String SERVER_WEIXIN_CAMP_ADDRESS = "http://camp.audioplatform.example/";
    private final String SERVER_VIP_COLLECTOR_ADDRESS = "http://vip-collector.audioplatform.example/";
    private final String SERVER_AUDIO_AI_ADDRESS_S = "https://audio-ai.audioplatform.example/";
    private final String SERVER_AUDIO_AI_ADDRESS_WS = "ws://audio-ai.audioplatform.example/";
    private final String SERVER_NEW_CITY_RECOMMEND_ADDRESS_S = "https://citywave.audioplatform.example/";
    private final String SERVER_NET_CHANNEL_S = "https://channel.audioplatform.example/";
    private final String SERVER_NET_KIDS_ADDRESS_S = "https://kids.audioplatform.example/";

    private final String PAGE_NET_ADDRESS_S = "https://pages.audioplatform.example/";
    private final String SERVER_NET_PUSH_PULL_ADDRESS = "https://pull.audioplatform.example/";
    protected final String SERVER_NET_ANCHOR_AI_ADDRESS = "https://anchorai.audioplatform.example/";
    private final String SEARCH = "http://search.audioplatform.example/";
    public final String SEARCH_URL_HUB = "hub/";
    private final String URL_LOCATION_SERVICE = "http://location.audioplatform.example/";
    private final String SERVER_NET_ADDRESS_AR_TEST = "http://ar.test.audioplatform.example/";
    private final String SERVER_NET_ADDRESS_AR = "http://ar.audioplatform.example/";
    private final String SERVER_NET_ADDRESS_AR_UAT = "http://ar.uat.audioplatform.example/";
    private final String SERVER_NET_HOST = "http://www.audioplatform.example/";
    private final String SERVER_NET_HOST_S = "https://www.audioplatform.example/";
    private final String SERVER_MP_ADDRESS = "http://mp.audioplatform.example/";
    private final String SERVER_ADWELFARE = "http://adwelfare.audioplatform.example/";
    private final String SERVER_HOTLINE_ADDRESS = "http://hotline.audioplatform.example/";
    private final String SERVER_RECOMMEND_STREAM = "http://ifm.audioplatform.example/recsys-stream-query/";
    private final String SERVER_RECOMMEND_STREAM_TEST = "http://ifm.test.audioplatform.example/recsys-stream-query/";
    private final String SERVER_RECOMMEND_STREAM_UAT = "http://ifm.uat.audioplatform.example/recsys-stream-query/";
    private final String SERVER_RECOMMEND_NEGATIVE = "http://ifm.audioplatform.example/recsys-negative-service/";
    private final String SERVER_ZHUBO_HOST_DEBUG = "http://zhubo.test.audioplatform.example/";
    private final String SERVER_ZHUBO_NEW_HOST_DEBUG = "http://m.test.audioplatform.example/";
    private final String SERVER_TEAMBITION = "http://teambition.audioplatform.example/";
    private final String SERVER_TEAMBITIONFILE = "http://teambitionfile.audioplatform.example/";
    private final String SERVER_PASSPORT_TEST_S = "https://passport.test.audioplatform.example/";
    private final String SERVER_PASSPORT_UAT_S = "https://passport.uat.audioplatform.example/";
    private final String SERVER_MP_ADDRESS_S = "https://mp.audioplatform.example/";
    private final String SERVER_MyClub_MOBILE_HTTP = "http://chatapp.example/";
    private final String SERVER_MyClub_MOBILE_HTTP_S = "https://chatapp.example/";
    private final String SERVER_LIVE_MOBILE_HTTP = "http://live.audioplatform.example/";
    private final String SERVER_LIVE_MOBILE_HTTPS = "https://live.audioplatform.example/";
    private final String SERVER_MLIVE_MOBILE_HTTPS = "https://mlive.audioplatform.example/";
    /**
     * Ends in "?", so query parameters are appended directly after it.
     */
    private final String MEIZU_TOKEN_URL = "https://open-api.flyme.cn/oauth/token?";
    private final String SERVER_NET_ADDRESS_QF = "http://qf.audioplatform.example/";
    private final String SERVER_NET_AUDIO_AI = "https://audio-ai.audioplatform.example/";
    private final String SERVER_NET_TEXT_TO_SOUND = "http://ops.audioplatform.example/";
    private final String SERVER_NET_OPS = "https://ops.audioplatform.example/";
    private final String SERVER_NET_NLPALI = "https://nlpali.audioplatform.example/";
    private boolean hasInitUserNewDogPortal = false;
    private boolean userNewDogPortal = true;
    private boolean mHasInitUserNewPluginServer = false;
    private boolean mUseNewPluginServer = false;

    /**
     * Ends in "id=", so the subject id is appended directly; id 12 gives
     * "explore/subject_detail?id=12".
     */
    public static final String SUBJECT_URL = "explore/subject_detail?id=";

    /**
     * The SHARE_ constants are public and not final, so any code can reassign them for every
     * caller.
     */
    public static String SHARE_TRACK = "track";
	public static String SHARE_PERSONALLIVE = "personallive";
    public static String SHARE_ACTIVITY_TRACK = "activity/track";
    public static String SHARE_ACTIVITY_VOTE = "activity/vote";
    public static String SHARE_RANK = "rank";
    public static String SHARE_USER = "user";
    public static String SHARE_ALBUM = "album";
    public static String SHARE_MEMBER = "member";
    public static String SHARE_SPECIAL = "special";
    public static String SHARE_LINK = "link";
    public static String SHARE_ACTIVITY = "activity";

    public String getPlayPageInfoNew() {
        return getServerNetAddressHost() + "mobile-track/playpage";
    }

    public String getPlayPageTabAndInfoUrlFormat() {
        // A format string with one %d, meant for String.format with an integral argument; 123
        // gives ".../tabs/v2/123/". A non-integral argument throws
        // IllegalFormatConversionException, and a missing one throws
        // MissingFormatArgumentException.
        return getServerNetAddressHost() + "mobile-playpage/playpage/tabs/v2/%d/" ;
    }

    public String getPlayPageRecommendDataUrl() {
        return getServerNetAddressHost() + "mobile-playpage/playpage/recommendInfo/" ;
    }

    public static String getChitChatBaseMobileUrl() {
        String baseUrl;
        // Only id 1 picks the first host; every other id, 6 included unlike in getFileUrl, gets
        // the test host.
        if (BaseConstants.environmentId == 1) {
            baseUrl = "https://chatapp.example/chitchat-mobile-web";
        } else {
            baseUrl = "http://test.chatapp.example/chitchat-mobile-web";
        }
        return baseUrl;
    }

    public String getPlayPageRecommendInfoFeedUrl() {
        return getServerNetAddressHost() + "mobile-playpage/playpage/recommendInfoFeed/" ;
    }

    public String getPlayPageQualityListUrlFormat() {
        // Same %d rule as getPlayPageTabAndInfoUrlFormat.
        return getServerNetAddressHost() + "mobile-playpage/playpage/track/quality/%d/";
    }

    public String getPlayPageQualityAndEffectListUrlFormat() {
        // Same %d rule as getPlayPageTabAndInfoUrlFormat.
        return getServerNetAddressHost() + "mobile-playpage/playpage/track/qualityAndEffect/%d/";
    }

    public String getPlayPageSoundEffectListUrl(long id) {
        // Fills the "ts-" suffix itself with the current time in milliseconds, so each call yields
        // a different URL. For example, id 42 at 1234 ms gives ".../sound/effects/42/ts-1234".
        return getServerNetAddressHost() + "mobile-playpage/playpage/sound/effects/" + id + "/ts-" + System.currentTimeMillis();
    }

    /**
     * 获取视频播放地址
     */
    public static String getVideoPlayUrl () {
        // Returns the mpay "mobile/track/pay/" base for the chosen environment. The hosts go in
        // the same order in every builder here: main, dev.test, then uat. Keep that order when
        // adding one.
        return BaseUtil.chooseEnvironmentUrl(
                "https://mpay.audioplatform.example/mobile/track/pay/",
                "http://mpay.dev.test.audioplatform.example/mobile/track/pay/",
                "https://mpay.uat.audioplatform.example/mobile/track/pay/");
    }

    public static String getTrackPayV2Url () {
        // getTrackPayPath is called once for each of the three candidates on every call.
        return BaseUtil.chooseEnvironmentUrl(
                "https://mpay.audioplatform.example/" + getTrackPayPath(),
                "http://mpay.dev.test.audioplatform.example/" + getTrackPayPath(),
                "https://mpay.uat.audioplatform.example/" + getTrackPayPath());
    }

    public static String getFileUrl(String seqId) {
        String fileUrl;
        if (1 == BaseConstants.environmentId) {
            fileUrl = "http://mpay.audioplatform.example/chaos/v1/feeds/" + seqId + "/files";
        } else if (6 == BaseConstants.environmentId) {
            fileUrl = "http://mpay.uat.audioplatform.example/chaos/v1/feeds/" + seqId + "/files";
        } else {
            // Only environmentId 1 and 6 have their own hosts; every other id, including any new
            // one, falls through to this fixed LAN address. seqId is concatenated as is, so null
            // gives ".../feeds/null/files".
            fileUrl = "http://192.168.60.48/chaos/v1/feeds/" + seqId + "/files";
        }
        return fileUrl;
    }

    public static String getTrackDownloadV2Url () {
        return BaseUtil.chooseEnvironmentUrl(
                "https://mpay.audioplatform.example/mobile/track/pay/download/v2/",
                "http://mpay.dev.test.audioplatform.example/mobile/track/pay/download/v2/",
                "https://mpay.uat.audioplatform.example/mobile/track/pay/download/v2/");
    }


    /**
     *  获取视频信息
     */
    public static String getVideoInfoUrl () {
        return BaseUtil.chooseEnvironmentUrl(
                "https://mpay.audioplatform.example/product/album/",
                "http://mpay.dev.test.audioplatform.example/product/album/",
                "");
    }

    public String getRichAudioInfo() {
        return getServerNetAddressHost() + "mobile-playpage/track/richAudioInfo";
    }

    public static String getTrackPayHost () {
        return BaseUtil.chooseEnvironmentUrl(
                "https://mpay.audioplatform.example/",
                "http://mpay.dev.test.audioplatform.example/",
                "https://mpay.uat.audioplatform.example/");
    }

    public String getHeadLineList () {
        // Like the other getters here that end in "ts-", this returns the URL without its final
        // value, which the caller appends. getPlayPageSoundEffectListUrl does the same with the
        // current time.
        return getServerNetAddressHost() + "discovery-firstpage/headline/trackItems/ts-";
    }

    public String getHeadLineListNew () {
        return getServerNetAddressHost() + "discovery-firstpage/headline/v3/trackItems/ts-";
    }

    public String getDailyNews3() {
        return getServerNetAddressHost() + "discovery-firstpage/headline/v5/trackItems/ts-";
    }

    public String getDailyNewsRecommendAnchors() {
        return getServerNetAddressHost() + "discovery-firstpage/headline/rec/anchors";
    }

    public String getDailyNewsRecommendAlbums() {
        return getServerNetAddressHost() + "discovery-firstpage/headline/rec/albums";
    }

    public String getDailyNewsUpdateAnchorFollow() {
        return getServerNetAddressHost() + "discovery-firstpage/headline/record/update";
    }

    public String getPushRecommendTracks() {
        return getServerNetAddressHost() + "keep-alive-player-mobile/playNotifyContent/query/ts-";
    }

    public String getDailyNews3Ab() {
        return getServerNetAddressHost() + "discovery-firstpage/headline/queryAB/ts-";
    }

    public String getDailyNews3Dislike() {
        return getServerNetAddressHost() + "discovery-firstpage/headline/disLike/ts-";
    }

    public String getDailyNews3DislikeV2() {
        return getServerNetAddressHost() + "discovery-firstpage/headline/v2/disLike/ts-";
    }

    public String updateDailyNews3Topic () {
        return getServerNetAddressHost() + "discovery-firstpage/headline/channelHeadComponentItems/ts-";
    }

    public String getUnLimitedTrackFeed() {
        return getServerNetAddressHost() + "discovery-feed/unlimitedTrackFeed/ts-";
    }

    public String getDailyNewsUpdateCount() {
        return getServerNetAddressHost() + "discovery-firstpage/headline/getCountByStartTime";
    }

    public static String getTrackPayDownloadUrl() {
        return BaseUtil.chooseEnvironmentUrl (
                "http://audio.pay.mediacdn.example/download/"
        );
    }

    /**
     * PLAY_RECORD is declared further down; a reference inside a method body does not depend on
     * field declaration order.
     */
    public static String getPlayRecordHost () {
        return BaseUtil.chooseEnvironmentUrl (
                PLAY_RECORD
        );
    }

    public static String getPlayRecordUrl () {
        return getPlayRecordHost() + "mobile/tracks/record/t";
    }
    public static String getPlayLiveRecordUrl () {
        return getPlayRecordHost() + "live/listened/record";
    }
    private static final String KSONG_SERVER_ADDRESS = "http://live.audioplatform.example";

    private static final String PERSONAL_LIVE_PLAY_STATISTICS = "http://play.audioplatform.example";

    private static final String PLAY_RECORD = "http://play.audioplatform.example/";

    private static final String OPEN_HOST = "https://open.audioplatform.example/";

    private static final String SERVER_LINK_EYE = "http://linkeye.audioplatform.example/";

    private static final String SERVER_SKIN = "http://mobile.audioplatform.example/";

    private static final String SERVER_COUPON_RPC = "http://adcouponrpc.audioplatform.example/";

    private static final String SERVER_VIP_URL = "http://vip.audioplatform.example/";

    private static final String BUSINESS_HOST = "http://e.audioplatform.example/";
    private static final String BUSINESS_HOST_S = "https://e.audioplatform.example/";

    /**
     * Public and not final, like the XDCS addresses below, so these can be reassigned at runtime.
     */
    public static String URL_GET_DUIBAURL = "http://3rd.audioplatform.example/point-thirdparty/duiba/url/create";

    public static String XDCS_COLLECT_ADDRESS = "http://xdcs-collector.audioplatform.example/";
    public static String XDCS_COLLECT_ADDRESS_HTTPS = "https://xdcs-collector.audioplatform.example/";
    public static String XDCS_COLLECT_FOR_AD_ADDRESS = "http://adbehavior.audioplatform.example/";
    public static String XDCS_COLLECT_FOR_AD_ADDRESS_HTTPS = "https://adbehavior.audioplatform.example/";


    public static final String HTTP_DNS_CONFIG_HOST = "http://dns.audioplatform.example/";

    public static final String HTTP_DNS_CONFIG = HTTP_DNS_CONFIG_HOST + "xdns/iplist";

    public static String getHttpDnsConfigUrl() {
        return BaseUtil.chooseEnvironmentUrl(HTTP_DNS_CONFIG);
    }


    // 广告相关
    private static final String AD_WEB_HOST = "http://adweb.audioplatform.example/";
    /**
     * Not final because getInstanse may replace it with the https host, so read it after
     * getInstanse has run rather than caching it earlier.
     */
    public static String SERVER_XIMALAYA_AD = "http://adse.audioplatform.example/";

    private static final String AD_WEB_MIC_TASK = AD_WEB_HOST + "microtask/app/homepage";

    private static final String LIVE_SERVER_ADDRESS = "http://live.audioplatform.example/";
    /**
     * The four status codes 1 to 4 must stay distinct to be told apart.
     */
    public final static int REQUEST_ERROR = 1;
    public final static int ANALYSIS_ERROR = 2;

    public final static int REQUEST_SUCCESS = 3;
    public final static int REQUEST_FAIL = 4;

    private static final String THIRD_PARTY_ADDRESS = " http://3rd.audioplatform.example";
    private static final String THIRD_PARTY_ADDRESS_DEBUG = " http://3rd.test.audioplatform.example";

    private static final String TRACK_PAY_URI = "https://mpay.audioplatform.example/";
    private static final String TRACK_PAY_URI_DEBUG = "http://mpay.dev.test.audioplatform.example/";
    private static final String TRACK_PAY_URI_FOR_WEIKE = "http://mpay.weike.audioplatform.example/";
    private static final String TRACK_PAY_URI_FOR_WEIKE_TEST = "http://mpay.dev.test.audioplatform.example/";
    private static final String TRACK_PAY_URI_UAT = "https://mpay.uat.audioplatform.example/";
    private static final String TRACK_AUDIO_PAY_URI = "http://audio.pay.mediacdn.example/";

    /**
     * volatile is what makes the double-checked locking hold. Without it, another thread could see
     * a non-null reference to an instance that is not fully constructed.
     */
    private static volatile UrlConstants singleton;
    /**
     * Lazily creates the one shared instance with double-checked locking. The "key_ad_use_https"
     * preference is read only by calls that find the instance still null. A later change to it has
     * no effect for the rest of the process. It can only switch SERVER_XIMALAYA_AD to https, never
     * back.
     */
    public static UrlConstants getInstanse() {
        if (singleton == null) {
            synchronized (UrlConstants.class) {
                // Threads that passed the first check together queue on the lock; only the first
                // to get here constructs the instance.
                if (singleton == null) {
                    singleton = new UrlConstants();
                }
            }
            // 开启后广告服务改用 https
            if(MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean("key_ad_use_https", false)) {
                // This runs outside the lock, so several threads racing the first call may each
                // reach it; they all write the same value. Code that reads SERVER_XIMALAYA_AD
                // before the first getInstanse call sees the http host.
                SERVER_XIMALAYA_AD = "https://adse.audioplatform.example/";
            }
        }
        return singleton;
    }
}
