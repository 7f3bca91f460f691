/*
 * Sends the chit-chat room HTTP requests: room detail, the remaining praise count, creating and
 * parsing pinned links, creating a room, the user's room session, and creating, removing or
 * updating a vote. Each static method builds its parameters (a string map, an object map turned
 * into JSON with the shared Gson, or a hand-built JSON string) and passes them to a CommonRequestM
 * base request. It also passes an IRequestCallBack whose success method turns the raw response
 * text into the typed result for the caller's IDataCallBack. Several parsers treat a missing or
 * nonzero "ret" as failure and return null, 0 or false instead of throwing. The pinned-link
 * methods instead check ret in a wrapping IDataCallBack and report onError(-1, ...). No state is
 * kept between calls except the praise count cached in MMKV.
 */
package com.ximalaya.chitchat.http;

import android.text.TextUtils;

import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.google.common.reflect.TypeToken;
import com.ximalaya.chitchat.model.ChitRoomDetail;
import com.ximalaya.chitchat.model.ParseLinkModel;
import com.ximalaya.ting.android.host.async.CommonResponse;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 房间业务请求
 */
public class RoomRequest extends ChitchatCommonRequest {

    // 获取房间信息
    public static void requestRoomDetail(long roomId, long inviteUid, IDataCallBack<ChitRoomDetail> callBack) {
        // Query parameters. inviteUid is sent only when positive, so 0 or a negative id leaves the
        // key out.
        Map<String, String> map = new HashMap<>();
        map.put("roomId", String.valueOf(roomId));
        if (inviteUid > 0) {
            map.put("inviteUid", String.valueOf(inviteUid));
        }
        // The parser yields null for an empty body, a missing or nonzero ret, an empty data field
        // or any parse error, so a room detail can come back null.
        CommonRequestM.baseGetRequest(ChitchatUrls.getRoomDetailUrl(), map, callBack, new CommonRequestM.IRequestCallBack<ChitRoomDetail>() {
            @Override
            public ChitRoomDetail success(String jsonString) throws Exception {
                if (TextUtils.isEmpty(jsonString)) {
                    return null;
                }

                try {
                    JSONObject object = new JSONObject(jsonString);
                    // A body without "ret" counts as failure, as does any ret other than 0. For
                    // example, {"ret":1,"data":{...}} yields null even though data is present.
                    if (!object.has("ret") || object.optInt("ret") != 0) {
                        return null;
                    }
                    // optString gives the nested data object back as JSON text, or "" when it is
                    // absent. The shared Gson then maps that text onto ChitRoomDetail.
                    String data = object.optString("data");
                    if (!TextUtils.isEmpty(data)) {
                        return com.ximalaya.ting.android.host.manager.request.CommonRequestM.SHAREGSON.fromJson(data, ChitRoomDetail.class);
                    }
                } catch (Exception e) {
                    // JSON and Gson exceptions are printed and swallowed, and control falls
                    // through to return null.
                    e.printStackTrace();
                }

                return null;
            }
        });
    }

