/*
 * Wraps the chat-room HTTP endpoints as static calls, each of which builds a parameter map, sends
 * it through the GET or POST helpers inherited from CommonRequestM, and supplies a parser that
 * turns the response text into the type given to the caller's IDataCallBack. Most parsers unwrap a
 * JSON envelope: they accept the body only when "ret" is 0 and then hand the "data" member to the
 * shared SHAREGSON instance. They return null on empty or rejected bodies, and many also swallow
 * parse exceptions. The room, whiteboard and pinned-link calls instead hand the whole envelope to
 * the caller as a CommonResponse. Room creation chains into a fire-and-forget publish request, and
 * the whiteboard update keeps a local copy that is rolled back if the request fails.
 */
package com.ximalaya.chitchat.http;

import android.text.TextUtils;

import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.calvotix.ting.android.host.data.model.album.ImportXmAlbumInfo;
import com.calvotix.ting.android.host.data.model.user.ChUserInfo;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.model.CreateRoomType;
import com.calvotix.ting.android.host.model.UserMultiModel;
import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.calvotix.ting.android.host.model.graphic.RoomPingModel;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.chitchat.fragment.room.manager.RoomAnnounceManager;
import com.ximalaya.chitchat.fragment.room.net.model.LiveSimpleData;
import com.ximalaya.chitchat.model.ChitRoomDetail;
import com.ximalaya.chitchat.model.CreateCategoryModel;
import com.ximalaya.chitchat.model.CreateTopicModel;
import com.ximalaya.chitchat.model.DiscoverFeedModel;
import com.ximalaya.chitchat.model.ShareRoomModel;
import com.ximalaya.chitchat.model.WhiteBordModel;
import com.ximalaya.chitchat.model.create.CreateRoomResult;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no state of its own; every method is static and shares only SHAREGSON and the request
 * helpers inherited from CommonRequestM.
 */
public class ChitchatCommonRequest extends CommonRequestM {


    /**
     * 创建房间
     * @param topic 话题
     * @param anchorTopic 话题标签，会去掉其中的 #
     */
    public static void createRoom(long clubId,
                                  long scheduleId,
                                  int roomType,
                                  String topic,
                                  String anchorTopic,
                                  boolean saveTrack,
                                  List<Long> inviteUids,
                                  boolean onlyClubVisible,
                                  IDataCallBack<CreateRoomResult> iDataCallBack) {
        // An Object-valued map is used so that numbers, booleans and the uid list keep their JSON
        // types when SHAREGSON serialises the body, unlike the string maps used by most other
        // calls here.
        Map<String, Object> params = new HashMap<String,Object>();
        params.put("roomType", roomType);
        if (!TextUtils.isEmpty(topic)) {
            params.put("topic", topic);
        }
        // Optional text fields are left out when empty rather than sent as empty strings.
        if (!TextUtils.isEmpty(anchorTopic)) {
            // Every '#' is stripped, not only a leading one, so "#music#" is sent as "music".
            anchorTopic = anchorTopic.replace("#","");
            params.put("anchorTopic", anchorTopic);
        }
        // Non-positive ids mean "not set" and are left out of the body, so clubId 0 creates a room
        // without a club.
        if (clubId > 0) {
            params.put("clubId", clubId);
        }
        if (scheduleId > 0) {
            params.put("scheduleId", scheduleId);
        }
        // The list goes out as a JSON array; a null or empty list omits the key entirely.
        if (inviteUids != null && !inviteUids.isEmpty()) {
            params.put("inviteUids", inviteUids);
        }
        // These three flags are always sent, and chat messages are always enabled for a new room.
        params.put("saveTrack", saveTrack);
        params.put("onlyClubVisible",onlyClubVisible);
        params.put("chatMsgEnable",true);
        createRoom(params, iDataCallBack);
    }

