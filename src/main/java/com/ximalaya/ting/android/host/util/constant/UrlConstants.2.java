package com.ximalaya.ting.android.host.util.constant;

import android.text.TextUtils;

import com.sina.util.dnscache.DNSCache;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.firework.FireworkApi;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.xmlog.XmLogManager;
import com.ximalaya.ting.android.host.util.CategoryCardUtil;
import com.ximalaya.ting.android.im.base.constants.IMDevelopeEnviromentConstants;
import com.ximalaya.ting.android.liveim.lib.IMLiveDevelopeEnviromentConstants;
import com.ximalaya.ting.android.loginservice.ConstantsForLogin;
import com.ximalaya.ting.android.opensdk.constants.BaseConstants;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.upload.common.XmUploaderConstants;

/**
 * Builds every server address from the current environment id. Host strings end in "/", so callers
 * append paths without a leading slash. Each getter resolves its host on every call, so a switch
 * takes effect on the next call.
 */
public class UrlConstants {

    public static String XDCS_COLLECT_ADDRESS = "http://xdcs-collector.audioapp.example/";
    public static String XDCS_COLLECT_ADDRESS_HTTPS = "https://xdcs-collector.audioapp.example/";

    public static String XDCS_COLLECT_FOR_AD_ADDRESS = "http://adbehavior.audioapp.example/";
    public static String XDCS_COLLECT_FOR_AD_ADDRESS_HTTPS = "https://adbehavior.audioapp.example/";

    public static String SERVER_XIMALAYA_AD = "http://adse.audioapp.example/";


    /**
     * Pushes one environment id into every module that keeps its own copy. It must run in each
     * process that makes requests, since only the current process decides which modules are
     * updated.
     */
    public void switchOnline(int environmentId) {
        // Set first, because the player-process call below reads AppConstants.environmentId rather
        // than the argument.
        AppConstants.environmentId = environmentId;
        DNSCache.environmentId = environmentId;
        XmUploaderConstants.mEnvironmentId = environmentId;

        IMDevelopeEnviromentConstants.switchDevelopEnvironment(environmentId);
        IMLiveDevelopeEnviromentConstants.switchDevelopEnvironment(environmentId);

        // The main process updates the player process, the config center and Firework. The player
        // process updates only the config center. Any other process gets neither the config center
        // nor Firework.
        if (BaseUtil.isMainProcess(BaseApplication.getMyApplicationContext())) {
            XmPlayerManager.setPlayerProcessRequestEnvironment(AppConstants.environmentId);
            if (environmentId == 1) {
                ConfigureCenter.getInstance().switchEnvironment(
                        BaseApplication.getMyApplicationContext(), 1);
                FireworkApi.getInstance().setEnvironment(1);
            } else {
                // Any id other than 1 or 4 is sent to the config center and Firework as 6. For
                // example, an id of 2 becomes 6 here.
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
            // Same mapping as the main process: 1 and 4 pass through, and anything else becomes 6.
            // Firework is not touched in this process.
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
            // Mapping is 1 to 1, 4 to 2 and 6 to 3. Any other id leaves
            // ConstantsForLogin.environmentId at its previous value, unlike the 6 fallback above.
            ConstantsForLogin.environmentId = 1;
        } else if (environmentId == 4) {
            ConstantsForLogin.environmentId = 2;
        } else if (environmentId == 6) {
            ConstantsForLogin.environmentId = 3;
        }

        // Runs last, after every static id above has been assigned.
        XmLogManager.setEnvironment();

    }

    // 消息推送，拉流地址
    public String getPushPullAddressHost() {
        return BaseUtil.chooseEnvironmentUrl("https://pull.audioapp.example/");
    }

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

    public String getServerNetMcdAddressHost() {
        return BaseUtil.chooseEnvironmentUrl("http://mres.audioapp.example/");
    }

    public String getServerNetSAddressHost() {
        return BaseUtil.chooseEnvironmentUrl("https://mobile.audioapp.example/");
    }

    public  String getServerNetSChannelHost() {
        return BaseUtil.chooseEnvironmentUrl("https://channel.audioapp.example/");
    }

    public String getServerNetKidsAddressHostS() {
        return BaseUtil.chooseEnvironmentUrl("https://xxm.audioapp.example/");
    }

    public String getPageNetSHost() {
        return BaseUtil.chooseEnvironmentUrl("https://pages.audioapp.example/");
    }

    /**
     * The three arguments are the production, test and uat hosts, in that order, as their names
     * show.
     */
    public String getZhuBoServerHost(){
        return BaseUtil.chooseEnvironmentUrl(
                "http://hybrid.audioapp.example/"
               , "http://zhubo.test.audioapp.example/"
               , "http://hybrid.uat.audioapp.example/");
    }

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

    public String getSERVER_XIMALAYA_AD() {
        return BaseUtil.chooseEnvironmentUrl(SERVER_XIMALAYA_AD);
    }

    /**
     * Reads BaseConstants.environmentId, not AppConstants.environmentId. For id 4 the fixed host
     * is returned without passing through chooseEnvironmentUrl.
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
     * A null or empty id gives the bare exchange URL. Otherwise the id is appended as given after
     * "?redeemCode=".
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

    public String getHybridHostS() {
        return BaseUtil.chooseEnvironmentUrl("https://hybrid.audioapp.example/");
    }

    /**
     * 得到H5活动的url
     */
    public  String getHybridHostEnv() {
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
        return BaseUtil.chooseEnvironmentUrl("https://api.audioapp.example/v2/app/check_js_api");
    }

    public String getServerRadioHost() {
        // Every radio URL below is built on this v1 base. The v2, v4 and v5 bases are separate
        // methods on the same live host.
        return getLiveServerHost() + "live-web/v1/";
    }

    /**
     * 得到获取地区信息接口host
     */
    public String getLocationHost() {
        return BaseUtil.chooseEnvironmentUrl("http://location.audioapp.example/location-web/");
    }

    public String getSearchHost() {
        return BaseUtil.chooseEnvironmentUrl("http://search.audioapp.example/");
    }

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
        return BaseUtil.chooseEnvironmentUrl("ws://audio-ai.audioapp.example/");
    }

