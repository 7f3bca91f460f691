/*
 * Throttles HttpDNS failure reports so that each host sends at most one aggregated event per time
 * window. putErrorDomain counts failures and, once a window has elapsed, sends and clears the
 * pending event and restarts the count. needCompress compares the count with a per-host threshold
 * from DNSCache, and postCompressData folds each compressed failure into one pending XdcsEvent
 * with a running count and distinct error texts. Nothing happens until init enables it with an
 * interval of at least 60000 ms. Every public method that touches the plain HashMaps is
 * synchronized.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import android.text.TextUtils;

import com.sina.util.dnscache.DNSCache;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsEvent;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于收集httpDns上报的异常数据，并进行数据压缩，避免异常数据总是上报
 */
public class HttpDnsErrorPostManager {

    private static final String TAG = "HttpDnsErrorPostManager";

    /**
     * Volatile so double-checked locking in getInstance never hands out a partly built instance.
     */
    private static volatile HttpDnsErrorPostManager sInstance;

    //用来记录dns解析失败的次数
    private Map<String, Integer> mDomainErrorCountMap = new HashMap<>();

    //用来记录dns错误次数达到阈值的异常次数
    private Map<String, Integer> mDomainCompressThresholdCountMap = new HashMap<>();

    //用来记录每个域名的时间
    private Map<String, Long> mDomainTimeMap = new HashMap<>();

    /**
     * Pending aggregated event per host, built by postCompressData and removed by checkTimeIfReach
     * once sent.
     */
    private Map<String, XdcsEvent> mDomainErrorXdcsEvent = new HashMap<>();

    /**
     * Window length in milliseconds, applied per host.
     */
    private int mLogCompressTimeInternal;

    private long mLastTime;

    private boolean mEnable;


    private HttpDnsErrorPostManager() {
        mLastTime = System.currentTimeMillis();
        mEnable = false;
    }

    public static HttpDnsErrorPostManager getInstance() {
        if (sInstance == null) {
            synchronized (HttpDnsErrorPostManager.class) {
                if (sInstance == null) {
                    sInstance = new HttpDnsErrorPostManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * An interval below one minute disables the manager, e.g. 30000 disables it and 120000 enables
     * it. Calling init again while enabled only updates the interval.
     */
    public void init(int logCompressTimeInternal) {
        if (logCompressTimeInternal < 60 * 1000) {
            mEnable = false;
            return;
        }
        if (!mEnable) {
            mLastTime = System.currentTimeMillis();
            mEnable = true;
        }
        mLogCompressTimeInternal = logCompressTimeInternal;
    }

    /**
     * Not synchronized itself; it relies on putErrorDomain holding the lock. The first failure for
     * a host only records a start time. Later, once more than the interval has passed, it sends
     * any pending event, restarts the window and returns true.
     */
    private boolean checkTimeIfReach(String host) {
        Long time = mDomainTimeMap.get(host);
        if (time == null) {
            mDomainTimeMap.put(host, System.currentTimeMillis());
            return false;
        } else {
            if ((System.currentTimeMillis() - time) > mLogCompressTimeInternal) {
                XdcsEvent xdcsEvent = mDomainErrorXdcsEvent.get(host);
                if (xdcsEvent != null) {
                    List<XdcsEvent> xdcsEventList = new ArrayList<>();
                    xdcsEventList.add(xdcsEvent);
                    XDCSEventUtil.sendHttpDnsEvent(xdcsEventList);
                    //上报完之后，将map中的之前的数据删除掉
                    mDomainErrorXdcsEvent.remove(host);
                    Logger.i(TAG, "send xdcs event, host = " + host + " xdcsEvent = " + xdcsEvent);
                }
                mDomainTimeMap.put(host, System.currentTimeMillis());
                return true;
            } else {
                return false;
            }
        }
    }

    public synchronized void putErrorDomain(String host) {
        if (!mEnable) {
            return;
        }
        try {
            boolean timeReach = checkTimeIfReach(host);
            if (timeReach) {
                //如果已经达到当前时间，则说明之前的计数没有达到阈值
                Logger.i(TAG, "putErrorDomain, reach time, host = " + host);
                // The failure that opens a new window counts as its first one. With a 60000 ms
                // window, failures at 0 s, 10 s and 70 s give counts 1, 2 and then 1 again.
                mDomainErrorCountMap.put(host, 1);
            } else {
                Integer errorCount = mDomainErrorCountMap.get(host);
                if (errorCount != null) {
                    errorCount++;
                    mDomainErrorCountMap.put(host, errorCount);
                } else {
                    mDomainErrorCountMap.put(host, 1);
                }
            }
            Logger.i(TAG, "host = " + host + " errorCount = " + mDomainErrorCountMap.get(host));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized boolean needCompress(String host) {
        if (!mEnable) {
            return false;
        }
        try {
            Integer errorCount = mDomainErrorCountMap.get(host);
            if (errorCount == null) {
                return false;
            }
            // A positive threshold from DNSCache is cached per host. A zero or negative one is not
            // cached, means "never compress", and is fetched again on the next call.
            Integer thresholdCount = mDomainCompressThresholdCountMap.get(host);
            if (thresholdCount == null) {
                thresholdCount = DNSCache.getInstance().getLogCompressCount(host);
                if (thresholdCount <= 0) {
                    return false;
                } else {
                    mDomainCompressThresholdCountMap.put(host, thresholdCount);
                }
            }

            // With a threshold of 3, the third failure in a window returns true, and so does every
            // later one until the window resets.
            if (errorCount >= thresholdCount) {
                Logger.i(TAG, "need compress, host=  " + host);
                return true;
            } else {
                Logger.i(TAG, "not need compress, host=  " + host);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public synchronized void postCompressData(String host, String exceptionInfo) {
        if (!mEnable) {
            return;
        }
        try {
            Logger.i(TAG, "postCompressData , host = " + host + " exceptionMessage = " + exceptionInfo);
            XdcsEvent xdcsEvent = mDomainErrorXdcsEvent.get(host);
            // No event is created for a host that putErrorDomain has never counted.
            if (xdcsEvent == null) {
                xdcsEvent = new XdcsEvent();
                Map<String, String> map = new HashMap<>();
                map.put("domain", host);
                Integer count = mDomainErrorCountMap.get(host);
                if (count == null) {
                    return;
                }
                // Starts at "0" because the increment below runs for new and existing events
                // alike, so the first post records "1".
                map.put("count", "0");
                map.put("error_info", exceptionInfo);
                xdcsEvent.props = map;
                xdcsEvent.setType("NETWORKINFOCOUNT");
                mDomainErrorXdcsEvent.put(host, xdcsEvent);
            }

            Map<String, String> props = xdcsEvent.props;
            if (props == null) {
                return;
            }
            String countStr = props.get("count");
            int countInt = 0;
            try {
                // A count that cannot be parsed aborts the update, leaving the event as it was.
                countInt = Integer.valueOf(countStr);
                countInt++;
                xdcsEvent.props.put("count", "" + countInt);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            String errorInfo = xdcsEvent.props.get("error_info");
            if (!TextUtils.isEmpty(errorInfo)) {
                // New texts are joined with '#', and the check is by substring, so "timeout" then
                // "reset" gives "timeout#reset", while a repeated "timeout" changes nothing.
                if (!errorInfo.contains(exceptionInfo)) {
                    xdcsEvent.props.put("error_info", errorInfo + "#" + exceptionInfo);
                }
            } else {
                xdcsEvent.props.put("error_info", exceptionInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
