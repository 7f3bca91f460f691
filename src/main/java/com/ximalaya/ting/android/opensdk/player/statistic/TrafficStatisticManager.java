/*
 * Measures the bytes the app's uid receives and sends through TrafficStats across windows that
 * callers open and close, keeps the windows where both counts grew, and posts them as TRAFFIC
 * events to the XDCS service. init looks up the uid, starts a Timer that flushes the kept windows
 * every PERIOD, and registers a NetWorkChangeReceiver for Wi-Fi and connectivity broadcasts.
 * startTrafficStatistic and endTrafficStatistic are meant to alternate. release closes any open
 * window, flushes, and drops the singleton.
 */
package com.ximalaya.ting.android.opensdk.player.statistic;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsEvent;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsRecord;
import com.ximalaya.ting.android.opensdk.player.receive.NetWorkChangeReceiver;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TrafficStatisticManager {

    private final static String TAG = "TrafficStatisticManager";

    private static volatile TrafficStatisticManager instance;

    /**
     * Set only after the timer and receiver are in place; start, end and release check it before
     * touching them.
     */
    private volatile boolean hasInit = false;
    //每多少时间统计
    private final static int PERIOD = ConstantsOpenSdk.isDebug ? 30000 : 1800000;
    /**
     * The timer fires once immediately, and this skips a flush on that tick. It is static, so
     * after a release a new instance's timer flushes on its first tick.
     */
    private static boolean isFirst = true;

    private Timer timer;
    /**
     * True while a window is open; static, and reset by release so a new instance starts closed.
     */
    private static volatile boolean startState = false;
    private int uid;
    private NetWorkChangeReceiver netWorkChangeReceiver;

    private List<TrafficStatisticData> trafficStatisticDataList = new ArrayList<>();

    private TrafficStatisticManager() {}

    private Context mContext;

    public static TrafficStatisticManager getInstance() {
        if (instance == null) {
            synchronized (TrafficStatisticManager.class) {
                if (instance == null) {
                    instance = new TrafficStatisticManager();
                }
            }
        }
        return instance;
    }

    /**
     * The application context is kept even when setup stops early, so release can still run. A uid
     * of 0 returns without setting hasInit, leaving start and end as no-ops and letting a later
     * init try again.
     */
    public synchronized void init(Context context) {
        if(context == null){
            return;
        }
        mContext = context.getApplicationContext();
        if (!hasInit) {
            uid = getApplicationUid(context);
            if (uid == 0) {
                return;
            }
            timer = new Timer();
            Logger.i(TAG, "init time " + System.currentTimeMillis());
            // A delay of 0 fires at once, then every PERIOD milliseconds.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Logger.i(TAG, "time period " + System.currentTimeMillis());
                    if (!isFirst) {
                        sendTrafficStatistic();
                    }
                    isFirst = false;
                }
            }, 0, PERIOD);
            Logger.i(TAG,"init after");
            hasInit = true;
            registerReceiver(mContext);
        }
    }

    /**
     * Unregisters and cancels the timer, then closes the open window and flushes the list so its
     * data is posted before the singleton goes away. If no context was ever stored, nothing is
     * flushed.
     */
    public void release() {
        if (mContext == null) {
            return;
        }
        if (hasInit) {
            unregisterReceiver(mContext);
            if (timer != null) {
                timer.purge();
                timer.cancel();
                timer = null;
            }
        }
        endTrafficStatistic();
        sendTrafficStatistic();
        instance = null;
        startState = false;
        NetWorkChangeReceiver.isMobileType = false;
    }

    /**
     * Ignored before init or while a window is open, so a second start keeps the first baseline.
     */
    public synchronized void startTrafficStatistic() {
        if (!hasInit || startState) {
            return;
        }
        trafficStatisticData = new TrafficStatisticData();
        trafficStatisticData.startTime = System.currentTimeMillis();
        trafficStatisticData.startMobileRxBytes = TrafficStats.getUidRxBytes(uid);
        trafficStatisticData.startMobileTxBytes = TrafficStats.getUidTxBytes(uid);
        startState = true;
    }

    private TrafficStatisticData trafficStatisticData;

    /**
     * The window is kept only when both deltas are positive, e.g. receive 1000 to 1500 gives 500,
     * but if nothing was sent the window is dropped. The window is closed either way.
     */
    public synchronized void endTrafficStatistic() {
        if (!hasInit || (trafficStatisticData == null) || !startState) {
            return;
        }
        trafficStatisticData.endTime = System.currentTimeMillis();
        trafficStatisticData.endMobileRxBytes = TrafficStats.getUidRxBytes(uid);
        trafficStatisticData.endMobileTxBytes = TrafficStats.getUidTxBytes(uid);

        trafficStatisticData.totalMobileRxBytes = trafficStatisticData.endMobileRxBytes - trafficStatisticData.startMobileRxBytes;
        trafficStatisticData.totalMobileTxBytes = trafficStatisticData.endMobileTxBytes - trafficStatisticData.startMobileTxBytes;

        if (trafficStatisticData.totalMobileRxBytes > 0 && trafficStatisticData.totalMobileTxBytes > 0) {
            trafficStatisticDataList.add(trafficStatisticData);
            Logger.i(TAG, "rxbytes = " + trafficStatisticData.totalMobileRxBytes + " txbytes = " + trafficStatisticData.totalMobileTxBytes);
        }
        startState = false;
    }

    /**
     * The summed totals are only logged. A copy of the list is posted because the list is cleared
     * right after.
     */
    private synchronized void sendTrafficStatistic() {
        if (trafficStatisticDataList.size() <= 0) {
            return;
        }
        long mobileRxBytes = 0;
        long mobileTxBytes = 0;
        long totalMobileBytes = 0;
        for (TrafficStatisticData data : trafficStatisticDataList) {
            mobileRxBytes = mobileRxBytes + data.totalMobileRxBytes;
            mobileTxBytes = mobileTxBytes + data.totalMobileTxBytes;
            totalMobileBytes = totalMobileBytes + data.totalMobileRxBytes + data.totalMobileTxBytes;
        }
        Logger.i(TAG, "totalMobileBytes = " + totalMobileBytes);
        postDataToXdcs(new ArrayList<TrafficStatisticData>(trafficStatisticDataList));
        trafficStatisticDataList.clear();
    }

    /**
     * Builds one event per window with traffic_cost equal to received plus sent bytes; the event
     * timestamp is the posting time, not the window time.
     */
    private void postDataToXdcs(List<TrafficStatisticData> datas) {
        if(datas == null || datas.size() == 0) {
            return;
        }

        List<XdcsEvent> events = new ArrayList<>();
        for (TrafficStatisticData data : datas) {
            XdcsEvent event = new XdcsEvent();
            Map props = new HashMap<>();
            props.put("start_time", data.startTime + "");
            props.put("end_time", data.endTime + "");
            props.put("traffic_cost", (data.totalMobileTxBytes + data.totalMobileRxBytes) + "");
            event.props = props;
            event.setType("TRAFFIC");
            event.setTs(System.currentTimeMillis());
            events.add(event);
        }
        // If no XDCS service is registered the events are lost, since the caller has already
        // cleared its list.
        IXdcsPost xdcs = RouterServiceManager.getInstance().getService(IXdcsPost.class);
        if (xdcs != null) {
            xdcs.postTraffic(XdcsRecord.createXdcsRecord(events));
        }
    }

    private void registerReceiver(Context context) {
        Logger.i(TAG, "registerReceiver");
        netWorkChangeReceiver = new NetWorkChangeReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The value returned is the sticky broadcast for these actions, if any, and it is only
        // logged.
        Intent intent = context.registerReceiver(netWorkChangeReceiver,mFilter);
        Logger.i(TAG, "intent: " + intent);
    }

    /**
     * Errors are caught because unregistering a receiver that is not registered throws; the field
     * is cleared either way.
     */
    private void unregisterReceiver(Context context) {
        Logger.i(TAG, "unregisterReceiver 0");
        if (netWorkChangeReceiver != null) {
            try {
                Logger.i(TAG, "unregisterReceiver 1");
                context.unregisterReceiver(netWorkChangeReceiver);
                Logger.i(TAG, "unregisterReceiver 2");
            } catch (Throwable e) {
                Logger.i(TAG, "unregisterReceiver 3 " + e);
                e.printStackTrace();
            }
            netWorkChangeReceiver = null;
        }
    }

    /**
     * Returns 0 if the lookup fails, which init treats as unusable.
     */
    private int getApplicationUid(Context context) {
        int uid = 0;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            uid = info.uid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uid;
    }
}
