package com.ximalaya.chitchat.devserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The player's part of the server stand-in: the download address of a track (CommonRequestM
 * .getDownloadTrackInfoSyn, path "api/v1/getDownloadTrackInfo", read as data.downloadUrl / data.downloadSize), the
 * play addresses of a track (the player's base info, "track/play/v1/baseInfo", read by TrackUrlChooseManager
 * through CommonRequestM's player provider as a Track: its plain 64 kbps address playUrl64, no encrypted playUrlList,
 * with the track's length and its free play rights; no title, album or announcer, so the track keeps those of the
 * page that played it), and the audio behind them. The track is answered whole (Track's fields, as getDownloadTrackInfo's Gson reads them). The
 * server stand-in answers JSON only, so the audio comes from a small file server of its own
 * on this machine (started on the first ask): each track's sound is a WAV tone made here for its id (the seed: a
 * track's audio is a tone of 300 + id % 500 Hz, as long as HomeApi's seed track of that id or else 5 s, titled "声音 id", by seed user 100001, in album 7001), served whole or from a "Range: bytes=n-" offset. It also sends the
 * live rooms' streams (streamUrl), and a room's recording (RoomApi's replay and its track page: the tone of the room's id).
 */
final class PlayerApi implements DevServer.Part {
    private static final Pattern AUDIO_PATH = Pattern.compile("/audio/(\\d+)\\.wav");
    private static final Pattern LIVE_PATH = Pattern.compile("/live/(\\d+)\\.wav");
    private static final int RATE = 8000;
    /** How long a live room's stream goes on. */
    private static final int LIVE_SECONDS = 3600;
    /** A live stream's first seconds come at once (the stream's cache), the rest at its rate, as a live edge. */
    private static final int LIVE_AHEAD_SECONDS = 3;
    private static final Map<Long, byte[]> AUDIO = new ConcurrentHashMap<>();
    private static HttpServer sAudioServer;
    /** The seed's announcer (a seed user) and album of every track. */
    private static final long SEED_ANNOUNCER = 100001L;
    private static final long SEED_ALBUM = 7001L;

    @Override
    public JsonObject answer(String path, Map<String, String> params, long callerUid) {
        if (path.endsWith("/api/v1/getDownloadTrackInfo")) {
            return downloadInfo(params);
        }
        if (path.endsWith("/track/play/v1/baseInfo")) {
            return playInfo(params);
        }
        return null;
    }

    private static JsonObject downloadInfo(Map<String, String> p) {
        long trackId = trackId(p);
        String url = audioUrl(trackId);
        if (url == null) {
            return DevServer.error(trackId <= 0 ? 1 : 500, trackId <= 0 ? "trackId is empty" : "audio server down");
        }
        JsonObject announcer = new JsonObject();
        announcer.addProperty("announcerId", SEED_ANNOUNCER);
        announcer.addProperty("nickname", DevServer.nickname(SEED_ANNOUNCER));
        JsonObject album = new JsonObject();
        album.addProperty("albumId", SEED_ALBUM);
        album.addProperty("albumTitle", "声音专辑");
        JsonObject d = new JsonObject();
        d.addProperty("dataId", trackId);
        d.addProperty("kind", "track");
        d.addProperty("trackTitle", "声音 " + trackId);
        d.addProperty("duration", seconds(trackId));
        d.add("announcer", announcer);
        d.add("album", album);
        d.addProperty("downloadUrl", url);
        d.addProperty("downloadSize", audio(trackId).length);
        JsonObject o = DevServer.ok();
        o.add("data", d);
        return o;
    }

    /** What the player plays a track from: its address on the audio server, its length and its rights (free). */
    private static JsonObject playInfo(Map<String, String> p) {
        long trackId = trackId(p);
        String url = audioUrl(trackId);
        if (url == null) {
            return DevServer.error(trackId <= 0 ? 1 : 500, trackId <= 0 ? "trackId is empty" : "audio server down");
        }
        JsonObject d = new JsonObject();
        d.addProperty("dataId", trackId);
        d.addProperty("kind", "track");
        d.addProperty("duration", seconds(trackId));
        d.addProperty("playUrl64", url);
        d.addProperty("isPaid", false);
        d.addProperty("isFree", true);
        d.addProperty("isAuthorized", true);
        JsonObject o = DevServer.ok();
        o.add("data", d);
        return o;
    }

