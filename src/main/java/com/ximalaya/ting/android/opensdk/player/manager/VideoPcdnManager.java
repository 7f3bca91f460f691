/*
 * Decides whether video playback may swap a whitelisted domain for a PCDN replacement domain, and
 * stops using PCDN once enough playback failures pile up within a time window. The lazily created
 * singleton reads its switches, failure thresholds and both whitelists from MMKV when it is built,
 * and the setters can overwrite them later. getPCDNDomain first asks canUse, then looks up
 * "video@" plus the domain in the DNSCache PCDN map. addFailCount records timestamped failures for
 * manifest URLs containing ".pcdn.", drops old entries, logs an error record and sets a latch that
 * makes canUse false. sContext is handed to the network check inside canUse, so it should be
 * assigned before canUse or getPCDNDomain is called.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.sina.util.dnscache.DNSCache;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.opensdk.model.VideoPCdnErrorModel;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;
import com.ximalaya.ting.android.util.TraceUtil;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.util.Iterator;
import java.util.Map;

public class VideoPcdnManager {
    private static final String TAG = "VideoPcdnManager";
    /**
     * Volatile, so the double-checked locking in getSingleInstance hands other threads a fully
     * built instance.
     */
    private static volatile VideoPcdnManager instance;
    public static Context sContext;
    /**
     * Starts false, so canUse stays false until setGateWaySwitch(true) is called; sGateWaySwitch
     * starts true and can only be turned off.
     */
    private boolean gateWaySwitch;
    private boolean sGateWaySwitch = true;
    private boolean abSwitch;
    /**
     * Set by addFailCount once failures in the window reach mFailCountWindow; nothing in this
     * class clears it, so after that canUse stays false and addFailCount returns early.
     */
    private boolean mNoMoreUsePCDN = false;
    private boolean mUsePcdnForLocal = true;
    /**
     * Measured in minutes; addFailCount multiplies it by 60000 to get milliseconds.
     */
    private int mFailTimeWindow = 10;
    private int mFailCountWindow = 5;
    /**
     * Maps a failure time in milliseconds to its manifest URL; two failures in the same
     * millisecond share a key, so they count once.
     */
    private Map<Long, String> mFailTimeMap = new ArrayMap<>();
    private static final String PCDN = ".pcdn.";
    /**
     * Both whitelists are used as sets: only the keys are checked, and every value is null.
     */
    private Map<String, String> mWhiteMap = new ArrayMap<>();
    private Map<String, String> mWhiteCodeMap = new ArrayMap<>();
    private static final String PCDN_PREFIX = "video@";

    private VideoPcdnManager() {
        abSwitch = MMKVUtil.getInstance().getBoolean("key_video_pcdn_switch_open", false);
        mUsePcdnForLocal = MMKVUtil.getInstance().getBoolean("key_replace_video_domain_toggle", true);
        mFailCountWindow = MMKVUtil.getInstance().getInt("item_video_pcdn_fail_count_in_window", 5);
        mFailTimeWindow = MMKVUtil.getInstance().getInt("item_video_pcdn_fail_time_in_window", 10);
        // Clamps both values to at least 1, so a stored 0 or a negative value becomes 1 and a zero
        // window or threshold never reaches addFailCount.
        mFailTimeWindow = Math.max(mFailTimeWindow, 1);
        mFailCountWindow = Math.max(mFailCountWindow, 1);
        // Logs the stack of whichever call first created the singleton.
        Logger.d(TAG, "trace=" + Log.getStackTraceString(new Throwable()));
        Logger.d(TAG, "VideoPcdnManager abSwitch: " + abSwitch + ", failCountWindow: " + mFailCountWindow + ", failTimeWindow: " + mFailTimeWindow);
        // Both lists are stored as semicolon-separated strings; a null value leaves the list
        // empty.
        setDomainWhiteList(MMKVUtil.getInstance().getString("item_video_pcdn_white_domain_list", null));
        setResponseCodeWhiteList(MMKVUtil.getInstance().getString("key_white_response_code_list_for_video", null));
    }

    public static VideoPcdnManager getSingleInstance() {
        if (instance == null) {
            synchronized (VideoPcdnManager.class) {
                if (instance == null) {
                    instance = new VideoPcdnManager();
                }
            }
        }
        return instance;
    }


    /**
     * Records a failure only when the URL contains ".pcdn." and e, its cause and rootThrowable are
     * all non-null. An HTTP code found in the response-code whitelist returns before anything is
     * recorded.
     */
    public void addFailCount(ExoPlaybackException e, Throwable rootThrowable, String manifestUrl) {
        if (manifestUrl != null && manifestUrl.contains(PCDN)) {
            if (mNoMoreUsePCDN) {
                Logger.d(TAG, "VideoPcdnManager addFailCount: " + mNoMoreUsePCDN + ", " + mFailTimeMap.size());
                return;
            }
            if (rootThrowable != null && e != null && e.getCause() != null) {
                // Stays 0 when the root cause is not an InvalidResponseCodeException, and the
                // error record then carries 0.
                int responseCode = 0;
                if (rootThrowable instanceof HttpDataSource.InvalidResponseCodeException) {
                    responseCode = ((HttpDataSource.InvalidResponseCodeException) rootThrowable).responseCode;
                    if (responseCode > 0 && mWhiteCodeMap.containsKey(String.valueOf(responseCode))) { //不计入错误次数
                        Logger.d(TAG, "VideoPcdnManager addFailCount in codeMap code=" + responseCode);
                        return;
                    }
                }
                long currentTimeMills = System.currentTimeMillis();
                mFailTimeMap.put(currentTimeMills, manifestUrl);
                Iterator<Map.Entry<Long, String>> iterator = mFailTimeMap.entrySet().iterator();
                // Example: with a 10-minute window and now = 1,000,000 ms, the offset is 1,000,000
                // − 600,000 = 400,000. Entries older than that are removed, and so are entries
                // later than now, which can appear if the clock moved back.
                long offset = currentTimeMills - mFailTimeWindow * 60000L;
                while (iterator.hasNext()) {
                    Map.Entry<Long, String> entry = iterator.next();
                    if (entry != null && entry.getKey() != null && (entry.getKey() < offset || entry.getKey() > currentTimeMills)) {
                        iterator.remove();
                    }
                }
                VideoPCdnErrorModel error = new VideoPCdnErrorModel(manifestUrl);
                // Computed after pruning and includes the current failure; with a threshold of 5,
                // the fifth failure in the window sets this flag and the latch below.
                error.reachedMaxFailCount = mFailTimeMap.size() >= mFailCountWindow;
                error.responseCode = responseCode;
                //root
                error.rootCauseName = rootThrowable.getClass().getName();
                error.rootMessage = rootThrowable.getMessage();
                error.rootTrace = TraceUtil.getTrace(rootThrowable.getStackTrace());
                //exo
                Throwable exoCause = e.getCause();
                error.causeName = exoCause.getClass().getName();
                error.message = exoCause.getMessage();
                error.trace = TraceUtil.getTrace(exoCause.getStackTrace());
                String errorJson = error.toJson();
                Logger.d(TAG, "VideoPcdnManager addFailCount set true, " + errorJson);
                XmLogger.log("apm", "videoPcdnErrorRecord", errorJson);
                if (mFailTimeMap.size() >= mFailCountWindow) {
                    mNoMoreUsePCDN = true;
                    Logger.d(TAG, "VideoPcdnManager addFailCount set true");
                }
                Logger.d(TAG, "VideoPcdnManager addFailCount: end");
            }
        }
    }

    public void setGateWaySwitch(boolean open) {
        gateWaySwitch = open;
    }

    public void setGateWaySwitchOff() {
        sGateWaySwitch = false;
    }

    public void setAbSwitch(boolean abSwitch) {
        this.abSwitch = abSwitch;
    }

    /**
     * Clamps both values to at least 1. Entries already recorded stay as they are, and the next
     * addFailCount prunes them against the new window.
     */
    public void setFailCountAndTimeWindow(int failCount, int failTime) {
        mFailCountWindow = failCount;
        mFailTimeWindow = failTime;
        mFailTimeWindow = Math.max(mFailTimeWindow, 1);
        mFailCountWindow = Math.max(mFailCountWindow, 1);
    }

    /**
     * Adds to the existing codes and never removes any; empty pieces are skipped, so "404;;500"
     * gives "404" and "500". Codes are matched as text against String.valueOf(responseCode), so a
     * piece with a space, such as " 404", never matches.
     */
    public void setResponseCodeWhiteList(String codes) {
        Logger.d(TAG, "VideoPcdnManager setResponseCodeWhiteList: " + codes);
        if (codes != null) {
            try {
                String[] split = codes.split(";");
                if (split != null) {
                    for (String s : split) {
                        if (s != null && s.length() > 0) {
                            mWhiteCodeMap.put(s, null);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds domains without clearing earlier ones, and empty pieces are kept too. A domain must
     * equal the string passed to getPCDNDomain exactly to match.
     */
    public void setDomainWhiteList(String domains) {
        if (domains != null) {
            String[] domainArr = domains.split(";");
            if (domainArr != null) {
                for (String d : domainArr) {
                    mWhiteMap.put(d, null);
                }
            }
            if (Logger.isDebug) {
                StringBuilder values = new StringBuilder();
                Iterator<String> iterator = mWhiteMap.keySet().iterator();
                while (iterator.hasNext()) {
                    values.append(iterator.next()).append(", ");
                }
                Logger.d(TAG, "VideoPcdnManager setDomainWhiteList: " + values.toString());
            }

        }
    }

    /**
     * The && chain short-circuits, so the network check runs only when both gateway switches and
     * the AB switch have passed the earlier tests.
     */
    public boolean canUse() {
        return gateWaySwitch && abSwitch && netCheckCanUsing() && sGateWaySwitch && !mNoMoreUsePCDN && mUsePcdnForLocal;

    }

    public String getPCDNDomain(String domain) {
        Logger.d(TAG, "VideoPcdnManager getPCDNDomain: " + domain + ", " + gateWaySwitch + ", " + abSwitch + ", " + sGateWaySwitch + ", " + mNoMoreUsePCDN);
        if (TextUtils.isEmpty(domain)) {
            return domain;
        }
        if (!canUse()) {
            Logger.d(TAG, "VideoPcdnManager getPCDNDomain canNotUse");
            return domain;
        }
        if (!mWhiteMap.containsKey(domain)) {
            Logger.d(TAG, "VideoPcdnManager getPCDNDomain whiteMap has no such key");
            return domain;
        }

        Map<String, String> map = DNSCache.getInstance().getPcdnMap();
        if (map != null && map.containsKey(PCDN_PREFIX + domain)) {
            String replaceDomain = map.get(PCDN_PREFIX + domain);
            Logger.d(TAG, "getPCDNDomain replaceDomain: " + replaceDomain);
            if (replaceDomain != null && replaceDomain.length() > 0) {
                return replaceDomain;
            }
        }
        Logger.d(TAG, "getPCDNDomain map not contain");
        return domain;
    }

    /**
     * Wi-Fi gives true; 4G or 5G gives true unless the free-flow service exists and reports it is
     * in use; every other network type gives false.
     */
    private boolean netCheckCanUsing() {
        NetworkType.NetWorkType networkTypeWithState = NetworkType.getNetWorkType(sContext);
        Logger.d(TAG, "netCheckCanUsing " + networkTypeWithState);
        //非2g才能用
        if (networkTypeWithState == NetworkType.NetWorkType.NETWORKTYPE_WIFI) {
            return true;
        } else if ((networkTypeWithState == NetworkType.NetWorkType.NETWORKTYPE_4G)
                || (networkTypeWithState == NetworkType.NetWorkType.NETWORKTYPE_5G)) {
            IFreeFlowService freeFlowService = FreeFlowServiceUtil.getFreeFlowService();
            if (freeFlowService != null && freeFlowService.isUsingFreeFlow()) {
                Log.i(TAG, "netCheckCanUsing: false");
                return false;
            } else {
                Log.i(TAG, "netCheckCanUsing: 4g or 5g use freeflow");
                return true;
            }
        } else {
            Log.i(TAG, "netCheckCanUsing: false");
            return false;
        }
    }
}
