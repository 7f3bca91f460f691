/*
 * Builds the server addresses the client calls: most endpoint methods join a base host with a
 * fixed service path, sometimes adding an id, a format placeholder or a ts- segment holding the
 * current time in milliseconds. Most base hosts come from instance getters that hand literal hosts
 * to BaseUtil.chooseEnvironmentUrl, and a few methods pick hosts themselves from
 * BaseConstants.environmentId or AppConstants.environmentId. Callers reach the instance through
 * the lazily created singleton from getInstanse, and switchOnline pushes a new environment id into
 * other modules. Config-center switches choose the search hub prefix and the plugin and dog-portal
 * hosts.
 */
package com.ximalaya.ting.android.host.util.constant;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import com.calvotix.ting.android.host.util.constant.AppConfigConstants;
import com.sina.util.dnscache.DNSCache;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.firework.FireworkApi;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.xmlog.XmLogManager;
import com.ximalaya.ting.android.host.util.CategoryCardUtil;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.im.base.constants.IMDevelopeEnviromentConstants;
import com.ximalaya.ting.android.liveim.lib.IMLiveDevelopeEnviromentConstants;
import com.ximalaya.ting.android.loginservice.ConstantsForLogin;
import com.ximalaya.ting.android.opensdk.constants.BaseConstants;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.upload.common.XmUploaderConstants;
import com.ximalaya.ting.android.xmutil.Logger;
import java.net.URL;
import java.util.Locale;

/**
 * Base server addresses, share-path constants and URL builders for play page,
 * headline and track payment endpoints.
 */
public class UrlConstants {
    /**
     * Captcha base hosts kept as private constants; the captcha URL builders near the end of the
     * class choose between their own literal hosts by BaseConstants.environmentId instead of
     * reading these.
     */
    private static final String PIC_IDENTIFY_CODE_URL = "https://audioplatform.example/";

    private static final String PIC_IDENTIFY_CODE_URL_TEST = "https://test.audioplatform.example/";

    /**
     * Per-instance copies of the service base hosts, grouped by service. The host getters further
     * down pass their own literal hosts to BaseUtil.chooseEnvironmentUrl rather than reading these
     * fields, so a host change has to be made in the getter that returns it.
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
    /**
     * WebSocket form of the audio AI host; the ws scheme matches the stream endpoint that
     * getAsrWebSocketUrl builds on the getAudioAiNetAddressHostWS result.
     */
    private final String SERVER_AUDIO_AI_ADDRESS_WS = "ws://audio-ai.audioplatform.example/";
    private final String SERVER_NEW_CITY_RECOMMEND_ADDRESS_S = "https://citywave.audioplatform.example/";
    private final String SERVER_NET_CHANNEL_S = "https://channel.audioplatform.example/";
    private final String SERVER_NET_KIDS_ADDRESS_S = "https://kids.audioplatform.example/";

    private final String PAGE_NET_ADDRESS_S = "https://pages.audioplatform.example/";
    private final String SERVER_NET_PUSH_PULL_ADDRESS = "https://pull.audioplatform.example/";
    protected final String SERVER_NET_ANCHOR_AI_ADDRESS = "https://anchorai.audioplatform.example/";
    private final String SEARCH = "http://search.audioplatform.example/";
    /**
     * Holds the same text that getSearchHub returns when the toc/search_service_interface_new
     * switch is on, so paths built with either form have the same shape.
     */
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
    private final String MEIZU_TOKEN_URL = "https://open-api.flyme.cn/oauth/token?";
    private final String SERVER_NET_ADDRESS_QF = "http://qf.audioplatform.example/";
    private final String SERVER_NET_AUDIO_AI = "https://audio-ai.audioplatform.example/";
    private final String SERVER_NET_TEXT_TO_SOUND = "http://ops.audioplatform.example/";
    private final String SERVER_NET_OPS = "https://ops.audioplatform.example/";
    private final String SERVER_NET_NLPALI = "https://nlpali.audioplatform.example/";
    /**
     * Turns true once getDogPortalHost has read the config center; until then userNewDogPortal
     * keeps its default and has not been set from configuration.
     */
    private boolean hasInitUserNewDogPortal = false;
    /**
     * Decides where dog-portal requests go: true selects the mres host from
     * getServerNetMcdAddressHost, false the plain mobile host. It is set once, as the inverse of
     * the sys/is_use_old_dog_portal_server switch.
     */
    private boolean userNewDogPortal = true;
    /**
     * Guards useNewPluginServer so the shared preferences are read and the config callback
     * registered only on the first call made on this instance.
     */
    private boolean mHasInitUserNewPluginServer = false;
    /**
     * Cached plugin-server choice for the life of this instance. Later config updates are written
     * to shared preferences by the callback but never copied back into this field.
     */
    private boolean mUseNewPluginServer = false;

    /**
     * Relative path with an open id= query; a caller prepends a host and appends the subject id.
     */
    public static final String SUBJECT_URL = "explore/subject_detail?id=";

    /**
     * These share-type names are public and not final. getShareContent compares against
     * SHARE_RANK, SHARE_MEMBER and SHARE_PERSONALLIVE, so reassigning one of them changes which
     * type strings get the special share-content endpoints.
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

    /**
     * Plain mobile host plus the play page path, with no trailing slash, so parameters are added
     * by the caller as a query.
     */
    public String getPlayPageInfoNew() {
        return getServerNetAddressHost() + "mobile-track/playpage";
    }

    /**
     * Format template with one %d; the caller must pass one integral value to String.format.
     * Example: formatting with 123 gives the mobile host plus
     * "mobile-playpage/playpage/tabs/v2/123/", and the trailing slash stays for any further
     * segment.
     */
    public String getPlayPageTabAndInfoUrlFormat() {
        return getServerNetAddressHost() + "mobile-playpage/playpage/tabs/v2/%d/" ;
    }

    /**
     * Ends with a slash, so the caller appends the remaining path segments directly.
     */
    public String getPlayPageRecommendDataUrl() {
        return getServerNetAddressHost() + "mobile-playpage/playpage/recommendInfo/" ;
    }

