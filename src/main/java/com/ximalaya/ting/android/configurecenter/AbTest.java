/*
 * Keeps A/B test plans for the app and answers which value applies to a "key&group" pair. Plans
 * are loaded once from a cache file, or from an older preference key, and are then refreshed from
 * the network. A full sync replaces them, while a diff merges changes into them. After each
 * network result, plans that are off are removed, the bucket-id cookie string is rebuilt and
 * saved, and the flattened lookup map and cache file are rewritten. Finally, the shared netBack
 * flag and the observer are notified. Network callbacks arrive on the HttpClient io scheduler, so
 * writes to plans and the map are made while holding this object's lock.
 */
package com.ximalaya.ting.android.configurecenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.configurecenter.base.ICreateSignature;
import com.ximalaya.ting.android.configurecenter.base.IRequest;
import com.ximalaya.ting.android.configurecenter.model.AbData;
import com.ximalaya.ting.android.configurecenter.model.Plan;
import com.ximalaya.ting.android.xmutil.log.LogHelper;
import com.ximalaya.ting.httpclient.HttpCallback;
import com.ximalaya.ting.httpclient.HttpClient;
import com.ximalaya.ting.httpclient.Schedulers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AbTest implements IRequest {

    /**
     * Keys under which ConfigCacheUtil stores preferences. The plan list itself goes to the
     * "abtest.cfg" file; KEY_AB_TEST_PLANS is only read once, as a fallback, and then removed.
     */
    private static final String KEY_AB_TEST_PLANS = "abtest_plans";
    private static final String KEY_MAX_PLAN_ID = "max_plan_id";
    private static final String KEY_X_MULE_HORSE_BUCKET_IDS = "x_mulehorse_bucketIds";
    private static final String KEY_AB_TEST_BUCKET_IDS = "save_abtest_bucketids";
    private static final String KEY_FP_DATA = "fp_data";
    private static final String SYNC_FQ = "sync_fq";

    /**
     * Caps how many distinct bucket ids clearOffData joins, and is also used by getFpData as the
     * largest stored fp length it accepts.
     */
    private static final int MAX_AB_NUM = 120;

    /**
     * Above this many characters, a stored bucket-id string triggers a one-time performance
     * report, but it is still returned.
     */
    private static final int MAX_BUCKET_ID_LENGTH = 1024;

    /**
     * Holds the payloads of all plans flattened into one map keyed "key&group". collectAb rebuilds
     * it while holding the lock; the concurrent map lets queryPlan read it without the lock.
     */
    private ConcurrentHashMap<String, String> abKeyAndValues = new ConcurrentHashMap<>(20);
    /**
     * Replaced by cache loads and full syncs, merged into by diffs, and pruned of off plans by
     * clearOffData.
     */
    private List<Plan> plans;
    private ConfigureCenter.Observer observer;
    /**
     * Shared with the caller: set to false when a full sync starts and to true by notifyObserver
     * once a result has been handled.
     */
    private AtomicBoolean netBack;
    private AtomicBoolean hasSend = new AtomicBoolean(false);
    private ICreateSignature createSignature;
    /**
     * Stamped by every network callback and by handlePush, and returned by getLastUpdateTime.
     */
    private long lastUpdateTime;

    AbTest(ConfigureCenter.Observer observer, AtomicBoolean netBack) {
        this.observer = observer;
        this.netBack = netBack;
    }

    /**
     * diff and requestFp return early while this is null, but sync and handlePush reach
     * syncFromNet, which calls it directly, so it must be set before those.
     */
    public void setCreateSignature(ICreateSignature createSignature) {
        this.createSignature = createSignature;
    }

    /**
     * The start time of the latest diff or sync; the success reports send the elapsed milliseconds
     * since it.
     */
    long loadStartTime;
    boolean isFullSync;

    /***
     * 请求fp 以及对应的签名，校验通过后保存到本地
     * @param context
     */
    public void requestFp(final Context context) {
        if(createSignature == null) {
            return;
        }
        Map<String, String> requestHeader = createSignature.getRequestHeader();
        Map<String, String> requestParams = createSignature.getRequestParams();
        HttpClient.getInstance().url(UrlConstants.getFpUrl()).params(requestParams).headers(requestHeader).callbackOn(Schedulers.io()).get(new HttpCallback() {
            @Override
            protected void onSuccess(int code, Object mD) {
                try {
                    JSONObject jsonObject = new JSONObject((String) mD);
                    int ret = jsonObject.getInt("ret");
                    if(ret != 0) {
                        String msg = jsonObject.optString("msg");
                        LogHelper.getLog(ConfigureCenter.LOG_TAG).error(ConfigureCenter.LOG_TAG, "abTest requestFp ret error:" + ret + ",msg:" + msg);
                        return;
                    }
                    //请求成功
                    String fp = jsonObject.getString("data");
                    // Because the value is saved as "fp=" + fp, this limit keeps the stored string
                    // at no more than 103 characters, under the 120 that getFpData accepts.
                    if(fp.length() > 100 ) {
                        LogHelper.getLog(ConfigureCenter.LOG_TAG).error(ConfigureCenter.LOG_TAG, "abTest requestFp ret error data.length() > 100");
                        return;
                    }
                    String signature = jsonObject.getString("signature");
                    //校验签名
                    Map<String, String> map = new HashMap<>();
                    map.put("data",fp);
                    // The signature is computed over a map holding only "data". On a mismatch
                    // nothing is saved and only the log line below runs. A missing field or a
                    // non-string body throws, and the catch below logs it.
                    String s = createSignature.createSignature(map);
                    if(s.equals(signature)) {
                        //校验通过
                        ConfigCacheUtil.saveString(context, KEY_FP_DATA , "fp=" + fp);
                    }
                    LogHelper.getLog(ConfigureCenter.LOG_TAG).info(ConfigureCenter.LOG_TAG, "abTest requestFp signature:" + signature + ",s:" + s + ",fp:" + fp);
                }catch (Exception e) {
                    LogHelper.getLog(ConfigureCenter.LOG_TAG).info(ConfigureCenter.LOG_TAG, "abTest requestFp signature error:" + e.getMessage());
                }
            }

            @Override
            protected void onFailure(int ret, Object mD) {
                LogHelper.getLog(ConfigureCenter.LOG_TAG).error(ConfigureCenter.LOG_TAG, "abTest requestFp onFailure code:" + ret + ",msg:" + mD );
            }

            @Override
            protected void onError(Exception e) {
                LogHelper.getLog(ConfigureCenter.LOG_TAG).error(ConfigureCenter.LOG_TAG, "abTest requestFp onError:" + e.getMessage());
            }
        });
    }

    /**
     * diff 同步AB数据
     * @param context
     */
    public void diff(final Context context) {
        if(createSignature == null) {
            return;
        }
        // Runs the cache load and the request on the ConfigureCenter update executor rather than
        // the calling thread.
        loadStartTime = System.currentTimeMillis();
        isFullSync = false;
        ConfigureCenter.getInstance().exeUpdateTask(new Runnable() {
            @Override
            public void run() {
                handleCacheAndRequest(context, false);
            }
        });
    }

    /**
     * 全量同步AB数据(apppush 用)
     * @param context
     */
    public void sync(final Context context) {
        loadStartTime = System.currentTimeMillis();
        //apppush的话也走scheduler执行
        ConfigureCenter.getInstance().exeUpdateTask(new Runnable() {
            @Override
            public void run() {
                handleCacheAndRequest(context, true);
            }
        });
    }



    /**
     * Runs on the update executor. The cache is read only when no plans are in memory, so later
     * calls go straight to the network. The older preference key is removed as soon as it holds
     * text, even if parsing it then fails.
     */
    private void handleCacheAndRequest(Context context, boolean isAll) {
        LogHelper.getLog(ConfigureCenter.LOG_TAG).info(ConfigureCenter.LOG_TAG, "abTest fullSync:" + isAll);
        List<Plan> loadCachePlans = null;
        if(plans == null || plans.size() == 0) {
            //如果plans==null从本地缓存取一次数据
            String plansData = ConfigCacheUtil.getConfigFromFile("abtest.cfg");
            if(plansData == null) {
                plansData = ConfigCacheUtil.getString(context, KEY_AB_TEST_PLANS);
                if (!TextUtils.isEmpty(plansData)) {
                    ConfigCacheUtil.removeByKey(context, KEY_AB_TEST_PLANS);
                }
            }
            // Restores the largest saved plan id, which diffFromNet sends as clientId.
            Plan.MAX_ID = ConfigCacheUtil.getLong(context, KEY_MAX_PLAN_ID);
            if (!TextUtils.isEmpty(plansData)) {
                try {
                    List<Plan> parsedPlans = new Gson().fromJson(plansData, new TypeToken<ArrayList<Plan>>() {
                    }.getType());
                    if (observer != null) {
                        observer.onCacheLoadSuccess("oldAB");
                    }
                    loadCachePlans = parsedPlans;
                } catch (Exception e) {
                    LogHelper.getLog(ConfigureCenter.LOG_TAG).error(ConfigureCenter.LOG_TAG, "abTest sync parse local error:" + e.getMessage());
                    ConfigureCenter.getInstance().uploadError("oldAB", isAll, -2, e.getMessage());
                    if (observer != null) {
                        observer.onCacheLoadFailed("oldAB", e);
                    }
                }
            }
        }

        synchronized (this) {
            // If nothing came from the cache, the plans already in memory are kept as they are, so
            // a diff can merge into them. A cache that failed to parse leaves null or empty plans.
            //plans为null时说明本次不是加载缓存，保留内存中的plans
            if (loadCachePlans != null) {
                plans = loadCachePlans;
            }
            // Rebuilt even when nothing came from the cache, so the map matches whatever plans are
            // now held.
            collectAb();
        }

        if(isAll) {
            syncFromNet(context);
        }else {
            diffFromNet(context);
        }
    }

    /**
     * Called with the lock held. If there are no plans, it returns without clearing, so the map
     * keeps its earlier contents.
     */
    private void collectAb() {
        if(plans == null || plans.size() <= 0) {
            return;
        }

        // While the map is briefly empty, queryPlan falls back to a synchronized scan, which waits
        // on this same lock.
        abKeyAndValues.clear();
        for (Plan plan : plans) {
            if(plan.action == null || plan.action.payload == null) {
                continue;
            }
            try {
                // Plans are applied in list order, so when two plans share a key, the later plan's
                // value wins.
                abKeyAndValues.putAll(plan.action.payload);
            }catch (Exception e) {
                e.printStackTrace();
                LogHelper.getLog(ConfigureCenter.LOG_TAG).error(ConfigureCenter.LOG_TAG, "abTest sync collect ab error:" + e.getMessage());
            }
        }
    }

    private void syncFromNet(final Context context) {

        // The signature covers the common elements plus the request params, but only the params
        // and the signature go into the URL through getAbSyncUrl.
        Map<String, String> map = createSignature.getRequestParams();
        Map<String, String> ecMap = createSignature.getCommonSignatureElement();
        ecMap.putAll(map);
        String signature = createSignature.createSignature(ecMap);
        map.put("signature", signature);
        Map<String, String> requestHeader = createSignature.getRequestHeader();

        if (netBack != null) {
            // Marks a full sync as pending; only notifyObserver sets the flag back to true.
            netBack.set(false);
        }

        String url = UrlConstants.getAbSyncUrl(map);
        //需要保存到本地
        HttpClient.getInstance().url(url).headers(requestHeader).callbackOn(Schedulers.io()).post(new HttpCallback() {
            @Override
            protected void onSuccess(int code, Object mD) {
                lastUpdateTime = System.currentTimeMillis();
                // A body that is not a String returns without calling the observer, so netBack
                // stays false.
                if (!(mD instanceof String)) {
                    return;
                }

                handleAbSyncResult(context, (String) mD);

                // Counted as a success once handled, even if parsing gave no plans.
                ConfigureCenter.getInstance().uploadSuccess("oldAB", true, (int)(System.currentTimeMillis() - loadStartTime));
                LogHelper.getLog(ConfigureCenter.LOG_TAG).info(ConfigureCenter.LOG_TAG, "success:" + mD);
            }

            @Override
            protected void onFailure(int ret, Object mD) {
                lastUpdateTime = System.currentTimeMillis();
                if(observer != null) {
                    observer.notifyNetBack(false, netBack, new Exception("onFailure: code:" + ret + ",msg:" + mD));
                }
                LogHelper.getLog(ConfigureCenter.LOG_TAG).error(ConfigureCenter.LOG_TAG, "onFailure: code:" + ret + ",msg:" + mD);
                ConfigureCenter.getInstance().uploadError("oldAB", true, ret, "onFailure code:" + ret+ ",msg:" + mD );
            }

            @Override
            protected void onError(Exception error) {
                //拉取ab数据异常打点上报监控
                String msg = error.getMessage();
                // lastUpdateTime and the observer are updated before the empty-message check, as
                // in diffFromNet.
                lastUpdateTime = System.currentTimeMillis();
                if(observer != null) {
                    observer.notifyNetBack(false, netBack, error);
                }
                // With an empty message, nothing is logged or uploaded, but the observer has
                // already been told.
                if (TextUtils.isEmpty(msg))
                    return;
                LogHelper.getLog(ConfigureCenter.LOG_TAG).error(ConfigureCenter.LOG_TAG, "onError: error:" + msg);
                // UnknownHostException and SocketTimeoutException are both subclasses of
                // IOException, so they must be tested before it to get -15 and -16 instead of -17.
                // Exceptions that are not IOException are not uploaded.
                if (error instanceof UnknownHostException) {
                    ConfigureCenter.getInstance().uploadError("oldAB", true, -15, "onError, msg:" + msg);
                }else if (error instanceof SocketTimeoutException) {
                    ConfigureCenter.getInstance().uploadError("oldAB", true, -16, "onError, msg:" + msg);
                }else if (error instanceof IOException) {
                    ConfigureCenter.getInstance().uploadError("oldAB", true, -17, "onError, msg:" + msg);
                }
            }
        });
    }

    private void diffFromNet(final Context context) {
        Map<String, String> map = createSignature.getRequestParams();
        // ts and clientId are added before signing, so the signature covers them. clientId is the
        // largest plan id saved by savePlansToCache, or 0 when no plans have been saved.
        map.put("ts", "" + System.currentTimeMillis());
        map.put("clientId", "" + Plan.MAX_ID);

        Map<String, String> ecMap = createSignature.getCommonSignatureElement();
        ecMap.putAll(map);
        String signature = createSignature.createSignature(ecMap);
        map.put("signature", signature);

        Map<String, String> requestHeader = createSignature.getRequestHeader();
        String url1 = UrlConstants.getAbDiffUrl();
        // Unlike syncFromNet, this path does not set netBack to false before the request.
        HttpClient.getInstance().url(url1).headers(requestHeader).params(map).callbackOn(Schedulers.io()).get(new HttpCallback() {

            @Override
            protected void onSuccess(int i, Object o) {
                lastUpdateTime = System.currentTimeMillis();
                if (!(o instanceof String)) {
                    return;
                }

                LogHelper.getLog(ConfigureCenter.LOG_TAG).info(ConfigureCenter.LOG_TAG, "success:" + o);

                // Merges the response into the current plans and notifies the observer.
                handleAbDiffResult(context, (String) o);

                ConfigureCenter.getInstance().uploadSuccess("oldAB", false, (int)(System.currentTimeMillis() - loadStartTime));
            }

            @Override
            protected void onFailure(int code, Object o) {
                lastUpdateTime = System.currentTimeMillis();
                if(observer != null) {
                    observer.notifyNetBack(false, netBack, new Exception("onFailure: code:" + code + ",msg:" + o));
                }
                LogHelper.getLog(ConfigureCenter.LOG_TAG).error(ConfigureCenter.LOG_TAG, "onFailure: code:" + code + ",msg:" + o);
                ConfigureCenter.getInstance().uploadError("oldAB", false, code, "onFailure code:" + code+ ",msg:" + o );
            }

            @Override
            protected void onError(Exception error) {
                lastUpdateTime = System.currentTimeMillis();

                if(observer != null) {
                    observer.notifyNetBack(false, netBack, error);
                }

                //拉取ab数据异常打点上报监控
                String msg = error.getMessage();
                if (TextUtils.isEmpty(msg))
                    return;
                LogHelper.getLog(ConfigureCenter.LOG_TAG).error(ConfigureCenter.LOG_TAG, "onError: error:" + msg);
                if (error instanceof UnknownHostException) {
                    ConfigureCenter.getInstance().uploadError("oldAB", false, -15, "onError, msg:" + msg);
                }else if (error instanceof SocketTimeoutException) {
                    ConfigureCenter.getInstance().uploadError("oldAB", false, -16, "onError, msg:" + msg);
                }else if (error instanceof IOException) {
                    ConfigureCenter.getInstance().uploadError("oldAB", false, -17, "onError, msg:" + msg);
                }
            }
        });
    }



    /**
     * Called from outside the update executor. With no plans, it goes through sync, which loads
     * the cache first. Otherwise it calls syncFromNet on the calling thread, and the reported
     * duration then counts from the last diff or sync start.
     */
    void handlePush(Context context) {
        lastUpdateTime = System.currentTimeMillis();
        if(plans == null || plans.size() == 0) {
            //plans是空的情况下，走全量拉取
            sync(context);
        }else {
            syncFromNet(context);
        }
    }

    /**
     * A null body or a null parse result only notifies the observer and leaves the plans
     * unchanged. On success, it replaces the plans, prunes them, saves the bucket ids and the
     * cache file, and then notifies.
     */
    private void handleAbSyncResult(Context context, String jsonData) {
        if (jsonData == null) {
            LogHelper.getLog(ConfigureCenter.LOG_TAG).info(ConfigureCenter.LOG_TAG, "handleAbSyncResult content==null");
            notifyObserver();
            return;
        }

        LogHelper.getLog(ConfigureCenter.LOG_TAG).info(ConfigureCenter.LOG_TAG, "handleAbSyncResult parseAbSyncData");
        List<Plan> newPlans = AbData.parseAbSyncData(jsonData, createSignature);
        if (newPlans == null) {
            notifyObserver();
            return;
        }
        synchronized (this) {
            plans = newPlans;
            // collectAb runs here before clearOffData, so payloads of off plans stay in the map
            // until the next rebuild; handleAbDiffResult instead rebuilds after pruning.
            collectAb();
        }
        LogHelper.getLog(ConfigureCenter.LOG_TAG).info(ConfigureCenter.LOG_TAG, "handleAbSyncResult saveBucketIds");
        saveBucketIds(context, clearOffData());
        savePlansToCache(context);
        LogHelper.getLog(ConfigureCenter.LOG_TAG).info(ConfigureCenter.LOG_TAG, "handleAbSyncResult notifyObserver");
        notifyObserver();
    }

    private void handleAbDiffResult(final Context context, String jsonData) {
        if (jsonData == null) {
            notifyObserver();
            LogHelper.getLog(ConfigureCenter.LOG_TAG).info(ConfigureCenter.LOG_TAG, "notifyObserver content==null");
            return;
        }
        LogHelper.getLog(ConfigureCenter.LOG_TAG).info(ConfigureCenter.LOG_TAG, "handleAbDiffResult:" + jsonData);
        List<Plan> newPlans = AbData.parseAbData(jsonData, createSignature);
        if (newPlans == null) {
            notifyObserver();
            return;
        }
        synchronized (this) {
            // With no plans yet, every diff entry is taken, including off ones; clearOffData then
            // drops those that are off.
            if (plans == null || plans.size() == 0) {
                plans = new ArrayList<>();
                plans.addAll(newPlans);
            } else {
                List<Plan> addPlans = new ArrayList<>();
                for (Plan newP : newPlans) {
                    boolean find = false;
                    for (Plan oldP : plans) {
                        // The inner loop keeps going after a match, so every old plan with the
                        // same name is checked and may be updated.
                        if (newP.name.equals(oldP.name)) {
                            find = true;
                            // An update happens when a plan is switched on, when it stays on with
                            // a different bucketId, or when it is switched off. For example, old
                            // on with bucket 3 and new on with bucket 3 gives no update, while new
                            // on with bucket 4 gives an update. Two off plans never update.
                            boolean update = newP.isOn() && !oldP.isOn() || (newP.isOn() && oldP.isOn() && newP.bucketId != oldP.bucketId) || (!newP.isOn() && oldP.isOn());
                            if (update) {
                                oldP.update(newP);
                            }
                        }
                    }
                    // A name that is not yet held is added only if it is on.
                    if (!find && newP.isOn()) {
                        addPlans.add(newP);
                    }
                }
                if (addPlans.size() > 0) {
                    plans.addAll(addPlans);
                }
            }
        }
        LogHelper.getLog(ConfigureCenter.LOG_TAG).info(ConfigureCenter.LOG_TAG, "saveBucketIds");
        // Pruning runs before collectAb here, so the rebuilt map excludes plans that were just
        // removed.
        saveBucketIds(context, clearOffData());
        synchronized (this) {
            collectAb();
        }
        savePlansToCache(context);
        notifyObserver();
        LogHelper.getLog(ConfigureCenter.LOG_TAG).info(ConfigureCenter.LOG_TAG, "notifyObserver");
    }

    /**
     * 删除off的plan,并拼接不重复的bucketId(最多MAX_AB_NUM个)
     */
    private synchronized String clearOffData() {
        if (plans == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        int totalXAbBucketId = 0;
        // 确保上报的bucketId不要过多而且不能重复
        for (int i = plans.size() - 1; i >= 0; i--) {
            Plan plan = plans.get(i);
            //删除off
            if (!plan.isOn()) {
                plans.remove(i);
                continue;
            }

            //跳过忽略cookie的
            if (plan.ignoreCookie()) {
                continue;
            }
            // Leading and trailing commas make the test match whole ids only: in ",34,12," the id
            // 4 does not match ",4,".
            if (("," + sb.toString()).contains("," + plan.bucketId + ",")) {
                continue;
            }
            //计算个数
            if (++totalXAbBucketId > MAX_AB_NUM) {
                continue;
            }
            sb.append(plan.bucketId).append(",");
        }
        // Removes the trailing comma. An empty builder returns "", which saveBucketIds treats like
        // null.
        if (sb.length() > 1) {
            return sb.substring(0, sb.length() - 1);
        }
        return sb.toString();
    }

    private synchronized void saveBucketIds(Context context, String saveBucketIds) {
        if (TextUtils.isEmpty(saveBucketIds)) {
            // A null or empty id list stores null under this key.
            ConfigCacheUtil.saveString(context, KEY_AB_TEST_BUCKET_IDS, null);
        } else {
            String ec= "";
            try {
                // Commas are percent-encoded, so "34,12" is stored as
                // "x-abtest-bucketIds=34%2C12". If encoding throws, only the prefix is stored.
                ec = URLEncoder.encode(saveBucketIds, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            ConfigCacheUtil.saveString(context, KEY_AB_TEST_BUCKET_IDS, "x-abtest-bucketIds=" + ec);
        }
    }

    private synchronized void savePlansToCache(Context context) {
        if (plans == null) {
            return;
        }
        // Plan.MAX_ID is recomputed from the current plans, so an empty list stores 0.
        Plan.MAX_ID = getMaxPlanId();
        ConfigCacheUtil.saveConfigToFile("abtest.cfg", new Gson().toJson(plans));
        ConfigCacheUtil.saveLong(context, KEY_MAX_PLAN_ID, Plan.MAX_ID);
    }

    /**
     * Returns 0 when there are no plans, or when no id is above 0.
     */
    private int getMaxPlanId() {
        int maxId = 0;
        if(plans != null && plans.size() > 0) {
            for (Plan plan : plans) {
                if(plan.id > maxId) {
                    maxId = plan.id;
                }
            }
        }
        return maxId;
    }

    /**
     * Both arguments are trimmed and joined, so key " home " and group "a" look up "home&a". While
     * the map has entries, it is used without the lock. Only when the map is empty are the plans
     * scanned, and then the first plan holding the key wins, not the last.
     */
    String queryPlan(String key, String group) throws Exception {
        if (key == null || group == null || plans == null || plans.size() <= 0) {
            return null;
        }
        String trimKey = key.trim() + "&" + group.trim();
        if(abKeyAndValues.size() > 0) {
            return abKeyAndValues.get(trimKey);
        }else {
            synchronized (this) {
                for (Plan plan : plans) {
                    if(plan.action == null || plan.action.payload == null) {
                        continue;
                    }
                    String ecode = plan.action.payload.get(trimKey);
                    if(ecode != null) {
                        return ecode;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Despite its name, it matches on payload keys rather than plan names, and it returns the
     * first plan whose payload holds "key&group".
     */
    synchronized Plan getPlanByName(String key, String group) throws Exception {
        if (key == null || group == null || plans == null || plans.size() <= 0) {
            return null;
        }
        String trimKey = key.trim() + "&" + group.trim();

        for (Plan plan : plans) {
            if(plan.action == null || plan.action.payload == null) {
                continue;
            }
            String ecode = plan.action.payload.get(trimKey);
            if(ecode != null) {
                return plan;
            }
        }

        return null;
    }

    /**
     * 获取cookie中需要的xabbucketids
     * @param context
     * @return
     */
    String getXABTestBucketIds(Context context) {
        // The stored value already carries the "x-abtest-bucketIds=" prefix added by
        // saveBucketIds.
        String bucketIds = ConfigCacheUtil.getString(context, KEY_AB_TEST_BUCKET_IDS);
        //检测长度是否超过限制
        if(bucketIds != null && bucketIds.length() > MAX_BUCKET_ID_LENGTH) {
            uploadAbBucketIdTooLarge(bucketIds.length());
        }
        return bucketIds;
    }

    /**
     * 返回是否已经发送了buckId过大 的打点
     * @return
     */
    public boolean hasSendAbBuckIdTooLarge() {
        return hasSend.get();
    }

    /**
     * 获取cookie中的bucketIds参数
     * @param context
     * @return
     */
    String getAbTestCookie(Context context) {
        // This class only reads and clears this key.
        String save_abtest_bucketids = ConfigCacheUtil.getString(context, KEY_X_MULE_HORSE_BUCKET_IDS);
        if(save_abtest_bucketids != null && save_abtest_bucketids.length() > MAX_BUCKET_ID_LENGTH) {
            uploadAbBucketIdTooLarge(save_abtest_bucketids.length());
        }
        return save_abtest_bucketids;
    }

    private void uploadAbBucketIdTooLarge(int length) {
        if(hasSend.get()) {
            //只上报一次
            return;
        }

        // compareAndSet makes sure that only one of several threads racing past the check above
        // sends the report.
        if (hasSend.compareAndSet(false, true)) {
            Map<String, Object> map = new HashMap<>();
            map.put("source", "oldAB");
            map.put("errCode", -14);
            map.put("errorMsg", "abTest bucketId total length:" + length);
            ConfigureCenter.getInstance().uploadError("configureCenter", "performance", map);
        }
    }

    String getFpData(Context context) {
        String fp = ConfigCacheUtil.getString(context, KEY_FP_DATA);
        // The stored value includes the "fp=" prefix. Anything longer than 120 characters is
        // deleted and treated as missing.
        if(fp != null && fp.length() > MAX_AB_NUM) {
            ConfigCacheUtil.removeByKey(context, KEY_FP_DATA);
            return null;
        }
        return fp;
    }

    /**
     * Removes only stored data; plans, the lookup map and Plan.MAX_ID in memory are left as they
     * are.
     */
    void clearCache(Context context) {
        ConfigCacheUtil.deleteCacheFile("abtest.cfg");
        ConfigCacheUtil.removeByKey(context, KEY_AB_TEST_BUCKET_IDS);
        ConfigCacheUtil.removeByKey(context, KEY_MAX_PLAN_ID);
        ConfigCacheUtil.removeByKey(context, KEY_X_MULE_HORSE_BUCKET_IDS);
        ConfigCacheUtil.removeByKey(context, KEY_FP_DATA);
    }


    /**
     * Also used after a null body or a failed parse, so the observer gets success=true whenever a
     * response was handled, even if no plans changed.
     */
    private void notifyObserver() {
        if (netBack != null) {
            netBack.set(true);
        }
        if(observer != null) {
            observer.notifyNetBack(true, netBack, null);
        }
    }

    @Override
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }
}
