/*
 * Holds a process-wide map from host string to failure timestamp and filters candidate addresses
 * against it. Entries come from callers through the public map; filtering never removes them. An
 * address passes if it is absent from the map, or if more than RETRY_INTERVAL milliseconds have
 * passed since its recorded failure.
 */
package com.ximalaya.ting.android.im.base.utils;

import com.ximalaya.ting.android.im.core.model.HostAddress;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IP黑名单管理类。
 */

public class BadIpHandler {
    /**
     * 黑名单ip再次尝试连接的时间间隔，目前是5分钟
     */
    public static long RETRY_INTERVAL = 300000;
    /**
     * 黑名单IP集合
     */
    public ConcurrentHashMap<String, Long/*Timestamp*/> badIpMap = new ConcurrentHashMap<>();

    private BadIpHandler() {
    }

    private static class SingletonHolder {
        /**
         * Holder idiom: the instance is created when getInstance first touches SingletonHolder.
         */
        static final BadIpHandler INSTANCE = new BadIpHandler();
    }

    public static BadIpHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * 过滤掉黑名单ip，以及屏蔽黑名单时间还未结束的ip。
     */
    public List<HostAddress> filterInvalidIp(List<HostAddress> tempHostList) {
        List<HostAddress> hostList = new ArrayList<HostAddress>();
        // A null or empty input gives an empty list, never null.
        if (tempHostList != null && tempHostList.size() > 0) {
            for (HostAddress host : tempHostList) {
                if (badIpMap.containsKey(host.getHost())) {
                    Long failTimestamp = badIpMap.get(host.getHost());
                    // The comparison is strict: with a failure at time t, the host is still
                    // filtered at t+300000 and allowed at t+300001. A null timestamp keeps it
                    // filtered.
                    if (failTimestamp != null && System.currentTimeMillis() - failTimestamp > RETRY_INTERVAL) {
                        hostList.add(host);
                    }
                } else {
                    hostList.add(host);
                }
            }
        }

        return hostList;
    }
}
