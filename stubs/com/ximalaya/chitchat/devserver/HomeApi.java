package com.ximalaya.chitchat.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The home area of the server stand-in, a part of {@link DevServer}: the room tab's home feed
 * (/api/v4/homepage: room cards, tracks, albums and the picked tracks of a category, each a head and its body by
 * refId) with its unread counts and track feed; the discover list (/api/v1/homepage, rooms page by page); search
 * (getSearchList: the users, rooms, tracks and albums it knows whose name or title holds the word, a composite page
 * or one kind's page) and its categories; an album's page, its tracks (newest first, page by page) and
 * subscriptions (kept per user, with when each was made and last read); the subscribe tab (the caller's subscribed
 * albums, newest subscription first, each unread while it has a track newer than its last read, and their tracks
 * newest first); a track's play page; the user's notices (the message center: what others did to the user, as
 * the other parts report it through {@link #notice}: a follow from UserApi, a reply from CommentApi), newest first,
 * unread until the user's list is fetched, each closable by its user; the neighbours page (neighbors/overview: the
 * users the caller follows, each in a live room of RoomApi's or not, and their feeds: the tracks they published,
 * newest first, page by page before a timeline; feed/seen answers all seen).
 *
 * <p>The rooms are RoomApi's live rooms. Seed: the album 8001 "Stand-in Stories" with three tracks (9001 "The First
 * Story", 9002 "A Walk by the River", 9003 "Late Train Home", one a day, the newest last), all made by the seed user 100001;
 * one podcast category, 1 "推荐", of those tracks. Nobody has subscribed to the album at start.
 */
final class HomeApi implements DevServer.Part {

    /** A room card of the feed. */
    static final class Room {
        final long id;
        final String title;
        final long creatorUid;
        final String creatorName;

        Room(long id, String title, long creatorUid, String creatorName) {
            this.id = id;
            this.title = title;
            this.creatorUid = creatorUid;
            this.creatorName = creatorName;
        }
    }

    /** A seed album with its tracks. */
    static final class Album {
        final long id;
        final String title;
        final String intro;
        final long anchorUid;
        final String anchorName;
        final List<Track> tracks = new ArrayList<>();

        Album(long id, String title, String intro, long anchorUid, String anchorName) {
            this.id = id;
            this.title = title;
            this.intro = intro;
            this.anchorUid = anchorUid;
            this.anchorName = anchorName;
        }
    }

    /** A seed track. */
    static final class Track {
        final long id;
        final String title;
        final int duration;
        final Album album;
        final long publishAt;
        final String intro;

        Track(long id, String title, int duration, Album album, long publishAt, String intro) {
            this.id = id;
            this.title = title;
            this.duration = duration;
            this.album = album;
            this.publishAt = publishAt;
            this.intro = intro;
        }
    }

    /** The live rooms of RoomApi (its seed and the rooms created there), newest first, as the feed shows them. */
    static List<Room> rooms() {
        List<Room> rooms = new ArrayList<>();
        for (com.google.gson.JsonElement e : RoomApi.rooms()) {
            JsonObject d = e.getAsJsonObject();
            rooms.add(new Room(d.get("id").getAsLong(), d.get("topic").getAsString(), d.get("createUid").getAsLong(),
                    d.get("createName").getAsString()));
        }
        return rooms;
    }

    final List<Album> albums = new ArrayList<>();
    /** The seed's tracks by id (PlayerApi serves each one's sound at its length). */
    static final Map<Long, Track> TRACKS = new ConcurrentHashMap<>();
    /** Who subscribed to which album (album id to user id to when), as the app posts it. */
    final Map<Long, Map<Long, Long>> subscribers = new ConcurrentHashMap<>();
    /** When a user last read an album's updates ("uid:albumId" to when), from the subscribe tab. */
    final Map<String, Long> readAt = new ConcurrentHashMap<>();

    HomeApi() {
        Album album = new Album(8001, "Stand-in Stories", "Short stories read aloud.", 100001, "First User");
        long day = 24L * 3600 * 1000;
        long start = System.currentTimeMillis() - 30 * day;
        album.tracks.add(new Track(9001, "The First Story", 185, album, start, "Where it all begins."));
        album.tracks.add(new Track(9002, "A Walk by the River", 242, album, start + day, "A quiet afternoon."));
        album.tracks.add(new Track(9003, "Late Train Home", 301, album, start + 2 * day,
                "The last train of the night."));
        albums.add(album);
        for (Track track : album.tracks) {
            TRACKS.put(track.id, track);
        }
    }

    /** A notice for a user: what another user did (type 1: followed them; 103: replied to their comment). */
    private static final class Notice {
        final long id;
        final long toUid;
        final int type;
        final long fromUid;
        final String content;
        final String schema;
        final long createdTs = System.currentTimeMillis();

        Notice(long id, long toUid, int type, long fromUid, String content, String schema) {
            this.id = id;
            this.toUid = toUid;
            this.type = type;
            this.fromUid = fromUid;
            this.content = content;
            this.schema = schema;
        }
    }

    static final int NOTICE_FOLLOW = 1;
    static final int NOTICE_REPLY = 103;
    private static final List<Notice> NOTICES = new ArrayList<>();
    /** The id of the newest notice each user has had in a fetched list (uid to notice id). */
    private static final Map<Long, Long> NOTICES_SEEN = new ConcurrentHashMap<>();
    private static long sNextNoticeId = 1;

    /** Records a notice for toUid of what fromUid did; none for what users do to themselves. */
    static synchronized void notice(long toUid, int type, long fromUid, String content, String schema) {
        if (toUid <= 0 || toUid == fromUid) {
            return;
        }
        NOTICES.add(new Notice(sNextNoticeId++, toUid, type, fromUid, content, schema));
        DevServer.log("notice for " + toUid + " from " + fromUid + ": " + content);
    }

    /** Drops the notices of that type from fromUid to toUid (a follow request settled by following back). */
    static synchronized void dropNotices(long toUid, int type, long fromUid) {
        NOTICES.removeIf(n -> n.toUid == toUid && n.type == type && n.fromUid == fromUid);
    }

    /** The caller's notices, newest first, one page (pageId from 1, pageSize); page 1 marks them all read. */
    private static synchronized JsonObject notices(Map<String, String> p, long callerUid) {
        if (callerUid <= 0) {
            return DevServer.error(1, "未登录");
        }
        int pageId = Math.max(1, intParam(p, "pageId", 1));
        int pageSize = Math.max(1, intParam(p, "pageSize", 30));
        List<Notice> mine = new ArrayList<>();
        for (int i = NOTICES.size() - 1; i >= 0; i--) {
            if (NOTICES.get(i).toUid == callerUid) {
                mine.add(NOTICES.get(i));
            }
        }
        if (pageId == 1 && !mine.isEmpty()) {
            NOTICES_SEEN.put(callerUid, mine.get(0).id);
        }
        JsonArray list = new JsonArray();
        for (int i = (pageId - 1) * pageSize; i < mine.size() && i < pageId * pageSize; i++) {
            Notice n = mine.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", n.id);
            o.addProperty("type", n.type);
            o.addProperty("content", n.content);
            o.addProperty("createdTs", n.createdTs);
            o.addProperty("uid", n.fromUid);
            o.addProperty("realName", DevServer.nickname(n.fromUid));
            o.addProperty("avatar", "");
            o.addProperty("schema", n.schema);
            list.add(o);
        }
        JsonObject o = DevServer.ok();
        o.add("data", list);
        return o;
    }

    private static synchronized int unreadNotices(long uid) {
        long seen = NOTICES_SEEN.getOrDefault(uid, 0L);
        int count = 0;
        for (Notice n : NOTICES) {
            count += n.toUid == uid && n.id > seen ? 1 : 0;
        }
        return count;
    }

    /** Closes one of the caller's notices. */
    private static synchronized JsonObject closeNotice(Map<String, String> p, long callerUid) {
        long id = longParam(p, "id");
        if (!NOTICES.removeIf(n -> n.id == id && n.toUid == callerUid)) {
            return DevServer.error(1, "消息不存在");
        }
        JsonObject o = DevServer.ok();
        o.addProperty("data", true);
        return o;
    }

    @Override
    public JsonObject answer(String path, Map<String, String> p, long callerUid) {
        if (path.endsWith("/api/v4/homepage")) {
            return homepage();
        }
        if (path.endsWith("/api/v1/homepage")) {
            return discoverPage(p);
        }
        if (path.endsWith("/api/v1/getSearchList")) {
            return search(p);
        }
        if (path.endsWith("/content/album/detailPageInfo")) {
            return albumPage(p, callerUid);
        }
        if (path.endsWith("/content/album/pageTracks")) {
            return albumTracks(p);
        }
        if (path.endsWith("/api/v1/requestSubscriber") || path.endsWith("/api/v1/requestCancelSubscriber")) {
            return subscribe(path.endsWith("/requestSubscriber"), p, callerUid);
        }
        if (path.endsWith("/api/v1/subscribe/albums")) {
            return subscribedAlbums(p, callerUid);
        }
        if (path.endsWith("/api/v1/subscribe/track/feeds")) {
            return subscribedTracks(p, callerUid);
        }
        if (path.endsWith("/api/v1/subscribe/album/read")) {
            Album album = album(p);
            if (callerUid <= 0 || album == null) {
                return DevServer.error(1, callerUid <= 0 ? "未登录" : "专辑不存在");
            }
            readAt.put(callerUid + ":" + album.id, System.currentTimeMillis());
            return DevServer.ok();
        }
        if (path.endsWith("/api/v1/subscribe/albums/xfm")) {
            // the albums the user subscribed in the main audio app, to import: none here (no such app)
            JsonObject o = DevServer.ok();
            o.add("data", new JsonArray());
            return o;
        }
        if (path.endsWith("/track/play/v1/pageInfo")) {
            return trackPage(p);
        }
        if (path.endsWith("/api/v1/categories")) {
            // the search page's categories: the podcast categories the feed has
            JsonArray list = new JsonArray();
            JsonObject c = new JsonObject();
            c.addProperty("categoryId", 1);
            c.addProperty("categoryName", "推荐");
            list.add(c);
            JsonObject o = DevServer.ok();
            o.add("data", list);
            return o;
        }
        if (path.endsWith("/api/highlightCards")) {
            JsonObject o = DevServer.ok();
            o.add("data", highlightCards());
            return o;
        }
        if (path.endsWith("/podcast-channel-web/api/v2/feed/getTrackFeed")) {
            JsonObject d = new JsonObject();
            d.add("feedList", feedTracks());
            JsonObject o = DevServer.ok();
            o.add("data", d);
            return o;
        }
        if (path.endsWith("/api/v1/notice/unreadCount")) {
            JsonObject o = DevServer.ok();
            o.addProperty("data", unreadNotices(callerUid));
            return o;
        }
        if (path.endsWith("/api/v1/notice/list")) {
            return notices(p, callerUid);
        }
        if (path.endsWith("/api/v1/notice/delete")) {
            return closeNotice(p, callerUid);
        }
        if (path.endsWith("/api/v1/notice/schedule/unread")) {
            JsonObject o = DevServer.ok();
            o.addProperty("data", false);
            return o;
        }
        if (path.endsWith("/api/v2/neighbors/overview")) {
            return neighbors(p, callerUid);
        }
        if (path.endsWith("/api/discovery/v2/feed")) {
            JsonObject o = DevServer.ok();
            o.add("data", feeds(p, callerUid));
            return o;
        }
        if (path.endsWith("/api/discovery/v1/feed/seen")) {
            // the neighbour feeds the caller has not seen: none, a feed is a track already published
            JsonObject d = new JsonObject();
            d.addProperty("readState", true);
            JsonObject o = DevServer.ok();
            o.add("data", d);
            return o;
        }
        if (path.endsWith("/api/v1/subscribe/tab")) {
            // whether any of the caller's subscribed albums has an update not yet read
            boolean unread = false;
            for (Album album : subscribed(callerUid)) {
                unread |= unread(album, callerUid);
            }
            JsonObject o = DevServer.ok();
            o.addProperty("data", unread);
            return o;
        }
        return null;
    }

    /** The feed: each section a head (type, refId, title) and its body in dataList under the same refId. */
    private JsonObject homepage() {
        JsonArray heads = new JsonArray();
        JsonArray bodies = new JsonArray();
        section(heads, bodies, 4, "highlight", "", highlightCards());
        JsonArray tracks = new JsonArray();
        JsonArray albumList = new JsonArray();
        for (Album album : albums) {
            for (Track track : album.tracks) {
                tracks.add(track(track));
            }
            albumList.add(album(album));
        }
        section(heads, bodies, 13, "tracks", "声音推荐", tracks);
        section(heads, bodies, 16, "albums", "专辑推荐", albumList);
        JsonObject guess = new JsonObject();
        JsonArray categories = new JsonArray();
        JsonObject category = new JsonObject();
        category.addProperty("categoryId", 1);
        category.addProperty("categoryName", "推荐");
        categories.add(category);
        guess.add("podcastCategories", categories);
        guess.add("tracks", feedTracks());
        section(heads, bodies, 22, "guess", "精选内容", guess);
        JsonObject d = new JsonObject();
        d.add("headList", heads);
        d.add("dataList", bodies);
        JsonObject o = DevServer.ok();
        o.add("data", d);
        return o;
    }

    /** The discover list (MainHomeFragment), one page of pageSize rooms from pageId on; lastPage on the last. */
    private JsonObject discoverPage(Map<String, String> p) {
        int pageId = intParam(p, "pageId", 1);
        int pageSize = Math.max(1, intParam(p, "pageSize", 20));
        JsonArray records = new JsonArray();
        int from = (pageId - 1) * pageSize;
        List<Room> rooms = rooms();
        for (int i = from; i >= 0 && i < rooms.size() && i < from + pageSize; i++) {
            records.add(roomRecord(rooms.get(i)));
        }
        JsonObject d = new JsonObject();
        d.addProperty("pageId", pageId);
        d.addProperty("pageSize", pageSize);
        d.addProperty("lastPage", from + pageSize >= rooms.size());
        d.add("roomRecords", records);
        JsonObject o = DevServer.ok();
        o.add("data", d);
        return o;
    }

    /** A room as the app's HomeRecommendRoom reads it. */
    static JsonObject roomRecord(Room room) {
        JsonObject r = new JsonObject();
        r.addProperty("id", room.id);
        r.addProperty("topic", room.title);
        r.addProperty("status", 1);
        r.addProperty("joinCount", 1);
        r.addProperty("speakCount", 1);
        JsonArray users = new JsonArray();
        JsonObject u = new JsonObject();
        u.addProperty("nickname", room.creatorName);
        u.addProperty("realName", room.creatorName);
        users.add(u);
        r.add("users", users);
        return r;
    }

    private Album album(Map<String, String> p) {
        long id = longParam(p, "albumId");
        for (Album album : albums) {
            if (album.id == id) {
                return album;
            }
        }
        return null;
    }

    /** An album's page: its title, intro, presenter, subscribers (the caller among them or not). */
    private JsonObject albumPage(Map<String, String> p, long callerUid) {
        Album album = album(p);
        if (album == null) {
            return DevServer.error(1, "专辑不存在");
        }
        Map<Long, Long> subs = subscribers.getOrDefault(album.id, Collections.emptyMap());
        JsonObject d = new JsonObject();
        d.addProperty("albumId", album.id);
        d.addProperty("albumTitle", album.title);
        d.addProperty("albumShortIntro", album.intro);
        d.addProperty("albumCover", "");
        d.addProperty("albumPreviewCover", "");
        d.addProperty("subscribed", subs.containsKey(callerUid));
        d.addProperty("subscribedCount", subs.size());
        JsonArray presenters = new JsonArray();
        JsonObject presenter = new JsonObject();
        String name = DevServer.nickname(album.anchorUid);
        presenter.addProperty("uid", album.anchorUid);
        presenter.addProperty("displayName", name);
        presenter.addProperty("realName", name);
        presenter.addProperty("nickname", name);
        presenter.addProperty("avatarUrl", "");
        presenter.addProperty("role", "主播");
        presenters.add(presenter);
        d.add("coPresenters", presenters);
        JsonObject o = DevServer.ok();
        o.add("data", d);
        return o;
    }

    /** One page (page from 1, size) of an album's tracks, newest first when timeDesc is true. */
    private JsonObject albumTracks(Map<String, String> p) {
        Album album = album(p);
        if (album == null) {
            return DevServer.error(1, "专辑不存在");
        }
        int page = Math.max(1, intParam(p, "page", 1));
        int size = Math.max(1, intParam(p, "size", intParam(p, "pageSize", 10)));
        List<Track> ordered = new ArrayList<>(album.tracks);
        ordered.sort((a, b) -> Long.compare(a.publishAt, b.publishAt));
        if (!"false".equals(p.get("timeDesc"))) {
            Collections.reverse(ordered);
        }
        JsonArray tracks = new JsonArray();
        for (int i = (page - 1) * size; i < ordered.size() && i < page * size; i++) {
            JsonObject t = track(ordered.get(i));
            t.addProperty("trackId", ordered.get(i).id);
            t.addProperty("intro", ordered.get(i).intro);
            t.addProperty("publishAt", ordered.get(i).publishAt);
            t.addProperty("avatarUrl", "");
            tracks.add(t);
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", ordered.size());
        d.addProperty("pages", (ordered.size() + size - 1) / size);
        d.addProperty("hasMore", page * size < ordered.size());
        d.add("tracks", tracks);
        JsonObject o = DevServer.ok();
        o.add("data", d);
        return o;
    }

    /** Subscribes the caller to an album (its id in "value") or cancels it (in "albumId"); signed-in callers only. */
    private JsonObject subscribe(boolean on, Map<String, String> p, long callerUid) {
        if (callerUid <= 0) {
            return DevServer.error(1, "未登录");
        }
        Map<String, String> q = new java.util.HashMap<>(p);
        if (on) {
            q.put("albumId", p.getOrDefault("value", ""));
        }
        Album album = album(q);
        if (album == null) {
            return DevServer.error(1, "专辑不存在");
        }
        Map<Long, Long> subs = subscribers.computeIfAbsent(album.id, k -> new ConcurrentHashMap<>());
        if (on) {
            subs.putIfAbsent(callerUid, System.currentTimeMillis());
        } else {
            subs.remove(callerUid);
        }
        DevServer.log("user " + callerUid + (on ? " subscribed to" : " unsubscribed from") + " album " + album.id);
        return DevServer.ok();
    }

    /** The albums the user subscribed to, the latest subscription first. */
    private List<Album> subscribed(long uid) {
        List<Album> out = new ArrayList<>();
        for (Album album : albums) {
            if (subscribers.getOrDefault(album.id, Collections.emptyMap()).containsKey(uid)) {
                out.add(album);
            }
        }
        out.sort((a, b) -> Long.compare(subscribers.get(b.id).get(uid), subscribers.get(a.id).get(uid)));
        return out;
    }

    /** Whether the album has a track published after the user subscribed to it or last read it. */
    private boolean unread(Album album, long uid) {
        Long since = readAt.getOrDefault(uid + ":" + album.id, subscribers.get(album.id).get(uid));
        for (Track track : album.tracks) {
            if (since != null && track.publishAt > since) {
                return true;
            }
        }
        return false;
    }

    /** One page (pageId from 1, pageSize) of the caller's subscribed albums, for the subscribe tab's strip. */
    private JsonObject subscribedAlbums(Map<String, String> p, long callerUid) {
        if (callerUid <= 0) {
            return DevServer.error(1, "未登录");
        }
        int pageId = Math.max(1, intParam(p, "pageId", 1));
        int pageSize = Math.max(1, intParam(p, "pageSize", 20));
        List<Album> albums = subscribed(callerUid);
        JsonArray list = new JsonArray();
        for (int i = (pageId - 1) * pageSize; i < albums.size() && i < pageId * pageSize; i++) {
            Album album = albums.get(i);
            long at = subscribers.get(album.id).get(callerUid);
            JsonObject a = new JsonObject();
            a.addProperty("albumId", album.id);
            a.addProperty("albumTitle", album.title);
            a.addProperty("coverMiddle", "");
            a.addProperty("kind", "album");
            a.addProperty("createdAt", at);
            a.addProperty("subscribedAt", at);
            a.addProperty("updatedAt", album.tracks.stream().mapToLong(t -> t.publishAt).max().orElse(at));
            a.addProperty("unread", unread(album, callerUid));
            list.add(a);
        }
        JsonObject o = DevServer.ok();
        o.add("data", list);
        return o;
    }

    /** One page (pageId from 1, pageSize) of the tracks of the caller's subscribed albums, newest first. */
    private JsonObject subscribedTracks(Map<String, String> p, long callerUid) {
        if (callerUid <= 0) {
            return DevServer.error(1, "未登录");
        }
        int pageId = Math.max(1, intParam(p, "pageId", 1));
        int pageSize = Math.max(1, intParam(p, "pageSize", 20));
        List<Track> tracks = new ArrayList<>();
        for (Album album : subscribed(callerUid)) {
            tracks.addAll(album.tracks);
        }
        tracks.sort((a, b) -> Long.compare(b.publishAt, a.publishAt));
        JsonArray list = new JsonArray();
        for (int i = (pageId - 1) * pageSize; i < tracks.size() && i < pageId * pageSize; i++) {
            Track track = tracks.get(i);
            JsonObject t = new JsonObject();
            t.addProperty("trackId", track.id);
            t.addProperty("trackTitle", track.title);
            t.addProperty("intro", track.intro);
            t.addProperty("duration", track.duration);
            t.addProperty("createdAt", track.publishAt);
            t.addProperty("updatedAt", track.publishAt);
            t.addProperty("albumId", track.album.id);
            t.addProperty("albumTitle", track.album.title);
            t.addProperty("coverMiddle", "");
            t.addProperty("trackStatus", 1);
            list.add(t);
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", tracks.size());
        d.addProperty("pages", (tracks.size() + pageSize - 1) / pageSize);
        d.addProperty("hasMore", pageId * pageSize < tracks.size());
        d.add("trackDetailVos", list);
        JsonObject o = DevServer.ok();
        o.add("data", d);
        return o;
    }

    /**
     * The neighbours page's first load (FriendNeighborTabInfo): friends, the users the caller follows (status 0 with
     * its room while in a live room, else 2 out of rooms) and the first page of their feeds; no lives.
     */
    private JsonObject neighbors(Map<String, String> p, long callerUid) {
        List<JsonObject> following = DevServer.users(callerUid, "following", callerUid);
        if (following == null) {
            return DevServer.error(50, "请先登录");
        }
        JsonArray rooms = RoomApi.rooms();
        JsonArray friends = new JsonArray();
        for (JsonObject u : following) {
            long uid = u.get("uid").getAsLong();
            JsonObject f = new JsonObject();
            f.addProperty("uid", uid);
            f.addProperty("nickname", u.get("nickname").getAsString());
            f.addProperty("realName", u.get("realName").getAsString());
            f.add("avatar", u.get("logoPicSmall"));
            f.addProperty("status", 2);
            f.addProperty("statusDesc", "");
            for (JsonElement r : rooms) {
                for (JsonElement a : r.getAsJsonObject().getAsJsonArray("audiences")) {
                    if (a.getAsJsonObject().get("uid").getAsLong() == uid) {
                        f.addProperty("status", 0);
                        f.addProperty("statusDesc", r.getAsJsonObject().get("topic").getAsString());
                        f.add("roomId", r.getAsJsonObject().get("id"));
                        f.add("roomType", r.getAsJsonObject().get("roomType"));
                    }
                }
            }
            friends.add(f);
        }
        JsonObject d = new JsonObject();
        d.add("friends", friends);
        JsonArray feeds = feeds(p, callerUid);
        d.add("feeds", feeds);
        d.addProperty("hasMore", feeds.size() == Math.max(1, intParam(p, "limit", 20)));
        JsonObject o = DevServer.ok();
        o.add("data", d);
        return o;
    }

    /**
     * The feeds of the users the caller follows (DiscoverFeedModel): each track they published, newest first, those
     * published before the timeline asked (0: from the newest), at most limit of them.
     */
    private JsonArray feeds(Map<String, String> p, long callerUid) {
        List<JsonObject> following = DevServer.users(callerUid, "following", callerUid);
        java.util.Set<Long> uids = new java.util.HashSet<>();
        for (JsonObject u : following == null ? new ArrayList<JsonObject>() : following) {
            uids.add(u.get("uid").getAsLong());
        }
        long timeline = longParam(p, "timeline");
        List<Track> tracks = new ArrayList<>();
        for (Album album : albums) {
            for (Track track : album.tracks) {
                if (uids.contains(album.anchorUid) && (timeline <= 0 || track.publishAt < timeline)) {
                    tracks.add(track);
                }
            }
        }
        tracks.sort((a, b) -> Long.compare(b.publishAt, a.publishAt));
        JsonArray feeds = new JsonArray();
        for (Track track : tracks.subList(0, Math.min(tracks.size(), Math.max(1, intParam(p, "limit", 20))))) {
            JsonObject user = new JsonObject();
            user.addProperty("uid", track.album.anchorUid);
            user.addProperty("nickname", DevServer.nickname(track.album.anchorUid));
            user.addProperty("realName", DevServer.nickname(track.album.anchorUid));
            JsonObject a = new JsonObject();
            a.addProperty("albumId", track.album.id);
            a.addProperty("albumTitle", track.album.title);
            JsonObject t = track(track);
            t.add("album", a);
            JsonObject f = new JsonObject();
            f.addProperty("feedId", track.id);
            f.addProperty("originalType", 1);
            f.addProperty("postedTime", track.publishAt);
            f.addProperty("timeline", track.publishAt);
            f.add("feedUser", user);
            f.add("trackBasicInfo", t);
            feeds.add(f);
        }
        return feeds;
    }

    /** A track's play page: the track with its album. */
    private JsonObject trackPage(Map<String, String> p) {
        long id = longParam(p, "trackId");
        for (Album album : albums) {
            for (Track track : album.tracks) {
                if (track.id == id) {
                    JsonObject t = track(track);
                    t.addProperty("intro", track.intro);
                    t.addProperty("createdAt", track.publishAt);
                    JsonObject d = new JsonObject();
                    d.add("trackInfo", t);
                    d.addProperty("commentNum", 0);
                    JsonObject o = DevServer.ok();
                    o.add("data", d);
                    return o;
                }
            }
        }
        return DevServer.error(1, "声音不存在");
    }

    static long longParam(Map<String, String> p, String name) {
        try {
            return Long.parseLong(p.get(name));
        } catch (Exception e) {
            return -1;
        }
    }

    /** The search tabs, in order: the composite page first, then one page per kind. */
    private static final String[][] SEARCH_TABS = {
            {"Composite", "综合"}, {"User", "用户"}, {"Live", "房间"}, {"Track", "声音"}, {"Album", "专辑"}};

    /**
     * Search over what this part knows (the users who made its rooms and albums, its rooms, tracks and albums), by
     * the keyword's letters in a name or title, any case. The composite page (pageType Composite) holds one module
     * per kind with matches, its first three items; another pageType one module of that kind, one page of it.
     */
    private JsonObject search(Map<String, String> p) {
        String keyword = p.get("keyword") == null ? "" : p.get("keyword").trim().toLowerCase();
        String pageType = p.get("pageType") == null ? "Composite" : p.get("pageType");
        int pageId = Math.max(0, intParam(p, "pageId", 0));
        int pageSize = Math.max(1, intParam(p, "pageSize", 20));
        JsonArray modules = new JsonArray();
        boolean lastPage = true;
        for (String[] tab : SEARCH_TABS) {
            String type = tab[0];
            if ("Composite".equals(type) || !("Composite".equals(pageType) || type.equals(pageType))) {
                continue;
            }
            List<JsonObject> found = keyword.isEmpty() ? new ArrayList<>() : matches(type, keyword);
            int from = "Composite".equals(pageType) ? 0 : pageId * pageSize;
            int size = "Composite".equals(pageType) ? 3 : pageSize;
            if (found.size() <= from) {
                continue;
            }
            JsonArray items = new JsonArray();
            for (int i = from; i < found.size() && i < from + size; i++) {
                items.add(found.get(i));
            }
            JsonObject module = new JsonObject();
            module.addProperty("moduleType", type);
            module.addProperty("title", tab[1]);
            module.addProperty("hasMore", found.size() > from + size);
            module.add("items", items);
            modules.add(module);
            lastPage = lastPage && found.size() <= from + size;
        }
        JsonArray heads = new JsonArray();
        for (String[] tab : SEARCH_TABS) {
            JsonObject head = new JsonObject();
            head.addProperty("type", tab[0]);
            head.addProperty("description", tab[1]);
            heads.add(head);
        }
        JsonObject d = new JsonObject();
        d.addProperty("pageId", pageId);
        d.addProperty("pageSize", pageSize);
        d.addProperty("lastPage", lastPage);
        d.add("moduleList", modules);
        d.add("headList", heads);
        JsonObject o = DevServer.ok();
        o.add("data", d);
        return o;
    }

    private List<JsonObject> matches(String type, String keyword) {
        List<JsonObject> out = new ArrayList<>();
        if ("User".equals(type)) {
            List<Long> uids = new ArrayList<>();
            for (Room room : rooms()) {
                if (!uids.contains(room.creatorUid)) {
                    uids.add(room.creatorUid);
                }
            }
            for (Album album : albums) {
                if (!uids.contains(album.anchorUid)) {
                    uids.add(album.anchorUid);
                }
            }
            for (long uid : uids) {
                String name = DevServer.nickname(uid);
                if (name.toLowerCase().contains(keyword)) {
                    JsonObject u = new JsonObject();
                    u.addProperty("uid", uid);
                    u.addProperty("nickname", name);
                    u.addProperty("realName", name);
                    out.add(u);
                }
            }
        } else if ("Live".equals(type)) {
            for (Room room : rooms()) {
                if (room.title.toLowerCase().contains(keyword)) {
                    JsonObject r = new JsonObject();
                    r.addProperty("id", room.id);
                    r.addProperty("roomId", room.id);
                    r.addProperty("title", room.title);
                    r.addProperty("creatorUid", room.creatorUid);
                    r.addProperty("creatorRealName", room.creatorName);
                    r.addProperty("status", 1);
                    r.addProperty("startTime", System.currentTimeMillis());
                    out.add(r);
                }
            }
        } else if ("Track".equals(type)) {
            for (Album album : albums) {
                for (Track track : album.tracks) {
                    if (track.title.toLowerCase().contains(keyword)) {
                        out.add(track(track));
                    }
                }
            }
        } else if ("Album".equals(type)) {
            for (Album album : albums) {
                if (album.title.toLowerCase().contains(keyword)) {
                    JsonObject a = new JsonObject();
                    a.addProperty("albumId", album.id);
                    a.addProperty("title", album.title);
                    a.addProperty("shortIntro", album.intro);
                    out.add(a);
                }
            }
        }
        return out;
    }

    static int intParam(Map<String, String> p, String name, int otherwise) {
        try {
            return Integer.parseInt(p.get(name));
        } catch (Exception e) {
            return otherwise;
        }
    }

    private static void section(JsonArray heads, JsonArray bodies, int type, String refId, String title,
                                com.google.gson.JsonElement data) {
        JsonObject head = new JsonObject();
        head.addProperty("type", type);
        head.addProperty("refId", refId);
        head.addProperty("title", title);
        head.addProperty("subtitle", "");
        heads.add(head);
        JsonObject body = new JsonObject();
        body.addProperty("refId", refId);
        body.add("data", data);
        bodies.add(body);
    }

    private JsonArray highlightCards() {
        JsonArray cards = new JsonArray();
        for (Room room : rooms()) {
            JsonObject c = new JsonObject();
            c.addProperty("id", room.id);
            c.addProperty("roomId", room.id);
            c.addProperty("title", room.title);
            c.addProperty("creatorUid", room.creatorUid);
            c.addProperty("creatorRealName", room.creatorName);
            c.addProperty("status", 1);
            c.addProperty("btnStatus", 4);
            c.addProperty("chattingCount", 1);
            c.addProperty("reason", "");
            c.addProperty("bgColor", "#3A3A4A");
            c.addProperty("startTime", System.currentTimeMillis());
            JsonArray users = new JsonArray();
            JsonObject u = new JsonObject();
            u.addProperty("uid", room.creatorUid);
            u.addProperty("nickname", room.creatorName);
            u.addProperty("realName", room.creatorName);
            users.add(u);
            c.add("users", users);
            cards.add(c);
        }
        return cards;
    }

    private JsonArray feedTracks() {
        JsonArray list = new JsonArray();
        for (Album album : albums) {
            for (Track track : album.tracks) {
                JsonObject t = new JsonObject();
                t.addProperty("trackId", track.id);
                t.addProperty("trackTitle", track.title);
                t.addProperty("duration", track.duration);
                t.addProperty("albumId", album.id);
                t.addProperty("albumTitle", album.title);
                t.addProperty("categoryName", "推荐");
                t.addProperty("isFree", true);
                t.addProperty("isPay", false);
                list.add(t);
            }
        }
        return list;
    }

    /** A track as the app's Track/TrackM read it (Gson field names). */
    static JsonObject track(Track track) {
        JsonObject t = new JsonObject();
        t.addProperty("dataId", track.id);
        t.addProperty("kind", "track");
        t.addProperty("trackTitle", track.title);
        t.addProperty("duration", track.duration);
        t.addProperty("albumId", track.album.id);
        t.addProperty("albumTitle", track.album.title);
        t.addProperty("anchorUid", track.album.anchorUid);
        JsonObject announcer = new JsonObject();
        announcer.addProperty("announcerId", track.album.anchorUid);
        announcer.addProperty("nickname", DevServer.nickname(track.album.anchorUid));
        announcer.addProperty("avatarUrl", "");
        t.add("announcer", announcer);
        return t;
    }

    /** An album as the app's Album/AlbumM read it (Gson field names). */
    static JsonObject album(Album album) {
        JsonObject a = new JsonObject();
        a.addProperty("id", album.id);
        a.addProperty("albumTitle", album.title);
        a.addProperty("albumIntro", album.intro);
        a.addProperty("includeTrackCount", album.tracks.size());
        return a;
    }
}
