/*
 * Builds the request parameters for one share action and fetches the content that the share
 * listener needs. getShareContent switches on the wrapper's customShareType. Most cases fill one
 * apiParams map with srcId, srcType and subType, call a CommonRequestM method, and send success to
 * onResultShareContent (often followed by onStartShareProcess) and failure to onShareFail. A few
 * cases answer at once from local data. The rest set shareUrl and break out to a common tail,
 * which merges locally known ids into the server result. The category id list that the constructor
 * reads from the configuration center drives convertShareType, which can turn a free track or
 * album sent to "weixin" into type 48 and writes that back onto the wrapper.
 */
package com.ximalaya.ting.android.host.manager.share.assist;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.host.manager.ElderlyModeManager;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.manager.share.ShareLinkHelper;
import com.ximalaya.ting.android.host.manager.share.ShareWrapContentModel;
import com.ximalaya.ting.android.host.model.share.ShareContentModel;
import com.ximalaya.ting.android.host.model.share.SimpleShareData;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 分享模块各种类型内容的请求。
 */
public class ShareContentFetcher {
    /**
     * 根据分享类型请求分享内容。
     */
    public void getShareContent(final ShareWrapContentModel shareWrapModel, final ShareWrapContentModel shareModel,final Activity activity,final IShareAssistListener.ShareContentCallback shareContentCallback){

        // A "download" destination gets no content and no callback at all: the method returns
        // before any parameter is built, so the listener hears nothing.
        final String shareDstName = shareWrapModel.shareDstName;
        if ("download".equals(shareDstName)){
            return;
        }

        // The integer share type selects the switch branch. contentModel collects ids known
        // locally; these either go straight to the listener or are copied onto the server result
        // by copyValue in the tail block.
        final int shareType = shareWrapModel.customShareType;
        final ShareContentModel contentModel = new ShareContentModel();
        contentModel.thirdPartyName = shareDstName;

        // apiParams is shared by every branch and handed back to every callback, so keys put here
        // are visible to the listener. The destination name goes in as tpName, but "more" is sent
        // as "url". A later put of tpName, as in type 77, replaces that substitution.
        final Map<String, String> apiParams = new HashMap<>();
        apiParams.put("tpName", shareDstName);
        if(shareWrapModel.shareDstName.equals("more")){
            apiParams.put("tpName", "url");
        }


        // Stays null for every branch that does not assign it. The tail request after the switch
        // runs only when this is non-empty, so only branches that set it and then break reach that
        // request.
        String shareUrl = null;

        switch (shareType){
            // Types 33 and 62 make no network call. contentModel is filled from the wrapper and
            // handed to onResultShareContent synchronously, and onStartShareProcess is not called.
            case 33:
            case 62:
                // 不请求接口，直接用传入的内容补全
                if (contentModel.bitmap == null) {
                    contentModel.bitmap = shareWrapModel.bitmap;
                }
                if (contentModel.picUrl == null) {
                    contentModel.picUrl = shareWrapModel.picUrl;
                }
                if (contentModel.url == null) {
                    // The link falls back in the order picUrl, weikeUrl, weikeShareRuleUrl. With
                    // picUrl null and weikeUrl "w", url becomes "w". With both null it becomes
                    // weikeShareRuleUrl, which may itself be null.
                    contentModel.url = shareWrapModel.picUrl == null
                            ? shareWrapModel.weikeUrl == null ? shareWrapModel.weikeShareRuleUrl : shareWrapModel.weikeUrl
                            : shareWrapModel.picUrl;
                }
                if (contentModel.title == null) {
                    contentModel.title = shareWrapModel.title;
                }
                shareContentCallback.onResultShareContent(apiParams, contentModel, shareWrapModel);
                return;

            case 34:
                // Type 34 adds ownerId only when a user is logged in. Then, with no break, it
                // falls through into the album branch shared with types 12, 36 and 59, so it gets
                // the same srcId, srcType and subType handling.
                if(UserInfoMannage.hasLogined()){
                    apiParams.put("ownerId",""+UserInfoMannage.getUid());
                }
            case 12:
            case 36:
            case 59:
                // The album model's id wins over the plain albumId field. The same value is
                // written both as srcId and to contentModel.albumId.
                if(shareWrapModel.getAlbumModel() != null){
                    apiParams.put("srcId", ""+shareWrapModel.getAlbumModel().getId());
                    contentModel.albumId = ""+shareWrapModel.getAlbumModel().getId();
                }else {
                    apiParams.put("srcId", ""+shareWrapModel.albumId);
                    contentModel.albumId =  ""+shareWrapModel.albumId;
                }
                // srcType 6 is fixed for this branch, whichever of the four types entered it.
                apiParams.put("srcType", "6");


                // convertShareType can return 48 here only for type 12; for other types it passes
                // the type through. It may also rewrite shareWrapModel.customShareType as a side
                // effect. subType is then chosen in order: 59 gives 1040, 48 gives 1065, a
                // positive specialSubType on the second model gives that value, and anything else
                // gives 1010.
                int subType = convertShareType( shareWrapModel, shareType);
                if(subType == 59){
                    apiParams.put("subType","1040");
                } else if(subType == 48){
                    apiParams.put("subType","1065");
                } else if(shareModel.specialSubType > 0){
                    apiParams.put("subType",String.valueOf(shareModel.specialSubType));
                } else{
                    apiParams.put("subType","1010");
                }

                // Elderly mode is checked last, so its subType 1082 overrides every value chosen
                // above, including the one from the 48 conversion.
                if (ElderlyModeManager.getInstance().isElderlyMode()) {
                    apiParams.put("subType", "1082");
                }
                // On success the listener first receives the result and is then asked to start the
                // share process with the same params. onError passes only the message to
                // onShareFail; the code is dropped.
                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;

            // Track shares of types 11, 37, 38, 53, 58 and 68 share this branch. It issues its own
            // getShareContent request and returns.
            case 11:
            case 37:
            case 38:
            case 53:
            case 58:
            case 68:
                shareUrl = UrlConstants.SHARE_TRACK;
                // With useNetParams the caller supplies srcId, srcType and subType verbatim. None
                // of the derivation below runs, contentModel.trackId is not set, and the
                // elderly-mode override is not applied.
                if(shareWrapModel.useNetParams){
                    apiParams.put("srcId",""+shareWrapModel.srcId);
                    apiParams.put("srcType", ""+shareWrapModel.paramType);
                    apiParams.put("subType", ""+shareWrapModel.paramSubType);
                }else{
                    // The data id from soundInfo takes precedence over the plain trackId field,
                    // both for srcId and for contentModel.trackId.
                    if(shareWrapModel.soundInfo != null){
                        contentModel.trackId = shareWrapModel.soundInfo.getDataId()+"";
                        apiParams.put("srcId",""   + shareWrapModel.soundInfo.getDataId());
                    } else {
                        contentModel.trackId = shareWrapModel.trackId +"";
                        apiParams.put("srcId",""   + shareWrapModel.trackId);
                    }

                    apiParams.put("srcType", "7");
                    // subType comes from the first rule that matches. Converted type 68 gives
                    // 1063; 48 gives 1066; 38 gives 1016 plus trackId and isVideo; a soundInfo of
                    // type 1 gives 1036; a podcast album track shared from the play page gives
                    // 1149; a positive paramSubType is passed through; anything else gives 1015.
                    // Example: type 11, a free track whose category is in the list, sent to
                    // "weixin", converts to 48 and yields 1066.
                    int subType1 = convertShareType( shareWrapModel, shareType);
                    if(subType1 == 68){
                        apiParams.put("subType","1063");
                    } else if(subType1 == 48){
                        apiParams.put("subType","1066");
                    } else if (subType1 == 38) {
                        // Type 38 also re-puts the soundInfo id as trackId and marks the request
                        // as video. When soundInfo is null, only subType and isVideo are added
                        // here.
                        apiParams.put("subType", "1016");
                        if (shareWrapModel.soundInfo != null) {
                            apiParams.put("trackId", "" + shareWrapModel.soundInfo.getDataId());
                            contentModel.trackId = shareWrapModel.soundInfo.getDataId()+ "";
                        }
                        apiParams.put("isVideo", "true");
                    } else if(shareWrapModel.soundInfo != null && shareWrapModel.soundInfo.getType() == 1){
                        apiParams.put("subType","1036");
                    } else if(shareWrapModel.isFromPlayPage && shareWrapModel.soundInfo != null && shareWrapModel.soundInfo.isPodcastAlbum()){//播客单集
                        apiParams.put("subType","1149");
                    } else if(shareWrapModel.paramSubType > 0){
                        apiParams.put("subType", shareWrapModel.paramSubType  + "");
                    } else {
                        apiParams.put("subType","1015");
                    }

                    // The elderly check is applied after the rule chain, so in elderly mode every
                    // track share that does not use useNetParams ends with subType 1081.
                    if (ElderlyModeManager.getInstance().isElderlyMode()) {
                        apiParams.put("subType", "1081");
                    }
                }
                // This request is issued for both the useNetParams path and the derived path. The
                // listener gets the result and is then asked to start the share process.
                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;

            // Link types 19, 21, 22 and 23 have three ways out. If simpleShareData has explicit
            // params, the branch requests directly and returns. If simpleShareData has no params,
            // it becomes a posted link and falls to the signed tail. If there is no
            // simpleShareData, the branch uses the second model's rn fields when all three are
            // non-empty, and otherwise breaks to the tail.
            case 19:
            case 21:
            case 22:
            case 23:
                shareUrl = UrlConstants.SHARE_LINK;
                if (shareWrapModel.simpleShareData != null) {
                    if (shareWrapModel.simpleShareData.getParams() != null) {
                        // The four source fields are taken from the params as they are, with no
                        // emptiness check, and the request goes out here without a signature.
                        SimpleShareData.Params data = shareWrapModel.simpleShareData.getParams();
                        apiParams.put("srcId", data.getSrcId());
                        apiParams.put("srcType", data.getSrcType());
                        apiParams.put("subType", data.getSubType());
                        apiParams.put("srcCode", data.getSrcCode());

                        CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                            @Override
                            public void onSuccess(ShareContentModel object) {
                                shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                                shareContentCallback.onStartShareProcess(apiParams, object, true);
                            }

                            @Override
                            public void onError(int code, String message) {
                                shareContentCallback.onShareFail(message);
                            }
                        });
                        return;
                    } else {
                        // isPost plus the link fields describe the page itself. subType is added
                        // only when simpleShareData carries a non-empty one. The request itself is
                        // made later by the tail block, with a signature.
                        apiParams.put("isPost", "true");
                        apiParams.put("linkUrl", shareWrapModel.simpleShareData.getUrl());
                        apiParams.put("linkTitle", shareWrapModel.simpleShareData.getTitle());
                        if (!TextUtils.isEmpty(shareWrapModel.simpleShareData.getContent())) {
                            apiParams.put("linkContent", shareWrapModel.simpleShareData.getContent());
                        }
                        apiParams.put("linkCoverPath", shareWrapModel.simpleShareData.getPicUrl());
                        if (!TextUtils.isEmpty(shareWrapModel.simpleShareData.getSubType())) {
                            apiParams.put("subType", shareWrapModel.simpleShareData.getSubType());
                        }

                    }
                } else {
                    // All three rn values must be non-empty for this direct request; rnSrcCode is
                    // optional. If any of the three is missing, the branch breaks and the tail
                    // block requests SHARE_LINK with only tpName in the params.
                    if (shareModel != null && !TextUtils.isEmpty(shareModel.rnSrcId) && !TextUtils.isEmpty(shareModel.rnSrcType) && !TextUtils.isEmpty(shareModel.rnSubType)){
                        apiParams.put("srcId", shareModel.rnSrcId);
                        apiParams.put("srcType", shareModel.rnSrcType);
                        apiParams.put("subType", shareModel.rnSubType);
                        if(!TextUtils.isEmpty(shareModel.rnSrcCode)) {
                            apiParams.put("srcCode", shareModel.rnSrcCode);
                        }

                        CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                            @Override
                            public void onSuccess(ShareContentModel object) {
                                shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                                shareContentCallback.onStartShareProcess(apiParams, object, true);
                            }
                            @Override
                            public void onError(int code, String message) {
                                shareContentCallback.onShareFail(message);
                            }
                        });
                        return;
                    }
                }
                break;

            // Type 101 is a link share driven by the wrapper's explicit source fields. When
            // simpleShareData is null, nothing beyond tpName is put and the tail still requests
            // SHARE_LINK. The tail treats this type as 19.
            case 101:
                shareUrl = UrlConstants.SHARE_LINK;
                if (shareWrapModel.simpleShareData != null) {
                    // subType starts as paramSubType and is overwritten further down. It takes
                    // simpleShareData's subType if non-empty, otherwise its params' subType if
                    // non-empty, and otherwise paramSubType stays. Example: paramSubType 0, an
                    // empty simpleShareData subType and a params subType "7" give "7".
                    apiParams.put("srcId", "" + shareWrapModel.srcId);
                    apiParams.put("srcType", "" + shareWrapModel.paramType);
                    apiParams.put("subType", "" + shareWrapModel.paramSubType);
                    apiParams.put("srcCode", "" + shareWrapModel.paramSrcCode);
                    apiParams.put("linkUrl", shareWrapModel.simpleShareData.getUrl());
                    // The link title is sent under both the title key and the linkTitle key.
                    apiParams.put("title", shareWrapModel.simpleShareData.getTitle());
                    apiParams.put("linkTitle", shareWrapModel.simpleShareData.getTitle());
                    if (!TextUtils.isEmpty(shareWrapModel.simpleShareData.getContent())) {
                        apiParams.put("linkContent", shareWrapModel.simpleShareData.getContent());
                    }
                    apiParams.put("linkCoverPath", shareWrapModel.simpleShareData.getPicUrl());
                    if (!TextUtils.isEmpty(shareWrapModel.simpleShareData.getSubType())) {
                        apiParams.put("subType", shareWrapModel.simpleShareData.getSubType());
                    } else {
                        SimpleShareData.Params linkParams = shareWrapModel.simpleShareData.getParams();
                        if (linkParams != null && !TextUtils.isEmpty(linkParams.getSubType())) {
                            apiParams.put("subType", linkParams.getSubType());
                        }
                    }
                }
                break;

            case 18:
                // Types 18, 20, 14, 15, 16, 26, 49 and 40 only fill params and a shareUrl here.
                // The tail block makes the request, and its success handler copies the ids stored
                // in contentModel onto the server result.
                shareUrl = UrlConstants.SHARE_SPECIAL;
                apiParams.put("specialId", String.valueOf(shareWrapModel.specialId));
                contentModel.specialId = shareWrapModel.specialId+"";
                break;

            case 20:
                shareUrl = UrlConstants.SHARE_RANK;
                apiParams.put("device","android");
                // activity must be non-null for this type, because its application context is read
                // for the version string before any request is made.
                apiParams.put("version", DeviceUtil.getVersion(activity.getApplicationContext()));
                apiParams.put("rankingListId",shareWrapModel.rankingListId + "");
                apiParams.put("subCategoryId", shareWrapModel.categoryId + "");
                apiParams.put("target", shareWrapModel.rankTarget);
                break;

            case 14:
                shareUrl = UrlConstants.SHARE_ACTIVITY;
                apiParams.put("activityId",shareWrapModel.activityId + "");
                contentModel.activityId = shareWrapModel.activityId + "";
                break;

            case 15:
                shareUrl = UrlConstants.SHARE_ACTIVITY_VOTE;
                apiParams.put("activityId",shareWrapModel.activityId + "");
                apiParams.put("trackId",shareWrapModel.trackId  + "");
                contentModel.activityId = shareWrapModel.activityId + "";
                break;

            case 16:
                shareUrl = UrlConstants.SHARE_ACTIVITY_TRACK;
                apiParams.put("activityId",shareWrapModel.activityId + "");
                apiParams.put("trackId",shareWrapModel.trackId  + "");
                contentModel.activityId = shareWrapModel.activityId + "";
                break;

            case 13:
                shareUrl = UrlConstants.SHARE_USER;
                // The shared user id comes from ShareModelUidHelper. A result of 0 leaves srcId
                // and contentModel.shareUid unset rather than sending 0.
                long shareUid = ShareModelUidHelper.getShareUid(shareWrapModel);
                if(shareUid != 0){
                    apiParams.put("srcId", shareUid+"");
                    contentModel.shareUid = shareUid+"";
                }
                // subType 1129 is used when the profile being shared belongs to the logged-in uid;
                // otherwise, including when homeModel is null, it stays 1017.
                int userSubType = 1017;
                if(shareWrapModel.homeModel != null && (UserInfoMannage.getUid() == shareWrapModel.homeModel.getUid())){
                    userSubType = 1129;
                }

                // srcType is fixed at 1 for user shares, and the request is made here and returns.
                apiParams.put("srcType", 1 + "");
                apiParams.put("subType", userSubType + "");

                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;
            case 26:
                shareUrl = UrlConstants.SHARE_MEMBER;
                apiParams.put("uid", shareWrapModel.uid + "");
                break;

            case 25:
                // Type 25 sends only tpName through shareApp. Unlike the getShareContent branches,
                // success calls onResultShareContent without onStartShareProcess. The coupon, red
                // envelope, free-listen, course and getShareContentNew branches below do the same.
                CommonRequestM.shareApp(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;

            case 27:
                // Type 27 uses the fixed srcType 59 and subType 1030.
                apiParams.put("srcType", "59");
                apiParams.put("subType", "1030");
                // liveId wins over roomId. If neither is positive, no srcId is sent at all.
                if (shareWrapModel.liveId > 0) {
                    apiParams.put("srcId", shareWrapModel.liveId + "");
                } else if (shareWrapModel.roomId > 0) {
                    apiParams.put("srcId", shareWrapModel.roomId + "");
                }
                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;

            case 28:
                // An "album" coupon sends albumId taken from tmpShareTypeId, plus couponId when it
                // is non-zero. Any other couponType, including null, sends the same id as
                // couponActivityId. couponType is also passed to shareCoupon itself.
                if (TextUtils.equals("album", shareWrapModel.couponType)) {
                    apiParams.put("albumId", shareWrapModel.tmpShareTypeId + "");
                    if (shareWrapModel.couponId != 0) {
                        apiParams.put("couponId", shareWrapModel.couponId + "");
                    }
                } else {
                    apiParams.put("couponActivityId", shareWrapModel.tmpShareTypeId + "");
                }
                CommonRequestM.shareCoupon(apiParams, shareWrapModel.couponType, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;

            case 29:
                // The red envelope share uses the fixed srcType 3 and subType 6, with the red
                // envelope id under its own key.
                apiParams.put("srcType", "3");
                apiParams.put("subType", "6");
                apiParams.put("redEnvelopeId", shareWrapModel.redEnvelopeId + "");
                CommonRequestM.shareRedEnvelop(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        // The wrapper's activityId is stamped onto the result before the listener
                        // sees it.
                        object.activityId = shareWrapModel.activityId + "";
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;
            case 30:
            case 31:
                // Type 31 identifies a track by trackId, and type 30 identifies an album by
                // albumId. Both put the id into contentModel and apiParams.
                if (shareType == 31) {
                    apiParams.put("trackId", shareWrapModel.trackId + "");
                    contentModel.trackId = shareWrapModel.trackId + "";
                } else {
                    contentModel.albumId = shareWrapModel.albumId + "";
                    apiParams.put("albumId", shareWrapModel.albumId + "");
                }
                apiParams.put("type", shareWrapModel.paramType + "");
                // This branch's params use the keys type and subtype (lower case), not the srcType
                // and subType keys used elsewhere in the map.
                apiParams.put("subtype", shareWrapModel.paramSubType + "");
                CommonRequestM.shareContentFreeListen(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;
            case 39:
                // Course shares pass paramType and paramSubType through as srcType and subType,
                // plus the course id and course type as lessonId and lessonType.
                apiParams.put("srcType", shareWrapModel.paramType + "");
                apiParams.put("subType", shareWrapModel.paramSubType + "");
                apiParams.put("lessonId", shareWrapModel.weikeCourseId + "");
                apiParams.put("lessonType", shareWrapModel.weikeCourseType + "");
                CommonRequestM.shareContentWeikeCourse(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;
            case 44:
                // The reward course request takes the course id and type as arguments rather than
                // through apiParams, so the listener receives a map that holds only tpName.
                CommonRequestM.shareContentRewardWeikeCourse(shareWrapModel.weikeCourseId, shareWrapModel.weikeCourseType, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;
            case 42:
                // Type 42 sends communityId as srcId under subType 1026 and srcType 13. Type 43
                // below uses the same srcType but sends communityId and articleId under separate
                // keys.
                apiParams.put("subType", "1026");
                apiParams.put("srcType","13");
                apiParams.put("srcId", shareWrapModel.communityId  + "");
                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;
            case 43:
                apiParams.put("subType", "2");
                apiParams.put("srcType","13");
                apiParams.put("communityId", shareWrapModel.communityId  + "");
                apiParams.put("articleId", shareWrapModel.communityArticleId  + "");
                // Types 43 and 47 go through getShareContentNew. Type 47 sends only its fixed
                // srcType and subType along with tpName.
                CommonRequestM.getShareContentNew(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;
            case 47:
                apiParams.put("subType", "1");
                apiParams.put("srcType","14");
                CommonRequestM.getShareContentNew(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;
            case 49:
                shareUrl = UrlConstants.SHARE_TRACK;
                if(shareWrapModel.soundInfo != null){
                    // Types 49 and 40 send trackId rather than srcId, and only when soundInfo
                    // exists. Type 49 always adds isVideo; type 40 adds subType 1 only alongside
                    // the track id.
                    contentModel.trackId = ""  + shareWrapModel.soundInfo.getDataId();
                    apiParams.put("trackId",   shareWrapModel.soundInfo.getDataId()  + "");
                }
                apiParams.put("isVideo", "true");
                break;
            case 40:
                shareUrl = UrlConstants.SHARE_TRACK;
                if (shareWrapModel.soundInfo != null) {
                    apiParams.put("trackId", shareWrapModel.soundInfo.getDataId() + "");
                    apiParams.put("subType", String.valueOf(1));
                    contentModel.trackId = "" + shareWrapModel.soundInfo.getDataId();
                }
                break;
            case 41:
            case 46:
                if (shareWrapModel.soundInfo != null) {
                    apiParams.put("srcId", shareWrapModel.soundInfo.getDataId() + "");
                    // fromPage picks subType: "VideoDubAudition" gives 6, "ProgramVideo" gives a
                    // positive paramSubType or else 1016, and anything else gives 4. With no
                    // soundInfo, only srcType 7 and tpName are sent.
                    if ("VideoDubAudition".equals(shareWrapModel.fromPage)) {
                        apiParams.put("subType", String.valueOf(6));
                    } else if ("ProgramVideo".equals(shareWrapModel.fromPage)) {
                        if (shareWrapModel.paramSubType > 0) {
                            apiParams.put("subType", String.valueOf(shareWrapModel.paramSubType));
                        } else {
                            apiParams.put("subType", String.valueOf(1016));
                        }
                    } else {
                        apiParams.put("subType", String.valueOf(4));
                    }
                    contentModel.trackId = "" + shareWrapModel.soundInfo.getDataId();
                }
                // srcType 7 is put whether or not soundInfo exists.
                apiParams.put("srcType", "7");
                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;
            case 55:
                // Types 55 and 106 both send topicId under srcType 16 and differ only in subType
                // (1025 and 1137). Type 56 sends topicId under srcType 62.
                apiParams.put("srcType", "16");
                apiParams.put("subType", "1025");
                apiParams.put("srcId", shareWrapModel.topicId  + "");
                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;
            case 56:
                apiParams.put("srcType", "62");
                apiParams.put("subType", "1033");
                apiParams.put("srcId", shareWrapModel.topicId  + "");
                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;
            case 52:
            case 75:
                apiParams.put("srcType", "15");
                // For types 52 and 75, a positive paramSubType overrides the default subType 1024.
                // feedId is sent as srcId.
                if (shareWrapModel.paramSubType > 0) {
                    apiParams.put("subType", shareWrapModel.paramSubType + "");
                } else {
                    apiParams.put("subType", "1024");
                }
                apiParams.put("srcId", shareWrapModel.feedId  + "");
                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;
            case 51:
                apiParams.put("subType", "1027");
                apiParams.put("srcType", "12");
                // srcCode carries the local city code, and no srcId is sent.
                apiParams.put("srcCode", shareWrapModel.localCityCode);

                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;

            case 54:

                apiParams.put("srcType", "61");
                apiParams.put("subType", "1023");
                // radioId is sent as srcId under the fixed srcType 61 and subType 1023.
                apiParams.put("srcId", shareWrapModel.radioId + "");

                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;
            case 61:
                // srcId starts as the album model's id. When isFromAlbum is true, it is replaced
                // by dailyId and subType becomes 1062; otherwise subType is 1054.
                if(shareWrapModel.getAlbumModel() != null){
                    apiParams.put("srcId", ""+shareWrapModel.getAlbumModel().getId());
                    contentModel.albumId = ""+shareWrapModel.getAlbumModel().getId();
                }
                apiParams.put("srcType", "63");
                if(shareWrapModel.isFromAlbum){
                    apiParams.put("subType", "1062");
                    apiParams.put("srcId", shareWrapModel.dailyId + "");
                }else {
                    apiParams.put("subType", "1054");
                }
                // The configuration flag tob/coinSwitch, which is false when unset, is forwarded
                // as the string "true" or "false".
                boolean coinSwitch = ConfigureCenter.getInstance().getBool("tob", "coinSwitch", false);
                apiParams.put("coinSwitch", coinSwitch + "");
                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;
            case 60:
                shareUrl = UrlConstants.SHARE_TRACK;
                // Type 60 mirrors type 61 but takes the track id from soundInfo as the initial
                // srcId. It uses the same srcType 63, the same isFromAlbum switch to dailyId, and
                // the same coinSwitch flag.
                if(shareWrapModel.soundInfo != null){
                    contentModel.trackId = shareWrapModel.soundInfo.getDataId()+"";
                    apiParams.put("srcId",   shareWrapModel.soundInfo.getDataId() + "");
                }

                apiParams.put("srcType", "63");
                if(shareWrapModel.isFromAlbum){
                    apiParams.put("subType", "1062");
                    apiParams.put("srcId", shareWrapModel.dailyId + "");
                }else {
                    apiParams.put("subType", "1054");
                }
                boolean coinSwitch1 = ConfigureCenter.getInstance().getBool("tob", "coinSwitch", false);
                apiParams.put("coinSwitch", coinSwitch1 + "");
                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;
            case 45:
                // Type 45 answers synchronously, with only the wrapper's raw key copied into
                // rowKey and no request made.
                contentModel.rowKey = shareWrapModel.rawKey;
                shareContentCallback.onResultShareContent(apiParams, contentModel ,shareWrapModel);
                return;

            case 64:
                // Types 64, 65, 63 and 72 all send roomId under srcType 64 and differ only in
                // subType (1056, 1057 and 1055).
                apiParams.put("subType","1056");
                apiParams.put("srcType","64");
                apiParams.put("srcId",shareWrapModel.roomId + "");
                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;
            case 65:
                apiParams.put("srcType", "64");
                apiParams.put("subType", "1057");
                apiParams.put("srcId", shareWrapModel.roomId  + "");
                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;
            case 63:
            case 72:
                apiParams.put("srcType","64");
                apiParams.put("subType","1055");
                apiParams.put("srcId",shareWrapModel.roomId + "");
                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;

            case 67:
                apiParams.put("srcType", "65");
                // paramSubType is sent even when it is 0; there is no fallback to a default value.
                apiParams.put("subType", String.valueOf(shareWrapModel.paramSubType));
                apiParams.put("srcCode", shareWrapModel.paramSrcCode);
                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;

            case 69:
                apiParams.put("srcType","66");
                apiParams.put("subType","1064");
                apiParams.put("srcId",shareWrapModel.liveId+"");
                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        // A null result on success is reported as a failure with an empty message,
                        // so the listener never receives a null model from this branch. Types 70,
                        // 74 and 77 guard the same way.
                        if (object == null) {
                            shareContentCallback.onShareFail("");
                            return;
                        }
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;

            case 70:
                apiParams.put("srcType", "70");
                apiParams.put("subType", "1078");
                apiParams.put("srcId", shareWrapModel.roomId + "");
                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        if (object == null) {
                            shareContentCallback.onShareFail("");
                            return;
                        }
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;

            case 71:
                // Types 71 and 79 send feedId under srcType 69 with different subTypes. Type 74
                // uses the same srcType with highlightsId.
                apiParams.put("srcType", "69");
                apiParams.put("subType", "1");
                apiParams.put("srcId", shareWrapModel.feedId + "");
                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;

            case 73:
                // The album id is resolved the same way as in the type 12 branch, with the fixed
                // subType 1080. shareCode is sent as srcCode only when it is non-empty.
                if (shareWrapModel.getAlbumModel() != null) {
                    apiParams.put("srcId", "" + shareWrapModel.getAlbumModel().getId());
                    contentModel.albumId = "" + shareWrapModel.getAlbumModel().getId();
                } else {
                    apiParams.put("srcId", "" + shareWrapModel.albumId);
                    contentModel.albumId = "" + shareWrapModel.albumId;
                }
                apiParams.put("srcType", "6");
                apiParams.put("subType", "1080");
                if (!StringUtil.isEmpty(shareWrapModel.shareCode)) {
                    apiParams.put("srcCode", shareWrapModel.shareCode);
                }
                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;

            case 74:
                apiParams.put("srcType", "69");
                apiParams.put("subType", "1074");
                apiParams.put("srcId", String.valueOf(shareWrapModel.highlightsId));
                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        if (object == null) {
                            shareContentCallback.onShareFail("");
                            return;
                        }
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;

            case 76:
                apiParams.put("srcType", "71");
                apiParams.put("subType", String.valueOf(shareWrapModel.paramSubType));
                // srcId here carries paramSrcCode, not a numeric id.
                apiParams.put("srcId", shareWrapModel.paramSrcCode);
                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;

            case 57:
                apiParams.put("subType", String.valueOf(4));
                apiParams.put("srcType","7");
                // Type 57 takes the plain trackId field, not soundInfo.
                apiParams.put("srcId", shareWrapModel.trackId + "");
                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;

            case 50:
                if (shareWrapModel.soundInfo != null) {
                    apiParams.put("srcId", shareWrapModel.soundInfo.getDataId() + "");
                    // Without soundInfo, this request carries only tpName; srcType and subType are
                    // also skipped.
                    apiParams.put("subType", String.valueOf(5));
                    apiParams.put("srcType", "7");
                    contentModel.trackId = "" + shareWrapModel.soundInfo.getDataId();
                }
                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;

            case 77:
                apiParams.put("srcType", "75");
                apiParams.put("subType", "1");
                apiParams.put("srcId", shareWrapModel.liveId + "");
                // tpName is put again with the raw destination name, so a "more" destination is
                // sent as "more" here rather than "url".
                apiParams.put("tpName", shareDstName);

                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        if (object == null) {
                            shareContentCallback.onShareFail("");
                            return;
                        }
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;

            case 78:
                // albumId takes precedence when it is not -1; otherwise trackId is used when it is
                // not -1. With both at -1, only srcCode and tpName are sent. Example: albumId -1
                // and trackId 42 give srcId 42, srcType 7, subType 1090.
                if (shareWrapModel.albumId != -1) {
                    apiParams.put("srcId", String.valueOf(shareWrapModel.albumId));
                    apiParams.put("srcType", "6");
                    apiParams.put("subType", "1091");
                } else if (shareWrapModel.trackId != -1) {
                    apiParams.put("srcId", String.valueOf(shareWrapModel.trackId));
                    apiParams.put("srcType", "7");
                    apiParams.put("subType", "1090");
                }
                apiParams.put("srcCode", shareWrapModel.invitationId);
                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;


            case 79:
                apiParams.put("srcType", "69");
                apiParams.put("subType", "1106");
                apiParams.put("srcId", shareWrapModel.feedId + "");
                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        // When the server result has an ext data model with titleType 2 and the
                        // wrapper has a non-empty kaChaLrcTitle, that title replaces the server's
                        // title before the listener is called.
                        if (object != null && object.mExtDataModel != null && object.mExtDataModel.getTitleType() == 2) {
                            if (!TextUtils.isEmpty(shareWrapModel.kaChaLrcTitle)) {
                                object.title = shareWrapModel.kaChaLrcTitle;
                            }
                        }
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;

            case 80:
                apiParams.put("srcType", "7");
                apiParams.put("subType", "1118");
                // Type 80 also takes the plain trackId field rather than soundInfo.
                apiParams.put("srcId", shareWrapModel.trackId + "");
                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;

            case 81:
                apiParams.put("srcType", "80");
                apiParams.put("subType", "1");
                // srcId comes from the wrapper's generic srcId field.
                apiParams.put("srcId", String.valueOf(shareWrapModel.srcId));
                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;

            case 106:
                apiParams.put("srcType", "16");
                apiParams.put("subType", "1137");
                apiParams.put("srcId", shareWrapModel.topicId  + "");
                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                return;

            case 104:
                // Types 104 and 103 both send srcId and send paramSrcCode as srcCode. Type 104
                // passes paramSubType through, while 103 fixes subType at 1.
                apiParams.put("srcType", "79");
                apiParams.put("subType", shareWrapModel.paramSubType + "");
                apiParams.put("srcId", shareWrapModel.srcId + "");
                apiParams.put("srcCode", shareWrapModel.paramSrcCode);

                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                // Types 104 and 103 break instead of returning, but shareUrl is still null, so the
                // tail block after the switch does nothing further.
                break;

            case 103:
                apiParams.put("srcType", "78");
                apiParams.put("subType", "1");
                apiParams.put("srcId", shareWrapModel.srcId + "");
                apiParams.put("srcCode", shareWrapModel.paramSrcCode);

                CommonRequestM.getShareContent(apiParams, new IDataCallBack<ShareContentModel>() {
                    @Override
                    public void onSuccess(ShareContentModel object) {
                        shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                        shareContentCallback.onStartShareProcess(apiParams, object, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        shareContentCallback.onShareFail(message);
                    }
                });
                break;
        }

        // This tail serves the branches that broke out with shareUrl set. contentModel is captured
        // so that its locally known ids can be merged into the server result on success.
        if(!TextUtils.isEmpty(shareUrl)){
            final ShareContentModel shareContentModel = contentModel;
            IDataCallBack<ShareContentModel> callBack = new IDataCallBack<ShareContentModel>() {
                @Override
                public void onSuccess(ShareContentModel object) {
                    // When the activity is null or finishing, the result is dropped silently:
                    // neither onResultShareContent nor onShareFail is called.
                    if(activity == null ||  activity.isFinishing()){
                        return;
                    }

                    // Type 101 is mapped to 19, so the link content override and the shareFrom
                    // value treat both types the same.
                    int type = shareType;
                    if (type == 101) {
                        type = 19;
                    }

                    /**
                     * 链接分享且有自定义内容时，直接覆盖。
                     */
                    if(type == 19 && shareWrapModel.simpleShareData != null && !TextUtils.isEmpty(shareWrapModel.simpleShareData.getContent())){
                        object.content = shareWrapModel.simpleShareData.getContent();
                    }

                    // copyValue runs before the listener sees the object, so the ids collected
                    // from the wrapper and the shareFrom value are present.
                    // startShareProcessForLink runs last, with the merged object.
                    copyValue(object,shareContentModel,type);
                    shareContentCallback.onResultShareContent(apiParams, object, shareWrapModel);
                    ShareProcessStatics.startShareProcessForLink(activity,object,shareWrapModel);
                }

                @Override
                public void onError(int code, String message) {
                    // Failures here are not sent to onShareFail. The listener gets a fresh model
                    // with ret -1 and the error message through onResultShareContent instead.
                    ShareContentModel model = new ShareContentModel();
                    model.ret=-1;
                    model.msg=message;
                    shareContentCallback.onResultShareContent(apiParams, model, shareWrapModel);
                }
            };

            // SHARE_LINK requests are signed. The map is passed to checkParams first, and then the
            // signature is computed over the map as it stands. Every param must therefore be put
            // before genSignature, and the signature key is added only after it.
            if(UrlConstants.SHARE_LINK.equals(shareUrl)){
                // 链接分享需要签名
                ShareLinkHelper.INSTANCE.checkParams(apiParams);
                String signature = CommonRequestM.genSignature(activity, apiParams);
                apiParams.put("signature", signature);
                CommonRequestM.getShareLinkContent(shareContentModel, apiParams, callBack);
            } else {
                // Every other shareUrl value uses the URL-taking getShareContent overload, with
                // the same contentModel and callback.
                CommonRequestM.getShareContent(shareUrl, shareContentModel, apiParams, callBack);
            }
        }
    }


    private void copyValue(ShareContentModel model, ShareContentModel contentModel,int shareType) {
        // The server model's id fields are overwritten with the locally collected ones, nulls
        // included. Any field left unset in contentModel therefore replaces what the server
        // returned, and shareFrom records the share type after the 101-to-19 mapping.
        model.activityId = contentModel.activityId;
        model.albumId = contentModel.albumId;
        model.shareUid = contentModel.shareUid ;
        model.specialId = contentModel.specialId;
        model.thirdPartyName = contentModel.thirdPartyName;
        model.trackId = contentModel.trackId;
        model.shareFrom=shareType;
    }

    /**
     * 免费的单集或专辑分享到微信，且分类在配置列表中时，转换为类型 48。
     */
    private  int convertShareType(ShareWrapContentModel shareModel, int currentShareType) {
        // With no configured category list, no conversion happens. This is the state when the
        // constructor found no config or failed to parse it.
        if(ToolUtil.isEmptyCollects(mCategoryIds)){
            return currentShareType;
        }

        // Only a free track (type 11) or a free album (type 12) sent to "weixin" with a non-zero
        // category in the list becomes 48. Example: with the list [3, 5], a free track in category
        // 5 sent to "weixin" returns 48.
        if (currentShareType == 11 && shareModel.soundInfo != null && !shareModel.soundInfo.isPaid()) {
            int shareCustomType = getShareToWXOrCircle( shareModel.shareDstName);
            if (shareCustomType == 0 && shareModel.soundInfo.getCategoryId() != 0) {
                try {
                    // Any exception from the lookup returns the type unchanged.
                    if (mCategoryIds.contains(shareModel.soundInfo.getCategoryId())) {
                        currentShareType = 48;
                        try {
                            // The conversion also writes 48 onto the wrapper's customShareType, so
                            // code that reads that field afterwards sees 48. The inner catch
                            // swallows any failure of that write.
                            shareModel.customShareType = 48;
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    return currentShareType;
                }
            }
        } else if (currentShareType == 12  && shareModel.getAlbumModel() != null && !shareModel.getAlbumModel().isPaid()) {
            int shareCustomType = getShareToWXOrCircle( shareModel.shareDstName);
            if (shareCustomType == 0 && shareModel.getAlbumModel().getCategoryId() != 0) {
                try {
                    if (mCategoryIds.contains(shareModel.getAlbumModel().getCategoryId())) {
                        currentShareType = 48;
                        try {
                            shareModel.customShareType = 48;
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    return currentShareType;
                }
            }
        }

        return currentShareType;
    }
    /**
     * Returns 0 only for the exact name "weixin" and 1 for everything else, including null, so
     * convertShareType converts only that destination.
     */
    private int getShareToWXOrCircle(String dstName) {
        if ("weixin".equals(dstName)) {
            // 微信 wx
            return 0;
        } else {
            return 1;
        }
    }
    /**
     * 配置中心下发的分类 id 列表，用于分享类型转换
     */
    private List<Integer> mCategoryIds;
    /**
     * Reads toc/shareCategory from the configuration center once per instance. The value must be a
     * JSON object whose list entry holds an integer array; for example {"list":[3,5]} gives [3,
     * 5]. An empty config, a missing or empty list, or any parse error leaves mCategoryIds null,
     * which turns conversion off.
     */
    public ShareContentFetcher(){
        String jsonString = ConfigureCenter.getInstance().getJsonString("toc", "shareCategory", "");
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject.has("list")) {
                    // optString returns the array's text form, and Gson then parses that text into
                    // a list of integers.
                    String listStr = jsonObject.optString("list");
                    if (!TextUtils.isEmpty(listStr)) {
                        Gson gson = new Gson();
                        mCategoryIds = gson.fromJson(listStr, new TypeToken<ArrayList<Integer>>() {
                        }.getType());
                    }
                }
            } catch (Exception e) {
                // Parse errors are only printed. mCategoryIds keeps its previous value, null, so
                // conversion stays off for this instance.
                e.printStackTrace();
            }
        }
    }
}