    /**
     * Posts the assembled map as a JSON string body and wraps the caller's callback so that
     * success and error both get extra side effects before or after the caller is told.
     */
    private static void createRoom(Map<String,Object> params, final IDataCallBack<CreateRoomResult> iDataCallBack){

        String url = ChitchatUrls.getCreateRoomUrl();

        basePostRequestWithStr(url, SHAREGSON.toJson(params), new IDataCallBack<CreateRoomResult>() {
            @Override
            public void onSuccess(CreateRoomResult result) {
                // Publishing is gated by the "my_club"/"is_publish_ting_moment" configuration
                // switch, which defaults to off, and it runs before the caller's onSuccess so the
                // publish request is already sent when the caller proceeds.
                if (ConfigureCenter.getInstance().getBool("my_club","is_publish_ting_moment",false)) {
                    publishRoomToXMLY(result.id);
                }
                iDataCallBack.onSuccess(result);
            }

            @Override
            public void onError(int code, String message) {
                // The caller hears about the error first; only code 600 then also asks
                // UserInfoManager to check the user's verification state.
                iDataCallBack.onError(code, message);
                if (code == 600) {
                    UserInfoManager.getInstance().checkVerified(getContext());
                }
            }
        }, json -> {
            // The parser returns null for an empty body, a missing or non-zero "ret", or any parse
            // failure, and the exception is dropped without logging.
            if (TextUtils.isEmpty(json)) {
                return null;
            }

            try {
                JSONObject jsonObject = new JSONObject(json);

                if (jsonObject.has("ret") && jsonObject.optInt("ret") == 0) {
                    String data = jsonObject.optString("data");
                    return SHAREGSON.fromJson(data,CreateRoomResult.class);
                }
            }catch (Exception e) {
            }

            return null;
        });
    }

    /**
     * 将聊天室发布到XMLY
     * @param roomId 聊天室id
     */
    private static void publishRoomToXMLY(long roomId) {
        // Builds a body of the form
        // {"content":[{"quoteType":"CHITCHAT_ROOM","nodeType":"QUOTE","refId":"<roomId>"}]}, with
        // the room id sent as a string; room 1234 gives refId "1234".
        Map<String,Object> params = new HashMap<String,Object>();
        List<Object> content = new ArrayList<>();
        Map<String,String> quote = new HashMap<>();
        quote.put("quoteType", "CHITCHAT_ROOM");
        quote.put("nodeType", "QUOTE");
        quote.put("refId", roomId+"");
        content.add(quote);
        params.put("content", content);
        // Both the callback and the parser are null, so the result of this request is neither
        // parsed nor reported to anyone.
        basePostRequestWithStr(ChitchatUrls.getPublishRoomToXMLYUrl(), SHAREGSON.toJson(params), null, null);
    }

