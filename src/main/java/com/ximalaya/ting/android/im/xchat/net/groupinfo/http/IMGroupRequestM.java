/*
 * Sends group-chat HTTP requests and turns their JSON replies into model objects or raw strings
 * for the caller's IDataCallBack. Almost every method serializes its params map with a fresh Gson
 * and posts it through the inherited basePostRequestWithStr. It also passes an IRequestCallBack
 * whose success method parses the response body. Parsers share one shape: read the top-level
 * "data" field as text, reparse it as a JSONObject, then either read one field, convert a named
 * array element by element, or map the whole object with Gson. The class keeps no fields, so
 * requests share no state. The final two methods fetch member update info by GET, asynchronously
 * and synchronously.
 */
package com.ximalaya.ting.android.im.xchat.net.groupinfo.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ximalaya.ting.android.im.base.http.HttpRequestIM;
import com.ximalaya.ting.android.im.core.http.base.BaseCall;
import com.ximalaya.ting.android.im.core.http.base.IDataCallBack;
import com.ximalaya.ting.android.im.xchat.model.group.ForbidMemberInfo;
import com.ximalaya.ting.android.im.xchat.model.group.GroupAdminListRsp;
import com.ximalaya.ting.android.im.xchat.model.group.GroupApplyInfo;
import com.ximalaya.ting.android.im.xchat.model.group.GroupMemberAllCheckInfo;
import com.ximalaya.ting.android.im.xchat.model.group.GroupMemberChangeInfo;
import com.ximalaya.ting.android.im.xchat.model.group.GroupMemberRelModel;
import com.ximalaya.ting.android.im.xchat.model.group.GroupMemberUpdateInfoRsp;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupInfo;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupMemberInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static request methods; it extends HttpRequestIM only to reach its inherited
 * basePostRequestWithStr, baseGetRequest and baseGetSync helpers and the IRequestCallBack type.
 */
public class IMGroupRequestM extends HttpRequestIM {

    /**
     * Creates a group and reports the new group's id, read from data.id. Because optString returns
     * the JSON text of a nested object, "data" may be either an object or a string holding one.
     * Example: body {"data":{"id":42}} gives dataStr "{\"id\":42}" and the result 42.
     */
    public static void requestCreateGroup(Map<String, Object> params, IDataCallBack<Long> callback) {
        Gson gson = new Gson();
        String json = gson.toJson(params);
        basePostRequestWithStr(XChatGroupUrlConstants.getRequestCreateGroupUrl(), json, callback, new IRequestCallBack<Long>() {
            @Override
            public Long success(String data) throws Exception {
                JSONObject json = new JSONObject(data);
                // If "data" is missing, optString yields "" and the next line's new JSONObject("")
                // throws JSONException, which leaves success through its throws clause.
                String dataStr = json.optString("data");
                json = new JSONObject(dataStr);
                // optLong gives 0 when "id" is absent or not numeric, so a 0 id means the reply
                // carried no usable id.
                return json.optLong("id");
            }
        });
    }

