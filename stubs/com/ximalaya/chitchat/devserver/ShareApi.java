package com.ximalaya.chitchat.devserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The share panel's part of the server stand-in: the share text and short link of an album
 * (/api/v1/share/track?albumId=, in data) and of a live room (/api/v1/share/room?id=, the room's more menu). The text
 * names the album as this server's album page answers it, the room by its topic and host as RoomApi answers it; each
 * share gets a new short link on this server, kept here with the app link it stands for (shortLinks).
 */
public final class ShareApi implements DevServer.Part {
    private static final Map<String, String> sShortLinks = new ConcurrentHashMap<>();
    private static final AtomicLong sNext = new AtomicLong(1000);

    /** The app link a short link issued by this server stands for; null when not issued. */
    public static String linkOf(String shortUrl) {
        return sShortLinks.get(shortUrl);
    }

    @Override
    public JsonObject answer(String path, Map<String, String> p, long callerUid) {
        if (path.endsWith("/api/v1/share/room")) {
            return shareRoom(p.get("id") == null ? "" : p.get("id").trim(), callerUid);
        }
        if (!path.endsWith("/api/v1/share/track")) {
            return null;
        }
        String albumId = p.get("albumId") == null ? "" : p.get("albumId").trim();
        JsonObject album = albumPage(albumId);
        if (album == null) {
            return DevServer.error(1, "专辑不存在");
        }
        String shortUrl = DevServer.url() + "/s/" + Long.toString(sNext.incrementAndGet(), 36);
        sShortLinks.put(shortUrl, "ichitchat://open?msg_type=12&album_id=" + albumId);
        DevServer.log("user " + callerUid + " shares album " + albumId + " as " + shortUrl);
        JsonObject d = new JsonObject();
        d.addProperty("shareContent", "我在听《" + album.get("albumTitle").getAsString() + "》");
        d.addProperty("subContent", album.has("albumShortIntro") ? album.get("albumShortIntro").getAsString() : "");
        d.addProperty("cover", album.has("albumCover") ? album.get("albumCover").getAsString() : "");
        d.addProperty("shortUrl", shortUrl);
        JsonObject o = DevServer.ok();
        o.add("data", d);
        return o;
    }

    /** A live room's share text (its topic and host, as RoomApi answers the room) and a new short link to it. */
    private static JsonObject shareRoom(String roomId, long callerUid) {
        for (JsonElement room : RoomApi.rooms()) {
            JsonObject r = room.getAsJsonObject();
            if (!r.get("id").getAsString().equals(roomId)) {
                continue;
            }
            String shortUrl = DevServer.url() + "/s/" + Long.toString(sNext.incrementAndGet(), 36);
            sShortLinks.put(shortUrl, "ichitchat://open?msg_type=2&roomId=" + roomId);
            DevServer.log("user " + callerUid + " shares room " + roomId + " as " + shortUrl);
            JsonObject d = new JsonObject();
            d.addProperty("shareContent", "我在房间《" + r.get("topic").getAsString() + "》聊天");
            d.addProperty("subContent", r.get("createName").getAsString() + "的房间");
            d.addProperty("cover", r.get("createAvatar").getAsString());
            d.addProperty("shortUrl", shortUrl);
            JsonObject o = DevServer.ok();
            o.add("data", d);
            return o;
        }
        return DevServer.error(1, "房间不存在");
    }

    /** The album's page as this server answers it (HomeApi), its data; null when there is no such album. */
    private static JsonObject albumPage(String albumId) {
        if (!albumId.matches("\\d+")) {
            return null;
        }
        try (InputStream in = new URL(DevServer.url() + "/content/album/detailPageInfo?albumId=" + albumId).openStream()) {
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            return answer.get("ret").getAsInt() == 0 ? answer.getAsJsonObject("data") : null;
        } catch (Exception e) {
            return null;
        }
    }
}