    /**
     * 查询当前用户能否把房间录音保存为声音；data 为 true 时有权限
     */
    public static void getTrackSaveAuth(IDataCallBack<Boolean> iDataCallBack) {
        Map<String, String> params = new HashMap<String, String>();
        // The params map is empty; the request carries no query fields of its own.
        baseGetRequest(ChitchatUrls.getTrackSaveAuthUrl(), params, iDataCallBack, new IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String json) throws Exception {
                JSONObject jsonObject = new JSONObject(json);
                // A missing "ret" reads as -1, so the result is true only when ret is 0 and data
                // is true, and a failed call looks the same as "no permission". A malformed body
                // makes the JSONObject constructor throw, and that exception is not caught here.
                return jsonObject.optInt("ret", -1) == 0 && jsonObject.optBoolean("data", false);
            }
        });
    }

    /**
     * 获取可创建的房间类型列表
     */
    public static void getCreateRoomType(IDataCallBack<List<CreateRoomType>> iDataCallBack) {
        Map<String,String> params = new HashMap<String,String>();

        String url = ChitchatUrls.getCreateRoomTypeUrl();

        // The parser yields a List<CreateRoomType> when ret is 0 and "data" is non-empty;
        // otherwise, or on an exception, it logs the stack trace and returns null.
        baseGetRequest(url, params, iDataCallBack, new IRequestCallBack<List<CreateRoomType>>() {
            @Override
            public List<CreateRoomType> success(String json) throws Exception {

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has("ret") && jsonObject.optInt("ret") == 0) {
                        String data = jsonObject.optString("data");
                        if (!TextUtils.isEmpty(data)) {
                            // The anonymous TypeToken subclass keeps the list's element type at
                            // runtime; a plain List.class would make Gson produce untyped maps.
                            Type type = new TypeToken<List<CreateRoomType>>(){}.getType();
                            return SHAREGSON.fromJson(data, type);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }
        });

    }




    /**
     * Asks for share material for a live room; note that this endpoint takes the room id under the
     * key "id", while the replay variant below uses "roomId".
     */
    public static void shareContent(long roomId, IDataCallBack<ShareRoomModel> iDataCallBack) {

        Map<String,String> params = new HashMap<String,String>();
        params.put("id", String.valueOf(roomId));
        // The parser returns the "data" object as a ShareRoomModel only when ret is 0 and data is
        // non-empty, and returns null otherwise.
        baseGetRequest(ChitchatUrls.getShareRoomUrl(), params, iDataCallBack, json -> {
            if (TextUtils.isEmpty(json)) {
                return null;
            }

            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("ret") && jsonObject.optInt("ret") == 0) {
                    String data = jsonObject.optString("data");
                    if (!TextUtils.isEmpty(data)) {
                        return SHAREGSON.fromJson(data, ShareRoomModel.class);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        });
    }

    /**
     * Same parsing as shareContent, but it targets the replay share URL and names the parameter
     * "roomId".
     */
    public static void shareReplayContent(long roomId, IDataCallBack<ShareRoomModel> iDataCallBack) {

        Map<String,String> params = new HashMap<String,String>();
        params.put("roomId", String.valueOf(roomId));

        baseGetRequest(ChitchatUrls.getShareReplayUrl(), params, iDataCallBack, new IRequestCallBack<ShareRoomModel>() {
            @Override
            public ShareRoomModel success(String json) throws Exception {

                if (TextUtils.isEmpty(json)) {
                    return null;
                }

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has("ret") && jsonObject.optInt("ret") == 0) {
                        String data = jsonObject.optString("data");
                        if (!TextUtils.isEmpty(data)) {
                            return SHAREGSON.fromJson(data, ShareRoomModel.class);
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }
        });

    }



    /**
     * Sends the target user and room as string parameters through the plain POST helper rather
     * than as a JSON body.
     */
    public static void kickOutUser(long targetUid, long roomId, IDataCallBack<LiveSimpleData> iDataCallback) {
        Map<String,String> params = new HashMap<String,String>();
        params.put("targetUid", String.valueOf(targetUid));
        params.put("roomId", String.valueOf(roomId));

        basePostRequest(ChitchatUrls.getRoomKickOutUrl(), params, iDataCallback, new IRequestCallBack<LiveSimpleData>() {
            @Override
            public LiveSimpleData success(String json) throws Exception {

                // Unlike the envelope parsers, this one maps the whole response body onto
                // LiveSimpleData without checking "ret", so the caller must read the outcome from
                // that object.
                if (!TextUtils.isEmpty(json)) {
                    return SHAREGSON.fromJson(json, LiveSimpleData.class);
                }
                return null;
            }
        });
    }


    /**
     * Ends a room; the parsing matches kickOutUser, and the whole body becomes a LiveSimpleData.
     */
    public static void finishRoom(long roomId, IDataCallBack<LiveSimpleData> iDataCallBack) {

        Map<String,String> params = new HashMap<String,String>();
        params.put("roomId", String.valueOf(roomId));
        basePostRequest(ChitchatUrls.getEndRoomUrl(), params, iDataCallBack, json -> {
            if (!TextUtils.isEmpty(json)) {
                return SHAREGSON.fromJson(json, LiveSimpleData.class);
            }
            return null;
        });

    }


    /**
     * Because the map holds strings, the JSON body carries the values as strings: id 12 and
     * roomType 3 serialise to {"id":"12","roomType":"3"} (key order follows the HashMap).
     */
    public static void changeRoomInfo(long id, int roomType, IDataCallBack<LiveSimpleData> iDataCallBack) {
        Map<String,String> params = new HashMap<String,String>();
        params.put("id", String.valueOf(id));
        params.put("roomType", String.valueOf(roomType));


        basePostRequestWithStr(ChitchatUrls.getUpdateRoomUrl(), SHAREGSON.toJson(params), iDataCallBack, new IRequestCallBack<LiveSimpleData>() {
            @Override
            public LiveSimpleData success(String json) throws Exception {
                // The whole body is mapped to LiveSimpleData with no "ret" check.
                if (!TextUtils.isEmpty(json)) {
                    return SHAREGSON.fromJson(json, LiveSimpleData.class);
                }
                return null;
            }
        });
    }


    /**
     * 根据房间id请求房间信息
     */
    public static void requestRoomDetail(long roomId, long inviteUid, IDataCallBack<ChitRoomDetail> iDataCallBack) {
        Map<String,String> params = new HashMap<>();
        params.put("roomId", String.valueOf(roomId));
        // inviteUid is sent only when positive, for example when the room was opened from
        // someone's invitation.
        if (inviteUid > 0) {
            params.put("inviteUid", String.valueOf(inviteUid));
        }
        // blUserAttention is added for every non-negative inviteUid, including 0, so only a
        // negative value leaves it out. With inviteUid -1 neither key is sent; with 0 only
        // blUserAttention is sent.
        if (inviteUid >= 0 ) {
            params.put("blUserAttention", String.valueOf(true));
        }
        baseGetRequest(ChitchatUrls.getRoomDetailUrl(), params, iDataCallBack, new IRequestCallBack<ChitRoomDetail>() {
            @Override
            public ChitRoomDetail success(String json) throws Exception {
                // Returns null for an empty body, a non-zero ret, an empty "data", or a parse
                // exception, which is logged.
                if (TextUtils.isEmpty(json)) {
                    return null;
                }

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    if (jsonObject.has("ret") && jsonObject.optInt("ret") == 0) {

                        String data = jsonObject.optString("data");
                        if (!TextUtils.isEmpty(data)) {
                            return SHAREGSON.fromJson(data, ChitRoomDetail.class);
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }

                return null;
            }
        });
    }


    /**
     * 房间心跳，返回第一个助理的uid，没有则返回 -1
     */
    public static void roomPing(long roomId, List<Long> assistantIdList, IDataCallBack<Long> iDataCallBack) {
        // An Object map keeps roomId numeric and the assistant ids as a JSON array in the posted
        // body.
        Map<String,Object> params = new HashMap<>();
        params.put("roomId", roomId);
        // The assistant ids are sent under the key "inviteUids", the same key createRoom uses; a
        // null or empty list omits it.
        if (assistantIdList != null && !assistantIdList.isEmpty()) {
            params.put("inviteUids", assistantIdList);
        }
        basePostRequestWithStr(ChitchatUrls.getRoomPingUrl(), SHAREGSON.toJson(params), iDataCallBack, json -> {
            // -1 is the "no assistant" result; it is returned for an empty body, a non-zero ret,
            // an empty assistant list, or any exception.
            if (TextUtils.isEmpty(json)) {
                return -1L;
            }

            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("ret") && jsonObject.optInt("ret") == 0) {
                    String data = jsonObject.optString("data");
                    RoomPingModel roomPingModel = SHAREGSON.fromJson(data, RoomPingModel.class);
                    // Only the first assistant counts: if the list holds assistants with profile
                    // uids 42 and 77, the callback receives 42.
                    if (roomPingModel != null && roomPingModel.getRichTextAssistants() != null && roomPingModel.getRichTextAssistants().size() > 0) {
                        RoomPingModel.RichTextAssistants assistants = roomPingModel.getRichTextAssistants().get(0);
                        return assistants.getProfileUid();
                    }
                }
            } catch (Exception e){
            }

            return -1L;
        });
    }

    public static void requestFriendListWithAssistant(boolean pagination, IDataCallBack<List<ChUserInfo>> iDataCallBack) {
        // Passes null instead of a parameter map; the pagination flag only affects the URL that
        // ChitchatUrls builds.
        baseGetRequest(ChitchatUrls.getFriendWithAssistantListUrl(pagination), null, iDataCallBack, new IRequestCallBack<List<ChUserInfo>>() {
            @Override
            public List<ChUserInfo> success(String json) throws Exception {
                if (TextUtils.isEmpty(json)) {
                    return null;
                }

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    if (jsonObject.has("ret") && jsonObject.optInt("ret") == 0) {

                        String data = jsonObject.optString("data");
                        // The list sits one level deeper than usual, under data.friends, so "data"
                        // is parsed again as an object before the "friends" array is read.
                        JSONObject dataJson = new JSONObject(data);
                        String friends = dataJson.optString("friends");

                        // A missing or empty "friends" array yields null rather than an empty
                        // list.
                        if (!TextUtils.isEmpty(friends)) {
                            Type type = new TypeToken<List<ChUserInfo>>(){}.getType();
                            return SHAREGSON.fromJson(friends, type);
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }

                return null;
            }
        });
    }

    /**
     * 拉取用户订阅的喜马拉雅专辑
     */
    public static void requestImportXmAlbumList(IDataCallBack<List<ImportXmAlbumInfo>> iDataCallbak) {
        // This URL is assembled inline from the base mobile URL instead of coming from a
        // ChitchatUrls getter.
        String baseUrl = ChitchatUrls.getChitChatBaseMobileUrl()+"/api/v1/subscribe/albums/xfm";

        Map<String,String> params = new HashMap<>();
        // Only the first page of up to 300 albums is requested; albums beyond 300 are never
        // fetched by this call.
        params.put("pageId", "1");
        params.put("pageSize", "300");

        // The parser returns the "data" array as ImportXmAlbumInfo items when ret is 0, and
        // returns null otherwise or on a logged exception.
        baseGetRequest(baseUrl, params, iDataCallbak, new IRequestCallBack<List<ImportXmAlbumInfo>>() {
            @Override
            public List<ImportXmAlbumInfo> success(String json) throws Exception {

                if (TextUtils.isEmpty(json)) {
                    return null;
                }

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has("ret") && jsonObject.optInt("ret") == 0) {
                        String data = jsonObject.optString("data");
                        if (!TextUtils.isEmpty(data)) {
                            Type type = new TypeToken<List<ImportXmAlbumInfo>>(){}.getType();
                            return SHAREGSON.fromJson(data, type);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }
        });
    }



    /**
     * 搜索我关注的人
     */
    public static void searchMineFollower(String searchWord, IDataCallBack<List<ChUserInfo>> iDataCallBack) {

        Map<String,String> params = new HashMap<String,String>();

        // An empty or null search word is left out, so the request goes out with no search
        // parameter at all.
        if (!TextUtils.isEmpty(searchWord)) {
            params.put("searchWord", searchWord);
        }

        // The parser unwraps the "data" array into ChUserInfo items under the usual ret == 0
        // check.
        baseGetRequest(ChitchatUrls.getSearchFollowerUrl(), params, iDataCallBack, new IRequestCallBack<List<ChUserInfo>>() {
            @Override
            public List<ChUserInfo> success(String json) throws Exception {

                if (TextUtils.isEmpty(json)) {
                    return null;
                }

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has("ret") && jsonObject.optInt("ret") == 0) {
                        String data = jsonObject.optString("data");
                        if (!TextUtils.isEmpty(data)) {
                            Type type = new TypeToken<List<ChUserInfo>>(){}.getType();
                            return SHAREGSON.fromJson(data, type);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }
        });
    }


    /**
     *  发现页列表
     */
    public static void requestDiscoverFeedList(long softRecommendListTimeline, long trackId, long feedId, int pageSize,IDataCallBack<List<DiscoverFeedModel>> iDataCallBack) {
        Map<String, String> params = new HashMap<>();
        // The timeline value and page size are always sent, while trackId and feedId are added
        // only when positive, so passing 0 for both omits them.
        params.put("timeline", String.valueOf(softRecommendListTimeline));
        params.put("limit", String.valueOf(pageSize));
        if (trackId > 0) {
            params.put("trackId", String.valueOf(trackId));
        }
        if (feedId > 0) {
            params.put("feedId", String.valueOf(feedId));
        }
        // Returns the "data" array as DiscoverFeedModel items, or null when the body is empty, ret
        // is non-zero, data is empty, or parsing throws.
        baseGetRequest(ChitchatUrls.getDiscoverFeedList(), params, iDataCallBack, json -> {
            if (TextUtils.isEmpty(json)) {
                return null;
            }

            try {
                JSONObject jsonObject = new JSONObject(json);

                if (jsonObject.has("ret") && jsonObject.optInt("ret") == 0) {
                    String data = jsonObject.optString("data");
                    if (!TextUtils.isEmpty(data)) {
                        Type type = new TypeToken<List<DiscoverFeedModel>>(){}.getType();
                        return SHAREGSON.fromJson(data, type);
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }

            return null;
        });
    }

    public static void getICreateRoomCategory(IDataCallBack<List<CreateCategoryModel>> iDataCallBack) {
        Map<String, String> params = new HashMap<>();
        // There is no explicit empty-body check here: an empty body makes the JSONObject
        // constructor throw, and the catch logs it and returns null.
        baseGetRequest(ChitchatUrls.getCreateRoomCategoryUrl(), params, iDataCallBack, json -> {
            try {

                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("ret") && jsonObject.optInt("ret") == 0) {
                    String data = jsonObject.optString("data");
                    if (!TextUtils.isEmpty(data)){
                        Type type = new TypeToken<List<CreateCategoryModel>>(){}.getType();
                        return SHAREGSON.fromJson(data, type);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        });
    }


    public static void getICreateTopicList(String categoryId, IDataCallBack<List<CreateTopicModel>> iDataCallBack) {

        Map<String, String> params = new HashMap<>();
        // Paging is fixed to the first 30 topics; contentSubString and otherUid are sent with the
        // constant values shown.
        params.put("categoryId", categoryId);
        params.put("contentSubString", "false");
        params.put("otherUid", "0");
        params.put("pageNo", "1");
        params.put("pageSize", "30");
        baseGetRequest(ChitchatUrls.getCreateRoomTopicListUrl(), params, iDataCallBack, json -> {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("ret") && jsonObject.optInt("ret") == 0) {
                    String data = jsonObject.optString("data");
                    if (!TextUtils.isEmpty(data)) {
                        // "data" is first read as a string only to test that it is non-empty, then
                        // fetched again as an object; a "data" that is not an object makes
                        // getJSONObject throw, which is caught and gives null.
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        // Without an "items" key the parser falls through and returns null.
                        if (dataJson.has("items")) {
                            String items = dataJson.optString("items");
                            Type type = new TypeToken<List<CreateTopicModel>>(){}.getType();
                            return SHAREGSON.fromJson(items, type);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        });

    }

    public static void setReplaySkipHeadTail(long roomId, int skipHead, int skipTail, IDataCallBack<CommonResponse<Void>> iDataCallBack) {
        // All three values travel as strings in the JSON body built by
        // basePostRequestParmasToJson.
        Map<String, String> bodyParmas = new HashMap<>();
        bodyParmas.put("roomId", String.valueOf(roomId));
        bodyParmas.put("skipHead", String.valueOf(skipHead));
        bodyParmas.put("skipTail", String.valueOf(skipTail));

        basePostRequestParmasToJson(
                ChitchatUrls.getSetSkipHeadTail(), bodyParmas, iDataCallBack, json -> {
                    // Parsing with the raw CommonResponse.class keeps no generic argument, so the
                    // whole envelope is returned and the caller reads its fields directly.
                    CommonResponse<Void> data = SHAREGSON.fromJson(json, CommonResponse.class);
                    return data;
                }
        );
    }

    /**
     * The callback is a raw IDataCallBack, and the response envelope is parsed with the raw
     * CommonResponse class; the fully qualified call resolves to the same inherited helper used
     * elsewhere.
     */
    public static void deleteReplay(long roomId, IDataCallBack iDataCallBack) {
        Map<String, String> bodyParmas = new HashMap<>();
        bodyParmas.put("roomId", String.valueOf(roomId));

        com.ximalaya.ting.android.host.manager.request.CommonRequestM.basePostRequestParmasToJson(
                ChitchatUrls.deleteReplay(), bodyParmas, iDataCallBack, json -> SHAREGSON.fromJson(json, CommonResponse.class)
        );
    }

    /**
     * 更新房间白板内容
     * @param roomId 房间id
     * @param content 白板内容
     */
    public static void updateWhiteBoard(long roomId, String content, IDataCallBack<CommonResponse<WhiteBordModel>> callBack) {
        // The update endpoint URL is built inline from the base mobile URL.
        String url = ChitchatUrls.getChitChatBaseMobileUrl()+"/api/v1/room/whiteboard/update";
        Map params = new HashMap();
        params.put("roomId", roomId+"");
        params.put("content", content);
        // The new content is stored locally before the request is sent, so the local copy already
        // shows it while the request is in flight; the error path below restores the previous
        // value.
        RoomAnnounceManager.Companion.getInstance().saveLocalAnnounce(roomId, content);
        basePostRequestParmasToJson(url, params, new IDataCallBack<CommonResponse<WhiteBordModel>>() {
            @Override
            public void onSuccess(CommonResponse<WhiteBordModel> response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(int code, String message) {
                // The local rollback runs before the caller's onError, so by the time the caller
                // reacts, the stored announcement is back to its earlier value.
                RoomAnnounceManager.Companion.getInstance().backToLastAnnounce(roomId);
                callBack.onError(code, message);
            }
        }, new IRequestCallBack<CommonResponse<WhiteBordModel>>() {
            @Override
            public CommonResponse<WhiteBordModel> success(String json) throws Exception {
                // The TypeToken keeps WhiteBordModel as the envelope's data type, and the whole
                // envelope, including its ret, is passed to the caller rather than being unwrapped
                // here.
                Type type = new TypeToken<CommonResponse<WhiteBordModel>>(){}.getType();
                return SHAREGSON.fromJson(json, type);
            }
        });
    }


    /**
     * 获取白板内容详情
     * @param roomId 房间id
     */
    public static void getWhiteBoardDetail(long roomId, IDataCallBack<CommonResponse<WhiteBordModel>> callBack) {
        // A raw Map is used here; it holds only the room id as a string.
        Map params = new HashMap();
        params.put("roomId", String.valueOf(roomId));

        // The response is mapped as a whole CommonResponse<WhiteBordModel>, the same shape that
        // updateWhiteBoard returns.
        baseGetRequest(ChitchatUrls.getChitChatBaseMobileUrl()+"/api/v1/room/whiteboard/get", params, callBack, new IRequestCallBack<CommonResponse<WhiteBordModel>>() {
            @Override
            public CommonResponse<WhiteBordModel> success(String json) throws Exception {
                Type type = new TypeToken<CommonResponse<WhiteBordModel>>(){}.getType();
                return SHAREGSON.fromJson(json, type);
            }
        });
    }


    /**
     * 获取房间置顶链接；data 为空表示房间当前没有链接
     */
    public static void getPinnedLink(long roomId, IDataCallBack<CommonResponse<UserMultiModel.PinnedLink>> callBack) {
        // The URL is built inline, and only the room id is sent as a query parameter.
        String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/room/pinned_link/info";
        Map<String, String> params = new HashMap<>();
        params.put("roomId", String.valueOf(roomId));
        baseGetRequest(url, params, callBack, new IRequestCallBack<CommonResponse<UserMultiModel.PinnedLink>>() {
            @Override
            public CommonResponse<UserMultiModel.PinnedLink> success(String json) throws Exception {
                Type type = new TypeToken<CommonResponse<UserMultiModel.PinnedLink>>() {
                }.getType();
                // The whole envelope is returned, so a missing link shows up as a null data inside
                // a non-null CommonResponse rather than as a null result.
                return SHAREGSON.fromJson(json, type);
            }
        });
    }

    /**
     * 删除房间置顶链接；返回删除后房间的链接（通常为空）
     */
    public static void delPinnedLink(long linkId, long roomId, IDataCallBack<CommonResponse<UserMultiModel.PinnedLink>> callBack) {
        String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/room/pinned_link/delete";
        Map<String, String> params = new HashMap<>();
        // Both the link id and its room id go into the JSON body as strings.
        params.put("id", String.valueOf(linkId));
        params.put("roomId", String.valueOf(roomId));
        basePostRequestParmasToJson(url, params, callBack, new IRequestCallBack<CommonResponse<UserMultiModel.PinnedLink>>() {
            @Override
            public CommonResponse<UserMultiModel.PinnedLink> success(String json) throws Exception {
                Type type = new TypeToken<CommonResponse<UserMultiModel.PinnedLink>>() {
                }.getType();
                // Parsed into the same envelope type as getPinnedLink, so the caller can read the
                // room's remaining link from the response.
                return SHAREGSON.fromJson(json, type);
            }
        });
    }
}
