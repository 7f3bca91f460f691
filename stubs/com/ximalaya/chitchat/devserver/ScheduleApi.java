package com.ximalaya.chitchat.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The schedules area of the server stand-in: create, update, delete, the user's own and the related
 * lists, the detail, subscribe (and cancel: the subscribers the lists and the detail answer), the sign-ups (submit,
 * list, approve, conflict check), and the invitations (the poster's data, the invitation card, the share link).
 * What the app posts is kept in memory and answered from. Seed: one open schedule with sign-up (id 2001, "Sunday open
 * mic", two days after the server starts) by a seed host (uid 100002, "Seed Host", the seed file's second user), so
 * a user has someone else's schedule to sign up for. Answers are shaped as ScheduleRequest / CommonRequestM read them
 * (ScheduleModel, ScheduleModelList, ScheduleSignUpListModel, CreateScheduleV4, ScheduleInvitationPosterInfo,
 * ScheduleInviteModel, ShareUrlModel).
 */
final class ScheduleApi implements DevServer.Part {
    /** ScheduleModel.status of a schedule that has not started yet. */
    private static final int STATUS_NOT_STARTED = 1;

    private final Map<Long, Schedule> schedules = new LinkedHashMap<>();
    private final AtomicLong nextScheduleId = new AtomicLong(3000);
    private final AtomicLong nextSignUpId = new AtomicLong(7000);

    static final long SEED_SCHEDULE_ID = 2001;
    private static final long SEED_HOST_UID = 100002;

    /** The one instance, in DevServer's parts. */
    private static ScheduleApi sInstance;

    ScheduleApi() {
        sInstance = this;
        Schedule s = new Schedule();
        s.id = SEED_SCHEDULE_ID;
        s.creatorUid = SEED_HOST_UID;
        s.title = "Sunday open mic";
        s.description = "Bring a story";
        long hour = 60 * 60 * 1000L;
        // two days on: never within the hour of a schedule a user makes for tomorrow, which a sign-up would clash with
        s.startTime = (System.currentTimeMillis() / hour + 48) * hour;
        s.signUpEnabled = true;
        schedules.put(s.id, s);
    }

    private static final class Schedule {
        long id;
        long creatorUid;
        String title;
        String description;
        String anchorTopic;
        long startTime;
        long communityId;
        boolean signUpEnabled;
        boolean recordEnabled;
        boolean recommendEnabled;
        boolean inviteEnable;
        boolean clubExclusive;
        boolean deleted;
        JsonObject pinnedLink;
        final List<Long> guests = new ArrayList<>();
        final Set<Long> subscribers = new LinkedHashSet<>();
        final List<SignUp> signUps = new ArrayList<>();
    }

    private static final class SignUp {
        long id;
        long uid;
        String reason;
        int status;
        long time;
    }

    @Override
    public synchronized JsonObject answer(String path, Map<String, String> p, long caller) {
        if (path.endsWith("/api/v1/getTrackSaveAuthForSchedule")) {
            // read from the whole body (CommonRequestM parses a JSONObject answer as is)
            JsonObject o = DevServer.ok();
            o.addProperty("auth", false);
            o.addProperty("recommendAuth", false);
            return o;
        }
        if (!path.contains("/schedule") && !path.endsWith("/api/v1/queryScheduleDetail")
                && !path.endsWith("/api/v1/subscribeSchedule")) {
            return null;
        }
        if (path.endsWith("/schedule/create")) {
            return create(p, caller);
        }
        if (path.endsWith("/api/v1/schedule/update")) {
            return update(p, caller);
        }
        if (path.endsWith("/api/v1/schedule/delete")) {
            Schedule s = own(p.get("id"), caller);
            if (s == null) {
                return DevServer.error(1, "没有权限");
            }
            s.deleted = true;
            return DevServer.ok();
        }
        if (path.endsWith("/api/v1/schedule/query/club/firstPage")) {
            return clubList(parseLong(p.get("clubId")), (int) Math.max(1, parseLong(p.get("size"))), caller);
        }
        if (path.endsWith("/api/v1/schedule/query/my") || path.endsWith("/api/v1/schedule/query/relevant")) {
            return list(p, caller, path.endsWith("/my"));
        }
        if (path.endsWith("/api/v1/schedule/query") || path.endsWith("/api/v1/queryScheduleDetail")) {
            Schedule s = schedules.get(parseLong(p.get("scheduleId")));
            if (s == null) {
                return DevServer.error(1, "预告不存在");
            }
            JsonObject o = DevServer.ok();
            o.add("data", model(s, caller));
            return o;
        }
        if (path.endsWith("/api/v1/schedule/subscribe") || path.endsWith("/api/v1/schedule/unSubscribe")
                || path.endsWith("/api/v1/subscribeSchedule")) {
            Schedule s = schedules.get(parseLong(p.get("scheduleId")));
            if (s == null || s.deleted || caller == 0) {
                return DevServer.error(1, "预告不存在");
            }
            // the sheet's 预约 posts isSubscribe (true, or false to cancel); the other form names it in its path
            boolean subscribe = path.endsWith("/subscribeSchedule") ? Boolean.parseBoolean(p.get("isSubscribe"))
                    : path.endsWith("/subscribe");
            if (subscribe) {
                s.subscribers.add(caller);
            } else {
                s.subscribers.remove(caller);
            }
            DevServer.log("schedule " + s.id + (subscribe ? " subscribed by " : " unsubscribed by ") + caller);
            return DevServer.ok();
        }
        if (path.endsWith("/api/v1/schedule/leaveSchedule")) {
            Schedule s = schedules.get(parseLong(p.get("scheduleId")));
            if (s == null || !s.guests.remove(caller)) {
                return DevServer.error(1, "不在预告中");
            }
            return DevServer.ok();
        }
        if (path.endsWith("/api/v1/schedule/invitationPosterInfo") || path.endsWith("/api/v1/schedule/invitation/code")
                || path.endsWith("/api/v1/share/schedule")) {
            Schedule s = schedules.get(parseLong(p.get(path.endsWith("/share/schedule") ? "id" : "scheduleId")));
            if (s == null || s.deleted) {
                return DevServer.error(1, "预告不存在");
            }
            JsonObject o = DevServer.ok();
            o.add("data", path.endsWith("/invitationPosterInfo") ? poster(s, caller)
                    : path.endsWith("/invitation/code") ? invitation(s, caller) : shareLink(s));
            return o;
        }
        if (path.endsWith("/api/v1/schedule/signUp/submit")) {
            return signUp(p, caller);
        }
        if (path.endsWith("/api/v1/schedule/signUp/list")) {
            return signUpList(p, caller);
        }
        if (path.endsWith("/api/v1/schedule/signUp/approve")) {
            return approve(parseLong(p.get("signUpId")), caller);
        }
        if (path.endsWith("/api/v1/schedule/signUp/checkScheduleSignAble")) {
            return conflicts(parseLong(p.get("scheduleId")), caller);
        }
        return null;
    }

    private JsonObject create(Map<String, String> p, long caller) {
        if (caller == 0) {
            return DevServer.error(50, "请先登录");
        }
        String title = p.get("title");
        if (title == null || title.trim().isEmpty()) {
            return DevServer.error(1, "标题不能为空");
        }
        long startTime = parseLong(p.get("startTime"));
        if (startTime <= System.currentTimeMillis()) {
            return DevServer.error(1, "请重新选择时间");
        }
        Schedule s = new Schedule();
        s.id = nextScheduleId.incrementAndGet();
        s.creatorUid = caller;
        fill(s, p);
        schedules.put(s.id, s);
        DevServer.log("schedule " + s.id + " created by " + caller + ": " + s.title);
        JsonObject data = new JsonObject();
        data.addProperty("scheduleId", s.id);
        JsonObject o = DevServer.ok();
        o.add("data", data);
        return o;
    }

    private JsonObject update(Map<String, String> p, long caller) {
        Schedule s = schedules.get(parseLong(p.get("id")));
        if (s == null || s.deleted) {
            return DevServer.error(1, "预告不存在");
        }
        if (s.creatorUid != caller && !s.guests.contains(caller)) {
            return DevServer.error(1, "没有权限");
        }
        String title = p.get("title");
        if (title == null || title.trim().isEmpty()) {
            return DevServer.error(1, "标题不能为空");
        }
        fill(s, p);
        return DevServer.ok();
    }

    /** The fields create and update post (strings; pinnedLinkParam as a JSON object). */
    private static void fill(Schedule s, Map<String, String> p) {
        s.title = p.get("title");
        s.description = p.get("description");
        s.anchorTopic = p.get("anchorTopic");
        if (p.containsKey("startTime")) {
            s.startTime = parseLong(p.get("startTime"));
        }
        s.communityId = parseLong(p.get("communityId"));
        s.guests.clear();
        for (String uid : (p.get("guests") == null ? "" : p.get("guests")).split(",")) {
            long guest = parseLong(uid.trim());
            if (guest > 0 && guest != s.creatorUid && !s.guests.contains(guest)) {
                s.guests.add(guest);
            }
        }
        s.signUpEnabled = Boolean.parseBoolean(p.get("signUpEnabled"));
        s.recordEnabled = Boolean.parseBoolean(p.get("recordEnabled"));
        if (p.containsKey("recommendEnabled")) {
            s.recommendEnabled = Boolean.parseBoolean(p.get("recommendEnabled"));
        }
        if (p.containsKey("inviteEnable")) {
            s.inviteEnable = Boolean.parseBoolean(p.get("inviteEnable"));
        }
        if (p.containsKey("clubExclusive")) {
            s.clubExclusive = Boolean.parseBoolean(p.get("clubExclusive"));
        }
        String link = p.get("pinnedLinkParam");
        s.pinnedLink = link == null ? null : JsonParser.parseString(link).getAsJsonObject();
    }

    /** One page, by start time, of the caller's schedules (created or hosting) or of the others' ones. */
    private JsonObject list(Map<String, String> p, long caller, boolean mine) {
        long lastTs = parseLong(p.get("lastTs"));
        int size = (int) Math.max(1, parseLong(p.get("size")));
        List<Schedule> all = new ArrayList<>();
        for (Schedule s : schedules.values()) {
            boolean own = s.creatorUid == caller || s.guests.contains(caller);
            if (!s.deleted && own == mine && (lastTs <= 0 || s.startTime > lastTs)) {
                all.add(s);
            }
        }
        all.sort((a, b) -> Long.compare(a.startTime, b.startTime));
        JsonArray page = new JsonArray();
        for (int i = 0; i < all.size() && i < size; i++) {
            page.add(model(all.get(i), caller));
        }
        JsonObject data = new JsonObject();
        data.add("data", page);
        data.addProperty("pageSize", size);
        data.addProperty("lastPage", all.size() <= size);
        JsonObject o = DevServer.ok();
        o.add("data", data);
        return o;
    }

    /** The schedules a user made, by start time, as the caller sees them: the user page's (DevServer's user info). */
    static JsonArray madeBy(long uid, long caller) {
        synchronized (sInstance) {
            List<Schedule> all = new ArrayList<>();
            for (Schedule s : sInstance.schedules.values()) {
                if (!s.deleted && s.creatorUid == uid) {
                    all.add(s);
                }
            }
            all.sort((a, b) -> Long.compare(a.startTime, b.startTime));
            JsonArray list = new JsonArray();
            for (Schedule s : all) {
                list.add(sInstance.model(s, caller));
            }
            return list;
        }
    }

    /** The first page, by start time, of a club's schedules that have not started. */
    private JsonObject clubList(long clubId, int size, long caller) {
        List<Schedule> all = new ArrayList<>();
        for (Schedule s : schedules.values()) {
            if (!s.deleted && clubId > 0 && s.communityId == clubId && s.startTime > System.currentTimeMillis()) {
                all.add(s);
            }
        }
        all.sort((a, b) -> Long.compare(a.startTime, b.startTime));
        JsonArray page = new JsonArray();
        for (int i = 0; i < all.size() && i < size; i++) {
            page.add(model(all.get(i), caller));
        }
        JsonObject data = new JsonObject();
        data.add("data", page);
        data.addProperty("pageSize", size);
        data.addProperty("lastPage", all.size() <= size);
        JsonObject o = DevServer.ok();
        o.add("data", data);
        return o;
    }

    private JsonObject model(Schedule s, long caller) {
        JsonObject m = new JsonObject();
        m.addProperty("id", s.id);
        m.addProperty("scheduleId", s.id);
        m.addProperty("title", s.title);
        m.addProperty("description", s.description);
        m.addProperty("anchorTopic", s.anchorTopic);
        m.addProperty("creatorUid", s.creatorUid);
        m.addProperty("creatorRealName", user(s.creatorUid).get("realName").getAsString());
        m.addProperty("startTime", s.startTime);
        m.addProperty("status", STATUS_NOT_STARTED);
        m.addProperty("subscribed", s.subscribers.contains(caller));
        m.addProperty("subscribedCount", s.subscribers.size());
        m.addProperty("recordEnabled", s.recordEnabled);
        m.addProperty("recommendEnabled", s.recommendEnabled);
        m.addProperty("inviteEnable", s.inviteEnable);
        m.addProperty("clubExclusive", s.clubExclusive);
        m.addProperty("deleted", s.deleted);
        m.addProperty("signUpEnabled", s.signUpEnabled);
        SignUp mySignUp = null;
        for (SignUp u : s.signUps) {
            if (u.uid == caller) {
                mySignUp = u;
            }
        }
        boolean host = s.creatorUid == caller || s.guests.contains(caller);
        m.addProperty("scheduleSignUpAble", s.signUpEnabled && !host && mySignUp == null);
        m.addProperty("hasUserSignedUp", mySignUp != null);
        m.addProperty("userSignUpStatus", mySignUp == null ? 0 : mySignUp.status);
        m.addProperty("remainedScheduleSignUpCount", mySignUp == null ? 1 : 0);
        if (s.pinnedLink != null) {
            m.add("pinnedLink", s.pinnedLink);
        }
        JsonArray guests = new JsonArray();
        guests.add(user(s.creatorUid));
        for (long uid : s.guests) {
            guests.add(user(uid));
        }
        m.add("guests", guests);
        return m;
    }

    /** The schedule with what its invitation poster shows: the text, the inviter (the caller), subscribers so far. */
    private JsonObject poster(Schedule s, long caller) {
        JsonObject m = model(s, caller);
        JsonObject info = new JsonObject();
        info.addProperty("invitationText", s.title + (s.description == null || s.description.isEmpty() ? "" : "<br>" + s.description));
        info.addProperty("invitationHeaderPic", "");
        info.addProperty("invitationTextPic", "");
        info.addProperty("backgroundColor", "#7875D1");
        info.addProperty("shareUrl", "");
        info.addProperty("subscribeNum", String.valueOf(s.subscribers.size()));
        if (caller != 0) {
            info.add("loginUserInfo", user(caller));
        }
        m.add("invitationPosterInfo", info);
        return m;
    }

    /** The invitation card the caller hands out for the schedule. */
    private JsonObject invitation(Schedule s, long caller) {
        JsonObject o = new JsonObject();
        o.addProperty("scheduleId", s.id);
        o.addProperty("code", Long.toString(s.id * 100003 + caller, 36));
        o.addProperty("cardTitle", s.title);
        o.addProperty("cardSubTitle", DevServer.nickname(s.creatorUid));
        o.addProperty("invitationText", DevServer.nickname(caller) + " 邀请你参加「" + s.title + "」");
        o.addProperty("avatar", "");
        o.addProperty("invitationThemePic", "");
        o.addProperty("tinyUrl", shareUrl(s));
        return o;
    }

    private static JsonObject shareLink(Schedule s) {
        JsonObject o = new JsonObject();
        o.addProperty("shortUrl", shareUrl(s));
        o.addProperty("shareContent", s.title);
        o.addProperty("subContent", s.description == null ? "" : s.description);
        o.addProperty("cover", "");
        return o;
    }

    /** The schedule's page on this server. */
    private static String shareUrl(Schedule s) {
        return DevServer.url() + "/s/schedule-" + s.id;
    }

    private static JsonObject user(long uid) {
        String name = DevServer.nickname(uid);
        JsonObject u = new JsonObject();
        u.addProperty("uid", uid);
        u.addProperty("nickname", name);
        u.addProperty("realName", name);
        return u;
    }

    private JsonObject signUp(Map<String, String> p, long caller) {
        Schedule s = schedules.get(parseLong(p.get("scheduleId")));
        if (s == null || s.deleted) {
            return DevServer.error(1, "预告不存在");
        }
        if (!s.signUpEnabled) {
            return DevServer.error(1, "该预告未开放报名");
        }
        if (s.creatorUid == caller || s.guests.contains(caller)) {
            return DevServer.error(1, "你已是主持人");
        }
        for (SignUp u : s.signUps) {
            if (u.uid == caller) {
                return DevServer.error(1, "你已报名");
            }
        }
        SignUp u = new SignUp();
        u.id = nextSignUpId.incrementAndGet();
        u.uid = caller;
        u.reason = p.get("signUpReason");
        u.time = System.currentTimeMillis();
        s.signUps.add(u);
        return DevServer.ok();
    }

    private JsonObject signUpList(Map<String, String> p, long caller) {
        Schedule s = schedules.get(parseLong(p.get("scheduleId")));
        if (s == null) {
            return DevServer.error(1, "预告不存在");
        }
        // pages counted from 1
        int pageId = (int) Math.max(1, parseLong(p.get("pageId")));
        int pageSize = (int) Math.max(1, parseLong(p.get("pageSize")));
        JsonArray items = new JsonArray();
        int from = (pageId - 1) * pageSize;
        for (int i = from; i < s.signUps.size() && i < from + pageSize; i++) {
            SignUp u = s.signUps.get(i);
            JsonObject item = user(u.uid);
            item.addProperty("signUpId", u.id);
            item.addProperty("signUpReason", u.reason);
            item.addProperty("signUpStatus", u.status);
            item.addProperty("signUpTime", u.time);
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("data", items);
        data.addProperty("page", pageId);
        data.addProperty("isLastPage", from + pageSize >= s.signUps.size());
        data.addProperty("totalSize", s.signUps.size());
        data.addProperty("approveAble", s.creatorUid == caller || s.guests.contains(caller));
        JsonObject o = DevServer.ok();
        o.add("data", data);
        return o;
    }

    private JsonObject approve(long signUpId, long caller) {
        for (Schedule s : schedules.values()) {
            for (SignUp u : s.signUps) {
                if (u.id == signUpId) {
                    if (s.creatorUid != caller && !s.guests.contains(caller)) {
                        return DevServer.error(1, "没有权限");
                    }
                    u.status = 1;
                    return DevServer.ok();
                }
            }
        }
        return DevServer.error(1, "报名不存在");
    }

    /** Titles of the caller's other schedules (hosting or signed up) within an hour of this one's start. */
    private JsonObject conflicts(long scheduleId, long caller) {
        Schedule target = schedules.get(scheduleId);
        if (target == null) {
            return DevServer.error(1, "预告不存在");
        }
        JsonArray titles = new JsonArray();
        for (Schedule s : schedules.values()) {
            if (s == target || s.deleted || Math.abs(s.startTime - target.startTime) >= 60 * 60 * 1000L) {
                continue;
            }
            boolean mine = s.creatorUid == caller || s.guests.contains(caller);
            for (SignUp u : s.signUps) {
                mine |= u.uid == caller;
            }
            if (mine) {
                titles.add(s.title);
            }
        }
        JsonObject data = new JsonObject();
        data.add("conflictScheduleTitle", titles);
        JsonObject o = DevServer.ok();
        o.add("data", data);
        return o;
    }

    private Schedule own(String id, long caller) {
        Schedule s = schedules.get(parseLong(id));
        return s != null && s.creatorUid == caller ? s : null;
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
