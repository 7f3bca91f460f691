package com.ximalaya.chitchat.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The comments of a track (or recording) in the server stand-in, a part of {@link DevServer}: a page of
 * a record's top-level comments (getComments: hot first or newest first, each with its first reply inline and its
 * reply count), a comment with all its replies (detailComment), posting a comment or a reply (a reply is a notice to
 * the replied-to user, HomeApi's message center) (createComment; createMCComment
 * posts one on an activity, or syncs a comment made to the poster's dynamics),
 * deleting one's own comment (deleteComment, with its replies) and liking (clap / cancelClap). All kept in memory;
 * no comments at start.
 */
final class CommentApi implements DevServer.Part {

    /** A comment or a reply; a reply has the top-level comment it belongs to as ancestor. */
    private static final class Comment {
        final long id;
        final long recordId;
        final long uid;
        final String content;
        final long parentId;
        final long ancestorId;
        final long parentUid;
        final long progressMark;
        final long createdAt = System.currentTimeMillis();
        final Set<Long> likers = ConcurrentHashMap.newKeySet();

        Comment(long id, long recordId, long uid, String content, long parentId, long ancestorId, long parentUid,
                long progressMark) {
            this.id = id;
            this.recordId = recordId;
            this.uid = uid;
            this.content = content;
            this.parentId = parentId;
            this.ancestorId = ancestorId;
            this.parentUid = parentUid;
            this.progressMark = progressMark;
        }
    }

    private final List<Comment> comments = new ArrayList<>();
    private long nextId = 1;

    @Override
    public synchronized JsonObject answer(String path, Map<String, String> p, long callerUid) {
        if (path.endsWith("/api/v1/getComments")) {
            return list(p, callerUid);
        }
        if (path.endsWith("/api/v1/detailComment")) {
            Comment c = find(num(p.get("commentId"), 0));
            return c == null ? DevServer.error(404, "评论不存在") : data(toJson(c, callerUid, true));
        }
        if (path.endsWith("/api/v1/createComment")) {
            return create(p, callerUid);
        }
        if (path.endsWith("/api/v1/createMCComment")) {
            // a comment already made (xmCommentId) synced to the user's dynamics; else a new one on activityId
            Comment made = find(num(p.get("xmCommentId"), -1));
            if (made != null) {
                DevServer.log("comment " + made.id + " synced to the dynamics of " + callerUid);
                return data(toJson(made, callerUid, false));
            }
            Map<String, String> q = new java.util.HashMap<>(p);
            q.put("recordId", p.get("activityId"));
            q.put("content", p.get("recordContent"));
            q.put("parentId", p.get("parentCommId"));
            q.put("secMark", p.get("markTime"));
            return create(q, callerUid);
        }
        if (path.endsWith("/api/v1/deleteComment")) {
            return delete(num(p.get("commentId"), 0), callerUid);
        }
        if (path.endsWith("/api/v1/clap") || path.endsWith("/api/v1/cancelClap")) {
            Comment c = find(num(p.get("commentId"), 0));
            if (c == null || callerUid == 0) {
                return DevServer.error(404, "评论不存在");
            }
            if (path.endsWith("/clap")) {
                c.likers.add(callerUid);
            } else {
                c.likers.remove(callerUid);
            }
            JsonObject o = DevServer.ok();
            o.addProperty("data", true);
            return o;
        }
        return null;
    }

    private JsonObject list(Map<String, String> p, long callerUid) {
        long recordId = num(p.get("recordId"), 0);
        int pageId = (int) Math.max(1, num(p.get("pageId"), 1));
        int pageSize = (int) Math.max(1, num(p.get("pageSize"), 20));
        List<Comment> top = new ArrayList<>();
        int total = 0;
        for (Comment c : comments) {
            if (c.recordId == recordId) {
                total++;
                if (c.ancestorId == -1) {
                    top.add(c);
                }
            }
        }
        Comparator<Comment> newest = (a, b) -> Long.compare(b.id, a.id);
        if (num(p.get("sortType"), 5) == 5) {
            top.sort(Comparator.<Comment>comparingInt(c -> -c.likers.size()).thenComparing(newest));
        } else {
            top.sort(newest);
        }
        JsonArray infos = new JsonArray();
        int from = (pageId - 1) * pageSize;
        for (int i = from; i < Math.min(top.size(), from + pageSize); i++) {
            infos.add(toJson(top.get(i), callerUid, false));
        }
        JsonObject page = new JsonObject();
        page.addProperty("business", (int) num(p.get("business"), 1));
        page.addProperty("pageId", pageId);
        page.addProperty("pageSize", pageSize);
        page.addProperty("totalCount", total);
        page.addProperty("maxPageId", Math.max(1, (top.size() + pageSize - 1) / pageSize));
        page.addProperty("hasMore", from + pageSize < top.size());
        page.add("commentInfos", infos);
        return data(page);
    }

    private JsonObject create(Map<String, String> p, long callerUid) {
        String content = p.get("content") == null ? "" : p.get("content").trim();
        if (callerUid == 0) {
            return DevServer.error(50, "请先登录");
        }
        if (content.isEmpty()) {
            return DevServer.error(400, "评论内容不能为空");
        }
        long recordId = num(p.get("recordId"), 0);
        long parentId = num(p.get("parentId"), -1);
        long ancestorId = -1;
        long parentUid = 0;
        if (parentId > 0) {
            Comment parent = find(parentId);
            if (parent == null || parent.recordId != recordId) {
                return DevServer.error(404, "评论不存在");
            }
            ancestorId = parent.ancestorId == -1 ? parent.id : parent.ancestorId;
            parentUid = parent.uid;
        } else {
            parentId = -1;
        }
        Comment c = new Comment(nextId++, recordId, callerUid, content, parentId, ancestorId, parentUid,
                parentId == -1 ? num(p.get("secMark"), -1) : -1);
        comments.add(c);
        DevServer.log("comment " + c.id + " on " + recordId + " by " + callerUid);
        if (parentUid != 0) {
            // the replied-to user is told, with the link to the recording's show notes and their comments
            HomeApi.notice(parentUid, HomeApi.NOTICE_REPLY, callerUid, "回复了你的评论：" + content,
                    "ichitchat://open?msg_type=26&trackId=" + recordId);
        }
        return data(toJson(c, callerUid, false));
    }

    private JsonObject delete(long commentId, long callerUid) {
        Comment c = find(commentId);
        if (c == null) {
            return DevServer.error(404, "评论不存在");
        }
        if (c.uid != callerUid) {
            return DevServer.error(403, "只能删除自己的评论");
        }
        comments.removeIf(x -> x == c || x.ancestorId == c.id);
        JsonObject o = DevServer.ok();
        o.addProperty("data", true);
        return o;
    }

    /** A comment as CommentModel.CommentInfos reads it; a top-level one with its first reply, or all when asked. */
    private JsonObject toJson(Comment c, long callerUid, boolean allReplies) {
        JsonObject o = new JsonObject();
        o.addProperty("commentId", c.id);
        o.addProperty("recordId", c.recordId);
        o.addProperty("uid", c.uid);
        o.addProperty("realName", DevServer.nickname(c.uid));
        o.addProperty("smallLogo", "");
        o.addProperty("content", c.content);
        o.addProperty("createdAt", c.createdAt);
        o.addProperty("likes", c.likers.size());
        o.addProperty("liked", c.likers.contains(callerUid));
        o.addProperty("parentId", c.parentId);
        o.addProperty("ancestorId", c.ancestorId);
        o.addProperty("progressMark", c.progressMark);
        if (c.parentUid != 0) {
            o.addProperty("parentUid", c.parentUid);
            o.addProperty("pRealName", DevServer.nickname(c.parentUid));
        }
        if (c.ancestorId == -1) {
            JsonArray replies = new JsonArray();
            int count = 0;
            for (Comment r : comments) {
                if (r.ancestorId == c.id) {
                    if (allReplies || count == 0) {
                        replies.add(toJson(r, callerUid, false));
                    }
                    count++;
                }
            }
            o.addProperty("replyCount", count);
            o.add("replies", replies);
        }
        return o;
    }

    private Comment find(long id) {
        for (Comment c : comments) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject data(JsonObject data) {
        JsonObject o = DevServer.ok();
        o.add("data", data);
        return o;
    }

    private static long num(String s, long fallback) {
        try {
            return s == null ? fallback : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
