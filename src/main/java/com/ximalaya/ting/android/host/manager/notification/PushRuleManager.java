/*
 * Resolves each PushTask's display rule (expiry, priority and spacing) and hands the task to
 * PushManager. init starts a background thread that loads rules from the MMKV cache, or from the
 * push_rules.json asset if the cache gives none. The thread then asks the server for fresh rules,
 * caching a successful non-empty reply, and drains the tasks that arrived before loading finished.
 * Rules live in a volatile map keyed by type that is replaced whole, so readers see either the old
 * map or the new one. Numeric settings and per-array blacklists are read from an operation-rules
 * JSON in the configure center.
 */
package com.ximalaya.ting.android.host.manager.notification;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.data.model.push.PushRule;
import com.ximalaya.ting.android.host.data.model.push.PushRuleResult;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 推送本地规则管理
 */
public final class PushRuleManager {

    private static final String PUSH_RULE_CACHE_DATA = "push_rule_cache";

    /**
     * Key inside the MMKV instance named by PUSH_RULE_CACHE_DATA; both constants hold the same
     * text.
     */
    private static final String PUSH_RULE_LIST = "push_rule_cache";

    /**
     * Replaced whole by translateRule and never changed in place.
     */
    private static volatile Map<String, PushRule> mRules = new HashMap<>();

    /**
     * Set only after the pending list has been drained, inside the class lock.
     */
    private static volatile boolean hasInit = false;

    /**
     * Holds tasks that arrive before hasInit is set; guarded by the class lock.
     */
    private static List<PushTask> mList = new ArrayList<>();

    /**
     * Unknown or null keys fall back to the "default" rule; the result is null only when neither
     * rule exists.
     */
    public static PushRule getRule(String pushBizKey) {

        PushRule rule = mRules.get(pushBizKey);

        if (rule == null) {
            rule = mRules.get("default");
        }
        return rule;
    }

    /**
     * The second test under the lock closes the gap in which the init thread drains mList and sets
     * hasInit, so no task is parked after the drain.
     */
    public static void initPushTask(PushTask pushTask) {
        if (hasInit) {
            addPushTask(pushTask);
        } else {
            synchronized (PushRuleManager.class) {
                if (hasInit) {
                    addPushTask(pushTask);
                } else {
                    mList.add(pushTask);
                }
            }
        }
    }

    /**
     * bizCode wins over the enum type; a task with neither gets no rule and, through initModel, is
     * not forwarded.
     */
    private static void addPushTask(PushTask task) {
        PushRule rule = null;
        if (!TextUtils.isEmpty(task.getBizCode())) {
            rule = getRule(task.getBizCode());
        } else if (task.mType != null) {
            rule = getRule(task.mType.getName());
        }
        initModel(task, rule);
    }

    private static void initModel(PushTask pushTask, PushRule rule) {
        if (pushTask == null || rule == null) {
            return;
        }
        // Rules are in seconds and tasks in milliseconds: expiration 5 becomes expireTime 5000 and
        // interval 3 becomes delayTime 3000. The rule's priority replaces any priority set on the
        // task beforehand.
        pushTask.expireTime = rule.getExpiration() * 1000;
        pushTask.priority = rule.getPriority();
        pushTask.delayTime = rule.getInterval() * 1000;

        PushManager.getInstance().addPushTask(pushTask);
    }


    public static void init() {
        // Returns at once; tasks passed to initPushTask in the meantime wait in mList.
        new AddPushTaskThread().start();
    }

