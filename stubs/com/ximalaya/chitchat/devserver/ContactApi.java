package com.ximalaya.chitchat.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The address book matching of the server stand-in (invite friends), a part of {@link DevServer}: the
 * client uploads the SHA-256 hashes of its contacts' numbers (contacts/upload, a JSON array of {mobileHash}); the
 * server answers each with whether that number is a user's (status 2), invited by the caller (1) or neither (0), and
 * keeps the caller's book for contacts/list (the contacts, and the invited ones not yet joined as pendingList) and
 * contacts/getRecommendedUser (the users among them). invitation/invite keeps an invited number, one of the caller's
 * invitations (seed: INVITE_QUOTA each); invitation/queryQuota answers how many are left, and
 * invitation/queryUsersInvitedByCode the users who joined by the caller's invite code with that count (none: the
 * stand-in gives out no codes).
 *
 * <p>A number is a user's when DevServer knows a user of that number (its seed and those who signed up).
 */
final class ContactApi implements DevServer.Part {

    private static final int STATUS_NO_INVITE = 0;
    private static final int STATUS_NO_JOIN = 1;
    private static final int STATUS_JOIN = 2;
    /** The invitations each user has. */
    private static final int INVITE_QUOTA = 5;

    /** The hashes each caller uploaded, in their order. */
    private final Map<Long, List<String>> books = new HashMap<>();
    /** The hashes of the numbers each caller invited. */
    private final Map<Long, Set<String>> invited = new HashMap<>();

    @Override
    public synchronized JsonObject answer(String path, Map<String, String> p, long callerUid) {
        boolean upload = path.endsWith("/api/v1/contacts/upload");
        boolean list = path.endsWith("/api/v1/contacts/list");
        boolean recommended = path.endsWith("/api/v1/contacts/getRecommendedUser");
        boolean invite = path.endsWith("/api/v2/invitation/invite");
        boolean quota = path.endsWith("/api/v2/invitation/queryQuota");
        boolean byCode = path.endsWith("/api/v1/invitation/queryUsersInvitedByCode");
        if (!upload && !list && !recommended && !invite && !quota && !byCode) {
            return null;
        }
        if (callerUid == 0) {
            return DevServer.error(50, "请先登录");
        }
        int left = INVITE_QUOTA - invited.getOrDefault(callerUid, new LinkedHashSet<>()).size();
        if (quota || byCode) {
            JsonObject data = new JsonObject();
            if (quota) {
                data.addProperty("quota", Math.max(0, left));
                data.addProperty("quickInviteEnabled", false);
            } else {
                data.addProperty("leftQuota", Math.max(0, left));
                data.addProperty("lastId", 0);
                data.addProperty("hasMore", false);
                data.add("userList", new JsonArray());
            }
            JsonObject o = DevServer.ok();
            o.add("data", data);
            return o;
        }
        if (upload) {
            List<String> book = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(arrayBody(p)).getAsJsonArray()) {
                book.add(e.getAsJsonObject().get("mobileHash").getAsString());
            }
            books.put(callerUid, book);
            DevServer.log("contacts of " + callerUid + ": " + book.size());
            JsonArray data = new JsonArray();
            for (String hash : book) {
                data.add(contact(callerUid, hash));
            }
            JsonObject o = DevServer.ok();
            o.add("data", data);
            return o;
        }
        if (invite) {
            String number = p.getOrDefault("invitedUserPhone", "").replaceAll("[^0-9]", "");
            if (number.length() < 5) {
                return DevServer.error(400, "手机号不正确");
            }
            Set<String> mine = invited.computeIfAbsent(callerUid, k -> new LinkedHashSet<>());
            if (left <= 0 && !mine.contains(sha256Hex(number))) {
                return DevServer.error(1, "邀请次数已用完");
            }
            mine.add(sha256Hex(number));
            return DevServer.ok();
        }
        JsonArray contacts = new JsonArray();
        JsonArray pending = new JsonArray();
        JsonArray users = new JsonArray();
        for (String hash : books.getOrDefault(callerUid, new ArrayList<>())) {
            JsonObject c = contact(callerUid, hash);
            contacts.add(c);
            if (c.get("status").getAsInt() == STATUS_NO_JOIN) {
                pending.add(c);
            }
            Long uid = users().get(hash);
            if (uid != null && uid != callerUid) {
                JsonObject u = new JsonObject();
                u.addProperty("uid", uid);
                u.addProperty("nickname", DevServer.nickname(uid));
                users.add(u);
            }
        }
        JsonObject o = DevServer.ok();
        if (recommended) {
            o.add("data", users);
        } else {
            JsonObject data = new JsonObject();
            data.add("contacts", contacts);
            data.add("pendingList", pending);
            o.add("data", data);
        }
        return o;
    }

    /**
     * The JSON array the client posted: DevServer reads a body that is not a JSON object as a form, so the whole
     * array (no '=' or '&' in it: hex hashes) is the one field name.
     */
    private static String arrayBody(Map<String, String> p) {
        for (String key : p.keySet()) {
            if (key.startsWith("[")) {
                return key;
            }
        }
        return "[]";
    }

    /** A contact as ContactsModel reads it: the number's hash ("phone") and its status for the caller. */
    private JsonObject contact(long callerUid, String hash) {
        JsonObject c = new JsonObject();
        c.addProperty("phone", hash);
        int status = users().containsKey(hash) ? STATUS_JOIN
                : invited.getOrDefault(callerUid, new LinkedHashSet<>()).contains(hash) ? STATUS_NO_JOIN
                : STATUS_NO_INVITE;
        c.addProperty("status", status);
        return c;
    }

    /** Number hash to uid, for the users the server knows. */
    private static Map<String, Long> users() {
        Map<String, Long> byHash = new HashMap<>();
        for (Map.Entry<String, Long> user : DevServer.mobiles().entrySet()) {
            byHash.put(sha256Hex(user.getKey()), user.getValue());
        }
        return byHash;
    }

    /** The hash the client makes of a number (ContactsSync2): SHA-256 of its UTF-8 digits, lower-case hex. */
    private static String sha256Hex(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
