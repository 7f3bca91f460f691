package com.ximalaya.chitchat.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The praise statistics of a room in the server stand-in (msg_type 8), a part of {@link DevServer}:
 * praise/queryStatistics answers a room's topic, times, people and speakers from RoomApi's room (its room/info
 * answer), with the caller's role in it, the room's praise total and the caller's praises received (praises are given
 * over the room's socket, SIG.Mic.PraiseReq, which {@link LiveServer} answers and counts) and whether a phone saved
 * its recording (saveAudio); the praise and tip lists are empty. getRestPraiseCount answers the praises the caller
 * may still give today.
 */
final class PraiseApi implements DevServer.Part {

    private static final int ROLE_HOST = 1;
    private static final int ROLE_SPEAKER = 2;

    @Override
    public JsonObject answer(String path, Map<String, String> p, long callerUid) {
        if (path.endsWith("/api/v1/getRestPraiseCount")) {
            JsonObject o = DevServer.ok();
            o.addProperty("data", LiveServer.restPraise(callerUid));
            return o;
        }
        if (!path.endsWith("/api/v1/praise/queryStatistics")) {
            return null;
        }
        Map<String, String> q = new HashMap<>();
        q.put("roomId", p.getOrDefault("roomId", "0"));
        JsonObject info = new RoomApi().answer("/api/v1/room/info", q, callerUid);
        if (info == null || !info.has("data")) {
            return info == null ? DevServer.error(1, "房间不存在") : info;
        }
        JsonObject room = info.getAsJsonObject("data");
        JsonArray speakers = new JsonArray();
        int role = RoomApi.ROLE_LISTENER;
        for (JsonElement e : room.getAsJsonArray("audiences")) {
            JsonObject a = e.getAsJsonObject();
            int type = a.get("userType").getAsInt();
            if (a.get("uid").getAsLong() == callerUid) {
                role = type;
            }
            if (type == ROLE_HOST || type == ROLE_SPEAKER) {
                JsonObject s = new JsonObject();
                s.addProperty("uid", a.get("uid").getAsLong());
                s.addProperty("realName", a.get("realName").getAsString());
                s.addProperty("nickname", a.get("nickname").getAsString());
                speakers.add(s);
            }
        }
        JsonObject roomInfo = new JsonObject();
        roomInfo.addProperty("roomId", room.get("id").getAsLong());
        roomInfo.addProperty("roomTopic", room.get("topic").getAsString());
        roomInfo.addProperty("startTime", room.get("createdAt").getAsLong());
        roomInfo.addProperty("endTime", System.currentTimeMillis());
        roomInfo.addProperty("totalPraiseNum", LiveServer.praiseTotal(room.get("id").getAsLong()));
        roomInfo.addProperty("totalSpeakerNum", speakers.size());
        roomInfo.addProperty("totalUserNum", room.get("joinCount").getAsInt());
        JsonObject data = new JsonObject();
        data.add("praiseRoomInfo", roomInfo);
        data.add("praiseUserInfoList", new JsonArray());
        data.add("speakerUserInfoList", speakers);
        data.add("tipUserInfoList", new JsonArray());
        data.addProperty("receivedPraiseNum", LiveServer.praisesOf(room.get("id").getAsLong(), callerUid));
        data.addProperty("saveTrack", room.get("saveTrack").getAsBoolean());
        boolean saveAudio = false;
        for (JsonObject r : RoomApi.recordings()) {
            saveAudio |= r.has("roomId") && r.get("roomId").getAsLong() == room.get("id").getAsLong();
        }
        data.addProperty("saveAudio", saveAudio);
        data.addProperty("roleType", role);
        JsonObject o = DevServer.ok();
        o.add("data", data);
        return o;
    }
}
