package com.ximalaya.ting.android.opensdk.player.manager;

import android.content.Context;
import android.text.TextUtils;

import com.sina.util.dnscache.DNSCache;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

/**
 * PCDN for downloads: a download host listed by the config may be replaced by the PCDN host the
 * DNS cache gives for it ("download@" + host), while the switch is on and the device is on Wi-Fi
 * (or 4G/5G without a free-flow plan).
 */
public class DownloadPcdnManager {
    private static final String TAG = "DownloadPcdnManager";
    private static final String PCDN_PREFIX = "download@";

    public static Context sContext;

    private static volatile DownloadPcdnManager sInstance;

    private volatile boolean mSwitchOpen;
    private volatile String mWhiteDomains;

    public static DownloadPcdnManager getInstance() {
        if (sInstance == null) {
            synchronized (DownloadPcdnManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadPcdnManager();
                }
            }
        }
        return sInstance;
    }

    /** Reads the switch and the host list (config values kept in MMKV). */
    public void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        mSwitchOpen = MMKVUtil.getInstance().getBoolean("key_download_pcdn_switch_open", false);
        mWhiteDomains = MMKVUtil.getInstance().getString("item_download_pcdn_white_domain_list", null);
        Logger.d(TAG, "init switch=" + mSwitchOpen + " domains=" + mWhiteDomains);
    }

    public boolean canUse() {
        return mSwitchOpen && netCheckCanUsing();
    }

    /** The PCDN host for a download host, or the host itself. */
    public String getPCDNDomain(String domain) {
        if (TextUtils.isEmpty(domain) || !canUse() || !isWhiteDomain(domain)) {
            return domain;
        }
        java.util.Map<String, String> map = DNSCache.getInstance().getPcdnMap();
        if (map != null) {
            String replace = map.get(PCDN_PREFIX + domain);
            if (!TextUtils.isEmpty(replace)) {
                return replace;
            }
        }
        return domain;
    }

    private boolean isWhiteDomain(String domain) {
        String list = mWhiteDomains;
        if (TextUtils.isEmpty(list)) {
            return false;
        }
        for (String item : list.split(",")) {
            if (domain.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }

    private boolean netCheckCanUsing() {
        if (sContext == null) {
            return false;
        }
        NetworkType.NetWorkType type = NetworkType.getNetWorkType(sContext);
        if (type == NetworkType.NetWorkType.NETWORKTYPE_WIFI) {
            return true;
        }
        if (type == NetworkType.NetWorkType.NETWORKTYPE_4G || type == NetworkType.NetWorkType.NETWORKTYPE_5G) {
            IFreeFlowService freeFlowService = FreeFlowServiceUtil.getFreeFlowService();
            return freeFlowService == null || !freeFlowService.isUsingFreeFlow();
        }
        return false;
    }
}
