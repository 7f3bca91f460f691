package com.ximalaya.ting.android.configurecenter.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ximalaya.ting.android.configurecenter.base.ICreateSignature;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses A/B answers: {"ret":0, "data":{"plans":[{"id":1,"name":"p","status":1,"bucketId":3,
 * "action":{"payload":{"key":"value"}}}]}} ("data" may be left out, or the answer may be the array).
 */
public class AbData {

    private static final Gson GSON = new Gson();

    /** The full plan list of a sync answer; null when the answer is not usable. */
    public static List<Plan> parseAbSyncData(String json, ICreateSignature signature) {
        return parse(json);
    }

    /** The changed plans of a diff answer; null when the answer is not usable. */
    public static List<Plan> parseAbData(String json, ICreateSignature signature) {
        return parse(json);
    }

    private static List<Plan> parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JsonElement root = JsonParser.parseString(json);
            JsonArray array = null;
            if (root.isJsonArray()) {
                array = root.getAsJsonArray();
            } else if (root.isJsonObject()) {
                JsonObject obj = root.getAsJsonObject();
                if (obj.has("ret") && obj.get("ret").getAsInt() != 0) {
                    return null;
                }
                JsonObject data = obj.has("data") && obj.get("data").isJsonObject() ? obj.getAsJsonObject("data") : obj;
                if (data.has("plans") && data.get("plans").isJsonArray()) {
                    array = data.getAsJsonArray("plans");
                }
            }
            List<Plan> plans = new ArrayList<>();
            if (array != null) {
                for (JsonElement element : array) {
                    Plan plan = GSON.fromJson(element, Plan.class);
                    if (plan != null) {
                        if (plan.id > Plan.MAX_ID) {
                            Plan.MAX_ID = plan.id;
                        }
                        plans.add(plan);
                    }
                }
            }
            return plans;
        } catch (Exception e) {
            return null;
        }
    }
}
