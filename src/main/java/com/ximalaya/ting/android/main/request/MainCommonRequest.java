/*
 * Static helpers that send comment-related network calls: like and unlike, hate and cancel hate,
 * pin and unpin, delete, post, and fetch comment lists and quick-comment templates. Most methods
 * build a URL from UrlConstants and put the ids into a string map. They pass both to
 * CommonRequestM with an inline parser that turns the response text into the callback's type. The
 * parsers judge success differently: some accept only an explicit "ret" of 0, some use optInt's
 * default of 0, and others ignore "ret" and read only "data". doLike is the only method with
 * client logic: it checks login and picks the like or unlike call from the model's current state.
 */
package com.ximalaya.ting.android.main.request;

import android.content.Context;
import android.text.TextUtils;

import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.host.data.model.BaseResponseData;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.base.ListModeBase;
import com.ximalaya.ting.android.host.model.play.AllCommentRsp;
import com.ximalaya.ting.android.host.model.play.CommentModel;
import com.ximalaya.ting.android.host.model.play.HotCommentRsp;
import com.ximalaya.ting.android.host.model.play.NewCommentModel;
import com.ximalaya.ting.android.host.model.play.QuickComment;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.main.view.comment.util.McCommentUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MainCommonRequest {

    /**
     * 点赞，取消点赞
     *
     * @param mediaId      单曲id
     * @param commentModel
     */
    public static void doLike(Context mContext, long mediaId, CommentModel commentModel, IDataCallBack<CommentModel> callBack) {
        // Returns without calling the callback, so a null context or model gives the caller
        // neither a success nor an error notification.
        if (mContext == null || commentModel == null) {
            return;
        }
        // When not logged in, the login screen is opened instead and the callback is again never
        // invoked; nothing here resends the request after login.
        if (!UserInfoMannage.hasLogined()) {
            UserInfoManager.gotoLogin(mContext);
            return;
        }

        // The model's current liked flag picks the direction: liked sends the cancel request, and
        // not liked sends the like request. Neither branch changes liked itself, so the caller has
        // to flip it in onSuccess, or the next call repeats the same request.
        if (commentModel.liked) {
            unlikeCommentCommon(mediaId, commentModel.id, new IDataCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (callBack != null) {
                        // Hands back the same commentModel instance only when the server confirms
                        // the change. Any other result or failure is passed on to onError.
                        if (Boolean.TRUE.equals(aBoolean)) {
                            callBack.onSuccess(commentModel);
                        } else {
                            callBack.onError(-1, "操作失败");
                        }
                    }
                }

                // Network or parse errors pass through with their original code and message.
                @Override
                public void onError(int i, String s) {
                    if (callBack != null) {
                        callBack.onError(i, s);
                    }
                }
            });
        } else {
            likeCommentCommon(mediaId, commentModel.id, new IDataCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (callBack != null) {
                        // Same rule as the unlike branch: only Boolean.TRUE counts, and false or a
                        // null result becomes onError(-1).
                        if (Boolean.TRUE.equals(aBoolean)) {
                            callBack.onSuccess(commentModel);
                        } else {
                            callBack.onError(-1, "操作失败");
                        }
                    }
                }

                @Override
                public void onError(int i, String s) {
                    if (callBack != null) {
                        callBack.onError(i, s);
                    }
                }
            });
        }

    }

    /**
     * Posts the caller's map unchanged to the commentLike URL, so every parameter, including which
     * action is meant, must come from the caller.
     */
    public static void commentLikeOrUnLike(Map<String, String> map, IDataCallBack<Boolean> callback) {
        String url = UrlConstants.getInstanse().commentLike();
        CommonRequestM.basePostRequest(url, map, callback, new CommonRequestM.IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String json) throws Exception {
                JSONObject jSONObject = new JSONObject(json);
                // A missing "ret" defaults to -1 here, so only an explicit 0 counts as success;
                // the "data" field is never read.
                return jSONObject.optInt("ret", -1) == 0;
            }
        });
    }


    /**
     * 取消点赞喜马拉雅数据
     *
     * @param mediaId
     * @param commentId
     */
    public static void unlikeMailComment(long mediaId, long commentId, IDataCallBack<Boolean> callback) {
        // Same map keys and parsing as unlikeCommentCommon; only the URL differs, and mediaId
        // travels under the key recordId.
        String url = UrlConstants.getInstanse().unlikeMailCommentUrl();
        Map<String, String> map = new HashMap<>();
        map.put("recordId", String.valueOf(mediaId));
        map.put("commentId", String.valueOf(commentId));
        CommonRequestM.basePostRequest(url, map, callback, new CommonRequestM.IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String json) throws Exception {
                if (!TextUtils.isEmpty(json)) {
                    JSONObject jsonObject = new JSONObject(json);
                    // optInt without a default returns 0 when "ret" is missing, so such a body
                    // passes this check too. optBoolean then gives false when "data" is absent, so
                    // success depends on the server sending data true.
                    if (jsonObject.optInt("ret") == 0) {
                        return jsonObject.optBoolean("data");
                    }
                }
                // An empty body is reported as false, the same value as a server refusal, so the
                // two cannot be told apart from the result.
                return false;
            }
        });
    }

    /**
     * 点赞喜马拉雅数据
     *
     * @param mediaId     单曲id
     * @param commentId   评论id
     * @param mIDataCallBack 回调
     */
    public static void likeCommentCommon(long mediaId, long commentId, IDataCallBack<Boolean> mIDataCallBack) {
        // doLike calls this for comments not yet liked; the body needs ret 0 (or no ret) and data
        // true before doLike reports success.
        String url = UrlConstants.getInstanse().getMCCommentClap();
        Map<String, String> map = new HashMap<>();
        map.put("recordId", String.valueOf(mediaId));
        map.put("commentId", String.valueOf(commentId));
        CommonRequestM.basePostRequest(url, map, mIDataCallBack, new CommonRequestM.IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String json) throws Exception {
                if (!TextUtils.isEmpty(json)) {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("ret") == 0) {
                        return jsonObject.optBoolean("data");
                    }
                }
                return false;
            }
        });
    }

    public static void unlikeCommentCommon(long mediaId, long commentId, IDataCallBack<Boolean> mIDataCallBack) {
        // doLike calls this for comments already liked; the parsing is identical to
        // likeCommentCommon.
        String url = UrlConstants.getInstanse().getMCCommentCancelClap();
        Map<String, String> map = new HashMap<>();
        map.put("recordId", String.valueOf(mediaId));
        map.put("commentId", String.valueOf(commentId));
        CommonRequestM.basePostRequest(url, map, mIDataCallBack, new CommonRequestM.IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String json) throws Exception {
                if (!TextUtils.isEmpty(json)) {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("ret") == 0) {
                        return jsonObject.optBoolean("data");
                    }
                }
                return false;
            }
        });
    }

    /**
     * 删除喜马拉雅评论
     *
     * @param mediaId      单曲id
     * @param commentId    评论id
     * @param mIDataCallBack 回调
     */

    public static void deleteCommentCommon(long mediaId, long commentId, IDataCallBack<Boolean> mIDataCallBack) {
        // Same recordId and commentId map and the same ret-then-data parsing as the like requests;
        // only the URL differs.
        String url = UrlConstants.getInstanse().getMCCommentDelete();
        Map<String, String> map = new HashMap<>();
        map.put("recordId", String.valueOf(mediaId));
        map.put("commentId", String.valueOf(commentId));
        CommonRequestM.basePostRequest(url, map, mIDataCallBack, new CommonRequestM.IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String json) throws Exception {
                if (!TextUtils.isEmpty(json)) {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("ret") == 0) {
                        return jsonObject.optBoolean("data");
                    }
                }
                return false;
            }
        });
    }

    /**
     * 踩、取消踩
     *
     * @param trackId
     * @param commentId
     * @param status      true:表示添加踩；false:表示取消踩
     * @param mIDataCallBack
     */
    public static void hateOrCancelHateTrackComment(long trackId, long commentId, boolean status, IDataCallBack<Void> mIDataCallBack) {
        // status true sends the hate URL and false the cancel URL; the parameters are identical
        // for both.
        String url = status ? UrlConstants.getInstanse().hateTrackCommentUrl() : UrlConstants.getInstanse().unhateTrackCommentUrl();
        Map<String, String> map = new HashMap<>();
        map.put("trackId", String.valueOf(trackId));
        map.put("commentId", String.valueOf(commentId));
        CommonRequestM.basePostRequest(url, map, mIDataCallBack, new CommonRequestM.IRequestCallBack<Void>() {
            @Override
            public Void success(String json) throws Exception {
                // The body is ignored, so the Void callback only tells the caller that the request
                // finished. A refusal carried inside the body is not detected here.
                return null;
            }
        });
    }


    /**
     * 获取新版评论
     *
     * @param maps
     * @param callBack
     */
    public static void getAllCommentNew(Map<String, String> maps, IDataCallBack<HotCommentRsp> callBack) {
        String url = UrlConstants.getInstanse().getMCCommentTop();
        CommonRequestM.baseGetRequest(url, maps, callBack,
                new CommonRequestM.IRequestCallBack<HotCommentRsp>() {
                    @Override
                    public HotCommentRsp success(String response) throws Exception {
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                JSONObject jsonObject = new JSONObject(response);
                                // Requires ret 0 and a "data" key, and only that inner object is
                                // deserialized, unlike getAlbumComment, which maps the whole body.
                                if (jsonObject.optInt("ret") == 0 && jsonObject.has("data")) {
                                    Gson gson = new Gson();
                                    AllCommentRsp allCommentRsp = gson.fromJson(jsonObject.optString("data"), AllCommentRsp.class);
                                    List<CommentModel> list = allCommentRsp.getList();
                                    // Each top-level comment is passed in place to
                                    // McCommentUtils.removeRepeatReplies before wrapping; a null
                                    // or empty list skips this step.
                                    if (list != null && !list.isEmpty()) {
                                        for (CommentModel model : list) {
                                            McCommentUtils.removeRepeatReplies(model);
                                        }
                                    }
                                    // The page is wrapped into a fresh HotCommentRsp through
                                    // setAllComments, so that is the only part of the wrapper
                                    // filled here.
                                    HotCommentRsp hotCommentRsp = new HotCommentRsp();
                                    hotCommentRsp.setAllComments(allCommentRsp);
                                    return hotCommentRsp;
                                }
                            }
                        } catch (Throwable e) {
                            // Every failure is swallowed and becomes a null result. This includes
                            // a "data" value that deserializes to null and then fails on getList.
                            e.printStackTrace();
                        }
                        return null;
                    }
                });
    }

    public static void getAllCommentUniversal(Map<String, String> maps, IDataCallBack<ListModeBase<NewCommentModel>> callBack) {
        String url = UrlConstants.getInstanse().getHotCommentUniversalUrl();
        CommonRequestM.baseGetRequest(url, maps, callBack,
                new CommonRequestM.IRequestCallBack<ListModeBase<NewCommentModel>>() {
                    @Override
                    public ListModeBase<NewCommentModel> success(String response) throws Exception {
                        Gson gson = new Gson();
                        // The TypeToken keeps the nested generic type, so Gson builds
                        // NewCommentModel items rather than untyped maps. ret is not checked, and
                        // whatever getData holds is returned, possibly null.
                        BaseResponseData<ListModeBase<NewCommentModel>> responseData = gson.fromJson(response, new TypeToken<BaseResponseData<ListModeBase<NewCommentModel>>>() {
                        }.getType());
                        return responseData.getData();
                    }
                });
    }

    /**
     * 获取专辑讨论
     *
     * @param maps
     * @param callBack
     */
    public static void getAlbumComment(Map<String, String> maps, IDataCallBack<HotCommentRsp> callBack) {
        String url = UrlConstants.getInstanse().getAlbumCommentUrl();
        CommonRequestM.baseGetRequest(url, maps, callBack,
                new CommonRequestM.IRequestCallBack<HotCommentRsp>() {
                    @Override
                    public HotCommentRsp success(String response) throws Exception {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = new JSONObject(response);
                            // Unlike getAllCommentNew, the entire body, not its "data" field, is
                            // mapped onto HotCommentRsp, so the model's fields must match the
                            // top-level JSON keys.
                            if (jsonObject.optInt("ret") == 0) {
                                Gson gson = new Gson();
                                HotCommentRsp hotCommentRsp = gson.fromJson(response, HotCommentRsp.class);
                                return hotCommentRsp;
                            }
                        }
                        return null;
                    }
                });
    }

    /**
     * 获取跟多回复的评论列表
     *
     * @param maps
     * @param callBack
     */
    public static void getTrackCommentDetailInfo(Map<String, String> maps, IDataCallBack<AllCommentRsp> callBack) {
        String url = UrlConstants.getInstanse().getMCCommentReplies();
        CommonRequestM.baseGetRequest(url, maps, callBack,
                new CommonRequestM.IRequestCallBack<AllCommentRsp>() {
                    @Override
                    public AllCommentRsp success(String response) throws Exception {
                        // Same empty, ret and "data" checks as getAllCommentNew, but the page is
                        // returned directly, with no reply de-duplication and no wrapper.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.optInt("ret") == 0 && jsonObject.has("data")) {
                                    Gson gson = new Gson();
                                    AllCommentRsp allCommentRsp = gson.fromJson(jsonObject.optString("data"), AllCommentRsp.class);
                                    return allCommentRsp;
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }
                });
    }

    /**
     * 获取跟多回复的评论列表
     *
     * @param maps
     * @param callBack
     */
    public static void getTrackCommentDetailInfoUniversal(Map<String, String> maps, IDataCallBack<ListModeBase<NewCommentModel>> callBack) {
        String url = UrlConstants.getInstanse().getTrackCommentDetailUniversal();
        CommonRequestM.baseGetRequest(url, maps, callBack,
                new CommonRequestM.IRequestCallBack<ListModeBase<NewCommentModel>>() {
                    @Override
                    public ListModeBase<NewCommentModel> success(String response) throws Exception {
                        JSONObject object = new JSONObject(response);
                        Gson gson = new Gson();
                        // Reads data.replyCommentList without checking ret. If "data" is missing,
                        // optJSONObject returns null and this line throws instead of returning
                        // null.
                        return gson.fromJson(object.optJSONObject("data").optString("replyCommentList"), new TypeToken<ListModeBase<NewCommentModel>>() {
                        }.getType());
                    }
                });
    }

    /**
     * 置顶
     */
    public static void setTopComment(long commentId, long trackId, int topExpireTime, IDataCallBack<Boolean> callback) {
        // A timestamp path segment is appended, so calls made in different milliseconds never
        // share a URL.
        String url = UrlConstants.getInstanse().setTopCommentUrl() + "/" + System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("trackId", String.valueOf(trackId));
        map.put("commentId", String.valueOf(commentId));
        // topExpireTime is sent as its decimal string with no range check here.
        map.put("topExpireTime", String.valueOf(topExpireTime));
        CommonRequestM.basePostRequest(url, map, callback, new CommonRequestM.IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String response) throws Exception {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only ret decides the result; because optInt defaults to 0, a JSON body
                    // without ret also counts as success.
                    return jsonObject.optInt("ret") == 0;
                }
                return false;
            }
        });

    }

    /**
     * 取消置顶
     *
     * @param commentId
     * @param trackId
     * @param callback
     */
    public static void cancelTopComment(long commentId, long trackId, IDataCallBack<Boolean> callback) {
        // Same timestamp suffix and ret-only parsing as setTopComment, without the expiry
        // parameter.
        String url = UrlConstants.getInstanse().cancelTopCommentUrl() + "/" + System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("trackId", String.valueOf(trackId));
        map.put("commentId", String.valueOf(commentId));
        CommonRequestM.basePostRequest(url, map, callback, new CommonRequestM.IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String response) throws Exception {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = new JSONObject(response);
                    return jsonObject.optInt("ret") == 0;
                }
                return false;
            }
        });

    }

    /**
     * 评论删除
     *
     * @param maps 评论参数
     * @param callback
     */
    public static void commentDel(Map<String, String> maps, IDataCallBack<Boolean> callback) {
        String url = UrlConstants.getInstanse().commentDel();
        CommonRequestM.basePostRequest(url, maps, callback, new CommonRequestM.IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String json) throws Exception {
                JSONObject jSONObject = new JSONObject(json);
                // Matches commentLikeOrUnLike: a missing ret defaults to -1, so only an explicit 0
                // succeeds.
                return jSONObject.optInt("ret", -1) == 0;
            }
        });
    }

    public static void deleteCommentUniversal(int bizType, long bizId, long commentId, IDataCallBack<Void> callback) {
        // Sent through basePostRequestParmasToJson rather than basePostRequest. The parser ignores
        // the body, so the Void callback only signals completion.
        String url = UrlConstants.getInstanse().deleteCommentUniversalUrl();
        Map<String, String> maps = new HashMap<>();
        maps.put("bizType", String.valueOf(bizType));
        maps.put("bizId", String.valueOf(bizId));
        maps.put("commentId", String.valueOf(commentId));
        CommonRequestM.basePostRequestParmasToJson(url, maps, callback, new CommonRequestM.IRequestCallBack<Void>() {
            @Override
            public Void success(String json) {
                return null;
            }
        });

    }

    /**
     * 发送评论
     *
     * @param specificParams 不同业务需要特殊的参数
     * @param callback
     */
    public static void sendComment(Map<String, String> specificParams, IDataCallBack<CommentModel> callback, int commentType) {
        // Logs the type and the full parameter map before the type check, so rejected types are
        // logged too.
        McLogger.debugLog("评论开发=", "sendComment=发送评论：commentType:" + commentType + ",specificParams=" + specificParams);
        // 仅支持类型 1 和 3
        if (commentType == 1 || commentType == 3) {

            // This is the only request built on the ChitchatUrls base rather than UrlConstants.
            // specificParams is posted unchanged, so the caller supplies every field the create
            // call needs.
            String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/comment/create";
            CommonRequestM.basePostRequestParmasToJson(url, specificParams, callback, new CommonRequestM.IRequestCallBack<CommentModel>() {
                @Override
                public CommentModel success(String json) throws Exception {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // ret is not checked: any body with a "data" key is mapped to
                        // CommentModel, and a missing "data" or a parse error yields null.
                        if (jsonObject.has("data")) {
                            Gson gson = new Gson();
                            CommentModel commentModel = gson.fromJson(jsonObject.optString("data"), CommentModel.class);
                            return commentModel;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    return null;
                }
            });

        } else {
            // Other types fail at once with code -1 and send no request; with a null callback, the
            // call does nothing at all.
            if (callback != null) {
                callback.onError(-1, "不支持该类型的评论");
            }
        }

    }

    /**
     * 获取快捷评论模板
     */
    public static void getQuickCommentTemplate(Map<String, String> map, IDataCallBack<QuickComment> callback) {
        String url = UrlConstants.getInstanse().getQuickCommentTemplateUrl(System.currentTimeMillis());
        CommonRequestM.baseGetRequest(url, map, callback, new CommonRequestM.IRequestCallBack<QuickComment>() {

            @Override
            public QuickComment success(String json) throws Exception {
                if (!TextUtils.isEmpty(json)) {
                    JSONObject jsonObject = new JSONObject(json);
                    // A missing "data" key and an empty data string both give null; ret is not
                    // checked.
                    if (jsonObject.has("data")) {
                        String data = jsonObject.getString("data");
                        if (!TextUtils.isEmpty(data)) {
                            Gson gson = new Gson();
                            QuickComment quickComment = gson.fromJson(data, QuickComment.class);
                            return quickComment;
                        }
                    }
                }
                return null;
            }
        });
    }
}
