/*
 * One playback phase of a promotion, built from a wrapper object that holds "data" and "code".
 * parse lets Gson decode the "data" text into a new instance, filling sound, then copies the
 * wrapper's code and sets phase from the wrapper's key: "playStart" gives START, "playEnd" gives
 * END, anything else gives NONE. getTargetItem returns the sound only when asked for
 * PromotionSound.
 */
package com.ximalaya.ting.android.host.model.promotion;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * 描述：按阶段解析
 */

public class PromotionPhasedModel {
    private static final String NAME_PLAY_START = "playStart";
    private static final String NAME_PLAY_END = "playEnd";
    /**
     * PromotionModel.parse walks these keys in this order, so a start phase comes before an end
     * phase in its list.
     */
    public static final String[] NAMES = {NAME_PLAY_START, NAME_PLAY_END};
    @SerializedName("sound")
    public PromotionSound sound;
    public long code;
    public PHASE phase = PHASE.NONE;

    /**
     * Returns null when sound is null or when targetClass is anything but PromotionSound.class,
     * including other PromotionBaseItem subclasses such as PromotionImage.
     */
    public <T extends PromotionBaseItem> T getTargetItem(Class<T> targetClass) {
        T target = null;
        if (sound != null && PromotionSound.class.equals(targetClass)) {
            try {
                target = targetClass.cast(sound);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return target;
    }

    private void setTimePoint(String timePoint) {
        // A string switch throws NullPointerException on null, so timePoint must be non-null;
        // PromotionModel.parse always passes an entry of NAMES.
        switch (timePoint) {
            case NAME_PLAY_START:
                phase = PHASE.START;
                break;

            case NAME_PLAY_END:
                phase = PHASE.END;
                break;

            default:
                phase = PHASE.NONE;
                break;
        }
    }

    public static PromotionPhasedModel parse(JSONObject json, String timePoint) {
        if (json == null) {
            return null;
        }
        PromotionPhasedModel phasedModel = null;
        if (json.has("data")) {
            phasedModel = new Gson().fromJson(json.optString("data"), PromotionPhasedModel.class);
            if (phasedModel != null) {
                // Overwrites any "code" that Gson found inside "data"; a wrapper without "code"
                // gives 0.
                phasedModel.code = json.optLong("code", 0);
                phasedModel.setTimePoint(timePoint);
            }
        }
        return phasedModel;
    }

    public enum PHASE {
        NONE,START, END
    }
}
