/*
 * Wraps the schedule endpoints of the chitchat server as static calls. Each one builds a URL from
 * ChitchatUrls, puts its arguments into a map or a JSON string, and passes them to a
 * CommonRequestM request helper together with a parser that turns the raw response text into a
 * typed result for the caller's IDataCallBack. Several methods also unwrap a CommonResponse
 * envelope themselves: data goes to onSuccess when ret is 0, and otherwise ret and msg go to
 * onError. The methods keep no state of their own beyond the inherited SHAREGSON and mContext, and
 * no call depends on another having run first. The sign-up approve and submit calls also notify
 * ScheduleManager, so listeners elsewhere see status changes.
 */
package com.ximalaya.ting.android.schedule;

import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.schedule.ScheduleManager;
import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.calvotix.ting.android.host.model.schedule.ScheduleInvitationPosterInfo;
import com.calvotix.ting.android.host.model.schedule.ScheduleInviteModel;
import com.calvotix.ting.android.host.model.schedule.ScheduleModel;
import com.calvotix.ting.android.host.model.schedule.ScheduleModelList;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;
import com.ximalaya.ting.android.loginservice.BaseResponse;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.schedule.create.model.CreateSchedule;
import com.ximalaya.ting.android.schedule.create.model.CreateScheduleV4;
import com.ximalaya.ting.android.schedule.create.model.ShareUrlModel;
import com.ximalaya.ting.android.schedule.signup.ScheduleSignUpListModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every method here is static and relies on SHAREGSON and mContext, which are not declared in this
 * class and so come from CommonRequestM.
 */
public class ScheduleRequest extends CommonRequestM {
    /**
     * 发起一个活动
     */
    public static void startCreateSchedule(HashMap<String, String> paramsNeed, IDataCallBack<CreateSchedule> callBack) {
        // Because the map holds only String values, Gson writes every value as a JSON string: a
        // count of 5 is sent as "5", not as 5.
        String paramsNeedJson = SHAREGSON.toJson(paramsNeed);
        String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/schedule/create";
        // The anonymous IRequestCallBack is the parser for the response body, and its return value
        // is the result delivered to callBack.
        basePostRequestWithStr(url, paramsNeedJson, callBack, new IRequestCallBack<CreateSchedule>() {
            @Override
            public CreateSchedule success(String json) throws Exception {
                // The whole response body is mapped onto CreateSchedule; no data envelope is
                // unwrapped here.
                return SHAREGSON.fromJson(json, CreateSchedule.class);
            }
        });
    }

    /**
     * 发起一个活动 v4接口
     */
    public static void startCreateScheduleV4(HashMap<String, Object> paramsNeed, IDataCallBack<CreateScheduleV4> callBack) {
        // Unlike the v1 create call, the values are Objects, so Gson keeps their JSON types: an
        // Integer 5 becomes 5 and a List becomes a JSON array.
        String paramsNeedJson = SHAREGSON.toJson(paramsNeed);
        String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v4/schedule/create";
        basePostRequestWithStr(url, paramsNeedJson, callBack, new IRequestCallBack<CreateScheduleV4>() {
            @Override
            public CreateScheduleV4 success(String json) throws Exception {
                return SHAREGSON.fromJson(json, CreateScheduleV4.class);
            }
        });
    }

    /**
     * 修改活动信息
     */
    public static void startUpdateSchedule(HashMap<String, Object> paramsNeed, IDataCallBack<BaseResponse> callBack) {
        // Update takes Object values as the v4 create does, so numbers and nested structures keep
        // their JSON types in the body.
        String paramsNeedJson = SHAREGSON.toJson(paramsNeed);
        String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/schedule/update";
        basePostRequestWithStr(url, paramsNeedJson, callBack, new IRequestCallBack<BaseResponse>() {
            @Override
            public BaseResponse success(String json) throws Exception {
                // The full body is returned as BaseResponse, and judging success from its fields
                // is left to the caller.
                return SHAREGSON.fromJson(json, BaseResponse.class);
            }
        });
    }

    /**
     * 获取主页面 -- 活动列表数据
     */
    public static void loadScheduleList(String url, HashMap<String, String> paramsNeed, IDataCallBack<ScheduleModelList> callBack) {
        // The URL comes from the caller, so this one parser serves any list endpoint whose reply
        // carries a ScheduleModelList under "data".
        String paramsNeedJson = SHAREGSON.toJson(paramsNeed);
        basePostRequestWithStr(url, paramsNeedJson, callBack, new IRequestCallBack<ScheduleModelList>() {

            @Override
            public ScheduleModelList success(String json) throws Exception {
                JSONObject object = new JSONObject(json);
                // Only the "data" field is parsed. If it is missing, optString gives "", and Gson
                // returns null for empty input, so the parser yields null.
                return SHAREGSON.fromJson(object.optString("data"), ScheduleModelList.class);
            }
        });
    }

