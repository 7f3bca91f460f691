/*
 * Decides whether a community feed line may be laid out from a DSL template. matchDsl runs several
 * gates in order: the global isDsl switch, a shared error counter, the line's own DslMatchModel,
 * and remote configuration under "community"/"dynamic.layout.config". When every gate passes, it
 * stores the configured layout id on the model. As written, isDsl returns false, so matchDsl stops
 * at its first gate. The counter is an AtomicInteger in a singleton, so increments from any thread
 * add to one process-wide total, and nothing shown resets it.
 */
package com.ximalaya.ting.android.host.socialModule.util;

import android.text.TextUtils;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.host.model.community.FindCommunityModel;
import com.ximalaya.ting.android.host.model.feed.DslMatchModel;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class DslMatchUtil {

    private AtomicInteger errorCount;
    private static class SingletonHolder {
        private static final DslMatchUtil INSTANCE = new DslMatchUtil();
    }

    public static DslMatchUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private DslMatchUtil() {
        super();
        errorCount = new AtomicInteger(0);
    }

    /**
     * Callers report rendering failures here. Past five of them, matchDsl refuses every line.
     */
    public void addErrorCount() {
        errorCount.incrementAndGet();
    }

    public int getErrorCount() {
        return errorCount.get();
    }

    public boolean isDsl() {
        return false;
    }
    /**
     * 能否使用dsl
     */
    public boolean matchDsl(FindCommunityModel.Lines line) {
        if (!isDsl()) {
            return false;
        }

        //错误次数超过5次后不再使用
        if (getErrorCount() > 5) {
            return false;
        }

        // line itself must be non-null. Its model must exist, carry a non-empty template, and pass
        // its own match().
        DslMatchModel dslMatchModel = line.dslMatchModel;
        if (dslMatchModel == null || TextUtils.isEmpty(dslMatchModel.getTemplate()) || !dslMatchModel.match()) {
            return false;
        }
        // The expected shape is {"android":{"discoverRec":{"enable":bool,"layoutId":"digits"}}},
        // and any missing level returns false.
        JSONObject json = ConfigureCenter.getInstance().getJson("community", "dynamic.layout.config");
        if (json == null || !json.has("android")) {
            return false;
        }
        try {
            JSONObject androidJson = json.getJSONObject("android");
            if (androidJson != null && androidJson.has("discoverRec")) {
                JSONObject discoverRecJson = androidJson.getJSONObject("discoverRec");
                if (discoverRecJson != null) {
                    // optBoolean yields false and optString yields "" when a key is absent. With
                    // enable true, an empty or non-numeric layoutId makes Long.parseLong throw
                    // NumberFormatException, which the JSONException catch does not handle.
                    boolean isDsl = discoverRecJson.optBoolean("enable");
                    String layoutIdStr = discoverRecJson.optString("layoutId");
                    if (isDsl) {
                        // The layout id is written onto the line's model as a side effect before
                        // true is returned.
                        dslMatchModel.setLayoutId(Long.parseLong(layoutIdStr));
                        Logger.i("dsl", "use dsl,layoutId:" + layoutIdStr);
                    }
                    return isDsl;
                }
            }
        } catch (JSONException e) {
            // Malformed nested objects end up returning false.
            e.printStackTrace();
        }


        return false;
    }
}
