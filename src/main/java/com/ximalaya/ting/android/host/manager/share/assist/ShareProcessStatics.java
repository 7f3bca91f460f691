/*
 * Builds the parameter map that reports a share to the server, then sends it. statShare fills
 * source id, source type and subtype keys according to the content's shareFrom code, logs a
 * UserTracking event, and passes the map to startShareProcess. Every startShareProcess overload
 * and startShareProcessForLink ends in the overload that takes a map and a ShareWay. That overload
 * adds rowKey, content, shareStatus, commandShareId and a default shareWay, signs the map with
 * CommonRequestM.genSignature and posts it with startShareNew. The same map is changed in place
 * throughout, so a later put replaces an earlier value for the same key, and the signature is
 * computed last.
 */
package com.ximalaya.ting.android.host.manager.share.assist;

import android.app.Activity;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.manager.ElderlyModeManager;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.manager.share.ShareWay;
import com.ximalaya.ting.android.host.manager.share.ShareWrapContentModel;
import com.ximalaya.ting.android.host.model.share.ShareContentModel;
import com.ximalaya.ting.android.host.model.share.SimpleShareData;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享的各种统计
 */
public class ShareProcessStatics {

    /**
     * 统计
     */
    public void statShare(ShareContentModel shareContent, ShareWrapContentModel shareWrapModel,
            Activity context) {
        // A null content model ends the call before anything is tracked or sent. Many origin
        // branches below read shareWrapModel without a null check, so callers sharing from those
        // origins must pass a wrapper.
        if (null == shareContent) {
            return;
        }
        // These base keys are present for every origin; the branch chosen below adds keys to this
        // same map or overwrites them. Appending "" turns a null content into the literal text
        // null rather than leaving the value null.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("tpName", shareContent.thirdPartyName);
        param.put("rowKey", shareContent.rowKey);
        param.put("content", shareContent.content + "");

        // One tracking event is built per call, in the share group unless a branch changes it, as
        // the redPackets branch does.
        UserTracking tracking = new UserTracking();
        tracking.setEventGroup("share");

        // Local copy of the channel name, so the local-listening branch can rename channels for
        // tracking without changing shareContent or the tpName already in the map.
        String thirdPartName = shareContent.thirdPartyName;
        // Each case decides which source fields to report for that origin code; a code with no
        // case keeps only the base keys and is still tracked and sent.
        switch (shareContent.shareFrom) {
            case 11:
            case 37:
            case 38:
            case 58:
            case 68:
                // With useNetParams set, the wrapper's srcId, paramType and paramSubType are
                // reported exactly as they are, and the track-specific choices in the else block
                // are skipped.
                if (shareWrapModel.useNetParams) {
                    param.put("srcId", shareWrapModel.srcId + "");
                    param.put("srcType", shareWrapModel.paramType + "");
                    param.put("subType", shareWrapModel.paramSubType + "");

                } else {
                    // srcId prefers the sound info's data id and falls back to the wrapper's
                    // trackId; the same value also becomes the tracking item id.
                    if (shareWrapModel.soundInfo != null) {
                        param.put("srcId", shareWrapModel.soundInfo.getDataId() + "");
                        tracking.setItemId(shareWrapModel.soundInfo.getDataId() + "");
                    } else {
                        param.put("srcId", shareWrapModel.trackId + "");
                        tracking.setItemId(shareWrapModel.trackId);
                    }
                    param.put("srcType", "7");

                    // A positive paramSubType is used as the subtype; only when it is zero or
                    // negative is the subtype chosen in the block below.
                    if (shareWrapModel.paramSubType > 0) {
                        param.put("subType", shareWrapModel.paramSubType + "");
                    } else {

                        if (shareWrapModel.soundInfo != null && shareWrapModel.soundInfo.getType() == 1) {
                            param.put("subType", "1036");
                        } else if (shareWrapModel.paramSubType > 0) {
                            param.put("subType", shareWrapModel.paramSubType + "");
                        } else if (ElderlyModeManager.getInstance().isElderlyMode()) {
                            //长辈模式增加新参数
                            param.put("subType", "1081");
                        }
                        // This chain runs after the one above and writes subType on every path, so
                        // its value is the one sent: origin 68 gives 1063, origin 38 gives 1016
                        // plus trackId and isVideo=true, and origins 11, 37 and 58 give 1015.
                        if (shareContent.shareFrom == 68) {
                            param.put("subType", "1063");
                        } else if (shareContent.shareFrom == 48) {
                            param.put("subType", "1066");
                        } else if (shareContent.shareFrom == 38) {
                            param.put("subType", "1016");
                            param.put("trackId", shareContent.trackId);
                            param.put("isVideo", "true");
                        } else {
                            param.put("subType", "1015");
                        }

                    }
                }

                // Both the tracking item and the function are set to track for every origin in
                // this group, whichever path filled the map.
                tracking.setItem("track");
                tracking.setFunction("track");
                break;

            // ownerId is added only for a logged-in user. With no break, control then runs on into
            // the album handling of the next cases.
            case 34:
                if (UserInfoMannage.hasLogined()) {
                    param.put("ownerId", UserInfoMannage.getUid() + "");
                }
                // 继续按专辑统计
            case 12:
            case 36:
                // The album id comes from the album model when one is set, else from the albumId
                // field; that id is also the tracking item id.
                if (shareWrapModel.getAlbumModel() != null) {
                    param.put("srcId", shareWrapModel.getAlbumModel().getId() + "");
                    tracking.setItemId(shareWrapModel.getAlbumModel().getId());
                } else {
                    param.put("srcId", shareWrapModel.albumId + "");
                    tracking.setItemId(shareWrapModel.albumId);
                }
                param.put("srcType", "6");

                // A positive specialSubType replaces the default album subtype 1010.
                if(shareWrapModel.specialSubType > 0){
                    param.put("subType", String.valueOf(shareWrapModel.specialSubType));
                }else {
                    param.put("subType", "1010");
                }
                tracking.setItem("album");
                break;

            case 13:  // 用户相关
                // The content's shareUid serves as both srcId and tracking item id, with fixed
                // source type 1 and subtype 1017.
                param.put("srcId", shareContent.shareUid);
                param.put("srcType", "1");
                param.put("subType", "1017");

                tracking.setItem("user");
                tracking.setItemId(shareContent.shareUid);
                break;

            case 14: // 活动
            case 15:
            case 16:
                // These origins report only activityId, with no srcType or subType keys.
                param.put("activityId", shareContent.activityId);

                tracking.setItem("activity");
                tracking.setItemId(shareContent.activityId);
                break;

            case 18:
                param.put("specialId", shareContent.specialId);

                tracking.setItem("subject");
                tracking.setItemId(shareContent.specialId);
                break;

            case 19:
            case 21:
            case 22:
            case 23:
                // Source fields are taken from the first complete source in this order: the simple
                // share data params; then the RN id, type and subtype, only when all three are
                // non-empty, together with the RN share way; otherwise the link url, title,
                // content and cover of the content model.
                if (shareWrapModel.simpleShareData != null && shareWrapModel.simpleShareData.getParams() != null) {
                    param.put("srcId", shareWrapModel.simpleShareData.getParams().getSrcId());
                    param.put("srcType", shareWrapModel.simpleShareData.getParams().getSrcType());
                    param.put("subType", shareWrapModel.simpleShareData.getParams().getSubType());
                } else if (!TextUtils.isEmpty(shareWrapModel.rnSrcId) && !TextUtils.isEmpty(shareWrapModel.rnSrcType)
                        && !TextUtils.isEmpty(shareWrapModel.rnSubType)) {
                    param.put("srcId", shareWrapModel.rnSrcId);
                    param.put("srcType", shareWrapModel.rnSrcType);
                    param.put("subType", shareWrapModel.rnSubType);
                    param.put("shareWay", shareWrapModel.rnShareWay);
                } else {
                    param.put("linkUrl", shareContent.url);
                    param.put("linkTitle", shareContent.title);
                    param.put("linkContent", shareContent.content);
                    param.put("linkCoverPath", shareContent.picUrl);
                }
                break;

            case 20:
                // The wrapper is checked here, but context is dereferenced to read the app
                // version, so this origin needs a non-null Activity.
                if (shareWrapModel != null) {
                    param.put("rankingListId", shareWrapModel.rankingListId + "");
                    param.put("subCategoryId", shareWrapModel.categoryId + "");
                    param.put("target", shareWrapModel.rankTarget);
                }
                param.put("device", "android");
                param.put("version", DeviceUtil.getVersion(context.getApplicationContext()));
                break;

            case 26: // 分亭运营二期中奖页中奖分享
                param.put("uid", shareContent.shareUid +"");
                break;

            case 27:
                // srcId prefers a positive liveId, then a positive roomId; when neither is
                // positive the request carries no srcId.
                param.put("srcType", "59");
                param.put("subType", "1030");
                if (shareWrapModel != null && shareWrapModel.liveId > 0) {
                    param.put("srcId", shareWrapModel.liveId + "");
                } else if (shareWrapModel != null && shareWrapModel.roomId > 0) {
                    param.put("srcId", shareWrapModel.roomId + "");
                }
                break;

            case 28: // 优惠券页分享
                // Album coupons send tmpShareTypeId as albumId, plus couponId when it is nonzero;
                // any other couponType, null included, sends the same value as couponActivityId.
                if (shareWrapModel != null && TextUtils.equals("album", shareWrapModel.couponType)) {
                    // 专辑类
                    param.put("albumId", shareWrapModel.tmpShareTypeId + "");
                    if (shareWrapModel != null && shareWrapModel.couponId != 0) {
                        param.put("couponId", shareWrapModel.couponId + "");
                    }
                } else if (shareWrapModel != null) {
                    param.put("couponActivityId", shareWrapModel.tmpShareTypeId + "");
                }
                break;

            case 29: // 优惠券弹窗分享
                if (shareWrapModel != null) {
                    param.put("couponActivityId", shareWrapModel.activityId + "");
                    param.put("orderNum", shareWrapModel.orderNum);
                }
                // This branch clears the event group and tracks redPackets. The tracking item id
                // comes from the content's activityId, while the map takes activityId from the
                // wrapper.
                tracking.setEventGroup("");
                tracking.setItem("redPackets");
                tracking.setItemId(shareContent.activityId);
                break;

            case 30:
            case 31:
                if (shareWrapModel != null) {
                    // Origin 31 reports trackId and origin 30 reports albumId. Both add type and a
                    // lowercase subtype key, unlike the subType key used elsewhere.
                    if (shareContent.shareFrom == 31) {
                        param.put("trackId", shareWrapModel.trackId + "");
                    } else {
                        param.put("albumId", shareWrapModel.albumId + "");
                    }
                    param.put("type", shareWrapModel.paramType + "");
                    param.put("subtype", shareWrapModel.paramSubType + "");
                }
                break;

            case 35: // 分亭运营二期中奖页简版分享
                if (shareWrapModel != null) {
                    param.put("srcType", shareWrapModel.paramType + "");
                    param.put("posterTemplate", shareWrapModel.posterTemplate + "");
                    param.put("subType", shareWrapModel.paramSubType + "");
                    // At most one id is sent, checked in the order trackId, albumId, uid, each
                    // only when positive. isVideo is added to a track only when paramType is 7.
                    if (shareWrapModel.trackId > 0) {
                        param.put("trackId", shareWrapModel.trackId + "");
                        if (shareWrapModel.paramType == 7) {
                            param.put("isVideo", "true");
                        }
                    } else if (shareWrapModel.albumId > 0) {
                        param.put("albumId", shareWrapModel.albumId + "");
                    } else if (shareWrapModel.uid > 0) {
                        param.put("shareUid", shareWrapModel.uid + "");
                    }
                }

                break;
            case 39:
                if (shareWrapModel != null) {
                    param.put("srcType", shareWrapModel.paramType + "");
                    param.put("subType", shareWrapModel.paramSubType + "");
                    param.put("lessonId", shareWrapModel.weikeCourseId + "");
                    param.put("lessonType", shareWrapModel.weikeCourseType + "");
                }
                break;

            case 40:
                if (shareWrapModel != null && shareWrapModel.soundInfo != null) {
                    param.put("trackId", shareWrapModel.soundInfo.getDataId() + "");
                    // This origin sends the track id with subtype 1 and no srcType; nothing is
                    // added when the sound info is missing.
                    param.put("subType", String.valueOf(1));
                }
                break;

            case 41:
            case 46:
            case 57:
                if (shareWrapModel != null && shareWrapModel.soundInfo != null) {
                    // On ProgramVideo pages the subtype is paramSubType when positive, else 1016.
                    // Every other page reports 4, and srcType is always 7.
                    if ("ProgramVideo".equals(shareWrapModel.fromPage)) {
                        if (shareWrapModel.paramSubType > 0) {
                            param.put("subType", String.valueOf(shareWrapModel.paramSubType));
                        } else {
                            param.put("subType", String.valueOf(1016));
                        }
                    } else {
                        param.put("subType", String.valueOf(4));
                    }
                    param.put("srcId", shareWrapModel.soundInfo.getDataId() + "");
                    param.put("srcType", "7");
                }
                break;

            case 42:
                param.put("subType", "1026");
                param.put("srcType", "13");
                // communityId is read from the wrapper without a null check, so this origin needs
                // a wrapper.
                param.put("srcId", shareWrapModel.communityId + "");
                break;

            case 45:
                if (shareWrapModel != null) {
                    // srcId is left out when it is zero, while type and subtype are always copied
                    // from the wrapper.
                    if (shareWrapModel.srcId != 0) {
                        param.put("srcId", shareWrapModel.srcId + "");
                    }
                    param.put("srcType", shareWrapModel.paramType + "");
                    param.put("subType", shareWrapModel.paramSubType + "");
                }
                break;

            case 49:
                // Origin 49 takes trackId from the content model rather than the wrapper and marks
                // the share as video.
                param.put("trackId", shareContent.trackId);
                param.put("isVideo", "true");
                break;

            case 50:
                if (shareWrapModel != null && shareWrapModel.soundInfo != null) {
                    param.put("subType", String.valueOf(5));
                    param.put("srcId", shareWrapModel.soundInfo.getDataId() + "");
                    param.put("srcType", "7");
                }
                break;

            case 51:
                tracking.setItem("localTing");
                if (shareWrapModel != null) {
                    tracking.setItemId(shareWrapModel.localCityCode);
                    param.put("subType", "1027");
                    param.put("srcType", "12");
                    param.put("srcCode", shareWrapModel.localCityCode);
                }
                // These renames change only the channel name given to tracking: tSina becomes
                // weibo and qzone becomes qqZone. tpName in the request keeps the original name.
                if ("tSina".equals(thirdPartName)) {
                    thirdPartName = "weibo";
                }
                if ("qzone".equals(thirdPartName)) {
                    thirdPartName = "qqZone";
                }
                break;

            case 52:
            case 75:
                param.put("srcType", "15"); // 分享时候的type
                // A positive paramSubType wins, otherwise 1024 is used. The wrapper's feedId is
                // sent under the albumId key.
                if (shareWrapModel != null && shareWrapModel.paramSubType > 0) {
                    param.put("subType", shareWrapModel.paramSubType + "");
                }else{
                    param.put("subType", "1024");
                }
                if (shareWrapModel != null) {
                    param.put("albumId", shareWrapModel.feedId + "");
                }
                break;

            case 54:
                // Origins 54, 55, 56 and 106 each pair a fixed source type and subtype with an id
                // read straight from the wrapper, so they need a non-null wrapper.
                param.put("srcType", "61");
                param.put("subType", "1023");
                param.put("srcId", shareWrapModel.radioId + "");
                break;
            case 55:
                param.put("srcType", "16");
                param.put("subType", "1025");
                param.put("srcId", shareWrapModel.topicId + "");
                break;
            case 56:
                param.put("srcType", "62");
                param.put("subType", "1033");
                param.put("srcId", shareWrapModel.topicId + "");
                break;

            case 59:
                if (shareWrapModel.getAlbumModel() != null) {
                    param.put("srcId", shareWrapModel.getAlbumModel().getId() + "");
                } else {
                    param.put("srcId", shareWrapModel.albumId + "");
                }
                param.put("srcType", "6");
                param.put("subType", "1040");
                break;

            // srcId and the tracking item id are set only when sound info is present; srcType 63
            // and subtype 1054 are sent either way, the same pair as the album origin below.
            case 60:
                if (shareWrapModel.soundInfo != null) {
                    param.put("srcId", shareWrapModel.soundInfo.getDataId() + "");
                    tracking.setItemId(shareWrapModel.soundInfo.getDataId() + "");
                }
                param.put("srcType", "63");
                param.put("subType", "1054");
                break;

            case 61:
                if (shareWrapModel.getAlbumModel() != null) {
                    param.put("srcId", shareWrapModel.getAlbumModel().getId() + "");
                    tracking.setItemId(shareWrapModel.getAlbumModel().getId());
                }
                param.put("srcType", "63");
                param.put("subType", "1054");
                break;

            // The three community origins share srcType 64 and differ only in subtype: 63 and 72
            // give 1055, 64 gives 1056 and 65 gives 1057.
            case 63:
            case 72:
                param.put("subType", "1055");
                param.put("srcType", "64");
                param.put("srcId", shareWrapModel.communityId + "");
                break;
            case 64:
                param.put("subType", "1056");
                param.put("srcType", "64");
                param.put("srcId", shareWrapModel.communityId + "");
                break;
            case 65:
                param.put("subType", "1057");
                param.put("srcType", "64");
                param.put("srcId", shareWrapModel.communityId + "");
                break;

            // paramSubType is turned into text even when it is zero, and srcCode is copied as is,
            // even when null.
            case 67:
                param.put("srcType", "65");
                param.put("subType", String.valueOf(shareWrapModel.paramSubType));
                param.put("srcCode", shareWrapModel.paramSrcCode);
                break;

            case 69:
                param.put("srcType", "66");
                param.put("subType", "1064");
                param.put("srcId", shareWrapModel.liveId + "");
                break;

            // Origins 71, 74 and 79 share srcType 69. 71 sends subtype 1 and 79 subtype 1106 with
            // feedId as srcId, while 74 sends subtype 1074 with highlightsId.
            case 71:
                param.put("srcType", "69");
                param.put("subType", "1");
                if (shareWrapModel != null) {
                    param.put("srcId", shareWrapModel.feedId + "");
                }
                break;
            case 74:
                param.put("srcType", "69");
                param.put("subType", "1074");
                if (shareWrapModel != null) {
                    param.put("srcId", shareWrapModel.highlightsId + "");
                }
                break;

            case 76:
                param.put("srcType", "71");
                param.put("subType", String.valueOf(shareWrapModel.paramSubType));
                param.put("srcCode", shareWrapModel.paramSrcCode);
                break;

            case 78:
                // -1 marks an absent id here. The album wins (type 6, subtype 1091), then the
                // track (type 7, subtype 1090); when both are -1 no source keys are added.
                if (shareWrapModel.albumId != -1) {
                    param.put("srcId",String.valueOf(shareWrapModel.albumId));
                    param.put("srcType", "6");
                    param.put("subType", "1091");
                } else if (shareWrapModel.trackId != -1){
                    param.put("srcId", String.valueOf(shareWrapModel.trackId));
                    param.put("srcType", "7");
                    param.put("subType", "1090");
                }
                break;

            case 79:
                param.put("srcType", "69");
                param.put("subType", "1106");
                if (shareWrapModel != null) {
                    param.put("srcId", shareWrapModel.feedId + "");
                }
                break;
            case 80:
                param.put("srcType", "7");
                param.put("subType", "1118");
                if (shareWrapModel != null) {
                    param.put("srcId", shareWrapModel.trackId + "");
                }
                break;
            case 81:
                param.put("srcType", "80");
                param.put("subType", "1");
                param.put("srcId", String.valueOf(shareWrapModel.srcId));
                break;

            case 101:
                // The share data's own subtype is put first and then replaced by the params
                // subtype when that one is non-empty, so the params value wins. Empty strings are
                // skipped, so they never overwrite an earlier value.
                if (shareWrapModel.simpleShareData != null) {
                    SimpleShareData shareData = shareWrapModel.simpleShareData;
                    if (!TextUtils.isEmpty(shareData.getSubType())) {
                        param.put("subType", shareData.getSubType());
                    }

                    SimpleShareData.Params params = shareData.getParams();
                    if (params != null) {
                        if (!TextUtils.isEmpty(params.getSrcId())) {
                            param.put("srcId", params.getSrcId());
                        }
                        if (!TextUtils.isEmpty(params.getSubType())) {
                            param.put("subType", params.getSubType());
                        }
                        if (!TextUtils.isEmpty(params.getSrcType())) {
                            param.put("srcType", params.getSrcType());
                        }
                    }
                }

                // Link fields are added whether or not simple share data was present.
                param.put("linkUrl", shareContent.url);
                param.put("linkTitle", shareContent.title);
                param.put("linkContent", shareContent.content);
                param.put("linkCoverPath", shareContent.picUrl);
                break;

            case 103:
                // The wrapper's srcId is appended as text, and srcCode is copied as is; origin 104
                // also sends paramSubType as the subtype.
                param.put("srcId", shareWrapModel.srcId + "");
                param.put("srcType", "78");
                param.put("subType", "1");
                param.put("srcCode", shareWrapModel.paramSrcCode);
                break;
            case 104:
                param.put("srcType", "79");
                param.put("subType", shareWrapModel.paramSubType + "");
                param.put("srcId", shareWrapModel.srcId + "");
                param.put("srcCode", shareWrapModel.paramSrcCode);
                break;

            case 106:
                param.put("srcType", "16");
                param.put("subType", "1137");
                param.put("srcId", shareWrapModel.topicId + "");
                break;

            default:
                break;
        }

        // Tracking uses the possibly renamed channel name and is sent before the server share
        // request is made.
        tracking.setShareType(thirdPartName)
                .statIting("event", "share");


        // Passes linkShare as false, so the request is sent with shareStatus 1.
        startShareProcess(context, param, shareContent, shareWrapModel, false);

    }

