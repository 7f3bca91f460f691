package com.ximalaya.chitchat.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A new account's first steps' part of the server stand-in: the follow guide's users and their batch
 * follow, the "where did you hear of us" channels and the channels a user picked. Follows are kept with the users in
 * DevServer's store; the picked channels are kept here by uid. Seed: the guide recommends the users of seed.json
 * (SEED_UIDS) known to the store, other than the caller; the channel list (CHANNELS) is this part's own list.
 */
public final class OnboardingApi implements DevServer.Part {
    private static final long[] SEED_UIDS = {100001, 100002};
    private static final String[] CHANNELS = {"朋友推荐", "应用商店", "社交媒体", "其他"};

    /** The channel ids each user saved, "3,1" as posted. */
    private static final Map<Long, String> sSources = new ConcurrentHashMap<>();

    /** The channel ids the user saved ("" when none), for tests. */
    public static String savedSources(long uid) {
        return sSources.getOrDefault(uid, "");
    }

    @Override
    public JsonObject answer(String path, Map<String, String> p, long callerUid) {
        if (path.endsWith("/api/v1/getFollowGuideList")) {
            JsonArray list = new JsonArray();
            for (long uid : SEED_UIDS) {
                String nickname = DevServer.nickname(uid);
                if (uid == callerUid || nickname.isEmpty()) {
                    continue;
                }
                JsonObject user = new JsonObject();
                user.addProperty("uid", uid);
                user.addProperty("nickname", nickname);
                user.addProperty("realName", nickname);
                list.add(user);
            }
            JsonObject o = DevServer.ok();
            o.add("data", list);
            return o;
        }
        if (path.endsWith("/api/v1/fans/multi_follow")) {
            if (callerUid == 0) {
                return DevServer.error(1, "未登录");
            }
            String uids = p.get("followingUids") == null ? "" : p.get("followingUids");
            for (String uid : uids.split(",")) {
                try {
                    if (DevServer.follow(callerUid, Long.parseLong(uid.trim()), true)) {
                        DevServer.log("user " + callerUid + " follows " + uid.trim());
                    }
                } catch (NumberFormatException e) {
                    return DevServer.error(1, "参数错误");
                }
            }
            return DevServer.ok();
        }
        if (path.endsWith("/api/v1/getUserSourceList")) {
            JsonArray list = new JsonArray();
            for (int i = 0; i < CHANNELS.length; i++) {
                JsonObject channel = new JsonObject();
                channel.addProperty("id", i + 1);
                channel.addProperty("name", CHANNELS[i]);
                list.add(channel);
            }
            JsonObject o = DevServer.ok();
            o.add("data", list);
            return o;
        }
        if (path.endsWith("/api/v1/postSaveUserSource")) {
            if (callerUid == 0) {
                return DevServer.error(1, "未登录");
            }
            String ids = p.get("ids") == null ? "" : p.get("ids").trim();
            if (ids.isEmpty()) {
                return DevServer.error(1, "请选择一个渠道");
            }
            sSources.put(callerUid, ids);
            DevServer.log("user " + callerUid + " came by channels " + ids);
            return DevServer.ok();
        }
        return null;
    }
}
