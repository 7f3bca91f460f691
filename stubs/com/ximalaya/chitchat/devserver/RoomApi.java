package com.ximalaya.chitchat.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the audio room's HTTP API, a part of {@link DevServer}: the room types a user may
 * create, the create page's topic categories and hot topics, create, the blacklist check and room detail the
 * app asks for before it opens a room, the room's user list, stopping a room, the replay list and a replay (its
 * summary, its event chunk: the room's users at the start, its speak record; the recording's page as a track, the
 * replay's show notes; its audio clip, the span kept), a room's local recordings uploaded from the phones (its base line clock, the upload's
 * heartbeat and progress, the uploaded files saved to the room; whether its recording is there to play back), the ranking of the tips a user
 * was given (in a room or in all), the tip boards of a room (who tipped in it, who tipped in all rooms), the users a
 * room suggests its listener follow (its host and speakers), and a user's badges earned in the rooms (BADGES: hosting one, tipping in one;
 * queryUserBadgeShow: a badge earned and not yet announced to its user, once; wearBadge: the one its user wears), a room's whiteboard (its notice, set
 * by its host) and its pinned link (one per room, set and removed by its host), the users invited to a room
 * from its invite sheet, and the reports the report page posts. Rooms the app creates are kept in memory (in this JVM) and answered from; the
 * creator is the room's host. {@link #rooms()} lists the live rooms for the other areas (the home feed).
 *
 * <p>Seed: one live open room, id 1, topic "Morning coffee chat", hosted by uid 200001 ("Lin", who signs in as a
 * seed user) with uid 200002 ("Mo") and the room's image-text assistant ({@link PostApi#SEED_ASSISTANT}, "图文助手")
 * speaking; nobody listening; and one ended room with its recording kept, id 2, "Late night jazz" (host Mo,
 * Lin speaking; 30 min, ended an hour ago), which the replay list shows. Seed tips: in room 1 Mo gave Lin 20 and uid 100002 gave Lin 8; in
 * room 2 Lin gave Mo 5. Lin takes tips (TIP_OPEN; Mo does not), so Lin's rooms enable tips; a tip (the tip sheet's
 * prepare-info and send) is paid from the tipper's coin balance ({@link PayApi}, 0 unless a test sets it). Room ids
 * the app creates start at 1001. The create page's topic categories
 * (Chat, Music) and their hot topics are a fixed list (CATEGORIES).
 *
 * <p>Joining and leaving a room, the mic, praise and the room's messages go over the room's socket, which
 * {@link LiveServer} answers; the user list here is what the HTTP side knows without it (host and speakers).
 */
public final class RoomApi implements DevServer.Part {
    /** Room types (CreateRoomType.type / ChitRoomDetail.roomType): open, friends only, invite only. */
    static final int TYPE_OPEN = 1;
    static final int TYPE_FRIENDS = 2;
    static final int TYPE_INVITE = 3;

    /** Room user roles (HostAudience.userType, the room user list's roleType). */
    static final int ROLE_HOST = 1;
    static final int ROLE_SPEAKER = 2;
    static final int ROLE_LISTENER = 4;

    /** Topic categories of the create page, each a title and its hot topics. */
    private static final String[][] CATEGORIES = {
            {"Chat", "Morning coffee", "Weekend plans"},
            {"Music", "Guitar", "Jazz night"},
    };

    /** The badges (ids 1..): name and the rule that earns it. */
    private static final String[][] BADGES = {
            {"Host", "Host a room"},
            {"Patron", "Tip a speaker in a room"},
    };

    private static final Map<Long, Room> ROOMS = new LinkedHashMap<>();
    /** The tips given to the users of the rooms, oldest first. */
    private static final List<Tip> TIPS = new ArrayList<>();
    /** The users who take tips (have opened tipping): the seed host Lin. */
    private static final List<Long> TIP_OPEN = java.util.Arrays.asList(200001L);
    /** A tip item's price in coins, and the quantities a tip offers. */
    private static final int TIP_UNIT_PRICE = 1;
    private static final int[] TIP_QUANTITIES = {1, 6, 10, 66, 100, 520};
    /** The local recordings uploaded from the rooms' phones (/media/save), oldest first. */
    private static final List<JsonObject> RECORDINGS = new ArrayList<>();
    /** The users invited to each room from its invite sheet (/api/v1/ping), by room id, oldest first. */
    private static final Map<Long, List<Long>> INVITES = new HashMap<>();
    /** The reports posted from the report page (WebApi), oldest first. */
    private static final List<Map<String, String>> REPORTS = new ArrayList<>();
    private static final AtomicLong NEXT_ID = new AtomicLong(1000);
    /** The RTC engine's app id and sign key (Base64) the rooms are streamed with; the key is made per run. */
    private static final String RTC_APP_ID = "100";
    private static final String RTC_APP_KEY = rtcKey();

    static {
        Room seed = new Room(1, TYPE_OPEN, "Morning coffee chat", 200001, "Lin");
        seed.users.put(200002L, new Member(200002, "Mo", ROLE_SPEAKER));
        seed.users.put(PostApi.SEED_ASSISTANT, new Member(PostApi.SEED_ASSISTANT, "图文助手", ROLE_SPEAKER));
        ROOMS.put(seed.id, seed);
        Room ended = new Room(2, TYPE_OPEN, "Late night jazz", 200002, "Mo");
        ended.users.put(200001L, new Member(200001, "Lin", ROLE_SPEAKER));
        ended.saveTrack = true;
        ended.status = 1;
        ended.endedAt = System.currentTimeMillis() - 3600_000L;
        ended.createdAt = ended.endedAt - 1800_000L;
        ROOMS.put(ended.id, ended);
        TIPS.add(new Tip(200002, 200001, 1, 20));
        TIPS.add(new Tip(100002, 200001, 1, 8));
        TIPS.add(new Tip(200001, 200002, 2, 5));
    }

