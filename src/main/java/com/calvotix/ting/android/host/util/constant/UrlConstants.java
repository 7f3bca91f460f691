/*
 * Builds the endpoint strings the app sends requests to, as static methods that join a base
 * address with a path. Most bases go through BaseUtil.chooseEnvironmentUrl on every call. A few
 * methods branch on BaseConstants.environmentId or take their base from ChitchatUrls instead, so
 * no host string is stored between calls. Plugin and patch lookups are the exception: they read
 * switches from ConfigureCenter and SharedPreferences once and keep the result in static flags for
 * the rest of the process. Several URLs end in a millisecond timestamp, so their result differs
 * from call to call.
 */
package com.calvotix.ting.android.host.util.constant;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.opensdk.constants.BaseConstants;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;

public class UrlConstants {

	/**
	 * The base constants end with a slash, so the getters append paths that start without one;
	 * most reach callers only after passing through BaseUtil.chooseEnvironmentUrl.
	 */
	private static final String SERVER_NET_ADDRESS = "http://mobile.ximalaya.com/";

	private static final String SERVER_NET_ADDRESS_MCD = "http://mcd.ximalaya.com/";
	
	private static final String UPLOAD_NET_ADDRESS = "http://upload.ximalaya.com/";

	private static final String SERVER_NET_PUSH = "http://pns.ximalaya.com/";

	private static final String SERVER_NET_ADDRESS_M = "http://m.ximalaya.com/";

	private static final String SERVER_NET_ADDRESS_M_S = "https://m.ximalaya.com/";
	

	private static final String SERVER_XIMALAYA_AD = "http://adse.ximalaya.com/";
	private static final String SERVER_ACTIVITY_ADDRESS = "http://activity.ximalaya.com/";
	private static final String SERVER_USERINFO_ADDRESS = "http://hybrid.ximalaya.com/";
	private static final String SERVER_USERINFO_ADDRESS_UAT = "http://hybrid.uat.ximalaya.com/";
	private static final String SERVER_HOTLINE_ADDRESS = "http://hotline.ximalaya.com/";
	private static final String URL_LOCATION_SERVICE = "http://location.ximalaya.com/";
	private static final String SEARCH = "http://search.ximalaya.com/";

	private static final String LIVE_SERVER_ADDRESS = "http://live.ximalaya.com/";
	private static final String SERVER_MP_ADDRESS = "http://mp.ximalaya.com/";

	
	/**
	 * The two captcha bases are used directly by the captcha methods and never pass through
	 * chooseEnvironmentUrl.
	 */
	private static final String PIC_IDENTIFY_CODE_URL = "https://ximalaya.com/";
	
	private static final String PIC_IDENTIFY_CODE_URL_TEST = "https://test.ximalaya.com/";
	
	


	private static final String SERVER_ZHUBO_NEW_HOST_DEBUG = "http://m.test.ximalaya.com/";
	private static final String TRACK_PAY_URI_UAT = "https://mpay.uat.ximalaya.com/";
	private static final String SERVER_SKIN = "http://mobile.ximalaya.com/";

	private static final String TRACK_PAY_URI = "https://mpay.ximalaya.com/";
	private static final String TRACK_PAY_URI_DEBUG = "http://mpaydev.test.ximalaya.com/";
	private static final String TRACK_AUDIO_PAY_URI = "http://audio.pay.xmcdn.com/";

	/**
	 * Public and not final: getXDCSCollectAddressHost reads this field on each call, so
	 * reassigning it moves every URL built on that getter, including most of the nyx statistics
	 * and history endpoints below.
	 */
	public static String XDCS_COLLECT_ADDRESS = "http://xdcs-collector.ximalaya.com/";

	/**
	 * Set once getDogPortalHost has read its switch; until then userNewDogPortal keeps its default
	 * and is not consulted.
	 */
	private static boolean hasInitUserNewDogPortal;
	/**
	 * Set on the first call of useNewPluginServer, after which mUseNewPluginServer is returned as
	 * is and SharedPreferences is not read again.
	 */
	private static boolean mHasInitUserNewPluginServer;
	private static boolean mUseNewPluginServer;
	private static boolean userNewDogPortal;


