/*
 * Builds advertising request URLs as strings. Most methods append a fixed path to a base host from
 * an inherited UrlConstants getter, and the getter is called each time, so nothing is cached here.
 * The only instance comes from getInstanse, which relies on a private constructor and a lazily
 * initialized holder class. A few methods choose the address themselves. Two read the
 * "key_ad_use_https" flag through MmkvCommonUtil to pick https or http, two branch on an
 * environment id, one appends the current time, and one returns a fixed absolute address.
 */
package com.ximalaya.ting.android.host.util.constant;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.constants.BaseConstants;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

/**
 * Extends UrlConstants to reuse its host getters. getAdWelfare overrides a parent method, so
 * calling it through a UrlConstants reference to this instance returns this class's URL.
 */
public class AdUrlConstants extends UrlConstants {

    /**
     * The constructor is private, so code outside this class cannot create instances or
     * subclasses.
     */
    private AdUrlConstants() {

    }

    /**
     * The JVM initializes Holder only when getInstanse first reads its field, and class
     * initialization runs once. The instance is therefore created lazily, and every caller gets
     * the same object without explicit locking.
     */
    private static final class Holder {
        static final AdUrlConstants instance = new AdUrlConstants();
    }

    public static AdUrlConstants getInstanse() {
        return Holder.instance;
    }

    /**
     * 分享广告地址
     *
     * @return
     */
    public String getShareAd() {
        // The path is appended with no slash added. The base returned by getSERVER_XIMALAYA_AD
        // must therefore end in "/" for "ting/share" to become a separate path segment, and the
        // same holds for every method here that appends to that base.
        return getSERVER_XIMALAYA_AD() + "ting/share";
    }

    /**
     * 分类卡片广告
     *
     * @return
     */
    public String getCategoryCardAd() {
        return getSERVER_XIMALAYA_AD() + "ting/feature";
    }

    /**
     * 主播合作广告
     *
     * @return
     */
    public String anchorCooperation() {
        return getSERVER_XIMALAYA_AD() + "ting/broadcaster_cooperation";
    }

    /**
     * 腰带广告
     *
     * @return
     */
    public String getWaistbandAd() {
        return getSERVER_XIMALAYA_AD() + "ting/waistband";
    }

    /**
     * 大屏广告地址
     *
     * @return
     */
    public String getBigScreenAd() {
        return getSERVER_XIMALAYA_AD() + "ting/screen";
    }

    /**
     * 获取广告
     *
     * @return
     */
    public String getXimalayaADs() {
        // This builds the same URL, base plus "ting", as getAdInLiveHomeRecordList. They are
        // separate methods, so changing one path leaves the other as it is.
        return getSERVER_XIMALAYA_AD() + "ting";
    }

    /**
     * 获取分类广告
     *
     * @return
     */
    public String getXimalayaCateADs() {
        return getSERVER_XIMALAYA_AD() + "ting/category";
    }

    /**
     * 广告统计数据
     *
     * @return
     */
    public String getAdStat() {
        return getSERVER_XIMALAYA_AD() + "ting/implant";
    }

    /**
     * 离线广告记录上报
     *
     * @return
     */
    public String getRecordOffAd() {
        return getSERVER_XIMALAYA_AD() + "adrecord/offlineAdRecord";

    }

    /**
     * 播放页直投广告
     *
     * @return
     */
    public String getAdUrlPlayView() {
        // This builds the same "ting/direct" URL as getPlayFragmentDirectAd. getPlayCenterAd uses
        // "ting/direct_v2" instead.
        return getSERVER_XIMALAYA_AD() + "ting/direct";

    }

    /**
     * 获取启动页广告
     *
     * @return
     */
    public String getWelcomeAd() {
        return getSERVER_XIMALAYA_AD() + "ting/loading";

    }

    /**
     * 获取feed广告
     *
     * @return
     */
    public String getFeedAd() {
        return getSERVER_XIMALAYA_AD() + "ting/feed";
    }

    /**
     * 获取贴片广告
     *
     * @return
     */
    public String getAdsData() {
        // "soundPatch" sits directly under the base, while getPreSoundPatch puts its path under
        // "ting/".
        return getSERVER_XIMALAYA_AD() + "soundPatch";
    }

    public String getPreSoundPatch() {
        return getSERVER_XIMALAYA_AD() + "ting/preSoundPatch";
    }

    /**
     * 获取广告icon
     *
     * @return
     */
    public String getIconsAdsData() {
        return getSERVER_XIMALAYA_AD() + "ting/icon";
    }

    /**
     * 获取专辑页广告
     *
     * @return
     */
    public String getAlbumNotice() {
        return getSERVER_XIMALAYA_AD() + "ting/album";
    }

