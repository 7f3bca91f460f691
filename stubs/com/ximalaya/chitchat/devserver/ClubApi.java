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
 * The clubs area of the server stand-in: a club's brief and detail info, its members, followers and the
 * caller's role, follow / unfollow / leave, its rooms, its invitation records (a request to join, audited by the owner)
 * and club creation and update, and the interest tags a club is filed under (/api/v1/getRecommendCategories). What
 * the app posts is kept in memory and answered from. Seed: one club (id 501, "Night Owls") owned by a seed host (uid
 * 100002, "Seed Host", the seed file's second user), so a user has someone else's club to visit; one club (id 502,
 * "Early Birds") owned by the seed file's first user (100001), for whom the Seed Host is waiting to be let in (he came
 * by the owner's club activity link), so the first user has a club to manage; a few interest tags. Answers are shaped
 * as MainHomeRequestM / CommonRequestM read them (ClubInfo, ClubUpdateInfo, ClubMembersResp, ClubFollowerResp,
 * HomeRecommendRoomList, HttpSimpleData, InvitationRecord, CategoryModel).
 * Also the clubs a user follows, or has joined or owns (/api/v1/getClubList, page by page).
 */
final class ClubApi implements DevServer.Part {
    private static final Pattern ID_AT_END = Pattern.compile(".*/api/v1/club/(brief/info|detail/info|updateInfo|follow|unfollow)/(\\d+)$");
    /** ClubInfo role types. */
    private static final int OWNER = 1;
    private static final int MEMBER = 3;
    private static final int FOLLOWER = 4;
    private static final int NONE = 0;

    private static final long SEED_HOST_UID = 100002;
    private static final long SEED_USER_UID = 100001;
    /** InvitationRecord.invitationType of a request to join made through a club activity link. */
    private static final int BY_ACTIVITY_LINK = 1;

    private final Map<Long, Club> clubs = new LinkedHashMap<>();
    private final AtomicLong nextClubId = new AtomicLong(600);
    private final AtomicLong nextRecordId = new AtomicLong(800);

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
        /** Requests to join waiting for the owner, by record id. */
        final Map<Long, Invitation> invitations = new LinkedHashMap<>();
    }

    private static final class Invitation {
        long id;
        long targetUid;
        long inviterUid;
        int type;
        String content;
        long createTime;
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

        Club own = new Club();
        own.id = 502;
        own.ownerUid = SEED_USER_UID;
        own.name = "Early Birds";
        own.description = "Morning chats";
        own.rule = "";
        own.logoPic = "";
        JsonObject interest = new JsonObject();
        interest.addProperty("categoryId", 11);
        own.interests.add(interest);
        own.members.add(SEED_USER_UID);
        Invitation request = new Invitation();
        request.id = nextRecordId.incrementAndGet();
        request.targetUid = SEED_HOST_UID;
        request.inviterUid = SEED_USER_UID;
        request.type = BY_ACTIVITY_LINK;
        request.content = "";
        request.createTime = System.currentTimeMillis();
        own.invitations.put(request.id, request);
        clubs.put(own.id, own);
    }

    @Override
    public synchronized JsonObject answer(String path, Map<String, String> p, long caller) {
        if (path.endsWith("/api/v1/getRecommendCategories")) {
            return categories();
        }
        if (path.endsWith("/api/v1/getClubList")) {
            return clubList(parseLong(p.get("uid")), "true".equals(p.get("isFollowList")), p);
        }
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
                    return data(updateInfo(c, caller));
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
            o.addProperty("data", role(c, caller) == OWNER ? c.invitations.size() : 0);
            return o;
        }
        if (path.endsWith("/api/v1/club/invitation/records")) {
            if (role(c, caller) != OWNER) {
                return DevServer.error(1, "没有权限");
            }
            JsonArray records = new JsonArray();
            for (Invitation i : c.invitations.values()) {
                records.add(record(i));
            }
            JsonObject o = DevServer.ok();
            o.add("data", records);
            return o;
        }
        if (path.endsWith("/api/v1/club/invitation/audit")) {
            return audit(c, p.get("auditHandles"), caller);
        }
        return null;
    }

    /** One page (page, pageSize) of the clubs uid follows, or else has joined or owns, each with uid's role. */
    private JsonObject clubList(long uid, boolean follows, Map<String, String> p) {
        long size = Math.max(1, parseLong(p.get("pageSize")));
        long skip = (Math.max(1, parseLong(p.get("page"))) - 1) * size;
        JsonArray list = new JsonArray();
        for (Club c : clubs.values()) {
            if ((follows ? c.followers : c.members).contains(uid) && skip-- <= 0 && list.size() < size) {
                list.add(info(c, uid));
            }
        }
        JsonObject o = DevServer.ok();
        o.add("data", list);
        return o;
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

    /** Lets in (approve) or turns away each record of auditHandles: [{"approve":..,"recordId":..}]. */
    private JsonObject audit(Club c, String handles, long caller) {
        if (role(c, caller) != OWNER) {
            return DevServer.error(1, "没有权限");
        }
        if (handles == null || !handles.startsWith("[")) {
            return DevServer.error(1, "参数错误");
        }
        for (com.google.gson.JsonElement e : JsonParser.parseString(handles).getAsJsonArray()) {
            JsonObject handle = e.getAsJsonObject();
            Invitation i = c.invitations.remove(handle.get("recordId").getAsLong());
            if (i != null && handle.get("approve").getAsBoolean()) {
                c.followers.remove(i.targetUid);
                c.members.add(i.targetUid);
                DevServer.log("club " + c.id + ": " + i.targetUid + " let in by " + caller);
            }
        }
        return DevServer.ok();
    }

    private static JsonObject record(Invitation i) {
        JsonObject o = new JsonObject();
        o.addProperty("recordId", i.id);
        o.addProperty("targetUid", i.targetUid);
        o.addProperty("targetName", name(i.targetUid));
        o.addProperty("targetLogoPic", "");
        o.addProperty("targetJoinTime", i.createTime);
        o.addProperty("inviterUid", i.inviterUid);
        o.addProperty("inviterName", name(i.inviterUid));
        o.addProperty("invitationType", i.type);
        o.addProperty("content", i.content);
        o.addProperty("createTime", i.createTime);
        o.addProperty("currentTime", System.currentTimeMillis());
        return o;
    }

    /** The interest tags: two groups of a few tags each. */
    private static JsonObject categories() {
        String[][] groups = {{"1", "💬", "聊天", "11", "读书", "12", "电影"}, {"2", "🎵", "音乐", "21", "民谣", "22", "爵士"}};
        JsonArray list = new JsonArray();
        for (String[] g : groups) {
            JsonObject group = new JsonObject();
            group.addProperty("parentId", Integer.parseInt(g[0]));
            group.addProperty("parentIcon", g[1]);
            group.addProperty("parentName", g[2]);
            JsonArray subs = new JsonArray();
            for (int k = 3; k + 1 < g.length; k += 2) {
                JsonObject sub = new JsonObject();
                sub.addProperty("categoryId", Integer.parseInt(g[k]));
                sub.addProperty("categoryName", g[k + 1]);
                sub.addProperty("categoryIcon", "");
                subs.add(sub);
            }
            group.add("subInterests", subs);
            list.add(group);
        }
        JsonObject o = DevServer.ok();
        o.add("data", list);
        return o;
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

    private static JsonObject updateInfo(Club c, long caller) {
        JsonObject o = new JsonObject();
        o.addProperty("clubId", c.id);
        o.addProperty("roleType", role(c, caller));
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