	/**
	 * Only delegates to EnvironmentChooser. The getters below recompute their host on each call,
	 * so none holds a host from before the switch, but the dog-portal and plugin-server flags stay
	 * as first read.
	 */
	public static void switchOnline(int environmentId) {
		EnvironmentChooser.changeEnvironment(environmentId);
	}

	public static String getServerNetAddressHost() {
		return BaseUtil.chooseEnvironmentUrl(SERVER_NET_ADDRESS);
	}

	public static String getServerNetMcdAddressHost() {
		return BaseUtil.chooseEnvironmentUrl(SERVER_NET_ADDRESS_MCD);
	}
	
	/**
	 * Passes three candidate bases to BaseUtil.chooseEnvironmentUrl and returns its result;
	 * getXimaServerHost passes the same second and third candidates and differs only in the first.
	 */
	public static String getNewZhuBoServerHost() {
		return BaseUtil.chooseEnvironmentUrl(SERVER_USERINFO_ADDRESS, SERVER_ZHUBO_NEW_HOST_DEBUG,
				SERVER_USERINFO_ADDRESS_UAT);
	}

	public static String getXimaServerHost() {
		return BaseUtil.chooseEnvironmentUrl(SERVER_NET_ADDRESS_M, SERVER_ZHUBO_NEW_HOST_DEBUG,
				SERVER_USERINFO_ADDRESS_UAT);
	}

	public static String getServerPushHost() {
		return BaseUtil.chooseEnvironmentUrl(SERVER_NET_PUSH);
	}

	public static String getSERVER_XIMALAYA_AD() {
		return BaseUtil.chooseEnvironmentUrl(SERVER_XIMALAYA_AD);
	}

	public static String getUploadNetAddress() {
		return BaseUtil.chooseEnvironmentUrl(UPLOAD_NET_ADDRESS);
	}

	public static String getActivitiesHost() {
		return BaseUtil.chooseEnvironmentUrl(SERVER_ACTIVITY_ADDRESS);
	}

	public static String getHybridHost() {
		return BaseUtil.chooseEnvironmentUrl(SERVER_USERINFO_ADDRESS);
	}

	public static String getCheckJsApiHost() {
		// The whole endpoint, path included, goes through chooseEnvironmentUrl, so the result is a
		// complete endpoint rather than a base to append to.
		return BaseUtil.chooseEnvironmentUrl("https://api.ximalaya.com/v2/app/check_js_api");
	}

	/**
	 * Built on getLiveServerHost, so the environment choice happens there; getProgressSchedules
	 * and getCurrentRadioProgramUrl append their endpoint names to this prefix.
	 */
	public static String getServerRadioHost() {
		return getLiveServerHost() + "live-web/v1/";
	}

	/**
	 * Unlike most bases here, the path segment is appended before chooseEnvironmentUrl sees the
	 * address, and getLocation then adds its endpoint name after it.
	 */
	public static String getLocationHost() {
		return BaseUtil.chooseEnvironmentUrl(URL_LOCATION_SERVICE + "location-web/");
	}

	public static String getSearchHost() {
		return BaseUtil.chooseEnvironmentUrl(SEARCH);
	}

	public static String getXDCSCollectAddressHost() {
		return BaseUtil.chooseEnvironmentUrl(XDCS_COLLECT_ADDRESS);
	}

	/**
	 * Public and not final like XDCS_COLLECT_ADDRESS; only getXDCSCollectForAdAddressHost reads
	 * it, and through it getPostOnlineAd.
	 */
	public static String XDCS_COLLECT_FOR_AD_ADDRESS = "http://adbehavior.ximalaya.com/";

	public static String getXDCSCollectForAdAddressHost() {
		return BaseUtil.chooseEnvironmentUrl(XDCS_COLLECT_FOR_AD_ADDRESS);
	}

	public static String getMNetAddressHost() {
		return BaseUtil.chooseEnvironmentUrl(SERVER_NET_ADDRESS_M);
	}

	/**
	 * Uses the same base constant as getMpAddressHost, so the two getters return the same result
	 * for the same state.
	 */
	public static String getMemberAddressHost() {
		return BaseUtil.chooseEnvironmentUrl(SERVER_MP_ADDRESS);
	}

