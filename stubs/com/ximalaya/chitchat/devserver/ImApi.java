package com.ximalaya.chitchat.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/**
 * The IM part of the server stand-in: the chat login request (XChatCommonRequestM.requestImCsInfo,
 * path "xmlymain-login-web/login") answers the connect servers to try, which is this machine's {@link ImServer}
 * (started here on the first ask), as IMCsInfo.parse reads it: {"data":{"subRet":0,"userId":n,"csInfo":[{"ip","port"}]}}.
 * The user's token is checked by the IM server on the join.
 */
final class ImApi implements DevServer.Part {

    @Override
    public JsonObject answer(String path, Map<String, String> params, long callerUid) {
        if (path.endsWith("/xmlymain-login-web/login")) {
            return csInfo(params);
        }
        return null;
    }

    private static JsonObject csInfo(Map<String, String> p) {
        long uid;
        try {
            uid = Long.parseLong(p.get("userId"));
        } catch (Exception e) {
            uid = 0;
        }
        if (uid <= 0) {
            return DevServer.error(1, "userId is empty");
        }
        int port;
        try {
            port = ImServer.start();
        } catch (IOException e) {
            return DevServer.error(500, "im server down");
        }
        JsonObject cs = new JsonObject();
        cs.addProperty("ip", ImServer.host());
        cs.addProperty("port", port);
        JsonArray list = new JsonArray();
        list.add(cs);
        JsonObject d = new JsonObject();
        d.addProperty("subRet", 0);
        d.addProperty("userId", uid);
        d.add("csInfo", list);
        JsonObject o = DevServer.ok();
        o.add("data", d);
        return o;
    }
}
