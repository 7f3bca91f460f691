/*
 * Keeps a process-wide flag marking whether the user's location counts as out of CN, judged from
 * the country and province codes in checkOutCn. The flag is persisted so the last verdict survives
 * restarts. isInCn triggers requestLocalByNet, whose success callback feeds updateLocation.
 * updateLocation recomputes the flag, saves it with the update time, and reports out-of-CN users
 * to a statistics service. Until the first fetch in a process succeeds, isInCn answers from the
 * persisted flag, or true if none was saved.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequestForMain;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.XmLocation;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

public class LocationManager {

    private static final String TAG = "LocationManagerTAG";
    private final static String KEY_LAST_UPDATE_TIME = "key_location_last_update_time";
    private final static String KEY_LAST_UPDATE_COUNTRY_OUT_CN = "key_last_update_country_out_cn";
    private static long MIN_INTERVAL_TIME = 10 * 60 * 1000;
    private boolean mOutCn = false;
    /**
     * Starts at -1 in every process and is set only by updateLocation; the time saved to storage
     * is not loaded into this field, so each new process fetches again on its first query.
     */
    private long lastUpdateTime = -1;

    private LocationManager() {
        lastUpdateTime = -1;
        mOutCn = MMKVUtil.getInstance().getBoolean(KEY_LAST_UPDATE_COUNTRY_OUT_CN, false);
    }

    /**
     * Holder idiom: the instance is built, and the persisted flag is read, on the first
     * getInstance call, with class initialization keeping that thread-safe.
     */
    private static final class HOLDER {
        final static LocationManager INSTANCE = new LocationManager();
    }

    public static LocationManager getInstance() {
        return HOLDER.INSTANCE;
    }

    public void updateLocation(XmLocation location) {
        // A null location leaves the previous flag and time untouched.
        if (location == null) {
            return;
        }
        long now = System.currentTimeMillis();
        mOutCn = checkOutCn(location);
        lastUpdateTime = now;
        MMKVUtil.getInstance().saveLong(KEY_LAST_UPDATE_TIME, now);
        MMKVUtil.getInstance().saveBoolean(KEY_LAST_UPDATE_COUNTRY_OUT_CN, mOutCn);
        Logger.logToFile("LocationManager updateLocation countryCode=" + location.getCountryCode() + ",countryName=" + location.getCountryName() + ",lastUpdateTime=" + lastUpdateTime + "," + location.toStringPublic());
        // Only out-of-CN results are reported, and only when the statistics service is registered.
        if (mOutCn) {
            IXdcsPost service = RouterServiceManager.getInstance().getService(IXdcsPost.class);
            if (service != null) {
                service.statErrorToXDCS("userNotInCn", "当前用户不是国内用户，countryCode=" + location.getCountryCode() + ","+location.toStringPublic());
            }
        }
    }

    private boolean checkOutCn(XmLocation location) {
        // A zero or negative country code counts as in. Code 43 counts as out only for the three
        // listed province codes, and any other positive country code counts as out. For example,
        // country 43 with province 110000 gives false, with 810000 gives true, and country 1 gives
        // true.
        if (location != null && location.getCountryCode() > 0) {
            if (location.getCountryCode() == 43) {
                if (location.getProvinceCode() == 710000 || location.getProvinceCode() == 810000 || location.getProvinceCode() == 820000) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    public void requestLocalByNet() {
        Logger.d(TAG, "LocationManager requestLocalByNet: " + lastUpdateTime);
        // Once any location has been applied in this process, no further request is made. A failed
        // request leaves lastUpdateTime at -1, so the next call tries again.
        if (lastUpdateTime > 0) {
            return;
        }
        CommonRequestForMain.getLocation(null, new IDataCallBack<XmLocation>() {
            @Override
            public void onSuccess(XmLocation xmLocation) {
                Logger.d(TAG, "LocationManager onSuccess: ");
                updateLocation(xmLocation);
            }

            @Override
            public void onError(int i, String s) {
                // ignore
            }
        });
    }

    /**
     * Starts the fetch without waiting for it, so the answer reflects the flag as it stands now; a
     * fetch that completes later only affects later calls.
     */
    public boolean isInCn() {
        requestLocalByNet();
        boolean value = !mOutCn;
        Logger.d(TAG, "LocationManager isInCn: " + value);
        return value;
    }

}