	public static String getHotLineHost() {
		return BaseUtil.chooseEnvironmentUrl(SERVER_HOTLINE_ADDRESS);
	}

	public static String getMpAddressHost() {
		return BaseUtil.chooseEnvironmentUrl(SERVER_MP_ADDRESS);
	}

	/**
	 * Uses the same base constant as getServerNetAddressHost.
	 */
	public static String getCommentHost() {
		return BaseUtil.chooseEnvironmentUrl(SERVER_NET_ADDRESS);
	}

	public static String getOpsHost() {
		return BaseUtil.chooseEnvironmentUrl("http://ops.ximalaya.com/");
	}

	/**
	 * Starts from the ops host and switches to getServerNetAddressHost when
	 * BaseConstants.environmentId is 1. Both branches then get the same path and a ts- suffix from
	 * System.currentTimeMillis, so two calls in different milliseconds yield different URLs.
	 */
	public static String getCheckVersionUrl() {
		String opsHost = getOpsHost();
		if (BaseConstants.environmentId == 1)
			opsHost = getServerNetAddressHost();
		return opsHost + "butler-portal/versionCheck/" + "ts-"
				+ System.currentTimeMillis();
	}

	/**
	 * The ChitchatUrls base is joined to paths that begin with a slash, while the constants in
	 * this class end with one and their paths do not; mixing the two styles would double or drop
	 * the slash.
	 */
	public static String getVersionAnnouncementUrl() {
		return ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/version/announcement";
		
	}

	public static String getLocation() {
		return getLocationHost() + "location";
	}

	public static String getUserPointsUrl() {
		return getServerNetAddressHost() + "mobile/api1/point/query";
	}

	public static String getPostCollectAlbumsCollect() {
		return getHybridHost() + "mobile/album/subscribe/batch";

	}

	public static String getBehaviorScore() {
		return getServerNetAddressHost() + "mobile/api1/point/config";

	}

	public static String getAlbumTrackList() {
		return getServerNetAddressHost() + "mobile/v1/album/track";
	}

	public static String getTrackInfo() {
		return ChitchatUrls.getChitChatBaseMobileUrl() + "/track/play/v1/baseInfo";
	}

	/**
	 * The current time in milliseconds is the last path segment here, without the ts- prefix the
	 * other timestamped URLs use.
	 */
	public static String getTrackListInfo() {
		return getServerNetAddressHost() + "mobile/track/baseInfo/list/" + System.currentTimeMillis();
	}

	public static String getTrackPlayPageInfo() {
		return ChitchatUrls.getChitChatBaseMobileUrl() + "/track/play/v1/pageInfo";
	}

	/**
	 * The same path is appended to each of the three candidates before they are passed to
	 * chooseEnvironmentUrl; getVideoInfo builds on this result.
	 */
	public static String getTrackPayUrl() {
		return BaseUtil.chooseEnvironmentUrl(TRACK_PAY_URI + "mobile/track/pay/", TRACK_PAY_URI_DEBUG + "mobile/track/pay/",
				TRACK_PAY_URI_UAT + "mobile/track/pay/");
	}

	public static String getTrackPayDownloadUrl() {
		return BaseUtil.chooseEnvironmentUrl(TRACK_AUDIO_PAY_URI + "download/");
	}

	public static String getRetweetList() {
		return ChitchatUrls.getChitChatBaseMobileUrl() + "/api/discovery/v2/retweetList";
	}

	public static String getListenListList() {
		return ChitchatUrls.getChitChatBaseMobileUrl() + "/api/discovery/v2/listenedList";
	}

	public static String getIsVip() {
		return getMNetAddressHost() + "vip/check/user/" + "ts-" + System.currentTimeMillis();
	}
	public static String collectAlbumAdd() {
		return getServerNetAddressHost() + "subscribe/album/subscribe/create";
	}


	public static String batchAlbumSubscribe() {
		
		return getServerNetAddressHost() + "subscribe/album/subscribe/batch";
	}

	public static String collectAlbumDel() {
		return getServerNetAddressHost() + "subscribe/album/subscribe/delete";
	}

	public static String getHomePage() {
		return getServerNetAddressHost() + "mobile/homePage";
	}

	public static String follow() {
		return getServerNetAddressHost() + "mobile/follow";
	}