    @Override
    public JsonObject answer(String path, Map<String, String> p, long callerUid) {
        if (path.endsWith("/api/v2/room/create/type")) {
            return createTypes();
        }
        if (path.endsWith("/anchor-content-produce-web/api/v1/category/rnList")) {
            return categories();
        }
        if (path.endsWith("/anchor-content-produce-web/api/v1/topic/rnHotTopicList")) {
            return topics(p.get("categoryId"));
        }
        if (path.endsWith("/api/v1/track/save/auth")) {
            // saving a room's recording as a track is a right the stand-in gives nobody
            JsonObject o = DevServer.ok();
            o.addProperty("data", false);
            return o;
        }
        if (path.endsWith("/api/v1/room/create")) {
            return create(p, callerUid);
        }
        if (path.endsWith("/api/v1/checkBlacklist")) {
            JsonObject o = DevServer.ok();
            o.add("data", new JsonObject());
            return o;
        }
        if (path.endsWith("/api/v1/room/info")) {
            return info(p, callerUid);
        }
        if (path.endsWith("/api/v1/room/users")) {
            return users(p);
        }
        if (path.endsWith("/api/v1/getReplayList")) {
            return replays(parseInt(p.get("pageId"), 1), parseInt(p.get("pageSize"), 20));
        }
        if (path.endsWith("/api/v1/replay/info")) {
            return replayInfo(parseLong(p.get("id")));
        }
        if (path.endsWith("/api/setting/skip")) {
            return setSkip(p, callerUid);
        }
        if (path.endsWith("/api/v1/replay/chunk")) {
            return replayChunk(parseLong(p.get("id")));
        }
        if (path.endsWith("/api/v1/replay/speakEvent")) {
            return replaySpeakEvents(parseLong(p.get("id")));
        }
        if (path.endsWith("/track/play/v1/pageInfo")) {
            return trackPage(parseLong(p.get("trackId")));
        }
        if (path.endsWith("/api/v1/getUserTipMinePageRankingList")) {
            return tipRanking(parseLong(p.get("uid")), parseLong(p.get("bizId")));
        }
        if (path.endsWith("/api/v1/getUserTipSessionRankingList")) {
            // the room's own board: who tipped in the room bizId
            long roomId = parseLong(p.get("bizId"));
            return ROOMS.containsKey(roomId) ? tipRanking(0, roomId) : DevServer.error(1, "房间不存在");
        }
        if (path.endsWith("/api/v1/getUserTipWholeTopRanking") || path.endsWith("/api/v1/getUserTipWholeRankingList")) {
            // the 全站赞赏榜 board of every room, and its list: who tipped, in all rooms
            return tipRanking(0, 0);
        }
        if (path.endsWith("/api/v1/sdk_chat/recommended_users")) {
            return recommendedUsers(parseLong(p.get("roomId")), callerUid);
        }
        if (path.endsWith("/api/getLocalReplayRecord")) {
            return mergedRecording(parseLong(p.get("roomId")));
        }
        if (path.endsWith("/api/v1/profile/queryUserBadge")) {
            return badge(parseLong(p.get("uid")), parseLong(p.get("badgeId")));
        }
        if (path.endsWith("/api/v1/profile/queryUserBadgeShow")) {
            return newBadge(parseLong(p.get("uid")), callerUid);
        }
        if (path.endsWith("/api/v1/profile/wearBadge")) {
            return wearBadge(parseLong(p.get("badgeId")), p.get("opType"), callerUid);
        }
        if (path.endsWith("/api/v1/room/whiteboard/get") || path.endsWith("/api/v1/room/whiteboard/update")) {
            return whiteboard(p, path.endsWith("/update"), callerUid);
        }
        if (path.endsWith("/api/v1/room/pinned_link/info") || path.endsWith("/api/v1/room/pinned_link/create")
                || path.endsWith("/api/v1/room/pinned_link/delete")) {
            return pinnedLink(p, path.substring(path.lastIndexOf('/') + 1), callerUid);
        }
        if (path.endsWith("/chitchat-mobile-web/api/v1/ping")) {
            return invite(p, callerUid);
        }
        if (path.endsWith("/api/v1/room/stop")) {
            return stop(p, callerUid);
        }
        if (path.endsWith("/api/v1/tip/prepare-info")) {
            return tipPrepare(p.get("uids"), callerUid);
        }
        if (path.endsWith("/chitchat-mobile-web/api/v1/tip")) {
            return tip(p, callerUid);
        }
        if (path.matches(".*/api/room/baseLineInfo/\\d+$")) {
            return baseLineInfo(parseLong(path.substring(path.lastIndexOf('/') + 1)));
        }
        if (path.matches(".*/media/process/ping/\\d+$")) {
            return ROOMS.containsKey(parseLong(path.substring(path.lastIndexOf('/') + 1)))
                    ? DevServer.ok() : DevServer.error(1, "房间不存在");
        }
        if (path.endsWith("/media/process/save")) {
            return saveUploadProgress(p, callerUid);
        }
        if (path.endsWith("/media/save")) {
            return saveRecordings(p, callerUid);
        }
        if (path.endsWith("/gatekeeper/my-club-app/api/report")) {
            return report(p, callerUid);
        }
        return null;
    }

    /**
     * A report posted by the report page (WebApi): its category, the ids of what is reported, the reason and the
     * words, as the page sends them, with the reporter (the user of the web view's sign-in cookie); kept for the
     * maker's staff.
     */
    private static synchronized JsonObject report(Map<String, String> p, long callerUid) {
        if (callerUid <= 0) {
            return DevServer.error(50, "未登录");
        }
        String reason = p.get("reason");
        if (parseInt(p.get("category"), 0) <= 0 || reason == null || reason.isEmpty()) {
            return DevServer.error(1, "请选择举报原因");
        }
        Map<String, String> report = new LinkedHashMap<>(p);
        report.put("reporterUid", String.valueOf(callerUid));
        REPORTS.add(report);
        DevServer.log("user " + callerUid + " reports " + p);
        return DevServer.ok();
    }

    /** The reports posted from the report page, oldest first (for tests). */
    public static synchronized List<Map<String, String>> reports() {
        List<Map<String, String>> all = new ArrayList<>();
        for (Map<String, String> report : REPORTS) {
            all.add(new LinkedHashMap<>(report));
        }
        return all;
    }