    /**
     * 订阅和取消订阅活动
     */
    public static void subscribeSchedule(boolean isSubscribe, long scheduleId, IDataCallBack<BaseResponse> callBack) {
        final String subscribeUrl = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/schedule/subscribe";
        final String unSubscribeUrl = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/schedule/unSubscribe";

        // Both URLs are built on every call and the flag picks one; true posts to subscribe and
        // false posts to unSubscribe, with identical parameters.
        String url = isSubscribe ? subscribeUrl : unSubscribeUrl;

        HashMap<String, String> params = new HashMap<>();
        params.put("scheduleId", String.valueOf(scheduleId));
        // The parameter map is passed as-is rather than first being turned into a JSON string as
        // the create and update calls do.
        basePostRequest(url, params, callBack, new IRequestCallBack<BaseResponse>() {
            @Override
            public BaseResponse success(String json) throws Exception {
                return SHAREGSON.fromJson(json, BaseResponse.class);
            }
        });
    }

    /**
     * 删除活动
     */
    public static void deleteSchedule(long scheduleId, IDataCallBack<BaseResponse> callBack) {
        String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/schedule/delete";
        // The map is declared raw, and the id goes under the key "id", whereas subscribe uses
        // "scheduleId".
        HashMap paramsNeed = new HashMap();
        paramsNeed.put("id", String.valueOf(scheduleId));
        String paramsNeedJson = SHAREGSON.toJson(paramsNeed);
        basePostRequestWithStr(url, paramsNeedJson, callBack, new IRequestCallBack<BaseResponse>() {
            @Override
            public BaseResponse success(String json) throws Exception {
                return SHAREGSON.fromJson(json, BaseResponse.class);
            }
        });
    }

    /**
     * 获取活动详情
     */
    public static void queryScheduleDetail(long scheduleId, final IDataCallBack<ScheduleModel> callBack) {
        String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/schedule/query";
        HashMap<String, String> paramsNeed = new HashMap<>();
        paramsNeed.put("scheduleId", scheduleId + "");

        // The first callback sits between the network layer and the caller and unwraps the
        // CommonResponse envelope, so the caller sees either the ScheduleModel or an error.
        baseGetRequest(url, paramsNeed, new IDataCallBack<CommonResponse<ScheduleModel>>() {
            @Override
            public void onSuccess(CommonResponse<ScheduleModel> object) {
                // With a null callBack the response is dropped without throwing.
                if (callBack == null) {
                    return;
                }
                // Success needs all three checks. For example, {"ret":0,"data":null} fails the
                // data check, so it reaches the last branch and calls onError(0, msg).
                if (object != null && object.getRet() == 0 && object.getData() != null) {
                    callBack.onSuccess(object.getData());
                } else  if (object == null) {
                    // A missing parsed response is reported as code -1 with an empty message, the
                    // same code that the sign-up calls use when offline.
                    callBack.onError(-1, "");
                } else {
                    callBack.onError(object.getRet(), object.getMsg());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callBack != null) {
                    callBack.onError(code, msg);
                }
            }
        }, new IRequestCallBack<CommonResponse<ScheduleModel>>() {
            @Override
            public CommonResponse<ScheduleModel> success(String json) throws Exception {
                // A TypeToken is needed because CommonResponse<ScheduleModel>.class cannot be
                // written. The anonymous subclass keeps the type argument, so Gson fills data as a
                // ScheduleModel rather than a generic map.
                Type type = new TypeToken<CommonResponse<ScheduleModel>>(){}.getType();
                CommonResponse<ScheduleModel> taskModelList = SHAREGSON.fromJson(json, type);
                return taskModelList;
            }
        });
    }

