/*
 * Static helpers that call three badge endpoints under the chitchat mobile base URL and adapt the
 * replies to a caller's IDataCallBack. Each method builds a string parameter map and sends it
 * through CommonRequestM with two callbacks: an IRequestCallBack that turns the raw response text
 * into the result type, and a data callback that forwards success or error to the caller. The two
 * query methods parse JSON into CommonResponse<BadgeDescModel> with Gson and unwrap getData. The
 * wear request ignores the body and reports true.
 */
package com.ximalaya.chitchat.fragment.room.components.manager;

import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.myclub.model.user.BadgeDescModel;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ChitchatCommonRequest {

    /**
     * Queries one badge for one user; both ids are sent as decimal strings in a GET query, so uid
     * 42 and badgeId 7 become "42" and "7".
     */
    public static void getBadgeDes(long uid, long badgeId, IDataCallBack<BadgeDescModel> callBack) {
        String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/profile/queryUserBadge";
        Map<String, String> param = new HashMap<>();
        param.put("uid", uid + "");
        param.put("badgeId", badgeId+"");
        CommonRequestM.baseGetRequest(url, param,new IDataCallBack<CommonResponse<BadgeDescModel>>() {
            @Override
            public void onSuccess(CommonResponse<BadgeDescModel> badgeDescModelCommonResponse) {
                // A null parsed response becomes error code -1 with a fixed message; a non-null
                // one is unwrapped with getData, and that value is forwarded even when it is null.
                if(badgeDescModelCommonResponse!=null){
                    callBack.onSuccess(badgeDescModelCommonResponse.getData());
                }else {
                    callBack.onError(-1,"数据加载失败~");
                }
            }

            @Override
            public void onError(int code, String message) {
                callBack.onError(code,message);
            }
        },new CommonRequestM.IRequestCallBack<CommonResponse<BadgeDescModel>>() {
            @Override
            public CommonResponse<BadgeDescModel> success(String religiousStarRanksModelCommonResponse) throws Exception {
                // The anonymous TypeToken subclass keeps the full generic type
                // CommonResponse<BadgeDescModel>, which Gson needs because a plain class literal
                // loses the type argument.
                Type type = new TypeToken<CommonResponse<BadgeDescModel>>() {
                }.getType();
                CommonResponse<BadgeDescModel> model = new Gson().fromJson(religiousStarRanksModelCommonResponse, type);
                return model;
            }
        });
    }


    /**
     * Same flow as getBadgeDes, but keyed only by uid and sent to the queryUserBadgeShow path.
     */
    public static void queryUserBadgeShow(long uid, IDataCallBack<BadgeDescModel> callBack){
        String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/profile/queryUserBadgeShow";
        Map<String, String> param = new HashMap<>();
        param.put("uid", uid + "");
        CommonRequestM.baseGetRequest(url, param,new IDataCallBack<CommonResponse<BadgeDescModel>>() {
            @Override
            public void onSuccess(CommonResponse<BadgeDescModel> badgeDescModelCommonResponse) {
                if(badgeDescModelCommonResponse!=null){
                    callBack.onSuccess(badgeDescModelCommonResponse.getData());
                }else {
                    callBack.onError(-1,"数据加载失败~");
                }
            }

            @Override
            public void onError(int code, String message) {
                callBack.onError(code,message);
            }
        },new CommonRequestM.IRequestCallBack<CommonResponse<BadgeDescModel>>() {
            @Override
            public CommonResponse<BadgeDescModel> success(String religiousStarRanksModelCommonResponse) throws Exception {
                Type type = new TypeToken<CommonResponse<BadgeDescModel>>() {
                }.getType();
                CommonResponse<BadgeDescModel> model = new Gson().fromJson(religiousStarRanksModelCommonResponse, type);
                return model;
            }
        });

    }


    /**
     * Sends badgeId and opType as parameters of a POST; opType is passed through without any check
     * here.
     */
    public static void postWearBadge(int opType,long badgeId ,IDataCallBack<Boolean> callBack){
        String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/profile/wearBadge";
        Map<String, String> param = new HashMap<>();
        param.put("badgeId", badgeId+"");
        param.put("opType", opType + "");
        CommonRequestM.basePostRequest(url, param, new IDataCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // Any successful response counts as success: the body is never inspected, so the
                // caller learns only true or an error code.
                callBack.onSuccess(true);
            }

            @Override
            public void onError(int i, String s) {
                callBack.onError(i,s);
            }
        }, new CommonRequestM.IRequestCallBack<String>() {
            @Override
            public String success(String s) throws Exception {
                // The raw response text is returned unchanged because the success callback above
                // does not use it.
                return s;
            }
        });
    }

}