    /**
     * What a tip needs, for the users asked (uids, comma separated): the caller's coin balance (PayApi) and, for each
     * of them who takes tips (TIP_OPEN), the item bought to tip them, its unit price and the quantities offered.
     */
    private static JsonObject tipPrepare(String uids, long callerUid) {
        JsonArray items = new JsonArray();
        for (String uid : uids == null ? new String[0] : uids.split(",")) {
            long to = parseLong(uid);
            if (TIP_OPEN.contains(to)) {
                JsonObject item = new JsonObject();
                item.addProperty("uid", to);
                item.addProperty("itemId", to);
                item.addProperty("unitPrice", String.valueOf(TIP_UNIT_PRICE));
                JsonArray quantities = new JsonArray();
                for (int q : TIP_QUANTITIES) {
                    quantities.add(q);
                }
                item.add("quantityOptions", quantities);
                items.add(item);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("balance", new java.text.DecimalFormat("0.##").format(PayApi.balance(callerUid)));
        d.addProperty("uid", callerUid);
        d.add("userItems", items);
        d.addProperty("adultVerifyStatus", 1);
        d.addProperty("verifyState", 1);
        JsonObject o = DevServer.ok();
        o.add("data", d);
        return o;
    }

    /** A tip of quantity items to uid in the room bizId, paid from the caller's balance; kept for the rankings. */
    private static synchronized JsonObject tip(Map<String, String> p, long callerUid) {
        long to = parseLong(p.get("uid"));
        long roomId = parseLong(p.get("bizId"));
        int quantity = parseInt(p.get("quantity"), 0);
        if (callerUid <= 0) {
            return DevServer.error(50, "未登录");
        }
        if (!TIP_OPEN.contains(to) || parseLong(p.get("itemId")) != to || quantity <= 0 || to == callerUid) {
            return DevServer.error(1, "该用户暂不支持赞赏");
        }
        if (!PayApi.spend(callerUid, quantity * TIP_UNIT_PRICE)) {
            return DevServer.error(2, "余额不足");
        }
        TIPS.add(new Tip(callerUid, to, roomId, quantity));
        DevServer.log("user " + callerUid + " tips " + to + " " + quantity + " in room " + roomId);
        return DevServer.ok();
    }

    /**
     * The audio clip of a replay (/api/setting/skip: roomId, skipHead, skipTail in seconds), kept on the replay and
     * answered in its summary. Refused to a caller not signed in, for a room with no replay, and for a span that
     * would keep 10 s or less (the app's own limit).
     */
    private static synchronized JsonObject setSkip(Map<String, String> p, long callerUid) {
        Room room = ROOMS.get(parseLong(p.get("roomId")));
        if (callerUid <= 0) {
            return DevServer.error(2, "请先登录");
        }
        if (room == null || room.status != 1 || !room.saveTrack) {
            return DevServer.error(1, "回放不存在");
        }
        int head = parseInt(p.get("skipHead"), -1);
        int tail = parseInt(p.get("skipTail"), -1);
        long duration = Math.max(1000, room.endedAt - room.createdAt) / 1000;
        if (head < 0 || tail < 0 || duration - head - tail <= 10) {
            return DevServer.error(3, "剪辑范围无效");
        }
        room.skipHead = head;
        room.skipTail = tail;
        DevServer.log("user " + callerUid + " clips replay " + room.id + " to " + head + ".." + (duration - tail) + " s");
        return DevServer.ok();
    }

    /** The room's invite sheet sends the room to the users picked (inviteUids, a JSON array). */
    private static synchronized JsonObject invite(Map<String, String> p, long callerUid) {
        Room room = ROOMS.get(parseLong(p.get("roomId")));
        if (room == null || callerUid == 0) {
            return DevServer.error(1, "房间不存在");
        }
        List<Long> uids = new ArrayList<>();
        if (p.get("inviteUids") != null) {
            JsonParser.parseString(p.get("inviteUids")).getAsJsonArray().forEach(e -> uids.add(e.getAsLong()));
        }
        INVITES.computeIfAbsent(room.id, k -> new ArrayList<>()).addAll(uids);
        DevServer.log("user " + callerUid + " invites " + uids + " to room " + room.id);
        JsonObject o = DevServer.ok();
        o.add("data", new JsonObject());
        return o;
    }

    /** The users invited to the room from its invite sheet, oldest first (for tests). */
    public static synchronized List<Long> invitesTo(long roomId) {
        return new ArrayList<>(INVITES.getOrDefault(roomId, new ArrayList<>()));
    }

    /** The replay's kept span as the clip set it: {skipHead, skipTail} in seconds (for tests). */
    public static synchronized int[] skipOf(long replayId) {
        Room room = ROOMS.get(replayId);
        return room == null ? null : new int[] {room.skipHead, room.skipTail};
    }

    /** The amounts of the tips given to uid in the room, oldest first. */
    public static synchronized List<Long> tipsTo(long uid, long roomId) {
        List<Long> amounts = new ArrayList<>();
        for (Tip tip : TIPS) {
            if (tip.toUid == uid && tip.roomId == roomId) {
                amounts.add(tip.amount);
            }
        }
        return amounts;
    }

    /** The recordings the rooms' users uploaded from their phones (/media/save), oldest first (for tests). */
    public static synchronized List<JsonObject> recordings() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject r : RECORDINGS) {
            all.add(r.deepCopy());
        }
        return all;
    }

