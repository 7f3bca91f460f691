package com.ximalaya.chitchat.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/**
 * The live room part of the server stand-in: the room login request of the room's connections
 * (liveim ChatRoomRequestM, the login URL the room or the live client sets, path "...login/v4/login/ts-<ms>") answers the connect
 * servers of the control and the push connection, which are this machine's {@link LiveServer} (started here on the
 * first ask), as ChatRoomLoginInfo reads it: {"data":{"chatId","userId","timeStamp","controlCsInfo":[{"ip","port"}],
 * "pushCsInfo":[...]}}. The user's token is checked by the live server on the join.
 */
final class LiveApi implements DevServer.Part {

    @Override
    public JsonObject answer(String path, Map<String, String> params, long callerUid) {
        if (path.matches(".*login/v4/login/ts-\\d+$")) {
            return login(params);
        }
        return null;
    }

    private static JsonObject login(Map<String, String> p) {
        long uid = number(p.get("userId"));
        long roomId = number(p.get("roomId"));
        if (uid <= 0 || roomId <= 0) {
            return DevServer.error(1, "userId or roomId is empty");
        }
        int port;
        try {
            port = LiveServer.start();
        } catch (IOException e) {
            return DevServer.error(500, "live server down");
        }
        JsonObject cs = new JsonObject();
        cs.addProperty("ip", LiveServer.host());
        cs.addProperty("port", port);
        JsonArray list = new JsonArray();
        list.add(cs);
        JsonObject d = new JsonObject();
        d.addProperty("chatId", roomId);
        d.addProperty("userId", uid);
        d.addProperty("timeStamp", System.currentTimeMillis());
        d.add("controlCsInfo", list);
        d.add("pushCsInfo", list.deepCopy());
        JsonObject o = DevServer.ok();
        o.add("data", d);
        return o;
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
