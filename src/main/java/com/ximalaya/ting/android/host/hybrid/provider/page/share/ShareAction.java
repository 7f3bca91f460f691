/*
 * Opens the native share flow for a hybrid page and reports the outcome back to it. doAction reads
 * the share fields and the channel, which is either one string or an array. It then sends picture
 * shares through sharePicture, several channels through the multi-channel share, and everything
 * else through the single-channel share. When a callback exists, it registers a ShareResultManager
 * listener. That listener later answers the page with a response built by createShareResult and
 * clears itself. Between the request and the share result, the only state is what the listener's
 * closure captures.
 */
package com.ximalaya.ting.android.host.hybrid.provider.page.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.view.dialog.MyProgressDialog;
import com.ximalaya.ting.android.host.manager.ShareResultManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.share.SimpleShareData;
import com.ximalaya.ting.android.host.util.ShareUtils;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分享面板
 */
public class ShareAction extends BaseAction {
    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(final IHybridContainer hybridContainer, JSONObject jsonObject, final BaseJsSdkAction.AsyncCallback callback, Component component, String functionName) {
        super.doAction(hybridContainer, jsonObject, callback, component, functionName);
        // The share fields sit under "params", while "channel" is read from the top-level object.
        // A missing "params" object fails at once with code -1, and nothing is shared.
        JSONObject params = jsonObject.optJSONObject("params");
        if (params == null) { //参数检验失败
            callback.callback(NativeResponse.fail(-1L, "参数异常"));
            return;
        }
        final String title = params.optString("title");
        String content = params.optString("desc");
        String url = params.optString("link");
        String iconUrl = params.optString("imgUrl");
        String shareType = params.optString("type");
        String dataUrl = params.optString("dataUrl");
        // "channel" may be an array of names or a single string. Only when it is not an array is
        // it read as a string into defaultChannel, which stays "" otherwise.
        final JSONArray channels = jsonObject.optJSONArray("channel");
        String shareChannel = "";
        String defaultChannel = "";
        if (channels == null) {
            defaultChannel = jsonObject.optString("channel", "");
        }

        SimpleShareData.Params mParams = null;
        // This nested source info is optional. It is attached only when srcId is non-empty, and
        // only the multi-channel share below uses it.
        if (params.has("params")) {
            JSONObject p = params.optJSONObject("params");
            mParams = null;
            if (p != null) {
                String srcId = p.optString("srcId", "");
                String srcType = p.optString("srcType", "");
                String subType = p.optString("subType", "");
                String srcCode = p.optString("srcCode", "");
                if (!TextUtils.isEmptyOrNull(srcId)) {
                    mParams = new SimpleShareData.Params(srcId, srcType, subType, srcCode);
                }
            }
        }
        // Picture shares take the image from imgUrl. A single string channel is wrapped in a
        // one-element array so that sharePicture handles both forms the same way.
        if (!android.text.TextUtils.isEmpty(shareType) && "picture".equals(shareType)) {
            if (channels == null) {
                JSONArray jsonArray = new JSONArray();
                jsonArray = jsonArray.put(defaultChannel);
                sharePicture(jsonArray, iconUrl, hybridContainer.getActivityContext(), title);
            } else {
                sharePicture(channels, iconUrl, hybridContainer.getActivityContext(), title);
            }
        } else if (channels != null && channels.length() > 1) {
            SimpleShareData simpleShareData = new SimpleShareData(url, iconUrl, title, content);
            simpleShareData.setParams(mParams);
            ShareUtils.shareContentFromNetPage(hybridContainer.getActivityContext(), channels, simpleShareData, shareType, dataUrl);
        } else {
            // A bare string channel that is not a picture share is shared through defaultChannel.
            if (channels == null) {
                shareChannel = defaultChannel;
            } else {
                try {
                    // For an empty array, optString(0) returns "" instead of throwing, so the
                    // catch only covers unexpected errors.
                    shareChannel = channels.optString(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    shareChannel = defaultChannel;
                }
            }
            ShareUtils.shareContentFromNetPage(hybridContainer.getActivityContext(), shareChannel, title, content, url, iconUrl,
                    shareType, dataUrl);
        }

        if (callback != null) {
            // For picture and multi-channel shares, shareChannel is still "" here. The listener
            // then reports the channel that ShareResultManager hands back. For a single-channel
            // share it always reports the requested channel, e.g. channel "a" is reported as "a"
            // whatever comes back.
            final String mChannel = shareChannel;
            // Each handler answers only while the attached fragment is a BaseFragment that can
            // still update its UI. It clears the listener after answering, so each page request
            // gets at most one result.
            ShareResultManager.getInstance().setShareFinishListener(new ShareResultManager.ShareListener() {
                @Override
                public void onShareSuccess(String channel) {
                    if (hybridContainer.getAttachFragment() != null && hybridContainer.getAttachFragment() instanceof BaseFragment
                            && ((BaseFragment) hybridContainer.getAttachFragment()).canUpdateUi()) {
                        NativeResponse result = createShareResult(0, android.text.TextUtils.isEmpty(mChannel) ? channel : mChannel, mChannel, hybridContainer.getActivityContext().getApplicationContext());//code: 0 分享成功，-1失败
                        callback.callback(result);
                        ShareResultManager.getInstance().clearShareFinishListener();
                    }

                }

                @Override
                public void onShareFail(String channel) {
                    if (hybridContainer.getAttachFragment() != null && hybridContainer.getAttachFragment() instanceof BaseFragment
                            && ((BaseFragment) hybridContainer.getAttachFragment()).canUpdateUi()) {
                        NativeResponse result = createShareResult(-1, android.text.TextUtils.isEmpty(mChannel) ? channel : mChannel, mChannel, hybridContainer.getActivityContext().getApplicationContext());//code: 0 分享成功，-1失败
                        callback.callback(result);
                        ShareResultManager.getInstance().clearShareFinishListener();
                    }
                }
            });
        }
    }

    /**
     * Shows a non-cancelable progress dialog, downloads the bitmap at url, and cancels the dialog
     * when the download callback fires. An empty url returns before any dialog appears. A null or
     * recycled bitmap ends with nothing shared.
     */
    public void sharePicture(final JSONArray channels, final String url, final Activity activity, final String title) {
        if (android.text.TextUtils.isEmpty(url)) {
            return;
        }
        final MyProgressDialog loadingPaperPD = new MyProgressDialog(activity);
        loadingPaperPD.setMessage("请稍候...");
        loadingPaperPD.setCancelable(false);
        loadingPaperPD.setCanceledOnTouchOutside(false);
        loadingPaperPD.show();

        ImageManager.from(activity.getApplicationContext()).
                downloadBitmap(url, null, new ImageManager.DisplayCallback() {
                    @Override
                    public void onCompleteDisplay(String loadedUrl, Bitmap imageBitmap) {
                        loadingPaperPD.cancel();
                        if (imageBitmap == null || imageBitmap.isRecycled()) {
                            return;
                        }
                        // Several channels go to the multi-channel bitmap share. Exactly one
                        // channel goes to shareBitmapToWx with its name and the fixed 0x21
                        // argument. An empty array shares nothing.
                        if (channels != null && channels.length() > 0) {
                            if (channels.length() > 1) {
                                ShareUtils.shareBitMapFromNet(activity, channels, imageBitmap, url, title);
                            } else {
                                ShareUtils.shareBitmapToWx(activity, channels.optString(0), imageBitmap, 0x21);
                            }
                        }
                    }
                }, false);
    }

    /**
     * Builds a response whose code is the result (0 for success, -1 for failure) and whose data
     * carries device, app and OS info plus the channel. An empty channel falls back to
     * defalutChanel. Any exception while building yields null.
     */
    private NativeResponse createShareResult(int result, String channel, String defalutChanel, Context context) {
        try {
            String errMsg = result == 0 ? "分享成功" : "分享失败";
            JSONObject data = new JSONObject();
            data.put("device", "android");
            data.put("deviceId", DeviceUtil.getDeviceToken(context));
            data.put("appVersion", CommonRequestM.getInstanse().getVersionName());
            data.put("osVersion", String.valueOf(android.os.Build.VERSION.SDK_INT));

            if (android.text.TextUtils.isEmpty(channel)) {
                data.put("channel", defalutChanel);
            } else {
                data.put("channel", channel);
            }
            NativeResponse nativeResponse = new NativeResponse(result, errMsg, data);
            return nativeResponse;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
