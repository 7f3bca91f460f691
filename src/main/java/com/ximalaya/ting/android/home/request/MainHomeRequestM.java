/*
 * Wraps the home-tab, club, notice, subscription and feed endpoints as static calls on top of the
 * GET and POST helpers inherited from CommonRequestM. Each method builds a small map of string
 * parameters or a JSON body, and picks a URL from HomeRequestUrls, ChitchatUrls, UrlConstants or a
 * fixed path on a ChitchatUrls base. It then passes the inherited helper a parser that turns the
 * response text into the callback's type, usually by reading the "data" field with SHAREGSON. Some
 * calls parse a whole CommonResponse envelope and unwrap it in an adapter callback: data is
 * forwarded only on ret 0, and every other outcome goes to onError. A few calls take no caller
 * callback and instead push their result into ClubStatusChangeManager or NotifyBar. The class
 * keeps no fields of its own, and only getNeighborsOverviewList calls another method here.
 */
package com.ximalaya.ting.android.home.request;

import android.text.TextUtils;

import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.calvotix.ting.android.host.data.model.user.ChUserInfo;
import com.calvotix.ting.android.host.manager.club.ClubStatusChangeManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.calvotix.ting.android.host.model.club.Audit;
import com.ximalaya.ting.android.host.model.club.ClubFollowerResp;
import com.calvotix.ting.android.host.model.club.ClubInfo;
import com.calvotix.ting.android.host.model.club.ClubInfoList;
import com.ximalaya.ting.android.host.model.club.ClubMemberSearchResp;
import com.ximalaya.ting.android.host.model.club.ClubMembersResp;
import com.calvotix.ting.android.host.model.club.FriendListModel;
import com.calvotix.ting.android.host.model.club.InvitationRecord;
import com.calvotix.ting.android.host.model.club.ManagerRecord;
import com.calvotix.ting.android.host.model.club.RoleType;
import com.calvotix.ting.android.host.model.schedule.ScheduleModelList;
import com.ximalaya.ting.android.host.model.track.TrackPlayPageInfo;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.calvotix.ting.android.host.util.constant.UrlConstants;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.chitchat.http.ChitchatCommonRequest;
import com.ximalaya.chitchat.model.DiscoverFeedModel;
import com.ximalaya.chitchat.model.FriendNeighborTabInfo;
import com.ximalaya.ting.android.home.model.AlbumDetailInfoModel;
import com.ximalaya.ting.android.home.model.FriendModeList;
import com.ximalaya.ting.android.home.model.HomeBannerModel;
import com.ximalaya.ting.android.home.model.HomeItemCommonInfo;
import com.ximalaya.ting.android.home.model.HomeItemModel;
import com.ximalaya.ting.android.home.model.HomeRecommendRoomList;
import com.ximalaya.ting.android.home.model.ProgramsCardModel;
import com.ximalaya.ting.android.home.model.QuickInviteListModel;
import com.ximalaya.ting.android.home.model.TrackListRespModel;
import com.ximalaya.ting.android.home.model.activities.NoticeModel;
import com.ximalaya.ting.android.home.model.club.ClubUpdateInfo;
import com.ximalaya.ting.android.home.model.club.CreateParams;
import com.ximalaya.ting.android.home.model.club.HttpSimpleData;
import com.ximalaya.ting.android.home.model.subscribe.SubscribeAlbumItem;
import com.ximalaya.ting.android.home.model.subscribe.SubscribeTrackList;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every member is static, so callers never create an instance. SHAREGSON, the baseGetRequest and
 * basePostRequest family, and the IRequestCallBack parser type all come from CommonRequestM.
 */
public class MainHomeRequestM extends CommonRequestM {
    /**
     * 获取麦圈房间列表
     *
     * @param params
     * @param callBack
     */
    public static void getClubRoomList(Map<String, String> params, IDataCallBack<HomeRecommendRoomList> callBack) {
        // The caller's params go out unchanged. The parser's return value is the
        // HomeRecommendRoomList typed for the caller's callback.
        baseGetRequest(HomeRequestUrls.getClubRoomListUrl(), params, callBack, new IRequestCallBack<HomeRecommendRoomList>() {
            @Override
            public HomeRecommendRoomList success(String str) throws Exception {
                // optString gives an empty string when the body has no data field, and Gson
                // returns null for empty input. Such a response therefore yields a null result
                // rather than an exception. The same holds for every parser below that reads data
                // through optString.
                String dataStr = new JSONObject(str).optString("data");

                HomeRecommendRoomList responseData = SHAREGSON.fromJson(dataStr, HomeRecommendRoomList.class);
                return responseData;
            }
        });
    }

    /**
     * Detail of a track for its play page: the track itself (with its rich intro), comment count,
     * follow state of the announcer and retweet info.
     */
    public static void getTrackPlayPageInfo(final long trackId, final IDataCallBack<TrackPlayPageInfo> callBack) {
        // Only the track id is sent, as a string query parameter.
        Map<String, String> params = new HashMap<>();
        params.put("trackId", String.valueOf(trackId));
        baseGetRequest(UrlConstants.getTrackPlayPageInfo(), params, callBack, new IRequestCallBack<TrackPlayPageInfo>() {
            @Override
            public TrackPlayPageInfo success(String content) throws Exception {
                // The whole body, not only data, goes to the inherited parseContent together with
                // the TrackPlayPageInfo target type. The anonymous TypeToken subclass is how that
                // type is captured.
                return parseContent(content, new TypeToken<TrackPlayPageInfo>() {
                }.getType());
            }
        });
    }

    /**
     * Serializes the caller's map into a JSON object of string pairs and posts it as the body. The
     * parser returns the raw response text untouched, so the caller must read ret and data itself.
     */
    public static void inviteContactsUser(HashMap<String, String> params, IDataCallBack<String> callBack) {
        String jsonStr = SHAREGSON.toJson(params);
        basePostRequestWithStr(HomeRequestUrls.getInvitationUrl(), jsonStr, callBack, new IRequestCallBack<String>() {
            @Override
            public String success(String result) throws Exception {
                return result;
            }
        });
    }