	/**
	 * The rank and personallive checks ignore case but the member check does not, so "RANK" takes
	 * the ranking share endpoint while "MEMBER" falls through to the generic path. Any other value
	 * is put into the path: "album" gives the server host plus mobile/v1/album/share/content. A
	 * null uri matches no check, because equals and equalsIgnoreCase return false for null, and
	 * becomes the text null in the path.
	 */
	public static String getShareContent(String uri) {
		if (SHARE_RANK.equalsIgnoreCase(uri)) {
			return getShareContentFromRank();
		} else if (SHARE_MEMBER.equals(uri)) {
			return getShareContentFromMember();
		} else if (SHARE_PERSONALLIVE.equalsIgnoreCase(uri)) {
			return getShareContentFromPersonal();
		}

		return getServerNetAddressHost() + "mobile/v1/" + uri + "/share/content";
	}

	public static String getProgressSchedules() {
		return getServerRadioHost() + "getProgramSchedules";
	}

	public static String logout() {
		return getServerNetAddressHost() + "mobile/logout";
	}

	public static String getAdStat() {
		return getSERVER_XIMALAYA_AD() + "ting/implant";
	}

	public static String doModifyNicknameAndIntro() {
		return getServerNetAddressHost() + "mobile/user/profile";

	}

	public static String getPushCallBackUrl() {
		return getServerNetAddressHost() + "mobile/pns/cb";
	}

	/**
	 * These posting endpoints share getXDCSCollectAddressHost; only getPostOnlineAd uses the ad
	 * collector host instead.
	 */
	public static String getPostIting() {
		return getXDCSCollectAddressHost() + "api/v1/statistics";

	}


	public static String getPostCDN() {
		return getXDCSCollectAddressHost() + "api/v1/cdnAndroid";

	}

	public static String getPostOnlineAd() {
		return getXDCSCollectForAdAddressHost() + "api/v1/adRealTime";
	}

	public static String getPostErrorInfo() {
		return getXDCSCollectAddressHost() + "api/v1/realtime";
	}

	public static String getPostRegisterFlow() {
		return getXDCSCollectAddressHost() + "api/info/registerFlow";
	}

	public static String getPostOfflineData() {
		return getXDCSCollectAddressHost() + "nyx/v1/offline/track/statistic/android";

	}

	public static String getPostTrafficData() {
		return getXDCSCollectAddressHost() + "api/info/traffic";
	}

	public static String uploadContacts() {
		return getServerNetAddressHost() + "mobile/friendship/uploadphone";
	}

	public static String updateAppConfig() {
		return getServerNetAddressHost() + "mobile/switch/app_set";
	}

	public static String mobileResume() {
		return getServerNetAddressHost() + "mobile/resume";
	}

	public static String getAlbumCollect() {
		return getServerNetAddressHost() + "m/album_subscribe_status";
	}

	public static String setNickname() {
		return getServerNetAddressHost() + "passport/register/nickname";
	}

	public static String pushReceive() {
		return getServerPushHost() + "pns-portal/push/receive";
	}

	public static String pushClick() {
		return getServerPushHost() + "pns-portal/push/click";
	}

	public static String getHomepageTabsAndAllCategoriesUrl() {
		return getServerNetAddressHost() + "discovery-category/customCategories/";
	}

	public static String getDownloadStop() {
		return getServerNetAddressHost() + "mobile/v1/download/record";
	}

	public static String getPlayHistory() {
		return getServerNetAddressHost() + "mobile/playlist/album/page";

	}

	public static String getMyDifference() {
		return getMpAddressHost() + "xmacc/mysubaccount/" + "v1";
	}

	public static String getWebProblem() {
		return getMpAddressHost() + "xmacc/help/index/android";
	}

	public static String buyTrack() {
		return getMpAddressHost() + "payable/order/placeorder/v1";

	}


	public static String buyAlbum() {
		return getMpAddressHost() + "payable/order/placeorder/album/v2";
	}

	public static String getShareContentFromRank() {
		return getServerNetAddressHost() + "mobile/discovery/v3/rankingList/shareContent";
	}

	public static String getShareContentFromMember() {
		return getServerNetAddressHost() + "thirdparty-portal/v1/document/memberFind";
	}