    /**
     * 获取活动分享url
     */
    public static void queryScheduleShareUrl(long scheduleId, final IDataCallBack<ShareUrlModel> callBack) {
        String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/share/schedule";
        HashMap<String, String> paramsNeed = new HashMap<>();
        paramsNeed.put("id", scheduleId + "");

        // Same envelope handling as queryScheduleDetail, except that the id is sent under "id".
        baseGetRequest(url, paramsNeed, new IDataCallBack<CommonResponse<ShareUrlModel>>() {
            @Override
            public void onSuccess(CommonResponse<ShareUrlModel> object) {
                if (callBack == null) {
                    return;
                }
                if (object != null && object.getRet() == 0 && object.getData() != null) {
                    callBack.onSuccess(object.getData());
                } else  if (object == null) {
                    callBack.onError(-1, "");
                } else {
                    callBack.onError(object.getRet(), object.getMsg());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callBack != null) {
                    callBack.onError(code, msg);
                }
            }
        }, new IRequestCallBack<CommonResponse<ShareUrlModel>>() {
            @Override
            public CommonResponse<ShareUrlModel> success(String json) throws Exception {
                Type type = new TypeToken<CommonResponse<ShareUrlModel>>(){}.getType();
                CommonResponse<ShareUrlModel> taskModelList = SHAREGSON.fromJson(json, type);
                return taskModelList;
            }
        });
    }

    /**
     * 根据活动ID请求活动相关的报名列表（状态全部的，用于在活动详情也展示）
     */
    public static void requestScheduleApproveList(long scheduleId, int pageId, int pageSize, final IDataCallBack<ScheduleSignUpListModel> callBack) {
        final String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/schedule/signUp/list";

        Map<String, String> params = new HashMap<>();
        params.put("scheduleId",String.valueOf(scheduleId));
        // pageId and pageSize are sent exactly as given, with no range check, so paging rules
        // belong to the server.
        params.put("pageId",String.valueOf(pageId));
        params.put("pageSize",String.valueOf(pageSize));
        baseGetRequest(url, params, new IDataCallBack<CommonResponse<ScheduleSignUpListModel>>() {
            @Override
            public void onSuccess(CommonResponse<ScheduleSignUpListModel> scheduleSignUpListModelCommonResponse) {
                if (callBack != null) {
                    // Unlike the other envelope handlers, this passes getData() straight through
                    // without checking ret, so a reply with a nonzero ret and no data reaches the
                    // caller as onSuccess(null).
                    callBack.onSuccess(scheduleSignUpListModelCommonResponse.getData());
                }
            }

            @Override
            public void onError(int errorCode, String answerStr) {
                if (callBack != null) {
                    callBack.onError(errorCode, answerStr);
                }
            }
        }, new IRequestCallBack<CommonResponse<ScheduleSignUpListModel>>() {

            @Override
            public CommonResponse<ScheduleSignUpListModel> success(String json) throws Exception {
                Type type = new TypeToken<CommonResponse<ScheduleSignUpListModel>>(){}.getType();
                CommonResponse<ScheduleSignUpListModel> scheduleSignUpListModelCommonResponse = SHAREGSON.fromJson(json, type);
                return scheduleSignUpListModelCommonResponse;
            }
        });
    }