    /**
     * 获取快捷邀请列表
     */
    public static void getQuickInvitedList(long ts, IDataCallBack<QuickInviteListModel> callBack) {
        // A HashMap is used here, although only one entry is ever put.
        HashMap<String, String> params = new HashMap<>();
        // The caller's ts is sent under the key lastId, so paging follows the last value the
        // caller passes back rather than a page number.
        params.put("lastId", String.valueOf(ts));
        // The callback given to the request is an adapter typed to the full CommonResponse
        // envelope. Only the unwrapped QuickInviteListModel reaches the caller's callBack.
        baseGetRequest(HomeRequestUrls.getQuickInvitedList(), params, new IDataCallBack<CommonResponse<QuickInviteListModel>>() {
            @Override
            public void onSuccess(CommonResponse<QuickInviteListModel> result) {
                // Success needs a parsed envelope, ret 0 and non-null data. For example, ret 0
                // with null data falls to the else branch and reaches onError with code 0 and the
                // server's msg.
                if (result != null && result.getRet() == 0 && result.getData() != null) {
                    callBack.onSuccess(result.getData());
                } else {
                    if (result == null) {
                        // A null envelope carries no code or message, so it is reported as code -1
                        // with an empty message.
                        callBack.onError(-1, "");
                    } else {
                        callBack.onError(result.getRet(), result.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // Failures reported by the request layer pass through with their original code and
                // message.
                callBack.onError(code, message);
            }
        }, new IRequestCallBack<CommonResponse<QuickInviteListModel>>() {
            @Override
            public CommonResponse<QuickInviteListModel> success(String json) throws Exception {
                // The TypeToken keeps the nested generic type at runtime. Gson needs it to build
                // data as QuickInviteListModel instead of a generic map.
                Type type = new TypeToken<CommonResponse<QuickInviteListModel>>() {
                }.getType();
                CommonResponse<QuickInviteListModel> resultData = SHAREGSON.fromJson(json, type);
                return resultData;
            }
        });
    }

    /**
     * 创建邀请链接
     */
    public static void generateInviteLink(int codeQuota, IDataCallBack<JSONObject> callBack) {
        Map<String, String> params = new HashMap<>();
        // The quota is converted to a string like every value in these maps.
        params.put("codeQuota", String.valueOf(codeQuota));
        basePostRequestParmasToJson(HomeRequestUrls.generateInviteLink(), params, new IDataCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // ret is never checked: any body with a data object counts as success. A reply
                // without one gives a null object, which becomes onError(-1, "").
                if (object != null) {
                    callBack.onSuccess(object);
                } else {
                    callBack.onError(-1, "");
                }
            }

            @Override
            public void onError(int code, String message) {
                callBack.onError(code, message);
            }
        }, new IRequestCallBack<JSONObject>() {
            @Override
            public JSONObject success(String result) throws Exception {
                // optJSONObject returns null when data is missing or is not a JSON object, for
                // example when data is an array or a number.
                return new JSONObject(result).optJSONObject("data");
            }
        });
    }

    /**
     * 通知中心查询列表
     */
    public static void getNoticeList(int pageId, IDataCallBack<List<NoticeModel>> callBack) {
        Map<String, String> params = new HashMap<>();
        // String concatenation turns the page number into text. pageId is not checked, so zero or
        // negative values are sent as given.
        params.put("pageId", pageId + "");
        // Each page is fixed at 30 notices. The caller only chooses which page.
        params.put("pageSize", "30");
        baseGetRequest(HomeRequestUrls.getNoticeListUrl(), params, new IDataCallBack<CommonResponse<List<NoticeModel>>>() {
            @Override
            public void onSuccess(CommonResponse<List<NoticeModel>> noticeModelCommonResponse) {
                // Same unwrapping rule as the quick-invite list: ret 0 with non-null data forwards
                // the list. A null envelope gives -1, and any other envelope gives its own ret and
                // msg.
                if (noticeModelCommonResponse != null && noticeModelCommonResponse.getRet() == 0 &&
                        noticeModelCommonResponse.getData() != null) {
                    callBack.onSuccess(noticeModelCommonResponse.getData());
                } else {
                    if (noticeModelCommonResponse == null) {
                        callBack.onError(-1, "");
                    } else {
                        callBack.onError(noticeModelCommonResponse.getRet(), noticeModelCommonResponse.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                callBack.onError(code, message);
            }
        }, new IRequestCallBack<CommonResponse<List<NoticeModel>>>() {
            @Override
            public CommonResponse<List<NoticeModel>> success(String json) throws Exception {
                // The TypeToken makes data a List of NoticeModel rather than a list of generic
                // maps.
                Type type = new TypeToken<CommonResponse<List<NoticeModel>>>() {
                }.getType();
                return SHAREGSON.fromJson(json, type);
            }
        });
    }

    /**
     * 关闭通知
     */
    public static void closeNotice(long id, IDataCallBack<CommonResponse> callBack) {
        Map<String, String> params = new HashMap<>();
        // The notice id is the only parameter posted.
        params.put("id", String.valueOf(id));
        basePostRequestParmasToJson(HomeRequestUrls.deleteNoticeUrl(), params, new IDataCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse responseData) {
                // Success also requires non-null data, so ret 0 with no data still reaches
                // onError, with code 0. On success the whole envelope, not just its data, is
                // handed to the caller.
                if (responseData != null && responseData.getRet() == 0 &&
                        responseData.getData() != null) {
                    callBack.onSuccess(responseData);
                } else {
                    if (responseData == null) {
                        callBack.onError(-1, "");
                    } else {
                        callBack.onError(responseData.getRet(), responseData.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                callBack.onError(code, message);
            }
        }, new IRequestCallBack<CommonResponse>() {
            @Override
            public CommonResponse success(String json) throws Exception {
                // Parsed against the raw CommonResponse class with no type argument, unlike the
                // TypeToken parses elsewhere.
                return SHAREGSON.fromJson(json, CommonResponse.class);
            }
        });
    }

    /**
     * 获取未读通知数量
     */
    public static void getUnreadNoticeCount(IDataCallBack<Integer> callBack) {
        // No parameters are needed, so null is passed instead of a map.
        baseGetRequest(HomeRequestUrls.getUnreadNoticeCountUrl(), null, new IDataCallBack<CommonResponse<Integer>>() {
            @Override
            public void onSuccess(CommonResponse<Integer> responseData) {
                if (responseData != null && responseData.getRet() == 0 &&
                        responseData.getData() != null) {
                    // The boxed count from data is forwarded as is. A count of 0 is still a
                    // success because only null data is rejected.
                    callBack.onSuccess(responseData.getData());
                } else {
                    if (responseData == null) {
                        callBack.onError(-1, "");
                    } else {
                        callBack.onError(responseData.getRet(), responseData.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                callBack.onError(code, message);
            }
        }, new IRequestCallBack<CommonResponse<Integer>>() {
            @Override
            public CommonResponse<Integer> success(String json) throws Exception {
                Type type = new TypeToken<CommonResponse<Integer>>() {
                }.getType();
                return SHAREGSON.fromJson(json, type);
            }
        });
    }

    /**
     * 获取是否有未读日程
     */
    public static void getUnreadScheduleCount(IDataCallBack<Boolean> callBack) {
        // Same envelope handling as the notice count, but data is a Boolean flag. False is a
        // normal successful value, not an error.
        baseGetRequest(HomeRequestUrls.getUnreadScheduleCount(), null, new IDataCallBack<CommonResponse<Boolean>>() {
            @Override
            public void onSuccess(CommonResponse<Boolean> responseData) {
                if (responseData != null && responseData.getRet() == 0 &&
                        responseData.getData() != null) {
                    callBack.onSuccess(responseData.getData());
                } else {
                    if (responseData == null) {
                        callBack.onError(-1, "");
                    } else {
                        callBack.onError(responseData.getRet(), responseData.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                callBack.onError(code, message);
            }
        }, param -> {
            Type type = new TypeToken<CommonResponse<Boolean>>() {
            }.getType();
            return SHAREGSON.fromJson(param, type);
        });
    }

    /**
     * 检测有没有新的
    */
    public static void getDiscoveryFeedSeen(IDataCallBack<Boolean> callBack) {
        // The envelope's data is a JSON object, read as a map from string to Boolean.
        baseGetRequest(HomeRequestUrls.getDiscoveryFeedSeen(), null, new IDataCallBack<CommonResponse<Map<String, Boolean>>>() {
            @Override
            public void onSuccess(CommonResponse<Map<String, Boolean>> responseData) {
                // The flag must sit under the key readState. If ret is 0 but the key is missing,
                // the else branch reports an error with code 0 and the server's msg.
                if (responseData != null && responseData.getRet() == 0 && responseData.getData() != null && responseData.getData().containsKey("readState")) {
                    callBack.onSuccess(responseData.getData().get("readState"));
                } else {
                    if (responseData == null) {
                        callBack.onError(-1, "");
                    } else {
                        callBack.onError(responseData.getRet(), responseData.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                callBack.onError(code, message);
            }
        }, param -> {
            Type type = new TypeToken<CommonResponse<Map<String, Boolean>>>() {
            }.getType();
            return SHAREGSON.fromJson(param, type);
        });
    }

    /**
     * Takes no caller callback. The pending invitation count is pushed to ClubStatusChangeManager
     * for this club, and request failures are dropped because onError does nothing.
     */
    public static void requestInvitationTodoCount(long clubId) {
        Map<String, String> params = new HashMap<>();
        params.put("clubId", clubId + "");
        // The URL is the chitchat mobile base plus a fixed path, and the club id goes as a query
        // parameter.
        baseGetRequest(ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/club/invitation/todoCount", params,
                new IDataCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        // A null count, which the parser yields when data is absent, sends no
                        // notification at all.
                        if (result != null) {
                            ClubStatusChangeManager.notifyInviteClubRecordChanged(clubId, result);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                },
                new IRequestCallBack<Integer>() {
                    @Override
                    public Integer success(String result) throws Exception {
                        JSONObject jsonObject = new JSONObject(result);
                        // Gson reads the data text as an Integer. A reply whose data is 3 gives
                        // optString "3" and then the Integer 3.
                        Integer todoCount = SHAREGSON.fromJson(jsonObject.optString("data"), Integer.class);
                        return todoCount;
                    }
                });
    }

    public static void queryClubScheduleList(Map<String, String> params,
                                             IDataCallBack<ScheduleModelList> callBack) {
        // The caller's map is serialized to JSON and posted as the body. Only the data part of the
        // reply is parsed into ScheduleModelList.
        basePostRequestWithStr(ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/schedule/query/club/firstPage",
                SHAREGSON.toJson(params),
                callBack,
                new IRequestCallBack<ScheduleModelList>() {
                    @Override
                    public ScheduleModelList success(String data) throws Exception {
                        JSONObject jsonObject = new JSONObject(data);
                        ScheduleModelList responseData = SHAREGSON.fromJson(jsonObject.optString("data"), ScheduleModelList.class);
                        return responseData;
                    }
                });
    }

    public static void queryHomePageData(Map<String, String> params, IDataCallBack<HomeItemCommonInfo> callBack) {

        // Sends the caller's params to the v1 homepage path and returns data as a single
        // HomeItemCommonInfo. The v3 variant further down sends no parameters and uses the same
        // model.
        baseGetRequest(ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/homepage",
                params,
                callBack,
                new IRequestCallBack<HomeItemCommonInfo>() {
                    @Override
                    public HomeItemCommonInfo success(String data) throws Exception {
                        JSONObject jsonObject = new JSONObject(data);
                        HomeItemCommonInfo responseData = SHAREGSON.fromJson(jsonObject.optString("data"), HomeItemCommonInfo.class);
                        return responseData;
                    }
                });
    }


    public static void queryClubUserRecommend(long roomId, IDataCallBack<List<UserModel>> callBack) {
        Map<String, String> params = new HashMap<>();
        // The argument named roomId is sent under the key clubId.
        params.put("clubId", "" + roomId);

        baseGetRequest(ChitchatUrls.getClubRecommendUserUrl(),
                params,
                callBack,
                new IRequestCallBack<List<UserModel>>() {
                    @Override
                    public List<UserModel> success(String data) throws Exception {
                        JSONObject jsonObject = new JSONObject(data);
                        List<UserModel> result = SHAREGSON.fromJson(jsonObject.optString("data"), new TypeToken<List<UserModel>>() {
                        }.getType());
                        return result;
                    }
                });
    }

    static public void getChFriendList(HashMap<String, String> params,
                                       IDataCallBack<FriendModeList> callback) {
        if (ConstantsOpenSdk.isDebug) {

        }
        // Forwards the caller's map to the v2 friend list URL and parses data into FriendModeList.
        baseGetRequest(HomeRequestUrls.getFriendListUrlV2(),
                params,
                callback,
                new IRequestCallBack<FriendModeList>() {
                    // There is no @Override annotation here, yet this method still implements
                    // IRequestCallBack.success.
                    public FriendModeList success(String param) throws Exception {
                        String dataStr = new JSONObject(param).optString("data");

                        FriendModeList responseData = SHAREGSON.fromJson(dataStr, FriendModeList.class);
                        return responseData;
                    }
                });
    }


    /**
     * Posts one batch decision: each selected InvitationRecord becomes an Audit carrying the
     * shared agreed flag and that record's id.
     */
    public static void requestInvitationAudit(boolean agreed, List<InvitationRecord> invitationList, long clubId, IDataCallBack<Integer> callback) {
        // When ToolUtil.isEmptyCollects reports the list empty, the method returns before any
        // request. The callback is then never invoked.
        if(ToolUtil.isEmptyCollects(invitationList)) {
            return;
        }
        // The map holds mixed values, a list of Audit objects and a string, so it is typed with
        // Object values and serialized whole by Gson.
        Map<String, Object> params = new HashMap<String, Object>();
        // The list is sized for every record, but only selected ones are added. If none are
        // selected, an empty auditHandles array is still posted.
        List<Audit> auditHandles = new ArrayList<>(invitationList.size());
        for (InvitationRecord record : invitationList) {
            if (record.isSelect()) {
                Audit audit = new Audit(agreed, record.getRecordId());
                auditHandles.add(audit);
            }
        }
        params.put("auditHandles", auditHandles);
        // The club id is sent as a string, while the audit list serializes as a JSON array of
        // objects.
        params.put("clubId", clubId + "");
        basePostRequestWithStr(ChitchatUrls.getInvitationAuditUrl(), SHAREGSON.toJson(params), callback, new IRequestCallBack<Integer>() {
            @Override
            public Integer success(String json) throws Exception {
                // Result codes: -2 for an empty body, -1 for a body with no ret field, otherwise
                // the server's ret. For example, {"ret":0} yields 0 and {"msg":"x"} yields -1. The
                // same parser recurs in the admin, membership and follow calls below.
                int ret = -2;
                if (!TextUtils.isEmpty(json)) {
                    JSONObject jsonObject = new JSONObject(json);
                    ret = jsonObject.optInt("ret", -1);
                    return ret;
                }
                return ret;
            }
        });

    }


    public static void requestInvitationRecords(long clubId, IDataCallBack<List<InvitationRecord>> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("clubId", clubId + "");
        // Returns InvitationRecord items for one club, the same type that requestInvitationAudit
        // filters through isSelect.
        baseGetRequest(ChitchatUrls.getInvitationRecordsUrl(),
                params,
                callBack,
                new IRequestCallBack<List<InvitationRecord>>() {
                    @Override
                    public List<InvitationRecord> success(String data) throws Exception {
                        String dataStr = new JSONObject(data).optString("data");

                        List<InvitationRecord> entityList = SHAREGSON.fromJson(dataStr, new TypeToken<List<InvitationRecord>>() {
                        }.getType());
                        return entityList;
                    }
                });
    }


    public static void requestSearchClubUsersOrFollowsClub(boolean doClub, Map<String, String> params, IDataCallBack<ClubMemberSearchResp> callBack) {
        // doClub picks the endpoint: true searches the club's followers, false searches the club's
        // users. Both forward params unchanged and parse data into ClubMemberSearchResp.
        baseGetRequest(doClub ? ChitchatUrls.getSearchClubFollowerUrl() : ChitchatUrls.getSearchClubUsersUrl(),
                params,
                callBack,
                new IRequestCallBack<ClubMemberSearchResp>() {
                    @Override
                    public ClubMemberSearchResp success(String data) throws Exception {
                        String dataStr = new JSONObject(data).optString("data");

                        return SHAREGSON.fromJson(dataStr, new TypeToken<ClubMemberSearchResp>() {
                        }.getType());
                    }
                });
    }

    public static void requestkickOutClubMember(Map<String, String> params, IDataCallBack<Integer> callBack) {
        // Posts the caller's params as given and reports only the ret code. The caller decides
        // what counts as success; requestLeaveClub, for comparison, accepts only 0.
        basePostRequest(ChitchatUrls.getKickoutClubMemberUrl(),
                params,
                callBack,
                new IRequestCallBack<Integer>() {
                    @Override
                    public Integer success(String data) throws Exception {
                        // -2 means the body was empty, and -1 means the body lacked a ret field.
                        int ret = -2;
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject jsonObject = new JSONObject(data);
                            ret = jsonObject.optInt("ret", -1);
                            return ret;
                        }
                        return ret;
                    }
                });
    }


    public static void requestRemoveAdmin(Map<String, String> params, IDataCallBack<Integer> callBack) {
        // Same params-in, ret-out pattern as the kick-out call, against the remove-admin URL.
        basePostRequest(ChitchatUrls.getRemoveAdminUrl(),
                params,
                callBack,
                new IRequestCallBack<Integer>() {
                    @Override
                    public Integer success(String data) throws Exception {
                        int ret = -2;
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject jsonObject = new JSONObject(data);
                            ret = jsonObject.optInt("ret", -1);
                            return ret;
                        }
                        return ret;
                    }
                });
    }

    public static void requestAddAdmin(Map<String, String> params, IDataCallBack<Integer> callBack) {
        // Same pattern as the remove-admin call, against the add-admin URL, with the same -2 and
        // -1 codes for empty or ret-less replies.
        basePostRequest(ChitchatUrls.getAddAdminUrl(),
                params,
                callBack,
                new IRequestCallBack<Integer>() {
                    @Override
                    public Integer success(String data) throws Exception {
                        int ret = -2;
						if (!TextUtils.isEmpty(data)) {
                            JSONObject jsonObject = new JSONObject(data);
                            ret = jsonObject.optInt("ret", -1);
                            return ret;
                        }
                        return ret;
                    }
                });
    }



    public static void requestAddToClub(Map<String, String> params, IDataCallBack<Integer> callBack) {
        // Same post-and-read-ret pattern, against the add-to-club URL. Which user and club are
        // meant depends only on what the caller put in params.
        basePostRequest(ChitchatUrls.getAddtoClubUrl(),
                params,
                callBack,
                new IRequestCallBack<Integer>() {
                    @Override
                    public Integer success(String data) throws Exception {
                        int ret = -2;
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject jsonObject = new JSONObject(data);
                            ret = jsonObject.optInt("ret", -1);
                            return ret;
                        }
                        return ret;
                    }
                });
    }

    public static void requestInviteToClub(Map<String, String> params, IDataCallBack<Integer> callBack) {
        // Same pattern, against the invite URL from ChitchatUrls. This differs from inviteToClub
        // further down, which builds its own parameters and parses a full envelope.
        basePostRequest(ChitchatUrls.getInviteToClubUrl(),
                params,
                callBack,
                new IRequestCallBack<Integer>() {
                    @Override
                    public Integer success(String data) throws Exception {
                        int ret = -2;
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject jsonObject = new JSONObject(data);
                            ret = jsonObject.optInt("ret", -1);
                            return ret;
                        }
                        return ret;
                    }
                });
    }


    /**
     * 麦圈成员列表
     *
     * @param params
     * @param callBack
     */
    public static void requestClubMemberList(Map<String, String> params,
                                              IDataCallBack<ClubMembersResp> callBack) {
        // The caller's params pass through untouched, and only the data field becomes
        // ClubMembersResp.
        baseGetRequest(ChitchatUrls.getClubMemberUrl(), params, callBack, new IRequestCallBack<ClubMembersResp>() {
            @Override
            public ClubMembersResp success(String str) throws Exception {
                String dataStr = new JSONObject(str).optString("data");

                ClubMembersResp clubList = SHAREGSON.fromJson(dataStr, new TypeToken<ClubMembersResp>() {
                }.getType());
                return clubList;
            }
        });
    }

    /**
     * 关注麦圈列表
     *
     * @param params
     * @param callBack
     */
    public static void requestClubFollowerList(Map<String, String> params,
            IDataCallBack<ClubFollowerResp> callBack) {
        // Mirrors the member list call for the follower list URL, parsing data into
        // ClubFollowerResp.
        baseGetRequest(ChitchatUrls.getClubFollowerUrl(), params, callBack, new IRequestCallBack<ClubFollowerResp>() {
            @Override
            public ClubFollowerResp success(String str) throws Exception {
                String dataStr = new JSONObject(str).optString("data");

                ClubFollowerResp clubList = SHAREGSON.fromJson(dataStr, new TypeToken<ClubFollowerResp>() {
                }.getType());
                return clubList;
            }
        });
    }

    /**
     * 变更记录列表
    */
    public static void requestClubManageRecords(Map<String, String> params,
                                                IDataCallBack<List<ManagerRecord>> callBack) {
        // Returns the club's change records parsed from data. A reply with no data gives null, not
        // an empty list.
        baseGetRequest(ChitchatUrls.getManageRecordsUrl(), params, callBack, new IRequestCallBack<List<ManagerRecord>>() {
            @Override
            public List<ManagerRecord> success(String str) throws Exception {
                String dataStr = new JSONObject(str).optString("data");

                List<ManagerRecord> recordList = SHAREGSON.fromJson(dataStr, new TypeToken<List<ManagerRecord>>() {
                }.getType());
                return recordList;
            }
        });
    }

    /**
     * 离开麦圈
    */

    public static void requestLeaveClub(long clubId) {
        // Takes no callback: the outcome drives ClubStatusChangeManager and NotifyBar directly.
        // The club id is the only posted parameter.
        Map<String, String> params = new HashMap<>();
        params.put("clubId", clubId + "");

        basePostRequest(ChitchatUrls.getLeaveClubUrl(), params, new IDataCallBack<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                // Only ret 0 counts as having left, and the user's role in that club is then
                // reported as GUEST. Parser codes -1 and -2, and any non-zero server ret, show the
                // fixed failure toast instead.
                if (data != null && data == 0) {
                    ClubStatusChangeManager.notifyRoleChanged(clubId, RoleType.GUEST.getValue());
                } else {
                    NotifyBar.showFailToast("离开麦圈失败");
                }
            }

            @Override
            public void onError(int code, String message) {
                // Shows the message from the request layer, or the fixed failure text when that
                // message is empty.
                NotifyBar.showFailToast(TextUtils.isEmpty(message) ? "离开麦圈失败" : message);
            }
        }, new IRequestCallBack<Integer>() {
            @Override
            public Integer success(String data) throws Exception {
                int ret = -2;
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = new JSONObject(data);
                    ret = jsonObject.optInt("ret", -1);
                    return ret;
                }
                return ret;
            }
        });

    }


    /**
     * 关注麦圈
     *
     * @param clubId
     * @param callBack
     */
    public static void requestFollowClub(long clubId, IDataCallBack<Integer> callBack) {
        Map<String, String> params = new HashMap<>();
        // The club id travels in the URL built by getFollowClubUrl(clubId). The body map carries
        // one fixed pair and no club data.
        params.put("test", "value1");

        basePostRequest(ChitchatUrls.getFollowClubUrl(clubId), params,
                callBack,
                new IRequestCallBack<Integer>() {
                    @Override
                    public Integer success(String data) throws Exception {
                        // Same ret parsing as the admin calls: -2 for an empty body, -1 for a
                        // missing ret.
                        int ret = -2;
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject jsonObject = new JSONObject(data);
                            ret = jsonObject.optInt("ret", -1);
                            return ret;
                        }
                        return ret;

                    }
                });
    }

    /**
     * Mirror of requestFollowClub against the unfollow URL, with the same body and ret parsing.
     */
    public static void requestDisFollowClub(long clubId, IDataCallBack<Integer> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("test", "value1");

        basePostRequest(ChitchatUrls.getDisFollowClubUrl(clubId), params,
                callBack,
                new IRequestCallBack<Integer>() {
                    @Override
                    public Integer success(String data) throws Exception {
                        int ret = -2;
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject jsonObject = new JSONObject(data);
                            ret = jsonObject.optInt("ret", -1);
                            return ret;
                        }
                        return ret;
                    }
                });
    }

    public static void queryClubDetailInfo(long clubId, IDataCallBack<ClubUpdateInfo> callBack) {

        // The club id is appended to the detail URL as a path segment, and no query map is sent.
        baseGetRequest(ChitchatUrls.getClubDetailInfoUrl() + "/" + clubId, null,
                callBack,
                new IRequestCallBack<ClubUpdateInfo>() {
                    @Override
                    public ClubUpdateInfo success(String data) throws Exception {
                        JSONObject jsonObject = new JSONObject(data);
                        ClubUpdateInfo responseData = SHAREGSON.fromJson(jsonObject.optString("data"), ClubUpdateInfo.class);
                        return responseData;
                    }
                });
    }

    /**
     * Takes no caller callback. The parsed ClubInfo is handed to ClubStatusChangeManager under the
     * club id, and errors are ignored.
     */
    public static void queryClubSimpleInfo(long clubId) {
        baseGetRequest(ChitchatUrls.getClubSimpleInfoUrl() + "/" + clubId, null,
                new IDataCallBack<ClubInfo>() {
                    @Override
                    public void onSuccess(ClubInfo clubInfo) {
                        // A reply without data gives a null clubInfo, which is still passed on to
                        // the manager.
                        ClubStatusChangeManager.notifyClubBriefInfoChanged(clubId, clubInfo);
                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                },
                new IRequestCallBack<ClubInfo>() {
                    @Override
                    public ClubInfo success(String data) throws Exception {
                        JSONObject jsonObject = new JSONObject(data);
                        return SHAREGSON.fromJson(jsonObject.optString("data"), ClubInfo.class);
                    }
                });
    }

    public static void queryClubUpdateInfo(long roomId, IDataCallBack<ClubUpdateInfo> callBack) {

        HashMap<String, String> params = new HashMap<>();

        // Same path-segment form as the detail query but against the update-info URL. It passes an
        // empty map instead of null, and the argument named roomId fills the club position in the
        // path.
        baseGetRequest(ChitchatUrls.getClubUpdateInfoUrl() + "/" + roomId, params,
                callBack,
                new IRequestCallBack<ClubUpdateInfo>() {
                    @Override
                    public ClubUpdateInfo success(String data) throws Exception {
                        JSONObject jsonObject = new JSONObject(data);
                        ClubUpdateInfo responseData = SHAREGSON.fromJson(jsonObject.optString("data"), ClubUpdateInfo.class);
                        return responseData;
                    }
                });
    }

    public static void createClub(CreateParams params, IDataCallBack<HttpSimpleData> callback) {
        // The whole CreateParams object is serialized to JSON as the body. The reply is parsed
        // whole, envelope included, into HttpSimpleData rather than from its data field.
        basePostRequestWithStr(ChitchatUrls.getCreateClubUrl(), SHAREGSON.toJson(params),
                callback,
                new IRequestCallBack<HttpSimpleData>() {
                    @Override
                    public HttpSimpleData success(String data) throws Exception {
                        return SHAREGSON.fromJson(data, HttpSimpleData.class);
                    }
                });
    }

    public static void updateClub(CreateParams params, IDataCallBack<HttpSimpleData> callback) {
        // Same body and parsing as createClub, posted to the update URL. The same CreateParams
        // type carries both creation and edit fields.
        basePostRequestWithStr(ChitchatUrls.getClubUpdateUrl(), SHAREGSON.toJson(params),
                callback,
                new IRequestCallBack<HttpSimpleData>() {
                    @Override
                    public HttpSimpleData success(String data) throws Exception {
                        return SHAREGSON.fromJson(data, HttpSimpleData.class);
                    }
                });
    }


    /**
     * 查询用户麦圈列表
     *
     * @param callBack
     */
    public static void loadHomeRelativeClubList(IDataCallBack<ClubInfoList> callBack) {
        // Sends an empty, raw-typed map, and the reply's data becomes ClubInfoList.
        baseGetRequest(ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/club/homepage/list",
                new HashMap(),
                callBack,
                new IRequestCallBack<ClubInfoList>() {
                    @Override
                    public ClubInfoList success(String data) throws Exception {
                        JSONObject jsonObject = new JSONObject(data);
                        ClubInfoList responseData = SHAREGSON.fromJson(jsonObject.optString("data"), ClubInfoList.class);
                        return responseData;
                    }
                });
    }

    public static void requestFriendList(
            long clubId,
            IDataCallBack<List<com.calvotix.ting.android.host.data.model.user.ChUserInfo>> callBack) {
        Map<String, String> params = new HashMap<>();
        // clubId goes as a query parameter to the v2 friend list path.
        params.put("clubId", clubId + "");
        baseGetRequest(ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v2/friend/list", params, new IDataCallBack<CommonResponse<FriendListModel>>() {
            @Override
            public void onSuccess(CommonResponse<FriendListModel> friendListModel) {
                // Unwraps two levels: data must be a FriendListModel whose friends list is
                // non-null, and only that list reaches the caller. With ret 0 but no friends list,
                // the caller gets onError with code 0.
                if (friendListModel != null && friendListModel.getRet() == 0 && friendListModel.getData() != null && friendListModel.getData().getFriends() != null) {
                    callBack.onSuccess(friendListModel.getData().getFriends());
                } else {
                    if (friendListModel == null) {
                        callBack.onError(-1, "");
                    } else {
                        callBack.onError(friendListModel.getRet(), friendListModel.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                callBack.onError(code, message);
            }
        }, new IRequestCallBack<CommonResponse<FriendListModel>>() {
            @Override
            public CommonResponse<FriendListModel> success(String json) throws Exception {
                // The TypeToken binds data to FriendListModel so that getFriends can be read in
                // the adapter above.
                Type type = new TypeToken<CommonResponse<FriendListModel>>() {
                }.getType();
                return SHAREGSON.fromJson(json, type);
            }
        });

    }

    /**
     * 查询房间内我的粉丝列表
     */
    public static void searchMyFollowers(String searchWord,
                                         long clubId,
                                         IDataCallBack<List<com.calvotix.ting.android.host.data.model.user.ChUserInfo>> callBack) {
        Map<String, String> params = new HashMap<>();
        // searchWord is left out when null or empty, so the request then carries only clubId.
        if (!TextUtils.isEmpty(searchWord)) {
            params.put("searchWord", searchWord);
        }
        params.put("clubId", clubId + "");

        baseGetRequest(ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/search/follower", params, new IDataCallBack<CommonResponse<List<com.calvotix.ting.android.host.data.model.user.ChUserInfo>>>() {
            @Override
            public void onSuccess(CommonResponse<List<com.calvotix.ting.android.host.data.model.user.ChUserInfo>> chUserInfoCommonResponse) {
                // Same envelope rule as the other lists: ret 0 with non-null data forwards the
                // list, and an empty list still counts as success.
                if (chUserInfoCommonResponse != null && chUserInfoCommonResponse.getRet() == 0 && chUserInfoCommonResponse.getData() != null) {
                    callBack.onSuccess(chUserInfoCommonResponse.getData());
                } else {
                    if (chUserInfoCommonResponse == null) {
                        callBack.onError(-1, "");
                    } else {
                        callBack.onError(chUserInfoCommonResponse.getRet(), chUserInfoCommonResponse.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                callBack.onError(code, message);
            }
        }, new IRequestCallBack<CommonResponse<List<com.calvotix.ting.android.host.data.model.user.ChUserInfo>>>() {
            @Override
            public CommonResponse<List<com.calvotix.ting.android.host.data.model.user.ChUserInfo>> success(String json) throws Exception {
                Type type = new TypeToken<CommonResponse<List<com.calvotix.ting.android.host.data.model.user.ChUserInfo>>>() {
                }.getType();
                return SHAREGSON.fromJson(json, type);
            }
        });

    }

    /**
     * 邀请用户加入麦圈
     */
    public static void inviteToClub(long clubId,
                                    long uid,
                                    String content,
                                    IDataCallBack<CommonResponse> callBack) {
        // content is put as given. A null content puts a null value into the map, which HashMap
        // accepts.
        Map<String, String> params = new HashMap<>();
        params.put("clubId", String.valueOf(clubId));
        params.put("uid", String.valueOf(uid));
        params.put("content", content);
        basePostRequest(ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/club/inviteToClub", params, new IDataCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse inviteClubResponse) {
                // A null callback is allowed. The request has already been made, and its result is
                // simply dropped.
                if (callBack == null) {
                    return;
                }
                // Only ret 0 is success. Any other reply, including a null envelope, is reported
                // as -1 with an empty message, so the server's msg never reaches the caller.
                if (inviteClubResponse != null && inviteClubResponse.getRet() == 0) {
                    callBack.onSuccess(inviteClubResponse);
                } else {
                    callBack.onError(-1, "");
                }
            }

            @Override
            public void onError(int code, String message) {
                // Request-layer errors keep their code and message, unlike the envelope failures
                // above.
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }
        }, new IRequestCallBack<CommonResponse>() {
            @Override
            public CommonResponse success(String json) throws Exception {
                return SHAREGSON.fromJson(json, CommonResponse.class);

            }
        });
    }

    public static void getBannerList(IDataCallBack<List<HomeBannerModel>> callback) {
        String bannerUrl = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/channel/v2/banner/list";

        HashMap<String, String> params = new HashMap<>();
        // bannerType is the same fixed value on every call, and data is parsed into a list of
        // HomeBannerModel.
        params.put("bannerType", "1");
        baseGetRequest(bannerUrl,
                params,
                callback,
                param -> {
                    String dataStr = new JSONObject(param).optString("data");

                    List<HomeBannerModel> entityList = SHAREGSON.fromJson(dataStr, new TypeToken<List<HomeBannerModel>>() {
                    }.getType());
                    return entityList;
                });
    }

    public static void queryHomePageDataV3(IDataCallBack<HomeItemCommonInfo> callBack) {

        // Takes no parameters and parses data into HomeItemCommonInfo, the same model as the v1
        // call.
        baseGetRequest(ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v3/homepage",
                null,
                callBack,
                param -> {
                    JSONObject jsonObject = new JSONObject(param);
                    HomeItemCommonInfo responseData = SHAREGSON.fromJson(jsonObject.optString("data"),
                            HomeItemCommonInfo.class);
                    return responseData;
                });
    }



    public static void queryHomePageDataV4(IDataCallBack<List<HomeItemModel>> callBack) {
        // Parsing is delegated to HomeItemModel.parseHomeItemModelArrayForApiV4, which receives
        // the whole response object rather than just data.
        baseGetRequest(ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v4/homepage", null, callBack, param -> {
            JSONObject jsonObject = new JSONObject(param);
            return HomeItemModel.parseHomeItemModelArrayForApiV4(jsonObject);
        });
    }

    public static void queryHighlightCards(IDataCallBack<List<HomeItemCommonInfo.HighlightCardModel>> callBack) {

        // Highlight cards come back as a list in data, typed with the nested HighlightCardModel.
        baseGetRequest(ChitchatUrls.getChitChatBaseMobileUrl() + "/api/highlightCards",
                null,
                callBack,
                param -> {
                    JSONObject jsonObject = new JSONObject(param);
                    List<HomeItemCommonInfo.HighlightCardModel> responseData = SHAREGSON.fromJson(jsonObject.optString("data"),
                            new TypeToken<List<HomeItemCommonInfo.HighlightCardModel>>() {
                            }.getType());
                    return responseData;
                });
    }

    public static void queryTrackFeed(int categoryId,
                                      IDataCallBack<List<HomeItemCommonInfo.GuessYouLikeTracksModel>> callBack) {

        // Built on ChitchatUrls.getXimalayaUrl rather than on the chitchat mobile base used by
        // most other calls.
        String url = ChitchatUrls.getXimalayaUrl() + "/podcast-channel-web/api/v2/feed/getTrackFeed";

        HashMap<String, String> params = new HashMap<>();
        params.put("categoryId", "" + categoryId);
        // ts is the current time in milliseconds, so every request carries a different value.
        params.put("ts", "" + System.currentTimeMillis());

        baseGetRequest(url,
                params,
                callBack,
                param -> {
                    JSONObject json = new JSONObject(param);
                    // getJSONObject throws a JSONException when data is missing or not an object,
                    // so this parser fails there instead of returning null like the optString
                    // reads. The list itself comes from data.feedList.
                    JSONObject jsonObject = json.getJSONObject("data");
                    String data = jsonObject.optString("feedList");

                    List<HomeItemCommonInfo.GuessYouLikeTracksModel> responseData = SHAREGSON.fromJson(data,
                            new TypeToken<List<HomeItemCommonInfo.GuessYouLikeTracksModel>>() {
                            }.getType());
                    return responseData;
                });
    }

    public static void queryPrograms(int pageId, IDataCallBack<ProgramsCardModel> callBack) {
        // Built from getChitChatDomainUrl plus the chitchat-mobile-web prefix, not from
        // getChitChatBaseMobileUrl.
        String url = ChitchatUrls.getChitChatDomainUrl() + "/chitchat-mobile-web/api/v1/lateAggregation";

        HashMap<String, String> params = new HashMap<>();
        params.put("pageId", "" + pageId);
        // Twenty programs per page; pageId comes from the caller unchecked.
        params.put("pageSize", "20");
        baseGetRequest(url,
                params,
                callBack,
                param -> {
                    JSONObject jsonObject = new JSONObject(param);
                    ProgramsCardModel responseData = SHAREGSON.fromJson(jsonObject.optString("data"),
                            new TypeToken<ProgramsCardModel>() {
                            }.getType());
                    return responseData;
                });
    }

    /**
     * Sends the caller's trackIds string as a single parameter, with neither a callback nor a
     * parser, so no reply is read.
     */
    public static void requestRecommendedContex(String trackIds) {
        String url = ChitchatUrls.getXimalayaUrl() + "/podcast-channel-web/api/v2/feed/recommendedContext";

        HashMap<String, String> params = new HashMap<>();
        params.put("trackIds", trackIds);

        baseGetRequest(url,
                params,
                null,
                null);
    }

    public static void querySubscribeTracks(long albumId, int page, IDataCallBack<SubscribeTrackList> callBack) {
        String url = ChitchatUrls.getChitChatDomainUrl() + "/chitchat-mobile-web/content/album/pageTracks";

        HashMap<String, String> params = new HashMap<>();
        // Paged by page with a fixed pageSize of 20, and the album id picks which album's tracks
        // come back in data as SubscribeTrackList.
        params.put("page", "" + page);
        params.put("pageSize", "20");
        params.put("albumId", String.valueOf(albumId));
        baseGetRequest(url,
                params,
                callBack,
                param -> {
                    JSONObject jsonObject = new JSONObject(param);
                    SubscribeTrackList responseData = SHAREGSON.fromJson(jsonObject.optString("data"),
                            new TypeToken<SubscribeTrackList>() {
                            }.getType());
                    return responseData;
                });
    }

    public static void querySubscribeTrackFeeds(int pageId,
                                                IDataCallBack<SubscribeTrackList> callBack) {
        // Same model and page size as querySubscribeTracks, but paged by pageId with no album
        // parameter.
        String url = ChitchatUrls.getChitChatDomainUrl() + "/chitchat-mobile-web/api/v1/subscribe/track/feeds";

        HashMap<String, String> params = new HashMap<>();
        params.put("pageId", "" + pageId);
        params.put("pageSize", "20");
        baseGetRequest(url,
                params,
                callBack,
                param -> {
                    JSONObject jsonObject = new JSONObject(param);
                    SubscribeTrackList responseData = SHAREGSON.fromJson(jsonObject.optString("data"),
                            new TypeToken<SubscribeTrackList>() {
                            }.getType());
                    return responseData;
                });

    }

    public static void querySubscribeAlbums(int pageId,
                                            IDataCallBack<List<SubscribeAlbumItem>> callback) {
        // Subscribed albums, 20 per page, parsed from data as a list of SubscribeAlbumItem.
        String url = ChitchatUrls.getChitChatDomainUrl() + "/chitchat-mobile-web/api/v1/subscribe/albums";

        HashMap<String, String> params = new HashMap<>();
        params.put("pageId", "" + pageId);
        params.put("pageSize", "20");
        baseGetRequest(url,
                params,
                callback,
                param -> {
                    JSONObject jsonObject = new JSONObject(param);
                    List<SubscribeAlbumItem> responseData = SHAREGSON.fromJson(jsonObject.optString("data"),
                            new TypeToken<List<SubscribeAlbumItem>>() {
                            }.getType());
                    return responseData;
                });

    }

    public static void getTabSubscribeStatus(IDataCallBack<Boolean> callBack) {
        String url = ChitchatUrls.getChitChatDomainUrl() + "/chitchat-mobile-web/api/v1/subscribe/tab";

        baseGetRequest(url,
                null,
                callBack,
                param -> {
                    JSONObject jsonObject = new JSONObject(param);

                    // optBoolean gives false when data is missing or not a boolean, so the caller
                    // cannot tell a missing flag from a false one.
                    return jsonObject.optBoolean("data", false);
                });
    }

    public static void readSubscribedAlbum(long albumId, IDataCallBack<Integer> callback) {
        String url = ChitchatUrls.getChitChatDomainUrl() + "/chitchat-mobile-web/api/v1/subscribe/album/read";

        // This map is not passed as the query map. It is serialized to a JSON string and supplied
        // as the trailing argument, while the params slot gets null.
        HashMap<String, String> params = new HashMap<>();
        params.put("albumId", "" + albumId);

        basePostRequest(url,
                null,
                callback,
                param -> {
                    JSONObject jsonObject = new JSONObject(param);
                    // Returns the reply's ret, or -1 when it has none. Unlike the admin parsers
                    // there is no empty-body check, so an empty reply makes the JSONObject
                    // constructor throw.
                    return jsonObject.optInt("ret", -1);
                },
                SHAREGSON.toJson(params));
    }


    public static void queryHostSubscribedAlbumList(IDataCallBack<List<Object>> callback) {
        String url = ChitchatUrls.getChitChatDomainUrl() + "/chitchat-mobile-web/api/v1/subscribe/albums/xfm";

        HashMap<String, String> params = new HashMap<>();
        // Always requests pageId 1 with pageSize 20, because this method has no paging argument.
        params.put("pageId", "" + 1);
        params.put("pageSize", "20");
        baseGetRequest(url,
                params,
                callback,
                param -> {
                    JSONObject jsonObject = new JSONObject(param);
                    // List<Object> leaves the element type open, so Gson builds generic maps for
                    // JSON objects and Double for numbers.
                    List<Object> responseData = SHAREGSON.fromJson(jsonObject.optString("data"),
                            new TypeToken<List<Object>>() {
                            }.getType());
                    return responseData;
                });

    }

    public static void getDetailPageInfo(long albumId, IDataCallBack<AlbumDetailInfoModel> callback) {

        String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/content/album/detailPageInfo";

        HashMap<String, String> params = new HashMap<>();
        // The album is chosen by a query parameter, and only data is parsed into
        // AlbumDetailInfoModel.
        params.put("albumId", "" + albumId);

        baseGetRequest(url,
                params,
                callback,
                param -> {
                    String dataStr = new JSONObject(param).optString("data");

                    AlbumDetailInfoModel responseData = SHAREGSON.fromJson(dataStr,
                            new TypeToken<AlbumDetailInfoModel>() {
                            }.getType());
                    return responseData;
                });
    }

    public static void getPageTracksList(long albumId,
                                         int page, long size, boolean isAsc,
                                         IDataCallBack<TrackListRespModel> callback) {

        // Unlike querySubscribeTracks, this uses getChitChatBaseMobileUrl and sends size as a long
        // instead of a fixed pageSize.
        String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/content/album/pageTracks";

        HashMap<String, String> params = new HashMap<>();
        params.put("albumId", "" + albumId);
        params.put("page", "" + page);
        params.put("size", "" + size);
        // The server key is timeDesc, and it receives the negation of isAsc as the string "true" or "false".
        params.put("timeDesc", String.valueOf(!isAsc));

        baseGetRequest(url,
                params,
                callback,
                param -> {
                    String dataStr = new JSONObject(param).optString("data");

                    TrackListRespModel responseData = SHAREGSON.fromJson(dataStr,
                            new TypeToken<TrackListRespModel>() {
                            }.getType());
                    return responseData;
                });
    }

    public static void getNeighborsOverviewList(final long startPosition,
                                                final long lastRefreshTime,
                                                final long stubbedMoment,
                                                final int limit,
                                                final IDataCallBack<FriendNeighborTabInfo> callBack) {
        // When the start position, last refresh time and stub moment are all at or below zero, the
        // call goes to the overview endpoint. Any positive value routes to the discover feed list
        // instead.
        if (startPosition <= 0 && lastRefreshTime <= 0L && stubbedMoment <= 0L) {
            getNeighborsOverview(startPosition, limit, callBack);
            return;
        }
        // The discover feed list is wrapped into a new FriendNeighborTabInfo with only its feeds
        // set, so callers get the same type from both paths.
        ChitchatCommonRequest.requestDiscoverFeedList(startPosition, lastRefreshTime, stubbedMoment, limit,
                new IDataCallBack<List<DiscoverFeedModel>>() {
                    @Override
                    public void onSuccess(List<DiscoverFeedModel> objects) {
                        // A null callBack is tolerated on both outcomes, and nothing is reported
                        // then.
                        if (callBack != null) {
                            FriendNeighborTabInfo tabInfo = new FriendNeighborTabInfo();
                            tabInfo.setFeeds(objects);
                            callBack.onSuccess(tabInfo);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (callBack != null) {
                            callBack.onError(code, message);
                        }
                    }
                });
    }

    public static void getNeighborsOverview(final long lastRefreshTime, final int limit,
                                            final IDataCallBack<FriendNeighborTabInfo> callBack) {
        String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v2/neighbors/overview";
        HashMap<String, String> params = new HashMap<>();
        // timeline carries lastRefreshTime, and both values are sent as decimal strings.
        params.put("timeline", String.valueOf(lastRefreshTime));
        params.put("limit", String.valueOf(limit));
        baseGetRequest(url, params, callBack, param -> {
            // Any failure while parsing, including a malformed body, is caught and printed. The
            // parser then returns null instead of throwing.
            try {
                JSONObject jsonObject = new JSONObject(param);
                FriendNeighborTabInfo responseData = SHAREGSON.fromJson(jsonObject.optString("data"),
                        new TypeToken<FriendNeighborTabInfo>() {
                        }.getType());
                return responseData;
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return null;
        });

    }

}