    /**
     * Pass-through request: success hands back the raw response body unchanged, so callers that
     * need fields from the reply must parse it themselves.
     */
    public static void requestModifyGroup(Map<String, Object> params, IDataCallBack<String> callback) {
        Gson gson = new Gson();
        String json = gson.toJson(params);
        basePostRequestWithStr(XChatGroupUrlConstants.getRequestModifyGroupUrl(), json, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String data) throws Exception {
                return data;
            }
        });
    }

    /**
     * Same pass-through handling as requestModifyGroup; only the target URL differs.
     */
    public static void requestDismissGroup(Map<String, Object> params, IDataCallBack<String> callback) {
        Gson gson = new Gson();
        String json = gson.toJson(params);
        basePostRequestWithStr(XChatGroupUrlConstants.getRequestDismissGroupUrl(), json, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String data) throws Exception {
                return data;
            }
        });
    }

    /**
     * Same pass-through handling as requestModifyGroup, posted to the quit-group URL.
     */
    public static void requestQuitGroup(Map<String, Object> params, IDataCallBack<String> callback) {
        Gson gson = new Gson();
        String json = gson.toJson(params);
        basePostRequestWithStr(XChatGroupUrlConstants.getRequestQuitGroupUrl(), json, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String data) throws Exception {
                return data;
            }
        });
    }

    /**
     * Pass-through request to the kick URL; requestKickOutGroup below posts to this same URL with
     * identical handling.
     */
    public static void requestKickGroup(Map<String, Object> params, IDataCallBack<String> callback) {
        Gson gson = new Gson();
        String json = gson.toJson(params);
        basePostRequestWithStr(XChatGroupUrlConstants.getRequestKickGroupUrl(), json, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String data) throws Exception {
                return data;
            }
        });
    }

    /**
     * Loads the current user's groups from data.groups. The result is null, not an empty list,
     * when the body is empty or the array is absent or empty, so callers must handle null as "no
     * groups".
     */
    public static void getSelfGroupList(Map<String, Object> params, IDataCallBack<List<IMGroupInfo>> callback) {
        Gson gson = new Gson();
        String json = gson.toJson(params);
        basePostRequestWithStr(XChatGroupUrlConstants.getLoadSelfGroupListUrl(), json, callback, new IRequestCallBack<List<IMGroupInfo>>() {
            @Override
            public List<IMGroupInfo> success(String data) throws Exception {
                if (TextUtils.isEmpty(data))
                    return null;
                JSONObject json = new JSONObject(data);
                String strData = json.optString("data");
                json = new JSONObject(strData);
                JSONArray array = json.optJSONArray("groups");
                // optJSONArray returns null when "groups" is missing or is not an array, and both
                // cases fall into this null return.
                if (array == null || array.length() <= 0)
                    return null;
                List<IMGroupInfo> list = new ArrayList<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    // optString(i) returns each element's JSON text, which the converter parses;
                    // elements it rejects with null are skipped, so the list can be shorter than
                    // the array. Example: 3 elements with one rejected give a list of 2.
                    IMGroupInfo model = IMGroupInfo.converJsonStrToModel(array.optString(i));
                    if (model != null)
                        list.add(model);
                }
                return list;
            }
        });
    }

    /**
     * Parses the reply exactly like getSelfGroupList, including the null results for an empty body
     * or empty "groups", but requests details for several groups through its own URL.
     */
    public static void getMultiGroupDetails(Map<String, Object> params, IDataCallBack<List<IMGroupInfo>> callback) {
        Gson gson = new Gson();
        String json = gson.toJson(params);
        basePostRequestWithStr(XChatGroupUrlConstants.getMultiGroupDetailListUrl(), json, callback, new IRequestCallBack<List<IMGroupInfo>>() {
            @Override
            public List<IMGroupInfo> success(String data) throws Exception {
                if (TextUtils.isEmpty(data))
                    return null;
                JSONObject json = new JSONObject(data);
                String strData = json.optString("data");
                json = new JSONObject(strData);
                JSONArray array = json.optJSONArray("groups");
                if (array == null || array.length() <= 0)
                    return null;
                List<IMGroupInfo> list = new ArrayList<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    IMGroupInfo model = IMGroupInfo.converJsonStrToModel(array.optString(i));
                    if (model != null)
                        list.add(model);
                }
                return list;
            }
        });
    }

    // 拉取群成员
    public static void getAllMemberInfoInGroupRemote(long groupId, Map<String, Object> params, IDataCallBack<GroupMemberAllCheckInfo> callback) {
        // Fetches every member of one group. The reply's data holds a "members" array and a "time"
        // value, and the two are returned together in a GroupMemberAllCheckInfo.
        Gson gson = new Gson();
        String json = gson.toJson(params);
        // groupId is captured by the anonymous callback, which Java allows because the parameter
        // is never reassigned.
        basePostRequestWithStr(XChatGroupUrlConstants.getAllMemberInfoOfGroupUrl(), json, callback, new IRequestCallBack<GroupMemberAllCheckInfo>() {
            @Override
            public GroupMemberAllCheckInfo success(String data) throws Exception {
                if (TextUtils.isEmpty(data))
                    return null;
                JSONObject json = new JSONObject(data);
                String strData = json.optString("data");
                JSONObject dataObj = new JSONObject(strData);
                JSONArray array = dataObj.optJSONArray("members");
                // time is read before the emptiness check, but an empty or missing members array
                // still returns null, so the time value is discarded in that case.
                long time = dataObj.optLong("time");
                if (array == null || array.length() <= 0)
                    return null;
                List<IMGroupMemberInfo> list = new ArrayList<>(array.length());

                for (int i = 0; i < array.length(); i++) {
                    // Unlike the multi-group variant, this conversion is given groupId, so every
                    // member model is built with the requested group's id.
                    IMGroupMemberInfo model = IMGroupMemberInfo.converJsonStrToModel(array.optString(i), groupId);
                    if (model != null)
                        list.add(model);
                }
                // Example: data {"members":[m1,m2],"time":1700} with both members converted gives
                // memberInfoList of size 2 and time 1700.
                GroupMemberAllCheckInfo info = new GroupMemberAllCheckInfo();
                info.memberInfoList = list;
                info.time = time;
                return info;
            }
        });
    }

    // 多个群拉取群成员信息
    public static void getMultiGroupMemberInfoRemote(Map<String, Object> params, IDataCallBack<List<IMGroupMemberInfo>> callback) {
        // Fetches members across several groups from data.members. It uses converJsonStrToModel2,
        // which takes no group id, because no single group applies to the whole reply.
        Gson gson = new Gson();
        String json1 = gson.toJson(params);
        basePostRequestWithStr(XChatGroupUrlConstants.getMultiGroupMemberInfoUrl(), json1, callback, new IRequestCallBack<List<IMGroupMemberInfo>>() {
            @Override
            public List<IMGroupMemberInfo> success(String data) throws Exception {
                if (TextUtils.isEmpty(data))
                    return null;
                JSONObject json = new JSONObject(data);
                String strData = json.optString("data");
                JSONObject object = new JSONObject(strData);
                JSONArray array = object.optJSONArray("members");

                // As with the other list parsers, an empty or missing array yields null rather
                // than an empty list.
                if (array == null || array.length() <= 0)
                    return null;
                List<IMGroupMemberInfo> list = new ArrayList<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    IMGroupMemberInfo model = IMGroupMemberInfo.converJsonStrToModel2(array.optString(i));
                    if (model != null)
                        list.add(model);
                }
                return list;
            }
        });
    }

    /**
     * Applies to join a group and reports data.isJoin. The result is false when that key is absent
     * or not a boolean.
     */
    public static void requestApplyJoinGroup(Map<String, Object> params, IDataCallBack<Boolean> callback) {
        Gson gson = new Gson();
        String json = gson.toJson(params);
        basePostRequestWithStr(XChatGroupUrlConstants.getApplyJoinGroupUrl(), json, callback, new IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String data) throws Exception {
                // There is no empty-body check here, so an empty or non-JSON body throws
                // JSONException out of success instead of returning a value.
                JSONObject json = new JSONObject(data);
                String strData = json.optString("data");
                json = new JSONObject(strData);
                return json.optBoolean("isJoin", false);
            }
        });
    }

    /**
     * Posts to the same kick URL as requestKickGroup and passes the raw body through unchanged, so
     * the two methods behave identically.
     */
    public static void requestKickOutGroup(Map<String, Object> params, IDataCallBack<String> callback) {
        Gson gson = new Gson();
        String json = gson.toJson(params);
        basePostRequestWithStr(XChatGroupUrlConstants.getRequestKickGroupUrl(), json, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String data) throws Exception {
                return data;
            }
        });
    }

    /**
     * Pass-through request to the group-admin setting URL; the caller receives the unparsed body.
     */
    public static void requestChangeGroupAdminSetting(Map<String, Object> params, IDataCallBack<String> callback) {
        Gson gson = new Gson();
        String json = gson.toJson(params);
        basePostRequestWithStr(XChatGroupUrlConstants.getSetGroupAdminUrl(), json, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String data) throws Exception {
                return data;
            }
        });
    }

    /**
     * Checks the relation of users to a group from data.statuses. It returns null for an empty
     * body or an empty or missing array, and drops elements the converter rejects.
     */
    public static void requestCheckGroupUserRelations(Map<String, Object> params, IDataCallBack<List<GroupMemberRelModel>> callback) {
        Gson gson = new Gson();
        String json = gson.toJson(params);
        basePostRequestWithStr(XChatGroupUrlConstants.getGroupMemberRelationsUrl(), json, callback, new IRequestCallBack<List<GroupMemberRelModel>>() {
            @Override
            public List<GroupMemberRelModel> success(String data) throws Exception {
                if (TextUtils.isEmpty(data))
                    return null;
                JSONObject object = new JSONObject(data);
                String strData = object.optString("data");
                object = new JSONObject(strData);
                JSONArray array = object.optJSONArray("statuses");
                if (array == null || array.length() <= 0)
                    return null;
                List<GroupMemberRelModel> list = new ArrayList<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    GroupMemberRelModel model = GroupMemberRelModel.converJsonStrToModel(array.optString(i));
                    if (model != null)
                        list.add(model);
                }
                return list;
            }
        });
    }

    /**
     * Pass-through request that changes a member's name inside a group; the raw body reaches the
     * caller unchanged.
     */
    public static void requestChangeGroupMemberName(Map<String, Object> params, IDataCallBack<String> callback) {
        Gson gson = new Gson();
        String json = gson.toJson(params);
        basePostRequestWithStr(XChatGroupUrlConstants.getModifyGroupMemberNameUrl(), json, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String data) throws Exception {
                return data;
            }
        });
    }

    /**
     * Pass-through request that invites members into a group; the raw body reaches the caller
     * unchanged.
     */
    public static void requestInviteMembersJoinGroup(Map<String, Object> params, IDataCallBack<String> callback) {
        Gson gson = new Gson();
        String json = gson.toJson(params);
        basePostRequestWithStr(XChatGroupUrlConstants.getInviteJoinGroupUrl(), json, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String data) throws Exception {
                return data;
            }
        });
    }

    /**
     * Pass-through request for the whole-group forbid setting; the raw body reaches the caller
     * unchanged.
     */
    public static void requestChangeWholeGroupForbidSetting(Map<String, Object> params, IDataCallBack<String> callback) {
        Gson gson = new Gson();
        String json = gson.toJson(params);
        basePostRequestWithStr(XChatGroupUrlConstants.getSetWholeGroupForbidUrl(), json, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String data) throws Exception {
                return data;
            }
        });
    }

    /**
     * Pass-through request for a single member's forbid setting; the raw body reaches the caller
     * unchanged.
     */
    public static void requestChangeGroupMemberForbidSetting(Map<String, Object> params, IDataCallBack<String> callback) {
        Gson gson = new Gson();
        String json = gson.toJson(params);
        basePostRequestWithStr(XChatGroupUrlConstants.getSetGroupMemberForbidUrl(), json, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String data) throws Exception {
                return data;
            }
        });
    }

    /**
     * Lists the group's forbidden members from data.forbidSpeakMembers. Like the other list
     * parsers, it returns null for an empty body or array and skips unconvertible elements.
     */
    public static void getForbidMemberListInGroup(Map<String, Object> params, IDataCallBack<List<ForbidMemberInfo>> callback) {
        Gson gson = new Gson();
        String json = gson.toJson(params);
        basePostRequestWithStr(XChatGroupUrlConstants.getGroupForbidMemberListUrl(), json, callback, new IRequestCallBack<List<ForbidMemberInfo>>() {
            @Override
            public List<ForbidMemberInfo> success(String data) throws Exception {
                if (TextUtils.isEmpty(data))
                    return null;
                JSONObject object = new JSONObject(data);
                String strData = object.optString("data");
                object = new JSONObject(strData);
                JSONArray array = object.optJSONArray("forbidSpeakMembers");
                if (array == null || array.length() <= 0)
                    return null;
                List<ForbidMemberInfo> list = new ArrayList<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    ForbidMemberInfo model = ForbidMemberInfo.converJsonStrToModel(array.optString(i));
                    if (model != null)
                        list.add(model);
                }
                return list;
            }
        });
    }

    /**
     * Maps the whole data object onto GroupMemberChangeInfo with Gson instead of converting an
     * array by hand.
     */
    public static void getMemberChangeInfosInGroup(Map<String, Object> params, IDataCallBack<GroupMemberChangeInfo> callback) {
        Gson gson = new Gson();
        final String requestJson = gson.toJson(params);
        basePostRequestWithStr(XChatGroupUrlConstants.getGroupMemberInfoChangeUrl(), requestJson, callback, new IRequestCallBack<GroupMemberChangeInfo>() {
            @Override
            public GroupMemberChangeInfo success(String data) throws Exception {
                // Only Gson's JsonSyntaxException is caught and turned into a null result. A
                // JSONException from parsing the outer body still propagates out of success.
                try {
                    JSONObject json = new JSONObject(data);
                    String dataStr = json.optString("data");
                    // When "data" is absent, dataStr is "" and Gson's fromJson returns null for
                    // empty input, so the callback receives null without an exception.
                    return new Gson().fromJson(dataStr, GroupMemberChangeInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return null;
                }

            }
        });
    }

    /**
     * Lists join applications for a group from data.applyList. The parsing is identical to
     * getApplyListByUid and getApplyListByAdminUid; only the URL differs.
     */
    public static void getJoinApplyListByGroupId(Map<String, Object> params, IDataCallBack<List<GroupApplyInfo>> callback) {
        Gson gson = new Gson();
        String json = gson.toJson(params);
        basePostRequestWithStr(XChatGroupUrlConstants.getApplyListByGroupIdUrl(), json, callback, new IRequestCallBack<List<GroupApplyInfo>>() {
            @Override
            public List<GroupApplyInfo> success(String data) throws Exception {
                if (TextUtils.isEmpty(data))
                    return null;
                JSONObject object = new JSONObject(data);
                String strData = object.optString("data");
                object = new JSONObject(strData);
                JSONArray array = object.optJSONArray("applyList");
                if (array == null || array.length() <= 0)
                    return null;
                List<GroupApplyInfo> list = new ArrayList<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    GroupApplyInfo model = GroupApplyInfo.converJsonStrToModel(array.optString(i));
                    if (model != null)
                        list.add(model);
                }
                return list;
            }
        });
    }

    /**
     * Lists applications tied to a user, using the same applyList parsing and the same null
     * results as getJoinApplyListByGroupId.
     */
    public static void getApplyListByUid(Map<String, Object> params, IDataCallBack<List<GroupApplyInfo>> callback) {
        Gson gson = new Gson();
        String json = gson.toJson(params);
        basePostRequestWithStr(XChatGroupUrlConstants.getApplyListByUidUrl(), json, callback, new IRequestCallBack<List<GroupApplyInfo>>() {
            @Override
            public List<GroupApplyInfo> success(String data) throws Exception {
                if (TextUtils.isEmpty(data))
                    return null;
                JSONObject object = new JSONObject(data);
                String strData = object.optString("data");
                object = new JSONObject(strData);
                JSONArray array = object.optJSONArray("applyList");
                if (array == null || array.length() <= 0)
                    return null;
                List<GroupApplyInfo> list = new ArrayList<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    GroupApplyInfo model = GroupApplyInfo.converJsonStrToModel(array.optString(i));
                    if (model != null)
                        list.add(model);
                }
                return list;
            }
        });
    }

    /**
     * Lists applications for an admin to handle, using the same applyList parsing as the two
     * methods above.
     */
    public static void getApplyListByAdminUid(Map<String, Object> params, IDataCallBack<List<GroupApplyInfo>> callback) {
        Gson gson = new Gson();
        String json = gson.toJson(params);
        basePostRequestWithStr(XChatGroupUrlConstants.getHandleApplyListByAdminUidUrl(), json, callback, new IRequestCallBack<List<GroupApplyInfo>>() {
            @Override
            public List<GroupApplyInfo> success(String data) throws Exception {
                if (TextUtils.isEmpty(data))
                    return null;
                JSONObject object = new JSONObject(data);
                String strData = object.optString("data");
                object = new JSONObject(strData);
                JSONArray array = object.optJSONArray("applyList");
                if (array == null || array.length() <= 0)
                    return null;
                List<GroupApplyInfo> list = new ArrayList<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    GroupApplyInfo model = GroupApplyInfo.converJsonStrToModel(array.optString(i));
                    if (model != null)
                        list.add(model);
                }
                return list;
            }
        });
    }

    /**
     * Pass-through request that marks applications as read; the caller receives the raw body.
     */
    public static void postSetApplyRead(Map<String, Object> params, IDataCallBack<String> callback) {
        Gson gson = new Gson();
        String json = gson.toJson(params);
        basePostRequestWithStr(XChatGroupUrlConstants.getSetApplyReadUrl(), json, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String data) throws Exception {
                return data;
            }
        });
    }

    /**
     * Pass-through request that handles (replies to) a group application; the caller receives the
     * raw body.
     */
    public static void postHandleReplyApply(Map<String, Object> params, IDataCallBack<String> callback) {
        Gson gson = new Gson();
        String json = gson.toJson(params);
        basePostRequestWithStr(XChatGroupUrlConstants.getHandleGroupApplyUrl(), json, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String data) throws Exception {
                return data;
            }
        });
    }

    /**
     * Maps data onto GroupAdminListRsp with Gson. Its error handling matches
     * getMemberChangeInfosInGroup: a JsonSyntaxException gives null, while an outer JSONException
     * propagates.
     */
    public static void getMultiGroupAdminList(Map<String, Object> params, IDataCallBack<GroupAdminListRsp> callback) {
        Gson gson = new Gson();
        String json = gson.toJson(params);
        basePostRequestWithStr(XChatGroupUrlConstants.getMultiAdminListUrl(), json, callback, new IRequestCallBack<GroupAdminListRsp>() {
            @Override
            public GroupAdminListRsp success(String data) throws Exception {
                try {
                    JSONObject json = new JSONObject(data);
                    String strData = json.optString("data");
                    return new Gson().fromJson(strData, GroupAdminListRsp.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
    }

    /**
     * Asynchronous GET whose params travel as string key/value pairs rather than a JSON body. It
     * passes BaseCall.DEFAULT_TIMEOUT and an empty string as the final two arguments to
     * baseGetRequest.
     */
    public static void getGroupMemberUpdateInfo(Map<String, String> params, IDataCallBack<GroupMemberUpdateInfoRsp> callback) {
        baseGetRequest(XChatGroupUrlConstants.getGroupMemberUpdateInfoUrl(), params, callback, new IRequestCallBack<GroupMemberUpdateInfoRsp>() {
            @Override
            public GroupMemberUpdateInfoRsp success(String data) throws Exception {
                // An empty or missing "data" field makes Gson return null, so success can complete
                // with a null response object.
                try {
                    JSONObject json = new JSONObject(data);
                    String strData = json.optString("data");
                    return new Gson().fromJson(strData, GroupMemberUpdateInfoRsp.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }, BaseCall.DEFAULT_TIMEOUT, "");
    }

    /**
     * Synchronous counterpart of getGroupMemberUpdateInfo: baseGetSync returns the body as a
     * string, and the callback runs before this method returns, on the calling thread. callback is
     * dereferenced on every path, so it must not be null.
     */
    public static void getGroupMemberUpdateInfoSync(Map<String, String> params, IDataCallBack<GroupMemberUpdateInfoRsp> callback) {
        String result = baseGetSync(XChatGroupUrlConstants.getGroupMemberUpdateInfoUrl(), params);
        // A null result from baseGetSync is the only failure signal checked here, and it is
        // reported as code -1 with an empty message.
        if (null == result) {
            callback.onError(-1, "");
        } else {
            // No IRequestCallBack wraps this parse, so both JSON failure types are caught locally.
            // Example: a non-null but empty result "" makes new JSONObject throw JSONException,
            // which ends in onError(-1, "").
            try {
                JSONObject json = new JSONObject(result);
                String strData = json.optString("data");
                // If "data" is absent, Gson returns null for the empty string, so onSuccess can be
                // called with null rather than onError.
                callback.onSuccess(new Gson().fromJson(strData, GroupMemberUpdateInfoRsp.class));
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                callback.onError(-1, "");
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onError(-1, "");
            }
        }
    }
}
