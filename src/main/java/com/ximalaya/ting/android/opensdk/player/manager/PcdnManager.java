/*
 * Decides whether a playback URL is swapped for a PCDN address, and turns that swapping off for
 * good once failures or lags pile up. getPCDNDomain returns a replacement only when all of these
 * hold: the gateway, AB and network checks pass, the URL is in the domain whitelist, and DNSCache
 * holds a mapping for it. addFailCount and lagOccurred record events on URLs containing ".pcdn."
 * while in list or list-loop play mode. They prune those events to a sliding window measured in
 * minutes and set mNoMoreUsePCDN when the limit is reached, after which getPCDNDomain returns URLs
 * unchanged. sContext must be assigned before the first getSingleInstance call, because the
 * constructor reads its settings through it.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.core.util.Pair;

import com.sina.util.dnscache.DNSCache;
import com.ximalaya.ting.android.exoplayer.model.PlayErrorSavedModel;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.opensdk.model.PCdnErrorModel;
import com.ximalaya.ting.android.opensdk.model.PCdnLagModel;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PcdnManager {

    private static final String TAG = "PcdnManager";
    /**
     * Marker substring for a URL already served through PCDN; only such URLs count toward the fail
     * and lag limits.
     */
    private static final String PCDN = ".pcdn.";
    private static volatile PcdnManager instance;
    /**
     * Read by the constructor and by netCheckCanUsing, so it has to be assigned before the
     * singleton is first created.
     */
    public static Context sContext;
    /**
     * One of the four gates getPCDNDomain requires together; it starts false and changes only
     * through setGateWaySwitch.
     */
    private boolean gateWaySwitch;
    /**
     * Starts true and setGateWaySwitchOff is its only writer, so once cleared it stays off for the
     * life of the instance.
     */
    private boolean sGateWaySwitch = true;
    private boolean abSwitch;
    // 默认10分钟内 5次失败
    private int mFailCountWindow;
    private int mFailTimeWindow;
    /**
     * Kill switch shared by the fail and lag counters; no method here sets it back to false, so
     * once either limit is hit PCDN stays off for this instance.
     */
    private boolean mNoMoreUsePCDN = false;
    /**
     * Keyed by event time in milliseconds, so two failures in the same millisecond share one key
     * and count once.
     */
    private Map<Long,String> mFailTimeMap = new ArrayMap<>();
    private int mLagCountWindow;
    private int mLagTimeWindow;
    /**
     * Holds the URL and lag count of each event; the lag limit is compared with the sum of these
     * counts, not with the number of entries.
     */
    private Map<Long, Pair<String,Integer>> mLagTimeMap = new ArrayMap<>();

    /**
     * Keys are whole strings matched exactly against the url argument of getPCDNDomain; values are
     * always null.
     */
    private Map<String, String> mWhiteMap = new ArrayMap<>();
    private Map<String, String> mWhiteCodeMap = new ArrayMap<>();
    private PcdnManager(){
        abSwitch = MmkvCommonUtil.getInstance(sContext).getBoolean("key_pcdn_switch_open", false);
        mFailCountWindow = MmkvCommonUtil.getInstance(sContext).getInt("item_pcdn_fail_count_in_window", 5);
        mFailTimeWindow = MmkvCommonUtil.getInstance(sContext).getInt("item_pcdn_fail_time_in_window", 10);
        // Both fail settings are clamped to at least 1, so a zero or negative stored value still
        // gives a one-minute window and a limit of one failure.
        mFailTimeWindow = Math.max(mFailTimeWindow, 1);
        mFailCountWindow = Math.max(mFailCountWindow,1);
        Logger.d(TAG, "PcdnManager PcdnManager abSwitch: " + abSwitch + ", failCountWindow: " + mFailCountWindow + ", failTimeWindow: " + mFailTimeWindow);
        mLagCountWindow = MmkvCommonUtil.getInstance(sContext).getInt("item_pcdn_lag_count_in_window", 3);
        mLagTimeWindow = MmkvCommonUtil.getInstance(sContext).getInt("item_pcdn_lag_time_in_window", 10);
        Logger.d(TAG, "PcdnManager PcdnManager: " + ", lagCountWindow: " + mLagCountWindow + ", lagTimeWindow: " + mLagTimeWindow);
        String whiteMap = MmkvCommonUtil.getInstance(sContext).getString("item_pcdn_white_domain_list",null);
        setDomainWhiteList(whiteMap);
        // Response codes come from MMKVUtil's default instance, while the other settings are read
        // through MmkvCommonUtil.
        String whiteCodeMap = MMKVUtil.getInstance().getString("key_white_response_code_list",null);
        setResponseCodeWhiteList(whiteCodeMap);
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first calls build only one
     * instance.
     */
    public static PcdnManager getSingleInstance() {
        if (instance == null){
            synchronized (PcdnManager.class){
                if (instance == null){
                    instance = new PcdnManager();
                }
            }
        }
        return instance;
    }

    /**
     * 播放过程中卡顿后的
     */
    public void lagOccurred(String url, List<Long> jankTime, int lagCount) {
        // Ignores calls that report no lags, carry no jank times, or use a URL not served through
        // PCDN.
        if(lagCount > 0 && jankTime != null && jankTime.size() > 0
                && url != null && url.contains(PCDN)) {

            if (mNoMoreUsePCDN) {
                Logger.d(TAG, "PcdnManager lagOccurred: " + mNoMoreUsePCDN + ", " + mLagTimeMap.size());
                return;
            }
            XmPlayerService xmPlayerService = XmPlayerService.getPlayerSrvice();
            // Lags are recorded only in list or list-loop play mode; in other modes the call just
            // logs.
            if (xmPlayerService != null && xmPlayerService.getPlayListControl() != null &&
                    (xmPlayerService.getPlayListControl().getPlayMode() ==
                            XmPlayListControl.PlayMode.PLAY_MODEL_LIST ||
                            xmPlayerService.getPlayListControl().getPlayMode() ==
                                    XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP)
            ) {
                long currentTime = System.currentTimeMillis();
                mLagTimeMap.put(currentTime, new Pair<>(url, lagCount));
                Iterator<Map.Entry<Long, Pair<String, Integer>>> it = mLagTimeMap.entrySet()
                        .iterator();
                // The prune test keeps keys in [now - W, now], where W is the window in ms. For
                // example, W = 10 min = 600000 ms keeps entries from the last 600000 ms. Keys
                // later than now are dropped.
                long currentTimeMinusLagTimeWindow = (currentTime - mLagTimeWindow * 60L * 1000);
                int counts = 0;
                while (it.hasNext()) {
                    Map.Entry<Long, Pair<String, Integer>> entry = it.next();
                    if (entry != null && entry.getKey() != null &&
                            (entry.getKey() < currentTimeMinusLagTimeWindow || entry.getKey() > currentTime)) {
                        it.remove();
                        continue;
                    }
                    if (entry != null && entry.getValue() != null && entry.getValue().second != null) {
                        counts += entry.getValue().second;
                    }
                }
                // With the defaults (3 in 10 minutes), an event with lagCount 1 and a later one
                // with lagCount 2 inside the window sum to 3 and turn PCDN off; a single event
                // with lagCount 3 does it at once.
                if(counts >= mLagCountWindow) {
                    mNoMoreUsePCDN = true;
                    Logger.d(TAG, "PcdnManager lagOccurred set true");
                }
                PCdnLagModel pCdnLagModel = new PCdnLagModel();
                pCdnLagModel.playUrl = url;
                pCdnLagModel.jankTime = jankTime;
                pCdnLagModel.lagCount = lagCount;
                // Tells whether this event tripped the kill switch, since the flag was false on
                // entry.
                pCdnLagModel.reachedMaxCount = mNoMoreUsePCDN;
                String pCdnLagModelJson = pCdnLagModel.toJson();
                Logger.d(TAG, "PcdnManager lagOccurred set true, " + pCdnLagModelJson);
                XmLogger.log("apm", "pcdnLagRecord", pCdnLagModelJson);
            }
            Logger.d(TAG, "PcdnManager lagOccurred: end");
        }
    }

    /**
     * Unlike lagOccurred, each failure counts as exactly one, and the report is logged before the
     * kill switch is set.
     */
    public void addFailCount(String url, PlayErrorSavedModel errorModel) {
        if (url == null || !url.contains(PCDN)) {
            return;
        }
        if (mNoMoreUsePCDN) {
            Logger.d(TAG, "PcdnManager addFailCount: " + mNoMoreUsePCDN + ", " + mFailTimeMap.size());
            return;
        }
        if (errorModel == null) {
            return;
        }
        PlayErrorSavedModel.ExceptionModel exceptionModel = errorModel.exceptionModel;
        // Only positive response codes are checked; a failure whose code is in the response-code
        // whitelist is neither logged nor counted.
        if (exceptionModel != null && exceptionModel.responseCode > 0) {
             if (mWhiteCodeMap.containsKey(String.valueOf(exceptionModel.responseCode))) {
                 Logger.d(TAG, "PcdnManager addFailCount in codeMap code=" + exceptionModel.responseCode);
                 return;//return不进行记录
             }

        }
        XmPlayerService xmPlayerService = XmPlayerService.getPlayerSrvice();
        if (xmPlayerService != null && xmPlayerService.getPlayListControl() != null &&
                (xmPlayerService.getPlayListControl().getPlayMode()==XmPlayListControl.PlayMode.PLAY_MODEL_LIST ||
                        xmPlayerService.getPlayListControl().getPlayMode()==XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP)
        ) {
            long currentTime = System.currentTimeMillis();
            // Stored before pruning, so the current failure counts toward the limit. The prune
            // keeps [now - W, now], as in lagOccurred.
            mFailTimeMap.put(currentTime, url);
            Iterator<Map.Entry<Long,String>> it = mFailTimeMap.entrySet().iterator();
            long currentTimeMinusFailTimeWindow = (currentTime - mFailTimeWindow * 60L * 1000);
            while (it.hasNext()) {
                Map.Entry<Long, String> entry = it.next();
                if (entry != null && entry.getKey() != null &&
                        (entry.getKey() < currentTimeMinusFailTimeWindow || entry.getKey() > currentTime)) {
                    it.remove();
                }
            }
            PCdnErrorModel pCdnErrorModel = new PCdnErrorModel(url);
            // With the defaults (5 in 10 minutes), the fifth failure inside ten minutes brings the
            // size to 5 and sets both this field and the kill switch; entries removed by the prune
            // no longer count.
            pCdnErrorModel.reachedMaxFailCount = mFailTimeMap.size() >= mFailCountWindow;
            pCdnErrorModel.errorModel = errorModel;
            String pCdnErrorModelJson = pCdnErrorModel.toJson();
            Logger.d(TAG, "PcdnManager addFailCount set true, " + pCdnErrorModelJson);
            XmLogger.log("apm", "pcdnErrorRecord", pCdnErrorModelJson);
            if (mFailTimeMap.size() >= mFailCountWindow) {
                mNoMoreUsePCDN = true;
                Logger.d(TAG, "PcdnManager addFailCount set true");
            }
        }
        Logger.d(TAG, "PcdnManager addFailCount: end");
    }

    public void setGateWaySwitch(boolean gateWaySwitch) {
        this.gateWaySwitch = gateWaySwitch;
    }

    /**
     * One-way: nothing in this class turns the gateway switch back on.
     */
    public void setGateWaySwitchOff() {
        sGateWaySwitch = false;
    }

    public void setAbSwitch(boolean abSwitch) {
        this.abSwitch = abSwitch;
    }

    /**
     * @param count 失败的次数
     * @param timeMin 时间 分钟为单位
     */
    public void setFailCountAndTimeWindow(int count, int timeMin) {
        mFailCountWindow = count;
        mFailTimeWindow = timeMin;
        // Clamped like the constructor; for example (0, 0) becomes one failure in one minute, so
        // the next counted failure turns PCDN off.
        mFailTimeWindow = Math.max(mFailTimeWindow,1);
        mFailCountWindow = Math.max(mFailCountWindow,1);
    }

    /**
     * Same clamping as setFailCountAndTimeWindow, but the count here is compared with summed lag
     * counts.
     */
    public void setLagCountAndTimeWindow(int count, int timeMin) {
        mLagCountWindow = count;
        mLagTimeWindow = timeMin;
        mLagTimeWindow = Math.max(mLagTimeWindow,1);
        mLagCountWindow = Math.max(mLagCountWindow,1);
    }

    /**
     * Splits on ';' and skips empty segments; each entry must equal String.valueOf of the code, so
     * "404;416" excludes exactly those two. Earlier entries stay, because the map is not cleared
     * here.
     */
    public void setResponseCodeWhiteList(String codeMap) {
        Logger.d(TAG, "PcdnManager setResponseCodeWhiteList: " + codeMap);
        try {
            if (codeMap != null) {
                String[] whites = codeMap.split(";");
                if (whites != null) {
                    for (String code:whites) {
                        if (code != null && code.length() > 0) {
                            mWhiteCodeMap.put(code, null);
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds each ';'-separated entry as a key without trimming, keeping earlier entries; a null
     * argument leaves the list as it was.
     */
    public void setDomainWhiteList(String whiteList) {
        if (whiteList != null) {
            String[] whites = whiteList.split(";");
            if (whites != null) {
                for (String white : whites) {
                    mWhiteMap.put(white, null);
                }
            }
            if (Logger.isDebug){
                StringBuilder stringBuilder = new StringBuilder();
                Iterator<String> it = mWhiteMap.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    stringBuilder.append(key).append(", ");
                }
                Logger.d(TAG,   "PcdnManager setDomainWhiteList: " + stringBuilder.toString());
            }
        }
    }

    /**
     * 获取PCDN节点ip后的域名替换
     */
    public String getPCDNDomain(String url) {
        Logger.d(TAG, "PcdnManager getPCDNDomain: " + url
                + ", " + gateWaySwitch + ", " + abSwitch + ", " + sGateWaySwitch + ", " + mNoMoreUsePCDN);
        // A null or empty URL is returned as is.
        if (TextUtils.isEmpty(url))
            return url;
        // All four gates must pass: gateway, AB, network and the one-way gateway switch. If any
        // fails, or a later check finds nothing, the original URL comes back.
        if (gateWaySwitch && abSwitch && netCheckCanUsing() && sGateWaySwitch) {
            if (mNoMoreUsePCDN) {
                return url;
            }
            if(!mWhiteMap.containsKey(url)) {
               return url;
            }
            // The replacement is looked up in DNSCache's PCDN map under the same key as the
            // whitelist; a missing or empty value falls back to the URL.
            Map<String, String> pcdnMap = DNSCache.getInstance().getPcdnMap();
            if (pcdnMap != null && pcdnMap.containsKey(url)) {
                String replaceDomain = pcdnMap.get(url);
                Logger.d(TAG, "PcdnManager getPCDNDomain replaceDomain: " + replaceDomain);
                if (replaceDomain != null && replaceDomain.length() > 0) {
                    return replaceDomain;
                }
            }
            Logger.d(TAG, "PcdnManager getPCDNDomain map not contain");
        }
        return url;
    }

    /**
     * Wi-Fi always allows PCDN; 4G and 5G allow it only when there is no free-flow service or it
     * is not in use; every other network type returns false.
     */
    private boolean netCheckCanUsing() {
        NetworkType.NetWorkType netWorkType = NetworkType.getNetWorkType(sContext);
        Logger.d(TAG, "PcdnManager netCheckCanUsing " + netWorkType);
        if (netWorkType == NetworkType.NetWorkType.NETWORKTYPE_WIFI) {
            return true;
        } else if ((netWorkType == NetworkType.NetWorkType.NETWORKTYPE_4G ||
                netWorkType == NetworkType.NetWorkType.NETWORKTYPE_5G)){
            IFreeFlowService ffService = FreeFlowServiceUtil.getFreeFlowService();
            if (ffService == null || !ffService.isUsingFreeFlow()){
                Log.i("PcdnManager", "netCheckCanUsing: " + "4g or 5g use freeflow");
                return true;
            }
        }
        Log.i("PcdnManager", "netCheckCanUsing: " + false);
        return false;
    }
}