	public static String getShareContentFromPersonal() {
		return getServerNetAddressHost() + "thirdparty-portal/v1/document/liveFind";
	}

	public static String getCurrentRadioProgramUrl() {
		return getServerRadioHost() + "radio";
	}

	public static String buyWholeAlbum() {
		return getMpAddressHost() + "payable/order/placeorder/whole/album/v3";
	}

	public static String getTrackImages() {
		return getServerNetAddressHost() + "mobile/track/images";
	}

	public static String getLiveServerHost() {
		return BaseUtil.chooseEnvironmentUrl(LIVE_SERVER_ADDRESS);
	}

	public static String getPersonalLivePlayStatisticsHost() {
		return BaseUtil.chooseEnvironmentUrl("http://play.ximalaya.com");
	}

	public static String getServerSkinHost() {
		return BaseUtil.chooseEnvironmentUrl(SERVER_SKIN);
	}


	public static String getAlbumSimpleInfo() {
		return getServerNetAddressHost() + "mobile/album/paid/info";

	}

	public static String getAlbumSimpleInfoForDownload() {
		return getServerNetAddressHost() + "mobile/v1/album/info";
	}

	public static String getNonceUrl() {
		return getServerNetAddressHost() + "mobile/nonce/app";
	}

	public static String getMemberPayUrl() {
		return getMemberAddressHost() + "membership/order/placeorder/v1";
	}

	public static String shareApp() {
		return getServerNetAddressHost() + "thirdparty-portal/v1/document/inviteFind";
	}

	public static String xiPay() {
		return getMpAddressHost() + "xmacc/xipay";
	}

	/**
	 * channel and trackId are inserted as given: channel "c" and trackId "9" give
	 * mobile/download/v1/c/track/9/ts- followed by the current milliseconds.
	 */
	public static String getTrackDownloadInfoV1(String channel, String trackId) {
		return getServerNetAddressHost() + "mobile/download/v1/" + channel + "/track/" + trackId + "/"
				+ "ts-" + System.currentTimeMillis();
	}

	public static String shareCouponForAlbum() {
		return getServerNetAddressHost() + "thirdparty-portal/v1/document/coupon/album";
	}

	public static String shareCouponForActivity() {
		return getServerNetAddressHost() + "thirdparty-portal/v1/document/coupon/activity";
	}

	public static String shareRedEnvelop() {
		return getServerNetAddressHost() + "thirdparty-share/share";
	}

	/**
	 * Both dog-portal endpoints take their host from getDogPortalHost, so they switch together
	 * once its flag is cached.
	 */
	public static String getPluginAndPatchInfoUrl() {

		return getDogPortalHost() + "dog-portal/checkOld2/all/" + System.currentTimeMillis();

	}

	public static String getCheckResourceUrl() {
		return getDogPortalHost() + "dog-portal/check/resource/";
	}

	/**
	 * Reads the sys/use_new_dog_portal_server switch from ConfigureCenter on the first call only,
	 * defaulting to false, and keeps it for the life of the process, so later config updates do
	 * not move the host. False selects getServerNetAddressHost and true
	 * getServerNetMcdAddressHost; the chosen host itself is still recomputed on each call.
	 */
	private static String getDogPortalHost() {
		if (!hasInitUserNewDogPortal) {
			userNewDogPortal = ConfigureCenter.getInstance().getBool("sys", "use_new_dog_portal_server", false);
			hasInitUserNewDogPortal = true;
		}
		if (!userNewDogPortal) {
			return getServerNetAddressHost();
		} else {
			return getServerNetMcdAddressHost();
		}
	}