    /**
     * The share way given as a string is put into the map. The final overload fills shareWay only
     * when the key is missing, so this string wins over the ShareWay.LINK passed on; even a null
     * string occupies the key.
     */
    public static void startShareProcess(Activity activity, String valueSrcType,
            String valueSubType, String valueSrcId, ShareContentModel shareContent, String shareWay, boolean linkShare) {

        Map<String, String> param = new HashMap<String, String>();
        param.put("srcType", valueSrcType);
        param.put("subType", valueSubType);
        param.put("srcId", valueSrcId);
        if (shareContent != null) {
            param.put("tpName", shareContent.thirdPartyName);
        }

        param.put("shareWay", shareWay);
        startShareProcess(activity, param, shareContent, ShareWay.LINK, linkShare);
    }

    public static void startShareProcess(Activity activity, String value_srcType,
            String value_SubType, String value_srcId, ShareContentModel shareContent,
            ShareWay shareWay, boolean linkShare) {
        // Unlike the overload below, null or empty ids are put into the map as they are.
        Map<String, String> param = new HashMap<String, String>();
        param.put("srcType", value_srcType);
        param.put("subType", value_SubType);
        param.put("srcId", value_srcId);
        if (shareContent != null) {
            param.put("tpName", shareContent.thirdPartyName);
        }
        startShareProcess(activity, param, shareContent, shareWay, linkShare);
    }

