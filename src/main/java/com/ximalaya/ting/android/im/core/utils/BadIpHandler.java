/*
 * Keeps a process-wide map from host to the time it was marked bad, and filters address lists
 * against it. filterInvalidIp keeps a host only if it is absent from the map or was marked more
 * than RETRY_INTERVAL ago. Entries are written by ImUtils.addBadIp and are not removed here.
 */
package com.ximalaya.ting.android.im.core.utils;

import com.ximalaya.ting.android.im.core.model.HostAddress;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class BadIpHandler {
	public static long RETRY_INTERVAL = 5 * 60 * 1000;
	public ConcurrentHashMap<String, Long> badIpMap = new ConcurrentHashMap<String, Long>();
	
	private BadIpHandler(){}
	
	public static BadIpHandler getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public List<HostAddress> filterInvalidIp(List<HostAddress> inList) {
		List<HostAddress> outAddressList = new ArrayList<HostAddress>();
		if (inList != null && inList.size() > 0) 
			for (HostAddress address : inList) {
				if (badIpMap.containsKey(address.getHost())) {
					Long timeStamp = badIpMap.get(address.getHost());
					// Example: marked at t=0 and checked at 300001 ms, 300001 > 300000 so the
					// address is retried; at exactly 300000 it stays filtered.
					if (timeStamp != null && (System.currentTimeMillis() - timeStamp) > RETRY_INTERVAL) {
						outAddressList.add(address);
					}
				}
				else {
					outAddressList.add(address);
				}
			}
		return outAddressList;
	}
	
	/**
     * Singleton holder
     */
    private static class SingletonHolder {
    	private static final BadIpHandler INSTANCE = new BadIpHandler();
    }
}