	/**
	 * Synchronized so that only one caller runs the first-time setup. The first call registers a
	 * ConfigureCenter callback, then reads use_new_plugin_server from a SharedPreferences file
	 * whose name carries the app version code, and caches that value for every later call. Values
	 * the callback writes afterwards are not read back in this process; they take effect on a
	 * later start with the same version code, because a new version code means a new file.
	 */
	private static synchronized boolean useNewPluginServer() {
		if (mHasInitUserNewPluginServer) {
			return mUseNewPluginServer;
		} else {
			// On a successful fetch the callback copies android/newPluginServer, defaulting to
			// false, into the shared file; apply writes asynchronously. The callback is not
			// unregistered here.
			ConfigureCenter.getInstance().registerConfigFetchCallback(new IConfigureCenter.ConfigFetchCallback() {
				@Override
				public void onUpdateSuccess() {
					boolean service = ConfigureCenter.getInstance().getBool("android", "newPluginServer", false);
					// The file name must match the one read below for the stored value to be
					// found.
					SharedPreferences sp = BaseApplication.getMyApplicationContext().
							getSharedPreferences("plugin_share_file" + DeviceUtil.getAppVersionCode(BaseApplication.getMyApplicationContext()),
									Context.MODE_MULTI_PROCESS);
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("use_new_plugin_server", service).apply();
				}

				@Override
				public void onRequestError() {

				}
			});
			SharedPreferences sp = BaseApplication.getMyApplicationContext().
					getSharedPreferences("plugin_share_file" + DeviceUtil.getAppVersionCode(BaseApplication.getMyApplicationContext()),
							Context.MODE_MULTI_PROCESS);
			// The read default is true while the callback stores false when the config lacks the
			// key, so until a stored value exists the new server path is used.
			mUseNewPluginServer = sp.getBoolean("use_new_plugin_server", true);
			mHasInitUserNewPluginServer = true;
			return mUseNewPluginServer;
		}
	}

	/**
	 * A non-null bundleModel is decided by the android/new_car_plugin_server switch (default
	 * true): false gives the nuwa-portal path on the server host, and true gives the dog-portal
	 * path. A null bundleModel uses useNewPluginServer with the same two outcomes. Only the null
	 * check is made on bundleModel; its contents are never read.
	 */
	public static String getLastestPluginPatchUrl(BundleModel bundleModel) {
		if (bundleModel != null) {
			if (!ConfigureCenter.getInstance().getBool("android", "new_car_plugin_server", true)) {
				return getServerNetAddressHost() + "nuwa-portal/check/pluginJar/";
			}
			return getDogPortalHost() + "dog-portal/checkOld/pluginJar/";
		} else if (useNewPluginServer()) {
			return getDogPortalHost() + "dog-portal/checkOld/pluginJar/";
		} else {
			return getServerNetAddressHost() + "nuwa-portal/check/pluginJar/";
		}
	}

	public static String getPluginDownloadStatisticsUrl() {
		return getServerNetAddressHost() + "nuwa-portal/collect/";
	}


	/**
	 * Public and not final; getShareContent compares against the current values of SHARE_RANK,
	 * SHARE_MEMBER and SHARE_PERSONALLIVE, so reassigning them changes its routing.
	 */
	public static String SHARE_ALBUM = "album";
	public static String SHARE_TRACK = "track";
	public static String SHARE_USER = "user";
	public static String SHARE_ACTIVITY = "activity";
	public static String SHARE_SPECIAL = "special";
	public static String SHARE_MEMBER = "member";
	public static String SHARE_RANK = "rank";
	public static String SHARE_PERSONALLIVE = "personallive";
	
	public static String SHARE_ACTIVITY_TRACK = "activity/track";
	public static String SHARE_ACTIVITY_VOTE = "activity/vote";
	public static String SHARE_LINK = "link";

	/**
	 * History queries go to the server host, while merge, delete, batch delete and clear go to the
	 * collector host.
	 */
	public static String getCloudHistoryUrl() {
		return getServerNetAddressHost() + "nyx/v1/history/query/android";
	}

	public static String mergeCloudHistoryUrl() {
		return getXDCSCollectAddressHost() + "nyx/v1/history/merge/android";
	}

	public static String deleteCloudHistoryUrl() {
		return getXDCSCollectAddressHost() + "nyx/v1/history/delete/android";
	}

	public static String batchDeleteCloudHistoryUrl() {
		return getXDCSCollectAddressHost() + "nyx/v1/history/batchDelete/android";

	}

	public static String clearCloudHistoryUrl() {
		return getXDCSCollectAddressHost() + "nyx/v1/history/clear/android";
	}

	/**
	 * The v1, v2 and v3 count endpoints differ only in the version segment of the path on the
	 * collector host.
	 */
	public static String getTrackCountUrl() {
		return getXDCSCollectAddressHost() + "nyx/v1/track/count/android";
	}

