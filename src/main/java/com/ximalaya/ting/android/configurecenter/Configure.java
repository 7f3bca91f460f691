/*
 * Keeps the live map of configuration groups (group name to Group), fills it from a local cache,
 * and then asks the server for changes against the cached versions. update hands the work to
 * ConfigureCenter.exeUpdateTask. handleCacheAndRequest reads and parses the cache, then
 * syncFromNet builds a name/version list, and batchDiffSettings posts it signed. The response
 * arrives on the io scheduler in handleDiffRequestResult, which merges it, saves configure.cfg,
 * retries failed groups once and notifies the observer. The netBack flag is shared with
 * ConfigureCenter: it is false while a request is in flight and true once a result is handled.
 * setCreateSignature must be called first, or no request is sent.
 */
package com.ximalaya.ting.android.configurecenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.configurecenter.base.ICreateSignature;
import com.ximalaya.ting.android.configurecenter.base.IRequest;
import com.ximalaya.ting.android.configurecenter.exception.NotFinishInitException;
import com.ximalaya.ting.android.configurecenter.model.Config;
import com.ximalaya.ting.android.configurecenter.model.Diff;
import com.ximalaya.ting.android.configurecenter.model.ExceptionGroup;
import com.ximalaya.ting.android.configurecenter.model.Group;
import com.ximalaya.ting.android.configurecenter.model.Item;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.log.LogHelper;
import com.ximalaya.ting.httpclient.HttpCallback;
import com.ximalaya.ting.httpclient.HttpClient;
import com.ximalaya.ting.httpclient.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class Configure implements IRequest {

    /**
     * Set when any diff response, failure or error arrives, and returned by getLastUpdateTime; the
     * log before each request prints the time since then.
     */
    private long lastUpdateTime;

    private static final String KEY_CONFIGURE_GROUPS_CACHE = "TINGMAIN_KEY_GROUP_SETTINGS_NEW";

    /**
     * Shared with the caller; queryItem reads it only to warn when a value is read before sync has
     * finished.
     */
    private AtomicBoolean netBack;

    /**
     * Null until a cache parses or a merge succeeds; dataInitFinished and queryItem depend on that
     * null state. Swaps at 102 and 354 lock this instance, the same lock queryItem holds.
     */
    private ArrayMap<String, Group> groups;

    private ICreateSignature createSignature;

    private ConfigureCenter.Observer observer;

    /**
     * 4 * 1024 * 1024 = 4,194,304, compared with String.length(), so the limit counts characters.
     * A longer cache is deleted and a longer response is dropped.
     */
    private static final int MAX_CONFIG = 4 * 1024 * 1024;

    boolean useNotFinishInitCheck;       //是否在配置中心未初始化完成时抛出异常

    /**
     * The observer may be null; every use checks it before calling.
     */
    Configure(ConfigureCenter.Observer observer, final AtomicBoolean netBack) {
        this.observer = observer;
        this.netBack = netBack;
    }

    public void setCreateSignature(ICreateSignature createSignature) {
        this.createSignature = createSignature;
    }

    /**
     * loadStartTime is read again in the diff success callback, which reports the whole time from
     * here to the merged result.
     */
    public void update(final Context context, final String... groupNames) {
        loadStartTime = System.currentTimeMillis();
        ConfigureCenter.getInstance().exeUpdateTask(new Runnable() {

            @Override
            public void run() {
                handleCacheAndRequest(context, groupNames);

            }

        });
    }

    /**
     * A parse failure goes to onCacheLoadFailed and leaves groups as it was. The network sync
     * still runs, and the raw cache string is passed along so the diff handler can merge into a
     * fresh copy of it.
     */
    private void handleCacheAndRequest(Context context, String... groupNames) {
        String cache = getGroupsFromCache(context);
        LogHelper.getLog(ConfigureCenter.LOG_TAG).info(ConfigureCenter.LOG_TAG, "configure handleCacheAndRequest, cache content:" + cache);
        ArrayMap<String, Group> cacheGroup = null;

        if (!TextUtils.isEmpty(cache)) {

            try {
                Gson gson = new Gson();
                cacheGroup = gson.fromJson(cache, new TypeToken<ArrayMap<String, Group>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                if (observer != null) {
                    observer.onCacheLoadFailed("configureCenter", e);
                }
            }

        }

        // An empty or unreadable cache leaves groups unchanged, which is null on a first run.
        if (cacheGroup != null) {
            synchronized (Configure.this) {
                groups = cacheGroup;
            }

            if (observer != null) {
                observer.onCacheLoadSuccess("configureCenter");
            }
        }
        LogHelper.getLog(ConfigureCenter.LOG_TAG).info(ConfigureCenter.LOG_TAG, "configure handleCacheAndRequest, cache content:" + cache);
        syncFromNet(context, cache, groupNames);
    }


    /**
     * Reads the file first and falls back to the SharedPreferences key. A value found there is
     * copied to the file and then removed, so later reads only hit the file. Returns null, or
     * content no longer than MAX_CONFIG.
     */
    private String getGroupsFromCache(Context context) {
        String content = ConfigCacheUtil.getConfigFromFile("configure.cfg");
        if (content == null) {
            //备用检测代码,转移旧的配置缓存
            content = ConfigCacheUtil.getString(context, KEY_CONFIGURE_GROUPS_CACHE);
            if (!TextUtils.isEmpty(content)) {
                ConfigCacheUtil.saveConfigToFile("configure.cfg", content);//从SP中转移数据到缓存文件
                ConfigCacheUtil.removeByKey(context, KEY_CONFIGURE_GROUPS_CACHE);
            }
        }

        // An oversize cache is deleted and treated as absent. The sync then asks only for the
        // requested names, at version 0, unless groups already holds data.
        if (content != null && content.length() > MAX_CONFIG) {
            //如果大于4M则清除数据
            ConfigCacheUtil.deleteCacheFile("configure.cfg");
            content = null;
        }
        return content;
    }

    /**
     * Example: groups {a: version 5 with items, b: version 3 with no items} and a request for
     * ("b","c") send [{a,5},{b,0},{c,0}] with groupNames [a,b,c]. An entry whose Group is null
     * still goes into groupNames but not into the JSON array.
     */
    private void syncFromNet(final Context context, final String cache, String... groupName) {

        List<String> groupNames = new ArrayList<>();

        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(groupName.clone()));
        JsonArray nameListAndVersionJsonArray = new JsonArray();
        if (groups != null) {
            Set<Map.Entry<String, Group>> entry = groups.entrySet();
            Iterator<Map.Entry<String, Group>> iterator = entry.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Group> cur = iterator.next();
                groupNames.add(cur.getKey());
                // List.remove drops only one occurrence, so a name requested twice that is not in
                // groups is sent twice.
                arrayList.remove(cur.getKey());
                Group group = cur.getValue();
                if (group != null) {
                    JsonObject nameListAndVersionJson = new JsonObject();
                    nameListAndVersionJson.addProperty("groupName", cur.getKey());
                    // A group with no items reports version 0, the same as a group never fetched.
                    if (group.items != null && group.items.size() != 0) {
                        nameListAndVersionJson.addProperty("version", group.version);
                    } else {
                        nameListAndVersionJson.addProperty("version", 0);
                    }
                    nameListAndVersionJsonArray.add(nameListAndVersionJson);
                }
            }
        }

        // 将还未同步的分组以版本0加入请求
        for (String name : arrayList) {
            JsonObject nameListAndVersionJson = new JsonObject();
            nameListAndVersionJson.addProperty("groupName", name);
            nameListAndVersionJson.addProperty("version", 0);
            nameListAndVersionJsonArray.add(nameListAndVersionJson);
            groupNames.add(name);
        }

        batchDiffSettings(context, nameListAndVersionJsonArray.toString(), groupNames, cache);
    }

    private void batchSyncSettings(final Context context, List<String> groupNames) {

        if (createSignature == null) return;
        Map<String, String> requestMap = getRequestMap(groupNames);

        if (requestMap == null) return;

        HttpClient.getInstance()
                .url(UrlConstants.createBatchSyncUrl())
                .params(requestMap)
                .callbackOn(Schedulers.io())
                .get(new HttpCallback() {

                    @Override
                    protected void onSuccess(int code, Object response) {
                        if (!(response instanceof String)) return;
                        handleSyncRequestResult(context, (String) response);
                    }

                    @Override
                    protected void onFailure(int code, Object err) {
                        if (observer != null) {
                            observer.notifyNetBack(false, netBack, new Exception("onFailure: code:" + code + ",msg:" + err));
                        }
                    }

                    @Override
                    protected void onError(Exception e) {
                        if (observer != null) {
                            observer.notifyNetBack(false, netBack, e);
                        }
                    }
                });
    }

    long loadStartTime = 0;
    /**
     * Sends nothing when no signer is set or when the group-name parameter comes out empty;
     * netBack is not touched in either case. Callbacks run on Schedulers.io(), so everything after
     * the response runs off the calling thread.
     */
    private void batchDiffSettings(final Context context, String nameVersion, final List<String> groupNames, final String cache) {

        if (createSignature == null) return;
        LogHelper.getLog(ConfigureCenter.LOG_TAG).info(ConfigureCenter.LOG_TAG, "configure batchDiffSettings,nameAndVJson:" + nameVersion + " groupNames:" + groupNames + "  has cacheContent :" + (cache != null));

        String groupName = ConfigureUtil.generateGroupParams(groupNames);

        if (TextUtils.isEmpty(groupName)) return;
        // With DefaultSignature this is a new map on each call, so these puts do not touch shared
        // state.
        Map<String, String> requestMap = createSignature.getRequestParams();
        requestMap.put("groupNames", groupName);
        // 添加时间戳
        requestMap.put("", System.currentTimeMillis() + "");
        // 创建签名
        Map<String, String> elementMap = createSignature.getCommonSignatureElement();
        // The signature here is computed over the common signature elements alone. getRequestMap,
        // by contrast, merges the request params into them before signing.
        requestMap.put("signature", createSignature.createSignature(elementMap));
        // Setting the flag false before posting makes queryItem warn until notifyObserver sets it
        // back to true.
        if (netBack != null) netBack.set(false);
        LogHelper.getLog(ConfigureCenter.LOG_TAG).info(ConfigureCenter.LOG_TAG, "configure request before load http request cost:" + (System.currentTimeMillis() - lastUpdateTime));
        final String url = UrlConstants.createBatchDiffUrl(requestMap);
        Map<String, String> header = createSignature.getRequestHeader();
        HttpClient
                .getInstance()
                .url(url)
                .callbackOn(Schedulers.io())
                .headers(header)
                .params(requestMap)
                .jsonBody(nameVersion)
                .post(new HttpCallback() {
                    @Override
                    protected void onSuccess(int code, Object response) {
                        // lastUpdateTime is updated on all three outcomes, so it records the last
                        // reply, not the last success.
                        lastUpdateTime = System.currentTimeMillis();
                        if (!(response instanceof String)) return;
                        final String result = (String) response;
                        // An oversize reply returns before the merge step, so groups, the cache
                        // file and netBack stay as they are.
                        if (result != null && result.length() > MAX_CONFIG) {
                            LogHelper.getLog(ConfigureCenter.LOG_TAG).error(ConfigureCenter.LOG_TAG, "configure " + " error content.length() > " + MAX_CONFIG);
                            ConfigureCenter.getInstance().uploadError("configureCenter", false, ErrorConstants.ERROR_RESPONSE_TOO_LARGE, "configure " + " error content.length() > " + MAX_CONFIG);
                            return;
                        }
                        LogHelper.getLog(ConfigureCenter.LOG_TAG).info(ConfigureCenter.LOG_TAG, "configure request success");
                        handleDiffRequestResult(context, result, cache);
                        ConfigureCenter.getInstance().uploadSuccess("configureCenter", false, (int) (System.currentTimeMillis() - loadStartTime));
                    }

                    @Override
                    protected void onFailure(int code, Object err) {
                        lastUpdateTime = System.currentTimeMillis();
                        if (observer != null) {
                            observer.notifyNetBack(false, netBack, new Exception("onFailure: code:" + code + ",msg:" + err));
                        }
                        LogHelper.getLog(ConfigureCenter.LOG_TAG).error(ConfigureCenter.LOG_TAG, "configure request onFailure code:" + code + ",msg:" + err);
                        ConfigureCenter.getInstance().uploadError("configureCenter", false, code, "onError，code:" + code + ",msg:" + err);
                    }

                    @Override
                    protected void onError(Exception e) {
                        lastUpdateTime = System.currentTimeMillis();
                        if (observer != null) {
                            observer.notifyNetBack(false, netBack, e);
                        }
                        // Errors with no message are neither logged nor uploaded.
                        // UnknownHostException and SocketTimeoutException are both IOExceptions,
                        // so they must be tested before the general IOException branch to get
                        // their own codes.
                        String message = e.getMessage();
                        if (TextUtils.isEmpty(message)) return;
                        LogHelper.getLog(ConfigureCenter.LOG_TAG).error(ConfigureCenter.LOG_TAG, "configure request onFailure:" + e.getMessage());
                        if (e instanceof UnknownHostException) {
                            ConfigureCenter.getInstance().uploadError("configureCenter", false, ErrorConstants.ERROR_UNKNOWN_HOST, "onError, msg:" + message);
                        } else if (e instanceof SocketTimeoutException) {
                            ConfigureCenter.getInstance().uploadError("configureCenter", false, ErrorConstants.ERROR_SOCKET_TIMEOUT, "onError, msg:" + message);
                        } else if (e instanceof IOException) {
                            ConfigureCenter.getInstance().uploadError("configureCenter", false, ErrorConstants.ERROR_IO_EXCEPTION, "onError, msg:" + message);
                        }
                    }
                });
    }

    /**
     * Puts the request params into the signature element map before signing, and returns null when
     * the group list gives an empty parameter.
     */
    private Map<String, String> getRequestMap(
            List<String> groupNames) {
        String groupName = ConfigureUtil.generateGroupParams(groupNames);

        if (TextUtils.isEmpty(groupName)) return null;
        Map<String, String> requestMap = createSignature.getRequestParams();
        requestMap.put("groupNames", groupName);
        requestMap.put("", System.currentTimeMillis() + "");

        Map<String, String> singnatureElementMap = createSignature.getCommonSignatureElement();
        singnatureElementMap.putAll(requestMap);
        requestMap.put("signature", createSignature.createSignature(singnatureElementMap));
        return requestMap;
    }

    private void handleSyncRequestResult(Context context, String result) {
        if (result == null) {
            notifyObserver();
            return;
        }

        Config config = Config.createConfig(result, createSignature);
        if (config == null) {
            notifyObserver();
            return;
        }
        groups = config.groups;
        ConfigCacheUtil.saveString(context, KEY_CONFIGURE_GROUPS_CACHE, config.json);
        notifyObserver();
    }

    /**
     * Builds the map the diff is merged into. First it parses the cache string. If that is missing
     * or fails, it makes a Gson round-trip copy of groups, so the merge does not change the map
     * queryItem is reading. handlePush passes a null cache, so it always takes the copy path.
     */
    private void handleDiffRequestResult(final Context context, final String result, String cache) {

        ArrayMap<String, Group> cacheMap = null;
        if (cache != null) {
            try {
                Gson gson = new Gson();
                cacheMap = gson.fromJson(cache, new TypeToken<ArrayMap<String, Group>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cacheMap == null && groups != null) {
            //缓存读取失败，直接把原本内存里面的数据直接拿出来备份导入一下
            try {
                Gson gson = new Gson();
                String localCache = gson.toJson(groups);
                cacheMap = gson.fromJson(localCache, new TypeToken<ArrayMap<String, Group>>() {
                }.getType());
            } catch (Exception e) {

            }

        }
        if (cacheMap == null) {
            // Only if both parse and copy failed does the merge work on the live groups map
            // itself, or on a new empty map.
            cacheMap = groups != null ? groups : new ArrayMap<String, Group>();
        }

        // If the diff cannot be parsed, the method returns before notifyObserver, so netBack stays
        // false.
        Diff diff = Config.parseBatchDiffData(result, createSignature);
        if (diff == null) {
            return;
        }
        List<String> failiureGroupsName = new ArrayList<>();
        List<ExceptionGroup> exceptionGroups = new ArrayList<>();
        boolean mergeSuc = false;
        try {
            // The merge fills the two lists with groups it could not apply or found inconsistent.
            // An exception counts as a failed merge.
            mergeSuc = Config.mergeCacheAndLocal(diff, cacheMap, failiureGroupsName, exceptionGroups, requestNumASpace.requestTimes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // On success the merged map replaces groups under the lock and is written out in full.
            // cache is reassigned here, so a retry below merges onto the state just saved.
            if (mergeSuc) {
                synchronized (Configure.this) {
                    groups = cacheMap;
                }
                cache = new Gson().toJson(groups);
                ConfigCacheUtil.saveConfigToFile("configure.cfg", cache);
            } else {
                // On failure an existing cache file is kept; memory is written only when no file
                // exists yet.
                if (!ConfigCacheUtil.existsCacheFile("configure.cfg"))
                    ConfigCacheUtil.saveConfigToFile("configure.cfg", new Gson().toJson(groups));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Retries only while requestTimes is below 1, and updateRequestTime raises it to at least
        // 1 first. Each failed or inconsistent group is asked for again at version 0. A name in
        // both lists appears once in grNames but twice in the JSON array.
        if ((failiureGroupsName.size() > 0 || exceptionGroups.size() > 0) && requestNumASpace.requestTimes < 1) {
            updateRequestTime();
            List<String> grNames = new ArrayList<>();
            JsonArray jsonArray = new JsonArray();
            if (failiureGroupsName.size() > 0) {
                grNames.addAll(failiureGroupsName);
                for (String s : failiureGroupsName) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("groupName", s);
                    jsonObject.addProperty("version", 0);
                    jsonArray.add(jsonObject);
                }
            }
            if (exceptionGroups.size() > 0) {

                for (ExceptionGroup s : exceptionGroups) {
                    if (!grNames.contains(s.groupName)) grNames.add(s.groupName);
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("groupName", s.groupName);
                    jsonObject.addProperty("version", 0);
                    jsonArray.add(jsonObject);
                }
            }
            // This call sets netBack to false straight away. notifyObserver at the end then sets
            // it back to true while the retry is still pending.
            batchDiffSettings(context, jsonArray.toString(), grNames, cache);
            // Each inconsistent group is reported with its version, the client and server item
            // counts, and its item values.
            if (exceptionGroups.size() > 0) {
                for (ExceptionGroup s : exceptionGroups) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("groupName", s.groupName);
                    map.put("groupVersion", s.version);
                    map.put("itemSize", s.clientItemNum);
                    map.put("serverItemSize", s.serverItemNum);
                    map.put("itemValues", s.itemValues);
                    ConfigureCenter.getInstance().uploadError("configure", "configData", map);
                }

            }
            failiureGroupsName.clear();
            exceptionGroups.clear();
        }

        notifyObserver();
    }

    /**
     * Only the file is deleted; the in-memory groups and the old SharedPreferences key stay as
     * they are.
     */
    void clearCache(Context context) {
        ConfigCacheUtil.deleteCacheFile("configure.cfg");
    }

    /**
     * Writes an encrypted copy of configure.cfg to en_config.cfg and returns the File from
     * saveConfigToFile. Returns null when there is no cache or when encrypting or saving throws.
     */
    File createEncryptFire() {
        String keepContent = ConfigCacheUtil.getConfigFromFile("configure.cfg");
        if (keepContent != null) {
            try {
                return ConfigCacheUtil.saveConfigToFile("en_config.cfg", ConfigCacheUtil.encrypt(keepContent, ""));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * The flag is set before the observer call, so the observer already sees the finished state.
     */
    private void notifyObserver() {
        if (netBack != null) {
            netBack.set(true);
        }
        if (this.observer != null) {
            observer.notifyNetBack(true, netBack, null);
        }
    }

    /**
     * Names are trimmed first, so (" ad ", "x") looks up group "ad". The first item with an equal
     * name wins. While groups is null it throws NotFinishInitException if useNotFinishInitCheck is
     * set, and otherwise returns null. Reads before sync has finished are allowed but logged as
     * warnings.
     */
    public synchronized Item queryItem(String group, String item) {

        if (item == null || group == null)
            return null;

        if (groups == null) {
            if (this.useNotFinishInitCheck) {
                throw new NotFinishInitException(group, item);
            }
            return null;
        }
        group = group.trim();
        item = item.trim();

        if (!netBack.get()) {
            Logger.w(ConfigureCenter.LOG_TAG, group + ":" + item + " load from config center value before sync finish");
        }

        Group g = groups.get(group);
        if (g == null || g.items == null) {
            return null;
        }

        for (Item i : g.items) {
            if (item.equals(i.name)) {
                // Writes the group name into the shared cached Item itself, so every holder of
                // this Item sees it.
                i.group = group;
                return i;
            }
        }

        return null;
    }

    /**
     * With groups already loaded, this goes straight to the network on the caller's thread with no
     * cache string. Otherwise it takes the full update path, which reads the cache first on
     * ConfigureCenter's task.
     */
    void handlePush(Context context, String[] groupName) {

        loadStartTime = System.currentTimeMillis();

        if (groups != null && groups.size() > 0) {
            syncFromNet(context, null, groupName);
        } else {
            update(context, groupName);
        }
    }

    @Override
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * True even for an empty map; it only shows that a cache parse or a merge has set groups.
     */
    boolean dataInitFinished() {
        return groups != null;
    }

    /**
     * 这里做了一个防护，防止二次请求导致配置中心失控而请求无穷次
     * 使用时间+次数的方式做防护，在间隔时间内连续请求一定次数后不再请求
     */
    RequestNumASpace requestNumASpace = new RequestNumASpace();

    /**
     * 10 * 60 * 1000 = 600,000 ms.
     */
    static final long SPACE = 10 * 60 * 1000;

    /**
     * Trace: with firstRequestTime 0, it records now and requestTimes goes from 0 to 1. Within
     * 600,000 ms of that time the count goes up by one. After that the window restarts at now with
     * a count of 1.
     */
    private void updateRequestTime() {
        if (requestNumASpace.firstRequestTime > 0) {
            if (System.currentTimeMillis() - requestNumASpace.firstRequestTime > SPACE) {
                //间隔超过10分钟以上，已10分钟的为上线再次请求
                requestNumASpace.firstRequestTime = System.currentTimeMillis();
                requestNumASpace.requestTimes = 1;
            } else {
                //间隔未超出，累加请求次数
                requestNumASpace.requestTimes = requestNumASpace.requestTimes + 1;
            }
        }
        else {
            requestNumASpace.firstRequestTime = System.currentTimeMillis();
            requestNumASpace.requestTimes = requestNumASpace.requestTimes + 1;
        }
    }

    /**
     * Mutable counter shared by the diff callbacks; it is read and written without a lock.
     */
    static class RequestNumASpace{
        long firstRequestTime = 0;
        int requestTimes = 0;
    }


}