    private static long trackId(Map<String, String> p) {
        try {
            return Long.parseLong(p.get("trackId"));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A live room's stream, as the room detail answers it (playFlvUrl/V2): a WAV (not an flv, which the player reads
     * with its flv extractor) of the room's tone that goes on for an hour, sent as a live stream is: its first
     * seconds at once, then a second each second, so that it does not end while the room is listened to; "" when the audio server can't start.
     */
    static String streamUrl(long roomId) {
        try {
            return "http://127.0.0.1:" + startAudioServer() + "/live/" + roomId + ".wav";
        } catch (IOException e) {
            return "";
        }
    }

    /** The track's file on the audio server; null for no track, or when the server can't start. */
    static String audioUrl(long trackId) {
        if (trackId <= 0) {
            return null;
        }
        try {
            return "http://127.0.0.1:" + startAudioServer() + "/audio/" + trackId + ".wav";
        } catch (IOException e) {
            return null;
        }
    }

    /** The port of the audio file server, started once. */
    private static synchronized int startAudioServer() throws IOException {
        if (sAudioServer == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/audio/", exchange -> {
                Matcher m = AUDIO_PATH.matcher(exchange.getRequestURI().getPath());
                if (!m.matches()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] bytes = audio(Long.parseLong(m.group(1)));
                String range = exchange.getRequestHeaders().getFirst("Range");
                int from = 0;
                if (range != null && range.startsWith("bytes=")) {
                    String start = range.substring(6, range.indexOf('-') < 0 ? range.length() : range.indexOf('-'));
                    from = Math.min(bytes.length, start.isEmpty() ? 0 : Integer.parseInt(start.trim()));
                }
                DevServer.log("GET audio " + m.group(1) + " from " + from);
                exchange.getResponseHeaders().set("Content-Type", "audio/wav");
                if (from > 0) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
                }
                exchange.sendResponseHeaders(from > 0 ? 206 : 200, bytes.length - from);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes, from, bytes.length - from);
                }
            });
            server.createContext("/live/", exchange -> {
                Matcher m = LIVE_PATH.matcher(exchange.getRequestURI().getPath());
                if (!m.matches()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                long roomId = Long.parseLong(m.group(1));
                DevServer.log("GET live stream of room " + roomId);
                exchange.getResponseHeaders().set("Content-Type", "audio/wav");
                exchange.sendResponseHeaders(200, 0);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(wavHeader(RATE * LIVE_SECONDS));
                    byte[] second = tone(300 + roomId % 500, RATE);
                    for (int i = 0; i < LIVE_SECONDS; i++) {
                        out.write(second);
                        out.flush();
                        if (i >= LIVE_AHEAD_SECONDS) {
                            Thread.sleep(1000);
                        }
                    }
                } catch (IOException | InterruptedException e) {
                    // the listener left (the player closed the stream)
                }
            });
            // a live stream holds its thread while it is listened to; the tracks are served beside it
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "devserver-audio");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            sAudioServer = server;
        }
        return sAudioServer.getAddress().getPort();
    }

    /** The length of a track's sound: that of HomeApi's seed track of the id, else 5 s. */
    static int seconds(long trackId) {
        HomeApi.Track track = HomeApi.TRACKS.get(trackId);
        return track != null ? track.duration : 5;
    }

    /** The WAV of a track: a tone of its length (8 kHz, 16-bit mono). */
    static byte[] audio(long trackId) {
        return AUDIO.computeIfAbsent(trackId, id -> {
            int samples = RATE * seconds(id);
            ByteBuffer b = ByteBuffer.allocate(44 + samples * 2);
            b.put(wavHeader(samples)).put(tone(300 + id % 500, samples));
            return b.array();
        });
    }

    /** The 44-byte header of a WAV of that many samples (8 kHz, 16-bit mono). */
    private static byte[] wavHeader(int samples) {
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                .putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(samples * 2);
        return b.array();
    }

    /** That many samples of a tone of hz, from its start. */
    private static byte[] tone(double hz, int samples) {
        ByteBuffer b = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / RATE)));
        }
        return b.array();
    }
}
