/*
 * Builds a chat room login result from a JSON string: the constructor reads the chat id, user id
 * and timestamp, then turns each element of the "controlCsInfo" and "pushCsInfo" arrays into a
 * ConnectCsInfo holding an ip and a port. The two list methods render those endpoint lists as
 * text. Parsing never throws; malformed input keeps whatever fields were set before the failure
 * and leaves the rest at their defaults.
 */
package com.ximalaya.ting.android.liveim.lib.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatRoomLoginInfo {
    public long chatId; // 聊天室id
    public long userId; // 玩家id
    public long timeStamp; // 登录成功时间戳
    public List<ConnectCsInfo> controlCsInfo; // 控制链长链接所需 CS IP+PORT
    public List<ConnectCsInfo> pushCsInfo; // 推送链长链接所需 CS IP+PORT

    public ChatRoomLoginInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // leaves the field at 0.
            if (!jsonObject.isNull("chatId")) {
                chatId = jsonObject.optLong("chatId");
            }

            if (!jsonObject.isNull("userId")) {
                userId = jsonObject.optLong("userId");
            }

            if (!jsonObject.isNull("timeStamp")) {
                timeStamp = jsonObject.optLong("timeStamp");
            }

            // A missing or non-array key leaves the list null rather than empty, so callers must
            // handle both. Each element is read as a string, so a nested object arrives as its
            // JSON text and ConnectCsInfo parses it again.
            JSONArray csInfoArray = jsonObject.optJSONArray("controlCsInfo");
            if (csInfoArray != null) {
                controlCsInfo = new ArrayList<>();
                final int length = csInfoArray.length();
                for (int i = 0; i < length; i++) {
                    ConnectCsInfo connectCsInfo = new ConnectCsInfo(csInfoArray.optString(i));
                    controlCsInfo.add(connectCsInfo);
                }
            }

            csInfoArray = jsonObject.optJSONArray("pushCsInfo");
            if (csInfoArray != null) {
                pushCsInfo = new ArrayList<>();
                final int length = csInfoArray.length();
                for (int i = 0; i < length; i++) {
                    ConnectCsInfo connectCsInfo = new ConnectCsInfo(csInfoArray.optString(i));
                    pushCsInfo.add(connectCsInfo);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entries are joined with no separator, so two entries give "ip:A; port:1;ip:B; port:2;". A
     * null or empty list returns the fixed message instead.
     */
    public String toPushListString() {
        StringBuilder builder = new StringBuilder();
        if (pushCsInfo == null || pushCsInfo.isEmpty()) {
            return "Push CS List is Empty!";
        }
        for (ConnectCsInfo info : pushCsInfo) {
            builder.append(info.toString());
        }
        return builder.toString();
    }

    public String toControlListString() {
        StringBuilder builder = new StringBuilder();
        if (controlCsInfo == null || controlCsInfo.isEmpty()) {
            return "Control CS List is Empty!";
        }
        for (ConnectCsInfo info : controlCsInfo) {
            builder.append(info.toString());
        }
        return builder.toString();
    }

    public static class ConnectCsInfo {
        public String ip; // IP地址

        public int port; // 端口号

        public ConnectCsInfo(String ip, int port) {
            this.ip = ip;
            this.port = port;
        }

        /**
         * Only the outer parser can use this constructor. Bad JSON leaves ip null and port 0.
         */
        ConnectCsInfo(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);

                if (!jsonObject.isNull("ip")) {
                    ip = jsonObject.optString("ip");
                }

                if (!jsonObject.isNull("port")) {
                    port = jsonObject.optInt("port");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public String toString() {
            return "ip:" + ip + "; port:" + port + ";";
        }
    }

}
