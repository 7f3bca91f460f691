/*
 * Builds a WeChat share request from the inherited shareModel and sends it through the WeChat open
 * SDK. doShare converts the model's content type into a media object, checks that WeChat is
 * installed, fills the message, and picks chat or timeline from the destination type. Before
 * sending, it registers an observer on WXAuthCodeObservable that is built with the request's
 * transaction string. The SDK answer comes back later through that observer and is reported as
 * shareSuccess or shareFail.
 */
package com.ximalaya.ting.android.shareservice;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ximalaya.ting.android.shareservice.base.IShareDstType;
import com.ximalaya.ting.android.shareservice.base.ShareFailMsg;
import com.ximalaya.ting.android.wxcallback.wxsharelogin.Constants;
import com.ximalaya.ting.android.wxcallback.wxsharelogin.WXAuthCodeObservable;
import com.ximalaya.ting.android.wxcallback.wxsharelogin.WXShareAuthObserver;

/**
 * 微信分享
 */
public class ShareToWX extends AbstractShareType {

    public ShareToWX(IShareDstType.IShareTypeEnum shareType) {
        super(shareType);
    }

    @Override
    public void doShare(final Activity context) {
        // The inherited shareModel must hold a WXShareModel at this point, or the cast throws
        // ClassCastException.
        final ShareModel.WXShareModel wxShareModel = (ShareModel.WXShareModel) shareModel;

        WXMediaMessage.IMediaObject wxMd = parseWxMediaObject(wxShareModel);
        // Content types other than 0, 1, 2, 3 and 5 give null, so the share fails with code 6
        // before any SDK object is created.
        if (wxMd == null) {
            shareFail(new ShareFailMsg(6, "暂时不支持此类型的分享！"));
            return;
        }
        boolean result = false;
        final IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), Constants.WEIXIN_APP_ID, false);
        api.registerApp(Constants.WEIXIN_APP_ID);
        // If the installation check throws, WeChat is treated as installed, so the share goes on
        // and any real problem shows up through sendReq or the callback.
        try {
            result = api.isWXAppInstalled();
        } catch (Exception e) {
            e.printStackTrace();
            result = true;
        }
        if (!result) {
            shareFail(new ShareFailMsg(6, "请安装微信"));
            return;
        }

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxMd;

        msg.title = wxShareModel.getTitle();
        msg.thumbData = wxShareModel.getThumbData();
        msg.description = wxShareModel.getDescription();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // Destination type 0 sends to a chat session with transaction "0"; any other value, such
        // as 1, sends to the timeline with transaction "1".
        if (wxShareModel.getDestType() == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
            req.transaction = String.valueOf(0);
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            req.transaction = String.valueOf(1);
        }

        // The observer is created with the same transaction string as the request and is
        // registered before sendReq, so it is already in place when a response arrives.
        WXAuthCodeObservable.getInstance().registerObserver(new WXShareAuthObserver(req.transaction) {
            @Override
            public void onResult(boolean success, String reason, int errCode) {
                if (success) {
                    shareSuccess();
                } else {
                    try {
                        // On failure, the supported API level is checked first; below the fixed
                        // threshold the failure is reported as an outdated WeChat whatever errCode
                        // says, and if the query throws, the errCode mapping below is used.
                        int weixinVersion = api.getWXAppSupportAPI();
                        if (weixinVersion < 553779201) {
                            shareFail(new ShareFailMsg(6, "微信版本过低"));
                            return;
                        }
                    } catch (Throwable exc) {
                        exc.printStackTrace();
                    }
                    ShareFailMsg shareFailMsg;
                    // A user cancel maps to code 2; every other failure maps to code 6 with the
                    // SDK reason, or generic text when the reason is null.
                    if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                        shareFailMsg = new ShareFailMsg(2, "分享取消");
                    } else {
                        shareFailMsg = new ShareFailMsg(6, reason == null ? "分享失败，请稍后尝试！" : reason);
                    }
                    shareFail(shareFailMsg);
                }
            }
        });

        boolean isSentSuccess = api.sendReq(req);
        // A false return means the request was not handed to WeChat, so failure is reported right
        // away instead of waiting for the observer.
        if (!isSentSuccess) {
            shareFail(new ShareFailMsg(6, "分享失败，请稍后尝试！"));
        }
    }

    /**
     * Maps content type to a media object: 0 audio (musicDataUrl takes the audio URL), 1 image
     * from the bitmap, 2 plain text, 3 webpage, 5 mini program; any other type returns null.
     */
    private WXMediaMessage.IMediaObject parseWxMediaObject(ShareModel.WXShareModel wxShareModel) {
        WXMediaMessage.IMediaObject wxMd = null;
        if (wxShareModel.getShareContentType() == 0) {//音频
            WXMusicObject music = new WXMusicObject();
            music.musicUrl = wxShareModel.getMusicUrl();
            music.musicDataUrl = wxShareModel.getAudioUrl();
            wxMd = music;
        } else if (wxShareModel.getShareContentType() == 3) {
            //普通的web
            WXWebpageObject webObj = new WXWebpageObject();
            webObj.webpageUrl = wxShareModel.getWebpageUrl();
            wxMd = webObj;
        } else if (wxShareModel.getShareContentType() == 1) {//图片
            wxMd = new WXImageObject(wxShareModel.getImgBmp());
        } else if (wxShareModel.getShareContentType() == 5) {//小程序
            WXMiniProgramObject webObj = new WXMiniProgramObject();
            webObj.webpageUrl = wxShareModel.getWebpageUrl();
            webObj.userName = wxShareModel.getUserName();
            webObj.path = wxShareModel.getPath();
            webObj.miniprogramType = wxShareModel.getMiniprogramType();
            wxMd = webObj;
        } else if (wxShareModel.getShareContentType() == 2) {//文本
            WXTextObject textObj = new WXTextObject();
            textObj.text = wxShareModel.getContent();
            wxMd = textObj;
        }
        return wxMd;
    }
}
