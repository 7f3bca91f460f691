package com.ximalaya.chitchat.devserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The share panel's part of the server stand-in (issue 18): the share text and short link of an album
 * (/api/v1/share/track?albumId=, in data). The text names the album as this server's album page answers it; each share
 * gets a new short link on this server, kept here with the app link it stands for (shortLinks).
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
