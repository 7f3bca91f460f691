package com.ximalaya.ting.android.im.xchat.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of the chat login request: the user and the connect servers (cs) to try, in order.
 * subRet 3 asks a background app not to connect now.
 */
public class IMCsInfo {

    public int subRet;
    private long userId;
    private List<CsAddressInfo> csAddressInfoList;

    public long getUserId() {
        return userId;
    }

    public List<CsAddressInfo> getCsAddressInfoList() {
        return csAddressInfoList;
    }

    /**
     * Reads {"subRet":n, "userId":n, "csInfo":[{"ip":s, "port":n}, ...]}, the object itself or
     * under "data". Returns null when the text is not such an object.
     */
    public static IMCsInfo parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                object = data;
            }
            IMCsInfo info = new IMCsInfo();
            info.subRet = object.optInt("subRet");
            info.userId = object.optLong("userId");
            info.csAddressInfoList = new ArrayList<>();
            JSONArray array = object.optJSONArray("csInfo");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null && !TextUtils.isEmpty(item.optString("ip")) && item.optInt("port") > 0) {
                        info.csAddressInfoList.add(new CsAddressInfo(item.optString("ip"), item.optInt("port")));
                    }
                }
            }
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static class CsAddressInfo {
        private final String ip;
        private final int port;

        public CsAddressInfo(String ip, int port) {
            this.ip = ip;
            this.port = port;
        }

        public String getIp() {
            return ip;
        }

        public int getPort() {
            return port;
        }
    }
}
