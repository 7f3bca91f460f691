package com.ximalaya.chitchat.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Server stand-in part for the pop-up campaigns (the app's firework library): the campaigns on offer,
 * kept in memory, answered to the campaign sync the app posts (firework-portal/v12/sync) as plans, the page
 * locations they show on and the pop-ups they show, signed the way the app's RequestPFactory checks (MD5 of the
 * fields sorted by key, "k=v&..."). Campaigns come in by {@link #offer}, standing for the operators' console; the
 * registry and native-dialog requests are answered with nothing registered. The switch the pop-ups need
 * (android/firework on) comes with the configure center's values (ConfigApi).
 */
public final class FireworkApi implements DevServer.Part {

    /** A campaign: one plan with one pop-up, shown on one page within its time and frequency rules. */
    public static final class Campaign {
        public int planId;
        public String name;
        /** The page it shows on, as the app names pages: "class canonical name[:page title]". */
        public String page;
        /** Content type 1 (picture) and the picture's address. */
        public int contentType = 1;
        public String pictureUrl;
        /** Where a tap on it leads. */
        public String jumpUrl = "";
        /** When it runs (ms since the epoch). */
        public long startAt;
        public long endAt;
        /** How often: shows a day on its page (a negative number: no daily limit) and the least time between two. */
        public int limitPerDay = 1;
        public long intervalMs;
    }

    private static final List<Campaign> CAMPAIGNS = new ArrayList<>();

    /** Puts a campaign on offer (replacing one of the same plan id). */
    public static synchronized void offer(Campaign campaign) {
        CAMPAIGNS.removeIf(c -> c.planId == campaign.planId);
        CAMPAIGNS.add(campaign);
        DevServer.log("firework campaign on offer: " + campaign.planId + " " + campaign.name + " at " + campaign.page);
    }

    /** Takes all campaigns off offer. */
    public static synchronized void clear() {
        CAMPAIGNS.clear();
    }

    @Override
    public JsonObject answer(String path, Map<String, String> params, long callerUid) {
        if (path.endsWith("/firework-portal/v12/sync")) {
            return sync();
        }
        if (path.endsWith("/firework-portal/v2/registry")) {
            return DevServer.ok();
        }
        if (path.endsWith("/firework-portal/native")) {
            JsonObject answer = DevServer.ok();
            answer.add("data", new JsonArray());
            return answer;
        }
        return null;
    }

    private static synchronized JsonObject sync() {
        JsonArray plans = new JsonArray();
        JsonArray locations = new JsonArray();
        for (Campaign c : CAMPAIGNS) {
            JsonObject firework = new JsonObject();
            firework.addProperty("id", c.planId * 100 + 1);
            firework.addProperty("name", c.name);
            firework.addProperty("planId", c.planId);
            firework.addProperty("contentType", c.contentType);
            firework.addProperty("startAt", c.startAt);
            firework.addProperty("expireMilliseconds", c.endAt - c.startAt);
            firework.addProperty("jumpUrl", c.jumpUrl);
            firework.addProperty("jumpType", 1);
            firework.addProperty("status", 1);
            JsonObject resource = new JsonObject();
            resource.addProperty("type", 1);
            resource.addProperty("url", c.pictureUrl);
            firework.add("resource", resource);
            JsonArray fireworks = new JsonArray();
            fireworks.add(firework);

            JsonObject plan = new JsonObject();
            plan.addProperty("id", c.planId);
            plan.addProperty("name", c.name);
            plan.addProperty("status", 3);
            plan.addProperty("type", 1);
            plan.addProperty("appId", 1);
            plan.addProperty("startAt", c.startAt);
            plan.addProperty("endAt", c.endAt);
            plan.addProperty("updateAt", c.startAt);
            plan.add("fireworks", fireworks);
            plans.add(plan);

            JsonObject location = new JsonObject();
            location.addProperty("locationId", c.planId);
            location.addProperty("name", c.name);
            location.addProperty("value", c.page);
            location.addProperty("locationType", 0);
            location.addProperty("limitCount", c.limitPerDay);
            location.addProperty("intervalMilliSeconds", c.intervalMs);
            JsonArray planIds = new JsonArray();
            planIds.add(c.planId);
            location.add("planIds", planIds);
            locations.add(location);
        }
        JsonArray bizLimits = new JsonArray();
        int limitCount = 0; // no app-wide daily limit
        long intervalMilliseconds = 1; // nor an app-wide interval beyond the campaigns' own
        Map<String, String> signed = new TreeMap<>();
        signed.put("limitCount", "" + limitCount);
        signed.put("intervalMilliseconds", "" + intervalMilliseconds);
        signed.put("plans", plans.toString());
        signed.put("locations", locations.toString());
        signed.put("bizLimits", bizLimits.toString());
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        JsonObject answer = DevServer.ok();
        answer.addProperty("limitCount", limitCount);
        answer.addProperty("intervalMilliseconds", intervalMilliseconds);
        answer.add("plans", plans);
        answer.add("locations", locations);
        answer.add("bizLimits", bizLimits);
        answer.addProperty("signature", md5(text.toString()));
        return answer;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