    /** The room's base line: the server's clock, which a local recording is named by. */
    private static synchronized JsonObject baseLineInfo(long roomId) {
        if (!ROOMS.containsKey(roomId)) {
            return DevServer.error(1, "房间不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("serverTimestamp", System.currentTimeMillis());
        data.addProperty("roomId", roomId);
        JsonObject o = DevServer.ok();
        o.add("data", data);
        return o;
    }

    /** The upload progress of a room's local recordings as the uploading user reports it (kept per room and user). */
    private static synchronized JsonObject saveUploadProgress(Map<String, String> p, long callerUid) {
        Room room = ROOMS.get(parseLong(p.get("roomId")));
        if (room == null) {
            return DevServer.error(1, "房间不存在");
        }
        if (callerUid == 0) {
            return DevServer.error(1, "未登录");
        }
        JsonObject progress = new JsonObject();
        progress.addProperty("userId", callerUid);
        progress.addProperty("process", parseInt(p.get("process"), 0));
        progress.addProperty("fileNum", parseInt(p.get("fileNum"), 0));
        progress.addProperty("failedNum", parseInt(p.get("failedNum"), 0));
        room.uploadProgress.put(callerUid, progress);
        return DevServer.ok();
    }

    /**
     * A user's uploaded recordings of a room (fileList: fileName, mediaType 1 own track / 2 mixed, duration, uploadId
     * and url of the uploaded file); each must be a file uploaded to the stand-in's upload server.
     */
    private static synchronized JsonObject saveRecordings(Map<String, String> p, long callerUid) {
        if (callerUid == 0) {
            return DevServer.error(1, "未登录");
        }
        JsonArray files;
        try {
            files = JsonParser.parseString(p.get("fileList")).getAsJsonArray();
        } catch (Exception e) {
            return DevServer.error(1, "参数错误");
        }
        for (com.google.gson.JsonElement e : files) {
            JsonObject f = e.getAsJsonObject();
            long roomId = f.has("roomId") ? f.get("roomId").getAsLong() : 0;
            if (!ROOMS.containsKey(roomId)) {
                return DevServer.error(1, "房间不存在");
            }
            String url = f.has("url") && !f.get("url").isJsonNull() ? f.get("url").getAsString() : "";
            if (!PostApi.isUploaded(url)) {
                return DevServer.error(1, "文件未上传");
            }
            JsonObject r = f.deepCopy();
            r.addProperty("uid", callerUid);
            RECORDINGS.add(r);
            DevServer.log("recording " + r.get("fileName") + " of room " + roomId + " saved by " + callerUid);
        }
        return DevServer.ok();
    }

    /** The live rooms, newest first, each as the room detail answers it. */
    public static synchronized JsonArray rooms() {
        List<Room> live = new ArrayList<>();
        for (Room room : ROOMS.values()) {
            if (room.status == 0) {
                live.add(0, room);
            }
        }
        JsonArray list = new JsonArray();
        for (Room room : live) {
            list.add(room.detail());
        }
        return list;
    }

    private static JsonObject createTypes() {
        JsonArray types = new JsonArray();
        types.add(type(TYPE_OPEN, "Open", "Anyone can join", "开聊吧"));
        types.add(type(TYPE_FRIENDS, "Social", "Friends only", "开聊吧"));
        types.add(type(TYPE_INVITE, "Closed", "Invited people only", "发送邀请"));
        JsonObject o = DevServer.ok();
        o.add("data", types);
        return o;
    }

    private static JsonObject type(int type, String name, String desc, String button) {
        JsonObject t = new JsonObject();
        t.addProperty("type", type);
        t.addProperty("name", name);
        t.addProperty("descKey", desc);
        t.addProperty("buttonTitle", button);
        t.addProperty("cover", "");
        t.addProperty("clubId", 0);
        t.addProperty("clubRoleType", 0);
        return t;
    }

    private static JsonObject categories() {
        JsonArray list = new JsonArray();
        for (int i = 0; i < CATEGORIES.length; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", i + 1);
            c.addProperty("title", CATEGORIES[i][0]);
            c.addProperty("firstShow", i == 0);
            list.add(c);
        }
        JsonObject o = DevServer.ok();
        o.add("data", list);
        return o;
    }

    /** The hot topics of a category: data.items [{topicId, title}]. */
    private static JsonObject topics(String categoryId) {
        int index = parseInt(categoryId, 0) - 1;
        if (index < 0 || index >= CATEGORIES.length) {
            return DevServer.error(1, "分类不存在");
        }
        JsonArray items = new JsonArray();
        for (int i = 1; i < CATEGORIES[index].length; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("topicId", (index + 1) * 100 + i);
            t.addProperty("title", CATEGORIES[index][i]);
            items.add(t);
        }
        JsonObject d = new JsonObject();
        d.add("items", items);
        JsonObject o = DevServer.ok();
        o.add("data", d);
        return o;
    }

    /** A JSON body: roomType, topic, anchorTopic, clubId, scheduleId, saveTrack, inviteUids... */
    private static JsonObject create(Map<String, String> p, long callerUid) {
        if (callerUid <= 0) {
            return DevServer.error(1, "未登录");
        }
        int type = parseInt(p.get("roomType"), TYPE_OPEN);
        if (type < TYPE_OPEN || type > TYPE_INVITE) {
            return DevServer.error(1, "房间类型错误");
        }
        String topic = p.get("topic") == null ? "" : p.get("topic").trim();
        if (topic.length() > 60) {
            return DevServer.error(1, "话题不能超过60个字");
        }
        Room room;
        synchronized (RoomApi.class) {
            room = new Room(NEXT_ID.incrementAndGet(), type, topic, callerUid, DevServer.nickname(callerUid));
            room.subTopic = p.get("anchorTopic") == null ? "" : p.get("anchorTopic");
            room.saveTrack = Boolean.parseBoolean(p.get("saveTrack"));
            room.chatMsgEnable = !"false".equals(p.get("chatMsgEnable"));
            String invites = p.get("inviteUids");
            if (invites != null && invites.startsWith("[")) {
                for (com.google.gson.JsonElement e : JsonParser.parseString(invites).getAsJsonArray()) {
                    room.invited.add(e.getAsLong());
                }
            }
            ROOMS.put(room.id, room);
        }
        DevServer.log("room " + room.id + " created by " + callerUid + ": " + topic);
        JsonObject d = new JsonObject();
        d.addProperty("id", room.id);
        d.addProperty("roomType", room.type);
        d.addProperty("createUid", room.hostUid);
        d.addProperty("topic", room.topic);
        d.addProperty("status", room.status);
        JsonObject o = DevServer.ok();
        o.add("data", d);
        return o;
    }

    private static synchronized JsonObject info(Map<String, String> p, long callerUid) {
        Room room = ROOMS.get(parseLong(p.get("roomId")));
        if (room == null) {
            return DevServer.error(1, "房间不存在");
        }
        if (room.type == TYPE_INVITE && room.status == 0 && callerUid != room.hostUid
                && !room.invited.contains(callerUid) && !room.users.containsKey(callerUid)) {
            return DevServer.error(1, "仅邀请可进");
        }
        JsonObject o = DevServer.ok();
        o.add("data", room.detail());
        return o;
    }

    /** The room's users as the HTTP user list gives them: {"users":[{uid, nickname, avatar, roleType, mute}]}. */
    private static synchronized JsonObject users(Map<String, String> p) {
        Room room = ROOMS.get(parseLong(p.get("roomId")));
        if (room == null) {
            return DevServer.error(1, "房间不存在");
        }
        JsonArray users = new JsonArray();
        for (Member m : room.users.values()) {
            JsonObject u = new JsonObject();
            u.addProperty("uid", m.uid);
            u.addProperty("nickname", m.name);
            u.addProperty("avatar", "");
            u.addProperty("roleType", m.role);
            u.addProperty("mute", m.role == ROLE_LISTENER);
            u.addProperty("activated", true);
            users.add(u);
        }
        JsonObject d = new JsonObject();
        d.add("users", users);
        JsonObject o = DevServer.ok();
        o.add("data", d);
        return o;
    }

    /**
     * The replays, newest first: each room that has ended with its recording kept (saveTrack), its replay id being
     * the room's id. Paged as the list asks (pageId from 1): {pageId, pageSize, totalSize, lastPage, data:[...]}.
     */
    private static synchronized JsonObject replays(int pageId, int pageSize) {
        List<Room> ended = new ArrayList<>();
        for (Room room : ROOMS.values()) {
            if (room.status == 1 && room.saveTrack) {
                ended.add(room);
            }
        }
        ended.sort((a, b) -> Long.compare(b.endedAt, a.endedAt));
        int size = Math.max(1, pageSize);
        int from = Math.max(0, (Math.max(1, pageId) - 1) * size);
        JsonArray data = new JsonArray();
        for (int i = from; i < ended.size() && i < from + size; i++) {
            Room room = ended.get(i);
            JsonObject r = new JsonObject();
            r.addProperty("roomId", room.id);
            r.addProperty("roomReplayId", room.id);
            r.addProperty("roomTitle", room.topic);
            r.addProperty("roomCreateTime", room.createdAt);
            r.addProperty("playsCount", room.plays);
            JsonArray users = new JsonArray();
            int speakers = 0;
            for (Member m : room.users.values()) {
                if (m.role != ROLE_HOST && m.role != ROLE_SPEAKER) {
                    continue;
                }
                speakers++;
                JsonObject u = new JsonObject();
                u.addProperty("uid", m.uid);
                u.addProperty("nickname", m.name);
                u.addProperty("realName", m.name);
                u.addProperty("avatar", "");
                u.addProperty("userType", m.role);
                u.addProperty("mute", false);
                u.addProperty("followerCount", 0);
                u.addProperty("robotType", 0);
                users.add(u);
            }
            r.addProperty("speakerCount", speakers);
            r.add("users", users);
            data.add(r);
        }
        JsonObject d = new JsonObject();
        d.addProperty("pageId", Math.max(1, pageId));
        d.addProperty("pageSize", size);
        d.addProperty("totalSize", ended.size());
        d.addProperty("lastPage", from + size >= ended.size());
        d.add("data", data);
        JsonObject o = DevServer.ok();
        o.add("data", d);
        return o;
    }

    /**
     * A replay's summary (RoomEventSummary): its recording (audioUrl, duration in ms), its event stream as one
     * partition (the room's snapshot at the start) and its speak record, both fetched next by their URLs, and the
     * room (roomVo) with its speakers. A room still live or ended without its recording has no replay.
     */
    private static synchronized JsonObject replayInfo(long id) {
        Room room = ROOMS.get(id);
        if (room == null || room.status != 1 || !room.saveTrack) {
            return DevServer.error(1, "回放不存在");
        }
        int duration = (int) Math.max(1000, room.endedAt - room.createdAt);
        JsonObject chunk = new JsonObject();
        chunk.addProperty("id", 0);
        chunk.addProperty("start", 0);
        chunk.addProperty("end", duration);
        chunk.addProperty("url", "/api/v1/replay/chunk?id=" + id);
        JsonArray partitions = new JsonArray();
        partitions.add(chunk);
        JsonArray speakers = new JsonArray();
        for (Member m : room.users.values()) {
            if (m.role == ROLE_HOST || m.role == ROLE_SPEAKER) {
                JsonObject u = new JsonObject();
                u.addProperty("uid", m.uid);
                u.addProperty("realName", m.name);
                u.addProperty("avatar", "");
                speakers.add(u);
            }
        }
        Member host = room.users.get(room.hostUid);
        JsonObject vo = new JsonObject();
        vo.addProperty("createUid", room.hostUid);
        vo.addProperty("createName", host == null ? "" : host.name);
        vo.addProperty("createAvatar", "");
        vo.addProperty("topic", room.topic);
        vo.addProperty("playsCount", room.plays);
        vo.addProperty("maxJoinerCount", room.users.size());
        vo.addProperty("maxSpeakerCount", speakers.size());
        vo.add("speakers", speakers);
        JsonObject d = new JsonObject();
        d.addProperty("saveAudio", true);
        d.addProperty("audioUrl", PlayerApi.audioUrl(id));
        d.addProperty("duration", duration);
        d.add("partitions", partitions);
        d.addProperty("speakEvent", "/api/v1/replay/speakEvent?id=" + id);
        d.addProperty("roomReplayId", id);
        d.addProperty("skipHead", room.skipHead);
        d.addProperty("skipTail", room.skipTail);
        d.add("roomVo", vo);
        JsonObject o = DevServer.ok();
        o.add("data", d);
        return o;
    }

    /**
     * The page of a room's recording kept as a track (TrackPlayPageInfo), the show notes' page: the track's id is
     * the room's (as the replay's). No comments or likes are kept for it here. Null for any other track (the
     * album tracks of HomeApi).
     */
    private static synchronized JsonObject trackPage(long trackId) {
        Room room = ROOMS.get(trackId);
        if (room == null || room.status != 1 || !room.saveTrack) {
            return null;
        }
        Member host = room.users.get(room.hostUid);
        JsonObject t = new JsonObject();
        t.addProperty("dataId", room.id);
        t.addProperty("kind", "track");
        t.addProperty("trackTitle", room.topic);
        t.addProperty("uid", room.hostUid);
        t.addProperty("nickname", host == null ? "" : host.name);
        t.addProperty("duration", (int) Math.max(1, (room.endedAt - room.createdAt) / 1000));
        t.addProperty("createdAt", room.endedAt);
        t.addProperty("playUrl24M4a", PlayerApi.audioUrl(room.id));
        t.addProperty("trackStatus", 1);
        JsonObject d = new JsonObject();
        d.add("trackInfo", t);
        d.addProperty("commentNum", 0);
        d.addProperty("likeNum", 0);
        d.addProperty("isLiked", false);
        d.addProperty("followed", false);
        JsonObject o = DevServer.ok();
        o.add("data", d);
        return o;
    }

    /** A replay's event chunk (RoomEventChunk, no envelope): the room as it was, {snapshot:{room, users}, events}. */
    private static synchronized JsonObject replayChunk(long id) {
        Room room = ROOMS.get(id);
        if (room == null || room.status != 1) {
            return DevServer.error(1, "回放不存在");
        }
        JsonArray users = new JsonArray();
        for (Member m : room.users.values()) {
            JsonObject u = new JsonObject();
            u.addProperty("userId", m.uid);
            u.addProperty("name", m.name);
            u.addProperty("logo", "");
            u.addProperty("roleType", m.role);
            u.addProperty("mute", m.role == ROLE_LISTENER);
            users.add(u);
        }
        JsonObject info = new JsonObject();
        info.addProperty("title", room.topic);
        JsonObject snapshot = new JsonObject();
        snapshot.add("room", info);
        snapshot.add("users", users);
        JsonObject o = DevServer.ok();
        o.add("snapshot", snapshot);
        o.add("events", new JsonArray());
        return o;
    }

    /** A replay's speak record (SpeakEventContainer, no envelope): no speech kept by the stand-in, so empty lists. */
    private static synchronized JsonObject replaySpeakEvents(long id) {
        if (ROOMS.get(id) == null) {
            return DevServer.error(1, "回放不存在");
        }
        JsonObject o = DevServer.ok();
        o.add("events", new JsonArray());
        o.add("mics", new JsonArray());
        o.add("speakPoints", new JsonArray());
        o.addProperty("roomId", id);
        return o;
    }

    /**
     * The users who tipped uid (anyone when uid is 0), most given first (TipUserInfo: uid, realName, logoPicSmall,
     * amount, rank): in the room bizId, or in all rooms when bizId is 0. The list is data.list.
     */
    private static synchronized JsonObject tipRanking(long uid, long bizId) {
        Map<Long, Long> given = new LinkedHashMap<>();
        for (Tip tip : TIPS) {
            if ((uid <= 0 || tip.toUid == uid) && (bizId <= 0 || tip.roomId == bizId)) {
                given.merge(tip.fromUid, tip.amount, Long::sum);
            }
        }
        List<Map.Entry<Long, Long>> order = new ArrayList<>(given.entrySet());
        order.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, Long> e : order) {
            JsonObject u = new JsonObject();
            u.addProperty("uid", e.getKey());
            u.addProperty("realName", name(e.getKey()));
            u.addProperty("logoPicSmall", "");
            u.addProperty("amount", String.valueOf(e.getValue()));
            u.addProperty("rank", list.size() + 1);
            list.add(u);
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        JsonObject o = DevServer.ok();
        o.add("data", d);
        return o;
    }

    /**
     * Whom a room suggests its listener follow (RecommendUsers: size, users): its host and speakers, but the caller
     * and those the caller follows.
     */
    private static synchronized JsonObject recommendedUsers(long roomId, long callerUid) {
        Room room = ROOMS.get(roomId);
        if (room == null) {
            return DevServer.error(1, "房间不存在");
        }
        List<Long> following = new ArrayList<>();
        List<JsonObject> followed = DevServer.users(callerUid, "following", callerUid);
        for (JsonObject u : followed == null ? new ArrayList<JsonObject>() : followed) {
            following.add(u.get("uid").getAsLong());
        }
        JsonArray users = new JsonArray();
        for (Member m : room.users.values()) {
            // people to follow: the room's host and speakers, not its image-text assistant
            if (m.uid != callerUid && m.role != ROLE_LISTENER && !following.contains(m.uid)
                    && !PostApi.ASSISTANTS.containsKey(m.uid)) {
                JsonObject u = new JsonObject();
                u.addProperty("uid", m.uid);
                u.addProperty("nickname", m.name);
                u.addProperty("realName", m.name);
                u.addProperty("logoPicSmall", "");
                u.addProperty("roleType", m.role);
                u.addProperty("activated", true);
                u.addProperty("following", false);
                users.add(u);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("size", users.size());
        d.add("users", users);
        JsonObject o = DevServer.ok();
        o.add("data", d);
        return o;
    }

    /** Whether a room's recording is there to play back (data 1), from the recordings its phones saved; else 0. */
    private static synchronized JsonObject mergedRecording(long roomId) {
        if (!ROOMS.containsKey(roomId)) {
            return DevServer.error(1, "房间不存在");
        }
        int made = 0;
        for (JsonObject r : RECORDINGS) {
            if (r.has("roomId") && r.get("roomId").getAsLong() == roomId) {
                made = 1;
            }
        }
        JsonObject o = DevServer.ok();
        o.addProperty("data", made);
        return o;
    }

    /**
     * A user's badge (BadgeDescModel: badgeInfo with status 0 not earned / 1 earned / 2 worn, when and as which of
     * all its earners): badge 1 "Host" is earned by hosting a room, badge 2 "Patron" by tipping in one.
     */
    private static synchronized JsonObject badge(long uid, long badgeId) {
        if (badgeId < 1 || badgeId > BADGES.length) {
            return DevServer.error(1, "勋章不存在");
        }
        // each user's first time, in the order earned
        Map<Long, Long> earned = new LinkedHashMap<>();
        if (badgeId == 1) {
            for (Room room : ROOMS.values()) {
                earned.merge(room.hostUid, room.createdAt, Math::min);
            }
        } else {
            for (Tip tip : TIPS) {
                earned.merge(tip.fromUid, tip.at, Math::min);
            }
        }
        List<Map.Entry<Long, Long>> order = new ArrayList<>(earned.entrySet());
        order.sort((a, b) -> Long.compare(a.getValue(), b.getValue()));
        JsonObject info = new JsonObject();
        info.addProperty("id", badgeId);
        info.addProperty("name", BADGES[(int) badgeId - 1][0]);
        info.addProperty("icon", "");
        info.addProperty("rule", BADGES[(int) badgeId - 1][1]);
        info.addProperty("status", !earned.containsKey(uid) ? 0 : Long.valueOf(badgeId).equals(WORN.get(uid)) ? 2 : 1);
        for (int i = 0; i < order.size(); i++) {
            if (order.get(i).getKey() == uid) {
                info.addProperty("receiveRank", i + 1);
                info.addProperty("receivedAt", order.get(i).getValue());
            }
        }
        info.addProperty("usedStock", order.size());
        JsonObject share = new JsonObject();
        share.addProperty("shortUrl", "http://talkhall.example/badge/" + badgeId + "?uid=" + uid);
        int own = 0;
        for (long id = 1; id <= BADGES.length; id++) {
            own += hasBadge(uid, id) ? 1 : 0;
        }
        JsonObject d = new JsonObject();
        d.addProperty("uid", uid);
        d.addProperty("realName", name(uid));
        d.addProperty("avatar", "");
        d.addProperty("title", "获得新勋章");
        d.add("badgeInfo", info);
        d.add("shareVo", share);
        d.addProperty("ownBadgeCount", own);
        JsonObject o = DevServer.ok();
        o.add("data", d);
        return o;
    }

    /** The badge each user wears (wearBadge), by uid. */
    private static final Map<Long, Long> WORN = new HashMap<>();

    /** The caller wears one of their earned badges (opType 1, in place of the one worn) or takes it off (0). */
    private static synchronized JsonObject wearBadge(long badgeId, String opType, long callerUid) {
        if (callerUid == 0) {
            return DevServer.error(50, "请先登录");
        }
        if (badgeId < 1 || badgeId > BADGES.length || !hasBadge(callerUid, badgeId)) {
            return DevServer.error(1, "尚未获得该勋章");
        }
        if ("1".equals(opType)) {
            WORN.put(callerUid, badgeId);
        } else if ("0".equals(opType)) {
            WORN.remove(callerUid, badgeId);
        } else {
            return DevServer.error(1, "opType错误");
        }
        DevServer.log("badge " + badgeId + ("1".equals(opType) ? " worn by " : " taken off by ") + callerUid);
        return DevServer.ok();
    }

    /** The badge the user wears (BadgeInfo: id, name, icon, status 2), null when none. */
    static synchronized JsonObject wornBadge(long uid) {
        Long id = WORN.get(uid);
        if (id == null) {
            return null;
        }
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        info.addProperty("name", BADGES[id.intValue() - 1][0]);
        info.addProperty("icon", "");
        info.addProperty("rule", BADGES[id.intValue() - 1][1]);
        info.addProperty("status", 2);
        return info;
    }

    /** The badges each user has been shown as newly earned (queryUserBadgeShow). */
    private static final Map<Long, java.util.Set<Long>> BADGES_SHOWN = new HashMap<>();

    /**
     * The caller's first badge earned and not yet shown to them as new (then marked shown), as {@link #badge};
     * none (no data) when every earned badge has been shown.
     */
    private static synchronized JsonObject newBadge(long uid, long callerUid) {
        if (callerUid == 0 || uid != callerUid) {
            return DevServer.error(50, "请先登录");
        }
        java.util.Set<Long> shown = BADGES_SHOWN.computeIfAbsent(uid, k -> new java.util.HashSet<>());
        for (long id = 1; id <= BADGES.length; id++) {
            if (hasBadge(uid, id) && shown.add(id)) {
                return badge(uid, id);
            }
        }
        return DevServer.ok();
    }

    /** A room's whiteboard (WhiteBordModel: roomId, content; no content until set); its host sets it (update). */
    private static synchronized JsonObject whiteboard(Map<String, String> p, boolean update, long callerUid) {
        Room room = ROOMS.get(parseLong(p.get("roomId")));
        if (room == null) {
            return DevServer.error(1, "房间不存在");
        }
        if (update) {
            if (room.hostUid != callerUid) {
                return DevServer.error(1, "只有房主可以修改公告");
            }
            room.whiteboard = p.get("content") == null ? "" : p.get("content");
        }
        JsonObject d = new JsonObject();
        d.addProperty("roomId", room.id);
        if (room.whiteboard != null) {
            d.addProperty("content", room.whiteboard);
        }
        JsonObject o = DevServer.ok();
        o.add("data", d);
        return o;
    }

    /**
     * A room's pinned link (PinnedLink: no data while the room has none): info, create (its host: link, title,
     * image; the new link's id as data) and delete (its host, by id; the room's link after it, none).
     */
    private static synchronized JsonObject pinnedLink(Map<String, String> p, String op, long callerUid) {
        Room room = ROOMS.get(parseLong(p.get("roomId")));
        if (room == null) {
            return DevServer.error(1, "房间不存在");
        }
        if (!"info".equals(op) && room.hostUid != callerUid) {
            return DevServer.error(1, "只有房主可以设置链接");
        }
        JsonObject o = DevServer.ok();
        if ("create".equals(op)) {
            String link = p.get("link") == null ? "" : p.get("link").trim();
            if (link.isEmpty()) {
                return DevServer.error(1, "链接不能为空");
            }
            JsonObject l = new JsonObject();
            long id = NEXT_ID.incrementAndGet();
            l.addProperty("id", id);
            l.addProperty("type", 1);
            l.addProperty("link", link);
            l.addProperty("title", p.get("title") == null ? link : p.get("title"));
            l.addProperty("image", p.get("image") == null ? "" : p.get("image"));
            l.addProperty("shareUserId", callerUid);
            l.addProperty("shareUserName", name(callerUid));
            l.addProperty("status", 1);
            room.pinnedLink = l;
            o.addProperty("data", id);
            return o;
        }
        if ("delete".equals(op)) {
            if (room.pinnedLink == null || room.pinnedLink.get("id").getAsLong() != parseLong(p.get("id"))) {
                return DevServer.error(1, "链接不存在");
            }
            room.pinnedLink = null;
            return o;
        }
        if (room.pinnedLink != null) {
            o.add("data", room.pinnedLink.deepCopy());
        }
        return o;
    }

    private static boolean hasBadge(long uid, long badgeId) {
        if (badgeId == 1) {
            for (Room room : ROOMS.values()) {
                if (room.hostUid == uid) {
                    return true;
                }
            }
        } else {
            for (Tip tip : TIPS) {
                if (tip.fromUid == uid) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A user's name as the rooms know it, else the signed-up user's nickname. */
    private static String name(long uid) {
        for (Room room : ROOMS.values()) {
            Member m = room.users.get(uid);
            if (m != null) {
                return m.name;
            }
        }
        return DevServer.nickname(uid);
    }

    /** Only the host stops a room; it then leaves the live list. */
    private static synchronized JsonObject stop(Map<String, String> p, long callerUid) {
        Room room = ROOMS.get(parseLong(p.get("roomId")));
        if (room == null) {
            return DevServer.error(1, "房间不存在");
        }
        if (room.hostUid != callerUid) {
            return DevServer.error(1, "只有房主可以结束房间");
        }
        room.status = 1;
        room.endedAt = System.currentTimeMillis();
        DevServer.log("room " + room.id + " stopped");
        return DevServer.ok();
    }

    private static String rtcKey() {
        byte[] key = new byte[32];
        new java.security.SecureRandom().nextBytes(key);
        return java.util.Base64.getEncoder().encodeToString(key);
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---------------------------------------------------------------- state

    private static final class Member {
        final long uid;
        final String name;
        final int role;

        Member(long uid, String name, int role) {
            this.uid = uid;
            this.name = name;
            this.role = role;
        }
    }

    private static final class Tip {
        final long fromUid;
        final long toUid;
        final long roomId;
        final long amount;
        final long at = System.currentTimeMillis();

        Tip(long fromUid, long toUid, long roomId, long amount) {
            this.fromUid = fromUid;
            this.toUid = toUid;
            this.roomId = roomId;
            this.amount = amount;
        }
    }

    private static final class Room {
        final long id;
        final int type;
        final String topic;
        final long hostUid;
        long createdAt = System.currentTimeMillis();
        /** The replay's kept span (the audio clip): seconds cut from its start and from its end. */
        int skipHead;
        int skipTail;
        String subTopic = "";
        boolean saveTrack;
        boolean chatMsgEnable = true;
        /** The whiteboard's notice, null until its host sets one. */
        String whiteboard;
        /** The pinned link (PinnedLink's fields), null while there is none. */
        JsonObject pinnedLink;
        int status;
        long endedAt;
        int plays;
        final List<Long> invited = new ArrayList<>();
        /** uid to the upload progress of that user's local recordings of the room. */
        final Map<Long, JsonObject> uploadProgress = new LinkedHashMap<>();
        /** uid to member, the host first. */
        final Map<Long, Member> users = new LinkedHashMap<>();

        Room(long id, int type, String topic, long hostUid, String hostName) {
            this.id = id;
            this.type = type;
            this.topic = topic;
            this.hostUid = hostUid;
            users.put(hostUid, new Member(hostUid, hostName, ROLE_HOST));
        }

        /** The room detail (ChitRoomDetail's fields). */
        JsonObject detail() {
            Member host = users.get(hostUid);
            JsonObject d = new JsonObject();
            d.addProperty("id", id);
            d.addProperty("roomType", type);
            d.addProperty("topic", topic);
            d.addProperty("subTopic", subTopic);
            d.addProperty("createUid", hostUid);
            d.addProperty("createName", host == null ? "" : host.name);
            d.addProperty("createAvatar", "");
            d.addProperty("mStatus", status);
            d.addProperty("saveTrack", saveTrack);
            d.addProperty("chatMsgEnable", chatMsgEnable);
            d.addProperty("createdAt", createdAt);
            int speakers = 0;
            JsonArray audiences = new JsonArray();
            for (Member m : users.values()) {
                JsonObject a = new JsonObject();
                a.addProperty("uid", m.uid);
                a.addProperty("userType", m.role);
                a.addProperty("nickname", m.name);
                a.addProperty("realName", m.name);
                a.addProperty("avatar", "");
                audiences.add(a);
                if (m.role == ROLE_HOST || m.role == ROLE_SPEAKER) {
                    speakers++;
                }
            }
            d.add("audiences", audiences);
            d.addProperty("joinCount", users.size());
            d.addProperty("speakersCount", speakers);
            d.addProperty("streamId", "room-" + id);
            String stream = PlayerApi.streamUrl(id);
            d.addProperty("playFlvUrl", stream);
            d.addProperty("playFlvUrlV2", stream);
            d.addProperty("appId", RTC_APP_ID);
            d.addProperty("appKey", RTC_APP_KEY);
            JsonObject player = new JsonObject();
            player.addProperty("type", 0);
            player.addProperty("bufferMaxSize", 1 << 20);
            player.addProperty("readFileSize", 4096);
            player.addProperty("dataWriteDelay", 0);
            player.addProperty("zegoMaxBuffer", 3000);
            player.addProperty("zegoMinBuffer", 1000);
            d.add("playerConfig", player);
            d.addProperty("roomUserListQueryType", 1);
            d.addProperty("tipEnable", TIP_OPEN.contains(hostUid));
            d.addProperty("totalPraise", LiveServer.praiseTotal(id));
            d.addProperty("praiseQuota", LiveServer.PRAISE_QUOTA);
            return d;
        }
    }
}
