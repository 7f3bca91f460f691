/*
 * Parses a promotion response into a list of phase models plus a trackId, and stamps each result
 * with the time it was built. parse reads the top-level "data" object, looks up each key of
 * PromotionPhasedModel.NAMES and hands each object it finds to PromotionPhasedModel.parse, keeping
 * only the non-null results. initTimeForCache and MAX_VALID_TIME_FOR_CACHE (one minute, 60000 ms)
 * let a caller judge whether a cached model is too old. cacheIndex is set only by callers, through
 * its setter.
 */
package com.ximalaya.ting.android.host.model.promotion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class PromotionModel implements Serializable {
    public long trackId;
    /**
     * Starts empty; parse appends at most one entry per name in NAMES, so the list holds 0 to 2
     * models.
     */
    public List<PromotionPhasedModel> phasedModels = new ArrayList<>();

    //保存缓存的初始化时间
    private final long initTimeForCache;
    //缓存的最长时间,1分钟
    public static final long MAX_VALID_TIME_FOR_CACHE = TimeUnit.MINUTES.toMillis(1L);
    private long cacheIndex;



    public PromotionModel(long initTimeForCache) {
        this.initTimeForCache = initTimeForCache;
    }

    public static PromotionModel parse(String sourceJson) {
        if(sourceJson == null) {
            return null;
        } else {
            try {
                PromotionModel result = new PromotionModel(System.currentTimeMillis());
                JSONObject json = new JSONObject(sourceJson);
                if(json.has("data")) {
                    // If "data" holds something other than an object, data is null and data.has
                    // throws, which the catch below turns into a null return.
                    JSONObject data = json.optJSONObject("data");
                    String[] names = PromotionPhasedModel.NAMES;
                    int count = names.length;

                    for(int i = 0; i < count; ++i) {
                        String name = names[i];
                        if(data.has(name)) {
                            // A name whose value is not an object gives null here, and
                            // PromotionPhasedModel.parse returns null for it, so that phase is
                            // skipped.
                            PromotionPhasedModel itemBase = PromotionPhasedModel.parse(data.optJSONObject(name), name);
                            if(itemBase != null) {
                                result.phasedModels.add(itemBase);
                            }

                        }
                    }
                }

                // Read even when "data" is absent; optLong yields 0 for a missing or non-numeric
                // trackId.
                result.trackId = json.optLong("trackId");


                return result;
            } catch (Exception e) {
                // Any parse error ends in null, the same result as a null sourceJson, so callers
                // cannot tell the two cases apart.
                e.printStackTrace();
                return null;
            }
        }
    }

    public long getInitTimeForCache() {
        return initTimeForCache;
    }

    public long getCacheIndex() {
        return cacheIndex;
    }

    public void setCacheIndex(long cacheIndex) {
        this.cacheIndex = cacheIndex;
    }
}