    /**
     * 得到城市探声的address host
     */
    public  String getNewCityRecommendAddressHost() {
        // When the test-domain flag is set, the fixed host is returned without environment
        // resolution, whatever the current environment id.
        if (CategoryCardUtil.isUseTestDomainInFormalEnvironment()) {
            return "http://citywave.test.audioapp.example/";
        } else {
            return BaseUtil.chooseEnvironmentUrl("https://citywave.audioapp.example/");
        }
    }

    public  String getNewCitySceneryAddressHost() {
        if (CategoryCardUtil.isUseTestDomainInFormalEnvironment()) {
            // Returns a different fixed host from the recommend method above, while the unflagged
            // branch shares the citywave host.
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
     * Reads the mutable static field at call time, so reassigning XDCS_COLLECT_ADDRESS changes
     * later results.
     */
    public  String getXDCSCollectAddressHost() {
        return BaseUtil.chooseEnvironmentUrl(XDCS_COLLECT_ADDRESS);
    }

    public String getXDCSCollectForAdAddressHost() {
        // The https choice is read from MMKV on every call and defaults to false when the key is
        // absent. In both branches the middle (test) slot uses the general XDCS collector rather
        // than the ad one. Each argument is itself resolved through chooseEnvironmentUrl before
        // the outer call.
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

    public  String getRecommendFlowHost() {
        return BaseUtil.chooseEnvironmentUrl(
                "http://ifm.audioapp.example/recsys-stream-query/",
                "http://ifm.test.audioapp.example/recsys-stream-query/",
                "http://ifm.uat.audioapp.example/recsys-stream-query/");
    }


    public String getRecommendNegative() {
        return BaseUtil.chooseEnvironmentUrl("http://ifm.audioapp.example/recsys-negative-service/");
    }

    public  String getCommentBaseUrl() {
        // Built on getCommentHost, which resolves the same mobile host as getServerNetAddressHost.
        return getCommentHost() + "comment-mobile/";
    }

    /**
     * 获取评论中心的地址
     */
    public String getCommentHost() {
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


    public String getRadioHostV2() {
        return getLiveServerHost() + "live-web/v2/";
    }

    public  String getRadioHostV4() {
        return getLiveServerHost() + "live-web/v4/";
    }

    public  String getRadioHostV5() {
        return getLiveServerHost() + "live-web/v5/";
    }

    /**
     * 得到强制绑定手机的接口URL
     */
    public String getForceBindPhoneUrl() {
        // Ends in "?", so callers append query parameters directly with no separator.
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
        return getServerNetSAddressHost() + "v1/mobile/version2";
    }

    /**
     * 新版本检查更新
     */
    public String getCheckUpdateNewUrl() {
        // The millisecond timestamp makes each call's URL differ, for example
        // ".../versionCheck/ts-123456". Do not cache the returned string as if it were a fixed
        // endpoint.
        return getServerNetAddressHost() + "butler-portal/versionCheck/ts-" + System.currentTimeMillis();
    }

    /**
     * 上报：升级完成后通知
     */
    public String getNoticeAfterVersionUpdateUrl() {
        // Carries a per-call timestamp suffix, the same as getCheckUpdateNewUrl.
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
     * The id is appended directly after the trailing slash. For example, trackId 42 gives
     * ".../queryRecommendTrack/42".
     */
    public String getRecommendPlayList(long trackId) {
        return getRecommendPlayListBaseUrl() + trackId;
    }

    public String getRecommendPlayListBaseUrl() {
        return getServerNetAddressHost() + "mobile-playpage/playpage/queryRecommendTrack/";
    }

    public String getTrainingCampPlayList() {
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

    public String getSearchSuggestUrl() {
        // The "hub/" segment depends on a config flag, so the full path is either host +
        // "hub/suggest/v2/2.3" or host + "suggest/v2/2.3".
        return getSearchHost() + getSearchHub() + "suggest/v2/2.3";
    }

    public String getSearchHub(){
        // Defaults to true, so "hub/" is inserted when the config center has no value for the key.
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
        // Feedback URLs never take the hub segment, whatever the config flag says.
        return getSearchHost() + "feedback/noResultType";
    }

    public String getSearchFeedBackUrl() {
        return getSearchHost() + "feedback/noResult";
    }

    public String getAiSearchFeedBackUrl() {
        return getNlpNetAddressHost() + "nlp-llm-mid-core/llm/feedback";
    }

    public String getAiSearchCancelFeedBackUrl() {
        return getNlpNetAddressHost() + "nlp-llm-mid-core/llm/cancel_feedback";
    }


    public String getAiSearchCloseUrl() {
        // "hub/" is written into the path here, so this URL ignores the
        // search_service_interface_new flag.
        return getSearchHost() + "hub/starArch/off";
    }

    public String getSearchCategoryUrl(String searchKey) {
        // searchKey becomes a path segment as given. A null key yields the literal "null" through
        // string concatenation.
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
        // Carries a per-call timestamp suffix. The v2 variant below does not.
        return getServerNetAddressHost() + "barrage-mobile/barrage/list/ts-" + System.currentTimeMillis();
    }

    public String getDanMuV2() {
        return getServerNetAddressHost() + "barrage-mobile/barrage/v2/list";
    }

    public String getDanmuLikeInfoUrl() {
        return getServerNetAddressHost() + "barrage-mobile/barrage/like/info";
    }

    public String getTrackInfo() {
        return getServerNetAddressHost() + getTrackInfoPath() + System.currentTimeMillis();
    }

    /**
     * 角色告白
     */
    public String characterConfess() {
        return getMNetAddressHost() + "community-widget/api/v1/confession/characterConfess";
    }
}