    /**
     * 处理分享过程
     */
    public static void startShareProcess(Activity activity, String value_srcType,
            String value_SubType, String value_srcId, String value_srcCode, ShareContentModel shareContent,
            ShareWay shareWay, boolean linkShare) {
        // subType, srcId and srcCode are added only when non-empty, so missing values are left out
        // of the signed map instead of being sent blank; srcType is always put.
        Map<String, String> param = new HashMap<String, String>();
        param.put("srcType", value_srcType);
        if (!TextUtils.isEmpty(value_SubType)) {
            param.put("subType", value_SubType);
        }
        if (!TextUtils.isEmpty(value_srcId)) {
            param.put("srcId", value_srcId);
        }
        if (shareContent != null) {
            param.put("tpName", shareContent.thirdPartyName);
        }
        if (!TextUtils.isEmpty(value_srcCode)) {
            param.put("srcCode", value_srcCode);
        }
        startShareProcess(activity, param, shareContent, shareWay, linkShare);
    }

    public static void startShareProcessForLink(Activity activity, ShareContentModel shareContent, ShareWrapContentModel shareWrap) {
        // Nothing is sent if any of the three arguments is null.
        if (null == activity || null == shareContent || shareWrap == null) {
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("tpName", shareContent.thirdPartyName);
        param.put("rowKey", shareContent.rowKey);
        param.put("content", shareContent.content);
        // The subtype is resolved exactly as in origin 101 of statShare: params values replace the
        // share data's subtype, and empty strings are ignored.
        if (shareWrap.simpleShareData != null) {
            SimpleShareData shareData = shareWrap.simpleShareData;
            if (!TextUtils.isEmpty(shareData.getSubType())) {
                param.put("subType", shareData.getSubType());
            }

            SimpleShareData.Params params = shareData.getParams();
            if (params != null) {
                if (!TextUtils.isEmpty(params.getSrcId())) {
                    param.put("srcId", params.getSrcId());
                }
                if (!TextUtils.isEmpty(params.getSubType())) {
                    param.put("subType", params.getSubType());
                }
                if (!TextUtils.isEmpty(params.getSrcType())) {
                    param.put("srcType", params.getSrcType());
                }
            }
        }

        param.put("linkUrl", shareContent.url);
        param.put("linkTitle", shareContent.title);
        param.put("linkContent", shareContent.content);
        param.put("linkCoverPath", shareContent.picUrl);
        // Goes through the wrapper overload with linkShare set to true, so shareStatus becomes 0
        // and the wrapper may supply the share way and the marketing keys.
        startShareProcess(activity, param, shareContent, shareWrap, true);
    }

    /**
     * 处理分享过程
     */
    public static void startShareProcess(Activity activity, Map<String, String> param,
            ShareContentModel shareContent, ShareWrapContentModel shareWrapModel, boolean linkShare) {

        // The share way is chosen in this order: the wrapper's ShareWay; else the RN share way
        // string written straight into the map, which stops the default from being added later;
        // else SYS_POSTER for origins 45 and 35; otherwise LINK.
        ShareWay shareWay = ShareWay.LINK;
        if (shareWrapModel != null && shareWrapModel.shareWay != null) {
            shareWay = shareWrapModel.shareWay;
        } else if (shareWrapModel != null && !TextUtils.isEmpty(shareWrapModel.rnShareWay)) {
            param.put("shareWay", shareWrapModel.rnShareWay);
        } else if (shareContent.shareFrom == 45 || shareContent.shareFrom == 35) {
            shareWay = ShareWay.SYS_POSTER;
        }
        // The marketing fields are copied only when the wrapper carries simple share data with
        // pass-through params; each value is put even when null.
        if (shareWrapModel != null &&  shareWrapModel.simpleShareData != null && shareWrapModel.simpleShareData.getPassThroughParams() != null) {
            param.put("activityType", shareWrapModel.simpleShareData.getPassThroughParams().getActivityType());
            param.put("marketingActivityKey", shareWrapModel.simpleShareData.getPassThroughParams().getMarketingActivityKey());
            param.put("marketingActivityTitle", shareWrapModel.simpleShareData.getPassThroughParams().getMarketingActivityTitle());
            param.put("marketingActivityComponentId", shareWrapModel.simpleShareData.getPassThroughParams().getMarketingActivityComponentId());
            param.put("marketingActivityComponentTitle", shareWrapModel.simpleShareData.getPassThroughParams().getMarketingActivityComponentTitle());
        }
        startShareProcess(activity, param, shareContent, shareWay, linkShare);
    }

    /**
     * 处理分享过程
     */
    public static void startShareProcess(Activity activity, Map<String, String> param,
            ShareContentModel shareContent, ShareWay shareWay, boolean linkShare) {
        // An empty map or missing content ends the call without a request.
        if (param.isEmpty() || null == shareContent) {
            return;
        }

        // rowKey and content overwrite any values the caller already put; appending "" turns a
        // null content into the text null.
        param.put("rowKey", shareContent.rowKey);
        param.put("content", shareContent.content + "");

        if (linkShare) {
            param.put("shareStatus", "0");
        } else {
            param.put("shareStatus", "1");
        }
        // commandShareId is put as it is, which may be null.
        param.put("commandShareId", shareContent.commandShareId);
        // A shareWay key already in the map, from the string overload or the RN share way, is
        // kept; otherwise the enum's value is used.
        if (!param.containsKey("shareWay")) {
            param.put("shareWay", shareWay.getValue());
        }
        // The signature is computed over the map as it stands at this point, so every other key
        // must already be in place before this call.
        String sign = CommonRequestM.genSignature(activity, param);
        param.put("signature", sign);
        // The request is fire-and-forget: both callbacks are empty, so neither success nor failure
        // reaches the caller.
        CommonRequestM.startShareNew(param, new IDataCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean object) {
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

}