	public static String getTrackCountUrlV2() {
		return getXDCSCollectAddressHost() + "nyx/v2/track/count/android";
	}

	public static String getTrackCountUrlV3() {
		return getXDCSCollectAddressHost() + "nyx/v3/track/count/android";
	}

	/**
	 * Unlike the nearby nyx endpoints, this one and getMyClubReplayTrackStatisticsUrl use the
	 * server host and an unversioned common path.
	 */
	public static String getMyClubTrackCountUrl() {
		return getServerNetAddressHost() + "nyx/common/count";
	}

	public static String getTrackStatisticsUrl() {
		return getXDCSCollectAddressHost() + "nyx/v1/track/statistic/android";
	}

	public static String getTrackStatisticsUrlV2() {
		return getXDCSCollectAddressHost() + "nyx/v2/track/statistic/android";
	}

	public static String getLiveStatisticsUrl() {
		return getXDCSCollectAddressHost() + "nyx/v1/anchorlive/statistic/android";
	}

	public static String getLiveStatisticsUrlV2() {
		return getXDCSCollectAddressHost() + "nyx/v2/anchorlive/statistic/android";
	}

	public static String getMyClubReplayTrackStatisticsUrl() {
		return getServerNetAddressHost() + "nyx/common/statistic/android";
	}

	public static String getRadioCountUrl() {
		return getXDCSCollectAddressHost() + "nyx/v1/radio/count/android";
	}

	public static String getRadioCountUrlV2() {
		return getXDCSCollectAddressHost() + "nyx/v2/radio/count/android";
	}

	public static String getRadioStatisticsUrl() {
		return getXDCSCollectAddressHost() + "nyx/v1/radio/statistic/android";
	}

	public static String getRadioStatisticsUrlV2() {
		return getXDCSCollectAddressHost() + "nyx/v2/radio/statistic/android";
	}

	public static String getVideoStatisticsUrl() {
		return getXDCSCollectAddressHost() + "nyx/v1/video/statistic/android";
	}

	public static String getVideoStatisticsUrlV2() {
		return getXDCSCollectAddressHost() + "nyx/v2/video/statistic/android";
	}

	public static String getDubShowStatisticsUrl() {
		return getXDCSCollectAddressHost() + "nyx/v1/show/statistic/android";
	}

	public static String getDubShowStatisticsUrlV2() {
		return getXDCSCollectAddressHost() + "nyx/v2/show/statistic/android";
	}

	public static String getActivityCountUrl() {
		return getXDCSCollectAddressHost() + "nyx/v1/activitylive/count/android";
	}

	public static String getActivityCountUrlV2() {
		return getXDCSCollectAddressHost() + "nyx/v2/activitylive/count/android";
	}

	public static String getActivityStatisticsUrl() {
		return getXDCSCollectAddressHost() + "nyx/v1/activitylive/statistic/android";
	}

	public static String getActivityStatisticsUrlV2() {
		return getXDCSCollectAddressHost() + "nyx/v2/activitylive/statistic/android";
	}

	public static String shareContentUrl() {
		return getServerNetAddressHost() + "thirdparty-portal/v1/document/query";
	}

	public static String getSearchAbTest() {
		return getSearchHost() + "front/v1/abtest";
	}

	public static String getQRTransfer() {
		return getServerNetAddressHost() + "thirdparty-share/transfer";
	}

	public static String getFocusAd() {
		return getSERVER_XIMALAYA_AD() + "focusPicture";
	}

	public static String getAccessToken() {
		return getServerNetAddressHost() + "thirdparty-portal/v1/xm/auth/login";
	}

	public static String getReportBgMusicDownloadOrUseUrl() {
		return getNewZhuBoServerHost() + "music-web/client/useOrDownMusic";
	}

	public static String shareThirdPartyContentUrl() {
		return getServerNetAddressHost() + "thirdparty-share/share";
	}

	/**
	 * Built from whatever getTrackPayUrl returns, so the video path sits under mobile/track/pay/;
	 * an id of 42 gives that base plus video/42/ts- and the current milliseconds.
	 */
	public static String getVideoInfo(long idLong) {
		return getTrackPayUrl() + "video/" + idLong + "/" + "ts-" + System.currentTimeMillis();
	}