    /**
     * 同意报名
     * @param shouldChangeStatusImmediately 是否在请求前立即通知报名状态变更
     */
    public static void approveScheduleSignUp(final long scheduleId, final boolean shouldChangeStatusImmediately, final IDataCallBack<Void> callBack) {
        // With no network this reports an error to callBack and returns without changing status.
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            if (callBack != null) {
                callBack.onError(-1, "");
            }
            return;
        }
        Map<String, String> paramsNeed = new HashMap<>();
        paramsNeed.put("signUpId", String.valueOf(scheduleId));
        final String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/schedule/signUp/approve";
        // In the immediate mode the status is set to 1 before the request, so the UI can change at
        // once, and it is set back to 0 on every failure path below.
        if (shouldChangeStatusImmediately) {
            ScheduleManager.getInstance().notifyScheduleSignUpStatusChange(scheduleId, 1);
        }
        basePostRequest(url, paramsNeed, new IDataCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse object) {
                // For example, with the immediate flag true and a reply of ret 3, status goes to 1
                // before sending, back to 0 here in the else branch, and the caller gets
                // onError(3, msg).
                if (object != null && object.getRet() == 0) {
                    // In the deferred mode the status changes only after the server confirms, so
                    // each successful call sends exactly one notification of 1.
                    if (!shouldChangeStatusImmediately) {
                        ScheduleManager.getInstance().notifyScheduleSignUpStatusChange(scheduleId, 1);
                    }
                    if (callBack != null) {
                        callBack.onSuccess(null);
                    }
                } else {
                    // The rollback to 0 only runs when the early notification was sent, so the
                    // deferred mode never reports a change that did not happen.
                    if (shouldChangeStatusImmediately) {
                        ScheduleManager.getInstance().notifyScheduleSignUpStatusChange(scheduleId, 0);
                    }
                    if (callBack != null) {
                        if (object == null) {
                            callBack.onError(-1, "");
                        } else {
                            callBack.onError(object.getRet(), object.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // Of the methods here, only this network-error path shows a failure toast itself,
                // and it does so before rolling back the status and forwarding the error.
                NotifyBar.showFailToast(message);
                if (shouldChangeStatusImmediately) {
                    ScheduleManager.getInstance().notifyScheduleSignUpStatusChange(scheduleId, 0);
                }
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }
        }, new IRequestCallBack<CommonResponse>() {
            @Override
            public CommonResponse success(String json) throws Exception {
                // CommonResponse is parsed without a type argument, so data stays untyped; only
                // ret and msg are read.
                CommonResponse response = SHAREGSON.fromJson(json, CommonResponse.class);
                return response;
            }
        });
    }
    /**
     * 根据活动ID提交报名
     */
    public static void submitScheduleSignUp(long scheduleId, String applyReason, final IDataCallBack<Void> callBack) {
        // Same offline short-circuit as approve: the caller gets onError(-1, "") and no request is
        // made.
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            if (callBack != null) {
                callBack.onError(-1, "");
            }
            return;
        }
        Map<String, String> paramsNeed = new HashMap<>();
        paramsNeed.put("scheduleId", String.valueOf(scheduleId));
        // applyReason is stored as given; HashMap accepts null, so how a missing reason is sent
        // depends on the post helper.
        paramsNeed.put("signUpReason", applyReason);
        final String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/schedule/signUp/submit";

        // Here the map is passed to the ParmasToJson post helper, unlike leave and subscribe,
        // which use basePostRequest.
        basePostRequestParmasToJson(url, paramsNeed, new IDataCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse object) {
                if (object != null && object.getRet() == 0) {
                    // notifyScheduleUpdate fires only when ret is 0, so listeners reload the
                    // schedule after a confirmed sign-up and never after a failed one.
                    ScheduleManager.getInstance().notifyScheduleUpdate(scheduleId);
                    if (callBack != null) {
                        callBack.onSuccess(null);
                    }
                } else {
                    if (callBack != null) {
                        if (object == null) {
                            callBack.onError(-1, "");
                        } else {
                            callBack.onError(object.getRet(), object.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }
        }, new IRequestCallBack<CommonResponse>() {
            @Override
            public CommonResponse success(String json) throws Exception {
                CommonResponse response = SHAREGSON.fromJson(json, CommonResponse.class);
                return response;
            }
        });
    }

    /**
     * 检查是否存在与当前活动时间冲突的事情
     */
    public static void checkScheduleBeforeSignUp(long scheduleId, final IDataCallBack<List<String>> callBack) {
        final String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/schedule/signUp/checkScheduleSignAble";

        Map<String, String> paramsNeed = new HashMap<>();
        paramsNeed.put("scheduleId",String.valueOf(scheduleId));

        // No envelope is unwrapped in the callback; the parser below extracts the list and the
        // callback only forwards it.
        baseGetRequest(url, paramsNeed, new IDataCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> object) {
                if (callBack != null) {
                    callBack.onSuccess(object);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callBack != null) {
                    callBack.onError(code, msg);
                }
            }
        }, new IRequestCallBack<List<String>>() {
            @Override
            public List<String> success(String json) throws Exception {
                JSONObject object = new JSONObject(json);
                JSONObject dataObject = object.optJSONObject("data");
                // A null result can mean either that the field is missing or that data is absent.
                // The caller cannot tell which, but it can tell both apart from an empty list.
                if (dataObject == null) {
                    return null;
                }
                // For example, {"data":{"conflictScheduleTitle":["Run","Talk"]}} yields
                // ["Run","Talk"], and an empty array yields an empty list, which means there are
                // no conflicts.
                JSONArray array = dataObject.optJSONArray("conflictScheduleTitle");
                if (array == null) {
                    return null;
                }
                List<String> titles = new ArrayList<>(array.length());
                for(int i = 0; i < array.length(); i++) {
                    // optString turns non-string elements into text, so a numeric element 3
                    // becomes "3" rather than causing an error.
                    titles.add(array.optString(i));
                }
                return titles;
            }
        });
    }

    /**
     * Leaves a schedule by posting the scheduleId map as-is and returning the whole body as
     * BaseResponse, with no envelope check of its own.
     */
    public static void leaveSchedule(long scheduleId, final IDataCallBack<BaseResponse> callBack) {
        Map<String, String> paramsNeed = new HashMap<>();
        paramsNeed.put("scheduleId", String.valueOf(scheduleId));
        final String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/schedule/leaveSchedule";
        basePostRequest(url, paramsNeed, callBack, new IRequestCallBack<BaseResponse>() {
            @Override
            public BaseResponse success(String json) throws Exception {
                BaseResponse response = SHAREGSON.fromJson(json, BaseResponse.class);
                return response;
            }
        });
    }