    /**
     * 获取首页广告
     *
     * @return
     */
    public String getHomeAd() {
        return getSERVER_XIMALAYA_AD() + "ting/home";
    }

    /**
     * 获取播放器广告
     *
     * @return
     */
    public String getPlayFragmentDirectAd() {
        return getSERVER_XIMALAYA_AD() + "ting/direct";
    }

    /**
     * 获取播放中心新广告
     *
     * @return
     */
    public String getPlayCenterAd() {
        return getSERVER_XIMALAYA_AD() + "ting/direct_v2";
    }

    /**
     * 获取主播页广告
     *
     * @return
     */
    public String getAnchorBannerAd() {
        // This is the same "ting/broadcaster" URL that getChatRoomAd builds.
        return getSERVER_XIMALAYA_AD() + "ting/broadcaster";
    }

    /**
     * 焦点图广告
     *
     * @return
     */
    public String getFocusAd() {
        return getSERVER_XIMALAYA_AD() + "focusPicture";
    }

    public String getPurchaseAdUrl() {
        return getSERVER_XIMALAYA_AD() + "ting/purchase";
    }

    /**
     * 预加载广告
     */
    public String preloadMaterial() {
        return getSERVER_XIMALAYA_AD() + "ting/preload";
    }

    /**
     * 搜索广告奖励
     */
    public String searchAdBonus() {
        // This builds on getSearchHost rather than the ad base, so it follows the search host and
        // not the ad host.
        return getSearchHost() + "adBonus";
    }

    /**
     * 专栏赞助广告
     */
    public String columnSponsorship() {
        return getSERVER_XIMALAYA_AD() + "ting/column_sponsorship";
    }

    public String getPlayCommend() {
        return getSERVER_XIMALAYA_AD() + "ting/comment";
    }

    /**
     * 广告下载上报
     *
     * @return
     */
    public String getAdDownloadRecord() {
        if (MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean("key_ad_use_https", false)) {
            return BaseUtil.chooseEnvironmentUrl("https://ad.audioapp.example/", "https://ops.test.audioapp.example/", "https://ops.test.audioapp.example/")
                    + "ad-action/download";
        }else {
            return BaseUtil.chooseEnvironmentUrl("http://ad.audioapp.example/", "http://ops.test.audioapp.example/", "http://ops.test.audioapp.example/")
                    + "ad-action/download";
        }
    }

    /**
     * 获取聊天室广告
     *
     * @return
     */
    public String getChatRoomAd() {
        return getSERVER_XIMALAYA_AD() + "ting/broadcaster";
    }

    /**
     * 获取直播首页播放记录广告列表
     */
    public String getAdInLiveHomeRecordList() {
        return getSERVER_XIMALAYA_AD() + "ting";
    }

    /**
     * 鉴权nonce接口
     *
     * @return
     */
    public String getAdNonce() {
        return getSERVER_XIMALAYA_AD() + "nonce";
    }

    /**
     * 请求forward视频广告素材
     */
    public String hookForwardVideo() {
        return getSERVER_XIMALAYA_AD() + "hook/forwardVideo";
    }

    /**
     * 付费解锁页黄条解锁按钮
     */
    public String unLockPaidYellowBar() {
        return getSERVER_XIMALAYA_AD() + "incentive/ting/preSale";
    }

    /**
     * 付费内容解锁弹窗
     */
    public String payDialogHintUnLock() {
        return getSERVER_XIMALAYA_AD() + "incentive/ting/buyPop";
    }

    /**
     * 解锁付费内容
     */
    public String lookUnLockPaid() {
        return getSERVER_XIMALAYA_AD() + "incentive/ting/unLock";
    }

    /**
     * 播放页解锁
     */
    public String lookUnLockPlayPage() {
        return getSERVER_XIMALAYA_AD() + "incentive/ting/playPage";
    }

    /**
     * 播放条解锁提示
     */
    public String playBarUnLockHint() {
        return getSERVER_XIMALAYA_AD() + "incentive/ting/playBar";
    }

    /**
     * 激励打点
     * @return
     */
    public String incentiveIncentive(){
        return getSERVER_XIMALAYA_AD()+"incentive/ting/incentive";
    }

    /**
     * 获取搜索页顶部banner广告
     */
    public String searchPageAdBanner(){
        return getSERVER_XIMALAYA_AD()+"ting/common";
    }

    /**
     *获取更多部分广告
     * @return
     */
    public String getSoundPatchMore(){
        return getSERVER_XIMALAYA_AD()+"chase_recommend";
    }

    /**
     *会员声音激励免费听
     * @return
     */
    public String getVipTrackFree() {
        return getSERVER_XIMALAYA_AD()+"ting/incentive";
    }