    /**
     * Static and read at call time: environment id 1 returns the https chat host path, any other
     * id the http test host path, so the result follows later changes to
     * BaseConstants.environmentId.
     */
    public static String getChitChatBaseMobileUrl() {
        String baseUrl;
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

    /**
     * One %d placeholder for the caller to fill with String.format; example value 7 gives
     * "mobile-playpage/playpage/track/quality/7/".
     */
    public String getPlayPageQualityListUrlFormat() {
        return getServerNetAddressHost() + "mobile-playpage/playpage/track/quality/%d/";
    }

    /**
     * Same shape as the quality list template, with qualityAndEffect in the path and one %d for
     * the caller to fill.
     */
    public String getPlayPageQualityAndEffectListUrlFormat() {
        return getServerNetAddressHost() + "mobile-playpage/playpage/track/qualityAndEffect/%d/";
    }

    /**
     * The id goes in before a ts- segment holding the current time, so each call returns a
     * different string. Example: id 42 with the clock at 1234 gives the mobile host plus
     * "mobile-playpage/playpage/sound/effects/42/ts-1234".
     */
    public String getPlayPageSoundEffectListUrl(long id) {
        return getServerNetAddressHost() + "mobile-playpage/playpage/sound/effects/" + id + "/ts-" + System.currentTimeMillis();
    }

    /**
     * 获取视频播放地址
     */
    public static String getVideoPlayUrl () {
        // Returns the track pay base on the mpay host. The three arguments are given in the order
        // plain host, dev test host, uat host, and the choice between them is left to
        // BaseUtil.chooseEnvironmentUrl.
        return BaseUtil.chooseEnvironmentUrl(
                "https://mpay.audioplatform.example/mobile/track/pay/",
                "http://mpay.dev.test.audioplatform.example/mobile/track/pay/",
                "https://mpay.uat.audioplatform.example/mobile/track/pay/");
    }

    public static String getTrackPayV2Url () {
        return BaseUtil.chooseEnvironmentUrl(
                "https://mpay.audioplatform.example/" + getTrackPayPath(),
                "http://mpay.dev.test.audioplatform.example/" + getTrackPayPath(),
                "https://mpay.uat.audioplatform.example/" + getTrackPayPath());
    }

    /**
     * Environment 1 gives the plain mpay host, 6 the uat host, and any other id a fixed host.
     * seqId is placed between feeds/ and /files as given; example "abc" gives
     * ".../chaos/v1/feeds/abc/files", and a null seqId becomes the text "null" through string
     * concatenation.
     */
    public static String getFileUrl(String seqId) {
        String fileUrl;
        if (1 == BaseConstants.environmentId) {
            fileUrl = "http://mpay.audioplatform.example/chaos/v1/feeds/" + seqId + "/files";
        } else if (6 == BaseConstants.environmentId) {
            fileUrl = "http://mpay.uat.audioplatform.example/chaos/v1/feeds/" + seqId + "/files";
        } else {
            fileUrl = "http://192.168.60.48/chaos/v1/feeds/" + seqId + "/files";
        }
        return fileUrl;
    }

    /**
     * Track download v2 base on mpay, with the same plain, dev test and uat host order as the
     * other pay builders.
     */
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

    /**
     * Rich audio info endpoint on the plain mobile host; parameters are added by the caller.
     */
    public String getRichAudioInfo() {
        return getServerNetAddressHost() + "mobile-playpage/track/richAudioInfo";
    }

    /**
     * Bare mpay host for the current environment; getChapterPlayInfoUrl builds on it, which puts
     * chapter playback under the pay host instead of the mobile host.
     */
    public static String getTrackPayHost () {
        return BaseUtil.chooseEnvironmentUrl(
                "https://mpay.audioplatform.example/",
                "http://mpay.dev.test.audioplatform.example/",
                "https://mpay.uat.audioplatform.example/");
    }

    /**
     * The path ends in ts-, and no value is added here; the caller appends the part after ts-. The
     * builders that append System.currentTimeMillis() themselves do so inside the method.
     */
    public String getHeadLineList () {
        return getServerNetAddressHost() + "discovery-firstpage/headline/trackItems/ts-";
    }

    /**
     * v3 of the headline track list; like the v1 form it ends in ts- and the caller supplies what
     * follows.
     */
    public String getHeadLineListNew () {
        return getServerNetAddressHost() + "discovery-firstpage/headline/v3/trackItems/ts-";
    }

    /**
     * v5 headline track items; ends in ts- for the caller to complete.
     */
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

    /**
     * Keep-alive player notification content on the mobile host; it also ends in ts- for the
     * caller to complete.
     */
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

    /**
     * Channel head component items for the headline page; the path ends in ts- for the caller.
     */
    public String updateDailyNews3Topic () {
        return getServerNetAddressHost() + "discovery-firstpage/headline/channelHeadComponentItems/ts-";
    }

    /**
     * Unlimited track feed under discovery-feed, ending in ts- for the caller to complete.
     */
    public String getUnLimitedTrackFeed() {
        return getServerNetAddressHost() + "discovery-feed/unlimitedTrackFeed/ts-";
    }

    public String getDailyNewsUpdateCount() {
        return getServerNetAddressHost() + "discovery-firstpage/headline/getCountByStartTime";
    }

    /**
     * Single-argument call: the CDN download base is handed to BaseUtil.chooseEnvironmentUrl,
     * which returns the address used.
     */
    public static String getTrackPayDownloadUrl() {
        return BaseUtil.chooseEnvironmentUrl (
                "http://audio.pay.mediacdn.example/download/"
        );
    }

    /**
     * PLAY_RECORD is a compile-time String constant, so using it before its declaration lower in
     * the class is fine; the host is resolved on each call.
     */
    public static String getPlayRecordHost () {
        return BaseUtil.chooseEnvironmentUrl (
                PLAY_RECORD
        );
    }

    /**
     * Example result: the play record host followed by "mobile/tracks/record/t"; the live variant
     * below appends "live/listened/record" to the same host.
     */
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

    public static String URL_GET_DUIBAURL = "http://3rd.audioplatform.example/point-thirdparty/duiba/url/create";

    /**
     * Public and not final; getXDCSCollectAddressHost and getXDCSCollectForAdAddressHost read
     * these on every call, so reassigning them moves every statistics and history URL built from
     * those getters.
     */
    public static String XDCS_COLLECT_ADDRESS = "http://xdcs-collector.audioplatform.example/";
    public static String XDCS_COLLECT_ADDRESS_HTTPS = "https://xdcs-collector.audioplatform.example/";
    public static String XDCS_COLLECT_FOR_AD_ADDRESS = "http://adbehavior.audioplatform.example/";
    public static String XDCS_COLLECT_FOR_AD_ADDRESS_HTTPS = "https://adbehavior.audioplatform.example/";


    /**
     * Both this host and HTTP_DNS_CONFIG are compile-time constants, so the joined "xdns/iplist"
     * address is fixed when the class is compiled.
     */
    public static final String HTTP_DNS_CONFIG_HOST = "http://dns.audioplatform.example/";

    public static final String HTTP_DNS_CONFIG = HTTP_DNS_CONFIG_HOST + "xdns/iplist";

    /**
     * The fixed DNS config address is resolved for the current environment through
     * BaseUtil.chooseEnvironmentUrl on each call.
     */
    public static String getHttpDnsConfigUrl() {
        return BaseUtil.chooseEnvironmentUrl(HTTP_DNS_CONFIG);
    }


    // 广告相关
    private static final String AD_WEB_HOST = "http://adweb.audioplatform.example/";
    /**
     * Public and not final: getInstanse may replace it with the https form of the same host, and
     * getSERVER_XIMALAYA_AD, getSERVER_XIMALAYA_ADSE and getPureSERVER_XIMALAYA_ADSE read it on
     * every call.
     */
    public static String SERVER_XIMALAYA_AD = "http://adse.audioplatform.example/";

    private static final String AD_WEB_MIC_TASK = AD_WEB_HOST + "microtask/app/homepage";

    private static final String LIVE_SERVER_ADDRESS = "http://live.audioplatform.example/";
    /**
     * Public result codes: two error kinds, request and analysis, followed by success and failure.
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
     * volatile lets the double-checked lock in getInstanse publish a fully constructed instance to
     * other threads without every read taking the lock.
     */
    private static volatile UrlConstants singleton;
    /**
     * Creates the singleton on first use with double-checked locking. The ad https flag is checked
     * outside the lock and only on calls that found the singleton null, so it takes effect once,
     * around first use, and later changes to key_ad_use_https do not reach SERVER_XIMALAYA_AD
     * through this path.
     */
    public static UrlConstants getInstanse() {
        if (singleton == null) {
            synchronized (UrlConstants.class) {
                if (singleton == null) {
                    singleton = new UrlConstants();
                }
            }
            // 开启后广告服务改用 https
            if(MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean("key_ad_use_https", false)) {
                // Only the static field is swapped, and only from http to https; nothing here
                // switches it back if the stored flag is later cleared.
                SERVER_XIMALAYA_AD = "https://adse.audioplatform.example/";
            }
        }
        return singleton;
    }


    /**
     * Applies a new environment id to every module this class knows about. The static ids are
     * written first, so code in this process that reads them sees the new value before the
     * process-specific switching below runs.
     */
    public void switchOnline(int environmentId) {
        // AppConstants, DNSCache and the uploader all take the raw id unchanged; only the login
        // module below gets a translated number.
        AppConstants.environmentId = environmentId;
        DNSCache.environmentId = environmentId;
        XmUploaderConstants.mEnvironmentId = environmentId;

        // Both IM constant classes receive the raw id through their own switch methods.
        IMDevelopeEnviromentConstants.switchDevelopEnvironment(environmentId);
        IMLiveDevelopeEnviromentConstants.switchDevelopEnvironment(environmentId);

        // In the main process the player process is told the new environment, and ConfigureCenter
        // and FireworkApi are switched. Ids other than 1 and 4 collapse to 6 here: passing 5, for
        // example, selects environment 6 in both.
        if (BaseUtil.isMainProcess(BaseApplication.getMyApplicationContext())) {
            XmPlayerManager.setPlayerProcessRequestEnvironment(AppConstants.environmentId);
            if (environmentId == 1) {
                ConfigureCenter.getInstance().switchEnvironment(
                        BaseApplication.getMyApplicationContext(), 1);
                FireworkApi.getInstance().setEnvironment(1);
            } else {
                if (environmentId == 4) {
                    ConfigureCenter.getInstance().switchEnvironment(
                            BaseApplication.getMyApplicationContext(), 4);
                    FireworkApi.getInstance().setEnvironment(4);
                } else {
                    ConfigureCenter.getInstance().switchEnvironment(
                            BaseApplication.getMyApplicationContext(), 6);
                    FireworkApi.getInstance().setEnvironment(6);
                }
            }
        } else if (BaseUtil.isPlayerProcess(BaseApplication.getMyApplicationContext())) {
            // The player process switches only ConfigureCenter, with the same rule of 1, 4, or
            // otherwise 6; a process that is neither main nor player switches neither
            // ConfigureCenter nor FireworkApi.
            if (environmentId == 1) {
                ConfigureCenter.getInstance().switchEnvironment(
                        BaseApplication.getMyApplicationContext(), 1);
            } else {
                if (environmentId == 4) {
                    ConfigureCenter.getInstance().switchEnvironment(
                            BaseApplication.getMyApplicationContext(), 4);
                } else {
                    ConfigureCenter.getInstance().switchEnvironment(
                            BaseApplication.getMyApplicationContext(), 6);
                }
            }
        }

        // the login module numbers its environments differently
        if (environmentId == 1) {
            // Example: 4 becomes 2 and 6 becomes 3. An id outside 1, 4 and 6 leaves
            // ConstantsForLogin.environmentId at its previous value, unlike the ConfigureCenter
            // branch above, which maps such ids to 6.
            ConstantsForLogin.environmentId = 1;
        } else if (environmentId == 4) {
            ConstantsForLogin.environmentId = 2;
        } else if (environmentId == 6) {
            ConstantsForLogin.environmentId = 3;
        }

        // Called last, after every environment field above has been written.
        XmLogManager.setEnvironment();

    }

    // 消息推送，拉流地址
    public String getPushPullAddressHost() {
        // https pull host for message push; xiMaPipePullPushData appends its query path to it.
        return BaseUtil.chooseEnvironmentUrl("https://pull.audioapp.example/");
    }

    /**
     * Base for most endpoints in this class. It is resolved through BaseUtil.chooseEnvironmentUrl
     * on every call and never cached, so builders follow environment changes immediately.
     */
    public String getServerNetAddressHost() {
        return BaseUtil.chooseEnvironmentUrl("http://mobile.audioapp.example/");
    }

    public String getServerXdcsAddressHost() {
        return BaseUtil.chooseEnvironmentUrl("http://xdcs.audioapp.example/");
    }

    public String getServerDakaAddress() {
        return BaseUtil.chooseEnvironmentUrl("http://daka.audioapp.example/");
    }

    public String getServerCampAddress() {
        return BaseUtil.chooseEnvironmentUrl("http://camp.audioapp.example/");
    }

    /**
     * mres host; getDogPortalHost returns it when the new dog portal is in use.
     */
    public String getServerNetMcdAddressHost() {
        return BaseUtil.chooseEnvironmentUrl("http://mres.audioapp.example/");
    }

    /**
     * https form of the mobile host; builders such as getCheckUpdateUrlV2 and
     * getHomepageTabsAndAllCategoriesUrl use it instead of the http form.
     */
    public String getServerNetSAddressHost() {
        return BaseUtil.chooseEnvironmentUrl("https://mobile.audioapp.example/");
    }

    public  String getServerNetSChannelHost() {
        return BaseUtil.chooseEnvironmentUrl("https://channel.audioapp.example/");
    }

    /**
     * Returns the xxm host; getVirtualHumanDetail, covertAiSoundTrack, getSleepModeVipExperience
     * and queryTrackRoleState build on it.
     */
    public String getServerNetKidsAddressHostS() {
        return BaseUtil.chooseEnvironmentUrl("https://xxm.audioapp.example/");
    }

    public String getPageNetSHost() {
        return BaseUtil.chooseEnvironmentUrl("https://pages.audioapp.example/");
    }

    /**
     * Three explicit hosts; the test slot here is zhubo.test, which differs from
     * getNewZhuBoServerHost even though the plain and uat slots are the same.
     */
    public String getZhuBoServerHost(){
        return BaseUtil.chooseEnvironmentUrl(
                "http://hybrid.audioapp.example/"
               , "http://zhubo.test.audioapp.example/"
               , "http://hybrid.uat.audioapp.example/");
    }

    /**
     * Same plain and uat hosts as getZhuBoServerHost, but the test slot is m.test; the music-web
     * builders use this one.
     */
    public String getNewZhuBoServerHost(){
        return BaseUtil.chooseEnvironmentUrl(
                "http://hybrid.audioapp.example/"
                , "http://m.test.audioapp.example/"
                , "http://hybrid.uat.audioapp.example/");
    }

    public String getQfServerNetAddressHost() {
        return BaseUtil.chooseEnvironmentUrl("http://qf.audioapp.example/");
    }

    public String getAudioAIAddressHost() {
        return BaseUtil.chooseEnvironmentUrl("https://audio-ai.audioapp.example/");
    }

    public String getVipNetAddressHost() {
        return BaseUtil.chooseEnvironmentUrl("http://vip.audioapp.example/");
    }

    public String getServerPushHost(){
        return BaseUtil.chooseEnvironmentUrl("http://pns.audioapp.example/");
    }

    /**
     * Reads the static SERVER_XIMALAYA_AD on each call, so it returns the https form once
     * getInstanse has switched it.
     */
    public String getSERVER_XIMALAYA_AD() {
        return BaseUtil.chooseEnvironmentUrl(SERVER_XIMALAYA_AD);
    }

    /**
     * Environment 4 returns a fixed ad.test host without going through BaseUtil; environment 1 and
     * every other id both resolve SERVER_XIMALAYA_AD the same way, so those two branches give the
     * same value.
     */
    public String getSERVER_XIMALAYA_ADSE() {
        if (1 == BaseConstants.environmentId) {
            return BaseUtil.chooseEnvironmentUrl(SERVER_XIMALAYA_AD);
        } else if (4 == BaseConstants.environmentId) {
            return "http://ad.test.audioapp.example/";
        } else {
            return BaseUtil.chooseEnvironmentUrl(SERVER_XIMALAYA_AD);
        }
    }

    /**
     * Same body as getSERVER_XIMALAYA_AD, without the environment-4 override of
     * getSERVER_XIMALAYA_ADSE; getAdPreCheckUrl builds on it.
     */
    public String getPureSERVER_XIMALAYA_ADSE() {
        return BaseUtil.chooseEnvironmentUrl(SERVER_XIMALAYA_AD);
    }

    public String getSERVER_XIMALAYA_ACT() {
        return BaseUtil.chooseEnvironmentUrl("http://ad.audioapp.example/");
    }

    public  String getUploadNetAddress()  {
        return BaseUtil.chooseEnvironmentUrl("http://upload.audioapp.example/");
    }

    public String getActivitiesHost() {
        return BaseUtil.chooseEnvironmentUrl("http://activity.audioapp.example/");
    }

    /**
     * Empty or null id gives the bare exchange page; otherwise the id is appended as the
     * redeemCode query, unencoded. Example: "A1" gives the https m host plus
     * "gatekeeper/hybrid-cdkeys-new/exchange?redeemCode=A1".
     */
    public String getRedeemCodeWebUrl(String id){
        if(TextUtils.isEmpty(id)){
            return getMNetAddressHostS() + "gatekeeper/hybrid-cdkeys-new/exchange";
        }else {
            return getMNetAddressHostS() + "gatekeeper/hybrid-cdkeys-new/exchange?redeemCode=" + id;
        }
    }

    /**
     * 得到H5活动的url
     */
    public  String getHybridHost() {
        return BaseUtil.chooseEnvironmentUrl("http://hybrid.audioapp.example/");
    }

    /**
     * https hybrid host; the verification and real-name builders use it, while most hybrid pages
     * use the http form.
     */
    public String getHybridHostS() {
        return BaseUtil.chooseEnvironmentUrl("https://hybrid.audioapp.example/");
    }

    /**
     * 得到H5活动的url
     */
    public  String getHybridHostEnv() {
        // The only hybrid getter that names test and uat hosts explicitly instead of leaving them
        // to BaseUtil; getUserActionJson builds on it.
        return BaseUtil.chooseEnvironmentUrl("http://hybrid.audioapp.example/"
                , "http://hybrid.test.audioapp.example/"
                , "http://hybrid.uat.audioapp.example/");
    }

    public  String getServerLinkEyeHost() {
        return BaseUtil.chooseEnvironmentUrl("http://linkeye.audioapp.example/");
    }

    /**
     * 查询js api辅助地址
     */
    public  String getCheckJsApiHost() {
        // Returns the complete check_js_api endpoint rather than a host, so nothing is appended to
        // it.
        return BaseUtil.chooseEnvironmentUrl("https://api.audioapp.example/v2/app/check_js_api");
    }

    /**
     * Radio v1 base built on getLiveServerHost; the radio list builders add method names such as
     * getTopRadiosList directly after the trailing slash.
     */
    public String getServerRadioHost() {
        return getLiveServerHost() + "live-web/v1/";
    }

    /**
     * 得到获取地区信息接口host
     */
    public String getLocationHost() {
        // Already includes the location-web/ path, so postUserLocationInfo and
        // getInternationalCode append their endpoint names straight onto it.
        return BaseUtil.chooseEnvironmentUrl("http://location.audioapp.example/location-web/");
    }

    public String getSearchHost() {
        return BaseUtil.chooseEnvironmentUrl("http://search.audioapp.example/");
    }

    /**
     * AR recommend host with explicit plain, test and uat slots; the rec-association builders use
     * it.
     */
    public String getARHost() {
        return BaseUtil.chooseEnvironmentUrl(
                  "http://ar.audioapp.example/"
                , "http://ar.test.audioapp.example/"
                , "http://ar.uat.audioapp.example/");
    }

    public String getMNetAddressHost() {
        return BaseUtil.chooseEnvironmentUrl("http://m.audioapp.example/");
    }

    public String getMNetAddressHostS() {
        return BaseUtil.chooseEnvironmentUrl("https://m.audioapp.example/");
    }

    public String getAudioAiNetAddressHostS() {
        return BaseUtil.chooseEnvironmentUrl("https://audio-ai.audioapp.example/");
    }

    public String getAudioAiNetAddressHostWS() {
        // ws scheme for the streaming speech endpoint, paired with the https host that
        // getAudioAiNetAddressHostS returns.
        return BaseUtil.chooseEnvironmentUrl("ws://audio-ai.audioapp.example/");
    }

    /**
     * 得到城市探声的address host
     */
    public  String getNewCityRecommendAddressHost() {
        // When CategoryCardUtil reports that the test domain should be used in the formal
        // environment, a fixed http citywave.test host is returned and BaseUtil is skipped;
        // otherwise the https citywave host is resolved for the environment.
        if (CategoryCardUtil.isUseTestDomainInFormalEnvironment()) {
            return "http://citywave.test.audioapp.example/";
        } else {
            return BaseUtil.chooseEnvironmentUrl("https://citywave.audioapp.example/");
        }
    }

    /**
     * Same switch as the recommend host, but its test host is mobile.test rather than
     * citywave.test; outside that case both methods return the same https citywave host.
     */
    public  String getNewCitySceneryAddressHost() {
        if (CategoryCardUtil.isUseTestDomainInFormalEnvironment()) {
            return "http://mobile.test.audioapp.example/";
        } else {
            return BaseUtil.chooseEnvironmentUrl("https://citywave.audioapp.example/");
        }
    }

    /**
     * vip-collector的相关host
     */
    public  String getVipCollectorAddress() {
        return BaseUtil.chooseEnvironmentUrl("http://vip-collector.audioapp.example/");
    }


    /**
     * Resolves the public static XDCS_COLLECT_ADDRESS on each call; the statistics, history and
     * count builders all depend on this host.
     */
    public  String getXDCSCollectAddressHost() {
        return BaseUtil.chooseEnvironmentUrl(XDCS_COLLECT_ADDRESS);
    }

    /**
     * Reads key_ad_use_https on every call, unlike the one-time switch in getInstanse. The
     * three-slot call uses the ad collector for the first and third slots and the general
     * collector for the second, so the test slot reports to the general collector.
     */
    public String getXDCSCollectForAdAddressHost() {
        if (MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean("key_ad_use_https", false)) {
            return BaseUtil.chooseEnvironmentUrl(
                    BaseUtil.chooseEnvironmentUrl(XDCS_COLLECT_FOR_AD_ADDRESS_HTTPS),
                    BaseUtil.chooseEnvironmentUrl(XDCS_COLLECT_ADDRESS_HTTPS),
                    BaseUtil.chooseEnvironmentUrl(XDCS_COLLECT_FOR_AD_ADDRESS_HTTPS));
        } else {
            return BaseUtil.chooseEnvironmentUrl(
                    BaseUtil.chooseEnvironmentUrl(XDCS_COLLECT_FOR_AD_ADDRESS),
                    BaseUtil.chooseEnvironmentUrl(XDCS_COLLECT_ADDRESS),
                    BaseUtil.chooseEnvironmentUrl(XDCS_COLLECT_FOR_AD_ADDRESS));
        }
    }

    public String getServerPassportAddressHostS() {
        return BaseUtil.chooseEnvironmentUrl("https://passport.audioapp.example/");
    }

    public  String getServerPassportAddressHost() {
        return BaseUtil.chooseEnvironmentUrl("http://passport.audioapp.example/");
    }

    public String getPdsHostS() {
        return BaseUtil.chooseEnvironmentUrl("https://pds.audioapp.example/");
    }

    /**
     * Explicit passport hosts for all three slots, unlike the single-argument passport getters
     * above; getPrivacyRuleContent and getMyDetailNonce use this one.
     */
    public String getServerPassportHostS() {
        return BaseUtil.chooseEnvironmentUrl(
                "https://passport.audioapp.example/"
                , "https://passport.test.audioapp.example/"
                , "https://passport.uat.audioapp.example/");
    }

    /**
     * 得到会员中心的地址
     */
    public  String getMemberAddressHost() {
        return BaseUtil.chooseEnvironmentUrl("http://mp.audioapp.example/");
    }
    /**
     * 获取热线地址的地址
     */
    public String getHotLineHost() {
        return BaseUtil.chooseEnvironmentUrl("http://hotline.audioapp.example/");
    }


    public String getMpAddressHost() {
        return BaseUtil.chooseEnvironmentUrl("http://mp.audioapp.example/");
    }

    public String getOPSNetAddressHost() {
        return BaseUtil.chooseEnvironmentUrl("https://ops.audioapp.example/");
    }

    public String getNlpNetAddressHost() {
        return BaseUtil.chooseEnvironmentUrl("https://nlpali.audioapp.example/");
    }

    public String getMpAddressHostS() {
        return BaseUtil.chooseEnvironmentUrl("https://mp.audioapp.example/");
    }

    /**
     * Recommend stream base with explicit test and uat hosts; the stream load, query, feed and
     * dislike builders and the daily recommend builders all append to it.
     */
    public  String getRecommendFlowHost() {
        return BaseUtil.chooseEnvironmentUrl(
                "http://ifm.audioapp.example/recsys-stream-query/",
                "http://ifm.test.audioapp.example/recsys-stream-query/",
                "http://ifm.uat.audioapp.example/recsys-stream-query/");
    }


    public String getRecommendNegative() {
        return BaseUtil.chooseEnvironmentUrl("http://ifm.audioapp.example/recsys-negative-service/");
    }

    /**
     * Comment service base: the comment host plus comment-mobile/. Album comment builders append
     * relative paths, so likeComment, for example, returns that base plus "album/like".
     */
    public  String getCommentBaseUrl() {
        return getCommentHost() + "comment-mobile/";
    }

    /**
     * 获取评论中心的地址
     */
    public String getCommentHost() {
        // Same literal host as getServerNetAddressHost, kept separate so comment endpoints can be
        // moved on their own.
        return BaseUtil.chooseEnvironmentUrl("http://mobile.audioapp.example/");
    }

    public  String getPassportAddressHost() {
        return BaseUtil.chooseEnvironmentUrl("http://passport.audioapp.example/");
    }

    public String getPassportAddressHosts() {
        return BaseUtil.chooseEnvironmentUrl("https://passport.audioapp.example/");
    }


    public String getAdWelfAreHost() {
        return BaseUtil.chooseEnvironmentUrl("http://adwelfare.audioapp.example/");
    }

    public String getServerCouponRpc() {
        return BaseUtil.chooseEnvironmentUrl("http://adcouponrpc.audioapp.example/");
    }


    /**
     * Radio v2 base on the live host; the category, favourite, national, province, network and hot
     * radio builders append to it.
     */
    public String getRadioHostV2() {
        return getLiveServerHost() + "live-web/v2/";
    }

    public  String getRadioHostV4() {
        return getLiveServerHost() + "live-web/v4/";
    }

    /**
     * Radio v5 base; getHomePageRadioUrl is built on it.
     */
    public  String getRadioHostV5() {
        return getLiveServerHost() + "live-web/v5/";
    }

    /**
     * 得到强制绑定手机的接口URL
     */
    public String getForceBindPhoneUrl() {
        // Ends with a question mark, so the caller appends query parameters directly after it.
        return getHybridHost() + "api/bind/force_bind_phone?";
    }

    /**
     * 得到绑定已有手机的接口url
     */
    public String getBindPhoneUrl() {
        return getHybridHost() + "api/bind/bind_phone";
    }

    /**
     * 老版本检查更新url
     */
    public String getCheckUpdateUrl() {
        return getServerNetAddressHost() + "v1/mobile/version";
    }

    public String getCheckUpdateUrlV2() {
        // https mobile host with the version2 path; the older form above uses the http host and
        // the version path.
        return getServerNetSAddressHost() + "v1/mobile/version2";
    }

    /**
     * 新版本检查更新
     */
    public String getCheckUpdateNewUrl() {
        // The current time follows ts- in the path, so every version check call produces a new
        // URL.
        return getServerNetAddressHost() + "butler-portal/versionCheck/ts-" + System.currentTimeMillis();
    }

    /**
     * 上报：升级完成后通知
     */
    public String getNoticeAfterVersionUpdateUrl() {
        // Upgrade report URL with the same ts- timestamp scheme as the version check.
        return getServerNetAddressHost() + "butler-portal/report/ts-" + System.currentTimeMillis();
    }

    public String getLocation() {
        return getServerNetAddressHost() + "mobile/discovery/v2/location";
    }

    public String getUserPointsUrl() {
        return getServerNetAddressHost() + "mobile/api1/point/query";
    }

    public String getPostCollectAlbumsCollect() {
        return getHybridHost() + "mobile/album/subscribe/batch";
    }

    /*
     * 获取用户行为分数
     */
    public String getBehaviorScore() {
        return getServerNetAddressHost() + "mobile/api1/point/config";
    }

    public String getAlbumData() {
        return getServerNetAddressHost() + "mobile/others/ca/album/track";
    }

    public String getAlbumDataForCount() {
        return getServerNetAddressHost() + "mobile/others/album/track";
    }

    public String getAlbumMyData() {
        return getServerNetAddressHost() + "mobile/my/album/track";
    }

    public String getAlbumHomePage() {
        return getServerNetAddressHost() + "mobile/v1/album";
    }

    public  String getAlbumHomePageNew() {
        return getServerNetAddressHost() + "mobile-album/album/page";
    }

    public String getTrackTopRecord() {
        return getServerNetAddressHost() + "album-mobile-writer/studio/album/topRecord";
    }

    public String getTrackCancelTopRecord() {
        return getServerNetAddressHost() + "album-mobile-writer/studio/album/cancelTopRecord";
    }

    public String getAlbumTrackList() {
        return getServerNetAddressHost() + "mobile/v1/album/track";
    }

    public String getAlbumTrackListV2() {
        return getServerNetAddressHost() + "mobile/v1/album/track/v2";
    }

    public String getAlbumPlayList() {
        return getServerNetAddressHost() + "mobile/playlist/album/new";
    }

    public String getNoPrivacyXdcsUrl() {
        return getServerNetAddressHost() + "discovery-firstpage/first/xdcs";
    }

    /**
     * The base ends with a slash, so the track id follows directly. Example: trackId 99 gives the
     * mobile host plus "mobile-playpage/playpage/queryRecommendTrack/99".
     */
    public String getRecommendPlayList(long trackId) {
        return getRecommendPlayListBaseUrl() + trackId;
    }

    public String getRecommendPlayListBaseUrl() {
        return getServerNetAddressHost() + "mobile-playpage/playpage/queryRecommendTrack/";
    }

    public String getTrainingCampPlayList() {
        // Training camp endpoints use the http m host rather than the mobile host.
        return getMNetAddressHost() + "business-trainingcamp-mobile-web/play/audit/list";
    }
    /**
     * 获取陪跑教室视频播放列表
     */
    public String getTrainingCampVideoList() {
        return getMNetAddressHost() + "business-trainingcamp-mobile-web/play/video/list";
    }

    /**
     * 通过trackId获取陪跑教室视频播放列表
     */
    public String getTrainingCampVideoListByTrackId() {
        return getMNetAddressHost() + "business-trainingcamp-mobile-web/play/video/listById";
    }

    /**
     * 获取陪跑教室文稿上报地址
     */
    public String getTrainingCampCourseReportUrl() {
        return getMNetAddressHost() + "business-trainingcamp-mobile-web/client/clock/completeContent";
    }

    public String getAlbumDetail() {
        return getServerNetAddressHost() + "mobile/v1/album/detail";
    }

    public String getActivities() {
        return getActivitiesHost() + "activity-web/activity/activityList";
    }

    public String getActivity() {
        return getActivitiesHost() + "activity-web/activity";
    }

    /**
     * The hub prefix depends on the config switch at call time. With the switch on, the result is
     * the search host plus "hub/suggest/v2/2.3"; with it off, the search host plus
     * "suggest/v2/2.3".
     */
    public String getSearchSuggestUrl() {
        return getSearchHost() + getSearchHub() + "suggest/v2/2.3";
    }

    public String getSearchHub(){
        // Reads the toc/search_service_interface_new switch on every call, defaulting to true, so
        // search URLs get the hub/ prefix unless configuration turns it off.
        if (ConfigureCenter.getInstance().getBool("toc", "search_service_interface_new", true)){
            return "hub/";
        } else {
            return "";
        }
    }

    public String getSearchUrl() {
        return getSearchHost() + getSearchHub() +"front/v1";
    }

    public String getSearchConfig(){
        return getSearchHost() + getSearchHub() + "searchConfig/v2";
    }

    public  String getSearchFeedBackTypesUrl() {
        // The feedback endpoints do not take the hub prefix, whatever the switch says.
        return getSearchHost() + "feedback/noResultType";
    }

    public String getSearchFeedBackUrl() {
        return getSearchHost() + "feedback/noResult";
    }

    public String getAiSearchFeedBackUrl() {
        // AI search feedback goes to the nlpali host, not the search host.
        return getNlpNetAddressHost() + "nlp-llm-mid-core/llm/feedback";
    }

    public String getAiSearchCancelFeedBackUrl() {
        return getNlpNetAddressHost() + "nlp-llm-mid-core/llm/cancel_feedback";
    }


    public String getAiSearchCloseUrl() {
        // hub/ is written into the path here, so this endpoint keeps the prefix even when
        // getSearchHub returns an empty string.
        return getSearchHost() + "hub/starArch/off";
    }

    public String getSearchCategoryUrl(String searchKey) {
        // searchKey is placed between front/ and /category as given, with no encoding.
        return getSearchHost() + "front/" + searchKey + "/category";
    }

    public String getSearchHotWordUrl() {
        return getSearchHost() + getSearchHub() + "hotWordV3/1.0";
    }

    public String getSearchGuideUrl() {
        return getSearchHost() + getSearchHub() + "guideWordV3/1.2";
    }

    public String getRadioTopListUrl() {
        return getServerRadioHost() + "getTopRadiosList";
    }

    public String getRadioListByTypeUrl() {
        return getServerRadioHost() + "getRadiosListByType";
    }

    public String getRadioProvinceListUrl() {
        return getServerRadioHost() + "getProvinceList";
    }

    public String getRadioHomePageListUrl() {
        return getServerRadioHost() + "getHomePageRadiosList";
    }

    public String getDanMu() {
        // v1 barrage list carries a timestamp after ts-; the v2 list below has none.
        return getServerNetAddressHost() + "barrage-mobile/barrage/list/ts-" + System.currentTimeMillis();
    }

    public String getDanMuV2() {
        return getServerNetAddressHost() + "barrage-mobile/barrage/v2/list";
    }

    public String getDanmuLikeInfoUrl() {
        return getServerNetAddressHost() + "barrage-mobile/barrage/like/info";
    }

    public String getTrackInfo() {
        // Joins the mobile host, the path from getTrackInfoPath and the current time. Example with
        // the clock at 1234: the host plus "mobile-playpage/track/v3/baseInfo/1234".
        return getServerNetAddressHost() + getTrackInfoPath() + System.currentTimeMillis();
    }

    /**
     * 角色告白
     */
    public String characterConfess() {
        return getMNetAddressHost() + "community-widget/api/v1/confession/characterConfess";
    }


    /* 获取服务器地址相关 */
    public String getTrackListInfo() {
        // The timestamp follows list/ directly, without a ts- prefix, unlike many other builders
        // in this class.
        return getServerNetAddressHost() + "mobile/track/baseInfo/list/"
                + System.currentTimeMillis();
    }

    public String getTrackListInfoV2() {
        return getServerNetAddressHost() + "mobile/track/baseInfo/v2/list/"
                + System.currentTimeMillis();
    }

    public String getIsVip() {
        // VIP check on the m host, with the timestamp after ts-.
        return getMNetAddressHost() + "vip/check/user/ts-"
                + System.currentTimeMillis();
    }

    public String getTrackInfoForCar() {
        return getServerNetAddressHost() + "v1/track/baseInfo";
    }

    public String getAlbum818WebDialogExploreUrl() {
        return getMNetAddressHostS() + "business-pgc-adapter-mobile-web/popup/expose";
    }

    public String getReWardList() {
        // Ends with track/, so the caller appends the track id.
        return getHybridHost() + "ting-shang-mobile-web/v1/rewardOrders/track/";
    }

    /**
     * 获取排行榜列表
     */
    public String getRankList() {
        return getServerNetAddressHost() + "mobile/discovery/v2/rankingList/group";
    }

    // 获取推荐的名人
    public String getRecommendAnchorList() {
        return getServerNetAddressHost()
                + "mobile/discovery/v1/anchor/recommend";
    }

    /**
     * 排行声音接口
     */
    public String getRankTrackList() {
        return getServerNetAddressHost() + "mobile/discovery/v2/rankingList/track";
    }

    public String getRankTrackListV3() {
        return getServerNetAddressHost() + "mobile/discovery/v3/rankingList/track";
    }

    public String getRankAlbumList() {
        return getServerNetAddressHost() + "mobile/discovery/v1/rank/album";
    }

    public String getRankAlbumListV3() {
        return getServerNetAddressHost() + "mobile/discovery/v3/rankingList/album";
    }

    /**
     * 制作人排行接口
     */
    public String getRankAnchorList() {
        return getServerNetAddressHost() + "mobile/discovery/v2/rankingList/anchor";
    }

    public String getRankAnchorListV3() {
        return getServerNetAddressHost() + "mobile/discovery/v3/rankingList/anchor";
    }

    /**
     * 更多分类的接口
     */
    public String getCommonAnchorList() {
        return getServerNetAddressHost() + "mobile/discovery/v1/anchor/normal";
    }

    /**
     * 热门名人列表
     */
    public String getFamousList() {
        return getServerNetAddressHost() + "mobile/discovery/v1/anchor/famous";
    }

    /**
     * 声音列表
     */
    public String getAnchorAllTrack() {
        return getServerNetAddressHost() + "mobile/v1/artist/tracks";
    }

    public String getAnchorAllTrackNew() {
        return getServerNetAddressHost() + "mobile-user/v2/artist/tracks";
    }

    /**
     * 制作人详情-更多
     */
    public String getAnchorDetail() {
        return getServerNetAddressHost() + "mobile/others/ca/homePage";
    }

    /**
     * 听友电台列表
     */
    public String getAnchorRadio() {
        return getServerNetAddressHost() + "mobile/others/live";
    }

    /**
     * 专辑列表
     */
    public String getAnchorAllAlbum() {
        return getServerNetAddressHost() + "mobile-user/v2/artist/albums";
    }

    /**
     * 我的专辑
     */
    public String getMyAllAlbum() {
        return getServerNetAddressHost() + "mobile/v1/my/albums";
    }

    // 获取我的所有订阅的专辑
    public String getMyAllAlbumNew() {
        return getServerNetAddressHost() + "mobile-user/my/albums";
    }

    /* 我的声音,以及电台的名称等 */
    public String getMyTracksInfoNew() {
        return getServerNetAddressHost() + "mobile-user/my";
    }

    /**
     * 听友的关注列表
     */
    public String getUserFollowPeople() {
        return getServerNetAddressHost() + "mobile/others/following";
    }

    /**
     * 听友的粉丝列表
     */
    public String getUserFensPeople() {
        return getServerNetAddressHost() + "mobile/others/follower";
    }

    /**
     * 听友收藏的声音列表
     */
    public String getUserFavoritTrack() {
        return getServerNetAddressHost() + "favourite-business/favorite";
    }

    /**
     * 我喜欢的推荐列表
     */
    public String getMyLikeRecommendData() {
        // Ends in ts- for the caller to complete.
        return getServerNetAddressHost() + "favourite-business/recommendTrack/query/ts-";
    }

    /**
     * 订阅节目
     */
    public String collectAlbumAdd() {
        return getServerNetAddressHost() + "subscribe/album/subscribe/create";
    }

    /**
     * 订阅节目后询问用户是否同意订阅制作人
     */
    public String collectAlbumAddAndAnchor() {
        return getServerNetAddressHost() + "subscribe/album-subscribe/and/ask-anchor-info";
    }

    /**
     * 批量订阅专辑
     */
    public String batchAlbumSubscribe() {
        return getServerNetAddressHost() + "subscribe/album/subscribe/batch";
    }

    public String batchCreateAlbumSubscribe() {
        return getServerNetAddressHost() + "subscribe/v1/subscribe/batch-create";
    }

    /**
     * 取消订阅
     */
    public String collectAlbumDel() {
        return getServerNetAddressHost() + "subscribe/album/subscribe/delete";
    }

    /**
     * 赞评
     */
    public String commentLike() {
        return getServerNetAddressHost() + "comment-mobile/like";
    }

    public String getCommentBulletLikeUrl() {
        return getServerNetAddressHost() + "barrage-mobile/barrage/v2/like";
    }

    public String commentDel() {
        return getServerNetAddressHost() + "mobile/comment/delete";
    }

    /**
     * 种子养成【任务中心】&【我的推广】
     */
    public String getGrowAndPublicityEnter() {
        return getMNetAddressHost() + "anchor-record-web/myPage/growAndPublicityEnter";
    }

    /**
     * 首页数据
     */
    public String getHomePage() {
        return getServerNetAddressHost() + "mobile/homePage";
    }

    public String getHomePageEntrance() {
        return getServerNetAddressHost() + "mobile-user/homePage/entrance";
    }

    public String getModuleEntrance() {
        return getServerNetAddressHost() + "mobile-user/homePage/module/entrance";
    }

    public String getCustomFeed() {
        // Subscription dynamic feed v6; the value after ts- is left to the caller.
        return getServerNetAddressHost() + "subscribe/v6/subscribe/dynamic/ts-";
    }

    /**
     * 关注或取关制作人
     */
    public String follow() {
        return getServerNetAddressHost() + "mobile/follow";
    }

    /* 分享相关 begin */
    /**
     * 获取分享信息
     */
    public String getShareSetting() {
        return getServerNetAddressHost() + "mobile/sync/get";
    }

    /**
     * 发表评论
     */
    public String getSendCommentUrl() {
        return getServerNetAddressHost() + "comment-mobile/v1/create";
    }

    public String getSendTalkCommentUrl() {
        return getServerNetAddressHost() + "comment-mobile/talk/comments/create";
    }

    public String getSendVoteCommentUrl() {
        return getServerNetAddressHost() + "comment-mobile/vote/comments/create";
    }

    public String getSendSequentialVoteCommentUrl() {
        return getServerNetAddressHost() + "comment-mobile/sequentialVote/comments/create";
    }

    public String createCommentUniversal() {
        return getServerNetAddressHost() + "universal-comment-mobile/comment/create";
    }

    public String getQuickCommentTemplateUrl(long id) {
        // The id goes at the end of the path; example id 5 gives
        // "comment-mobile/getQuickCommentTemplate/5".
        return getServerNetAddressHost() + "comment-mobile/getQuickCommentTemplate/" + id;
    }

    public String getQuickBulletTemplateUrl(long id) {
        // Barrage template counterpart of the quick comment template; the id is appended the same
        // way.
        return getServerNetAddressHost() + "barrage-mobile/barrage/getBarrageTemplate/" + id;
    }

    /**
     * 发送弹幕
     */
    public String getSendDanmuUrl() {
        return getServerNetAddressHost() + "barrage-mobile/barrage/create";
    }

    public String getDanmuListUrl(long id) {
        // Layer list for one id; example id 8 gives "barrage-mobile/barrage/v2/layer/list/8".
        return getServerNetAddressHost() + "barrage-mobile/barrage/v2/layer/list/" + id;
    }

    public String getDeleteDanmuUrl() {
        return getServerNetAddressHost() + "barrage-mobile/barrage/v2/remove";
    }

    public String getSendAiFeedbackUrl() {
        return getAudioAiNetAddressHostS() + "has/asr/api/v1/feedback/add";
    }

    public String getAsrSseUrl() {
        // Server-sent-events speech endpoint on the https audio AI host; the websocket form below
        // uses the ws host with a different path.
        return getAudioAiNetAddressHostS() + "has/asr/stream/api/v1/sync/sse";
    }

    public String getAsrWebSocketUrl() {
        return getAudioAiNetAddressHostWS() + "has/asr/stream/api/v1/ws";
    }

    public String AnchorFollowUrl() {
        // Builds the same "mobile/follow" path as follow() above.
        return getServerNetAddressHost() + "mobile/follow";
    }

    public String getFollowUrl() {
        return getServerNetAddressHost() + "fans/follow";
    }

    public String getMultiFollowUrl() {
        return getServerNetAddressHost() + "fans/v2/multi_follow";
    }

    public String getCollectionUrl() {
        return getServerNetAddressHost() + "subscribe/v3/subscribe/list";
    }

    public String matchDriveModeBluetoothDeviceName() {
        return getServerNetAddressHost() + "mobile-driving-mode/mobile/drivingMode/match";
    }

    public String matchDriveModeBluetoothDeviceNameV2() {
        return getServerNetAddressHost() + "mobile-driving-mode/bluetooth/match";
    }

    public String recordDriveModeBluetoothDeviceName() {
        return getServerNetAddressHost() + "mobile-driving-mode/mobile/drivingMode/record";
    }

    public String recordDriveModeBluetoothDeviceNameV2() {
        return getServerNetAddressHost() + "mobile-driving-mode/bluetooth/save";
    }

    public String getSaveSubChannels() {
        return getServerNetAddressHost() + "discovery-feed/related/onekey/sub/saveChannels/";
    }

    public String getOneKeyListenNewPlusQuery() {
        return getServerNetAddressHost() + "discovery-feed/related/onekey/recTrack/ts-";
    }

    public String getAlbumVideoList() {
        return getServerNetAddressHost() + "mobile-album/album/video";
    }

    public String getAlbumRecommendVideoList() {
        return getServerNetAddressHost() + "mobile-playpage/playpage/recommend/video/list";
    }

    public String getAlbumVideoListV2() {
        return getServerNetAddressHost() + "mobile-album/v2/album/video";
    }

    public String getRelaComment() {
        return getARHost() + "rec-association/recommend/album";
    }

    public String getAlbumListByTag() {
        return getServerNetAddressHost() + "mobile/discovery/m/tags/get_albums";
    }

    public String syncTrackLikeOrUnLick() {
        // Ends with a slash, so the caller appends the sync target.
        return getServerNetAddressHost() + "mobile/sync/";
    }

    public String likeSound() {
        return getServerNetAddressHost() + "favourite-business/favorite/track";
    }

    /**
     * 分享统计
     */
    public String startShare() {
        return getServerNetAddressHost() + "mobile/v1/share/client/stat";
    }

    public String startShareNew() {
        return getServerNetAddressHost() + "thirdparty-share/share/stat";
    }

    /**
     * 获取分享头部文字描述
     */
    public String getShareContent(String type) {
        // Rank and personallive types match without regard to case, member only exactly. Any other
        // type is inserted into the generic path, so "album" gives the mobile host plus
        // "mobile/v1/album/share/content"; a null type also reaches that path and appears as the
        // text "null".
        if (SHARE_RANK.equalsIgnoreCase(type)) {
            return getShareContentFromRank();
        } else if (SHARE_MEMBER.equals(type)) {
            return getShareContentFromMember();
        } else if (SHARE_PERSONALLIVE.equalsIgnoreCase(type)) {
            return getShareContentFromPersonal();
        }

        return getServerNetAddressHost() + "mobile/v1/" + type + "/share/content";
    }

    /**
     * 在线参与送积分
     */
    public String earnIntegral() {
        return getServerNetAddressHost() + "mobile/api1/point/query/multi/earn/rest";
    }

    /**
     * 扣积分
     */
    public String deductIntegral() {
        return getServerNetAddressHost() + "mobile/api1/point/query/deduct/rest";
    }

    /**
     * 分享内容
     */
    public String shareContent() {
        return getServerNetAddressHost() + "mobile/v1/auth/feed";
    }

    public String getQQAccessToken() {
        // Token exchange URL for a third-party OAuth login, built from app credentials in
        // AppConfigConstants. The string ends with code=, so the caller appends the authorization
        // code.
        return "https://graph.qq.com/oauth2.0/token?grant_type=authorization_code&client_id=" +
                AppConfigConstants.QQ_APP_ID + "&client_secret=" + AppConfigConstants.QQ_CLIENT_SECRET +
                "&redirect_uri=http%3A%2F%2Fwww.audioapp.example&display=mobile&code=";
    }
    /* 分享相关 end */

    /**
     * 根据tracks获得播放信息
     */
    public String playSoundByTrackId() {
        return getServerNetAddressHost() + "mobile/track";
    }

    /**
     * 获取关注状态
     */
    public String getFollowStatu() {
        return getServerNetAddressHost() + "m/follow_status";
    }

    /**
     * 试听音频
     */
    public String getAnchorTempTracks() {
        return getServerNetAddressHost() + "m/prelisten";
    }

    /**
     * 黑名单相关
     */
    public String getFeedEvents() {
        return getServerNetAddressHost() + "feed/v1/feed/event";
    }

    /**
     * 相似专辑列表
     */
    public String getSimilarAlbumList() {
        return getServerNetAddressHost() + "album-mobile/album/similar/querySimilarAlbumList/ts-";
    }

    public String getRecommendFeedStreamUrl() {
        return getServerNetAddressHost() + "discovery-feed/v3/mix";
    }

    public String getRecommendFeedStreamV4Url() {
        return getServerNetAddressHost() + "discovery-feed/v4/mix";
    }

    // 相关推荐的url
    public String getRelaCommentByAlbumId() {
        return getARHost() + "rec-association/recommend/album/by_album";
    }

    // 获取专辑系列内容
    public String getAlbumSeriesUrl() {
        return getServerNetAddressHost() + "album-mobile/album/set/queryAlbumSets/ts-" + System.currentTimeMillis();
    }

    /**
     * 推荐接口： mobile/discovery/v2/recommend/editor
     */
    public String getEditorRecommend() {
        return getServerNetAddressHost() + "mobile/discovery/v2/recommend/editor";
    }

    /**
     * 每周优选列表
     */
    public String getPreferredList() {
        return getServerNetAddressHost() + "discovery-category/more/weekyouxuan_list";
    }

    /**
     * 猜你喜欢列表
     */
    public String getGuessYouLikeLogin() {
        return getServerNetAddressHost() + "discovery-firstpage/guessYouLike/list";
    }

    /**
     * 猜你喜欢刷新
     */
    public String getGuessYouLikeRefresh() {
        return getServerNetAddressHost() + "mobile/discovery/v3/guessYouLike/firstpage";
    }

    /**
     * 获取用户关注关系
     */
    public String getUseFollowStatue() {
        return getServerNetAddressHost() + "mobile/user/relation";
    }

    /**
     * 下载声音接口
     */
    public String getTrackDownloadInfo(String context, String trackId) {
        // Both arguments are inserted as given. Example: context "v1" and trackId "7" give the
        // mobile host plus "mobile/download/v1/track/7".
        return getServerNetAddressHost() + "mobile/download/" + context + "/track/" + trackId;
    }

    /**
     * 批量下载声音接口
     */
    public String getAlbumBatchDownloadInfo() {
        // Ends with album/, so the caller appends the album id and any further segments.
        return getServerNetAddressHost() + "mobile/api1/download/album/";
    }

    // 音乐电台的地址
    public String getRadioDetail() {
        return getServerRadioHost() + "getProgramDetail";
    }

    // 音频节目单、回播节目的地址
    public String getProgressSchedules() {
        return getServerRadioHost() + "getProgramSchedules";
    }

    public String getProgressSchedulesNew() {
        return getServerNetAddressHost() + "radio-first-page-app/radio/getPlayPageInfo";
    }

    // 第三方绑定状态
    public String getAccountBindStatus() {
        return getServerNetAddressHost() + "mobile/auth/bindStatus";
    }

    public String getSettingGetUrl() {
        return getServerNetAddressHost() + "mobile/settings/get";
    }

    /**
     * 用户主动设置项
     */
    public String getMobileSettings() {
        return getServerNetAddressHost() + "mobile-settings/get";
    }

    /**
     * 用户画像-basicCategory&advertisement/type/gettypes
     */
    public String getMobileSettingTypes() {
        return getServerNetAddressHost() + "mobile-user/setting/gettypes";
    }

    /**
     * 清空推荐记录
     */
    public String getClearRecommendHistory() {
        return getServerNetAddressHost() + "mobile-user/setting/off7/personal/rec";
    }

    /**
     * 用户画像-basicCategory&advertisement/type/getTypesForDevice
     */
    public String getMobileSettingTypesForDevice() {
        return getServerNetAddressHost() + "mobile-user/setting/getTypesForDevice";
    }

    /**
     * 用户画像-basicCategory&advertisement/type/set
     */
    public String setMobileSettings() {
        return getServerNetAddressHost() + "mobile-settings/v2/set";
    }

    /**
     * 退出登录
     */
    public String logout() {
        // Logout goes to the https passport host, not the mobile host.
        return getPassportAddressHosts() + "mobile/logout";
    }

    /**
     * 获取收到的评论
     */
    public String getReceiveComment() {
        return getServerNetAddressHost() + "comment-mobile/in";
    }

    /**
     * 获取类似分享时候的邀请信息
     */
    public String getContentMsg() {
        return getServerNetAddressHost() + "mobile/message/invite/content";
    }

    public String getSendComment() {
        return getServerNetAddressHost() + "mobile/message/out";
    }

    public String getTracksIsLike() {
        return getServerNetAddressHost() + "mobile/track/relation";
    }

    /**
     * 获取item关联的uid列表
     */
    public String getCarePersons() {
        return getServerNetAddressHost() + "mobile/following/user";
    }

    /**
     * 获取上传专辑列表
     */
    public String getTrackUploadAlbums() {
        return getServerNetAddressHost() + "mobile-track-write/upload/albums";
    }

    /**
     * 上传声音前的tips
     */
    public String getTrackUploadAlbumsAndTips() {
        return getServerNetAddressHost() + "mobile-track-write/upload/track/info";
    }

    /**
     * 创建专辑
     */
    public String getCreateAlbum() {
        return getServerNetAddressHost() + "mobile/api1/upload/album_form";
    }

    /**
     * 上传声音
     */
    public String uploadTrack() {
        return getServerNetAddressHost() + "mobile-track-write/upload/trackForm";
    }

    /**
     * 提交声音
     */
    public String uploadSubmit() {
        return getServerNetAddressHost() + "mobile-track-write/upload/createTrack";
    }

    /**
     * 商务接口基础域名
     */
    public String getBusinessHost() {
        return BaseUtil.chooseEnvironmentUrl("http://e.audioapp.example/");
    }

    public String getBusinessHostS() {
        return BaseUtil.chooseEnvironmentUrl("https://e.audioapp.example/");
    }

    /**
     * 个人版+基础域名
     */
    public String getAudioPlusHost() {
        // Explicit plain, test and uat hosts; the test slot uses a separate ma2.test host.
        return BaseUtil.chooseEnvironmentUrl(
                "http://ma.audioapp.example/",
                "http://ma2.test.audioapp.example/",
                "http://ma.uat.audioapp.example/");
    }

    /**
     * 极速任务广告平台基础域名
     */
    public String getMicTaskHost() {
        // Returns a full page URL through BaseUtil instead of a host meant for further paths.
        return BaseUtil.chooseEnvironmentUrl("http://adweb.audioapp.example/microtask/app/homepage");
    }

    /**
     * 主播版广告基础域名
     */
    public String getAdvertiseHost() {
        // Also a full page URL rather than a base host.
        return BaseUtil.chooseEnvironmentUrl("http://adweb.audioapp.example/broadcaster/getAdTipPage");
    }

    /**
     * 广告平台基础域名
     */
    public String getAdvertiseHostV2() {
        return BaseUtil.chooseEnvironmentUrl("http://adweb.audioapp.example/");
    }

    /**
     * 开放平台基础域名
     */
    public String getOpenHost() {
        return BaseUtil.chooseEnvironmentUrl("https://open.audioapp.example/");
    }

    /**
     * 转发声音
     */
    public String TrackRelay() {
        return getServerNetAddressHost() + "mobile/track/relay";
    }

    /**
     * 举报内容选项
     */
    public String loadReportProperty() {
        return getServerNetAddressHost() + "mobile/report/content/query";
    }

    public String reportTrack() {
        return getServerNetAddressHost() + "mobile/report/track/create";
    }

    public String reportAlbum() {
        return getServerNetAddressHost() + "mobile/report/album/create";
    }

    /**
     * 获取个人信息
     */
    public String getChangeAccountInfo() {
        return getServerNetAddressHost() + "mobile/user/account";
    }

    //兑吧接口
    public String getDuiBaUrl() {
        // The plain and test slots carry the same address; only the uat slot names a different
        // host.
        return BaseUtil.chooseEnvironmentUrl(
                "http://3rd.audioapp.example/point-thirdparty/duiba/url/create",
                "http://3rd.audioapp.example/point-thirdparty/duiba/url/create",
                "http://3rd.uat.audioapp.example/point-thirdparty/duiba/url/create");
    }

    /**
     * 上传声音的分类
     */
    public String getSoundCategories() {
        return getServerNetAddressHost() + "mobile/category/upload";
    }

    public String getNeedRealNameVerifyUrl() {
        // The current time is appended directly after needRealNameAuth/, without a ts- prefix.
        return getServerNetAddressHost() + "album-mobile/album/anchor/needRealNameAuth/" + System.currentTimeMillis();
    }

    /**
     * 邀请第三方
     */
    public String getInviteThird() {
        return getServerNetAddressHost() + "mobile/v1/auth/invite";
    }

    public String getUnRegister() {
        return getServerNetAddressHost() + "mobile/friendship/unregister";
    }

    public String getMyAlbumData() {
        return getServerNetAddressHost() + "mobile/my/albums";
    }

    /**
     * 我的已上传声音
     */
    public String getMyTracks() {
        return getServerNetAddressHost() + "mobile/my_tracks";
    }

    public String getMyTracksNew() {
        return getServerNetAddressHost() + "mobile/v1/my/tracks";
    }

    /**
     * 获取昵称nonce
     */
    public String getNickNameNonceUrl() {
        // Nickname nonce on the https passport host, with the current time as the last path
        // segment, so each request gets a new URL.
        return getPassportAddressHosts() + "mobile/nonce/" + System.currentTimeMillis();
    }

    /**
     * 检测用户修改的昵称是否合法
     */
    public String getCheckNickNameIllegalUrl() {
        return getPassportAddressHosts() + "mobile/v1/nickname/update";
    }

    /**
     * 修改昵称、个人简介
     */
    public String doModifyNicknameAndIntro() {
        return getServerNetAddressHost() + "mobile/user/profile";
    }

    /**
     * 个推cid上传地址
     */
    public String getPushCallBackUrl() {
        return getServerNetAddressHost() + "mobile/pns/cb";
    }

    /**
     * 实时上报
     */
    public String getPostIting() {
        // The real-time statistics builders below share getXDCSCollectAddressHost, so reassigning
        // XDCS_COLLECT_ADDRESS moves all of them together.
        return getXDCSCollectAddressHost() + "api/v1/statistics";
    }

    /**
     * CDN调度
     */
    public String getPostCDN() {
        return getXDCSCollectAddressHost() + "api/v1/cdnAndroid";
    }

    /**
     * 端游供数据上报
     */
    public String getPostAppInfo() {
        return getXDCSCollectAddressHost() + "api/v1/endata";
    }

    /**
     * 前端错误上报
     */
    public String collectError() {
        return getXDCSCollectAddressHost() + "api/v1/frontEnd";
    }

    /**
     * 线上广告实时数据上报
     */
    public String getPostOnlineAd() {
        // Unlike its neighbours, this one goes to the ad collector host, whose scheme follows the
        // key_ad_use_https flag read at call time.
        return getXDCSCollectForAdAddressHost() + "api/v1/adRealTime";
    }

    /**
     * 实时日志
     */
    public String getPostErrorInfo() {
        return getXDCSCollectAddressHost() + "api/v1/realtime";
    }

    /**
     * 注册流程统计
     */
    public String getPostRegisterFlow() {
        return getXDCSCollectAddressHost() + "api/info/registerFlow";
    }

    public String getPostOfflineData() {
        // Offline play statistics use the nyx path on the collector host rather than an api/ path.
        return getXDCSCollectAddressHost() + "nyx/v1/offline/track/statistic/android";
    }

    public String getPostTrafficData() {
        return getXDCSCollectAddressHost() + "api/info/traffic";
    }

    public String updataHead() {
        return getServerNetAddressHost() + "mobile/header/upload";
    }

    public String updataBackground() {
        return getServerNetAddressHost() + "mobile/appBackground/upload";
    }

    /**
     * 上传手机通讯录
     */
    public String uploadContacts() {
        return getPassportAddressHosts() + "friendship-mobile/v2/contacts/upload";
    }

    /**
     * 获取开关配置
     */
    public String updateAppConfig() {
        return getServerNetAddressHost() + "mobile/switch/app_set";
    }

    public String geUpdateTrackCount() {
        return getServerNetAddressHost() + "track-feed/v1/new-feed/count";
    }

    public String geUpdateTrackCountV2() {
        return getServerNetAddressHost() + "track-feed/v2/new-feed/count";
    }

    /**
     * 更多动态
     */
    public String getEverydaytUpdate() {
        return getServerNetAddressHost() + "track-feed/v1/track-feed/dynamic";
    }

    public String getEverydaytUpdateV2() {
        return getServerNetAddressHost() + "track-feed/v2/track-feed/dynamic";
    }

    /**
     * 星球大战请求（登录、整理）
     */
    public String getTaskRecords() {
        return getMNetAddressHost() + "starwar/lottery/task/record";
    }

    public String getEbookDeleteHistoryUrl() {
        return getServerNetAddressHost() + "mobile-ebook/ebook/delHistory/" + System.currentTimeMillis();
    }

    public String getEbookReadHistoryUrl() {
        return getServerNetAddressHost() + "mobile-ebook/ebook/historyList/" + System.currentTimeMillis();
    }


    public String getEbookRecommendUrl() {
        return getServerNetAddressHost()
                + "mobile-ebook/ebook/recommend/"
                + System.currentTimeMillis();
    }

    public String getXDCSCollect() {
        // Builds the same path on the same host as getPostCDN.
        return getXDCSCollectAddressHost() + "api/v1/cdnAndroid";
    }

    public String mobileResume() {
        return getServerNetAddressHost() + "mobile/resume";
    }

    public String recommentTrack() {
        return getServerNetAddressHost() + "m/explore_track_list";
    }

    public String skinInfo() {
        // Skin info uses getServerSkinHost, a separate getter from the mobile host.
        return getServerSkinHost() + "appskin/skinUrl";
    }

    public String getRewardStatus() {
        return getServerNetAddressHost() + "mobile/anchor_backend";
    }

    public String postUserLocationInfo() {
        //上报定位信息
        return getLocationHost() + "collectPosInfo";
    }

    public String getAlbumCollect() {
        return getServerNetAddressHost() + "subscribe/album/subscribe-status";
    }

    public String getForgetPassword() {
        return getHybridHost() + "api/bind/forget_password";
    }

    public String setPassword() {
        return getServerNetAddressHost() + "passport/register/password";
    }

    public String checkNickname() {
        return getServerNetAddressHost() + "passport/register/check-nickname";
    }

    public String setNickname() {
        return getServerNetAddressHost() + "passport/register/nickname";
    }

    public String feedTop() {
        return getServerNetAddressHost() + "subscribe/v1/feed/top/create";
    }

    public String feedTopCancel() {
        return getServerNetAddressHost() + "subscribe/v2/feed/top/delete";
    }

    public String getPlayListInAlbum() {
        return getServerNetAddressHost() + "mobile/playlist/album";
    }

    public String getSubscribeAlbumList() {
        return getServerNetAddressHost() + "subscribe/v3/subscribe/list";
    }

    /**
     * 每日更新专辑列表
     */
    public String getAlbumListForEveryDayUpdateSetting() {
        // The current time follows ts-, so each call returns a different URL.
        return getServerNetAddressHost() + "track-feed/v1/subscribe/list/ts-" + System.currentTimeMillis();
    }

    /**
     * 每日更新订阅页
     */
    public String getSubscribeAlbumListForEveryDayUpdateSetting() {
        return getServerNetAddressHost() + "track-feed/v1/chase/list/ts-" + System.currentTimeMillis();
    }

    /**
     * 每日更新-分类订阅专辑
     */
    public String getAlbumListByCategoryForEveryDayUpdateSetting() {
        return getServerNetAddressHost() + "track-feed/v1/subscribe/certain-category/ts-" + System.currentTimeMillis();
    }

    /**
     * 我的订阅V4
     */
    public String getSubscribeAlbumListV4() {
        // v6 subscription list; the value after ts- is supplied by the caller.
        return getServerNetAddressHost() + "subscribe/v6/subscribe/list/ts-";
    }

    /**
     * 我的订阅-我的页面 搜索
     */
    public String getSubscribeSearchAlbumList() {
        return getServerNetAddressHost() + "subscribe/v1/subscribe/search";
    }

    /**
     * 我的订阅-我的页面 -编辑 订阅批量删除
     */
    public String getSubscribeBatchDetele() {
        return getServerNetAddressHost() + "subscribe/v1/subscribe/multi/delete";
    }

    /**
     * 我的订阅-分类---V6
     */
    public String getMySubscribeCertainCategoryV6() {
        // v6 subscription by category, timestamped after ts-.
        return getServerNetAddressHost() + "subscribe/v6/subscribe/certain-category/ts-" + System.currentTimeMillis();
    }

    /**
     * 我的订阅-分类-V1
     */
    public String getMySubscribeCertainCategoryV1ForActivity20423() {
        return getServerNetAddressHost() + "subscribe/v1/subscribe/activity123/ts-" + System.currentTimeMillis();
    }

    /**
     * 新人优惠指南
     */
    public String getNewUserWelfareParticipateInfo() {
        return getHybridHost() + "hybrid/api/newUserWelfare/participateInfo";
    }

    /**
     * 每日更新-订阅专辑一键订阅
     */
    public String chaseAlbumForEveryDayUpdate() {
        return getServerNetAddressHost() + "track-feed/v1/chase/create";

    }

    /**
     * 每日更新-取消订阅专辑
     */
    public String unChaseAlbumForEveryDayUpdate() {
        return getServerNetAddressHost() + "track-feed/v1/chase/delete";

    }

    /**
     * 我的订阅-编辑-订阅列表
     */
    public String getSubscribeCartEntryV1() {
        return getServerNetAddressHost() + "subscribe/v1/subscribe/cart-entry/ts-" + System.currentTimeMillis();
    }

    /**
     * 我的订阅-编辑-分类排序
     */
    public String getSubscribeCategorySortV1() {
        return getServerNetAddressHost() + "subscribe/v1/subscribe/all-categories/ts-" + System.currentTimeMillis();
    }

    /**
     * 订阅或取消订阅日程
     */
    public String getMyclubSubscribe(boolean isSubscribe) {
        // true selects the subscribe endpoint and false the unSubscribe endpoint, both on the m
        // host.
        return getMNetAddressHost() + (isSubscribe ? "chitchat-mobile-web/api/v1/schedule/subscribe"
                : "chitchat-mobile-web/api/v1/schedule/unSubscribe");
    }

    /**
     * 我的订阅接口(猜你喜欢)-V4
     */
    public String getSubscribeRecommendV4(boolean isLogin) {
        // 猜你喜欢
        if (isLogin) {
            // Logged-in users get the v4 recommend path and others the unlogin path; both end in
            // ts- for the caller to complete.
            return getServerNetAddressHost() + "subscribe/v4/subscribe/recommend/ts-";
        } else {
            return getServerNetAddressHost() + "subscribe/v4/unlogin/subscribe/recommend/ts-";
        }
    }

    /**
     * 我的订阅（猜你喜欢）-V6
     */
    public String getSubscribeRecommendV6() {
        return getServerNetAddressHost() + "subscribe/v6/subscribe/tagAlbumList";
    }


    /**
     * 我的订阅（猜你喜欢）-一键订阅
     */
    public String getOneKeySubscribeTagAlbumV6() {
        return getServerNetAddressHost() + "subscribe/v6/subscribe/tagSubscribe";
    }

    /**
     * 我的订阅（猜你喜欢）-换一换
     */
    public String getSubscribeRecommendChangeV6() {
        return getServerNetAddressHost() + "subscribe/v6/subscribe/update";
    }

    public String getSubscribeRecommend(boolean isLogin) {
        // 猜你喜欢
        if (isLogin) {
            // Unlike the v4 pair, the login and logged-out paths differ in version as well: v3 for
            // logged-in, v2 with unlogin at the end otherwise.
            return getServerNetAddressHost() + "subscribe/v3/subscribe/recommend";
        } else {
            return getServerNetAddressHost() + "subscribe/v2/subscribe/recommend/unlogin";
        }
    }

    /**
     * 我的订阅-热门更新-V2版本url
     *
     * @return url
     */
    public String getSubscribeHotUpdateV2() {
        // Reads the login state itself through UserInfoMannage.hasLogined() instead of taking it
        // as an argument, and both paths are timestamped.
        if (UserInfoMannage.hasLogined()) {
            return getServerNetAddressHost() + "track-feed/v2/chase/recommend/ts-" + System.currentTimeMillis();
        } else {
            return getServerNetAddressHost() + "track-feed/v2/unlogin/chase/recommend/ts-" + System.currentTimeMillis();
        }
    }

    /**
     * 我的订阅-热门更新
     *
     * @return url
     */
    public String getSubscribeHotUpdate() {
        return getServerNetAddressHost() + "track-feed/v1/chase/recommend";
    }

    public String getGuideUserTypeUrl() {
        return getServerNetAddressHost() + "hoverball-mobile/guide/user";
    }

    public String getBookBatchReportUrl() {
        return getServerNetAddressHost() + "hoverball-mobile/book/batch/report";
    }

    public String getLocalBookListUrl() {
        return getServerNetAddressHost() + "hoverball-mobile/book/list";
    }

    public String getLocalBookDetailUrl() {
        return getServerNetAddressHost() + "hoverball-mobile/book/detail";
    }

    public String getDeleteBookUrl(long bookId) {
        // Example: bookId 12 gives the mobile host plus "hoverball-mobile/book/delete/12".
        return getServerNetAddressHost() + "hoverball-mobile/book/delete/" + bookId;
    }

    public String getSearchBookContentUrl() {
        return getServerNetAddressHost() + "hoverball-mobile/search/content/v2";
    }

    /**
     * 我的订阅-综合排序
     *
     * @return url
     */
    public String getSubscribeComprehensive() {
        // Comprehensive ranking of subscriptions; ends in ts- for the caller.
        return getServerNetAddressHost() + "subscribe/v2/subscribe/comprehensive/rank/ts-";
    }


    /**
     * 我的订阅-Widget
     */
    public String getSubscribeForWidget() {
        // Widget subscription list, left open after ts- for the caller.
        return getServerNetAddressHost() + "subscribe/subscribe/widget/list/ts-";
    }


    /**
     * 订阅---签到
     */
    public String getSignInForWidget() {
        // Widget sign-in uses the https m host.
        return getMNetAddressHostS() + "x-web-activity/signIn/v2/widget";
    }

    /**
     * 小N问卷查询
     */
    public String getXNpsQueryUrl() {
        return getServerNetAddressHost() + "questionnaire-mobile/questionnaire/query";
    }


    /**
     * 小N问卷曝光打点
     */
    public String exploreXNps() {
        return getServerNetAddressHost() + "questionnaire-mobile/questionnaire/exposure";
    }

    /**
     * 小N问卷数据提交
     */
    public String submitXNps() {
        return getServerNetAddressHost() + "questionnaire-mobile/questionnaire/submit";
    }

    /**
     * 搜索Widget
     */
    public String getSearchForWidget() {
        // Search widget keeps hub/ in the path regardless of getSearchHub.
        return getSearchHost() + "hub/widget";
    }

    /**
     * 删除时间线接口
     */
    public String deleteFeed() {
        return getServerNetAddressHost() + "feed/v1/feed/event/delete";
    }

    /**
     * 小米推送绑定
     */
    public String getBindAppXiaomi() {
        return getServerNetAddressHost() + "mobile/pns/xiaomi/bind";
    }

    /**
     * 个推绑定
     */
    public String getBindAppGetui() {
        return getServerNetAddressHost() + "mobile/pns/gt/bind";
    }

    public String pushReceive() {
        // Push receipt uses the push host; pushReceiveV2 further down sends to the mobile host
        // instead.
        return getServerPushHost() + "pns-portal/push/receive";
    }

    public String pushClick() {
        return getServerPushHost() + "pns-portal/push/click";
    }

    // 热门
    public String getHotAlbum() {
        return getServerNetAddressHost() + "m/explore_album_list";
    }

    /**
     * @param keyCode 查询push 开关
     */
    public String getPushSet(String keyCode) {
        // keyCode is inserted as given. Example: "k1" gives the push host plus
        // "pns-portal/push/settings/k1/get"; setPushSet builds the same path ending in /set.
        return getServerPushHost() + "pns-portal/push/settings/" + keyCode + "/get";
    }

    /**
     * @param keyCode 更改push 开关
     */
    public String setPushSet(String keyCode) {
        return getServerPushHost() + "pns-portal/push/settings/" + keyCode + "/set";
    }

    /**
     * 飘屏数据
     *
     * @return 飘屏接口url
     */
    public String getBulletTrackList() {
        return getServerNetAddressHost() + "mobile/discovery/v1/recommend/bulletArea";
    }

    /**
     * 广告播放数据上传接口
     *
     * @return 上传广告播放情况接口
     */
    public String uploadAdPlayData() {
        // Ad playback uploads share the realtime path with getPostErrorInfo on the same collector
        // host.
        return getXDCSCollectAddressHost() + "api/v1/realtime";
    }

    /**
     * 推荐数据
     */
    public String getFeedRecommend() {
        return getServerNetAddressHost() + "feed/v1/recommend/classic";
    }

    /**
     * 推荐数据 未登录
     */
    public String getFeedRecommendUnlogin() {
        return getServerNetAddressHost() + "feed/v1/recommend/classic/unlogin";
    }

    /**
     * 周边商品
     */
    public String getProductData() {
        return getServerNetAddressHost() + "mobile/mall/products";
    }

    /**
     * 发现tab
     */
    public String getFindTabModel() {
        return getServerNetAddressHost() + "mobile/discovery/v1/tabs";
    }

    /**
     * 发现tab
     */
    public String getFindTabModelV2() {
        return getServerNetAddressHost() + "mobile/discovery/v2/tabs";
    }

    /**
     * 获取首页分类/栏目数据
     */
    public String getHomepageTabsAndAllCategoriesUrl() {
        // https mobile host; the path ends in a slash so the caller can add more segments.
        return getServerNetSAddressHost() + "discovery-category/customCategories/";
    }

    /**
     * 判断是否为回流用户
     */
    public String getBackUserPullUpData() {
        return getServerNetAddressHost() + "discovery-feed/isRecurringUser";
    }

    /**
     * 子分类专辑（二级页面）
     */
    public String getCategorySubfields() {
        return getServerNetAddressHost() + "mobile/discovery/v1/category/subfield/albums";
    }

    /**
     * 批量开始下载记录
     */
    public String getDownloadRecordBatchStart() {

        // Batch download start record; parameters are sent by the caller.
        return getServerNetAddressHost() + "mobile/api1/download/record/start";

    }

    public String getDownloadStop() {
        return getServerNetAddressHost() + "mobile/v1/download/record";
    }

    // 关注列表
    public String getMyFollowing() {
        return getServerNetAddressHost() + "mobile/following";
    }

    /**
     * 关注主播列表
     */
    public String getMyAnchorFollowing() {
        // Timestamp follows ts-, so each request for the followed-anchor list is distinct.
        return getServerNetAddressHost() + "mobile-message-center/following/list/ts-" + System.currentTimeMillis();
    }

    // 粉丝列表
    public String getMyFans() {
        return getServerNetAddressHost() + "mobile/follower";
    }

    /**
     * 专题接口
     */
    public String getSubjectAlbums() {
        return getServerNetAddressHost() + "mobile/discovery/v2/category/subjects";
    }

    /**
     * 专属声音
     */
    public String getFocusData() {
        return getServerNetAddressHost() + "m/focus_list";
    }

    /**
     * 声音删除接口
     */
    public String getDeleteMyTrack() {
        return getServerNetAddressHost() + "mobile-track-write/track/delete";
    }

    /**
     * 播放历史
     */
    public String getPlayHistory() {
        return getServerNetAddressHost() + "mobile/playlist/album/page";
    }

    /**
     * 购买钻石
     */
    public String rechargeDiamond() {
        // Pay endpoints from here go to the http mp host through getMpAddressHost unless noted.
        return getMpAddressHost() + "business-xi-bean-mobile-web/xibean/recharge/placeorderandmakepayment/";
    }

    /**
     * 我的差异
     */
    public String getMyDifference() {
        return getMpAddressHost() + "xmacc/mysubaccount/v1";
    }

    /**
     * 购买或消费记录
     */
    public String getBuyOrConsume() {
        return getMpAddressHost() + "xmacc/traderecord/v2/";
    }

    /**
     * 客服帮助页url
     */
    public String getWebProblem() {
        // Help page uses the https mp host.
        return getMpAddressHostS() + "xmacc/help/index/android";
    }

    /**
     * 获取购买价格
     */
    public String getXiOrderPrice() {
        return getMpAddressHost() + "payable/order/context/v1/";
    }

    /**
     * 我购买的声音
     */
    public String getMyBuyedSounds() {
        return getMpAddressHost() + "payable/myprivilege/v2/";
    }

    /**
     * 购买声音
     */
    public String buyTrack() {
        return getMpAddressHost() + "payable/order/placeorder/v1";
    }

    /**
     * 免费专辑购买声音
     */
    public String buyFreeAlbumPaidTrack() {
        // Free-album paid track orders use the https m host rather than the mp host.
        return getMNetAddressHostS() + "trade/placeorderandmakepayment";
    }

    /**
     * 购买全集
     */
    public String buyAlbum() {
        // Same path as buyAlbumV2 below; both return placeorder/album/v2.
        return getMpAddressHost() + "payable/order/placeorder/album/v2";

    }

    public String buyAlbumV2() {
        return getMpAddressHost() + "payable/order/placeorder/album/v2";
    }

    public String buyAlbumV3() {
        return getMpAddressHost() + "payable/order/placeorder/album/v3";
    }

    /**
     * 单集购买专辑的剩余部分价格
     */
    public String buySingleAlbumRemain() {
        // Timestamp follows ts- on the single track purchase path.
        return getServerNetAddressHost() + "product/promotion/v1/single/track/purchase/whole/ts-" + System.currentTimeMillis();
    }

    /**
     * 购买状态
     */
    public String queryOrderStatus() {
        return getMpAddressHost() + "payable/order/context/orderstatus/v2/";
    }

    public String getCouponList() {
        return getMpAddressHost() + "payable/order/coupon/list/v2/";
    }

    /**
     * 钻石充值产品
     */
    @Deprecated
    public String getRechargeDiamondProducts() {
        long timestamp = System.currentTimeMillis();
        // The timestamp is appended as a bare final segment, without a ts- prefix.
        return getMpAddressHost() + "business-xi-bean-mobile-web/xibean/recharge/product/v2/" + timestamp;
    }

    /**
     * 批量购买
     */
    public String batchBuyTrackList() {
        return getMpAddressHost() + "payable/order/context/v2";
    }

    public String getCategoryMetadatas() {
        return getServerNetAddressHost() + "mobile/discovery/v2/category/metadatas";
    }

    public String getChannelMetadatas() {
        return getServerNetAddressHost() + "discovery-category/channel/metadatas";
    }

    /**
     * 获取标签对应的元数据筛选项详情
     * 用于获取顶部的筛选项列表
     */
    public String getTagMetadatasUrl() {
        // Channel base without a trailing slash; callers add the rest of the path.
        return getServerNetAddressHost() + "discovery-category/channel";
    }

    public String getVirtualCategoryMetadatas() {
        return getServerNetAddressHost() + "product/v1/category/metadatas";
    }


    public String getCategoryFilterMetadatas() {
        return getServerNetAddressHost() + "mobile/discovery/v2/category/filter/albums";
    }

    public String getVirtualCategoryFilterMetadatas() {
        return getServerNetAddressHost() + "product/v1/category/filter/albums";
    }

    public String getAlbumsByMetadata() {
        return getServerNetAddressHost() + "mobile/discovery/v2/category/metadata/albums";
    }

    public String getChannelAlbumsByMetadata() {
        return getServerNetAddressHost() + "discovery-category/channel/albums";
    }

    public String getAlbumsByTagMetadata() {
        return getServerNetAddressHost() + "discovery-category/channel/metadata/albums";
    }

    public String getVirtualAlbumsByMetadata() {
        return getServerNetAddressHost() + "product/v1/category/metadata/albums";
    }

    public String getRechargeDiamondStatus() {
        return getMpAddressHost() + "business-xi-bean-mobile-web/xibean/recharge/trade/order/status/";
    }

    /**
     * 获取自动购买信息
     */
    public String getAlbumAutoBuyTip() {
        return getMpAddressHost() + "payable/autobuy/query/v1/albumid/";
    }

    /**
     * 提交自动购买
     */
    public String postAlbumAutoBuyTip() {
        return getMpAddressHost() + "payable/autobuy/v1/albumid/";
    }

    /**
     * 创建专辑评论
     */
    public String postAlbumComment() {
        // Built on getCommentBaseUrl, so the result is the comment host plus
        // "comment-mobile/create/album/comment".
        return getCommentBaseUrl() + "create/album/comment";
    }

    /**
     * 删除专辑评论
     */
    public String deleteAlbumComment() {
        return getCommentBaseUrl() + "delete/album/comment";
    }

    /**
     * 发出去的消息
     */
    public String getSendMsgBox() {
        return getCommentBaseUrl() + "out";
    }

    /**
     * 收到的消息
     */
    public String getReceiveMsgBox() {
        return getCommentBaseUrl() + "in";
    }

    /**
     * 节目评论的回复
     */
    public String getCommentReplies() {
        // Replies list: the comment base plus "album/reply/ts-" and the current time.
        return getCommentBaseUrl() + "album/reply/ts-" + System.currentTimeMillis();
    }

    /**
     * like a comment
     */
    public String likeComment() {
        return getCommentBaseUrl() + "album/like";
    }

    /**
     * dislike a comment
     */
    public String dislikeComment() {
        return getCommentBaseUrl() + "album/dislike";
    }

    /**
     * reply a comment
     */
    public String createReply() {
        return getCommentBaseUrl() + "create/album/comment/reply";
    }

    /**
     * delete a reply
     */
    public String deleteReply() {
        return getCommentBaseUrl() + "delete/album/comment/reply";
    }

    /**
     * delete a receive reply
     */
    public String deleteReceiveBox() {
        return getCommentBaseUrl() + "in/delete/album/comment/reply";
    }

    /**
     * delete a send reply
     */
    public String deleteSendBox() {
        return getCommentBaseUrl() + "out/delete/album/comment/reply";
    }

    /**
     * Get album comment list.
     */
    public String getAlbumCommentList() {
        // The ts- segment follows album/ directly. Example with the clock at 1234: comment base
        // plus "album/ts-1234".
        return getCommentBaseUrl() + "album/" + "ts-" + System.currentTimeMillis();
    }

    /**
     * 获取专辑下的所有评论，同时返回用户身份标签，是否关注主播
     */
    public String getAnchorAlbumCommentList() {
        // v2 album comment list on the comment base, with no timestamp.
        return getCommentBaseUrl() + "album/v2";
    }

    /**
     * 用户下载的已购免费的全集专辑
     */
    public String getBuyedWithoutDownloadTracks() {
        return getServerNetAddressHost() + "v1/download/album/paid";
    }

    /**
     * 上传错误信息，如宕机等
     */
    public String uploadErrorInfo() {
        return getXDCSCollectAddressHost() + "/api/v1/frontEnd";
    }

    /**
     * 获取榜单分享内容
     */
    public String getShareContentFromRank() {
        // getShareContent returns this when the share type equals SHARE_RANK, compared without
        // regard to case.
        return getServerNetAddressHost() + "mobile/discovery/v3/rankingList/shareContent";
    }

    /**
     * 分榜单分享内容标签
     */
    public String getShareContentFromGroupRank() {
        return getServerNetAddressHost() + "mobile/discovery/v1/rankGroup/shareContent";
    }

    /**
     * 分榜单分享内容标签
     */
    public String getShareContentFromGroupRankNew() {
        return getServerNetAddressHost() + "discovery-ranking-web/v3/shareContent";
    }

    /**
     * 会员分享内容标签
     */
    public String getShareContentFromMember() {
        // Returned by getShareContent for the member share type, which must match exactly.
        return getServerNetAddressHost() + "thirdparty-portal/v1/document/memberFind";
    }

    /**
     * 个人页内容标签
     */
    public String getShareContentFromPersonal() {
        // Returned by getShareContent for SHARE_PERSONALLIVE, compared without regard to case.
        return getServerNetAddressHost() + "thirdparty-portal/v1/document/liveFind";
    }

    /**
     * 获取uid对应userName
     */
    public String getUids2NicknameUrl() {
        return getServerNetAddressHost() + "mobile/user/infos";
    }

    /**
     * 获取用户信息
     */
    public String getQueryUserInfoUrl() {
        // User base info; timestamped after ts-.
        return getServerNetAddressHost() + "mobile-user/user/baseinfo/ts-" + System.currentTimeMillis();
    }

    /**
     * 举报专辑评论及回复
     */
    public String reportAlbumComment() {
        return getServerNetAddressHost() + "mobile/report/album/commentAndReply";
    }

    /**
     * 城市集合(最新)
     */
    public String getCityList() {
        return getServerNetAddressHost() + "mobile/discovery/v1/city/list";
    }

    /**
     * 切换城市
     */
    public String changeCity() {
        return getServerNetAddressHost() + "mobile/discovery/v1/city/change";
    }

    /**
     * 本地城市 Tabs
     */
    public String getCityTabs() {
        return getServerNetAddressHost() + "mobile/discovery/v1/city/tab";
    }

    /**
     * 城市推荐专辑
     */
    public String getCityRecommendAlbum() {
        return getServerNetAddressHost() + "discovery-category/city/recommendContent";
    }

    /**
     * 新城市推荐专辑
     */
    public String getNewCityRecommendAlbum() {
        // New city recommend content on the citywave host, which may be the fixed test domain when
        // CategoryCardUtil asks for it.
        return getNewCityRecommendAddressHost() + "culture-citywave-api/citywave/recommendContent";
    }

    /**
     * 新城市听听默认景区
     */
    public String getNewCitySceneryListenUrl() {
        // Scenery endpoints use the scenery host getter, whose test domain differs from the
        // recommend host.
        return getNewCitySceneryAddressHost() + "culture-citywave-api/citywave/scenery/defaultscenery";
    }

    /**
     * 新城市听听查询景区
     */
    public String getNewCityQuerySceneryUrl() {
        return getNewCitySceneryAddressHost() + "culture-citywave-api/citywave/scenery/queryscenery";
    }

    /**
     * 城市气泡
     */
    public String getCityBubbleAdd() {
        return getServerNetAddressHost() + "discovery-category/city/bubbleAdd";
    }

    /**
     * 按元数据获取城市专辑
     */
    public String getCityAlbumByMetadata() {
        return getServerNetAddressHost() + "mobile/discovery/v1/city/metadataAlbum";
    }

    /**
     * 城市电台列表
     */
    public String getCityRadioList() {
        return getServerNetAddressHost() + "mobile/discovery/v1/city/radio";
    }

    /**
     * 获取某个频道当前播放节目
     */
    public String getCurrentRadioProgramUrl() {
        // Current programme of a channel on the radio v1 base from the live host.
        return getServerRadioHost() + "radio";
    }

    /**
     * 获取个性推荐调频列表
     */
    public String getRadioRecommendLiveListUrl() {
        return getServerNetAddressHost() + "lamia/v1/recommend/radio";
    }

    /**
     * adx物料查询回传数据（成功率）
     */
    public String adSyncpromo() {
        return getAdWelfAreHost() + "syncpromo";
    }

    /**
     * 获取整张专辑的价格
     */
    public String getWholeAlbumPrice() {
        return getMpAddressHost() + "payable/order/context/whole/v2";
    }

    /**
     * 同步宝宝数据
     */
    public String getSyncBabyInfoUrl() {
        return getServerNetAddressHost() + "persona/syncBabyInfo";
    }

    /**
     * 购买整张专辑
     */
    public String buyWholeAlbum() {
        return getMpAddressHost() + "payable/order/placeorder/whole/album/v3";
    }

    /**
     * 调频首页
     */
    public String getHomePageRadioUrl() {
        // Radio home page on the v5 base.
        return getRadioHostV5() + "homepage";
    }

    /**
     * 调频排行榜
     */
    public String getRadioRankUrl() {
        // Hot radio ranking on the v2 base.
        return getRadioHostV2() + "radio/hot";
    }

    /**
     * 获取长图分享
     */
    public String getTrackImages() {
        return getServerNetAddressHost() + "mobile/track/images";
    }

    /**
     * 发现页猜你喜欢（未登录）
     */
    public String getGuessYouLikeUnlogin() {
        return getServerNetAddressHost() + "mobile/discovery/v3/recommend/guessYouLike/unlogin";
    }

    /**
     * 分类tab重构
     */
    public String getAllCategories() {
        return getServerNetAddressHost() + "mobile/discovery/v1/categories";
    }


    public String getSketchTabData() {
        return getServerNetAddressHost() + "mobile-category/v1/shortVideoAlbum/tagList";
    }


    public String getSketchListData() {
        return getServerNetAddressHost() + "mobile-category/v1/shortVideoAlbum/feedList";
    }


    /**
     * 分类tab重构 v3
     */
    public String getAllCategoriesV3() {
        return getServerNetAddressHost() + "mobile/discovery/v3/categories";
    }

    /**
     * 声音简介富文本
     *
     * @return 声音简介富文本
     */
    public String getTrackRichIntro() {
        return getServerNetAddressHost() + "mobile-playpage/richIntro";
    }

    /**
     * 根据id获取声音信息，用于播放一键首转
     *
     * @return 声音信息接口url
     */
    public String getTrackInfoForOneKey() {
        return getServerNetAddressHost() + "discovery-firstpage/headline/v1/trackItem";
    }

    /**
     * 获取声音额外信息
     */
    public String getTrackExtendInfo() {
        return getServerNetAddressHost() + "v1/track/extendInfo";
    }


    public String getCategoryKeywords() {
        // Timestamp after ts- on the keyword list.
        return getServerNetAddressHost() + "discovery-category/keyword/all/ts-" + System.currentTimeMillis();

    }


    public String getVirtualCategoryKeywords() {
        return getServerNetAddressHost() + "product/v1/category/recommends/keywords";

    }


    public String getCategoryAlbums() {
        return getServerNetAddressHost() + "mobile/discovery/v3/category/keyword/albums";

    }

    public String getVirtualCategoryAlbums() {
        return getServerNetAddressHost() + "product/v1/category/keyword/albums";

    }


    public String getCategoryRecommends() {
        return getServerNetAddressHost() + "mobile/discovery/v5/category/recommends";

    }


    public String getLiveServerHost() {
        // Base for the live-web radio paths and the live booking builders; each derived URL
        // changes when this one changes.
        return BaseUtil.chooseEnvironmentUrl("http://live.ximalaya.com/");
    }

    public String getKsongServerHost() {
        // Same host without the trailing slash, so callers start their paths with a slash.
        return BaseUtil.chooseEnvironmentUrl("http://live.ximalaya.com");
    }

    public final String getPersonLiveBaseUrl() {
        // final: subclasses cannot override it. The result ends in "lamia" with no slash, so
        // callers add one before their path.
        return getServerNetAddressHost() + "lamia";
    }

    public final String getLiveServerMobileHttpHost() {
        // Gift, beautify report and live-data builders append to this http live host.
        return BaseUtil.chooseEnvironmentUrl("http://live.ximalaya.com/");
    }

    public final String getMyClubMobileHttpHost() {
        return BaseUtil.chooseEnvironmentUrl("http://joinchitchat.com/");
    }

    /**
     * Environment 4 returns a fixed http test host without BaseUtil; environment 1 and every other
     * id resolve the same https host. The schedule and comment builders for this service all
     * depend on this choice.
     */
    public final String getMyClubMobileHttpsHost() {
        if (1 == BaseConstants.environmentId) {
            return BaseUtil.chooseEnvironmentUrl("https://joinchitchat.com/");
        } else if (4 == BaseConstants.environmentId) {
            // 测试环境
            return "http://test.joinchitchat.com/";
        } else {
            return BaseUtil.chooseEnvironmentUrl("https://joinchitchat.com/");
        }
    }

    public final String getLiveServerMobileHttpsHost() {
        return BaseUtil.chooseEnvironmentUrl("https://live.ximalaya.com/");
    }

    public final String getMLiveServerMobileHttpsHost() {
        // https mlive host, separate from the live host above.
        return BaseUtil.chooseEnvironmentUrl("https://mlive.ximalaya.com/");
    }

    public final String getPersonalLivePlayStatisticsHost() {
        return BaseUtil.chooseEnvironmentUrl("http://play.ximalaya.com");
    }

    public final String getReportToServerHost() {
        // Report host that already carries its service path, so callers append only the final
        // segment.
        return BaseUtil.chooseEnvironmentUrl("http://m.ximalaya.com/ops-audit-report-app/");
    }

    public final String getThirdPartHost() {
        return BaseUtil.chooseEnvironmentUrl(" http://3rd.ximalaya.com");
    }

    public String getServerSkinHost() {
        return BaseUtil.chooseEnvironmentUrl("http://mobile.ximalaya.com/");
    }

    /**
     * 跳转域名
     */
    public String getRedirectUrl() {
        // http redirect host; the method below is the https form of the same host.
        return BaseUtil.chooseEnvironmentUrl("http://www.ximalaya.com/");
    }
    
    /**
     * 跳转域名
     */
    public String getRedirectUrlS() {
        return BaseUtil.chooseEnvironmentUrl("https://www.ximalaya.com/");
    }

    public String getSpecialListenList() {
        return getServerNetAddressHost() + "mobile/discovery/v1/special/list";
    }

    public String getSubjectDetail() {
        // Subject detail path on the mobile host; query parameters come from the caller.
        return getServerNetAddressHost() + "m/subject_detail";
    }

    public String getSubjectList() {
        // Subject tracks are served from the http m host, not the mobile host.
        return getMNetAddressHost() + "explore/subject_tracks";
    }

    // 专辑主播
    public String getAnchorCategory() {
        return getServerNetAddressHost() + "mobile/discovery/v1/anchor/categoryWithFamous";
    }


    /**
     * 获取分类下的电台推荐列表（根据code）
     */
    public String getRadioByCategoryUrl() {
        // Category radios on the radio v2 base.
        return getRadioHostV2() + "radio/category";
    }

    public String getRadioReccomendUrl() {
        // Local radio recommendations use the v1 radio base, unlike the v2 lists around it.
        return getServerRadioHost() + "radio/local";
    }

    // 电台收藏
    public String getRadioFavoriteUrl() {
        return getRadioHostV2() + "radio/favoritelist";
    }

    public String getRadioNationalUrl() {
        return getRadioHostV2() + "radio/national";
    }

    public String getRadioProvinceUrl() {
        return getRadioHostV2() + "radio/province";
    }

    public String getRadioNetUrl() {
        return getRadioHostV2() + "radio/network";
    }

    /* 内容分享： 获取热点数据 */
    public String getNewsContentCategory() {
        return getServerNetAddressHost() + "mobile/discovery/v1/news/tab";
    }

    /**
     * 获取同城专辑
     */
    public String getCityAlbumList() {
        return getServerNetAddressHost() + "mobile/discovery/v1/city/album";
    }

    public String getRecordChangeFileUrl() {
        // Record file changes go to the https mobile host.
        return getServerNetSAddressHost() + "mobile-track-write/track/changeFile";
    }

    public String getRecordOfflineReasonUrl() {
        return getServerNetAddressHost() + "mobile-track-write/studio/track/offline/detail";
    }
    public String getRequestRecordUrl() {
        return getServerNetAddressHost() + "mobile-track-write/upload/track/query";
    }

    public String getTrackDataUrl(long trackId) {
        // Host taken from the singleton through getInstanse, not from this instance, and the id is
        // formatted with the default locale. Example: trackId 5 gives the m host plus
        // "gatekeeper/data-center-h5/sounds/5".
        return String.format(Locale.getDefault(), "%sgatekeeper/data-center-h5/sounds/%d",
                getInstanse().getMNetAddressHost(), trackId);
    }

    public String getAlbumDataUrl(long albumId) {
        // Same pattern as getTrackDataUrl for albums; albumId 9 gives the m host plus
        // "gatekeeper/data-center-h5/album-analysis/9".
        return String.format(Locale.getDefault(), "%sgatekeeper/data-center-h5/album-analysis/%d",
                getInstanse().getMNetAddressHost(), albumId);
    }

    public String getRequestRecordStoreUrl() {
        return getMNetAddressHost() + "anchor-sell/auth/hasTrackAuth";
    }

    // 赚钱节目新版本专辑页面通过一个接口来获取所有内容
    public String getAlbumPageNewContents() {
        return getServerNetAddressHost() + "product/v9/album/rich";
    }

    // 赚钱节目新版本专辑页面通过一个接口来获取所有内容（ 新加入用来添加最近更新路口的地址
    public String getAlbumPageNewContentsNew() {
        return getServerNetAddressHost() + "product/v12/album/rich";
    }

    // 赚钱节目 获取专辑大部分字段的简单信息接口
    public String getAlbumSimpleInfo() {
        return getServerNetAddressHost() + "mobile/album/paid/info";
    }

    // 赚钱节目 离线页面单独使用的获取专辑简单介绍的接口
    public String getAlbumSimpleInfoForDownload() {
        return getServerNetAddressHost() + "mobile/v1/album/info";
    }

    // 更新声音
    public String getUpdateRecordUrl() {
        return getServerNetAddressHost() + "mobile-track-write/upload/track/update";
    }

    public String getDeleteRecordUrl() {
        return getServerNetAddressHost() + "mobile/studio/album/delete";
    }

    // 创建，编辑专辑
    public String getRequestAlbumUrl() {
        return getServerNetAddressHost() + "mobile/studio/album/edit";
    }

    // 判断是否使用新一期标签
    public String getIsTagNewVersion() {
        // Tag-version switch query with the current time as the final segment.
        return getServerNetAddressHost() + "metadatav2-mobile/metadata/switch/" + System.currentTimeMillis();
    }

    // 请求编辑专辑时候数据资源
    public String getAlbumForEditUrl() {
        return getServerNetAddressHost() + "album-mobile-writer/studio/album/forEdit";
    }

    public String getAlbumAuthenticationUrl() {
        return getHybridHost() + "hybrid/api/layout/addv/person";
    }

    //  获取新标签
    public String getRequestMappingCategoryTagUrl() {
        return getMNetAddressHost() + "anchor-read-web/app/getAlbumTag";
    }

    // 更新专辑信息
    public String getUpdateAlbumUrl() {
        return getServerNetAddressHost() + "mobile/studio/album/update";
    }

    public String getMemberCardListUrl() {
        return getMemberAddressHost() + "membership/membercard/v1/";
    }

    public String getNonceUrl() {
        // In debug builds, each call reports the current stack trace to XDCS under the tag
        // NonceAppFilter, provided the router service supplies an IXdcsPost; release builds skip
        // this and only build the URL.
        if (ConstantsOpenSdk.isDebug) {
            IXdcsPost xdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
            if (xdcsPost != null) {
                xdcsPost.statErrorToXDCS("NonceAppFilter", Log.getStackTraceString(new Throwable("nonceApp")));
            }
        }
        return getServerNetAddressHost() + "mobile/nonce/app";
    }

    public String getMultiNonceUrl() {
        // Multi nonce query; the time is the last path segment.
        return getServerNetAddressHost() + "mobile-nonce/nonce/multi/query/" + System.currentTimeMillis();
    }

    public String getPassportNonceUrl() {
        // https passport nonce path ending in a slash for the caller to complete.
        return getServerPassportAddressHostS() + "xthirdparty-toolkit-web/nonce/";
    }

    public String getSendMesssageToWeixinUrl() {
        return getServerPassportAddressHostS() + "xthirdparty-toolkit-web/weixin/10/sendMessage";
    }

    // 我的页面那一行的数字同步接口
    public String updateUnReadMsgUrl() {
        // Unread counters for the personal page, with the time as the last segment;
        // getHomeUnreadUrl below uses the same scheme on a different path.
        return getServerNetAddressHost() + "mobile-user/unread/" + System.currentTimeMillis();
    }

    // 我的页面那一行的数字同步接口
    public String getHomeUnreadUrl() {
        return getServerNetAddressHost() + "mobile/home/unread/" + System.currentTimeMillis();
    }

    public String getMemberListUrl() {
        return getServerNetAddressHost() + "mobile/discovery/v1/member/list";
    }

    public String getSquareListUrl() {
        return getServerNetAddressHost() + "mobile/discovery/v1/square/list";
    }

    public String updateSquareTabTimeUrl() {
        return getServerNetAddressHost() + "mobile/v1/no_read";
    }

    /**
     * 判断是否购买VIP
     */
    public String getIsShowMemberInfoUrl() {
        // Member product show URL; the owner id is appended by the caller after the trailing
        // slash.
        return getMemberAddressHost() + "membership/memberproduct/show/v1/owner/";
    }

    public String getMemberPayDetailUrl() {
        return getMemberAddressHost() + "membership/memberorder/context/confirmation/v1/memberproductid/";
    }

    /**
     * vip 购买
     */
    public String getMemberPayUrl() {
        return getMemberAddressHost() + "membership/order/placeorder/v1";
    }

    public String getMemberCardDetailUrl() {
        return getMemberAddressHost() + "membership/memberinfo/card/detail/v1/id/";
    }

    public String getMemberProductIdUrl() {
        return getMemberAddressHost() + "membership/memberinfo/card/detail/v1/productid/";
    }

    // 会员支付成功页接口
    public String getMemberPaySuccessUrl() {
        // Pay success page path ending in memberproductid/, so the caller appends the product id.
        return getMemberAddressHost() + "membership/memberorder/context/succeed/v1/memberproductid/";


    }
    public String getMemberPageDetailUrl() {
        return getMemberAddressHost() + "membership/memberinfo/v1/owner/";
    }

    // 动态接口 chaos
    private String getTingAddressHost() {
        // Private base for the chaos dynamic endpoints: the mobile host plus "chaos/". Every
        // builder that calls it changes when this changes.
        return getServerNetAddressHost() + "chaos/";
    }



    /*
     *获取关注人的动态 list
     */
    public String getFansDynamicUrl() {
        // Followings feed list on the chaos base.
        return getTingAddressHost() + "v2/feed/list/followings";
    }

    // 发现的视频列表点击视频广告跳转地址
    public String getDynamicVideoAddressInfo() {
        // Environment 1 returns the plain mpay path, 6 the uat path, and any other id a fixed
        // host; BaseConstants.environmentId is read on each call.
        if (1 == BaseConstants.environmentId){
            return "http://mpay.ximalaya.com/chaos/v1/video/detail";
        }else if (6 == BaseConstants.environmentId){
            return "http://mpay.uat.ximalaya.com/chaos/v1/video/detail";
        }else {
            return "http://192.168.60.48/chaos/v1/video/detail";
        }
    }
    public String getDirectVideoPlayUrl() {
        return getServerNetAddressHost() + "discovery-feed/v1/getPlayUrl";
    }
    // 发现的视频列表点击视频广告展示地址
    public String getDynamicVideoAd(long id) {
        // Example: id 4 gives the chaos base plus "v1/ad/feed/4".
        return getTingAddressHost() + "v1/ad/feed/" + id;
    }

    // 新视频库广告
    public String getVideoAdList() {
        return getTingAddressHost() + "v1/ad/ownedProducts";
    }

    public String getRecommendUserList() {
        return getServerNetAddressHost() + "nexus/v1/recommend/authors/query";
    }

    public String closeRecommendAuthors() {
        return getServerNetAddressHost() + "nexus/v1/recommend/authors/close";
    }

    // 视频库的广告点击窗口
    public String getVideoAdBtn() {
        return getTingAddressHost() + "v1/ad/enable";
    }

    public String uploadShootVideoRecords() {
        return getServerNetAddressHost() + "vtool-web/v1/materials/records/add?device=android";
    }

    public String uploadShootVideoMaterials() {
        return getServerNetAddressHost() + "vtool-web/v1/materials/videos/add?device=android";

    }

    public String getCommunityVoteUrl(long communityId, long voteId) {
        // Example: communityId 3 and voteId 4 give the community v1 base plus
        // "communities/3/votes/4".
        return getCommunityBaseUrlV1() + "communities/" + communityId + "/votes/" + voteId;
    }

    public String createDynamicUrl() {
        return getTingAddressHost() + "v3/feed/create?device=android";
    }
    public String delDynamicUrl() {
        return getTingAddressHost() + "v2/feed/delete";
    }

    // 分享成功上报服务器
    public String getRecordSharedUrl(long communityId, long recordId) {
        // Builds the community v1 prefix on the m host directly; it is the same text
        // getCommunityBaseUrlV1 returns.
        return getMNetAddressHost() + "community/v1/communities/" + communityId + "/articles/" + recordId + "/shared";
    }

    /*
     *查询收藏状态接口
     */
    public String getQueryDynamicCollectUrl(long recordId) {
        return getMNetAddressHost() + "community/v1/user/articles/" + recordId + "/is-collect";
    }

    // 推荐声音
    public String recommendDynamicUrl(long communityId, long recordId) {
        return getMNetAddressHost() + "community/v1/communities/" + communityId + "/articles/" + recordId + "/recommend";
    }


    public String zanDynamicUrl() {
        return getTingAddressHost() + "v2/feed/praise/create";
    }

    public String cancleZanDynamicUrl() {
        return getTingAddressHost() + "v2/feed/praise/delete";
    }

    public String caiDynamicUrl(long momentId) {
        // momentId sits between feeds/ and /dislike; the cancel form below ends with
        // /dislike/delete instead of /create.
        return getTingAddressHost() + "v1/feeds/" + momentId + "/dislike/create";
    }

    public String soundPatchAllResource() {
        // Sound guide resources; the current time is the final segment.
        return getServerNetAddressHost() + "sound-guide-portal/sound/resource/all/" + System.currentTimeMillis();
    }

    public String cancelCaiDynamicUrl(long momentId) {
        return getTingAddressHost() + "v1/feeds/" + momentId + "/dislike/delete";
    }

    public String zanDynamicCommentUrl() {
        return getTingAddressHost() + "v3/feed/comment/praise/create";
    }


    /**
     * 去使用超级红包
     */
    public String topicRedPacketGainUrl() {
        return getServerNetAddressHost() + "social-award-web/v1/topicRedPacket/gain";
    }

    public String cancleZanDyanmicCommentUrl() {
        return getTingAddressHost() + "v3/feed/comment/praise/delete";
    }




    /*
    获取我的动态
     */
    public String getUserDynamicListUrl() {
        return getTingAddressHost() + "v2/feed/list/user";
    }
    /*
    获取Ta的动态
     */
    public String getOtherUserDynamicListUrl() {
        return getTingAddressHost() + "v2/feed/list/other";
    }
    public String getPersonDynamicListUrl(long trackUid) {
        // Example: trackUid 8 with the clock at 1234 gives the mobile host plus
        // "chaos-discovery-web/v2/personal/8/feed/list/1234"; the New variant below differs only
        // in v3.
        return getServerNetAddressHost() + "chaos-discovery-web/v2/personal/" + trackUid + "/feed/list/"
                + System.currentTimeMillis();
    }

    public String getPersonDynamicListUrlNew(long trackUid) {
        return getServerNetAddressHost() + "chaos-discovery-web/v3/personal/" + trackUid + "/feed/list/"
                + System.currentTimeMillis();
    }

    public String dynamicDetailUrl() {
        return getTingAddressHost() + "v2/feed/detail";
    }

    public String dynamicCommentDetailUrl() {
        return getTingAddressHost() + "v3/comment/reply/list";
    }

    public String dynamicRequestCommentUrl() {
        return getTingAddressHost() + "v3/comment/list";
    }



    public String dynamicUpVoteUrl() {
        return getTingAddressHost() + "v1/feed/praise/list";
    }

    public String dynamicReplyCommentUrl() {
        return getTingAddressHost() + "v3/feed/comment/create";
    }

    public String dynamicDeleteCommentUrl() {
        return getTingAddressHost() + "v2/feed/comment/delete";
    }

    public String dynamicReportCommentUrl() {
        return getTingAddressHost() + "v1/feed/comment/report";
    }

    public String dynamicReportUrl() {
        return getTingAddressHost() + "v1/feed/report";
    }

    public String dynamicMessageCommentUrl() {
        return getTingAddressHost() + "v2/notice/comment/rec";
    }

    public String dynamicMessageUpvoteUrl() {
        return getTingAddressHost() + "v2/notice/praise/rec";
    }

    public String getTopicFollowingCount() {
        // Built on getServerNetAddressHostForTopic, which chooses its host from
        // AppConstants.environmentId rather than through BaseUtil.
        return getServerNetAddressHostForTopic() + "nexus/v1/follower/topics-count";
    }

    public String getServerNetAddressHostForTopic() {
        // Environment 1 gives the liveroom host, 6 the uat liveroom host, and any other id the
        // m.test host; AppConstants.environmentId is the value switchOnline writes.
        if (AppConstants.environmentId == 1) {
            return "http://liveroom.ximalaya.com/";
        } else if (AppConstants.environmentId == 6) {
            return "http://liveroom.uat.ximalaya.com/";
        } else {
            return "http://m.test.ximalaya.com/";
        }
    }


    public String getAnchorInfo() {
        return getServerNetAddressHost() + "mobile-user/artist/intro";
    }

    public String dynamicMessageNumUrl() {
        return getTingAddressHost() + "v1/notice/unread/rec";
    }


    public String shareApp() {
        return getServerNetAddressHost() + "thirdparty-portal/v1/document/inviteFind";
    }

    public String xiPay() {
        return getMpAddressHost() + "xmacc/xipay";
    }

    /*
    获取精简的会员信息, 判断是否是会员
     */
    public String getSimpleMemberInfo() {
        return getMpAddressHost() + "membership/memberinfo/card/v1/ownerid/";
    }

    public String getQuoraDetail(int mAnswerId, boolean justListen) {
        // justListen adds the audition=play query. Example: answerId 12 with justListen gives the
        // hotline host plus "hotline/question/12?audition=play", and without it just
        // "hotline/question/12".
        if (justListen) {
            return getHotLineHost() + "hotline/question/" + mAnswerId + "?audition=play"; //只听
        } else {
            return getHotLineHost() + "hotline/question/" + mAnswerId;
        }
    }

    public String payForQuora(int answerId, double price) {
        // Price is concatenated as a double, so 1 appears as "1.0" and values of ten million or
        // more use Double.toString's exponent form, for example "1.0E7".
        return getHotLineHost() + "hotline/pay/answer?answerId=" + answerId + "&price=" + price;
    }

    // 关注推荐
    public String getRecommendUsers() {
        return getServerNetAddressHost() + "fans/user/recommend";
    }

    // 为你推荐流 - 首次加载
    public String getRecommendFlowListByLoad() {
        // First load of the recommend stream; more, feed refresh and dislike use sibling paths on
        // the same host.
        return getRecommendFlowHost() + "recsys/stream/load";
    }


    // 为你推荐流 - 上拉加载更多
    public String getRecommendFlowListByMore() {
        return getRecommendFlowHost() + "recsys/stream/query";
    }

    // 为你推荐流 - 下拉刷新
    public String getRecommendFlowListByFeed() {
        return getRecommendFlowHost() + "recsys/stream/feed";
    }

    // 为你推荐流 - 厌恶
    public String hateRecommendFlow() {
        return getRecommendFlowHost() + "recsys/stream/dislike";
    }

    // 获取专辑的支付参数url
    public String getAlbumPayParamsUrl() {
        return getMpAddressHost() + "payable/order/thirdpartypay/native/prepare/album/v2";
    }

    public String getMemberPayParamsUrl() {
        return getMpAddressHost() + "membership/order/thirdpartypay/prepare/membership/v2";
    }

    public String checkIsMemberAuthorized() {
        return getMpAddressHost() + "membership/memberinfo/card/v1/ownerid/";
    }

    /* 声音品质 请求品质信息， 专辑下的音质信息*/
    public String getDownloadQualityInfo() {
        return getServerNetAddressHost() + "mobile/download/track/quality/list";
    }

    public String getRecordPaperUrl() {
        // Explicit plain, test and uat addresses for the full people list page.
        return BaseUtil.chooseEnvironmentUrl("http://a.ximalaya.com/m/all/people/list",
                "http://hybrid.test.ximalaya.com/m/all/people/list", "http://a.test.ximalaya.com/m/all/people/list");
    }

    public String getRecordCreateActivityUrl() {
        // Plain slot is the https m host; both the test and uat slots use the same http m.test
        // address.
        return BaseUtil.chooseEnvironmentUrl(
                "https://m.ximalaya.com/encourage-activity-web/h5CreateActivity",
                "http://m.test.ximalaya.com/encourage-activity-web/h5CreateActivity",
                "http://m.test.ximalaya.com/encourage-activity-web/h5CreateActivity");
    }


    public String getLiveGiftBaseUrl() {
        // Gift base ending in a slash, built on the http live mobile host.
        return getLiveServerMobileHttpHost() + "gift/";
    }

    public String getBuyedWithoutDownloadTracksV1() {
        return getServerNetAddressHost() + "mobile/download/v1/album/paid";
    }

    /* 获取专辑的批量下载信息 */
    public String getAlbumBatchDownloadInfoV1() {
        return getServerNetAddressHost() + "mobile/download/v1/album/";
    }

    /* 获取专辑的批量下载信息 */
    public String getAlbumBatchDownloadInfoV2() {
        return getServerNetAddressHost() + "mobile/download/v2/album/";
    }

    // 获取单个声音的下载信息
    public String getTrackDownloadInfoV2(String params) {
        // params is inserted as given, then ts- and the current time. Example: "p1" gives the
        // mobile host plus "mobile/download/v2/track/p1/ts-" followed by the time.
        return getServerNetAddressHost() + "mobile/download/v2/track/" + params +"/ts-" + System.currentTimeMillis();
    }

    /* 获取专辑剩余的下载信息 */
    public String getAlbumLeftDownloadInfo() {
        return getServerNetAddressHost() + "mobile/download/rest/";
    }

    /* 获取视频的下载地址 */
    public String getVideoDownloadInfo(String params, String vid) {
        // Example: params "p" and vid "v1" give the mobile host plus
        // "mobile/download/v1/p/video/v1/ts-" followed by the current time.
        return getServerNetAddressHost() + "mobile/download/v1/" + params  + "/video/" +  vid + "/ts-" + System.currentTimeMillis();
    }

    /* 获取专辑声音的最新顺序号 */
    public String getAlbumTracksOrderNum() {
        // Order number sync with the time after ts-.
        return getServerNetAddressHost() + "mobile/download/v2/order/sync/ts-" + System.currentTimeMillis();
    }

    /* 获取激活设备token */
    public String getActiveToken() {
        return getServerNetAddressHost() + "device-mobile/nonce/active";
    }

    /* 获取增补读取手机状态权限引导后修改imei新接口 */
    public String getModifyImeiUrl() {
        return getServerNetAddressHost() + "device-mobile/v1/update/android/authorization";
    }

    /* 激活设备Android */
    public String activateApp() {

        return getServerNetAddressHost() + "device-mobile/v1/active/android";
    }

    /* 设备静默激活拉取OAID */
    public String fetchOaid() {
        return getServerNetAddressHost() + "device-mobile/v1/update/android/delay";
    }

    /* 优惠券个数 */
    public String getCouponsCount() {
        // Coupon count on the coupon RPC host; the red envelope path below shares it.
        return getServerCouponRpc() + "getUsableCouponCount/v2";
    }

    public String getRedEnvelopeList() {
        return getServerCouponRpc() + "getUsableRedEnvelope";
    }

    /* 我的优惠券列表 */
    public String getMyCouponList() {
        return getMNetAddressHostS() + "promotion/coupon/user/index/list";
    }

    /* 我的优惠券列表专辑分享接口*/
    public String shareCouponForAlbum() {
        return getServerNetAddressHost() + "thirdparty-portal/v1/document/coupon/album";
    }

    /* 我的优惠券列表活动分享接口*/
    public String shareCouponForActivity() {
        return getServerNetAddressHost() + "thirdparty-portal/v1/document/coupon/activity";
    }

    /* 推广红包分享链接*/
    public String shareRedEnvelop() {
        return getServerNetAddressHost() + "thirdparty-share/share";
    }

    /**
     * Chooses the plugin check host. The car bundle follows its own config switch; every other
     * bundle, or a null bundleModel, follows useNewPluginServer.
     */
    public String getLastestPluginInfoListUrl(BundleModel bundleModel) {
        String url;
        
        // A null bundleModel skips the car branch and goes straight to the general plugin-server
        // decision.
        if (bundleModel != null && Configure.carBundleModel.bundleName.equals(bundleModel.bundleName)) {
            // The android/new_car_plugin_server switch defaults to true, so the car bundle uses
            // the dog portal unless configuration turns it off.
            boolean isNewCarPlugin = ConfigureCenter.getInstance()
                    .getBool("android", "new_car_plugin_server", true);
            if (!isNewCarPlugin) {
                url = getServerNetAddressHost() + "nuwa-portal/check/plugin/";
            } else {
                url = getDogPortalHost() + "dog-portal/checkOld/plugin/";
            }
        } else if (useNewPluginServer()) {
            //控制插件的狗粮后台是否生效
            url = getDogPortalHost() + "dog-portal/checkOld/plugin/";
        } else {
            // Fallback when the new plugin server is off: the old nuwa-portal check on the mobile
            // host.
            url = getServerNetAddressHost() + "nuwa-portal/check/plugin/";
        }
        return url;
    }

    public String getPluginAndPatchInfoUrl() {
        // Always on the dog portal host, with the time as the final segment; no plugin-server
        // switch applies here.
        return getDogPortalHost() + "dog-portal/checkOld2/all/" + System.currentTimeMillis();

    }


    public String getTTSArticle(String articleId) {
        // Uses a separate literal host rather than the mobile host getters; articleId is appended
        // as given.
        return BaseUtil.chooseEnvironmentUrl("http://mobile.service.example/") + "hoverball-mobile/article/query/" + articleId;
    }

    public String getCheckResourceUrl(){
        // Resource and scheme checks both go through getDogPortalHost, so they follow the same
        // old-or-new portal switch.
        return getDogPortalHost() + "dog-portal/check/resource/";
    }

    /**
     * 外链检查接口
     */
    public String getCheckSchemeUrl(){
        return getDogPortalHost()
                + "dog-portal/check/scheme/";
    }

    /**
     * 根据配置中心的开关选择dog-portal服务所在的域名
     */
    private String getDogPortalHost(){
        // The switch is read from the config center only on the first call for this instance;
        // later calls reuse the cached answer even if configuration changes.
        if(!hasInitUserNewDogPortal){
            // Defaults to false when the key is missing, which leaves the new portal selected.
            boolean useOldDogPortalServer = ConfigureCenter.getInstance().getBool("sys", "is_use_old_dog_portal_server", false);

            userNewDogPortal = !useOldDogPortalServer;

            hasInitUserNewDogPortal = true;
        }

        // New portal returns the mres host; old portal returns the plain mobile host.
        return !userNewDogPortal ? getServerNetAddressHost()
                : getServerNetMcdAddressHost();
    }

    /**
     * synchronized so the first-call setup runs once per instance. A value fetched later is
     * written to shared preferences for the next process start, not into the cached field.
     */
    private synchronized boolean useNewPluginServer(){
        if(mHasInitUserNewPluginServer){
            return mUseNewPluginServer;
        }

        // The callback runs on each successful config fetch and persists the
        // android/newPluginServer switch, defaulting to false; a failed fetch writes nothing.
        ConfigureCenter.getInstance().registerConfigFetchCallback(new IConfigureCenter.ConfigFetchCallback(){
            @Override
            public void onUpdateSuccess(){
                boolean useNewPluginServer = ConfigureCenter.getInstance().getBool("android", "newPluginServer", false);

                // The preferences file name includes the app version code, so each installed
                // version starts with its own file and none of an older version's stored value.
                BaseApplication.getMyApplicationContext().getSharedPreferences("plugin_share_file" + DeviceUtil.getAppVersionCode(BaseApplication.getMyApplicationContext()), Context.MODE_MULTI_PROCESS).edit().putBoolean("use_new_plugin_server", useNewPluginServer).apply();
            }

            @Override
            public void onRequestError(){

            }
        });

        // With nothing stored yet, the default is true, so a fresh version uses the new plugin
        // server until a config fetch writes false.
        mUseNewPluginServer = BaseApplication.getMyApplicationContext().getSharedPreferences("plugin_share_file" + DeviceUtil.getAppVersionCode(BaseApplication.getMyApplicationContext()), Context.MODE_MULTI_PROCESS).getBoolean("use_new_plugin_server", true);

        // Marks the choice as cached only after the read, so a repeat call returns the same value
        // without touching preferences again.
        mHasInitUserNewPluginServer = true;

        return mUseNewPluginServer;
    }

    /**
     * @return 获取最新的第三方bundle补丁包
     */
    public String getLastestPluginPatchUrl(BundleModel bundleModel){
        // Same decision as getLastestPluginInfoListUrl, but for the pluginJar path; the car bundle
        // follows its own switch, defaulting to the dog portal.
        if(bundleModel != null && Configure.carBundleModel.bundleName.equals(bundleModel.bundleName)){
            boolean newCarBundle = ConfigureCenter.getInstance().getBool("android", "new_car_plugin_server", true);

            if (!newCarBundle) {
                return getServerNetAddressHost() +  "nuwa-portal/check/pluginJar/";
            }else {
                return getDogPortalHost() +  "dog-portal/checkOld/pluginJar/";
            }
        }

        if(useNewPluginServer()){
            return getDogPortalHost() + "dog-portal/checkOld/pluginJar/";
        }

        return getServerNetAddressHost() + "nuwa-portal/check/pluginJar/";
    }

    /**
     * 提交某个bundle的下载统计信息接口
     */
    public String getPluginDownloadStatisticsUrl(){
        // Download statistics always go to nuwa-portal on the mobile host, whichever plugin server
        // is selected.
        return getServerNetAddressHost() + "nuwa-portal/collect/";
    }

    public String searchByCouponId(){
        return getSearchHost() + "template/search/coupon";
    }

    public String clickCommentAlert(){
        return getServerNetAddressHost() + "comment-mobile/comment/clickAlert";
    }

    public String getCloudHistoryIdsUrl(){
        // History reads use the mobile host; the merge, delete and add writes below go to the XDCS
        // collector host.
        return getServerNetAddressHost() + "nyx/history/query/id/list";
    }

    public String getCloudHistoryDetailUrl(){
        return getServerNetAddressHost() + "nyx/history/query/detail";
    }

    public String getCloudHistoryUrl(){
        return getServerNetAddressHost() + "nyx/v1/history/query/android";
    }

    public String mergeCloudHistoryUrl(){
        // Writes to cloud history go to the collector host, so they move with
        // XDCS_COLLECT_ADDRESS.
        return getXDCSCollectAddressHost() + "nyx/v1/history/merge/android";
    }

    public String deleteCloudHistoryUrl(){
        return getXDCSCollectAddressHost() + "nyx/v1/history/delete/android";
    }

    public String batchDeleteCloudHistoryUrl(){
        return getXDCSCollectAddressHost() + "nyx/v1/history/batchDelete/android";
    }

    public String clearCloudHistoryUrl(){
        return getXDCSCollectAddressHost() + "nyx/v1/history/clear/android";
    }

    public String addOfflineCloudHistoryUrl(){
        return getXDCSCollectAddressHost() + "nyx/v1/history/offlineAdd/android";
    }

    public String getPrivateSettingUrl() {
        // Private switch settings are built on getServerSkinHost rather than the mobile host
        // getter.
        return getServerSkinHost() + "mobile-settings/switch/private/get";
    }

    public String getSetPrivateUrl() {
        return getServerSkinHost() + "mobile-settings/switch/private/set";
    }

    public String getTrackCountUrl(){
        // Counts and statistics in v1, v2 and v3 forms from here on share the collector host and
        // differ only in version and content type in the path.
        return getXDCSCollectAddressHost() + "nyx/v1/track/count/android";
    }
    public String getTrackCountUrlV2(){
        return getXDCSCollectAddressHost() + "nyx/v2/track/count/android";
    }

    public String getTrackCountUrlV3(){
        return getXDCSCollectAddressHost() + "nyx/v3/track/count/android";
    }

    public String getMyClubReplayTrackCountUrl(){
        // Replay count and statistics for this service go to the mobile host instead of the
        // collector.
        return getServerNetAddressHost() + "nyx/common/count";
    }

    public String getMyclubReplayStatisticsUrl(){
        return getServerNetAddressHost() + "nyx/common/statistic/android";
    }

    public String getTrackStatisticsUrl(){
        return getXDCSCollectAddressHost() + "nyx/v1/track/statistic/android";
    }

    public String getTrackStatisticsUrlV2(){
        return getXDCSCollectAddressHost() + "nyx/v2/track/statistic/android";
    }

    public String getLiveStatisticsUrl(){
        return getXDCSCollectAddressHost() + "nyx/v1/anchorlive/statistic/android";
    }

    public String getLiveStatisticsUrlV2(){
        return getXDCSCollectAddressHost() + "nyx/v2/anchorlive/statistic/android";
    }

    public String getManuscriptStatisticUrl(){
        return getServerNetAddressHost() + "nyx/manuscript/statistic/android";
    }

    public String getRadioCountUrl(){
        return getXDCSCollectAddressHost() + "nyx/v1/radio/count/android";
    }

    public String getRadioCountUrlV2(){
        return getXDCSCollectAddressHost() + "nyx/v2/radio/count/android";
    }

    public String getPayCommentAlbum() {
        return getServerNetAddressHost() + "mobile/v1/artist/myPayAlbums";
    }
    public String getRadioStatisticsUrl(){
        return getXDCSCollectAddressHost() + "nyx/v1/radio/statistic/android";
    }

    public String getRadioStatisticsUrlV2(){
        return getXDCSCollectAddressHost() + "nyx/v2/radio/statistic/android";
    }

    public String getVideoStatisticsUrl(){
        return getXDCSCollectAddressHost() + "nyx/v1/video/statistic/android";
    }

    public String getVideoStatisticsUrlV2(){
        return getXDCSCollectAddressHost() + "nyx/v2/video/statistic/android";
    }

    public String getDubShowStatisticsUrl() {
        return getXDCSCollectAddressHost() + "nyx/v1/show/statistic/android";
    }

    public String getDubShowStatisticsUrlV2(){
        return getXDCSCollectAddressHost() + "nyx/v2/show/statistic/android";
    }

    public String getChaosVideoStatisticsUrlV2(){
        return getXDCSCollectAddressHost() + "nyx/v2/chaos/video/statistic/android";
    }

    public String getContentVideoStatisticsUrl(){
        return getXDCSCollectAddressHost() + "nyx/v2/content/video/statistic/android";
    }

    public String getActivityCountUrl(){
        return getXDCSCollectAddressHost() + "nyx/v1/activitylive/count/android";
    }

    public String getActivityCountUrlV2(){
        return getXDCSCollectAddressHost() + "nyx/v2/activitylive/count/android";
    }

    public String getActivityStatisticsUrl(){
        return getXDCSCollectAddressHost() + "nyx/v1/activitylive/statistic/android";
    }

    public String getActivityStatisticsUrlV2(){
        return getXDCSCollectAddressHost() + "nyx/v2/activitylive/statistic/android";
    }

    public String getRankGroupInfo(){
        return getServerNetAddressHost() + "mobile/discovery/v1/rankGroup/info";
    }

    public String getSimpleCategoryUrl(){
        return getServerNetAddressHost() + "mobile/discovery/v1/rankGroup/categories";
    }

    public String getRankGroupAlbumList(){
        return getServerNetAddressHost() + "mobile/discovery/v1/rank/album";
    }

    public String getCategoryRankGroupInfo(){
        return getServerNetAddressHost() + "discovery-ranking-web/v3/category/cluster/tabs";
    }

    public String getCategoryRankGroupInfoNew(){
        return getServerNetAddressHost() + "discovery-ranking-web/v4/category/cluster/tabs";
    }

    public String getCategoryRankGroupInfoNewForElderly(){
        // The elderly variant returns the same v3 path as getCategoryRankGroupInfo, while the
        // plain New form uses v4.
        return getServerNetAddressHost() + "discovery-ranking-web/v3/category/cluster/tabs";
    }

    public String getCategoryRankGroupAlbumListNew(){
        return getServerNetAddressHost() + "discovery-ranking-web/v3/category/concreteRankList";
    }

    //新版榜单列表
    public String getCategoryConcreteRankListUrl() {
        return getServerNetAddressHost() + "discovery-ranking-web/v4/category/concreteRankList";
    }

    //新版单个榜单详情列表
    public String getSingleRankListUrl() {
        return getServerNetAddressHost() + "discovery-ranking-web/v4/ranking/singleRankList";
    }

    public String getSimpleAggregateRankUrl() {
        return getServerNetAddressHost() + "discovery-category/aggregateRankList/v2/AggregateRankListTabs";
    }

    public String getAggregateRankGroupAlbumList() {
        return getServerNetAddressHost() + "discovery-category/aggregateRankList/concreteRankList";
    }

    //综合榜主播排行榜
    public String getAggregateRankGroupAnchorAlbumList() {
        return getServerNetAddressHost() + "discovery-category/aggregateRankList/anchorRankList";
    }

    public String setTalkSettingUrl() {
        return getServerNetAddressHost() + "mobile/settings/switch/set";
    }

    public String setBlackListUrl() {
        return getServerNetAddressHost() + "mobile-user/setting/pullblack";
    }

    public String getTalkSettingInfoUrl() {
        return getServerNetAddressHost() + "mobile/user/infos";
    }

    public String getAllTalkSettingInfoUrl() {
        return getServerNetAddressHost() + "mobile/chatlist/infos";
    }

    public String getRankGroupTrackList(){
        return getServerNetAddressHost() + "mobile/discovery/v1/rank/track";
    }

    public String getRankGroupAnchorList(){
        return getServerNetAddressHost() + "mobile/discovery/v1/rank/anchor";
    }

    public String getFreeListenList() {
        return getMpAddressHost() + "payable/wiretap/records";
    }

    public String shareFreeListenSuccess() {
        return getMpAddressHost() + "payable/wiretap";
    }


    public String shareContentUrl() {
        return getServerNetAddressHost() + "thirdparty-portal/v1/document/query";
    }

    public String listenCalendarUrl() {
        // Listen calendar on the member host from getMemberAddressHost.
        return getMemberAddressHost() + "payable/expertbook";
    }

    public String getSkinAndSuperGiftHost() {
        // Separate literal host resolved through BaseUtil; the new-user and unlock builders below
        // use the same literal directly.
        return BaseUtil.chooseEnvironmentUrl("http://mobile.service.example/");
    }



    /**
     * 从用户来源页退出时，上报用户搜索的数据
     */
    public String newUserQueryDataUrl(){
        // The time is the final segment without a ts- prefix.
        return BaseUtil.chooseEnvironmentUrl("http://mobile.service.example/") +
                "discovery-feed/newUser/exit/queryData/" + System.currentTimeMillis();
    }

    /**
     * 新用户打标
     */
    public String newUserSubmitFeedbackUrl(){
        return BaseUtil.chooseEnvironmentUrl("http://mobile.service.example/") +
                "discovery-feed/newUser/exit/submitFeedback/" + System.currentTimeMillis();
    }

    public String unlockTrackUrl() {
        return BaseUtil.chooseEnvironmentUrl("http://mobile.service.example/") + "mobile-playpage/track/unlock";
    }

    public String freeUnlockV3TargetUserUrl() {
        return BaseUtil.chooseEnvironmentUrl("http://mobile.service.example/") + "mobile/free_listen/exp/v3";
    }

    public String getDispatcherNetAddress(){
        // Dispatcher ticket path on the upload host, ending in a slash for the caller.
        return getUploadNetAddress() + "nupload-dispatcher/ticket/";
    }

    public String getRecordGuideUrl(){
        return getMNetAddressHost() + "third/android/record.html";
    }

    public String getReadGuideUrl(){
        return getMNetAddressHost() + "third/android/read.html";
    }

    //HttpDns地址
    public String getLinkeyeUrl() {
        return getServerLinkEyeHost() + "xmdns/get";
    }

    public String getDomainString() {
        // Returns a bare domain with no scheme or path, resolved for the environment.
        return BaseUtil.chooseEnvironmentUrl("nupload.service.example");
    }

    public String getRefundDataByOrderNo(long orderNo) {
        // The literal {orderNo} stays in the path ahead of the number. Example: orderNo 42 gives
        // the mp host plus "rfd/order/{orderNo}/42/refund".
        return getMpAddressHost() + "rfd/order/{orderNo}/" + orderNo + "/refund";
    }

    public String getRefundDataByRefundId() {
        // Returns a template with a literal {refundId}; the caller replaces it, as with the
        // merchantOrderNo and cancel templates below.
        return getMpAddressHost() + "rfd/refund/{refundId}";
    }

    public String getRefundRequestUrl() {
        return getMpAddressHost() + "rfd/order/{merchantOrderNo}/refund";
    }

    public String getRefundCancelUrl() {
        return getMpAddressHost() + "rfd/refund/{refundId}/cancel";
    }

    public String getRecommendItemRefresh(){
        return getServerNetAddressHost() + "mobile/discovery/v4/albums";
    }

    public String getRecommendMoreData(){
        return getServerNetAddressHost() + "mobile/discovery/v4/recommend/albums";
    }

    public String getDiscoveryFeedRecommendDataUrl() {
        return getServerNetAddressHost() + "discovery-feed/recommend";
    }

    public String getRecommendCityRefreshData(){
        return getServerNetAddressHost() + "/mobile/discovery/v2/city/albums";
    }

    public String getRecommendPaidRefreshData(){
        return getServerNetAddressHost() + "/mobile/discovery/v1/guessYouLike/paidCategory";
    }
    public String getInternationalCode() {
        return getLocationHost() + "v1/locateCallNum";
    }

    public String getDailyRecommendLoadUrl(){
        // Daily recommend endpoints share the recommend flow host with the stream builders.
        return getRecommendFlowHost() + "recsys/daily/rec/load";
    }
    public String getNewDailyRecommendLoadUrl(){
        return getRecommendFlowHost() + "recsys/daily/v2/rec/load";
    }

    public String getDailyRecommendDislikeFeedbackUrl(){
        return getRecommendFlowHost() + "recsys/daily/rec/dislike";
    }

    public String getCreateAlbumTitleGuideUrl() {
        return getHybridHost() + "api/datacenter/guide_article/8";
    }

    public String getCreateAlbumCoverGuideUrl() {
        return getHybridHost() + "api/datacenter/guide_article/9";
    }

    public String getSoundReportUrl() {
        return getMNetAddressHost() + "carnival/voice_detection/index";
    }

    /**
     * 获取用户收藏和最近播放总数
     */
    public String getFavoriteAndPurchasedCountUrl(){
        return getServerNetAddressHost() + "subscribe/v3/subscribe/paylike/statcount";
    }

    public String getSearchAppConfig() {
        // App config goes through the hub prefix like the main search paths.
        return getSearchHost() + getSearchHub() + "front/appConfig";
    }

    public String getAdWelfare() {
        return getAdWelfAreHost() + "coupon";
    }

    // 热线聊天页面轮询 GET
    public String getHotLineMessage() {
        return getHotLineHost() + "message";
    }

    public String getLastestCompInfoUrl() {
        // H5 component check on the dog portal host, with the time as the last segment.
        return getDogPortalHost() + "dog-portal/checkOld/h5/" + System.currentTimeMillis();
    }

    public String getAnchorHotLine(long anchorId) {
        return getHotLineHost() + "hotline/answerer/" + anchorId;
    }

    // 带上进入热线聊天页面的声音 id
    public String getAnchorHotLine(long anchorId, long trackId) {
        // Example: anchorId 3 and trackId 9 give the hotline host plus
        // "hotline/answerer/3?trackId=9"; the one-argument form omits the query.
        return getHotLineHost() + "hotline/answerer/" + anchorId + "?trackId=" + trackId;
    }

    public String postXdcsNetWorkError() {
        return getXDCSCollectAddressHost() + "/neterror/feedback";
    }

    public String getQRTransfer() {
        // 扫第三方二维码的时候查询redirectInfo
        return getServerNetAddressHost() + "thirdparty-share/transfer";
    }

    public static String addTimeStampOnUrl(String url) {
        // Null or empty input returns an empty string rather than a timestamped URL.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // 以?结尾的把时间戳插在?之前，以/结尾的直接追加
        if (url.endsWith("?")) {
            // A trailing question mark is removed, the timestamp inserted, and the mark put back.
            // Example with the clock at 1234: "a/b?" becomes "a/b/ts-1234?", "a/b/" becomes
            // "a/b/ts-1234/", and "a/b" becomes "a/b/ts-1234".
            return url.substring(0, url.length() - 1) + "/ts-" + System.currentTimeMillis() + "?";
        } else if (url.endsWith("/")) {
            return url + "ts-" + System.currentTimeMillis() + "/";
        } else {
            return url + "/ts-" + System.currentTimeMillis();
        }
    }

    public String getBlacklist() {
        return getServerNetAddressHost() + "mobile-settings/blacklist";
    }

    public String getOfficeSessionListUrl() {
        return getServerNetAddressHost() + "chaos-notice-web/v1/message/preview/list";
    }

    public String getOfficeIdListUrl() {
        return getServerNetAddressHost() + "mobile/user/official/list";
    }

    // 标签检查
    public String getIsInterestCardOfHomepage() {
        return getServerNetAddressHost() + "persona/traitCollect/queryShow/v2";
    }

    //成为主播banner
    public String getWebOfBeCompere (){
        return getHybridHost() +"hybrid/api/layout/addv/banner";
    }

    //主播等级
    public String getWebOfCompereLevel (){
        // Carries a fixed query flag so the page opens with the full transparent bar option.
        return getMNetAddressHostS() +"grade-web/views/grade?_full_with_transparent_bar=1";
    }

    public String getVAuthenticationUrl (){
        return getHybridHostS() +"hybrid/api/layout/addv/entry";
    }

    public String getUserGradeTaskListUrl (){
        return getMNetAddressHost() +"grade-web/views/task";
    }

    public String getAnchorMissionScore() {
        return getMNetAddressHost() + "mission-web/api/missions/score/acquire";
    }

    /**
     * @param albumId 专辑id
     * @return 拼团撤销地址
     */
    public String getRevokeGroupBuyUrl(long albumId) {
        // Example: albumId 6 gives the m host plus "groupon/albumId/6/cancel/app".
        return getMNetAddressHost() + "groupon/albumId/" + albumId + "/cancel/app";
    }

    // 主播资料填写v认证
    public String getWebOfVerify (){
        return getHybridHostS() +"hybrid/api/layout/addv/entry";
    }

    //实人认证
    public String getChildProtectRealNameVerify (){
        return getHybridHostS() +"hybrid/api/layout/faceLogin";
    }

    // 主播资料填写v认证
    public String getWebOfVerifyForRecommend (){
        return getHybridHostS() +"hybrid/api/layout/addv/entry";
    }

    //分享酬劳
    public String getWebOfAnchorShare(){
        return getHybridHost() + "hybrid/api/layout/grade/anchor-grade-share";
    }

    //主播收益
    public String getWebOfAnchorProfit(){
        // Host taken from the singleton's getBusinessHost, not from this instance.
        return getInstanse().getBusinessHost() + "manage/user/";
    }

    public String getLimitTicketUrl(long albumId) {
        // Example: albumId 5 gives the coupon RPC host plus "paidcoupon/5/context".
        return getServerCouponRpc() + "paidcoupon/" + albumId + "/context";
    }

    public String getPayLimitTicketUrl() {
        return getServerCouponRpc() + "paidcoupon/placeorder";
    }

    public String getPaidCouponOrderStatusUrl(long orderId) {
        // orderId is the final segment after orderstatus/.
        return getServerCouponRpc() + "paidcoupon/orderstatus/" + orderId;
    }

    // 获取优惠券
    public String getVoucherUrl(long albumId, long voucherId) {
        // Example: albumId 1 and voucherId 2 give the m host plus "voucher/receivable/album/1/2".
        return getMNetAddressHost() + "voucher/receivable/album/" + albumId + "/" + voucherId;
    }

    public String receiveVoucherUrl() {
        return getMNetAddressHost() + "voucher/receive";
    }

    public String vipTimbreGiftUrl() {
        return getServerNetSAddressHost() + "business-sale-promotion-guide-mobile-web/gift/receive/v1";
    }

    public String getAccessToken(){ // 新三方accessToken登录
        return getServerNetAddressHost() + "thirdparty-portal/v1/xm/auth/login";
    }

    public String getLongConnectLoginUrl() {
        // Environment 1 selects the live service address and any other id the test address;
        // AppConstants.environmentId is read on each call.
        if (AppConstants.environmentId == 1) {
            return "http://live.service.example/xchat-login/queryaddr";
        }else{
            return "http://live.test.service.example/xchat-login/queryaddr";
        }
    }
    public String getReportBgMusicDownloadOrUseUrl() {
        return getNewZhuBoServerHost() + "music-web/client/useOrDownMusic";
    }
    //微课
    public String getWeikeLiveVoicePayUrl() {
        // Same two-way choice on AppConstants.environmentId as the long-connect address, but
        // between the weike pay host and the dev test host.
        if (1 == AppConstants.environmentId) {
            return "http://mpay.weike.service.example/weikemsg-web/v1/audio/queryaddr";
        }else{
            return "http://mpay.dev.test.service.example/weikemsg-web/v1/audio/queryaddr";
        }
    }

    public String shareThirdPartyContentUrl() {
        return getServerNetAddressHost() + "thirdparty-share/share";
    }

    /********新的token上发********/
    public String getUploadTokenUrl(String fileName,long fileSize,String uploadType){
        // Values are formatted in as given, without encoding. Example: "a.mp3", 2048 and "audio"
        // give the upload host plus
        // "clamper-token/token?fileName=a.mp3&fileSize=2048&uploadType=audio".
        return String.format(getUploadNetAddress()+"clamper-token/token?fileName=%s&fileSize=%d&uploadType=%s",fileName,fileSize,uploadType);
    }

    public String getUploadUrl(){
        // Block upload path ending in a slash for the caller to complete.
        return getUploadNetAddress()+"clamper-server/mkblk/";
    }
    //创建文件接口（图片，音频，封面）
    public String getMakeNoVideoFileUrl(long size,String exts){
        // Example: size 100 and exts "jpg" give the upload host plus
        // "clamper-server/mkfile/100/ext/jpg/"; the video form below inserts video/ after mkfile/.
        return String.format(getUploadNetAddress()+"clamper-server/mkfile/%d/ext/%s/",size,exts);
    }

    //创建视频文件url
    public String getMakeVideoFileUrl(long size,String exts){
        return String.format(getUploadNetAddress()+"clamper-server/mkfile/video/%d/ext/%s/",size,exts);
    }


    public String getBoutiqueRecommendForYouMore() {
        return getServerNetAddressHost() + "product/v1/category/recommend/albums/more";
    }

    public String getVideoInfo(long time) {
        return getVideoPlayUrl() + "video/" + time + "/ts-" + System.currentTimeMillis();
    }

    public String getShareAndGainBookUrl() {
        return getHybridHost() + "hybrid/api/layout/freeShare/myReceived?pType=";
    }

    public String getShareAndGainBookUrlNew() {
        return getHybridHost() + "hybrid/api/layout/freeShare/";
    }

    public String myDubPrograms() {
        return getServerNetAddressHost() + "mobile-dub-track/dubTrack/query/myworks/" + System.currentTimeMillis();
    }

    public String delMyDub() {
        return getServerNetAddressHost() + "mobile-dub-track/dubTrack/option/delete";
    }

    public String queryUnicomFreeFlow() {
        return getServerNetAddressHost() + "freeflow/unicom/query";
    }

    public String onlinePictureTemplateTabs() {
        // The buffer only joins the dub host, the path and the time; the result equals plain
        // concatenation.
        StringBuffer url = new StringBuffer(getDubServerNetAddressHost());
        url.append("dub/query/materialTypeAll/ts-").append(System.currentTimeMillis());
        return url.toString();
    }

    public String onlineVideoTemplateTabs() {
        // Video template builders use ts_ with an underscore, while the picture template builders
        // use ts-.
        return getDubServerNetAddressHost() + "video/toc/query/getAllVideoTypes/ts_" + System.currentTimeMillis();
    }

    public String onlineVideoTemplateTypeList(boolean isHot, long categoryId, int pageNo, int pageSize) {
        StringBuilder builder = new StringBuilder();
        builder.append(getDubServerNetAddressHost());
        builder.append("video/toc/query/");
        // The hot list has no category segment. Example with pageNo 1 and pageSize 20: hot gives
        // "video/toc/query/getHotVideoInfos/1/20/ts_" followed by the time, and category 3 gives
        // "video/toc/query/getVideoInfosByType/3/1/20/ts_" followed by the time.
        if (isHot) {
            // video/toc/query/getHotVideoInfos/[页码]/[页大小]/ts_[时间戳]
            builder.append("getHotVideoInfos/");
        } else {
            // video/toc/query/getVideoInfosByType/[素材类型]/[页码]/[页大小]/ts_[时间戳]
            builder.append("getVideoInfosByType/");
            builder.append(categoryId).append("/");
        }
        builder.append(pageNo).append("/");
        builder.append(pageSize).append("/");
        builder.append("ts_").append(System.currentTimeMillis());

        return builder.toString();
    }

    public String onlinePictureTemplateHotTypeList() {
        StringBuffer url = new StringBuffer(getDubServerNetAddressHost());
        url.append("dub/query/hotMaterialDetails/ts-").append(System.currentTimeMillis());
        return url.toString();
    }

    public String onlinePictureTemplateTypeList() {
        StringBuffer url = new StringBuffer(getDubServerNetAddressHost());
        url.append("dub/query/materialInfosByType/ts-").append(System.currentTimeMillis());
        return url.toString();
    }

    public String onlinePictureTemplateDetails() {
        StringBuffer url = new StringBuffer(getDubServerNetAddressHost());
        url.append("dub/query/hotMaterialDetails/ts-").append(System.currentTimeMillis());
        return url.toString();
    }

    public String onlinePictureTemplateSearch(String keyword, int pageNo, int pageSize) {
        // keyword is inserted with %s as given. Example: "cat", 1, 20 give the dub host plus
        // "square/search/template/cat/1/20/ts-" followed by the current time.
        return String.format(getDubServerNetAddressHost() + "square/search/template/%s/%d/%d/ts-%d", keyword, pageNo, pageSize, Long.valueOf(System.currentTimeMillis()));
    }
    public String dubChallengeListUrl(int pageNo, int pageSize){
        // Page number first, then page size, then the time after ts-.
        return String.format(getDubServerNetAddressHost()+"topic/toc/query/getTopicInfoList/%d/%d/ts-%d",pageNo,pageSize,System.currentTimeMillis());
    }
    public String dubChallengeSearchUrl(String key,int pageNo,int pageSize){
        return String.format(getDubServerNetAddressHost()+"topic/toc/query/searchTopicInfoList/%s/%d/%d/ts-%d",key,pageNo,pageSize,System.currentTimeMillis());
    }

    public String dubTopicRecommendListUrl(int pageNo,int pageSize){
        // Paging is sent as query parameters here, not path segments.
        return getDubServerNetAddressHost() + "theme/v2/queryRecommendPage?pageNo=" + pageNo + "&pageSize=" + pageSize;
    }

    public String dubTopicLatestListUrl(){
        return getDubServerNetAddressHost() + "theme/queryRecentPage";
    }

    public String dubTopicResultUrl(){
        return getDubServerNetAddressHost() + "theme/getThemeResult";
    }
    public String createDubChallenge(){
        StringBuffer url = new StringBuffer(getDubServerNetAddressHost());
        url.append("topic/toc/save/topicInfo/ts-").append(System.currentTimeMillis());
        return url.toString();
    }

    private String getDubServerNetAddressHost() {
        // Private dub host resolved per call; every dub template, topic and challenge builder
        // above depends on it.
        return BaseUtil.chooseEnvironmentUrl("http://hybrid.app.example/dub-web/");
    }

    public String getShareContentNew() {
        return getServerNetAddressHost() + "thirdparty-share/share";
    }

    public String getPlayCompleteShareInfo() {
        return getServerNetAddressHost() + "thirdparty-share/share/scene/album/play/completed/poster/" + System.currentTimeMillis();
    }

    public String getShareContentUrl() {
        return getServerNetAddressHost() + "thirdparty-share/share/content";
    }

    public String getShareLinkUrl() {
        return getServerNetAddressHost() + "thirdparty-share/share/link";
    }

    public String getShareContentOfCheckInActivity(String uid, String id) {
        // The id comes before the uid in the path, the reverse of the argument order. Example: uid
        // "u" and id "i" give the m host plus "business-activity-checkin-mobile/share/i/u".
        return getMNetAddressHost() + "business-activity-checkin-mobile/share/" + id + "/" + uid;
    }

    public String getRecommendAlbumIds() {
        return getServerNetAddressHost() + "mobile/album/recommend/list/user";
    }

    public String getDubChallengeDetailsUrl(long topicId) {
        // Query carries topicId and the current time as ts.
        return getMNetAddressHost() + "mobile-dub-track/dubTrack/query/topicIndex?topicId=" + topicId + "&ts=" + System.currentTimeMillis();
    }

    public String getUploadFileLogPostUrl() {
        return getUploadNetAddress() + "clamper-token/stat/file";
    }

    public String getUploadBlockLogPostUrl() {
        return getUploadNetAddress() + "clamper-token/stat/block";
    }

    public String queryRecommendAlbumCard() {
        return getServerNetAddressHost() + "discovery-feed/newUserFeed/ts-" + System.currentTimeMillis();
    }

    private String getMicroLessonBaseUrlV1() {
        // Private microlesson v1 base on the mobile host; the reward share builder appends cps
        // paths to it.
        return getServerNetAddressHost() + "microlesson-web/v1/";
    }

    /**
     * 轻课打赏分享内容，resourceType 为 1 代表微课系列，否则代表微课，resourceId 为微课或者微课系列的id
     */
    public String getRewardShareWeikeContentUrl(long resourceId, int resourceType) {
        // resourceType 1 selects the series path and any other value the lesson path. Example:
        // resourceId 10 with type 1 gives "cps/series/10"; with type 2, "cps/lesson/10".
        if (resourceType == 1) {
            return getMicroLessonBaseUrlV1() + "cps/series/" + resourceId;
        } else {
            return getMicroLessonBaseUrlV1() + "cps/lesson/" + resourceId;
        }
    }

    public String getSearchEmotionUrl() {
        // Emotion endpoints use getEmotionBaseUrl, a fixed host with no environment switch.
        return getEmotionBaseUrl() + "emojis/net/search";
    }

    public String getSearchHotTagsUrl() {
        return getEmotionBaseUrl() + "netword/hot";
    }

    public String getTrendingEmotionUrl() {
        return getEmotionBaseUrl() + "trending";
    }

    public String getSoundList() {
        return getNewZhuBoServerHost() + "music-web/client/getSoundList";
    }

    public String getShareCommandUrl() {
        return getServerNetAddressHost() + "thirdparty-share/shareCommand";
    }

    public String getWebOfEntrustResult() {
        return getMNetAddressHostS() + "vip/alipay/callback";
    }

    public String getMyPrivilegedProductsHttps() {
        // https mp host, timestamped after ts-.
        return getMpAddressHostS() + "payable/myprivilegedproducts/ts-" + System.currentTimeMillis();
    }

    public String getSearchBoughtsUrl() {
        return getSearchHost() + "vertical/myproducts/search";
    }

    public String getPicIdentifyCodeInfoUrl() {
        // Environment 1 uses the plain captcha host and any other id the test host; the info and
        // verify URLs carry a ts- timestamp, while the image base below ends in a slash for the
        // caller.
        if (1 == BaseConstants.environmentId) {
            return "https://app.example/xmcaptcha-service/getCaptcha/ts-" + System.currentTimeMillis();
        } else {
            return "https://test.app.example/xmcaptcha-service/getCaptcha/ts-" + System.currentTimeMillis();
        }
    }

    public String getPicIdentifyCodeUrl() {
        if (1 == BaseConstants.environmentId) {
            return "https://app.example/xmcaptcha-service/captchaImg/";
        } else {
            return "https://test.app.example/xmcaptcha-service/captchaImg/";
        }
    }

    public String getPicIdentifyCodeVerifyUrl() {
        if (1 == BaseConstants.environmentId) {
            return "https://app.example/xmcaptcha-service/checkCaptcha/ts-" + System.currentTimeMillis();
        } else {
            return "https://test.app.example/xmcaptcha-service/checkCaptcha/ts-" + System.currentTimeMillis();
        }
    }

    public String postAgreePrivacyUrl() {
        return getServerNetAddressHost() + "mobile/privacy/policy/agree";
    }

    public String getAgreePrivacyUrl() {
        return getServerNetAddressHost() + "mobile/privacy/policy/query/";
    }

    public String getSearchHotListNew() {
        // Hot word billboard goes through the hub prefix.
        return getSearchHost() + getSearchHub() + "hotWordBillboard/list/3.2";
    }

    public String getRelatedRankAlbumListUrl() {
        return getServerNetAddressHost() + "discovery-category/aggregateRankList/playPageRankList";
    }

    public String getTingMarInfoUrl() {
        // Ends in a slash for the caller to complete.
        return getServerNetAddressHost() + "track-mark-mobile/trackmark/count/";
    }

    public String getTinglistCollectors() {
        return getServerNetAddressHost() + "mobile/listenlist/collect/collectorList";
    }

    public String updateTingListContentRecommendUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/record/updateRecText";
    }

