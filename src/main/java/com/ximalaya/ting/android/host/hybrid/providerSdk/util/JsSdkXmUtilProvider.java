/*
 * Registers the util JS-SDK actions: each addAction call maps a method name the page calls, such
 * as "share", to the action class that handles it. The table is filled in the constructor, so a
 * new bridge method needs an entry here before pages can call it.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util;

import com.ximalaya.ting.android.host.hybrid.providerSdk.util.encrypt.EncryptAction;
import com.ximalaya.ting.android.host.hybrid.providerSdk.util.image.DownloadBase64ImageAction;
import com.ximalaya.ting.android.host.hybrid.providerSdk.util.image.DownloadImageAction;
import com.ximalaya.ting.android.host.hybrid.providerSdk.util.image.PreviewImageAction;
import com.ximalaya.ting.android.host.hybrid.providerSdk.util.image.UploadImageAction;
import com.ximalaya.ting.android.host.hybrid.providerSdk.util.inner.CheckAppUpdateAction;
import com.ximalaya.ting.android.host.hybrid.providerSdk.util.inner.CloseAppAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;

public class JsSdkXmUtilProvider extends BaseJsSdkProvider{
    public JsSdkXmUtilProvider() {
        addAction("openLink", OpenLinkAction.class);
        addAction("share", JsSdkShareAction.class);
        addAction("uploadImage", UploadImageAction.class);
        addAction("previewImage", PreviewImageAction.class);
        addAction("downloadImage", DownloadImageAction.class);
        addAction("copyText", JsSdkCopyTextAction.class);
        addAction("call", PhoneCallAction.class);
        addAction("scan", ScanAction.class);
        addAction("encrypt", EncryptAction.class);
        // The page-side name "saveTempData" is handled by DownloadBase64ImageAction, so the call
        // name and the class name differ.
        addAction("saveTempData", DownloadBase64ImageAction.class);
        addAction("openMiniProgram", OpenMiniProgramAction.class);
        addAction("slideClose", SlideCloseAction.class);
        addAction("openUrl", OpenUrlAction.class);
        addAction("tabSlide", TabSlideAction.class);
        addAction("openThirdpartyApp", OpenThirdPartyAction.class);
        // The "fetchData" name is served by DateFetchAction.
        addAction("fetchData", DateFetchAction.class);
        addAction("addListener", AddListenerAction.class);
        addAction("tuneColorByHSB", TuneColorAction.class);
        addAction("subscribe", SubscribeAction.class);

        addAction("addOrDeleteCollectTrack", CollectTrackAction.class);
        addAction("likeOrDislikeTrack", LikeOrDislikeTrackAction.class);
        addAction("imageThemeColor", GetImageThemeColorAction.class);

        addAction("getTicket", GetXuidTicketAction.class);

        addAction("closeApp", CloseAppAction.class);

        //检查升级的Action
        addAction("checkAppUpdate", CheckAppUpdateAction.class);
    }
}
