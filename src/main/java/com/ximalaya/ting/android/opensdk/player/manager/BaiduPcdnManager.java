/*
 * Decides whether a media URL is rewritten through the Baidu edge SDK to a loopback PCDN address,
 * and turns that path off after repeated failures. A lazily created singleton reads the failure
 * window, failure count, overseas flag, allowed domains and ignored response codes from MMKV
 * settings when getInstance is first called, using sContext at that moment. init must succeed
 * before getUrl rewrites anything. getUrl also needs both gateway switches on, free flow off, a
 * location in China unless overseas use is enabled, and a host that is on the allow list and has a
 * p2sp- entry in the DNS cache's PCDN map. addFailCount keeps timestamps of failed loopback URLs
 * inside a sliding time window and sets the cached canUse result to false once the count reaches
 * the limit.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

import android.content.Context;
import android.net.Uri;

import androidx.collection.ArrayMap;

import com.baidu.pcdn.EdgeManager;
import com.sina.util.dnscache.DNSCache;
import com.ximalaya.ting.android.encryptservice.DeviceTokenUtil;
import com.ximalaya.ting.android.exoplayer.model.PlayErrorSavedModel;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.httputil.XmDns;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.opensdk.model.PCdnErrorModel;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.SystemUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BaiduPcdnManager {
    private static final String TAG="BaiduPcdnManager";
    public static Context sContext;
    /**
     * Rewritten URLs point at this loopback host; addFailCount uses its presence in a URL to pick
     * out PCDN requests.
     */
    private static final String PCDN = "127.0.0.1";
    /**
     * Put before a host to form the key that getUrl looks up in the DNS cache's PCDN map.
     */
    private static final String P2SP_PREFIX = "p2sp-";

    /**
     * Null until canUse first runs, then cached; addFailCount may later set it to false, and
     * nothing here resets it to null.
     */
    private Boolean mCanUse = null;
    /**
     * Filled in by canUse; when false, getUrl returns URLs unchanged even if mCanUse is true.
     */
    private boolean mCanUseForLocalCheck= true;
    /**
     * Holds EdgeManager.init's result; stays false when init returns early because canUse is
     * false.
     */
    private boolean mHasInitialized = false;
    private int mFailTimeWindow = 10;           // 有限时间错误次数限制 min
    private int mFailCountWindow = 5;           // 可接受的错误次数限制

    /**
     * Failure time in milliseconds mapped to the failing URL; two failures in the same millisecond
     * share one key and count once.
     */
    private final Map<Long, String> mFailTimeMap = new ArrayMap<>();

    /**
     * Cleared only by setGateWaySwitchOff and never set back to true here. gateWaySwitch starts
     * false, so getUrl passes URLs through until setGateWaySwitch(true) is called.
     */
    private boolean sGateWaySwitch = true;
    private boolean gateWaySwitch;
    private boolean mUseOutCn = false;
    /**
     * Keys are the allowed hosts and every value is null, so both maps act as sets.
     */
    private Map<String, String> mWhiteMap = new ArrayMap<>();
    private Map<String, String> mWhiteCodeMap = new ArrayMap<>();

    private BaiduPcdnManager() {
        mFailCountWindow = MmkvCommonUtil.getInstance(sContext).getInt(
                "item_pcdn_fail_count_in_window", 5);
        mFailTimeWindow = MmkvCommonUtil.getInstance(sContext).getInt(
                "item_pcdn_fail_time_in_window", 10);
        // Clamped so a stored zero or negative value becomes 1; a count limit of 0 would otherwise
        // disable PCDN on the first failure.
        mFailTimeWindow = Math.max(mFailTimeWindow, 1);
        mFailCountWindow = Math.max(mFailCountWindow, 1);
        Logger.d(TAG, "BaiduPcdnManager failCountWindow: " + mFailCountWindow + ", failTimeWindow: " + mFailTimeWindow);
        mUseOutCn = MmkvCommonUtil.getInstance(sContext).getBoolean("key_use_sdk_pcdn_out_cn", false);
        Logger.d(TAG, "BaiduPcdnManager BaiduPcdnManager: " + mUseOutCn );
        String domainList = MmkvCommonUtil.getInstance(sContext).getString("item_sdk_pcdn_white_domain_list", null);
        // In debug builds, hosts from a system property are added on top of the stored list,
        // because setDomainWhiteList only adds entries.
        setDomainWhiteList(domainList);
        if(ConstantsOpenSdk.isDebug){
            String s = SystemUtil.getSystemProperty("debug.xmly.pcdnDomainList", "");
            Logger.d(TAG, "BaiduPcdnManager BaiduPcdnManager pcdnDomainList="+s );
            setDomainWhiteList(s);
        }
        // The default "404" means 404 responses are not counted by addFailCount unless the stored
        // list differs.
        String responseCodeWhiteList = MMKVUtil.getInstance().getString("key_white_response_code_list_sdk","404");
        setResponseCodeWhiteList(responseCodeWhiteList);

    }

    /**
     * The constructor runs when Holder is first loaded, which is the first getInstance call, and
     * class loading makes it run once.
     */
    private static class Holder {
        private static BaiduPcdnManager INSTANCE = new BaiduPcdnManager();
    }


    public static BaiduPcdnManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Must be set true before getUrl rewrites anything; it is checked alongside sGateWaySwitch.
     */
    public void setGateWaySwitch(boolean state){
        gateWaySwitch = state;

    }

    public void setGateWaySwitchOff(){
        sGateWaySwitch = false;
    }

    public boolean canUse() {
        if (mCanUse == null) {
            mCanUse = MmkvCommonUtil.getInstance(sContext).getBoolean("key_use_baidu_pcdn", false);
            // The stored flag is the starting value. A non-empty debug property overrides it ("1"
            // enables, anything else disables), and in debug builds a detected proxy forces false
            // last.
            String useBaiduPcdn = SystemUtil.getSystemProperty("debug.xmly.useBaiduPcdn", "");
            Logger.d(TAG, "BaiduPcdnManager canUse: useBaiduPcdn="+useBaiduPcdn +"， mCanUse="+mCanUse);
            if(useBaiduPcdn!=null&&useBaiduPcdn.length()>0){
                mCanUse = "1".equals(useBaiduPcdn);
            }
            if(ConstantsOpenSdk.isDebug&&XmDns.detectIfProxyExist(XmPlayerService.getPlayerSrvice())){
                Logger.d(TAG, "BaiduPcdnManager detectIfProxyExist true");
                mCanUse=false;
            }
            // Read only on this first call, together with mCanUse.
            mCanUseForLocalCheck = MmkvCommonUtil.getInstance(sContext).getBoolean("key_use_pcdn_sdk_local_check", true);
            Logger.d(TAG, "mCanUse: " + mCanUse + ",mCanUseForLocalCheck="+mCanUseForLocalCheck);
        }
        return mCanUse;
    }

    public void init(Context context) {
        if (!canUse()) {
            return;
        }
        // getUrl later checks EdgeManager.isInitialized separately, in addition to this stored
        // result.
        mHasInitialized = EdgeManager.init(context, "YOUR_PCDN_APP_KEY", 3015,
                DeviceTokenUtil.getDeviceToken(context), "YOUR_PCDN_APP_TOKEN", "YOUR_PCDN_APP_SECRET");
        EdgeManager.setLogLevel(ConstantsOpenSdk.isDebug ? 0:3);
        EdgeManager.setLogCallback(new EdgeManager.ReportTaskFinishListener() {
            @Override
            public void onReceive(int code, String msg) {
                Logger.logToFile("baiduSdkPcdn=" + msg);
            }
        });
        Logger.d(TAG, "edgeSDK:" + EdgeManager.getVersion() + ", mHasInitialized=" + mHasInitialized);
    }

    public void setResponseCodeWhiteList(String responseCodeWhiteList){
        Logger.d(TAG, "BaiduPcdnManager setResponseCodeWhiteList: " + responseCodeWhiteList);
        try {
            if(responseCodeWhiteList!=null){
                // Entries are separated by semicolons and empty pieces are skipped, so "404;;500"
                // adds 404 and 500. Codes are added to the existing set and never removed.
                String[] split = responseCodeWhiteList.split(";");
                if(split!=null){
                    for (String s : split) {
                        if(s!=null&&s.length()>0){
                            mWhiteCodeMap.put(s, null);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void setDomainWhiteList(String domainWhiteList){

        if(domainWhiteList!=null){
            // Hosts are later compared exactly with the host part of Uri.parse, so they carry no
            // scheme or path.
            String[] split = domainWhiteList.split(";");
            if(split!=null){
                for (String s : split) {
                    if(s!=null&&s.length()>0){
                        mWhiteMap.put(s, null);
                    }
                }
            }
            if(Logger.isDebug){
                StringBuilder sb = new StringBuilder();
                Set<String> set = mWhiteMap.keySet();
                for (String s : set) {
                    sb.append(s).append(", ");
                }
                Logger.d(TAG, "BaiduPcdnManager setDomainWhiteList: " + sb.toString());
            }
        }
    }

    /**
     * Any failed check or exception returns the input url; only an allowed host with a PCDN map
     * entry gets EdgeManager's rewrite for the given type.
     */
    public String getUrl(String url, int type) {
        if (!canUse()) {
            Logger.d(TAG, "BaiduPcdnManager getUrl 1 canUse=false" );
            return url;
        }
        if (!mCanUseForLocalCheck){
            return url;
        }
        if (!mHasInitialized) {
            return url;
        }
        // The free-flow lookup runs only when both switches are on, because || stops at the first
        // true term.
        if (!sGateWaySwitch || !gateWaySwitch || isFreeFlowServiceOn()) {
            Logger.d(TAG, "BaiduPcdnManager getUrl 2 switch " + sGateWaySwitch + gateWaySwitch );
            return url;
        }
        // 不在国内且未允许海外使用时，不走 PCDN
        if (!mUseOutCn) {
            if (!LocationManager.getInstance().isInCn()) {
                return url;
            }
        }
        try {
            if (!EdgeManager.isInitialized()) {
                return url;
            }
            // A URL without a host gives the key "p2sp-null", which is looked up like any other
            // key.
            String domain = Uri.parse(url).getHost();
            Logger.d(TAG, "BaiduPcdnManager getUrl 3 domain=" + domain);
            Map pcdnMap = DNSCache.getInstance().getPcdnMap();
            // For host "media.host" the key is "p2sp-media.host"; the plain host must also be in
            // mWhiteMap.
            if (pcdnMap != null && pcdnMap.containsKey(P2SP_PREFIX + domain)) {
                Logger.d(TAG, "BaiduPcdnManager getUrl 4 map contain " + domain);
                if (mWhiteMap.containsKey(domain)) {
                    Logger.d(TAG, "BaiduPcdnManager getUrl 5 white map contain "+domain );
                    String pcdnUrl = EdgeManager.urlRewrite(url, type, "");
                    //判断地址替换是否出错，对于url 未被修改的这种情况 上传xdcs统计
                    boolean isUrlUnReplacedTrace = isUploadBaiduUrlNotReplacedTrace();
                    if(isUrlUnReplacedTrace && type == EdgeManager.TYPE.VOD){
                        if(url!=null && url.equals(pcdnUrl)){
                            IXdcsPost xdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                            if(xdcsPost!=null){
                                xdcsPost.statErrorToXDCS("BaiduSdkUrlTrace","url="+url);
                            }
                        }
                    }

                    return pcdnUrl;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.d(TAG, "BaiduPcdnManager getUrl 6 "+url );
        return url;
    }

    private boolean isUploadBaiduUrlNotReplacedTrace(){
        MMKVUtil mmkv = MMKVUtil.getInstance();
        return mmkv.getBoolean("key_upload_baidu_url_trace",true);
    }

    /**
     * True only when a free-flow service exists and says it is in use.
     */
    private boolean isFreeFlowServiceOn() {
        IFreeFlowService service = FreeFlowServiceUtil.getFreeFlowService();
        if (service != null) {
            if (service.isUsingFreeFlow()) {
                Logger.d(TAG, "BaiduPcdnManager isFreeFlowServiceOn true");
                return true;
            }
        }
        return false;
    }


    /**
     * 监控单位时间内失败次数
     */
    public void addFailCount(String url, PlayErrorSavedModel errorModel) {
        // Only URLs containing the loopback address, which are PCDN-rewritten ones, are counted.
        if (url != null && url.contains(PCDN)) {
            if (errorModel == null) {
                return;
            }

            PlayErrorSavedModel.ExceptionModel exceptionModel = errorModel.exceptionModel;
            // Positive response codes on the ignore list (404 by default) return before any
            // counting.
            if (exceptionModel != null && exceptionModel.responseCode > 0) {
                if (mWhiteCodeMap.containsKey(String.valueOf(exceptionModel.responseCode))) {
                    Logger.d(TAG, "BaiduPcdnManager addFailCount in codeMap code="+exceptionModel.responseCode);
                    return;
                }
            }

            // Once PCDN is off, further failures are not recorded, so the map keeps its last
            // contents.
            if (!canUse()) {
                Logger.d(TAG, "BaiduPcdnManager addFailCount " + mFailTimeMap.size());
                return;
            }
            long timeStamp = System.currentTimeMillis();
            mFailTimeMap.put(timeStamp, url);
            Iterator<Map.Entry<Long, String>> iterator = mFailTimeMap.entrySet().iterator();
            // timeStamp now marks the window start; with a 10-minute window that is now minus
            // 600000 ms.
            timeStamp = timeStamp - 60000L * mFailTimeWindow;
            while (iterator.hasNext()) {
                Map.Entry<Long, String> entry = iterator.next();
                if (entry != null && entry.getKey() != null) {
                    // Entries survive when no older than the window. With 10 minutes, an entry 9
                    // minutes old stays; one 11 minutes old is removed, as is one later than now.
                    if (entry.getKey() < timeStamp || entry.getKey() > timeStamp + 60000L * mFailTimeWindow) {
                        iterator.remove();
                    }
                }
            }
            PCdnErrorModel pCdnErrorModel = new PCdnErrorModel(url);
            // Computed after pruning. With a count limit of 5, the fifth failure inside the window
            // sets this flag and also disables PCDN below.
            pCdnErrorModel.reachedMaxFailCount = mFailTimeMap.size() >= mFailCountWindow;
            pCdnErrorModel.errorModel = errorModel;
            String json = pCdnErrorModel.toJson();
            Logger.d(TAG, "BaiduPcdnManager addFailCount set true, " + json);
            XmLogger.log("apm", "edgeSdkError", json);

            if (mFailTimeMap.size() >= mFailCountWindow) {
                // This lasts for the life of the instance: canUse reloads only when mCanUse is
                // null, so getUrl stops rewriting from here on.
                mCanUse = false;
                Logger.d(TAG, "BaiduPcdnManager addFailCount set true");
            }
            Logger.d(TAG, "BaiduPcdnManager addFailCount: end");
        }

    }
}