    /**
     * Takes no query parameters. The count is cached before the caller is told, and a null
     * callBack still lets the request run and the cache update.
     */
    public static void getRestPraiseCount(IDataCallBack<Integer> callBack) {
        CommonRequestM.baseGetRequest(ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/praise/queryRestNum", null, new IDataCallBack<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                // A negative count is clamped to 0 before it is cached and delivered, so -3
                // becomes 0.
                if (result < 0) {
                    result = 0;
                }
                // The value is saved before callBack.onSuccess runs, so a reader of this key
                // inside that callback already sees the new count.
                MmkvCommonUtil.getInstance(mContext).saveInt("key_chit_rest_praise_count", result);
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }
        }, new CommonRequestM.IRequestCallBack<Integer>() {
            @Override
            public Integer success(String jsonString) throws Exception {
                // This parser does not check ret. optInt gives 0 when "data" is missing or not
                // numeric, and a body that is not JSON throws out of success.
                return new JSONObject(jsonString).optInt("data");
            }
        });
    }

    /**
     * roomId and link are always sent, while image and title are sent only when non-empty.
     * callBack is called on every path without a null check, so it must be non-null.
     */
    public static void createPinnedLink(String pic, String name, long roomId, String link, IDataCallBack<CommonResponse<Integer>> callBack) {
        String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/room/pinned_link/create";
        Map<String, String> params = new HashMap<>();
        params.put("roomId", String.valueOf(roomId));
        params.put("link", link);
        if (!TextUtils.isEmpty(pic)) {
            params.put("image", pic);
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("title", name);
        }
        CommonRequestM.basePostRequestParmasToJson(url, params, new IDataCallBack<CommonResponse<Integer>>() {
            @Override
            public void onSuccess(CommonResponse<Integer> result) {
                // Only a non-null response with ret 0 counts as success. Anything else becomes
                // onError(-1, fixed message), so the caller handles a single failure path.
                if (result != null && result.getRet() == 0) {
                    callBack.onSuccess(result);
                } else {
                    callBack.onError(-1, "创建链接失败，请重试");
                }
            }

            @Override
            public void onError(int code, String message) {
                callBack.onError(code, message);
            }
        }, new CommonRequestM.IRequestCallBack<CommonResponse<Integer>>() {
            @Override
            public CommonResponse<Integer> success(String jsonString) throws Exception {
                // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson
                // builds CommonResponse<Integer> and not a raw CommonResponse with an untyped data
                // field.
                Type type = new TypeToken<CommonResponse<Integer>>() {
                }.getType();
                return com.ximalaya.ting.android.host.manager.request.CommonRequestM.SHAREGSON.fromJson(jsonString, type);
            }
        });
    }

    /**
     * The caller supplies the full url and params. The ret check and error message match
     * createPinnedLink, but the result data is typed as ParseLinkModel.
     */
    public static void parsePinnedLink(String url, Map<String, String> params, IDataCallBack<CommonResponse<ParseLinkModel>> callBack) {
        CommonRequestM.basePostRequestParmasToJson(url, params, new IDataCallBack<CommonResponse<ParseLinkModel>>() {
            @Override
            public void onSuccess(CommonResponse<ParseLinkModel> result) {
                if (result != null && result.getRet() == 0) {
                    callBack.onSuccess(result);
                } else {
                    callBack.onError(-1, "创建链接失败，请重试");
                }
            }

            @Override
            public void onError(int code, String message) {
                callBack.onError(code, message);
            }
        }, new CommonRequestM.IRequestCallBack<CommonResponse<ParseLinkModel>>() {
            @Override
            public CommonResponse<ParseLinkModel> success(String jsonString) throws Exception {
                Type type = new TypeToken<CommonResponse<ParseLinkModel>>() {
                }.getType();
                return com.ximalaya.ting.android.host.manager.request.CommonRequestM.SHAREGSON.fromJson(jsonString, type);
            }
        });
    }


    /**
     * 创建房间
     *
     * @param clubId           社团id
     * @param scheduleId       节目id
     * @param roomType         房间类型
     * @param topic            房间主题
     * @param saveTrack        是否保存录音
     * @param roomPushEnable   房间推送
     * @param isOnlyClubVisible      仅社团可见
     * @param isPublicShow     公开显示在社团
     * @param chatMsgEnable    房间公屏开关, true:打开  false:关闭
     * @param otherParams      new参数
     * @param callBack
     */
    public static void createRoom(long clubId, long scheduleId, int roomType, String topic,
                           boolean saveTrack,boolean roomPushEnable,List<Long> inviteUids,boolean isOnlyClubVisible,boolean isPublicShow,Object chatMsgEnable, Map<String, Object> otherParams, IDataCallBack<Long> callBack){

        // Values are Objects so that Gson writes numbers, booleans and the inviteUids list with
        // their JSON types rather than as strings. roomType and the four boolean flags are always
        // sent.
        Map<String, Object> map = new HashMap<>();
        map.put("roomType", roomType);
        // topic, clubId, scheduleId and inviteUids are added only when non-empty or positive, so a
        // clubId of 0 sends no club.
        if(!TextUtils.isEmpty(topic)){
            map.put("topic", topic);
        }
        if(clubId>0){
            map.put("clubId", clubId);
        }
        if(scheduleId>0){
            map.put("scheduleId", scheduleId);
        }

        if(inviteUids!=null && !inviteUids.isEmpty()){
            map.put("inviteUids", inviteUids);
        }
        map.put("saveTrack", saveTrack);
        map.put("roomPushEnable", roomPushEnable);
        map.put("onlyClubVisible", isOnlyClubVisible);
        map.put("publicShow", isPublicShow);
        // chatMsgEnable is an Object so that null can mean "not specified", in which case the key
        // is left out.
        if(chatMsgEnable!=null){
            map.put("chatMsgEnable", chatMsgEnable);
        }
        //other Params
        if(otherParams!=null){
            // putAll runs last, so otherParams overwrite any key set above. For example, an entry
            // "topic" replaces the topic argument.
            map.putAll(otherParams);
        }

        String url = ChitchatUrls.getCreateRoomUrl();

        // The map is turned into a JSON string and posted as the body. The parser returns the new
        // room id.
        CommonRequestM.basePostRequestWithStr(url,  SHAREGSON.toJson(map), callBack, new CommonRequestM.IRequestCallBack<Long>() {
            @Override
            public Long success(String json) {
                // 0L is the failure value for an empty body, a missing or nonzero ret, or any
                // exception. A success whose data has no id also yields 0.
                if (TextUtils.isEmpty(json)) {
                    return 0L;
                }
                try {
                    JSONObject object = new JSONObject(json);
                    if (!object.has("ret") || object.optInt("ret") != 0) {
                        return 0L;
                    }
                    // If "data" is missing this is null, and the next line throws a
                    // NullPointerException that the empty catch turns into 0L.
                    JSONObject jsonObject = object.optJSONObject("data");

                    Long id = jsonObject.optLong("id");

                    return id;

                } catch (Exception e) {}
                return 0L;
            }
        });

    }

    /**
     * The result is data.userRoomSession, or null when that key is absent. ret is not checked, and
     * a missing "data" makes the next dereference throw out of success.
     */
    public static void queryUserRoomSession(IDataCallBack<JSONObject> callBack) {
        String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/room/userRoomSession";
        CommonRequestM.baseGetRequest(url, null, callBack, new CommonRequestM.IRequestCallBack<JSONObject>() {
            @Override
            public JSONObject success(String jsonString) throws Exception {
                JSONObject object = new JSONObject(jsonString);
                JSONObject data = object.optJSONObject("data");
                return data.optJSONObject("userRoomSession");
            }
        });
    }

    /**
     * Sends {roomId, title, items:[{name}, ...]}. For example, ["A","B"] becomes items
     * [{"name":"A"},{"name":"B"}].
     */
    public static void createVote(long roomId, String title, List<String> voteContents, IDataCallBack<Boolean> callBack){
        String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/room/createVote";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("roomId", roomId);
            jsonObject.put("title", title);
            // A null or empty voteContents list sends no request, and callBack is never called.
            if (!ToolUtil.isEmptyCollects(voteContents)) {
                JSONArray itemsArr = new JSONArray();
                for (String content : voteContents) {
                    JSONObject contentObj = new JSONObject();
                    contentObj.put("name", content);
                   itemsArr.put(contentObj);
                }
                jsonObject.put("items", itemsArr);
                CommonRequestM.basePostRequestJsonStr(url, jsonObject.toString(), callBack, new CommonRequestM.IRequestCallBack<Boolean>() {
                    @Override
                    public Boolean success(String jsonString) {
                        if (TextUtils.isEmpty(jsonString)) {
                            return false;
                        }

                        try {
                            JSONObject object = new JSONObject(jsonString);
                            // The default of -1 makes a missing ret count as failure, so only ret
                            // 0 yields true.
                            boolean isSuccess = object.optInt("ret", -1) == 0;
                            return isSuccess;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return false;
                    }
                });
            }
        } catch (JSONException e) {
            // A JSONException from building the body is only printed, and callBack is not called.
            e.printStackTrace();
        }
    }

    /**
     * Posts {roomId} and parses the reply like createVote. A failure while building the body is
     * logged, and callBack is not called.
     */
    public static void removeVote(long roomId, IDataCallBack<Boolean> callBack){
        String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/room/removeVote";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("roomId", roomId);
            CommonRequestM.basePostRequestJsonStr(url, jsonObject.toString(), callBack, new CommonRequestM.IRequestCallBack<Boolean>() {
                @Override
                public Boolean success(String jsonString) {
                    if (TextUtils.isEmpty(jsonString)) {
                        return false;
                    }

                    try {
                        JSONObject object = new JSONObject(jsonString);
                        boolean isSuccess = object.optInt("ret", -1) == 0;
                        return isSuccess;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return false;
                }
            });
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Posts {roomId, voteId} and parses the reply like createVote. A failure while building the
     * body is logged, and callBack is not called.
     */
    public static void updateVote(long roomId, int voteId, IDataCallBack<Boolean> callBack){
        String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/room/updateVote";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("roomId", roomId);
            jsonObject.put("voteId", voteId);
            CommonRequestM.basePostRequestJsonStr(url, jsonObject.toString(), callBack, new CommonRequestM.IRequestCallBack<Boolean>() {
                @Override
                public Boolean success(String jsonString) {
                    if (TextUtils.isEmpty(jsonString)) {
                        return false;
                    }

                    try {
                        JSONObject object = new JSONObject(jsonString);
                        boolean isSuccess = object.optInt("ret", -1) == 0;
                        return isSuccess;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return false;
                }
            });
        } catch (Exception e) {
            Logger.e(e);
        }
    }
}
