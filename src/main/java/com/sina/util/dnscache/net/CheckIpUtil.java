/*
 * Decides whether an IP for a domain passes a remote check and caches the verdicts. A lazily
 * created singleton keeps two maps keyed by IP. One is restored by initCheckedMap from a JSON
 * string and written to SharedPreferences after every parsed reply; the other lives only in memory
 * for this process. checkIp consults cached verdicts first, then queries each URL from
 * getCheckIpUrl. It falls back to the HTTPS list only when some reply arrived but did not parse
 * into a non-empty map. ifRealOurIp reads just the persisted realCheck field.
 */
package com.sina.util.dnscache.net;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sina.util.dnscache.DNSCache;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class CheckIpUtil {
    // 单例
    private volatile static CheckIpUtil singleton;

    private CheckIpUtil (){}

    /**
     * Persisted verdicts by IP. initCheckedMap replaces this map wholesale, so verdicts added
     * before that call are dropped from it, though the in-memory map keeps them.
     */
    private ConcurrentHashMap<String, CheckModel> hasCheckedMap = new ConcurrentHashMap<>();
    // 仅保存在内存中的检测结果
    private ConcurrentHashMap<String, CheckModel> hasCheckedMapInMemory = new ConcurrentHashMap<>();

    /**
     * Empty input keeps the current map. A parse exception is printed and leaves the previous map
     * in place.
     */
    public void initCheckedMap(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }

        try {
            hasCheckedMap = new Gson().fromJson(jsonStr,
                    new TypeToken<ConcurrentHashMap<String, CheckModel>>() {
                    }.getType());
            // Removes entries whose value is not a CheckModel; removing through the map during
            // iteration is allowed by ConcurrentHashMap's weakly consistent iterators.
            Iterator<Map.Entry<String, CheckModel>> iterator = hasCheckedMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, CheckModel> entry = iterator.next();
                if (null == entry.getValue() || !(entry.getValue() instanceof CheckModel)) {
                    hasCheckedMap.remove(entry.getKey());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The unlocked read avoids locking once the instance exists, and the second check inside the
     * lock stops two racing threads from both constructing one.
     */
    public static CheckIpUtil getInstance() {
        if (singleton == null) {
            // 同步的
            synchronized (CheckIpUtil.class) {
                if (singleton == null) {
                    singleton = new CheckIpUtil();
                }
            }
        }
        return singleton;
    }

    /**
     * Reads only the persisted map and never triggers a network check. Returns false for empty
     * input, for an unknown IP, or for any realCheck other than "true" in any letter case,
     * including null.
     */
    public boolean ifRealOurIp(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }

        Object checkModelObject = hasCheckedMap.get(ip);
        if (checkModelObject == null || !(checkModelObject instanceof CheckModel)) {
            return false;
        }
        return "true".equalsIgnoreCase(((CheckModel) checkModelObject).realCheck);
    }

    /**
     * 通过检测接口判断该ip是否是httpdns库内部产生
     *
     * @param ip       待检测的ip
     * @param domain   ip对应的域名
     * @param provider 解析来源
     * @return 检测通过返回true
     */
    public  synchronized boolean checkIp(String ip, String domain, String provider) {
        // The method is synchronized on the instance, so concurrent checks run one at a time,
        // network calls included.
        if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(domain)) {
            return false;
        }

        try {
            Object checkModelObject = hasCheckedMap.get(ip);
            if (checkModelObject != null && checkModelObject instanceof CheckModel) {
                // A persisted "true" wins outright. Otherwise the in-memory verdict decides if it
                // is "true" or "false". Every other case, including an IP absent from the
                // persisted map, falls through to the network.
                if ("true".equalsIgnoreCase(((CheckModel) checkModelObject).check)) {
                    return true;
                } else {
                    // 持久化结果未通过时，再看内存中的检测结果
                    CheckModel checkModelInMemory = hasCheckedMapInMemory.get(ip);
                    if (checkModelInMemory != null) {
                        if ("false".equalsIgnoreCase(checkModelInMemory.check)) {
                            return false;
                        } else if ("true".equalsIgnoreCase(checkModelInMemory.check)) {
                            return true;
                        }
                    }
                }
            }

            // The same query parameters and provider header are sent to every URL in both loops.
            Map<String, String> domainMap = new HashMap<>();
            domainMap.put("ip", ip);
            domainMap.put("domain", domain);

            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("provider", provider);

            // 检测接口返回内容无法解析时，改用https检测地址重试
            boolean needHttpsCheck = false;
            // URLs are tried in order until a parsed reply says "true". A parsed non-true reply
            // moves on to the next URL, so one call can post several failure records.
            for (String checkUrl : DNSCache.getInstance().getCheckIpUrl()) {
                try {
                    Response response = OkHttpRequest.getInstanse().getRequestResponse(checkUrl, domainMap, headerMap);
                    // Bodies of unsuccessful responses are closed here because they are never
                    // read; a successful body is consumed by string(), which also closes it.
                    if (response != null && !response.isSuccessful() && response.body() != null) {
                        response.body().close();
                    }
                    if (response != null &&response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            String contentStr = responseBody.string();
                            Logger.d("CheckIpUtil", "CheckIpUtil checkIp len=" + responseBody.contentLength()
                                    + ", content=" + contentStr);

                            if (!TextUtils.isEmpty(contentStr)) {
                                Gson gson = new Gson();
                                Map<String, String> contentMap = null;
                                try {
                                    contentMap = new Gson().fromJson(contentStr,
                                            new TypeToken<HashMap<String, String>>() {
                                            }.getType());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // For example, the reply {"check":"false","realCheck":"true"} is
                                // stored and persisted, then counts as a failure for this URL. A
                                // reply of "[]", "{}" or malformed text instead sets
                                // needHttpsCheck.
                                if (null != contentMap && contentMap.size() != 0) {
                                    String check = contentMap.get("check");
                                    String realCheck = contentMap.get("realCheck");
                                    CheckModel checkModel = new CheckModel();
                                    checkModel.ip = ip;
                                    checkModel.check = check;
                                    checkModel.realCheck = realCheck;

                                    // Both maps receive the same object. The whole persisted map
                                    // is then serialized into the "dnscache_checked_ip" preference
                                    // with apply, which writes asynchronously.
                                    hasCheckedMap.put(ip, checkModel);
                                    hasCheckedMapInMemory.put(ip, checkModel);
                                    // 本地存储数据
                                    SharedPreferences sharedPreferences = DNSCache.getInstance().getSharedPreferences();
                                    sharedPreferences.edit().putString("dnscache_checked_ip", new Gson().toJson(hasCheckedMap)).apply();

                                    // Only "true" in any case passes; a missing "check" key yields
                                    // null and counts as a failure.
                                    if ("true".equalsIgnoreCase(check)) {
                                        return true;
                                    }
                                    // The error report wraps one NETWORKINFO event carrying the
                                    // domain, failed IP, timestamp and provider, serialized by
                                    // Gson and posted to getPostErrorInfoUrl.
                                    if (uploadNetworkErrorInfo) {
                                        List<CheckIpUtil.XdcsEvent> events = new ArrayList<>();
                                        Map<String, String> props = new HashMap<>();
                                        props.put("type", "httpdns_check_ip");
                                        props.put("domain", domain);
                                        props.put("fail_ip", ip);
                                        props.put("check_ts", System.currentTimeMillis() + "");
                                        props.put("provider", provider);
                                        CheckIpUtil.XdcsEvent xdcsEvent = new CheckIpUtil.XdcsEvent();
                                        xdcsEvent.props = props;
                                        xdcsEvent.ts = System.currentTimeMillis();
                                        xdcsEvent.type = "NETWORKINFO";
                                        events.add(xdcsEvent);
                                        CheckIpUtil.XdcsRecord xdcsRecord = CheckIpUtil.XdcsRecord.createXdcsRecord(events);
                                        String xdcsRecordJsonStr = gson.toJson(xdcsRecord);
                                        OkHttpRequest.getInstanse().post(DNSCache.getInstance().getPostErrorInfoUrl(), xdcsRecordJsonStr);
                                    }
                                    continue;
                                }
                                // Reached when a reply was non-empty but did not parse into a
                                // non-empty map. The flag stays set even if a later URL parses.
                                needHttpsCheck = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // If no reply was unparseable, for example when every URL threw, answered non-2xx or
            // sent an empty body, the call ends false without trying the HTTPS list.
            if (!needHttpsCheck) {
                return false;
            }

            try {
                // Mirrors the first loop over the HTTPS list, but one try wraps the whole loop, so
                // an exception from one URL abandons the remaining ones.
                for (String checkUrl : DNSCache.getInstance().getHttpsCheckIpUrlList()) {
                    Response response = OkHttpRequest.getInstanse().getRequestResponse(checkUrl, domainMap, headerMap);
                    if (response != null && !response.isSuccessful() && response.body() != null) {
                        response.body().close();
                    }
                    if (response != null && response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            String contentStr = responseBody.string();
                            if (!TextUtils.isEmpty(contentStr)) {
                                Gson gson = new Gson();
                                Map<String, String> contentMap = null;
                                try {
                                    contentMap = new Gson().fromJson(contentStr,
                                            new TypeToken<HashMap<String, String>>() {
                                            }.getType());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (null != contentMap && contentMap.size() != 0) {
                                    String check = contentMap.get("check");
                                    String realCheck = contentMap.get("realCheck");
                                    CheckModel checkModel = new CheckModel();
                                    checkModel.ip = ip;
                                    checkModel.check = check;
                                    checkModel.realCheck = realCheck;

                                    hasCheckedMap.put(ip, checkModel);
                                    hasCheckedMapInMemory.put(ip, checkModel);
                                    // 本地存储数据
                                    SharedPreferences sharedPreferences = DNSCache.getInstance().getSharedPreferences();
                                    sharedPreferences.edit().putString("dnscache_checked_ip", new Gson().toJson(hasCheckedMap)).apply();

                                    if ("true".equalsIgnoreCase(check)) {
                                        return true;
                                    }
                                    if (uploadNetworkErrorInfo) {
                                        List<CheckIpUtil.XdcsEvent> events = new ArrayList<>();
                                        Map<String, String> props = new HashMap<>();
                                        props.put("type", "httpdns_check_ip");
                                        props.put("domain", domain);
                                        props.put("fail_ip", ip);
                                        props.put("check_ts", System.currentTimeMillis() + "");
                                        props.put("provider", provider);
                                        CheckIpUtil.XdcsEvent xdcsEvent = new CheckIpUtil.XdcsEvent();
                                        xdcsEvent.props = props;
                                        xdcsEvent.ts = System.currentTimeMillis();
                                        xdcsEvent.type = "NETWORKINFO";
                                        events.add(xdcsEvent);
                                        CheckIpUtil.XdcsRecord xdcsRecord = CheckIpUtil.XdcsRecord.createXdcsRecord(events);
                                        String xdcsRecordJsonStr = gson.toJson(xdcsRecord);
                                        OkHttpRequest.getInstanse().post(DNSCache.getInstance().getPostErrorInfoUrl(), xdcsRecordJsonStr);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached whenever no URL produced a "true" check, including after any exception caught
        // above.
        return false;
    }

    /**
     * A public switch read on each failed verdict; it starts off, so no error records are posted
     * until it is set.
     */
    public boolean uploadNetworkErrorInfo = false;

    /**
     * The payload posted on failure holds a copy of the events, left empty for a null list, plus
     * the creation time as sendTime.
     */
    static class XdcsRecord {
        List<XdcsEvent> events = new ArrayList<>();
        long sendTime;

        static XdcsRecord createXdcsRecord(List<XdcsEvent> events) {
            XdcsRecord xdcsRecord = new XdcsRecord();
            if (events != null) {
                xdcsRecord.events = new ArrayList<>(events);
            }
            xdcsRecord.sendTime = System.currentTimeMillis();
            return xdcsRecord;
        }
    }

    /**
     * A non-static inner class whose type, props and ts fields are what Gson writes for each
     * event.
     */
    class XdcsEvent {
        String type;
        Map<String, String> props = new HashMap<>();
        long ts;
    }

    /**
     * One verdict, shared by both maps and persisted. check drives checkIp and realCheck drives
     * ifRealOurIp, each compared to "true" ignoring case.
     */
    public class CheckModel {
        public String ip;
        public String check;
        public String realCheck;
    }
}
