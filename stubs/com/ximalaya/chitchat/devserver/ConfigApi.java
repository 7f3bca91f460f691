package com.ximalaya.chitchat.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The configuration center and A/B test server of the stand-in: what ConfigureCenter asks for at the app's
 * start (football-portal/diff3/batch for the config groups, abtest-portal/sync|diff for the A/B plans,
 * facemask-portal/profile/features for the device feature string). The values are kept in memory, per group with a
 * version that goes up on each change ({@link #set}); each group asked for is answered in full ("full":true, which
 * replaces the client's copy), and so is the "android" group, set for every client. Seed: a few of the "my_club" values the app reads (invite text, hot search word,
 * room retention interval) and one A/B plan whose bucket sets that interval otherwise (a plan's value wins over the
 * config item). Values that change the start screens (teenager tip interval, privacy version) are left out.
 *
 * <p>Also the version announcement the app asks for at its start (api/v1/version/announcement, read from the body:
 * "enabled" and its "announcement" text, a service stop that makes the app quit). Seed: none, the service runs.
 * And the current time TimeService syncs with (config/ts/v1/currTime: {"data": milliseconds}).
 */
final class ConfigApi implements DevServer.Part {

    /** group → (item name → {metaType, value}) */
    private static final Map<String, Map<String, String[]>> GROUPS = new LinkedHashMap<>();
    private static final Map<String, Integer> VERSIONS = new LinkedHashMap<>();
    /** A/B plan payloads: "group&item" → value. */
    private static final Map<String, String> AB_PAYLOAD = new LinkedHashMap<>();

    static {
        set("my_club", "sms_invite_template", 4, "来 ChitChat 找我聊天吧：%s");
        set("my_club", "search_recommend_hot_word_key", 4, "周末读书会");
        set("my_club", "item_mc_room_retention_min_interval", 2, "30000");
        // the pop-ups' switch (FireworkApi), as the operators' settings have it
        set("android", "firework", 1, "true");
        // the app's own web domain among the hybrid pages' internal domains (InternalDomainCheck), as the operators'
        // settings have it: its pages (the report form) may use the JS-SDK without a jssdk.config check
        set("sys", "hybrid_internal_domain", 4, "{\"domains\":[\"talkhall.example\"]}");
        AB_PAYLOAD.put("my_club&item_mc_room_retention_min_interval", "45000");
    }

    /** Sets a config value (metaType 1 bool, 2 int, 3 float, 4 string); the group's version goes up. */
    static synchronized void set(String group, String name, int metaType, String value) {
        GROUPS.computeIfAbsent(group, g -> new LinkedHashMap<>()).put(name, new String[]{String.valueOf(metaType), value});
        VERSIONS.merge(group, 1, Integer::sum);
    }

    @Override
    public JsonObject answer(String path, Map<String, String> params, long callerUid) {
        if (path.endsWith("/football-portal/diff3/batch") || path.endsWith("/football-portal/sync2/batch")) {
            return groups(params.get("groupNames"));
        }
        if (path.contains("/abtest-portal/sync") || path.endsWith("/abtest-portal/diff")) {
            return plans();
        }
        if (path.endsWith("/abtest-portal/pickOff")) {
            return DevServer.ok();
        }
        if (path.endsWith("/config/ts/v1/currTime")) {
            JsonObject o = DevServer.ok();
            o.addProperty("data", System.currentTimeMillis());
            return o;
        }
        if (path.endsWith("/api/v1/version/announcement")) {
            JsonObject o = DevServer.ok();
            o.addProperty("enabled", false);
            return o;
        }
        if (path.contains("/facemask-portal/profile/features/")) {
            // no device feature string here: the app keeps none (it checks a signature it can't get from us)
            return DevServer.error(1, "no features");
        }
        return null;
    }

    private static synchronized JsonObject groups(String groupNames) {
        JsonArray groups = new JsonArray();
        String asked = "," + (groupNames == null ? "" : groupNames.replace(" ", "")) + ",";
        for (String name : GROUPS.keySet()) {
            // the groups asked for, and the one set for every client (android: the pop-ups' switch, which this
            // app's list of groups does not name)
            if (!asked.contains("," + name + ",") && !"android".equals(name)) {
                continue;
            }
            Map<String, String[]> items = GROUPS.get(name.trim());
            if (items == null) {
                continue;
            }
            JsonObject g = new JsonObject();
            g.addProperty("groupName", name.trim());
            g.addProperty("version", VERSIONS.get(name.trim()));
            g.addProperty("itemNum", items.size());
            g.addProperty("full", true);
            JsonArray list = new JsonArray();
            for (Map.Entry<String, String[]> e : items.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("group", name.trim());
                item.addProperty("name", e.getKey());
                item.addProperty("metaType", Integer.parseInt(e.getValue()[0]));
                item.addProperty("value", e.getValue()[1]);
                list.add(item);
            }
            g.add("items", list);
            groups.add(g);
        }
        JsonObject data = new JsonObject();
        data.add("groups", groups);
        JsonObject o = DevServer.ok();
        o.add("data", data);
        return o;
    }

    private static synchronized JsonObject plans() {
        JsonArray plans = new JsonArray();
        int id = 0;
        for (Map.Entry<String, String> e : AB_PAYLOAD.entrySet()) {
            JsonObject plan = new JsonObject();
            plan.addProperty("id", ++id);
            plan.addProperty("name", "plan_" + e.getKey());
            plan.addProperty("status", 1);
            plan.addProperty("bucketId", 1);
            JsonObject payload = new JsonObject();
            payload.addProperty(e.getKey(), e.getValue());
            JsonObject action = new JsonObject();
            action.addProperty("type", "config");
            action.add("payload", payload);
            plan.add("action", action);
            plans.add(plan);
        }
        JsonObject data = new JsonObject();
        data.add("plans", plans);
        JsonObject o = DevServer.ok();
        o.add("data", data);
        return o;
    }
}
