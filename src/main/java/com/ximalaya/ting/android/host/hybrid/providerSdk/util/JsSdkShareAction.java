/*
 * Bridges a web page's share request to native sharing. doAction reads the title, link, image,
 * type and channel, plus optional params and passThrough blocks, then picks one path: a picture
 * download and share, a template share, a multi-channel panel, or a direct share to one channel.
 * It then registers a listener with ShareResultManager that turns the share outcome into a
 * NativeResponse for the page. It also registers a local broadcast receiver that answers a cancel
 * with a failure. The receiver is kept in a field so the next call, reset or onDestroy can
 * unregister it.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.view.dialog.MyProgressDialog;
import com.ximalaya.ting.android.host.fragment.web.InternalDomainCheck;
import com.ximalaya.ting.android.host.hybrid.utils.ShareStatUtil;
import com.ximalaya.ting.android.host.manager.ShareResultManager;
import com.ximalaya.ting.android.host.model.share.ShareUbtData;
import com.ximalaya.ting.android.host.model.share.SimpleShareData;
import com.ximalaya.ting.android.host.util.ShareUtils;
import com.ximalaya.ting.android.host.util.ShareUtilsNew;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsSdkShareAction extends BaseAction{

    /**
     * The channel may arrive as a JSON array or as a plain string. Either form ends up in
     * jsonArray or in mChannel_temp, and these decide the route and later which channel the reply
     * reports.
     */
    @Override
    public void doAction(final IHybridContainer hybridContainer, JSONObject jsonObject, final BaseJsSdkAction.AsyncCallback callback, Component component, String frontUrl) {
        super.doAction(hybridContainer, jsonObject, callback, component, frontUrl);
        McLogger.debugLog("mcJssdk调用=", this.getClass().getName() + ":" + jsonObject);
        String title = jsonObject.optString("title");
        String desc = jsonObject.optString("desc");
        String link = jsonObject.optString("link");
        String imgUrl = jsonObject.optString("imgUrl");
        String type = jsonObject.optString("type");
        String dataUrl = jsonObject.optString("dataUrl");
        final String mChannel;
        JSONObject params = jsonObject.optJSONObject("params");
        String content = "";
        String custom_header = "";
        String custom_panel_title = "";
        int shareTemplate = -1;
        SimpleShareData.Params shareModuleParams = null;
        ShareUbtData shareUbtData = null;

        // The params block is optional. Without it, shareTemplate stays -1, the ubt data stays
        // null and content stays empty, so only the picture or non-template paths can run.
        if (params != null) {
            content = params.optString("content");

            String srcId = params.optString("srcId", "");
            String srcType = params.optString("srcType", "");
            String subType = params.optString("subType", "");
            String srcCode = params.optString("srcCode", "");
            // Module params are built only when srcId is non-empty; otherwise they stay null
            // unless webSubType creates them below.
            if (!TextUtils.isEmptyOrNull(srcId)) {
                shareModuleParams = new SimpleShareData.Params(srcId, srcType, subType, srcCode);
            }

            shareTemplate = params.optInt("shareTemplate", -1);
            custom_header = params.optString("custom_header", "");
            custom_panel_title = params.optString("custom_panel_title", "");

            String contentType = params.optString("ubt_contentType", "");
            String contentId = params.optString("ubt_contentId", "");
            // The page name defaults to "h5_page" when the page gives none.
            String subContentType = params.optString("ubt_currPage", "h5_page");
            String subShareUrl = params.optString("ubt_url", "");
            shareUbtData = new ShareUbtData(subContentType, contentType, contentId, subShareUrl);
            // Records the URL the web view actually loaded, not one supplied in the JSON.
            shareUbtData.setUbtPageUrl(hybridContainer.getWebViewLoadedUrl());
        }

        String webSubType = jsonObject.optString("webSubType");
        boolean needBackWebSubType = false;
        // A non-empty webSubType either creates module params with empty id and type or overwrites
        // the subType of the ones built above. It also sets needBackWebSubType, which is passed to
        // the template and single-channel share calls.
        if (!android.text.TextUtils.isEmpty(webSubType)) {
            if (shareModuleParams == null) {
                shareModuleParams = new SimpleShareData.Params("","",webSubType);
            } else {
                shareModuleParams.setSubType(webSubType);
            }
            needBackWebSubType = true;
        }
        JSONObject jsonObject1 = jsonObject.optJSONObject("passThrough");
        SimpleShareData.PassThroughParams passThroughParams = null;
        if (null != jsonObject1) {
            String activity = jsonObject1.optString("activityType");
            String marketingActivityKey = jsonObject1.optString("marketingActivityKey");
            String marketingActivityTitle = jsonObject1.optString("marketingActivityTitle");
            String marketingActivityComponentId = jsonObject1.optString("marketingActivityComponentId");
            String marketingActivityComponentTitle = jsonObject1.optString("marketingActivityComponentTitle");
            passThroughParams = new SimpleShareData.PassThroughParams(activity, marketingActivityKey, marketingActivityTitle, marketingActivityComponentId, marketingActivityComponentTitle);
        }
        JSONArray jsonArray = jsonObject.optJSONArray("channel");
        String mChannel_temp = "";
        // Reads channel as a string only when it is not an array, e.g. "channel":"qq" gives
        // mChannel_temp "qq" and a null jsonArray.
        if (jsonArray == null) {
            mChannel_temp = jsonObject.optString("channel", "");
        }

        // Route order: the picture type wins, then any template id, then more than one channel,
        // then a single-channel share.
        if (!android.text.TextUtils.isEmpty(type) && "picture".equals(type)) {
            if (jsonArray == null) {
                // Wraps a string channel in a one-item array so sharePicture treats both forms
                // alike, e.g. "qq" becomes ["qq"]. With no channel at all the item is "", which
                // matches no channel there.
                jsonArray = new JSONArray().put(mChannel_temp);
            }
            sharePicture(shareTemplate, shareUbtData, jsonArray, imgUrl, hybridContainer.getActivityContext(), title);
            // Clearing the channel on the picture, template and panel paths makes the reply report
            // the channel given by ShareResultManager instead of a requested one.
            mChannel_temp = "";
        } else if (shareTemplate != -1) {
            SimpleShareData shareData = new SimpleShareData(link, imgUrl, title, desc, content, shareModuleParams, passThroughParams);
            ShareUtilsNew.shareContentFromNetPageForJssdkAndRn(hybridContainer.getActivityContext(), shareTemplate, shareUbtData, shareData, type, dataUrl, needBackWebSubType, custom_header, custom_panel_title);
            mChannel_temp = "";
        } else {
            // Two or more channels open a selection panel; a one-item array falls through to the
            // direct share below.
            if (jsonArray != null && jsonArray.length() > 1) {
                SimpleShareData shareData = new SimpleShareData(link, imgUrl, title, desc, content, shareModuleParams, passThroughParams);
                ShareUtils.shareContentFromNetPageForJssdk(hybridContainer.getActivityContext(), jsonArray, shareData, type, dataUrl);
                mChannel_temp = "";
            } else {
                try {
                    // When the channel came as a string, jsonArray is still null here, so this
                    // call throws and the catch keeps the string read earlier. An empty array
                    // yields "".
                    mChannel_temp = jsonArray.optString(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The miniProgram type also forwards the mini-program id, path and type, with type
                // defaulting to 0.
                if (!android.text.TextUtils.isEmpty(type) && "miniProgram".equals(type)) {
                    String miniProgramId = jsonObject.optString("miniProgramId");
                    String miniProgramPath = jsonObject.optString("miniProgramPath");
                    int miniProgramType = jsonObject.optInt("miniProgramType", 0);
                    ShareUtils.shareContentFromNetPage(hybridContainer.getActivityContext(), mChannel_temp, title, desc, link, imgUrl,
                            type, dataUrl, miniProgramId, miniProgramPath, miniProgramType);
                } else {
                    ShareUtils.shareContentFromNetPage(hybridContainer.getActivityContext(), mChannel_temp, title, desc, link, imgUrl, type, dataUrl,
                            content, shareModuleParams, needBackWebSubType);
                }
            }
        }
        // Copied into a final local so the anonymous listener can read the requested channel.
        mChannel = mChannel_temp;

        // Without a callback no share listener is set, so the outcome is never reported to the
        // page.
        if (callback != null) {
            ShareResultManager.getInstance().setShareFinishListener(new ShareResultManager.ShareListener() {
                @Override
                public void onShareSuccess(String channel) {
                    // The reply is sent and the listener cleared only while the attached fragment
                    // is a BaseFragment that can still update its UI. Otherwise the listener stays
                    // in place.
                    if (hybridContainer.getAttachFragment() != null && hybridContainer.getAttachFragment() instanceof BaseFragment && ((BaseFragment) hybridContainer.getAttachFragment()).canUpdateUi()) {
                        // A requested channel takes precedence over the reported one. With
                        // mChannel "weixin" and a reported "qq" the reply says "weixin"; with
                        // mChannel "" it says "qq".
                        NativeResponse response = createShareResult(0, android.text.TextUtils.isEmpty(mChannel) ? channel : mChannel, mChannel,
                                hybridContainer.getActivityContext().getApplicationContext());
                        callback.callback(response);
                        if (hybridContainer.getWebView() != null) {
                            Uri uri = Uri.parse(hybridContainer.getWebView().getUrl());
                            // Success statistics are sent only when the current page's host passes
                            // the internal domain check.
                            if (uri != null && uri.getHost() != null && InternalDomainCheck.getInstance().isInternalDomain(uri.getHost())) {
                                ShareStatUtil.statShareSuccessInfo(hybridContainer.getWebView(), "H5", channel);
                            }
                        }
                        //回调完成后，释放
                        ShareResultManager.getInstance().clearShareFinishListener();
                    }
                }

                @Override
                public void onShareFail(String channel) {
                    // Mirrors onShareSuccess with ret -1 and the same channel precedence.
                    if (hybridContainer.getAttachFragment() instanceof BaseFragment && ((BaseFragment) hybridContainer.getAttachFragment()).canUpdateUi()) {
                        NativeResponse response = createShareResult(-1, !android.text.TextUtils.isEmpty(mChannel) ? mChannel : channel, mChannel,
                                hybridContainer.getActivityContext().getApplicationContext());
                        callback.callback(response);
                        //回调完成后，释放
                        ShareResultManager.getInstance().clearShareFinishListener();
                    }
                }

                @Override
                public void onDstClick(String channel) {
                    final String data;
                    if (channel == null)
                        data = "";
                    else
                        data = channel;
                    Intent intent = new Intent("jssdk.util.share.userSelectChannel");
                    intent.putExtra("data", String.format("{\"data\":\"%s\"}",data));
                    LocalBroadcastManager.getInstance(hybridContainer.getAttachFragment().getContext()).sendBroadcast(intent);
                }
            });
        }

        // Unregistering the receiver from the previous call keeps repeated share calls from
        // stacking cancel receivers, each of which would answer its own callback.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(hybridContainer.getActivityContext()).unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = new MyBroadcastReceiver(hybridContainer.getActivityContext(), callback);
        // Listens for the cancel-share-dialog action; MyBroadcastReceiver sends the reply.
        LocalBroadcastManager.getInstance(hybridContainer.getActivityContext()).registerReceiver(broadcastReceiver, new IntentFilter("com.ximalaya.android.ting.ACTION_CANCEL_SHARE_DIALOG"));
    }

    /**
     * Drops the cancel receiver when the container resets, so it cannot answer a callback from a
     * page that is gone.
     */
    @Override
    public void reset(IHybridContainer hybridContainer) {
        super.reset(hybridContainer);
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(hybridContainer.getActivityContext()).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    /**
     * Same cleanup as reset, run when the container is destroyed.
     */
    @Override
    public void onDestroy(IHybridContainer hybridContainer) {
        super.onDestroy(hybridContainer);
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(hybridContainer.getActivityContext()).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    /**
     * Returns at once on an empty imgUrl, before any dialog appears and without reporting
     * anything. Otherwise it shows a non-cancelable progress dialog, downloads the image and
     * shares the bitmap once it has loaded.
     */
    public void sharePicture(int shareTemplate, ShareUbtData shareUbtData, JSONArray jsonArray,
                             String imgUrl, final Activity activity, final String title) {
        if(android.text.TextUtils.isEmpty(imgUrl)){
            return;
        }
        final MyProgressDialog loadingPaperPD = new MyProgressDialog(activity);
        loadingPaperPD.setMessage("请稍候...");
        loadingPaperPD.setCancelable(false);
        loadingPaperPD.setCanceledOnTouchOutside(false);
        loadingPaperPD.show();
        // A value without an http prefix is tried as a local path. If that file exists it becomes
        // a file URI; otherwise the string is passed on unchanged.
        if (!imgUrl.startsWith("http") && !imgUrl.startsWith("https")) {
            try {
                File file = new File(imgUrl);
                if (file.exists()) {
                    imgUrl = Uri.fromFile(file).toString();
                }
            } catch (Exception e) {
            }
        }
        final String finalImgUrl = imgUrl;
        ImageManager.from(activity.getApplicationContext()).downloadBitmap(imgUrl, null,
                new ImageManager.DisplayCallback() {
                    @Override
                    public void onCompleteDisplay(final String path, Bitmap bitmap) {
                        // The dialog is closed before any check, so it never stays up after the
                        // download ends, even when there is no bitmap.
                        loadingPaperPD.cancel();
                        if (bitmap == null || bitmap.isRecycled()) {//判空，防止异常
                            return;
                        }
                        // A template id takes precedence over the channel list. More than one
                        // channel opens a panel, and a single channel shares straight to it.
                        if (shareTemplate != -1) {
                            ShareUtils.shareBitMapFromNetByTemPlate(activity, shareTemplate, shareUbtData, bitmap,
                                    finalImgUrl, title);

                        } else if (jsonArray != null && jsonArray.length() > 0) {
                            if (jsonArray.length() > 1) {
                                ShareUtils.shareBitMapFromNet(activity, jsonArray, bitmap, finalImgUrl, title);
                            } else {//仅有一项
                                // Single-channel dispatch: weixin and weixinGroup share the
                                // bitmap, qq shares from the downloaded path and bitmap, qzone
                                // from the path and title, and tSina the bitmap. Any other name
                                // shares nothing.
                                if (android.text.TextUtils.equals("weixinGroup", jsonArray.optString(0))
                                        || android.text.TextUtils.equals("weixin", jsonArray.optString(0))) {
                                    ShareUtils.shareBitmapToWx(activity, jsonArray.optString(0), bitmap,
                                            33);
                                } else if (android.text.TextUtils.equals("qq", jsonArray.optString(0))) {
                                    ShareUtils.shareImage2QQ(activity, path, bitmap);
                                } else if (android.text.TextUtils.equals("qzone", jsonArray.optString(0))) {
                                    ShareUtils.shareImage2QZone(activity, path, title);
                                } else if (android.text.TextUtils.equals("tSina", jsonArray.optString(0))) {
                                    ShareUtils.shareBitMapToSina(activity, jsonArray.optString(0), bitmap,
                                            33);
                                }
                            }
                        }

                    }
                }, false);
    }

    /**
     * Builds the reply body: ret 0 gives the success message and anything else the failure
     * message. data.channel is channel or, if that is empty, defaultChannel. Returns null only if
     * building the JSON throws.
     */
    private NativeResponse createShareResult(int ret, String channel, String defaultChannel, Context context) {
        try {
            String error_msg = ret == 0 ? "分享成功" : "分享失败";
            JSONObject data = new JSONObject();
            if (android.text.TextUtils.isEmpty(channel)) {
                data.put("channel", defaultChannel);
            }
            else {
                data.put("channel", channel);
            }
            return new NativeResponse(ret, error_msg, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    /**
     * Holds the cancel receiver from the latest doAction so it can be unregistered later; it is
     * null after reset or onDestroy.
     */
    BroadcastReceiver broadcastReceiver;

    /**
     * Static and holding only weak references, so a registered receiver does not keep the activity
     * or the page callback alive.
     */
    static class MyBroadcastReceiver extends BroadcastReceiver {
        private WeakReference<Activity> activityWeakReference;
        private WeakReference<BaseJsSdkAction.AsyncCallback> callbackWeakReference;

        public MyBroadcastReceiver(Activity activity, BaseJsSdkAction.AsyncCallback callback) {
            activityWeakReference = new WeakReference<Activity>(activity);
            callbackWeakReference = new WeakReference<>(callback);
        }
        /**
         * On a cancel broadcast it answers the callback with a -1 failure if the callback still
         * exists. It then unregisters itself, provided the activity is still reachable, so later
         * cancels are not answered.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (callbackWeakReference != null && callbackWeakReference.get() != null) {
                callbackWeakReference.get().callback(NativeResponse.fail(-1L, "分享取消"));
            }
            if (activityWeakReference != null && activityWeakReference.get() != null) {
                LocalBroadcastManager.getInstance(activityWeakReference.get()).unregisterReceiver(this);
            }
        }
    }
}
