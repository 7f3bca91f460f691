/*
 * Turns the content fetched for a share into the action for the chosen destination.
 * resultShareContent first accepts the fetched ShareContentModel only when its ret is 0. It then
 * stamps the page, share-type code and destination name onto it and switches on that destination
 * name. Some destinations are handled on the spot by helper classes that report to the
 * ShareResultCallBack. The rest get a model built here and handed back through
 * ShareResultBridgerCallback.onShare, while unknown names and failed fetches go to onShareFail.
 */
package com.ximalaya.ting.android.host.manager.share.assist;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.manager.share.QQShareHelper;
import com.ximalaya.ting.android.host.manager.share.ShareManager;
import com.ximalaya.ting.android.host.manager.share.ShareWrapContentModel;
import com.ximalaya.ting.android.host.manager.share.SinaWbShareHelper;
import com.ximalaya.ting.android.host.manager.share.WXShareHelper;
import com.ximalaya.ting.android.host.manager.share.model.PictureShareModel;
import com.ximalaya.ting.android.host.manager.share.model.TingCircleShareModel;
import com.ximalaya.ting.android.host.manager.share.model.XMGroupShareModel;
import com.ximalaya.ting.android.host.model.share.ShareContentModel;
import com.ximalaya.ting.android.host.util.common.JsonUtil;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.shareservice.AbstractShareType;
import com.ximalaya.ting.android.shareservice.ShareModel;

/**
 * 分享结果处理
 */
public class ShareResultBridger {