	public static String queryUnicomFreeFlow() {
		return getServerNetAddressHost() + "freeflow/unicom/query";
	}

	public static String getCheckAccountStatusUrl() {
		return ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v2/passport/account/status";

	}

	public static String getShareContentNew() {
		return getServerNetAddressHost() + "thirdparty-share/share";
	}

	public static String getShareContentUrl() {
		return getServerNetAddressHost() + "thirdparty-share/share/content";
	}

	public static String getRecommendAlbumIds() {
		return getServerNetAddressHost() + "mobile/album/recommend/list/user";
	}


	private static String getMicroLessonBaseUrlV1() {
		return getServerNetAddressHost() + "microlesson-web/v1/";
	}

	/**
	 * channelId 1 selects the series path and any other value the lesson path: trackUid 7 gives
	 * cps/series/7 for channel 1 and cps/lesson/7 for channel 0, both under microlesson-web/v1/ on
	 * the server host.
	 */
	public static String getRewardShareWeikeContentUrl(long trackUid, int channelId) {
		if (channelId == 1)
			return getMicroLessonBaseUrlV1() + "cps/series/" + trackUid;
		return getMicroLessonBaseUrlV1() + "cps/lesson/" + trackUid;
	}

	public static String getWebOfEntrustResult() {
		return getMNetAddressHost() + "vip/alipay/callback";
	}

	/**
	 * The captcha methods pick their base directly: PIC_IDENTIFY_CODE_URL when
	 * BaseConstants.environmentId is 1, PIC_IDENTIFY_CODE_URL_TEST for any other value.
	 */
	public static String getPicIdentifyCodeInfoUrl() {
		if (1 == BaseConstants.environmentId)
			return PIC_IDENTIFY_CODE_URL + "xmcaptcha-service/getCaptcha/"
					+ "ts-" + System.currentTimeMillis();
		else
			return PIC_IDENTIFY_CODE_URL_TEST + "xmcaptcha-service/getCaptcha/"
					+ "ts-" + System.currentTimeMillis();
	}
	
	/**
	 * Same base choice as the other captcha methods but with no ts- suffix, so for a given
	 * environmentId every call returns the same string.
	 */
	public static String getPicIdentifyCodeUrl() {
		if (1 == BaseConstants.environmentId)
			return PIC_IDENTIFY_CODE_URL + "xmcaptcha-service/captchaImg/";
		else
			return PIC_IDENTIFY_CODE_URL_TEST + "xmcaptcha-service/captchaImg/";
	}
	
	public static String getPicIdentifyCodeVerifyUrl() {
		if (1 == BaseConstants.environmentId)
			return PIC_IDENTIFY_CODE_URL + "xmcaptcha-service/checkCaptcha/"
					+ "ts-" + System.currentTimeMillis();
		else
			return PIC_IDENTIFY_CODE_URL_TEST + "xmcaptcha-service/checkCaptcha/"
					+ "ts-" + System.currentTimeMillis();
	}

	public static String postAgreePrivacyUrl() {
		return getServerNetAddressHost() + "mobile/privacy/policy/agree";
	}

	public static String getCmccProxyInfo() {
		return getServerNetAddressHost() + "freeflow/chinaMobile/flowPkgInfo/query";
	}

	/**
	 * Reads the uid from UserInfoManager at call time and puts it in the query string, so the URL
	 * follows whatever uid is current. environmentId 1 selects the first of two fixed hosts, and
	 * any other value selects the second.
	 */
	public static String getChitAllBadgeH5PageUrl() {
		long uid = UserInfoManager.getUid();

		if (1 == BaseConstants.environmentId) {
			return "https://app-host.example/gatekeeper/mc-medal?uid=" + uid + "&_fullscreen=1";
		} else {
			return "http://test.app-host.example/gatekeeper/mc-medal?uid=" + uid + "&_fullscreen=1";
		}
	}
	
	/**
	 * A fixed address that bypasses both chooseEnvironmentUrl and environmentId, so environment
	 * switches never change it.
	 */
	public static String getWelcomeMadAd() {
		return "http://ad.madserving.com/adcall/bidrequest";

	}


}
