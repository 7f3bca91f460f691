/*
 * Provides static helpers for the child-protection endpoints, built on CommonRequestM. Each method
 * takes its URL from UrlConstants and usually adds a timestamp to it. It then passes the URL, the
 * caller's parameters and callback, and a parser to baseGetRequest, basePostRequest or
 * basePostRequestParmasToJson. Most parsers map the whole response body with Gson.
 * queryBindChildren and queryBindStatus read fields out of the "data" object themselves and return
 * null when those fields are absent.
 */
package com.ximalaya.ting.android.host.manager.childprotect;

import com.google.gson.Gson;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.SimpleResponse;
import com.ximalaya.ting.android.host.model.childprotect.BindChildModel;
import com.ximalaya.ting.android.host.model.childprotect.ChildProtectPwd;
import com.ximalaya.ting.android.host.model.childprotect.ChildProtectRsp;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChildProtectRequest extends CommonRequestM {

    /**
     * 查询儿童版是否开启
     * */
    public static void queryChildProtectStatus(IDataCallBack<ChildProtectRsp> callBack) {
        String className = UrlConstants.getInstanse().queryChildProtectStatus();
        // Appends a "/ts-<millis>" path segment, so successive calls get different URLs; with a
        // clock reading of 12345 the URL becomes the base URL plus "/ts-12345".
        className = className + "/ts-" + System.currentTimeMillis();

        // The only parameter sent is the device token from DeviceUtil; this query takes no caller
        // parameters.
        Map<String, String> requestParams = new HashMap<>(1);
        requestParams.put("deviceId", DeviceUtil.getDeviceToken(getContext()));
        baseGetRequest(className, requestParams, callBack,
                new IRequestCallBack<ChildProtectRsp>() {
                    @Override
                    public ChildProtectRsp success(String s) throws Exception {
                        // A new Gson is built for each response; any parse exception leaves
                        // success uncaught, as its throws clause allows.
                        return new Gson().fromJson(s, ChildProtectRsp.class);
                    }
                });
    }

    /**
     * 开启儿童版
     * */
    public static void openChildProtectStatus(Map<String, String> params, IDataCallBack<ChildProtectRsp> callBack) {
        String className = UrlConstants.getInstanse().openChildProtectStatus();
        className = className + "/ts-" + System.currentTimeMillis();

        // The caller's map is passed through unchanged, so the caller must build every form field
        // the endpoint expects.
        basePostRequest(className, params, callBack,
                new IRequestCallBack<ChildProtectRsp>() {
                    @Override
                    public ChildProtectRsp success(String s) throws Exception {
                        return new Gson().fromJson(s, ChildProtectRsp.class);
                    }
                });
    }

    /**
     * 关闭儿童版
     * */
    public static void closeChildProtectStatus(Map<String, String> params, IDataCallBack<ChildProtectRsp> callBack) {
        String className = UrlConstants.getInstanse().closeChildProtectStatus();
        className = className + "/ts-" + System.currentTimeMillis();

        basePostRequest(className, params, callBack,
                new IRequestCallBack<ChildProtectRsp>() {
                    @Override
                    public ChildProtectRsp success(String s) throws Exception {
                        return new Gson().fromJson(s, ChildProtectRsp.class);
                    }
                });
    }

    /**
     * 修改儿童版年龄段
     * */
    public static void modifyChildProtectAgeRange(Map<String, String> params, IDataCallBack<SimpleResponse> callBack) {
        String className = UrlConstants.getInstanse().getChildProtectModifyAgeUrl();
        // This call and the later ones use ToolUtil.addTsToUrl instead of the hand-built "/ts-"
        // suffix above; that helper decides the exact form of the appended timestamp.
        className = ToolUtil.addTsToUrl(className);

        basePostRequest(className, params, callBack,
                new IRequestCallBack<SimpleResponse>() {
                    @Override
                    public SimpleResponse success(String s) throws Exception {
                        return new Gson().fromJson(s, SimpleResponse.class);
                    }
                });
    }

    /**
     * 查询儿童版密码
     * */
    public static void queryChildProtectPwd(IDataCallBack<ChildProtectPwd> callBack) {
        String className = UrlConstants.getInstanse().queryChildProtectPwd();
        // No parameters and no timestamp are added, so this request uses the same bare URL on
        // every call.
        baseGetRequest(className, null, callBack,
                new IRequestCallBack<ChildProtectPwd>() {
                    @Override
                    public ChildProtectPwd success(String s) throws Exception {
                        return new Gson().fromJson(s, ChildProtectPwd.class);
                    }
                });
    }

    /**
     * 验证儿童版密码
     * */
    public static void verifyChildProtectPwd(Map<String, String> params, IDataCallBack<ChildProtectRsp> callBack) {
        String className = UrlConstants.getInstanse().verifyChildProtectPwd();
        className = className + "/ts-" + System.currentTimeMillis();
        // Verification is a GET that carries the caller's params, whereas opening and closing are
        // POSTs.
        baseGetRequest(className, params, callBack,
                new IRequestCallBack<ChildProtectRsp>() {
                    @Override
                    public ChildProtectRsp success(String s) throws Exception {
                        return new Gson().fromJson(s, ChildProtectRsp.class);
                    }
                });
    }

    /**
     * 获取绑定的孩子列表
     */
    public static void queryBindChildren(Map<String, String> params, IDataCallBack<List<BindChildModel>> callBack) {
        String url = ToolUtil.addTsToUrl(UrlConstants.getInstanse().queryBindChildren());
        baseGetRequest(url, params, callBack, new IRequestCallBack<List<BindChildModel>>() {
            @Override
            public List<BindChildModel> success(String s) throws Exception {
                // Expects a body shaped like {"data":{"bindingList":[...]}}; each list element is
                // turned back into JSON text and mapped by Gson to a BindChildModel.
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.has("data")) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        Gson gson = new Gson();
                        JSONArray jsonArray = data.optJSONArray("bindingList");
                        // A missing data object, a missing bindingList or an empty list all end at
                        // the final return null, not an empty list, so callers must handle null.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            List<BindChildModel> childModelList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // optString on an object element returns that object's JSON text,
                                // which Gson then parses into the model.
                                String item = jsonArray.optString(i);
                                BindChildModel childModel = gson.fromJson(item, BindChildModel.class);
                                childModelList.add(childModel);
                            }
                            return childModelList;
                        }
                    }
                }
                return null;
            }
        });
    }

    /**
     * 查询绑定状态，返回家长昵称
     */
    public static void queryBindStatus(Map<String, String> params, IDataCallBack<String> callBack) {
        String url = ToolUtil.addTsToUrl(UrlConstants.getInstanse().queryBindStatus());
        baseGetRequest(url, params, callBack, new IRequestCallBack<String>() {
            @Override
            public String success(String s) throws Exception {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.has("data")) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    // The nickname is returned only when data holds parentNickname; in every other
                    // case the method returns null.
                    if (data != null && data.has("parentNickname")) {
                        return data.optString("parentNickname");
                    }
                }
                return null;
            }
        });
    }

    /**
     * 孩子端绑定家长
     */
    public static void bindChildWithParent(Map<String, String> params,
                                           IDataCallBack<SimpleResponse> callBack) {
        String url = ToolUtil.addTsToUrl(UrlConstants.getInstanse().bindChildWithParent());
        // Unlike the other writes, this one goes through basePostRequestParmasToJson, so its
        // params take that helper's encoding path instead of basePostRequest's.
        basePostRequestParmasToJson(url, params, callBack,
                new IRequestCallBack<SimpleResponse>() {
                    @Override
                    public SimpleResponse success(String s) throws Exception {
                        return new Gson().fromJson(s, SimpleResponse.class);
                    }
                });
    }

    /**
     * 解除绑定
     */
    public static void unbindChild(Map<String, String> params, IDataCallBack<SimpleResponse> callBack) {
        String url = ToolUtil.addTsToUrl(UrlConstants.getInstanse().unbindChild());
        basePostRequest(url, params, callBack, new IRequestCallBack<SimpleResponse>() {
            @Override
            public SimpleResponse success(String s) throws Exception {
                return new Gson().fromJson(s, SimpleResponse.class);
            }
        });
    }

    /**
     * 家长开启儿童版保护模式
     */
    public static void openChildProtectByParent(Map<String, String> params,
                                                IDataCallBack<SimpleResponse> callBack) {
        String url = ToolUtil.addTsToUrl(UrlConstants.getInstanse().openChildProtectByParent());
        // The parent-side open, close and age-range calls share this shape: a timestamped URL, a
        // POST of the caller's params, and a SimpleResponse parsed from the whole body.
        basePostRequest(url, params, callBack,
                new IRequestCallBack<SimpleResponse>() {
                    @Override
                    public SimpleResponse success(String s) throws Exception {
                        return new Gson().fromJson(s, SimpleResponse.class);
                    }
                });
    }

    /**
     * 家长关闭儿童版保护模式
     */
    public static void closeChildProtectByParent(Map<String, String> params,
                                                 IDataCallBack<SimpleResponse> callBack) {
        String url = ToolUtil.addTsToUrl(UrlConstants.getInstanse().closeChildProtectByParent());
        basePostRequest(url, params, callBack,
                new IRequestCallBack<SimpleResponse>() {
                    @Override
                    public SimpleResponse success(String s) throws Exception {
                        return new Gson().fromJson(s, SimpleResponse.class);
                    }
                });
    }

    /**
     * 修改孩子的年龄段
     */
    public static void updateChildAgeRangeByParent(Map<String, String> params,
                                                   IDataCallBack<SimpleResponse> callBack) {
        String url = ToolUtil.addTsToUrl(UrlConstants.getInstanse().updateChildAgeRangeByParent());
        basePostRequest(url, params, callBack,
                new IRequestCallBack<SimpleResponse>() {
                    @Override
                    public SimpleResponse success(String s) throws Exception {
                        return new Gson().fromJson(s, SimpleResponse.class);
                    }
                });
    }
}