    public String getTingListDetailUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/detail";
    }

    public String getTingListDetailContentUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/playlist/all";
    }

    public String getTingListSearchAlbum() {
        return getServerNetAddressHost() + "mobile/listenlist/search/list";
    }

    public String isTingListCollectedUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/isCollected";
    }

    public String collectTingList() {
        return getServerNetAddressHost() + "mobile/listenlist/collect/add";
    }

    public String cancelCollectTingList() {
        return getServerNetAddressHost() + "mobile/listenlist/collect/delete";
    }

    public String getCollectTingListUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/collect/list";
    }

    public String getRecommendTingListUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/queryRecommend/ts-" + System.currentTimeMillis();
    }

    public String getMyLikeV2MusicUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/playlist/myMusic";
    }

    public String getMyLikeUserFavoriteTrack() {
        return getServerNetAddressHost() + "favourite-business/favorite";
    }

    public String getMyLikeV2CollectTingListUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/myCollect/list";
    }

    public String getMyLikeV2RecommendMusicUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/recommend/music/list";
    }

    public String getMyLikeV2RecommendListenListUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/recommend/listenlist/list";
    }

    public String getMyLikeV2BatchDeleteTingListUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/collect/multidelete";
    }

    public String getOtherCollectTingListUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/collect/anchorList";
    }

    public String getMarkListUrl() {
        return getServerNetAddressHost() + "track-mark-mobile/trackmark/myMarkTracklist/";
    }

    public String getBatchDeleteMarksUrl() {
        return getServerNetAddressHost() + "track-mark-mobile/trackmark/batchDelete/";
    }

    public String addTrackMarkUrl() {
        return getServerNetAddressHost() + "track-mark-mobile/trackmark/add/";
    }

    public String deleteTrackMarkUrl() {
        return getServerNetAddressHost() + "track-mark-mobile/trackmark/delete/";
    }

    public String getListenListPlaylistPage() {
        return getServerNetAddressHost() + "mobile/listenlist/playlist/page";
    }

    public String addToLaterListen() {
        return getServerNetAddressHost() + "listen-list-web/listenList/add";
    }
    /*-------------------我的听单列表 url----------------------*/

    public String getListenListMyListCnt() {
        return getServerNetAddressHost() + "mobile/listenlist/mylist/cnt";
    }

    public String getMyTingList() {
        return getServerNetAddressHost() + "mobile/listenlist/mylist/detail";
    }

    public String getMySelfBuildTingList() {
        return getServerNetAddressHost() + "mobile/listenlist/myListenlist";
    }

    public String getCollectTingListNew() {
        return getServerNetAddressHost() + "mobile/listenlist/queryListenlist";
    }

    public String getCollectTingListHasUpdate() {
        return getServerNetAddressHost() + "mobile/listenlist/collect/hasCollectUpdate";
    }

    public String getListenMyCollectTrackList() {
        return getServerNetAddressHost() + "general-relation-service/track/collect/page/query";
    }

    public String getSearchMyCollectTrackList() {
        return getServerNetAddressHost() + "general-relation-service/track/collect/page/search";
    }

    public String getTingListUnLikeUrl() {
        return getServerNetAddressHost() + "general-relation-service/general/relation/delete";
    }

    public String getTingListLikeUrl() {
        return getServerNetAddressHost() + "general-relation-service/general/relation/add";
    }

    public String getOtherTingListUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/anchorlist/detail";
    }

    public String getListenListDetailWithTrack() {
        return getServerNetAddressHost() + "mobile/listenlist//detailWithTrack";
    }

    public String getListenListPlaylistAll() {
        return getServerNetAddressHost() + "mobile/listenlist/playlist/all";
    }

    public String getListenListMyListSimple() {
        return getServerNetAddressHost() + "mobile/listenlist/mylist/simple";
    }

    public String getListenListDelete() {
        return getServerNetAddressHost() + "mobile/listenlist/delete";
    }

    public String getListenListTrackDelete() {
        return getServerNetAddressHost() + "mobile/listenlist/track/delete";
    }

    public String getListenListTrackMultiDelete() {
        return getServerNetAddressHost() + "mobile/listenlist/track/multidelete";
    }

    public String getListenListTrackReorder() {
        return getServerNetAddressHost() + "mobile/listenlist/track/reorder";
    }

    public String getListenListAlbumReorder() {
        return getServerNetAddressHost() + "mobile/listenlist/album/reorder";
    }

    public String getListenListTrackRepost() {
        return getServerNetAddressHost() + "mobile/listenlist/track/repost";
    }

    public String getListenListCreate() {
        return getServerNetAddressHost() + "mobile/listenlist/create";
    }

    public String getListenListUpdate() {
        return getServerNetAddressHost() + "mobile/listenlist/update";
    }

    public String getListenListDetail() {
        return getServerNetAddressHost() + "mobile/listenlist/detail";
    }

    public String getAllDubMaterialTemplates(int pageSize, int pageNo, int parentId) {
        // Format arguments run pageSize, pageNo, parentId. Example: 20, 1, 3 give the hybrid host
        // plus "dub-web/square/query/allTemplates/20/1/3/ts-" followed by the time.
        return String.format(getHybridHost() + "dub-web/square/query/allTemplates/%d/%d/%d/ts-%d", pageSize, pageNo,
                parentId, Long.valueOf(System.currentTimeMillis()));
    }

    public String getDubCategorySubTypeMaterial() {
        return getHybridHost() + "dub-web/square/query/templateByType/ts-" + System.currentTimeMillis();
    }

    public String getDubHotWordMaterial() {
        return getHybridHost() + "dub-web/square/query/hotWordTemplate/ts-" + System.currentTimeMillis();
    }

    //  dub-web/square/query/templateByTags/{pageNo}/{pageSize}/{id}
    public String getDubMaterialListDataByTagIds(int id, int pageNo, int pageSize) {
        // The path order is pageNo, pageSize, id, unlike the argument order. Example: id 3, pageNo
        // 1 and pageSize 20 give ".../templateByTags/1/20/3/ts-" followed by the time.
        return String.format(getHybridHost() + "dub-web/square/query/templateByTags/%d/%d/%d/ts-%d", pageNo, pageSize,
                id, Long.valueOf(System.currentTimeMillis()));
    }

    public String getMoreDubMaterialTemplates() {
        return getHybridHost() + "dub-web/square/query/newTemplate/ts-" + System.currentTimeMillis();
    }

    public String getSelfRecTemplates() {
        return getHybridHost() + "dub-web/square/query/selfRecTemplate/ts-" + System.currentTimeMillis();
    }

    public String getRecommendTrackListUrl() {
        return getServerNetAddressHost() + "mobile-album/playlist/recommend";
    }

    public String getToListenRecommendTrackList() {
        return getServerNetAddressHost() + "mobile-playpage/planTrack/recommendContent/ts-" + System.currentTimeMillis();
    }

    public String getActivityUrl() {
        return getServerNetAddressHost() + "thirdparty-share/queryActivityUrl";
    }

    public String getSearchOfflineAlbumUrl() {
        return getSearchHost() + "recommend/offlineAlbum";
    }

    public String getSearchWantListenUrl() {
        return getSearchHost() + "feedback/wantListen";
    }

    public String getCmccProxyInfo() {
        return getServerNetAddressHost() + "freeflow/chinaMobile/flowPkgInfo/query";
    }

    public String getDynamicTopicRecentTrackUrl() {
        return getHybridHost() + "dub-web/theme/getRecentTrack";
    }

    public String getDynamicTopicTrackRankingUrl() {
        return getHybridHost() + "dub-web/theme/queryTemplate";
    }

    public String getDynamicMyTopicWorksUrl() {
        return getServerNetAddressHost() + "mobile-dub-track/dubTrack/query/myworks";
    }

    public String getSearchRelativeAlbumUrl() {
        return getSearchHost() + "recommend/relativeAlbum";
    }

    public String getMaterialLandingRankUrl() {
        return getHybridHost() + "dub-web/square/query/rankData/ts-" + System.currentTimeMillis();
    }

    public String getMaterialLandingDualDataUrl() {
        return getHybridHost() + "dub-web/cooperate/query/cooperatesByTemplate/ts-" + System.currentTimeMillis();
    }

    public String getSkipHeadTailUrl() {
        return getServerNetAddressHost() + "mobile-settings/v1/skipsegment/get/";
    }

    public String setSkipHeadTailUrl() {
        return getServerNetAddressHost() + "mobile-settings/v2/skipsegment/set/";
    }

    public String saveAppOpenTime() {
        return getHybridHost() + "hybrid/api/newUserCheckIn/saveAppOpenTime";
    }

    public String getTeambitionDefectElements(String projectId) {
        // Project-management service address with projectId inserted as given; these three
        // builders use a fixed literal host with no environment switch.
        return "http://teambition.app.example/api/projects/" + projectId + "/scenariofieldconfigs";
    }

    public String getTeambitionIterations(String projectId) {
        return "http://teambition.app.example/api/projects/" + projectId + "/sprints";
    }

    public String getCreateDefectElements(String taskflowId) {
        return "http://teambition.app.example/api/taskflows/" + taskflowId + "/tasks";
    }

    public String queryChildProtectPwd() {
        // Minor-protection endpoints below all share the mobile host and differ only in path.
        return getServerNetAddressHost() + "minor-protection-web/user/pwd/query";
    }

    public String queryChildProtectStatus() {
        return getServerNetAddressHost() + "minor-protection-web/minorProtection/status";
    }

    public String openChildProtectStatus() {
        return getServerNetAddressHost() + "minor-protection-web/minorProtection/open";
    }

    public String closeChildProtectStatus() {
        return getServerNetAddressHost() + "minor-protection-web/minorProtection/closeWithPW";
    }

    public String verifyChildProtectPwd() {
        return getServerNetAddressHost() + "minor-protection-web/minorProtection/verify";
    }

    public String getChildProtectModifyAgeUrl() {
        return getServerNetAddressHost() + "minor-protection-web/minorProtection/age/update";
    }

    public String queryBindChildren() {
        return getServerNetAddressHost() + "minor-protection-web/parentChild/parentVision/query";
    }

    public String queryBindStatus() {
        return getServerNetAddressHost() + "minor-protection-web/parentChild/childVision/query";
    }

    public String bindChildWithParent() {
        return getServerNetAddressHost() + "minor-protection-web/parentChild/bind";
    }

    public String unbindChild() {
        return getServerNetAddressHost() + "minor-protection-web/parentChild/unbind";
    }

    public String openChildProtectByParent() {
        return getServerNetAddressHost() + "minor-protection-web/parentChild/minor/open";
    }

    public String closeChildProtectByParent() {
        return getServerNetAddressHost() + "minor-protection-web/parentChild/minor/close";
    }

    public String updateChildAgeRangeByParent() {
        return getServerNetAddressHost() + "minor-protection-web/parentChild/minor/age/update";
    }

    public String getChildPlatformRepresentationUrl() {
        return getMNetAddressHost() + "custom-service-app/feedback/submit?type=5";
    }

    public String getChildPlatformAgreement() {
        return getMNetAddressHost() + "marketing/activity2/7215";
    }

    public String orderManager() {
        return getMNetAddressHostS() + "business-trade-material-aftersale-web/index/order/user";
    }

    public String getMyBuyedSoundsNewHttps() {
        return getMpAddressHostS() + "payable/myprivilege/v3/";
    }

    public String getAppSwitchSettings() {
        return getServerNetAddressHost() + "mobile/settings/switch/get/ts-" + System.currentTimeMillis();
    }

    public String setAppSwitchSettings() {
        return getServerNetAddressHost() + "mobile/settings/switch/set";
    }


    public String getNonceNew() {
        return getPassportAddressHosts() + "friendship-mobile/nonce";
    }

    public String getNonceProfile() {
        return getPassportAddressHosts() + "profile-http-app/nonce";
    }

    public String getUploadFriend() {
        return getServerNetAddressHost() + "thirdparty-share/share/friend";
    }

    public String setCommonAppSwitchSettings() {
        return getServerNetAddressHost() + "mobile/settings/set";
    }

    public String queryKingCardStatusByIp() {
        return getServerNetAddressHost() + "tencent-kingcard-web/freeflow/tencentKingcard/queryStatusByIP/" + System.currentTimeMillis();
    }

    public String getUserPortrait() {
        return getServerNetAddressHost() + "discovery-feed/queryUserTraitByUid";
    }

    public String getSignInfo() {
        return getMNetAddressHost() + "starwar/task/listen/score";
    }

    public String getCoinInfo() {
        return getMNetAddressHost() + "starwar/lottery/task/gold-coin";
    }

    public String getSignJumpUrl() {
        return getMNetAddressHostS() + "starwar/task/listen/layout/home";
    }

    public String getGoldJumpUrl() {
        return getMNetAddressHostS() + "starwar/task/listen/layout/center/home";
    }

    public String getAllTalkSettingInfoUrlV2() {
        return getServerNetAddressHost() + "mobile-message-center/chatlist/infos/";
    }

    public String getListenTime() {
        return getMNetAddressHost() + "starwar/task/listen/listenTime";
    }

    public String getNewUserGuideContent() {
        return getServerNetAddressHost() + "discovery-feed/new/user/query";
    }

    public String getOrderNumRequestUrl() {
        return getServerNetAddressHost() + "mobile/download/v1/order/sync";
    }

    public String setVipBulletColorUrl() {
        return getServerNetAddressHost() + "barrage-mobile/barrage/color";
    }

    public String getEmergencyPlayUrl() {
        // Environment 1, 6 and every other id each pick one fixed host, and the announcement path
        // is appended after the choice.
        return (BaseConstants.environmentId == 1 ? "http://mobile.tx.audio.example/"
                : BaseConstants.environmentId == 6 ? "http://mobile.tx.uat.audio.example/" : "http://mobile.test.audio.example/") + "mobile-accident/accident/announcement/client/query";
    }

    public String queryIting() {
        return getServerNetAddressHost() + "device-deeplink/v2/query/iting";
    }

    public String queryItingV3() {
        return getServerNetAddressHost() + "device-deeplink/v3/query/iting";
    }

    public String getPrivacyRuleContent() {
        // Privacy summary uses the three-slot passport host getter.
        return getServerPassportHostS() + "page/privacy_policy_summary";
    }

    public String getPersonalInfoCollectRule() {
        return getMNetAddressHostS() + "gatekeeper/user-info-list/";
    }

    public String getUserActionJson() {
        // Built on getHybridHostEnv, so test and uat use the explicit hybrid test and uat hosts.
        return getHybridHostEnv() + "adopt/api/userActionJson";
    }

    public String getUserAgeUrl() {
        return getServerNetAddressHost() + "mobile-user/user/age";
    }

    public String getChildProtectDialogInfoUrl() {
        return getServerNetAddressHost() + "mobile-user/minorProtection/popup";
    }

    public String getOneKeyListenChannelsNewPlus() {
        // Scene load is timestamped after ts-.
        return getServerNetAddressHost() + "discovery-feed/related/onekey/loadSceneById/ts-" + System.currentTimeMillis();
    }

    public String getDailyNewsTabsData() {
        return getServerNetAddressHost() + "discovery-firstpage/headline/v6/queryGroups/ts-" + System.currentTimeMillis();
    }


    public String getDailyNewsTabsDataV9() {
        return getServerNetAddressHost() + "discovery-firstpage/headline/v2/queryGroupById/ts-" + System.currentTimeMillis();
    }

    public String settingOneKeyListenModeOrSleepMode() {
        return getServerNetAddressHost() + "mobile/settings/set";
    }

    public String saveOneKeyNewPlusCustomChannels() {
        return getServerNetAddressHost() + "discovery-feed/related/onekey/saveChannels";
    }

    public String saveDailyNewsCustomChannels() {
        return getServerNetAddressHost() + "discovery-feed/discovery/radio/personal/config";
    }

    public String getMoreDualDubDetail() {
        // The current time is formatted into the %d after ts-.
        return String.format(getHybridHost() + "dub-web/cooperate/query/cooperateRank/ts-%d", System.currentTimeMillis());
    }

    public String getItingRiskControlUrl() {
        return getServerNetAddressHost() + "mobile-track/moon/play/ts-" + System.currentTimeMillis();
    }

    public String getNewRecommendTabsUrl() {
        return getServerNetAddressHost() + "discovery-category/category/newRecommendTabs";
    }

    public String getNewRecommendUrl() {
        return getServerNetAddressHost() + "discovery-category/category/newRecommend";
    }

    public String getFeedVideoPlayRecordUrl() {
        return getServerNetAddressHost() + "chaos/v1/video/play/record";
    }

    public String getCompleteFeedVideoTaskUrl() {
        return getServerNetAddressHost() + "chaos/v1/video/task/finish";
    }

    public String getWeatherForecastDownloadUrl() {
        // Weather playback path ends in ts- for the caller to complete.
        return getServerNetAddressHost() + "mobile/weather/play/ts-";
    }

    public String getNewUserGuideAlbumListUrl() {
        return getServerNetAddressHost() + "discovery-feed/newUserListenList";
    }

    public String getWeeklyAlbumUrl() {
        return getServerNetAddressHost() + "discovery-category/queryWeeklyAlbum";
    }
    public String getListenTaskRecord() {
        return getMNetAddressHost() + "starwar/lottery/check-in/record";
    }

    public String cancleStarMaterial() {
        return getServerNetAddressHost() +"vtool-web/v1/materials/stars/remove";
    }
    public String starMaterial() {
        return getServerNetAddressHost() +"vtool-web/v1/materials/stars/add";
    }
    public String getMaterialStarList() {
        return getServerNetAddressHost() +"vtool-web/v1/materials/stars/list";
    }

    public String getRecommendVideo() {
        // Realtime video recommendations; the time is the last segment.
        return getServerNetAddressHost() + "nexus/v1/realtime/recommend/video/" + System.currentTimeMillis();
    }

    public String getRecommendDynamic() {
        return getServerNetAddressHost() + "nexus-web/v1/realtime/recommend/feeds/" + System.currentTimeMillis();
    }

    public String uploadFindRecommendDisplayItemUrl() {
        return getServerNetAddressHost() + "nexus/v1/realtime/filter";
    }

    public String getMaterialsList() {
        return getServerNetAddressHost() + "vtool-web/v1/materials/list";
    }

    public String getRadioHomeDataUrl() {
        return getServerNetAddressHost() + "radio-first-page-app/homePage/v2";
    }

    public String getRadioHomeDataUrlV1() {
        return getServerNetAddressHost() + "radio-first-page-app/homePage";
    }

    public String getRadioFeedDataUrl() {
        return getServerNetAddressHost() + "radio-first-page-app/search";
    }

    public String unSubscribeRadioUrl(){
        return getServerNetAddressHost() + "radio-first-page-app/radio/unSubscribe";
    }

    public String subscribeRadioUrl(){
        return getServerNetAddressHost() + "radio-first-page-app/radio/subscribe";
    }

    public String getRadioLiveRoomInfo(){
        return getServerNetAddressHost() + "radio-first-page-app/radio/getLiveRoom";
    }

    public String getFavorRadioUrl(){
        return getServerNetAddressHost() + "radio-first-page-app/radio/favorite";
    }

    public String getUnFavorRadioUrl(){
        return getServerNetAddressHost() + "radio-first-page-app/radio/unFavorite";
    }
    public String getChangeRadioListUrl(){
        return getServerNetAddressHost()+"radio-first-page-app/radio/getChangeRadioList";
    }
    public String getDailyNewsRadioList() {
        return getServerNetAddressHost() + "discovery-firstpage/hotRadios/v1/queryTodayHotRadios";
    }

    public String vipProductsWebUrl(String url, long albumId) {
        // Null or empty url goes straight to the default VIP product page; otherwise the given url
        // is reused with the album id added.
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("albumId")) {//如果传递的url 中直接就带albumId，那么不要在拼接，防止出现两个albumId
                return url;
            }
            // Protocol, host, path and query are rebuilt into a new string, so a port or fragment
            // in the input is not carried into the result.
            try {
                URL remote = new URL(url);
                String protocol = remote.getProtocol();
                String host = remote.getHost();
                String path = remote.getPath();
                String query = remote.getQuery();
                StringBuilder sb = new StringBuilder();
                sb.append(protocol);
                sb.append("://");
                sb.append(host);
                sb.append(path);
                sb.append("?");
                // No existing query gives "?albumId=N"; an existing one is kept and followed by
                // "&albumId=N". Example: ".../vip/x?a=1" with albumId 5 gives
                // ".../vip/x?a=1&albumId=5".
                if (TextUtils.isEmpty(query)) {
                    sb.append("albumId=");
                    sb.append(albumId);
                } else {
                    sb.append(query);
                    sb.append("&");
                    sb.append("albumId=");
                    sb.append(albumId);
                }
                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // A url that java.net.URL cannot parse falls back to the same default product page
                // as an empty url.
                return getMNetAddressHostS() + "vip/product/ts-" + System.currentTimeMillis() + "?albumId=" + albumId;
            }

        } else {
            // Example: albumId 7 gives the https m host plus "vip/product/ts-", the current time,
            // and "?albumId=7".
            return getMNetAddressHostS() + "vip/product/ts-" + System.currentTimeMillis() + "?albumId=" + albumId;
        }
    }

    public String vipProductsWebUrl(String url, long albumId, long trackId) {
        // Always appends "&trackId=" and the id to whatever the two-argument form returns.
        return vipProductsWebUrl(url, albumId) + "&trackId=" + trackId;
    }

    public String getVipServiceAgreementUrl() {
        // Timestamped agreement page with fixed share and keep-alive query flags.
        return getMNetAddressHostS() + "gatekeeper/member-agreement-html/ts-" + System.currentTimeMillis() + "?_default_share=0&_ka=1";
    }

    public String getAutoRenewRuleAgreementUrl() {
        return getPageNetSHost() + "mkt/act/8e7818e03c5f7509?_default_share=0&_ka=1";
    }

    public String getChildVipAgreementUrl(String homeUrl) {
        // homeUrl is appended to the policy path as given.
        return getMNetAddressHostS() + "xmkp-fe-service/policy/" + homeUrl;
    }

    public String getBlueToothSettingInfo() {
        return getServerNetAddressHost() + "mobile-driving-mode/bluetooth/setting/info";
    }

    public String settingDriveModeUpdate() {
        return getServerNetAddressHost() + "mobile-driving-mode/bluetooth/setting/update";
    }

    public String driveModeSave() {
        return getServerNetAddressHost() + "mobile-driving-mode/bluetooth/save";
    }

    /**
     * 获取活动列表标签
     */
    public String getTingListActivityTagsUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/activity/detail";
    }

    /**
     * 根据合集标签获取列表
     */
    public String getTingListWithTagUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/search/listenlist/byActivity";
    }

    /**
     * 移除合集声音
     */
    public String deleteContentFromTingListUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/track/delete";
    }

    public String multiAddContentToTingListUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/record/multiRepost";
    }

    public String getDriveModeSubscribeListUrl() {
        return getServerNetAddressHost() + "subscribe/v1/subscribe/driving_mode";
    }

    public String getSettingDriveModeEntry() {
        return getServerNetAddressHost() + "mobile-driving-mode/bluetooth/hassetting";
    }

    public String driveModeClearUnread() {
        return getServerNetAddressHost() + "subscribe/album/unread/clear";
    }

    public String getEnjoyModeUrl() {
        return getServerNetAddressHost() + "discovery-firstpage/drive/tracks";
    }

    public String queryMyListenSquares() {
        return getServerNetAddressHost() + "discovery-firstpage/squares/query/ts-";
    }

    /**
     * 皮肤
     */
    public String getSkinSettingInfoUrl() {
        return getServerNetAddressHost() + "app-skin-service/skin/setting/info/";
    }

    public String getVipBottomTabIconInfoUrl() {
        return getMNetAddressHostS() + "business-vip-channel-web/vipbottomicon/ts-";
    }

    public String getVipBottomTabIconExposure() {
        return getMNetAddressHostS() + "business-vip-channel-web/vipbottomicon/exposure";
    }

    public String getMyDetailNonce() {
        return getServerPassportHostS() + "mobile/nonce";
    }

    public String updatePersonalBrief() {
        return getPassportAddressHosts() + "mobile/profile/updatePersonalSignature/v1";
    }

    public String updateLocation() {
        return getPassportAddressHosts() + "mobile/profile/updateLocation/v1";
    }

    public String updatePersonalBirth() {
        return getPassportAddressHosts() + "mobile/profile/updateBirthDay/v1";
    }

    public String updateConstellation() {
        return getPassportAddressHosts() + "mobile/profile/updateConstellation/v1";
    }

    public String chatGroupNotSendPush() {
        return getServerNetAddressHost() + "imc-group-web/message/acknowledge";
    }

    public String getTrackHighlightsUrl() {
        return getServerNetAddressHost() + "shortcontent-web/shortcontent/public/page/bysourcetrack";
    }

    public String getTrackHighlightsLikeUrl() {
        return getServerNetAddressHost() + "shortcontent-web/shortcontent/like";
    }

    public String getTrackHighlightsCancelLikeUrl() {
        return getServerNetAddressHost() + "shortcontent-web/shortcontent/cancellike";
    }

    //收藏声音
    public String getAddCollectTrackUrl() {
        return getServerNetAddressHost() + "general-relation-service/track/collect/add";
    }

    //取消收藏声音
    public String getDeleteCollectTrackUrl() {
        return getServerNetAddressHost() + "general-relation-service/track/collect/delete";
    }

    //儿童专辑声音接口
    public String getKidsAlbumTracks() {
        // Kids album tracks path ending in ts- for the caller.
        return getServerNetAddressHost() + "mobile-album/album/track/ts-";
    }

    /**
     * 成长看点分享接口
     */
    public String getChildAchievementShareUrl() {
        // Environment 4 builds the share page on the http m host; every other id uses the https m
        // host.
        if (BaseConstants.environmentId == 4) {
            return getMNetAddressHost() + "hybrid-hy-share/baby";
        } else {
            return getMNetAddressHostS() + "hybrid-hy-share/baby";
        }
    }

    //意见反馈提交接口
    public String getFeedbackUrl() {
        return getMNetAddressHostS() + "custom-service-app/feedback/submit";
    }

    public String getChapterPlayInfoUrl() {
        // Chapter playback is resolved on the mpay host from getTrackPayHost, while the catalog,
        // chapter and book info paths below use the mobile host.
        return getTrackPayHost() + "mobile-book-reader/security/chapter/play/query";
    }

    public String getCatalogInfoUrl() {
        return getServerNetAddressHost() + "mobile-book-reader/reader/catalog/query";
    }

    public String getChapterInfoUrl() {
        return getServerNetAddressHost() + "mobile-book-reader/reader/chapter/query";
    }

    public String getBookInfoUrl() {
        return getServerNetAddressHost() + "mobile-book-reader/reader/book/query/";
    }

    public String getBookReadCountUploadUrl() {
        return getServerNetAddressHost() + "nyx/v2/ebook/count/android";
    }

    public String h5OfService() {
        return getMNetAddressHostS() + "cs-bridge-web/page/contact-cs?systemNum=HYqg4ZckW7D8D0NUcFqgNA&_fix_keyboard=1";
    }

    public String getAutoRechargeStatusUrl() {
        return getMpAddressHost() + "payable/autopay/ts-" + System.currentTimeMillis();
    }

    public String getEngageAutoRechargeUrl() {
        return getMpAddressHost() + "payable/autopay/recharge";
    }

    public String getAutoRechargeResultUrl(String uid) {
        // uid is inserted before ts- and the current time.
        return getMpAddressHost() + "payable/autopay/orderstaus/" + uid + "/ts-" + System.currentTimeMillis();
    }

    public String getCommunityBaseUrlV1() {
        // Community v1 base on the m host; the post, blacklist and vote builders append
        // communities/{id} paths to it.
        return getMNetAddressHost() + "community/v1/";
    }

    public String getCommunityBaseUrlV2() {
        return getMNetAddressHost() + "community/v2/";
    }

    public String getPaidCommunityBaseUrlV1() {
        return getMNetAddressHost() + "community-vipclub-web/v1/";
    }

    //置顶帖子
    public String getTopPostUrl(long communityId, long postId) {
        // Example: communityId 10 and postId 20 give the community v1 base plus
        // "communities/10/articles/20/top".
        return getCommunityBaseUrlV1() + "communities/" + communityId + "/articles/" + postId + "/top";
    }

    public String getCancelTopPostUrl(long communityId, long postId) {
        return getCommunityBaseUrlV1() + "communities/" + communityId + "/articles/" + postId + "/cancel-top";
    }

    //精华
    public String getEssencePostUrl(long communityId, long postId) {
        return getCommunityBaseUrlV1() + "communities/" + communityId + "/articles/" + postId + "/essence";
    }

    public String getCancelEssencePostUrl(long communityId, long postId) {
        return getCommunityBaseUrlV1() + "communities/" + communityId + "/articles/" + postId + "/cancel-essence";
    }

    //小黑屋
    public String getAddBannedMemberUrl(long communityId) {
        return getCommunityBaseUrlV1() + "communities/" + communityId + "/blacklists/add";
    }

    public String getRemoveBannedMemberUrl(long communityId) {
        return getCommunityBaseUrlV1() + "communities/" + communityId + "/blacklists/remove";
    }

    //修改帖子分类
    public String getModifyPostCategoryUrl(long communityId, long postId) {
        return getCommunityBaseUrlV1() + "communities/" + communityId + "/articles/" + postId + "/category/modify";
    }

    public String getCollectPostUrl() {
        return getCommunityBaseUrlV2() + "user/articles/collect";
    }

    public String getCancelCollectPostUrl() {
        return getCommunityBaseUrlV2() + "user/articles/cancel-collect";
    }

    public String getRecordShareCommunityUrl(long communityId) {
        return getCommunityBaseUrlV1() + "communities/" + communityId + "/shared";
    }

    public String getQueryOwnCommunityUrl(long userId) {
        return getCommunityBaseUrlV1() + "communities/owners/" + userId;
    }

    public String getJoinCommunityUrl() {
        return getCommunityBaseUrlV1() + "user/communities/join";
    }

    public String getEditContentUrl(long communityId, long postId) {
        return getCommunityBaseUrlV1() + "communities/" + communityId + "/articles/" + postId + "/richContent";
    }

    public String getQueryJoinedCommunitiesUrl() {
        return getCommunityBaseUrlV1() + "user/communities/joined";
    }

    public String getPaidZoneConfig(long communityId) {
        // Paid community permission on the vipclub base.
        return getPaidCommunityBaseUrlV1() + "vipclub/communities/" + communityId + "/permission";
    }

    public String getZonePreSalesPage(long communityId) {
        return getMNetAddressHost() + "business-vip-club-mobile-web/page/" + communityId;
    }

    public String getZonePreSalesPostDetailPage(long communityId, long postId) {
        // Post preview page: the community id and post id fill the path in that order.
        return getMNetAddressHost() + "business-vip-club-mobile-web/page/" + communityId + "/post-preview/" + postId;
    }


    //获取通知消息数
    public String getUnreadMessageUrl() {
        // Unread count; the time is the last segment.
        return getServerNetAddressHost() + "chaos-notice-web/v1/tyq/unreadcount/" + System.currentTimeMillis();
    }

    //获取卡卡偏爱接口
    public String getKachaPreferUrl() {
        return getServerNetAddressHost() + "shortcontent-web/shortcontent/query/related/";
    }

    //获取卡卡推荐页接口
    public String getKachaRecommendHomeUrl() {
        return getServerNetAddressHost() + "shortcontent-web/firstPagePool/list/query/";
    }

    public String getAccountHomePageUrl() {
        return getServerNetAddressHost() + "mobile-user/homePage";
    }

    public String getHomePageUrlNew() {
        return getServerNetAddressHost() + "mobile-user/v1/homePage";
    }

    public String getHomePageUrlV9() {
        return getServerNetAddressHost() + "mobile-user/v2/homePage";
    }

    public String getElderlyMode() {
        return getServerNetAddressHost() + "aged-mobile/aged/mode/query/ts-" + System.currentTimeMillis();
    }

    public String openElderlyMode() {
        return getServerNetAddressHost() + "aged-mobile/aged/mode/open/ts-" + System.currentTimeMillis();
    }

    public String closeElderlyMode() {
        return getServerNetAddressHost() + "aged-mobile/aged/mode/close/ts-" + System.currentTimeMillis();
    }

    public String getElderlyHomeData() {
        return getServerNetAddressHost() + "elderly-aged-api/api/home/v2";
    }

    //上报课程音频播放情况
    public String reportElderlyCoursePlayData() {
        return getServerNetAddressHost() + "aged-mobile/selection/track/playreport";
    }

    public String getCourseTrackList() {
        return getServerNetAddressHost() + "aged-mobile/selection/track/list/ts-";
    }

    public String getCustomSelectionAlbums() {
        return getServerNetAddressHost() + "discovery-feed/elders/custom/selection/ts-" + System.currentTimeMillis();
    }

    public String getVipProductPageUrl() {
        return getMNetAddressHostS() + "vip/product/ts-" + System.currentTimeMillis();
    }

    public String getShareCardListUrl() {
        return getServerNetAddressHost() + "thirdparty-share/share/multicard";
    }

    public String getSharePosterListUrl() {
        return getServerNetAddressHost() + "thirdparty-share/share/poster/list";
    }

    public String getSharePPosterListUrl() {
        return getServerNetAddressHost() + "thirdparty-share/share/p_poster/list";
    }

    public String getPlayShareDataUrl() {
        return getServerNetAddressHost() + "discovery-category/shareAct/queryShareData";
    }

    public String getShareTaskUrl() {
        return getServerNetAddressHost() + "discovery-category/shareAct/queryShareAct";
    }

    public String getSyncShareDataUrl() {
        return getServerNetAddressHost() + "thirdparty-share/data/backflowSync";
    }

    public String getReceiveVipUrl() {
        return getServerNetAddressHost() + "discovery-category/shareAct/getAward";
    }

    public String getElderlyShareUrl() {
        // Environment 1 returns the plain m host page and any other id the test page.
        return BaseConstants.environmentId == 1 ? "http://m.audio.example/gatekeeper/m-elderly-guide" : "http://m.test.audio.example/gatekeeper/m-elderly-guide";
    }


    public String getNeedChangeNickNameStatusUrl() {
        return getPassportAddressHosts() + "user-http-app/v1/nickname/info";
    }

    public String getKidModeOpenUrl() {
        return getServerNetAddressHost()+"child-mobile/child/mode/open";
    }

    public String getKidModeCloseUrl() {
        return getServerNetAddressHost()+"child-mobile/child/mode/close";
    }

    public String getKidModeStatusUrl() {
        return getServerNetAddressHost()+"child-mobile/child/mode/query";
    }

    public String canShowLoginGuide() {
        // Same endpoint as canImportMobSdk below; only the key query value differs.
        return getServerNetAddressHost()+"pizza-category/lite/index/football2?key=forceLogin";
    }

    public String xiMaPipePullPushData(){
        // Pull query on the push pull host, timestamped after ts-.
        return getPushPullAddressHost()+"pns-pull-mobile/pull/query/ts-"+System.currentTimeMillis();
    }

    public String pushReceiveV2() {
        // Unlike pushReceive, the v2 receipt is sent to the mobile host.
        return getServerNetAddressHost()+"pns-portal/push/receive/v2";
    }

    // 获取首页更新信息
    public String getFirstUserUpdateInfoUrl() {
        return getServerNetAddressHost()+"discovery-firstpage/first/updateInfo";
    }

    //是否可以导入Mob SDK
    public String canImportMobSdk() {
        return getServerNetAddressHost()+"pizza-category/lite/index/football2?key=mobSdk";
    }

    public String getAlbumSimilarVideos() {
        return getServerNetAddressHost()+"album-http/album/similarVideo";
    }

    // 获取设置请求 nonce
    public String getSettingNonceUrl() {
        return getServerNetAddressHost()+"mobile-settings/nonce";
    }

    //获取亲情卡绑定信息url
    public String getFamilyRelationshipInfoUrl() {
        return getServerNetAddressHost() + "family-vip-relationship-mobile/vipFamily/query";
    }

    //邀请亲情卡url
    public String getFamilyMemberInfoUrl() {
        return getMNetAddressHostS() + "business-family-vip-mobile-web/share";
    }

    //推荐给好友接口
    public String getRecommendToFamilyUrl() {
        return getMNetAddressHost() + "business-family-vip-mobile-web/recommendation";
    }

    // 获取听音频福利任务信息url
    public String getListenTaskAwardUrl() {
        return getHybridHost() + "web-hybrid-server/api/welfareCenter/listenTaskInfo";
    }

    //联通免流状态查询
    public String qryFreeFlowRights() {
        return getOpenHost() + "omp-customized-app/cbp/unicom/woMusic/app/freeTraffic/qryFreeFlowRights";
    }

    //联通查询用户权益
    public String queryUserRightByDeviceId() {
        return getOpenHost() + "omp-customized-app/cbp/unicom/woMusic/app/freeTraffic/queryUserRightByDeviceId";
    }

    //联通获取服务器节点
    public String unicomServiceNodes() {
        return getOpenHost() + "omp-customized-app//cbp/unicom/woMusic/app/freeTraffic/serviceNodes";
    }

    public String getPromotionModelUrl() {
        return getServerNetAddressHost() + "sound-guide-portal/sound/guide/batch/ts-" + System.currentTimeMillis();
    }

    public String getPromotionSoundItemReportUrl() {
        return getServerNetAddressHost() + "sound-guide-portal/sound/report";
    }

    // 取消广告免听权限
    public String getCancelAdListenPermissionUrl() {
        return getMNetAddressHost() + "business-free-listen-mobile-web/counted";
    }

    // 获取激励广告解锁vip专辑权益用户 URL
    public String getAdUnlockVipTargetUserUrl() {
        return getServerNetAddressHost() + "mobile-album/album/replaceConfig";
    }

    // 获取听音频成就 URL
    public String getListenAchievementUrl() {
        return getServerNetAddressHost() + "mobile-medal/medal/checkRealtimeMedalInfo";
    }

    // 免听音频改版，配置信息 url
    public String getFreeListenConfigUrl() {
        // The incentive endpoints below use getSERVER_XIMALAYA_AD, so they follow the one-time
        // https switch in getInstanse but not the environment-4 override of
        // getSERVER_XIMALAYA_ADSE.
        return getSERVER_XIMALAYA_AD() + "incentive/ting/durationConfig/ts-" + System.currentTimeMillis();
    }
    // 短剧免听时长配置信息 url
    public String getShortPlayFreeListenConfigUrl() {
        return getSERVER_XIMALAYA_AD() + "incentive/ting/playletDurationConfig/ts-" + System.currentTimeMillis();
    }

    // 免听音频改版，专辑列表 url
    public String getFreeListenAlbumListUrl() {
        return getSERVER_XIMALAYA_AD() + "incentive/ting/recAlbumInfo/ts-" + System.currentTimeMillis();
    }

    // 免听音频改版，弹窗展示的免听时长url
    public String getFreeListenDialogInfoUrl() {
        return getSERVER_XIMALAYA_AD() + "incentive/ting/popupDurationInfo/ts-" + System.currentTimeMillis();
    }

    // 免听音频改版，弹窗展示的封面图
    public String getFreeListenDialogCoverUrl() {
        return getSERVER_XIMALAYA_AD() + "incentive/ting/popupCover/ts-" + System.currentTimeMillis();
    }

    // 增加免听时长 url
    public String getAddListenTimeUrl() {
        return getSERVER_XIMALAYA_AD() + "incentive/ting/rewardDuration/ts-" + System.currentTimeMillis();
    }

    // 全解锁广告 上报减少时长 url
    public String getDecreaseListenTimeUrl() {
        return getSERVER_XIMALAYA_AD()  + "incentive/ting/decreaseDuration/ts-" + System.currentTimeMillis();
    }

    // 免听音频改版，查询免听时长 url
    public String getQueryListenTimeUrl() {
        return getSERVER_XIMALAYA_AD() + "incentive/ting/currentDuration/ts-" + System.currentTimeMillis();
    }

    /**
     * 免听场景预请求接口
     */
    public String getAdPreCheckUrl(){
        // Pre-check uses getPureSERVER_XIMALAYA_ADSE, whose body matches getSERVER_XIMALAYA_AD, so
        // its host is the same as the other incentive endpoints.
        return getPureSERVER_XIMALAYA_ADSE() + "incentive/ting/preAd/ts-" + System.currentTimeMillis();
    }

    // 获取免听时长浮层信息 url
    public String getDurationLayerUrl() {
        return getSERVER_XIMALAYA_AD() + "incentive/ting/durationLayer/ts-" + System.currentTimeMillis();
    }

    // 【包】签约订单创建url
    public String orderOfAutoRenew() {
        return getMNetAddressHost() + "business-sign-mobile-web/subscription/v1/sign";
    }

    // 上传银联APP授权码用于银联签约
    public String uploadUnionPayAuthCodeToSign() {
        return getMNetAddressHost() + "business-sign-mobile-web/subscription/v1/putAuthCodeToSign";
    }

    // 【包】查询任务状态 url
    public final String getQueryTaskRecordsUrl() {
        // final task endpoints on the hybrid host; subclasses cannot override them.
        return getHybridHost() + "web-activity/task/queryTaskRecords";
    }

    // 【包】刷新状态接口
    public final String getRefreshClientTaskUrl() {
        return getHybridHost() + "web-activity/task/refreshClientTask";
    }

    // 【包】刷新V2 状态接口
    public final String getRefreshClientTaskUrlV2() {
        return getHybridHost() + "web-activity/task/v2/refreshClientTask";
    }

    // 刷新v2接口
    public final String getMainCommentScoreTask() {
        // Same refresh v2 path as getRefreshClientTaskUrlV2, but on the m host instead of the
        // hybrid host.
        return getMNetAddressHost() + "web-activity/task/v2/refreshClientTask";
    }

    // 检测是否参与过免广告活动
    public final String getJoinActivityCheckUrl() {
        return getMNetAddressHost() + "xfm-integral-mall-activity-web/activity/avoidAd/joinActivityCheck";
    }

    // 活动商品兑换
    public final String getConvertActivityProductUrl() {
        return getMNetAddressHostS() + "xfm-integral-mall-activity-web/activity/convert/convert";
    }

    // 获取对应购物车详情
    public String getCheckGoodsInCartUrl() {
        return getMNetAddressHost() + "business-shopping-cart-mobile-web/cart/get";
    }

    // 添加购物车
    public String getAddCartUrl() {
        return getMNetAddressHost() + "business-shopping-cart-mobile-web/cart/add";
    }

    // 获取分享信息
    public String getCheckShareToInviteUrl() {
        return getMNetAddressHostS() + "/business-family-vip-mobile-web/share";
    }

    /**
     * 获取指定曲目之后的曲目列表
     */
    public String getAlbumTrackListFromCurrentTrackUrl() {
        return getServerNetSAddressHost() + "mobile-album/playlist/album/new";
    }

    /******************** 游戏相关接口 start ********************/
    public String getGameCurrentUserAuthInfo() {
        return getPassportAddressHosts() + "mobile/third/auth/getCurrentUserAuthInfo";
    }

    /**
     * 获取热门游戏
     */
    public String hotGameList() {
        // Game endpoints carry the timestamp as a ts query parameter instead of a path segment.
        return getPassportAddressHosts() + "mobile/third/game/hotGameRank?ts=" + System.currentTimeMillis();
    }

    /**
     * 获取近期玩过
     */
    public String recentGames() {
        return getPassportAddressHosts() + "mobile/third/game/userRecentPlayInfoV2?ts=" + System.currentTimeMillis();
    }

    /**
     * 获取近期玩过卡片
     */
    public String userRecentPlayCardInfo() {
        return getPassportAddressHosts() + "mobile/third/game/userRecentPlayCardInfo?ts=" + System.currentTimeMillis();
    }
    /**
     * 通过 code 获取微信授权 access token
     */
    public String getWxAuthAccessTokenByCode() {
        return getPassportAddressHosts() + "thirdparty-mobile/v1/auth/4/getAccessTokenByCode";
    }

    /**
     * 刷新微信token
     *
     * @param appId        微信的appid
     * @param refreshToken 微信的refreshToken
     * @return 接口地址
     */
    public String wxRefreshToken(String appId, String refreshToken) {
        // Third-party OAuth refresh URL; appId and refreshToken are inserted as given, with no
        // encoding.
        return "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=" + appId + "&grant_type=refresh_token&refresh_token=" + refreshToken;
    }

    public String userGameInfo(){
        return getPassportAddressHosts() + "mobile/third/game/userPlayInfo?ts=" + System.currentTimeMillis();
    }
    /******************** 游戏相关接口 end ********************/

    // 【临时】CCB 合作获取商户签名
    public String getTempXmCcbUrl() {
        return getOpenHost() + "omp-customized-app/ccb/merchant_auth/getMerchantSign";
    }

    // 【临时】CCB 合作根据用户uid获取对应手机号
    public String getTempCorrespondingPhNumber() {
        return getOpenHost() + "omp-customized-app/ccb/app/getUserInfoByUid";
    }

    /**
     * 上报 权益身份
     */
    public String getTempReportCcbOpenedAccountUrl() {
        return getOpenHost() + "omp-customized-app/ccb/app/distributeVipWithUserInfo";
    }

    /**
     * 会员打卡
     */
    public String getVipPunchInUrl(){
        return getHybridHost() + "web-activity/signIn/v2/signIn";
    }

    /**
     * 查询用户直播状态列表
     */
    public String getCheckUserLiveStatusListUrl() {
        return getServerNetAddressHost() + "lamia/v1/user/live/status";
    }


    // 主播置顶设置请求
    public String getAnchorSetAlbumTopUrl() {
        return getServerNetAddressHost() + "mobile-user/v2/artist/albums/top";
    }

    // 主播置顶取消请求
    public String getAnchorCancelAlbumTopUrl() {
        return getServerNetAddressHost() + "mobile-user/v2/artist/albums/top/cancel";
    }
    /**
     *  查询分享奖励的接口地址，末尾附加timestamp
     * */
    public String getQueryShareRewardUrl(){
        // Share reward query; the time is the final segment.
        return getServerNetAddressHost() + "thirdparty-share/shareRight/sharePanel/info/query/"+System.currentTimeMillis();
    }

    /**
     *  领取分享奖励的接口地址，末尾附加timestamp
     * */
    public String getShareRewardReceiveUrl(){
        return getServerNetAddressHost() + "thirdparty-share/shareRight/sharePanel/award/receive/"+System.currentTimeMillis();
    }

    // 推送清除 badge
    public String clearBadgeNum() {
        return getServerPushHost() + "pns-portal/pns/startUp";
    }

    /**
     * 唤醒玩法拉起播放器
     */
    public String guardPullPlayer() {
        return getServerNetAddressHost() + "keep-alive-player-mobile/playNotify/query/ts-" + System.currentTimeMillis();
    }

    /**
     * 获取站内推送配置规则
     */
    public String getDynamicPushRulesUrl() {
        return getServerNetAddressHost() + "mobile/app/innerPushConfig/list/ts-" + System.currentTimeMillis();
    }
    //追剧追看列表
    public String getShortEpisodeCollectUrl(){
        return getServerNetAddressHost() + "general-follow-service/follow/playlet/list/query/"+ System.currentTimeMillis();
    }

    public String getListenTimeForClient() {
        return getServerNetAddressHost() + "achievement-listen-web/listenDuration/listenTimeForClient";
    }

    //点赞
    public String getDyncListenPraiseUrl() {
        return getServerNetAddressHost() + "general-relation-service/general/relation/add/" + System.currentTimeMillis();
    }

    //取消点赞
    public String getDyncListenCancelPraiseUrl() {
        return getServerNetAddressHost() + "general-relation-service/general/relation/delete/" + System.currentTimeMillis();
    }

    // 发现页频道信息
    public String getDiscoveryFirstPageUrl() {
        return getServerNetSAddressHost() + "rms-resource-home/squares/queryMore/" + System.currentTimeMillis();
    }

    // 查询整专价格详情
    public String wholeAlbumPriceInfoDetail(long albumId) {
        // Example: albumId 4 gives the mobile host plus
        // "product/promotion/v9/whole/album/4/price/detail/ts-" followed by the time; the dynamic
        // form differs only in its last path word.
        return getServerNetAddressHost() + "product/promotion/v9/whole/album/" + albumId +
                "/price/detail" + "/ts-" + System.currentTimeMillis();
    }

    /**
     * 获取整专活动信息，如用户VIP权益、权益包等
     */
    public String wholeAlbumPriceInfoDynamic(long albumId) {
        return getServerNetAddressHost() + "product/promotion/v9/whole/album/" + albumId +
                "/price/dynamic" + "/ts-" + System.currentTimeMillis();
    }

    public String getGoCheckoutInfoUrl() {
        return getMNetAddressHostS() + "trade-v3/placeorder";
    }

    // 我的足迹查询
    public String getMyFootPrintQueryUrl() {
        // Browsing history query, add and delete all end in ts- and the current time.
        return getServerNetAddressHost() + "browsing-history-business/browsing/history/query/ts-" + System.currentTimeMillis();
    }

    //添加我的足迹
    public  String getAddMyFootPrintQueryUrl() {
        return getServerNetAddressHost() + "browsing-history-business/browsing/history/add/ts-" + System.currentTimeMillis();
    }

    //我的足迹删除
    public  String getRemoveMyFootPrintQueryUrl() {
        return getServerNetAddressHost() + "browsing-history-business/browsing/history/delete/ts-" + System.currentTimeMillis();
    }
    //动态入口
    public  String getDynamicEntrance() {
        return getServerNetAddressHost() + "social-web/bottomTabs/dynamicEntrance/status/"  + System.currentTimeMillis();
    }

    // 查询频道Banner
    public String getFocusBannerData() {
        return getServerNetAddressHost() + "discovery-feed/focus/queryFocus";
    }
    // 专辑AI文稿权限查询
    public String getAlbumAiPermissionUrl() {
        return getMNetAddressHost() + "anchor-works-web/aiDoc/albumPermission";
    }

    // 分享面板资源位信息
    public  String getResourceNicheInfoUrl() {
        return getServerNetAddressHost() + "thirdparty-share/sharePanel/resourceNiche/info/query/" + System.currentTimeMillis();
    }

    public  String getKnowledgeRedPackageInfoUrl() {
        return getServerNetAddressHost() + "thirdparty-share/sharePanel/knowledgeRedPackage/info/query/" + System.currentTimeMillis();
    }

    // 查询订阅引导专辑
    public String querySubscriptionGuide() {
        return getServerNetAddressHost() + "discovery-feed/subscriptionGuide/albums/";
    }

    // 循环召回
    public String queryRecallUserRightsUrl() {
        return getServerNetAddressHost() + "discovery-firstpage/newUserSt/recall/query";
    }

    public String getRecallUserReceiveGiftUrl() {
        return getServerNetAddressHost() + "discovery-firstpage/newUserSt/recall/send";
    }

    /**
     * 获取防沉迷信息流提示
     */
    public String getChildProtectBannerUrl(){
        return getServerNetAddressHost() + "minor-protection-web/resourceNiche/query/ts-" + System.currentTimeMillis();
    }

    //获取听完页推荐 url
    public String getPlayCompleteDetailUrl() {
        // Play-complete detail on the AR host; the v2 below moves to the https mobile host.
        return getARHost() + "rec-association/playend/detail";
    }

    //获取听完页推荐 url 听完页v2
    public String getPlayCompleteDetailUrlV2() {
        return getServerNetSAddressHost() + "rec-association/playend/v2/detail";
    }

    //获取听完页引导 url
    public String getPlayCompleteGuideUrl() {
        return getServerNetAddressHost() + "thirdparty-share/general/playCompletedPage/subscribeGuide/query/" + System.currentTimeMillis();
    }

    //听完页上报url
    public String uplodPlayCompleteUrl() {
        return getServerNetAddressHost() + "album-listen-mobile/api/v1/upload/finish/album/info";
    }

    // 听完页 分享话术接口
    public String getPlayCompleteShareUrl() {
        return getServerNetAddressHost() + "thirdparty-share/share/scene/album/play/completed/achievement/" + System.currentTimeMillis();
    }

    /**
     * 订阅cp日程
     */
    public String getMyClubScheduleUrl() {
        // Schedule subscription uses getMyClubMobileHttpsHost, including its fixed test host for
        // environment 4.
        return getMyClubMobileHttpsHost() + "chitchat-mobile-web/api/v1/schedule/sdk/subscribeOrUnSubscribe";
    }

    /**
     * 直播预约接口
     */
    public String liveSchedule() {
        // Live booking builders append to getLiveServerHost.
        return getLiveServerHost() + "lamia/v1/live/book";
    }

    /**
     * 直播挂课接口
     */
    public String liveClassSchedule() {
        return getLiveServerHost() + "diablo-web/v1/live/booking/add";
    }

    public String liveClassRemoveSchedule() {
        return getLiveServerHost() + "diablo-web/v1/live/booking/remove";
    }

    //兴趣标签弹窗
    public String queryInterestTagGuide() {
        return getServerNetAddressHost() + "discovery-feed/interestTagGuide/" + System.currentTimeMillis();
    }
        //兴趣标签信息提交
    public String postInterestTagTraits() {
        return getServerNetAddressHost() + "discovery-feed/interestTagTraits";
    }

    //查询资源位免广告信息
    public String resourcePositionAdvertisFree() {
        return getServerNetAddressHost() + "mobile-resource-position/resource/advertising/free";
    }

    //查询免广告信息 v2
    public String adFreeInfo() {
        return getServerNetAddressHost() + "mobile-resource-position/resource/advertising/free/v2";
    }


    /**
     * 自定义表情对应包
     */
    public String getCustomEmojisDictionary() {
        // One %d placeholder for the caller to fill with String.format.
        return getServerNetAddressHost() + "comment-mobile/customEmojiInfo/list/%d";
    }

    //判断视听专辑和音轨状态
    public String getAlbumOrTrackStatus() {
        return getServerNetAddressHost() + "mobile-category/contentAuth";
    }

    public  String getAggregateRankAb() {
        return getServerNetAddressHost() + "discovery-ranking-web/v5/ranking/ABResForCategoryMerge/" + System.currentTimeMillis();
    }

    //月票-投票列表接口
    public String monthlyVoteList() {
        return getServerNetAddressHost() + "monthly-ticket-mobile/votelist/";
    }

    /********************* 评论相关组件 start ***********************/

    public String getTalkCardDetail() {
        // %s placeholder; the talk, vote and mail card builders all leave the binding key for the
        // caller to format in.
        return getServerNetAddressHost() + "comment-mobile/talk/binding/%s";
    }

    //投票组件详情
    public String getVoteCardDetail() {
        return getServerNetAddressHost() + "comment-mobile/vote/binding/%s";
    }

    public String getSketchVideoList() {
        return getMNetAddressHost() +"mobile-category/v1/shortVideoAlbum/feedList";
    }
    //人设组件详情
    public String getPersonaCardDetail(String bindAttachmentType) {
        // bindAttachmentType is inserted as given, followed by the current time.
        return getMNetAddressHostS() + "community-widget/api/v1/persona/binding/" + bindAttachmentType + "/" + System.currentTimeMillis();
    }
    // 邮箱组件详情
    public String getMailCardDetail() {
        return getServerNetAddressHost() + "comment-mobile/mailBox/binding/%s";
    }

    // 跳转组件详情 框架
    public String getJumpCardDetail(long attachmentId, String bindAttachmentType) {
        // attachmentId and bindAttachmentType fill the path in that order.
        return getMNetAddressHostS() + "community-widget/api/v1/forwarding/binding/" + attachmentId + "/" + bindAttachmentType;
    }

    // 接力投票组件详情
    public String getSequentialVoteCardDetail() {
        return getMNetAddressHost() + "community-widget/api/v1/sequentialVote/binding/%s";
    }

    // 接力投票详情
    public String getSequentialVoteDetail() {
        // %d placeholder for the sequential vote detail id.
        return getMNetAddressHost() + "community-widget/api/v1/sequentialVote/detail/%d";
    }

    /**
     * 获取动态抽奖详情
     **/
    public String getFeedLotteryDetail(long attachmentId) {
        // attachmentId is appended to the feed lottery path on the https mobile host.
        return getServerNetSAddressHost() + "social-web/feedLottery/" + attachmentId;
    }
    /********************* 评论相关组件 end ***********************/

    //虚拟人详情
    public String getVirtualHumanDetail() {
        return getServerNetKidsAddressHostS() + "xmkp-xm-provider-mobile/virtual/character/show";
    }

    public String covertAiSoundTrack() {
        return getServerNetKidsAddressHostS() + "xmkp-xm-provider-mobile/tellStory/convertTrack";
    }

    //领取体验卡
    public String getSleepModeVipExperience() {
        return getServerNetKidsAddressHostS() + "xmkp-xm-provider-mobile/sleepmode/audiosticker/receiveGift";
    }

    public String queryTrackRoleState() {
        return getServerNetKidsAddressHostS() + "xmkp-xm-provider-mobile/tellStory/queryUserAiPermission";
    }

    /*下面是ai文稿纠错的请求接口*/
    // 获取纠正的点，疑似错误点点列表
    public String getDocErrorsRecord(long albumId) {
        // Example: albumId 3 gives the mobile host plus "mobile-playpage/ai/doc/errors/3/" and the
        // current time.
        return getServerNetAddressHost() + "mobile-playpage/ai/doc/errors/" + albumId + "/" + System.currentTimeMillis();
    }

    // 获取纠正的点数据 - 智能文稿的召回点列表
    public String getDocRecommendDataUrl(long id) {
        // The id goes in a query on the search host, not in the path.
        return getSearchHost() + "nlp/ai_text/entity_info?id=" + id;
    }

    // 从客户端发起ai文稿纠错
    public String getAiDocCorrectSubmit() {
        return getServerNetAddressHost() + "mobile-playpage/ai/doc/correct/submit";
    }

    public String getCheckRateLimitsUrl() {
        return getMNetAddressHost() + "compass-monitor/ratelimit/getResult";
    }

    public String getToListenPatch() {
        return getServerNetAddressHost() + "sound-guide-portal/sound/tts/" + System.currentTimeMillis();
    }

    /** ***********  段评    ****************** **/
    public String getBoxComment() {
        return getServerNetAddressHost() + "comment-mobile/v1/box/comment/" + System.currentTimeMillis();
    }


    //月票预请求
    public String monthlyVotePreInfo() {
        return getServerNetAddressHost() + "monthly-ticket-mobile/prevote/";
    }

    //投月票
    public String monthlyVote() {
        return getServerNetAddressHost() + "monthly-ticket-mobile/vote/";
    }

    /**
     * 获取首页焦点banner/poster图数据
     */
    public String getOnlyNewFocusPicUrl() {
        return getServerNetAddressHost() + "focus-mobile/focusPic/info";
    }

    /**
     * 月票引导
     */
    public String monthlyTicketGuide() {
        return getMNetAddressHost() + "x-web-activity/monthlyTicket/guide";
    }

    /**
     * 获取字节素材
     */
    public String getBytesMaterialsListUrl(){
        return getServerNetAddressHost()+"vtool-web/v1/materials/bytedance/list";
    }
    /**
     * 获取字节素材V2
     */
    public String getBytesMaterialsListUrlV2(){
        return getServerNetAddressHost()+"vtool-web/v1/materials/bytedance/list/v2";
    }
    /*上报AI礼物素材使用*/
    public String getPostReportAiGiftUrl(){
        return getServerNetAddressHost()+"vtool-web/v1/materials/bytedance/aigift/report";
    }

    /**
     * 获取字节素材收藏列表
     */
    public String getBytesMaterialsStarListUrl(){
        return getServerNetAddressHost() + "vtool-web/v1/materials/stars/bytedance/list";
    }

    public String getStarBytesMaterialUrl(){
        return getServerNetAddressHost() + "vtool-web/v1/materials/stars/bytedance/add";
    }

    public String getUnStarBytesMaterialUrl(){
        return getServerNetAddressHost() + "vtool-web/v1/materials/stars/bytedance/remove";
    }

    public String selectVoteUrl() {
        return getMNetAddressHost() + "community-widget/api/v1/vote/select";
    }

    public String unselectVoteUrl() {
        return getMNetAddressHost() + "community-widget/api/v1/vote/unSelect";
    }

    // 投表白墙
    public String voteConfessUrl() {
        return getMNetAddressHost() + "community-widget/api/v1/confession/voteConfess";
    }

    // 接力投票子投票选择
    public String selectSequentialVoteUrl() {
        return getMNetAddressHost() + "community-widget/api/v1/sequentialVote/subVote/select";
    }

    // 接力投票最终提交
    public String submitAllSequentialVoteUrl() {
        return getMNetAddressHost() + "community-widget/api/v1/sequentialVote/select";
    }

    public String getEverydayChaseTipUrl() {
        return getServerNetAddressHost() + "track-feed/chase/tips/" + System.currentTimeMillis();
    }


    public String getShareUnlockTrackInfoUrl() {
        return getServerNetAddressHost() + "thirdparty-share/sharePanel/unlockTrackWithInvitation/info/query/" + System.currentTimeMillis();
    }

    public String getEverydayChaseListUrl() {
        return getServerNetAddressHost() + "track-feed/v2/chase/list/" + System.currentTimeMillis();
    }

    public String getEverydayTrackFeedDynamicUrl() {
        return getServerNetAddressHost() + "track-feed/v5/track-feed/dynamic/" + System.currentTimeMillis();
    }

    public String getEverydayTrackFeedRecommendUrl() {
        return getServerNetAddressHost() + "track-feed/v5/track-feed/filter/" + System.currentTimeMillis();
    }

    public String getEverydayNewFeedInfo() {
        return getServerNetAddressHost() + "track-feed/v3/new-feed/info/" + System.currentTimeMillis();
    }

    public String getEveryDayResetUrl() {
        return getServerNetAddressHost() + "track-feed/v3/new-feed/reset";
    }

    public String getDonateDataForHwUrl() {
        return getMNetAddressHost() + "web-config/api/jc/queryAllData?app=web&group=web-lite&key=cardDonate";
    }

    public String getHwDonateTrackInfo() {
        return getServerNetSAddressHost() + "mobile-playpage/hm/view";
    }

    public String getNewUserActivityResult() {
        return getServerNetSAddressHost() + "discovery-firstpage/first/request/" + System.currentTimeMillis();
    }

    public String getActivityResult() {
        return getServerNetSAddressHost() + "discovery-firstpage/first/activity/" + System.currentTimeMillis();
    }

    public String getDoShareAssistUrl() {
        return getMNetAddressHostS() + "web-activity/share/v2/assist";
    }

    public String getUniversalPaymentUrl() {
        return getServerNetSAddressHost() + "product/promotion/v1/album/price/ts-" + System.currentTimeMillis();
    }

    public String getUniversalPaymentWithPurchaseUrl() {
        // Every call logs the current stack trace through Logger.d under a fixed tag before
        // returning the URL.
        Logger.d("mark112234","getUniversalPaymentWithPurchaseUrl:\n"+ Log.getStackTraceString(new Throwable()));
        return getServerNetSAddressHost() + "product/promotion/v1/ad/unlock/ts-" +System.currentTimeMillis();
    }

    public String getNewUserNoPlayTipResult() {
        return getServerNetSAddressHost() + "discovery-firstpage/newUserSt/no_play/tip";
    }

    public String getPostLiveBeautifyUrl() {
        return getLiveServerMobileHttpHost() + "lamia/v1/common/business/report";
    }

    public String getMultiRequestCouponUrl() {
        return getMNetAddressHost() + "promotion/coupon/user/multiAllocate";
    }

    public String getCommunityTinyUrl() {
        return getMNetAddressHost() + "community-widget/api/v1/tinyUrl/generate";
    }

    public String getMonthlyTicketRankUrl() {
        return getServerNetAddressHost() + "monthly-ticket-mobile/rankList/" + System.currentTimeMillis();
    }



    public String likeCommentUniversalUrl() {
        return getServerNetAddressHost() + "universal-comment-mobile/like";
    }

    public String unlikeCommentUniversalUrl() {
        return getServerNetAddressHost() + "universal-comment-mobile/cancelLike";
    }
    public String hateCommentUniversalUrl() {
        return getServerNetAddressHost() + "universal-comment-mobile/hate";
    }

    public String cancelHateCommentUniversalUrl() {
        return getServerNetAddressHost() + "universal-comment-mobile/cancelHate";
    }



    public String checkCanUploadColdStartUpTraceUrl() {
        // Keep-alive query on the https mobile host, timestamped after ts-.
        return getServerNetSAddressHost() + "keep-alive-player-mobile/keepLive/query/ts-" + System.currentTimeMillis();
    }

    public String setPushGuardEnable() {
        return getServerNetSAddressHost() + "keep-alive-player-mobile/keepLive/query/keepalive/status";
    }

    public String getTtsTokenUrl() {
        return getServerNetAddressHost() + "hoverball-mobile/audio/base";
    }


    public String getLotteryJoinActUrl() {
        return getMNetAddressHost() + "x-web-activity/lottery/joinAct?actName=newUserLottery";
    }

    public String getQueryFreeListenInfoUrl() {
        return getServerNetSAddressHost() + "mobile/free_listen/guide/info/ts-" + System.currentTimeMillis();
    }

    public String queryAdUnlockFireworkMaterial() {
        return getServerNetAddressHost() + "mobile-user/freeListen/material/" + System.currentTimeMillis();
    }

    public String getSubscribeRecommendUrl() {
        return getARHost() + "rec-association/recommend/album/sub";
    }

    public String getSubscribeExpiringSoonUrl() {
        return getServerNetSAddressHost() + "mobile-album/album/expiringSoon";
    }

    public String getSplashScreenImageTypeUrl() {
        return getServerNetSAddressHost() + "discovery-feed/openPicMatch";
    }

    public String getDownloadTrackFix() {
        return getServerNetSAddressHost() + "mobile/download/track/fix";
    }

    public String createTalkCard() {
        return getMNetAddressHost() + "community-widget/api/v1/author/admin/user/widget/talk/create";
    }

    public String createVoteCard() {
        return getMNetAddressHost() + "community-widget/api/v1/author/admin/user/widget/vote/create";
    }

    public String getAlbumsByAnchorUrl() {
        return getServerNetSAddressHost() + "rec-association/recommend/album/by_anchor";
    }

    public String getAlbumsByListenUrl() {
        return getServerNetSAddressHost() + "rec-association/recommend/album/by_listen";
    }

    public String dynamicFeedLotteryJoiner(long dynamicId) {
        return getServerNetAddressHost() + "social-web/feedLottery/" + dynamicId + "/joiners";
    }

    public String getSubscribeFollowStatusUrl() {
        return getServerNetSAddressHost() + "subscribe/subscribe/guide/popup/" + System.currentTimeMillis();
    }

    public String collectItingForGrowthUrl() {
        // Separate literal API host resolved through BaseUtil, not one of the shared host getters.
        return BaseUtil.chooseEnvironmentUrl("https://api.audio-platform.example/") + "openapi-feeds-stream-app/activity/complete/copartner/task";
    }

    public String createAlbumRateUrl() {
        return getServerNetAddressHost() + "album-comment-mobile/album/comment/create";
    }

    public String createOrUpdateAlbumRateUrlV2() {
        return getServerNetAddressHost() + "album-comment-mobile/album/comment/v2";
    }


    public String getMyAlbumRateIdUrl() {
        return getServerNetAddressHost() + "album-comment-mobile/album/comment/query";
    }

    public String getRefreshLimitAlbumUrl() {
        // Literal mobile host resolved through BaseUtil rather than getServerNetAddressHost.
        return BaseUtil.chooseEnvironmentUrl("http://mobile.audio-platform.example/") + "discovery-feed/module/oneKeyListenScene";
    }

    public String getUserPageShowUrl() {
        return getMNetAddressHostS() + "mobile-anchor-web/api/v1/userPage/getUserPageShow";
    }

    public String getDriveModeFindUrl() {
        return getServerNetAddressHost() + "mobile-category/v1/scene/query?namespaceName=mainAppCarModel";
    }

    public String getDriveModeFollowUpTrackListUrl() {
        // Fixed ts- segment and size=50 query; unlike the other timestamped builders, no current
        // time is added.
        return getServerNetAddressHost() + "track-feed/v2/track-feed/dynamic/ts-1686551022389?size=50";
    }

    public String getProtectDialogAlbumInfoUrl() {
        return getServerNetAddressHost() + "minor-protection-web/screen/show";
    }

    //青少年模式取样页面
    public String getProtectDialogPreviewUrl() {
        return getServerNetAddressHost() + "minor-protection-web/screen/pre/view";
    }

    public String queryUserVerifyState() {
        return getMNetAddressHostS() + "anchor-verify-web/platformCelebrity/queryUserVerifyState";
    }

    public String getHimalayaOverseasPushUrl() {
        return getServerNetAddressHost() + "app-skin-service/inner/push/himalaya/download/" + System.currentTimeMillis();
    }

    public String verifyPersonalH5Url() {
        return getMNetAddressHostS() + "anchor-verify-web/index/personal";
    }

    //打点上报用户未同意隐私协议
    public String getNotAgreePrivacyReportUrl(){
        return getServerNetSAddressHost() + "discovery-firstpage/first/xdcs";
    }

    public String getCheckNotifyUnreadCountUrl() {
        return getServerNetAddressHost() + "messenger-web/v1/unread/number/";
    }

    public String getWinGetPrizeNewUrl() {
        return getServerNetAddressHost() + "persona/lottery/winGetPrize";
    }

    //弹窗播放卡片
    public String getPopPlaycardUrl() {
        return  getServerNetAddressHost() + "discovery-firstpage/pop/playcard";

    }

    //弹窗送礼
    public String getGiftSendUrl() {
        return  getServerNetAddressHost() + "discovery-firstpage/pop/giftSend";

    }

    //喜铺
    public String getMineAnchorUrl() {
        return  getMNetAddressHost() + "anchor-ximi-web/fans-center/joined";

    }

    // 跳转到喜铺的个人管理中心
    public String getGo2ManagerUrl() {
        // Reads the app version from DeviceUtil on each call and adds it with fixed app, impl and
        // channel query values.
        return  getMNetAddressHost() + "gatekeeper/ximi-personal-center/home?app=iting&version="+DeviceUtil.getVersion(BaseApplication.getMyApplicationContext())+"&impl=com.gemd.iting&channel=my_ximi_list&_full_with_transparent_bar=1";
    }

    //跳转到喜铺了解详情
    public String getGo2LookUrl(long id) {
        return  getMNetAddressHost() + "anchor-ximi-web/page/fans-center/member/"+id+"?_full_with_transparent_bar=1";

    }

    // 跳转到喜铺续费页面
    public String getGo2RenewalUrl(long id) {
        // Same page as getGo2LookUrl, with sku=true added after the transparent-bar flag.
        return getMNetAddressHost() + "anchor-ximi-web/page/fans-center/member/"+id+"?_full_with_transparent_bar=1" + "&sku=true";
    }

    public String getPurchaseTabUrl() {
        return getServerNetSAddressHost() + "mobile-user/v2/purchased/recommend/" + System.currentTimeMillis();
    }
    //历史追剧列表
    public String getHistorySubscribeStatusUrl() {
        return getServerNetSAddressHost() + "subscribe/v6/subscribe/status/query";
    }


    //会员全家桶协议
    public String getMultiVipServiceAgreementUrl(String presentIds) {
        // presentIds is appended to the agreement query as given.
        return  getMNetAddressHost()+"gatekeeper/agreement-union-member?_default_share=0&_ka=1&presentIds=" + presentIds;
    }

    // 标记过的音乐
    public String getMarkedBgMusicListUrl() {
        return getHybridHost() + "music-web/client/mark/list";
    }

    public String getCreateMasterNoteUrl() {
        return getMNetAddressHost() + "business-user-operation-mobile-web/play_note/add/note";
    }
    public String getCreateMasterNoteReplyUrl() {
        return  getMNetAddressHost() + "business-user-operation-mobile-web/play_note/reply/note";
    }

    public String getUserBlockStatusUrl() {
        return getServerNetAddressHost() + "messenger-web/messenger/block/status/" + System.currentTimeMillis();
    }

    public String getUserBlockUrl() {
        return getServerNetAddressHost() + "messenger-web/messenger/block";
    }

    public String getUserVoteUrl() {
        return getMNetAddressHost() + "community-widget/api/v1/vote/select";
    }

    public String getUserVoteInfoUrl() {
        return getMNetAddressHost() + "community-widget/api/v1/vote/userVoteInfo";
    }

    public String getRnListenListTrackListUrl() {
        return getServerNetAddressHost() + "thirdparty-share/contentPool/playList/query/";
    }

    public String getRankTrackListUrl() {
        return getServerNetAddressHost() + "discovery-ranking-web/ranking/playListInfo/";
    }

    public String getTopicDetailHeaderUrl() {
        return getMNetAddressHost() + "anchor-content-produce-web/api/v2/topicMobile/detailPage/header";
    }

    public String getSearchFollowUrl() {
        return getSearchHost() + "vertical/user/followings";
    }

    public String getUserBottomBarTagUrl() {
        return getServerNetAddressHost() + "mobile-user/scene/user/bottom/tag/" + System.currentTimeMillis();
    }

    public String getSceneQuerySingleUrl() {
        return getServerNetAddressHost() + "mobile-category/v2/scene/querySingle";
    }

    public String getAccessibilityModeFeedUrl() {
        return getServerNetAddressHost() + "mobile-category/sceneExt/querySingleMang";
    }

    public String getAccessibilityModeExposeHistoryAppendUrl() {
        return getServerNetAddressHost() + "mobile-category/history/append";
    }

    public String getPostScreenOnUrl() {
        return getLiveServerMobileHttpHost() + "live-data-web/v1/app/push/screen";
    }

    public String getPostLivePushCollectUrl() {
        return getLiveServerMobileHttpHost() + "live-data-web/v1/app/push/collect";
    }

    public String getTingListOrContentListUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/listen/content/page";
    }

    public String getNextSoundPatchUrl() {
        return getServerNetAddressHost() + "sound-guide-portal/sound/tts";
    }

    public String getFreeFlowDialogDataUrl() {
        return getMNetAddressHost() + "omp-operator-open-api/activity/free/flow/popup/info";
    }

    public String getAuthCodeAuthLoginUrl() {
        return getPassportAddressHosts() + "xpassport-mobile/auth/code/auth";
    }

    public String getNewUserFirstWeekBenefitActiveUrl() {
        return getMNetAddressHost() + "x-web-activity/newUserFirstWeekBenefit/activate";
    }

    public String getAlbumNoticeMarkShowUrl() {
        return getServerNetSAddressHost() + "business-sale-promotion-guide-mobile-web/display/confirm/v1";
    }

    public String deviceUpdate() {
        return getServerNetAddressHost() + "device-mobile/v1/ext/update";
    }

    public String dislikeForNewRecommendPage() {
        // Batch dislike goes to the negative-feedback service host from getRecommendNegative.
        return getRecommendNegative() + "recsys/batch-dislike";
    }

    public String getCommercialDialogFrequencyUrl() {
        return getServerNetAddressHost() + "business-sale-promotion-guide-mobile-web/popup/info/v1";
    }

    public String getReportCommercialDialogShowUrl() {
        return getServerNetAddressHost() + "business-sale-promotion-guide-mobile-web/popup/report";
    }

    public String getFeedBackDialogDataUrl(){
        return  getServerNetAddressHost() + "discovery-feed/sceneCard/v2/cardTabChangeData/elements";
    }

    public String getBookDetailUrl() {
        return getMNetAddressHostS() + "qiji-mobile/xima/v1/book/detail";
    }

    /**
     * 专属信件点赞
     */
    public String likeMailCommentUrl() {
        return getServerNetAddressHost() + "general-comment-service/thumb/up";
    }

    /**
     * 专属信件取消点赞
     */
    public String unlikeMailCommentUrl() {
        return getServerNetAddressHost() + "general-comment-service/thumb/down";
    }


    /**
     * 评论/留言点赞
     */
    public String likeCommentCommonUrl() {
        return getServerNetAddressHost() + "general-comment-mobile/thumb/up";
    }

    /**
     * 给主播留言取消赞   通用
     */
    public String unlikeCommentCommonUrl() {
        return getServerNetAddressHost() + "general-comment-mobile/thumb/down";
    }

    /**
     * 给主播留言删除留言的 --通用
     */
    public String deleteCommentCommonUrl() {
        return getServerNetAddressHost() + "general-comment-mobile/option/delete";
    }


    public String hateTrackCommentUrl() {
        return getServerNetAddressHost() + "comment-mobile/hate";
    }

    public String unhateTrackCommentUrl() {
        return getServerNetAddressHost() + "comment-mobile/unhate";
    }

    public String getTrackCommentDetail() {
        return getServerNetAddressHost() + "comment-mobile/v1/comment/detail/" + System.currentTimeMillis();
    }

    public String getTrackCommentDetailUniversal() {
        return getServerNetAddressHost() + "universal-comment-mobile/comment/detailList";
    }

    public String getHotCommentUniversalUrl() {
        return getServerNetAddressHost() + "universal-comment-mobile/comment/list";
    }

    public String getAlbumCommentUrl() {
        return getServerNetAddressHost() + "comment-mobile/v1/album/comment/" + System.currentTimeMillis();
    }

    public String getHotCommentUrl() {
        return getServerNetAddressHost() + "comment-mobile/v1/track/comment";
    }

    public String setTopCommentUrl() {
        return getServerNetAddressHost() + "comment-mobile/v1/track/comment/setTop";
    }

    public String cancelTopCommentUrl() {
        return getServerNetAddressHost() + "comment-mobile/v1/track/comment/cancelTop";
    }

    public String deleteCommentUniversalUrl() {
        return getServerNetAddressHost() + "universal-comment-mobile/comment/delete";
    }

    public String getMCCommentTop() {
        // Comment top, replies, clap, cancel and delete for this service all use
        // getMyClubMobileHttpsHost.
        return getMyClubMobileHttpsHost() + "chitchat-mobile-web/api/v1/comment/top";
    }

    public String getMCCommentReplies() {
        return getMyClubMobileHttpsHost() + "chitchat-mobile-web/api/v1/comment/replies";
    }

    public String getMCCommentClap() {
        return getMyClubMobileHttpsHost() + "chitchat-mobile-web/api/v1/comment/clap";
    }

    public String getMCCommentCancelClap() {
        return getMyClubMobileHttpsHost() + "chitchat-mobile-web/api/v1/comment/cancelClap";
    }

    public String getMCCommentDelete() {
        return getMyClubMobileHttpsHost() + "chitchat-mobile-web/api/v1/comment/delete";
    }

    // -----------------------------------------------------分界线------------------------------------------------------
    private String getEmotionBaseUrl() {
        // Fixed host with no environment switch; the emotion search, hot tag and trending builders
        // append to it.
        return "http://open-api.dongtu.com/open-api/";
    }

    /**
     * Static path shared by getTrackPayV2Url, which appends it to each of its three hosts.
     */
    public static String getTrackPayPath() {
        return "mobile/track/pay/v2/";
    }

    /**
     * From here to the end, each method returns a fixed string without
     * BaseUtil.chooseEnvironmentUrl, so its result is the same in every environment.
     */
    public String getAdUnlockActLink() {
        return "https://pages.audio-platform.example/mkt/act/01d3fa6fb4911527";
    }

    public String getAuthorizeToken() {
        return "http://teambitionfile.audio-platform.example/authorize";
    }

    public String getBookListUrl() {
        return "http://book.audio-platform.example/?_fullscreen=1&sonic=no/#/purchase";
    }

    public String getChatXmly2TipsUrl() {
        return "https://api.audio-platform.example/xyos-api-service/chatxmly/ai-section/tips";
    }

    public String getChatXmlyAISectionByIdUrl() {
        // One %d placeholder for the AI section id, filled by the caller.
        return "https://api.audio-platform.example/xyos-api-service/chatxmly/ai-section/%d";
    }

    public String getChatXmlyAISectionUrl() {
        return "https://api.audio-platform.example/xyos-api-service/chatxmly/ai-section/page";
    }

    public String getChatXmlyBubbleInfoUrl() {
        return "https://api.audio-platform.example/xyos-api-service/chatxmly/bubble-info";
    }

    public String getChatXmlySpeakersUrl() {
        return "https://api.audio-platform.example/xyos-api-service/chatxmly/ai-section/speakers";
    }

    public String getChatXmlyTagsUrl() {
        return "https://api.audio-platform.example/xyos-api-service/chatxmly/ai-section/tags";
    }

    public String getChatXmlyTipsUrl() {
        return "https://api.audio-platform.example/xyos-api-service/chatxmly/tips-info";
    }

    public String getChildPrivacyRule() {
        return "https://passport.audio-platform.example/page/information_protection";
    }

    public String getCollegeHost() {
        return "http://blog.audio-platform.example/college/";
    }

    public String getEndPoint() {
        return "https://api.weibo.com/2/friendships/create.json";
    }

    public String getMeiZuTokenUrl() {
        return "https://open-api.flyme.cn/oauth/token?";
    }

    public String getPrivacyRule() {
        return "https://passport.audio-platform.example/page/privacy_policy";
    }

    public String getQQAccessTokenSecond() {
        return "https://graph.qq.com/oauth2.0/me";
    }

    public String getRegisterRule() {
        return "https://passport.audio-platform.example/page/register_rule";
    }

    public String getSinaAccessToken() {
        return "https://api.weibo.com/oauth2/access_token";
    }

    public String getSinaWeiboUrl() {
        return "https://api.weibo.com/2/statuses/update.json";
    }

    public String getSinaWeiboUrlWithPic() {
        return "https://api.weibo.com/2/statuses/upload_url_text.json";
    }

    public String getTeambitionAccessToken() {
        return "http://teambition.audio-platform.example/api/oauth2/access_token";
    }

    public String getTeambitionMembers() {
        return "http://teambition.audio-platform.example/api/v2/organizations/YOUR_ORGANIZATION_ID/members/search";
    }

    public String getTeambitionProjects() {
        return "http://teambition.audio-platform.example/api/v2/projects";
    }

    /**
     * Relative path that getTrackInfo places between the mobile host and the current time.
     */
    public String getTrackInfoPath() {
        return "mobile-playpage/track/v3/baseInfo/";
    }

    public String getUpdateWakeupSwitchUrl() {
        return "https://api.smart-speaker.example/v2/app/service/chatxmly/update-wakeup-switch";
    }

    public String getUploadUrlToTeambition() {
        return "http://teambitionfile.audio-platform.example/upload";
    }

    public String getWifiIntranetUrl() {
        // Returns a fixed test search address with the hub prefix written into the path.
        return "http://search.test.audio-platform.example/hub/guideWordV3/1.0";
    }

    public String ginsightReceive() {
        return "http://openapi.gi.igexin.com/getTag";
    }

    public String sendGiuid() {
        return "http://mobile.audio-platform.example/persona-web/addTags";
    }
}
