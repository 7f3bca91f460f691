/*
 * Five POST endpoints of the chat service, wrapped as static calls on HttpRequestIM's helpers.
 * Each call passes its url from XChatUrlConstants, the caller's parameters and a parser that turns
 * the response text into the callback's type. Single-user calls send string params as form fields
 * through basePostRequest. Multi-user calls serialise the map into a JSON body with Gson through
 * basePostRequestWithStr. Every parser except the login one reads the payload under "data"; the
 * login parser hands the whole response to IMCsInfo.parse.
 */
package com.ximalaya.ting.android.im.xchat.net.auth.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.im.base.http.HttpRequestIM;
import com.ximalaya.ting.android.im.core.http.base.IDataCallBack;
import com.ximalaya.ting.android.im.xchat.model.IMCsInfo;
import com.ximalaya.ting.android.im.xchat.model.ImUserOnlineStatusInfo;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * HTTP calls of the chat service outside group management: the connect-server list for the login
 * and the online state of users. Answers carry their payload under "data".
 */
public class XChatCommonRequestM extends HttpRequestIM {

    /**
     * The push visitor login in AuthManagerImpl calls this. The answer is parsed whole by
     * IMCsInfo.parse rather than unwrapped from "data".
     */
    public static void requestImCsInfo(Map<String, String> params, IDataCallBack<IMCsInfo> callback) {
        basePostRequest(XChatUrlConstants.getIMLoginReqCsInfoUrl(), params, callback, new IRequestCallBack<IMCsInfo>() {
            @Override
            public IMCsInfo success(String response) throws Exception {
                return IMCsInfo.parse(response);
            }
        });
    }

    public static void requestSingleCheckUserOnline(Map<String, String> params, IDataCallBack<Boolean> callback) {
        basePostRequest(XChatUrlConstants.getSingleCheckUserOnlineUrl(), params, callback, new IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String response) throws Exception {
                // optBoolean gives false when "data" is missing or not boolean-like, so an
                // unreadable answer reads as offline instead of failing.
                return new JSONObject(response).optBoolean("data", false);
            }
        });
    }

    public static void requestMultiCheckUserOnline(Map<String, Object> params, IDataCallBack<List<Long>> callback) {
        // The map holds Object values, so they need not be strings; Gson writes the whole map as
        // the JSON request body.
        basePostRequestWithStr(XChatUrlConstants.getMultiCheckUserOnlineUrl(), new Gson().toJson(params), callback,
                new IRequestCallBack<List<Long>>() {
                    @Override
                    public List<Long> success(String response) throws Exception {
                        // optString gives an empty string when "data" is missing, and Gson returns
                        // null for empty input, so the callback can receive null instead of an
                        // empty list.
                        String data = new JSONObject(response).optString("data");
                        return new Gson().fromJson(data, new TypeToken<List<Long>>() {
                        }.getType());
                    }
                });
    }

    public static void requestSingleCheckUserOnlineStatusInfo(Map<String, String> params, IDataCallBack<ImUserOnlineStatusInfo> callback) {
        basePostRequest(XChatUrlConstants.getSingleUserOnlineStatusUrl(), params, callback, new IRequestCallBack<ImUserOnlineStatusInfo>() {
            @Override
            public ImUserOnlineStatusInfo success(String response) throws Exception {
                // The same empty-"data" case applies here and gives a null status.
                String data = new JSONObject(response).optString("data");
                return new Gson().fromJson(data, ImUserOnlineStatusInfo.class);
            }
        });
    }

    public static void requestMultiCheckUserOnlineStatusInfo(Map<String, Object> params, IDataCallBack<List<ImUserOnlineStatusInfo>> callback) {
        basePostRequestWithStr(XChatUrlConstants.getMultiUserOnlineStatusUrl(), new Gson().toJson(params), callback,
                new IRequestCallBack<List<ImUserOnlineStatusInfo>>() {
                    @Override
                    public List<ImUserOnlineStatusInfo> success(String response) throws Exception {
                        String data = new JSONObject(response).optString("data");
                        return new Gson().fromJson(data, new TypeToken<List<ImUserOnlineStatusInfo>>() {
                        }.getType());
                    }
                });
    }
}
