package com.ximalaya.chitchat.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The user pages' part of the server stand-in: follow / unfollow another user (a follow is a
 * notice to the followed user, HomeApi's message center), the follows
 * lists (whom a user follows, who follows them; the room's invite list: who follow the user), the black list (add, remove, list), the account page's switches,
 * the update check (a seed release), the profile
 * edits of the signed-in user (signature, real name, nickname), the check before a name change and the
 * settings' sign-out. What is posted
 * is kept with the users in DevServer's store, so the user info answered afterwards shows it.
 */
final class UserApi implements DevServer.Part {
    static {
        // seed: the operators let the app show its audioapp account items (the account page's log-off, the customer
        // service page), as ConfigApi answers the configure center
        ConfigApi.set("my_club", "android_xmly_info_can_show_enable", 1, "true");
    }

    /** The latest release the update check offers (seed): its four-part version and what it brings. */
    static final String LATEST_VERSION = "2.0.0.3";
    static final String LATEST_DESC = "新版本：房间更流畅，私信更稳定";

    /** Name changes a user may make (the check before a change answers how many are left). */
    static final int NAME_CHANGES = 3;

    /** Name changes made so far, by "uid:real" / "uid:nick". */
    private final Map<String, Integer> mNameChanges = new ConcurrentHashMap<>();

    /** The account page's switches that are on, by "uid:autoPublish" / "uid:showProfile". */
    private final java.util.Set<String> mSettings = ConcurrentHashMap.newKeySet();

    @Override
    public JsonObject answer(String path, Map<String, String> p, long callerUid) {
        if (path.endsWith("/mobile/follow")) {
            if (callerUid == 0) {
                return DevServer.error(1, "未登录");
            }
            long target = parseLong(p.get("uid"));
            boolean follow = Boolean.parseBoolean(p.get("isFollow"));
            if (!DevServer.follow(callerUid, target, follow)) {
                return DevServer.error(1, "用户不存在");
            }
            DevServer.log("user " + callerUid + (follow ? " follows " : " unfollows ") + target);
            if (follow) {
                // the followed user is told (their message center); following back settles the caller's own notice
                HomeApi.notice(target, HomeApi.NOTICE_FOLLOW, callerUid, "关注了你",
                        "ichitchat://open?msg_type=1&uid=" + callerUid);
                HomeApi.dropNotices(callerUid, HomeApi.NOTICE_FOLLOW, target);
            }
            JsonObject user = new JsonObject();
            user.addProperty("uid", target);
            user.addProperty("nickname", DevServer.nickname(target));
            user.addProperty("isFollowing", follow);
            JsonObject o = DevServer.ok();
            o.add("data", user);
            return o;
        }
        if (path.endsWith("/api/v3/friend/list")) {
            // the room's invite sheet: the users who follow the caller (only they can be invited)
            JsonArray friends = new JsonArray();
            java.util.List<JsonObject> followers = DevServer.users(callerUid, "followers", callerUid);
            for (JsonObject f : followers == null ? new java.util.ArrayList<JsonObject>() : followers) {
                f.add("avatar", f.get("logoPicSmall"));
                friends.add(f);
            }
            JsonObject data = new JsonObject();
            data.add("friends", friends);
            JsonObject o = DevServer.ok();
            o.add("data", data);
            return o;
        }
        if (path.endsWith("/api/v1/getFollowList")) {
            // flag false: whom the user follows; true: who follows the user. One page of pageSize from pageId 1.
            java.util.List<JsonObject> all = DevServer.users(parseLong(p.get("userId")),
                    Boolean.parseBoolean(p.get("flag")) ? "followers" : "following", callerUid);
            if (all == null) {
                return DevServer.error(1, "用户不存在");
            }
            int pageId = Math.max(1, (int) parseLong(p.get("pageId")));
            int pageSize = p.get("pageSize") == null ? 20 : Math.max(1, (int) parseLong(p.get("pageSize")));
            JsonArray items = new JsonArray();
            for (int i = (pageId - 1) * pageSize; i < Math.min(all.size(), pageId * pageSize); i++) {
                items.add(all.get(i));
            }
            JsonObject page = new JsonObject();
            page.add("data", items);
            page.addProperty("page", pageId);
            page.addProperty("isLastPage", pageId * pageSize >= all.size());
            page.addProperty("totalSize", all.size());
            JsonObject o = DevServer.ok();
            o.add("data", page);
            return o;
        }
        if (path.endsWith("/api/v1/blackList") || path.endsWith("/api/v1/cancelBlackList")) {
            if (callerUid == 0) {
                return DevServer.error(1, "未登录");
            }
            boolean black = path.endsWith("/blackList");
            long target = parseLong(p.get("uid"));
            if (!DevServer.black(callerUid, target, black)) {
                return DevServer.error(1, "用户不存在");
            }
            if (black) {
                // one on the black list is not followed by the one who put them there
                DevServer.follow(callerUid, target, false);
            }
            DevServer.log("user " + callerUid + (black ? " blacks " : " unblacks ") + target);
            JsonObject o = DevServer.ok();
            o.addProperty("data", true);
            return o;
        }
        if (path.endsWith("/api/v1/getBlackList")) {
            if (callerUid == 0) {
                return DevServer.error(1, "未登录");
            }
            // paged by lastId: the position after the last one sent (-1 for the first page)
            java.util.List<JsonObject> all = DevServer.users(callerUid, "blacklist", callerUid);
            int from = (int) Math.max(0, parseLong(p.get("lastId")));
            int pageSize = p.get("pageSize") == null ? 20 : Math.max(1, (int) parseLong(p.get("pageSize")));
            JsonArray records = new JsonArray();
            for (int i = from; i < Math.min(all.size(), from + pageSize); i++) {
                records.add(all.get(i));
            }
            JsonObject page = new JsonObject();
            page.addProperty("hasMore", from + pageSize < all.size());
            page.addProperty("lastId", from + records.size());
            page.addProperty("size", records.size());
            page.add("records", records);
            JsonObject o = DevServer.ok();
            o.add("data", page);
            return o;
        }
        if (path.endsWith("/api/v1/getAccountSettings")) {
            if (callerUid == 0) {
                return DevServer.error(1, "未登录");
            }
            // the account page's switches as the user saved them (both off at first); the seed users are verified
            JsonObject d = new JsonObject();
            d.addProperty("verified", true);
            d.addProperty("autoPublishFeed", mSettings.contains(callerUid + ":autoPublish"));
            d.addProperty("showXiMaInfo", mSettings.contains(callerUid + ":showProfile"));
            JsonObject o = DevServer.ok();
            o.add("data", d);
            return o;
        }
        if (path.endsWith("/api/v1/saveAutoPublish") || path.endsWith("/api/v1/saveShowProfile")) {
            if (callerUid == 0) {
                return DevServer.error(1, "未登录");
            }
            String key = callerUid + (path.endsWith("/saveAutoPublish") ? ":autoPublish" : ":showProfile");
            if (Boolean.parseBoolean(p.get("isSave"))) {
                mSettings.add(key);
            } else {
                mSettings.remove(key);
            }
            return DevServer.ok();
        }
        if (path.endsWith("/api/v1/checkVersionUpdate")) {
            // the latest release (seed) for a client whose version is older; an empty version (not known) or the
            // latest gets no release ("data" null: the app says it is up to date)
            String version = p.get("version") == null ? "" : p.get("version").trim();
            JsonObject o = DevServer.ok();
            if (!version.isEmpty() && compareVersions(version, LATEST_VERSION) < 0) {
                JsonObject release = new JsonObject();
                release.addProperty("version", LATEST_VERSION);
                release.addProperty("upgradeDesc", LATEST_DESC);
                release.addProperty("download", DevServer.url() + "/download/chitchat-" + LATEST_VERSION + ".apk");
                release.addProperty("size", 0);
                release.addProperty("md5", "");
                release.addProperty("isForceUpdate", false);
                o.add("data", release);
            }
            return o;
        }
        if (path.endsWith("/api/v1/processLogout")) {
            if (callerUid == 0) {
                return DevServer.error(1, "未登录");
            }
            DevServer.signOut(callerUid);
            DevServer.log("user " + callerUid + " signed out");
            return DevServer.ok();
        }
        if (path.endsWith("/api/v1/updateSignature")) {
            if (callerUid == 0) {
                return DevServer.error(1, "未登录");
            }
            String signature = p.get("newSignature") == null ? "" : p.get("newSignature").trim();
            if (signature.length() > 100) {
                return DevServer.error(1, "签名不能超过100字");
            }
            DevServer.editUser(callerUid, null, null, signature);
            JsonObject o = DevServer.ok();
            o.addProperty("data", true);
            return o;
        }
        if (path.endsWith("/api/v1/checkTimesBeforeUpdateUserName")) {
            if (callerUid == 0) {
                return DevServer.error(1, "未登录");
            }
            boolean realName = Boolean.parseBoolean(p.get("isRealName"));
            int left = NAME_CHANGES - mNameChanges.getOrDefault(key(callerUid, realName), 0);
            JsonObject o = DevServer.ok();
            o.addProperty("msg", left > 0 ? "还可以修改" + left + "次" + (realName ? "姓名" : "昵称") + "，确定修改吗？"
                    : (realName ? "姓名" : "昵称") + "修改次数已用完");
            o.addProperty("data", left);
            return o;
        }
        if (path.endsWith("/api/v1/updateUserName")) {
            if (callerUid == 0) {
                return DevServer.error(1, "未登录");
            }
            boolean realName = Boolean.parseBoolean(p.get("flag"));
            String name = p.get("requestingNickname") == null ? "" : p.get("requestingNickname").trim();
            if (name.isEmpty()) {
                return DevServer.error(1, realName ? "请输入姓名" : "请输入昵称");
            }
            String key = key(callerUid, realName);
            if (mNameChanges.getOrDefault(key, 0) >= NAME_CHANGES) {
                return DevServer.error(1, (realName ? "姓名" : "昵称") + "修改次数已用完");
            }
            DevServer.editUser(callerUid, realName ? name : null, realName ? null : name, null);
            mNameChanges.merge(key, 1, Integer::sum);
            JsonObject o = DevServer.ok();
            o.addProperty("data", name);
            return o;
        }
        return null;
    }

    private static String key(long uid, boolean realName) {
        return uid + (realName ? ":real" : ":nick");
    }

    /** Compares two dotted versions part by part (a missing or non-number part counts as 0). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(i < x.length ? parseLong(x[i]) : 0, i < y.length ? parseLong(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