    /**
     * 获取广告素材的阴影区域
     * @return
     */
    public String getAdRecordShadow() {
        // This uses the ADSE base with an "ad-se-brand/" path, the same way getNativeDownloadInfo
        // does.
        return getSERVER_XIMALAYA_ADSE() + "ad-se-brand/ting/material/shadow";
    }

    /**
     * 广告负反馈上报地址
     */
    public String getDislikeReport(){
        if (MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean("key_ad_use_https", false)) {
            if (AppConstants.environmentId == 1) {
                return "https://ad.audioapp.example/ad-action/feedback";
            }
            return "https://ops.test.audioapp.example/ad-action/feedback";
        }

        if (AppConstants.environmentId == 1) {
            return "http://ad.audioapp.example/ad-action/feedback";
        } else {
            return "http://ops.test.audioapp.example/ad-action/feedback";
        }
    }

    /**
     * 广告点赞上报
     * @return
     */
    public String getLikeReportUrl() {
        return getSERVER_XIMALAYA_AD() + "soundPatch/add/like";
    }

    /**
     * 获取apk包信息
     * @return
     */
    public String getNativeDownloadInfo() {
        return getSERVER_XIMALAYA_ADSE() + "ad-se-brand/ting/apk/info";
    }

    /**
     * 获取iv打点地址
     * @return
     */
    public String getIvRecordUrl() {
        // Because it appends System.currentTimeMillis, each call returns a different URL; a clock
        // reading of 1234 ms gives the suffix "visible/four04/ts-1234". This uses the one-argument
        // overload of chooseEnvironmentUrl.
        return BaseUtil.chooseEnvironmentUrl("https://crown.audioapp.example/") +"visible/four04/ts-" + System.currentTimeMillis();
    }

    /**
     * 原生内容广告
     {@link com.ximalaya.ting.android.host.model.advertis.Advertis}
     * @return
     */
    public String getNativeContentAd() {
        return getSERVER_XIMALAYA_AD() + "xm/ad";
    }

    public String recordSoundAdShow() {
        return getSERVER_XIMALAYA_AD()+"reallog/chase";
    }


    /**
     *获取广告福利
     * @return
     */
    @Override
    public String getAdWelfare() {
        // This overrides the parent's getAdWelfare and builds on getAdWelfAreHost instead of the
        // ad base.
        return getAdWelfAreHost()+"ad/api/xmg";
    }

    /**
     * 拉取forward视频上报
     */
    public String hookReportPullForwardVideo() {
        return getSERVER_XIMALAYA_AD() + "soundPatch/report/pullForwardVideo";
    }

    /**
     * 免费听积分页面
     * @return
     */
    public String rewardPointsCenter() {
        return getSERVER_XIMALAYA_AD() + "incentive/ting/rewardPoints";
    }

    /**
     * 免费听任务积分
     * @return
     */
    public String freeListenRewardPoints() {
        return getSERVER_XIMALAYA_AD() + "incentive/ting/taskRewardPoints";
    }

    /**
     * 免费听任务奖励
     * @return
     */
    public String freeListenRewardPointCash() {
        return getSERVER_XIMALAYA_AD() + "incentive/ting/rewardTaskAward";
    }

    /**
     * 免费听积分单曲解锁
     * @return
     */
    public String singleTrackUnlock() {
        return getSERVER_XIMALAYA_AD() + "incentive/ting/rewardTrackDuration";
    }

    public String getAdUseInfoAuth() {
        // This checks BaseConstants.environmentId, not the AppConstants field that
        // getDislikeReport uses. A value of 4 returns a fixed https test URL. Any other value
        // appends the same "ad-action/auth" path to getSERVER_XIMALAYA_ACT.
        if (4 == BaseConstants.environmentId) {
            return "https://ops.test.audioapp.example/ad-action/auth";
        }
        return getSERVER_XIMALAYA_ACT() + "ad-action/auth";
    }

    /**
     * 获取广告uveInfo的请求地址
     * @return
     */
    public String getUveInfoRequestUrl() {
        return getSERVER_XIMALAYA_AD() + "adx/uve";
    }

    /**
     * 激励领取金币
     */
    public String incentiveRewardCash() {
        return getSERVER_XIMALAYA_AD()+"incentive/ting/rewardCash";
    }

    /**
     * 免费听积分页面 领取金币
     * @return
     */
    public String freeListenPointCash() {
        return getSERVER_XIMALAYA_AD() + "incentive/ting/rewardPointsCash";
    }

    public String getWelcomeMadAd() {
        // This returns a fixed http URL on a separate host and ignores both the environment id and
        // the https flag.
        return "http://ad.madserving.com/adcall/bidrequest";
    }

}