    /**
     * Tries the cache first; the asset file is read when the cache is empty or parses to no usable
     * rules, using the top Activity as the Context.
     */
    private static void initLocalMaps() {
        String localJsonData = MMKVUtil.getInstance(PUSH_RULE_CACHE_DATA).getString(PUSH_RULE_LIST, "");

        if (TextUtils.isEmpty(localJsonData)) {
            //没有缓存数据，读取本地
            localJsonData = FileUtil.readAssetFileData(MainApplication.getTopActivity(), "push_rules.json");
        } else {
            // 解析成功返回
            try {
                translateRule(psrseData(localJsonData));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // mRules starts empty, so a non-empty map here means the cached rules were accepted.
            if(mRules.size() != 0){
                return;
            }
            // 解析失败降级
            localJsonData = FileUtil.readAssetFileData(MainApplication.getTopActivity(), "push_rules.json");
        }
        try {
            translateRule(psrseData(localJsonData));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initFromServer() {
        //请求失败时沿用本地缓存或assets中的离线数据
        CommonRequestM.getDynamicPushRules(null, new IDataCallBack<PushRuleResult>() {
            @Override
            public void onSuccess(PushRuleResult plugin) {
                // Only a successful, non-empty reply overwrites the cache; the raw getCache text
                // is stored so initLocalMaps can parse it later with psrseData.
                if (plugin != null && plugin.getRet() == 0) {
                    if (plugin.getData() != null && plugin.getData().size() > 0) {
                        MMKVUtil.getInstance(PUSH_RULE_CACHE_DATA).saveString(PUSH_RULE_LIST, plugin.getCache());
                    }
                }

                // Can be called with a null or failed result: translateRule ignores it and the
                // current rules stay.
                translateRule(plugin);
            }

            @Override
            public void onError(int code, String message) {
            }
        });

    }

    /**
     * Gson throws on malformed JSON; both callers catch it.
     */
    private static PushRuleResult psrseData(String json) {
        Gson gson = new Gson();
        Type type = new TypeToken<PushRuleResult>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Null, failed or empty results are ignored, so a bad payload never clears working rules; when
     * two rules share a type, the later one wins.
     */
    private static void translateRule(PushRuleResult result) {
        if (result != null && result.getRet() == 0) {
            if (result.getData() != null) {
                List<PushRule> mData = result.getData();
                Map<String, PushRule> map = new HashMap<>();
                for (PushRule rule : mData) {
                    map.put(rule.getType(), rule);
                }
                if (map.size() > 0) {
                    mRules = map;
                }
            }
        }
    }

    /**
     * 获取配置中心接口
     */
    public static int getConfigData(String key, int defaultInt) {
        // Returns defaultInt when the config is empty, the key is empty, the JSON is invalid or
        // the key is absent or not numeric; for example, config {"a":3} with key "a" gives 3.
        String configString = ConfigureCenter.getInstance().getString("toc", "item_inner_push_operation_rules_config", "");
        if (!android.text.TextUtils.isEmpty(configString) && !android.text.TextUtils.isEmpty(key)) {
            try {
                JSONObject object = new JSONObject(configString);
                return object.optInt(key, defaultInt);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultInt;
    }

    /**
     * 获取配置中心黑名单
     */
    public static boolean inConfigBlackListData(String arrayName, String value) {
        String configString = ConfigureCenter.getInstance().getString("toc", "item_inner_push_operation_rules_config", "");
        // True on an exact match in the named array. The two debug-only matches sit inside the
        // loop, so they apply only when that array has at least one element.
        if (!android.text.TextUtils.isEmpty(configString) && !android.text.TextUtils.isEmpty(arrayName) && !android.text.TextUtils.isEmpty(value)) {
            try {
                JSONObject object = new JSONObject(configString);
                JSONArray jsonArray = object.optJSONArray(arrayName);
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (value.equals(jsonArray.optString(i))) {
                            return true;
                        }
                        if ("no_operation_type_array".equals(arrayName) && ConstantsOpenSdk.isDebug && value.equals(PushTask.Type.BLUETOOTH.getName())) { //蓝牙的黑名单只有debug有
                            return true;
                        }
                        if ("listen_time_type_array".equals(arrayName) && ConstantsOpenSdk.isDebug && value.equals(PushTask.Type.NEW_VERSION_GUIDE.getName())) { //引导收听时长只有debug有
                            return true;
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * @description : 封装的mmkv
     */
    public static MMKVUtil getInnerPushFilterMMkvUtil() {
        return MMKVUtil.getInstance("inner_push_filter_mmkv");
    }

    private static class AddPushTaskThread extends Thread {


        public AddPushTaskThread() {
            super("AddPushTaskThread");
        }

        @Override
        public void run() {
            super.run();
            //本地也需要等取到配置信息后才添加到管理器中
            initLocalMaps();
            // Issued after the local rules are loaded, so the drain below uses the local rules
            // unless the server reply has already been applied.
            initFromServer();
            // The drain and the hasInit flip happen under the same lock initPushTask uses, so
            // every task parked before the flip is forwarded.
            synchronized (PushRuleManager.class) {
                Iterator<PushTask> iterator = mList.iterator();
                while (iterator.hasNext()) {
                    PushTask pushTask = iterator.next();
                    addPushTask(pushTask);
                }
                hasInit = true;
            }
        }
    }
}