    /**
     * The first ShareWrapContentModel supplies the page, share-type code, destination name and
     * most per-destination data; the second is read only by the tingZone branch. The method
     * returns nothing: each branch either calls a share helper that reports to
     * shareResultCallback, or builds a model for shareResultBridgerCallback, or, in a few guarded
     * cases below, does nothing at all.
     */
    public void resultShareContent(ShareContentModel shareContentModel, ShareWrapContentModel shareContentModelResultBridge,
                                   ShareWrapContentModel shareWrapContentModel,
                                   AbstractShareType shareDstType, Activity fragment, ShareManager.ShareResultCallBack shareResultCallback,
                                   IShareAssistListener.ShareResultBridgerCallback shareResultBridgerCallback){
        // A ret of 0 is the only success value accepted. Any other ret, or a missing wrap model,
        // falls to the failure branch at the end, which still needs shareContentModel to be
        // non-null.
        if (shareContentModel != null && shareContentModel.ret == 0 && shareContentModelResultBridge != null) {
            // These three fields are written before the switch so the helpers and the JSON
            // produced in the xmGroup and community branches carry them.
            shareContentModel.currPage = shareContentModelResultBridge.currPage;
            shareContentModel.shareFrom = shareContentModelResultBridge.customShareType;
            shareContentModel.thirdPartyName = shareContentModelResultBridge.shareDstName;
            // A switch on a String throws NullPointerException when the string is null, so
            // shareDstName must be set before this call.
            switch (shareContentModelResultBridge.shareDstName) {
                case "xmGroup":
                    JsonUtil.toJson(shareContentModel, new JsonUtil.IResult() {
                        @Override
                        public void execute(String json) {
                            // The group model is built, and onShare called, inside the JSON
                            // callback using the string JsonUtil passes in; nothing reaches the
                            // caller before that.
                            XMGroupShareModel xmGroupShareModel = new XMGroupShareModel(shareContentModelResultBridge.customShareType, json);
                            shareResultBridgerCallback.onShare(shareDstType, xmGroupShareModel);
                        }
                    });

                    break;
                case "weixinGroup":
                case "weixin":
                    // Share-type codes 33, 45 and 62 take the image path, which receives only the
                    // wrap model; every other code in these two destinations uses the full content
                    // model.
                    if (shareContentModelResultBridge.customShareType == 33
                            || shareContentModelResultBridge.customShareType == 45
                            || shareContentModelResultBridge.customShareType == 62){
                        new WXShareHelper().wxShareImage(fragment, shareContentModelResultBridge, shareResultCallback);
                    } else {
                        new WXShareHelper().wxShare(shareContentModel, shareContentModelResultBridge, fragment, shareResultCallback);
                    }
                    break;
                case "tSina":
                    new SinaWbShareHelper().shareToWb(fragment, shareContentModel, shareContentModelResultBridge, shareResultCallback);
                    break;
                case "qq":
                    // For codes 70 and 77 the share runs only when the fetched content text is
                    // non-empty; otherwise no helper runs and neither callback is told.
                    if (shareContentModelResultBridge.customShareType == 70
                            || shareContentModelResultBridge.customShareType == 77) {
                        if (!TextUtils.isEmpty(shareContentModel.content)) {
                            new QQShareHelper().onClickShareToQQ(shareContentModel, shareContentModelResultBridge, fragment, shareResultCallback);
                        }
                    } else if (shareContentModelResultBridge.customShareType == 33
                            || shareContentModelResultBridge.customShareType == 45
                            || shareContentModelResultBridge.customShareType == 62) {
                        // Image sharing needs both a picture URL and a loaded bitmap; if either is
                        // missing the branch ends silently.
                        if (!TextUtils.isEmpty(shareContentModelResultBridge.picUrl) && null != shareContentModelResultBridge.bitmap) {
                            new QQShareHelper().sharePicToQQ(shareContentModel, fragment, shareContentModelResultBridge.picUrl, shareContentModelResultBridge.bitmap, shareResultCallback);
                        }
                    } else {
                        new QQShareHelper().onClickShareToQQ(shareContentModel, shareContentModelResultBridge, fragment, shareResultCallback);
                    }
                    break;
                case "qzone":
                    new QQShareHelper().shareQQZoneContent(shareContentModel, fragment, shareResultCallback);
                    break;
                case "community":
                    try {
                        // Any exception from serializing or from the callback ends in the failure
                        // toast rather than in onShareFail.
                        String s = new Gson().toJson(shareContentModel);
                        //挂载的对象类型, 1.专辑，2.声音，3.直播
                        int type = 1;
                        long id = 0;
                        // type starts at 1 and id at 0, so a code outside the lists below, such as
                        // 23, or a listed code whose sound or album is null, still sends a model
                        // with id 0.
                        if (shareContentModelResultBridge.customShareType == 11
                                || shareContentModelResultBridge.customShareType == 58
                                || shareContentModelResultBridge.customShareType == 37) {
                            if (shareContentModelResultBridge.soundInfo != null) id = shareContentModelResultBridge.soundInfo.getDataId();
                            type = 2;
                        } else if (shareContentModelResultBridge.customShareType == 12
                                || shareContentModelResultBridge.customShareType == 36) {
                            if (shareContentModelResultBridge.getAlbumModel() != null) id = shareContentModelResultBridge.getAlbumModel().getId();
                            type = 1;
                        } else if (shareContentModelResultBridge.customShareType == 27) {
                            // liveId is copied without a check, so a zero id is passed on
                            // unchanged.
                            id = shareContentModelResultBridge.liveId;
                            type = 3;
                        }
                        ShareModel model = new ShareModel();
                        model.setType(type);
                        model.setId(id);
                        model.setSerializableContent(s);
                        shareResultBridgerCallback.onShare(shareDstType, model);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CustomToast.showFailToast("分享异常，请稍后再试");
                    }
                    break;
                case "more":
                case "url":
                    // The copy-link event is recorded only for a known album with a positive id;
                    // the share itself goes ahead either way, carrying just the URL and title.
                    if (shareContentModelResultBridge.getAlbumModel() != null
                              && shareContentModelResultBridge.getAlbumModel().getId() > 0) {
                        new UserTracking()
                                .setItem("album")
                                .setItemId(shareContentModelResultBridge.getAlbumModel().getId())
                                .setFunction("album")
                                .setShareType("copyLink")
                                .statIting("event", "share");
                    }

                    ShareModel shareModel = new ShareModel();
                    shareModel.setShareUrl(shareContentModel.url);
                    shareModel.setTitle(shareContentModel.title);
                    shareResultBridgerCallback.onShare(shareDstType, shareModel);
                    break;
                case "tingZone":
                    TingCircleShareModel tingCircleShareModel = new TingCircleShareModel();
                    // Unlike every other branch, this one reads from the second wrap model.
                    tingCircleShareModel.albumModel = shareWrapContentModel.getAlbumModel();
                    tingCircleShareModel.soundInfo = shareWrapContentModel.soundInfo;
                    tingCircleShareModel.customShareType = shareWrapContentModel.customShareType;
                    tingCircleShareModel.simpleShareData = shareWrapContentModel.simpleShareData;
                    tingCircleShareModel.liveId = shareWrapContentModel.liveId;
                    tingCircleShareModel.roomId = shareWrapContentModel.roomId;
                    tingCircleShareModel.anchorUid = shareWrapContentModel.anchorUid;
                    shareResultBridgerCallback.onShare(shareDstType, tingCircleShareModel);
                    // The group-share event is logged only after onShare returns.
                    ShareTrackHelper.setXMGroupTrack(shareWrapContentModel);
                    break;
                case "save_picture":
                    // The picture comes from the fetched content's bitmap, not from the wrap
                    // model.
                    shareResultBridgerCallback.onShare(shareDstType, new PictureShareModel(shareContentModel.bitmap));
                    break;
                default:
                    // Any destination name not matched above, for example "qrcode", ends here with
                    // a fixed message.
                    shareResultBridgerCallback.onShareFail("暂时不支持此分享类型！");
                    break;
            }
        } else if (shareContentModel != null) {
            // On a failed fetch the server message is passed on; when shareContentModel is null
            // neither branch runs and no callback is made.
            shareResultBridgerCallback.onShareFail(shareContentModel.msg);
        }
    }


}
