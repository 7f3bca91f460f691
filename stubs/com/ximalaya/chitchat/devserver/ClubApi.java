package com.ximalaya.chitchat.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The clubs area of the server stand-in (issue 19): a club's brief and detail info, its members, followers and the
 * caller's role, follow / unfollow / leave, its rooms and its pending invitations, and club creation and update. What
 * the app posts is kept in memory and answered from. Seed: one club (id 501, "Night Owls") owned by a seed host (uid
 * 100002, "Seed Host", the seed file's second user), so a user has someone else's club to visit. Answers are shaped as
 * MainHomeRequestM reads them (ClubInfo, ClubUpdateInfo, ClubMembersResp, ClubFollowerResp, HomeRecommendRoomList,
 * HttpSimpleData).
 */
final class ClubApi implements DevServer.Part {
    private static final Pattern ID_AT_END = Pattern.compile(".*/api/v1/club/(brief/info|detail/info|updateInfo|follow|unfollow)/(\\d+)$");
    /** ClubInfo role types. */
    private static final int OWNER = 1;
    private static final int MEMBER = 3;
    private static final int FOLLOWER = 4;
    private static final int NONE = 0;

    private static final long SEED_HOST_UID = 100002;

    private final Map<Long, Club> clubs = new LinkedHashMap<>();
    private final AtomicLong nextClubId = new AtomicLong(600);

    private static final class Club {
        long id;
        long ownerUid;
        String name;
        String description;
        String rule;
        String logoPic;
        JsonArray interests = new JsonArray();
        /** Members in joining order, the owner first. */
        final Set<Long> members = new LinkedHashSet<>();
        final Set<Long> followers = new LinkedHashSet<>();
    }

    ClubApi() {
        Club c = new Club();
        c.id = 501;
        c.ownerUid = SEED_HOST_UID;
        c.name = "Night Owls";
        c.description = "Late talks for late people";
        c.rule = "Be kind";
        c.logoPic = "";
        c.members.add(SEED_HOST_UID);
        clubs.put(c.id, c);
    }

    @Override
    public synchronized JsonObject answer(String path, Map<String, String> p, long caller) {
        if (!path.contains("/api/v1/club/")) {
            return null;
        }
        Matcher m = ID_AT_END.matcher(path);
        if (m.matches()) {
            Club c = clubs.get(Long.parseLong(m.group(2)));
            if (c == null) {
                return DevServer.error(1, "麦圈不存在");
            }
            switch (m.group(1)) {
                case "brief/info":
                    return data(info(c, caller));
                case "detail/info":
                case "updateInfo":
                    return data(updateInfo(c));
                case "follow":
                    if (role(c, caller) == NONE && caller != 0) {
                        c.followers.add(caller);
                    }
                    return DevServer.ok();
                default:
                    c.followers.remove(caller);
                    return DevServer.ok();
            }
        }
        if (path.endsWith("/api/v1/club/create")) {
            return create(p, caller);
        }
        if (path.endsWith("/api/v1/club/update")) {
            Club c = clubs.get(parseLong(p.get("clubId")));
            if (c == null || c.ownerUid != caller) {
                return DevServer.error(1, "没有权限");
            }
            return fill(c, p);
        }
        Club c = clubs.get(parseLong(p.get("clubId")));
        if (path.endsWith("/api/v1/club/user/recommend")) {
            JsonArray users = new JsonArray();
            for (long uid : c == null ? new LinkedHashSet<Long>() : c.members) {
                JsonObject u = new JsonObject();
                u.addProperty("uid", uid);
                u.addProperty("nickname", name(uid));
                u.addProperty("realName", name(uid));
                users.add(u);
            }
            JsonObject o = DevServer.ok();
            o.add("data", users);
            return o;
        }
        if (c == null) {
            return DevServer.error(1, "麦圈不存在");
        }
        if (path.endsWith("/api/v1/club/members")) {
            JsonArray admins = new JsonArray();
            JsonArray members = new JsonArray();
            for (long uid : c.members) {
                (uid == c.ownerUid ? admins : members).add(member(c, uid));
            }
            JsonObject d = page(p, c.members.size());
            d.add("admins", admins);
            d.add("members", members);
            return data(d);
        }
        if (path.endsWith("/api/v1/club/followers")) {
            JsonArray followers = new JsonArray();
            for (long uid : c.followers) {
                followers.add(member(c, uid));
            }
            JsonObject d = page(p, c.followers.size());
            d.add("data", followers);
            return data(d);
        }
        if (path.endsWith("/api/v1/club/leave/self")) {
            if (caller == c.ownerUid || !c.members.remove(caller)) {
                return DevServer.error(1, "离开麦圈失败");
            }
            return DevServer.ok();
        }
        if (path.endsWith("/api/v1/club/room/list")) {
            // rooms are the rooms area's; a club has none here
            JsonObject d = page(p, 0);
            d.add("records", new JsonArray());
            return data(d);
        }
        if (path.endsWith("/api/v1/club/invitation/todoCount")) {
            JsonObject o = DevServer.ok();
            o.addProperty("data", 0);
            return o;
        }
        return null;
    }

    private JsonObject create(Map<String, String> p, long caller) {
        if (caller == 0) {
            return DevServer.error(50, "请先登录");
        }
        Club c = new Club();
        c.id = nextClubId.incrementAndGet();
        c.ownerUid = caller;
        c.members.add(caller);
        JsonObject answer = fill(c, p);
        if (answer.get("ret").getAsInt() == 0) {
            clubs.put(c.id, c);
            DevServer.log("club " + c.id + " created by " + caller + ": " + c.name);
            answer.addProperty("msg", "创建成功");
            answer.addProperty("data", c.id);
        }
        return answer;
    }

    private static JsonObject fill(Club c, Map<String, String> p) {
        String name = p.get("name");
        if (name == null || name.trim().isEmpty()) {
            return DevServer.error(1, "麦圈名称不能为空");
        }
        c.name = name.trim();
        c.description = p.get("description");
        c.rule = p.get("rule");
        c.logoPic = p.get("logoPic") == null ? "" : p.get("logoPic");
        String interests = p.get("interests");
        c.interests = new JsonArray();
        if (interests != null && interests.startsWith("[")) {
            for (com.google.gson.JsonElement id : JsonParser.parseString(interests).getAsJsonArray()) {
                JsonObject interest = new JsonObject();
                interest.addProperty("categoryId", id.getAsInt());
                c.interests.add(interest);
            }
        }
        return DevServer.ok();
    }

    private static int role(Club c, long uid) {
        if (uid == c.ownerUid) {
            return OWNER;
        }
        if (c.members.contains(uid)) {
            return MEMBER;
        }
        return c.followers.contains(uid) ? FOLLOWER : NONE;
    }

    private static JsonObject info(Club c, long caller) {
        JsonObject o = new JsonObject();
        o.addProperty("clubId", c.id);
        o.addProperty("name", c.name);
        o.addProperty("roleType", role(c, caller));
        o.addProperty("clubRule", c.rule);
        o.addProperty("clubStatus", 1);
        o.addProperty("description", c.description);
        o.addProperty("followerCount", c.followers.size());
        o.addProperty("memberCount", c.members.size());
        o.addProperty("logoPic", c.logoPic);
        o.add("interests", c.interests);
        return o;
    }

    private static JsonObject updateInfo(Club c) {
        JsonObject o = new JsonObject();
        o.addProperty("clubId", c.id);
        o.addProperty("name", c.name);
        o.addProperty("description", c.description);
        o.addProperty("clubRule", c.rule);
        o.addProperty("clubStatus", 1);
        o.addProperty("followerCount", c.followers.size());
        o.addProperty("memberCount", c.members.size());
        o.addProperty("logoPic", c.logoPic);
        o.add("interests", c.interests);
        return o;
    }

    private static JsonObject member(Club c, long uid) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("name", name(uid));
        o.addProperty("userClubRoleType", role(c, uid));
        o.addProperty("logoPic", "");
        return o;
    }

    /** One page holding everything (the lists here are short). */
    private static JsonObject page(Map<String, String> p, int total) {
        JsonObject d = new JsonObject();
        d.addProperty("pageId", Math.max(1, parseLong(p.get("pageId"))));
        d.addProperty("pageSize", Math.max(1, parseLong(p.get("pageSize"))));
        d.addProperty("totalSize", total);
        d.addProperty("lastPage", true);
        return d;
    }

    private static JsonObject data(JsonObject d) {
        JsonObject o = DevServer.ok();
        o.add("data", d);
        return o;
    }

    private static String name(long uid) {
        return DevServer.nickname(uid);
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