    /**
     * Checks whether an order was bought, using a URL from getBuyCheckUrl rather than the chitchat
     * base mobile URL.
     */
    public static void buyCheck(long orderId, IDataCallBack<Boolean> callBack) {
        Map<String, String> paramsNeed = new HashMap<>();
        paramsNeed.put("id", String.valueOf(orderId));
        final String url = ChitchatUrls.getBuyCheckUrl();
        // the host module's request class, not the inherited one
        com.ximalaya.ting.android.host.manager.request.CommonRequestM.basePostRequestParmasToJsonNew(url, paramsNeed, callBack, json -> {
            // The lambda is the parser; a body that is not valid JSON makes the JSONObject
            // constructor throw.
            JSONObject jsonObject = new JSONObject(json);
            JSONObject dataJson = jsonObject.optJSONObject("data");
            if (dataJson != null) {
                // A data object without a "bought" field counts as not bought.
                boolean b = dataJson.optBoolean("bought", false);
                return b;
            }
            // A reply without data also returns false, so the caller cannot tell "not bought" from
            // a reply that carries no data.
            return false;
        });
    }

    /**
     * 查询活动海报相关信息
     */
    public static void queryScheduleInvitationPosterInfo(long scheduleId, int defaultJoinStatus, final IDataCallBack<ScheduleInvitationPosterInfo> callBack) {
        String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/schedule/invitationPosterInfo";
        HashMap<String, String> paramsNeed = new HashMap<>();
        paramsNeed.put("scheduleId", scheduleId + "");
        // defaultJoinStatus is sent under the key "type"; its allowed values are not checked here.
        paramsNeed.put("type", defaultJoinStatus + "");

        // Same envelope handling as queryScheduleDetail: data on ret 0 and non-null data, -1 for a
        // null response, and otherwise ret and msg.
        baseGetRequest(url, paramsNeed, new IDataCallBack<CommonResponse<ScheduleInvitationPosterInfo>>() {
            @Override
            public void onSuccess(CommonResponse<ScheduleInvitationPosterInfo> object) {
                if (callBack == null) {
                    return;
                }
                if (object != null && object.getRet() == 0 && object.getData() != null) {
                    callBack.onSuccess(object.getData());
                } else  if (object == null) {
                    callBack.onError(-1, "");
                } else {
                    callBack.onError(object.getRet(), object.getMsg());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callBack != null) {
                    callBack.onError(code, msg);
                }
            }
        }, new IRequestCallBack<CommonResponse<ScheduleInvitationPosterInfo>>() {
            @Override
            public CommonResponse<ScheduleInvitationPosterInfo> success(String json) throws Exception {
                Type type = new TypeToken<CommonResponse<ScheduleInvitationPosterInfo>>(){}.getType();
                CommonResponse<ScheduleInvitationPosterInfo> taskModelList = SHAREGSON.fromJson(json, type);
                return taskModelList;
            }
        });
    }

    /**
     * Requests an invitation code. dataCallBack is not declared final, but it is never reassigned,
     * so the anonymous callback can capture it.
     */
    public static void inviteSchedule(long scheduleId, IDataCallBack<ScheduleInviteModel> dataCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("scheduleId", String.valueOf(scheduleId));
        baseGetRequest(ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/schedule/invitation/code", params, new IDataCallBack<CommonResponse<ScheduleInviteModel>>() {
            @Override
            public void onSuccess(CommonResponse<ScheduleInviteModel> object) {
                if (dataCallBack == null) {
                    return;
                }
                // As in the detail query, ret 0 with null data falls through to onError(0, msg)
                // rather than onSuccess.
                if (object != null && object.getRet() == 0 && object.getData() != null) {
                    dataCallBack.onSuccess(object.getData());
                } else  if (object == null) {
                    dataCallBack.onError(-1, "");
                } else {
                    dataCallBack.onError(object.getRet(), object.getMsg());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (dataCallBack != null) {
                    dataCallBack.onError(code, msg);
                }
            }
        }, new IRequestCallBack<CommonResponse<ScheduleInviteModel>>() {
            @Override
            public CommonResponse<ScheduleInviteModel> success(String json) throws Exception {
                // TypeToken keeps the ScheduleInviteModel type argument, so Gson builds a typed
                // data field instead of a generic map.
                Type type = new TypeToken<CommonResponse<ScheduleInviteModel>>(){}.getType();
                CommonResponse<ScheduleInviteModel> scheduleInfos = SHAREGSON.fromJson(json, type);
                return scheduleInfos;
            }
        });
    }

}
