/*
 * Turns share requests from a web page into native sharing and reports the outcome back to the
 * page. Each entry method parses its string or JSON arguments and starts a share through
 * ShareUtils, using the UI thread or a loading dialog where it needs one. Some entry methods also
 * store a JavaScript callback name on the parent fragment and register a listener. One of the two
 * listeners at the bottom later sends a result to that callback through doJsCallback. The shared
 * state is mChannel, which multiShare sets, and result reports prefer it over the channel the
 * share framework passes in.
 */
package com.ximalaya.ting.android.host.fragment.web.js;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.view.dialog.MyProgressDialog;
import com.ximalaya.ting.android.host.fragment.web.IWebFragment;
import com.ximalaya.ting.android.host.fragment.web.InternalDomainCheck;
import com.ximalaya.ting.android.host.hybrid.utils.ShareStatUtil;
import com.ximalaya.ting.android.host.manager.ShareResultManager;
import com.ximalaya.ting.android.host.manager.account.ScoreManage;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.manager.share.ShareDialog;
import com.ximalaya.ting.android.host.model.share.SimpleShareData;
import com.ximalaya.ting.android.host.util.ShareUtils;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSShareModule extends JSBaseModule {
    /**
     * Holds the channel only when multiShare received a single channel string rather than an
     * array; otherwise it is null, because multiShare resets it on every call. shareForCoupon does
     * not reset it, so a value left by an earlier multiShare still decides the reported channel.
     */
    private String mChannel;

    public JSShareModule(Context context, IWebFragment.IJSInterface fragment) {
        super(context, fragment);
    }

    /**
     * Parses both ids separately inside one try, so a bad sound id keeps an already parsed
     * activity id. For example, "12" and "abc" give activityId 12 and soundId -1, which shows the
     * toast. Valid ids are passed to shareActivity with the constant 16, where appShareVote passes
     * 15 with the same arguments.
     */
    public void appShareSound(final String activityIdStr, final String soundIdStr) {
        int activityId = -1;
        long soundId = -1;

        // A null or non-numeric string throws NumberFormatException, which is swallowed so the -1
        // default stands; an explicit negative such as "-5" also ends in the toast.
        try {
            activityId = Integer.valueOf(activityIdStr);
            soundId = Long.valueOf(soundIdStr);
        } catch (Exception e) {
        }

        final int activityIdFinal = activityId;
        final long soundIdFinal = soundId;

        // The toast and the share UI both need the main thread, so the check and the share run
        // inside the posted Runnable rather than on the calling thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activityIdFinal < 0 || soundIdFinal < 0) {
                    showToastShort("活动不存在！");
                } else {
                    ShareUtils.shareActivity(mParentFragment.getActivity(), activityIdFinal, soundIdFinal, 16);
                }
            }
        });
    }

    /**
     * Single-argument variant: it makes no null check on the activity and registers no callback,
     * so the page gets no result.
     */
    public void appShareActivity(final String activityIdStr) {
        int activityId = -1;
        try {
            activityId = Integer.valueOf(activityIdStr);
        } catch (Exception e) {
        }
        final int activityIdFinal = activityId;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activityIdFinal < 0) {
                    showToastShort("活动不存在！");
                } else {
                    ShareUtils.shareActivity(mParentFragment.getActivity(), activityIdFinal, 14);
                }
            }
        });
    }

    /**
     * Unlike the single-argument form, this one returns silently when the host activity is gone,
     * before posting anything.
     */
    public void appShareActivity(String activityIdStr, final String callbackName) {
        int activityId = -1;
        try {
            activityId = Integer.valueOf(activityIdStr);
        } catch (Exception e) {
        }

        if (mParentFragment.getActivity() == null) {
            return;
        }

        final int activityIdFinal = activityId;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activityIdFinal < 0) {
                    showToastShort("活动不存在！");
                } else {
                    // A non-empty callbackName is stored on the fragment and
                    // onShareSuccessCallBack is registered with ScoreManage, so a later success
                    // calls back into the page. The catch keeps exceptions from the share or
                    // registration from escaping the Runnable.
                    try {
                        ShareUtils.shareActivity(mParentFragment.getActivity(), activityIdFinal, 14);
                        if (!TextUtils.isEmpty(callbackName)) {
                            mParentFragment.setCallbackName(callbackName);
                            if (ScoreManage.getInstance(mContext) != null) {
                                ScoreManage.getInstance(mContext).setOnShareSuccessCallback(onShareSuccessCallBack);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Parses the ids like appShareSound, including the partial-parse case, but passes 15 to
     * shareActivity.
     */
    public void appShareVote(String activityIdStr, String soundIdStr) {
        int activityId = -1;
        long soundId = -1;

        try {
            activityId = Integer.valueOf(activityIdStr);
            soundId = Long.valueOf(soundIdStr);
        } catch (Exception e) {
        }

        final int activityIdFinal = activityId;
        final long soundIdFinal = soundId;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activityIdFinal < 0 || soundIdFinal < 0) {
                    showToastShort("活动不存在！");
                } else {
                    ShareUtils.shareActivity(mParentFragment.getActivity(), activityIdFinal, soundIdFinal, 15);
                }
            }
        });
    }

    /**
     * An empty URL returns before any UI appears. Otherwise a non-cancelable "please wait" dialog
     * stays up until the bitmap download calls back.
     */
    public void sharePicture(String callbackName, final JSONArray channelArray, final String imageUrl, final String title) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        final MyProgressDialog loadingPaperPD = new MyProgressDialog(mActivity);
        loadingPaperPD.setMessage("请稍候...");
        loadingPaperPD.setCancelable(false);
        loadingPaperPD.setCanceledOnTouchOutside(false);
        loadingPaperPD.show();

        String loadUrl = imageUrl;
        //如果是本地图片，处理图片url
        if (!imageUrl.startsWith("http") && !imageUrl.startsWith("https")) {
            try {
                File imageFile = new File(imageUrl);
                if (imageFile.exists()) {
                    loadUrl = Uri.fromFile(imageFile).toString();
                }
            } catch (Exception e) {
            }
        }

        final String finalLoadUrl = loadUrl;
        // The dialog is cancelled first, so it closes even when no bitmap arrives. A null or
        // recycled bitmap ends the share with no message to the user or the page.
        ImageManager.from(mContext).downloadBitmap(loadUrl, null, new ImageManager.DisplayCallback() {
            @Override
            public void onCompleteDisplay(String s, Bitmap bitmap) {
                loadingPaperPD.cancel();

                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                // Two or more channels go to shareBitMapFromNet. One channel of "weixin" or
                // "weixinGroup" goes to WeChat with the constant 33, and "qq" goes to QQ with the
                // URL string from the callback. Any other single channel, or an empty array,
                // shares nothing. For example, ["qq"] reaches shareImage2QQ.
                if (channelArray != null && channelArray.length() > 0) {
                    if (channelArray.length() > 1) {
                        ShareUtils.shareBitMapFromNet(mActivity, channelArray, bitmap, finalLoadUrl, title);
                    } else {
                        if (TextUtils.equals("weixinGroup", channelArray.optString(0))
                                || TextUtils.equals("weixin", channelArray.optString(0))) {
                            ShareUtils.shareBitmapToWx(mActivity, channelArray.optString(0), bitmap, 33);
                        } else if (TextUtils.equals("qq", channelArray.optString(0))) {
                            ShareUtils.shareImage2QQ(mActivity, s, bitmap);
                        }
                    }
                }
            }
        }, false);
    }

    /**
     * Content arrives URL-encoded JSON. If decoding fails, the original text is still parsed, so
     * already plain JSON works. Note that URLDecoder also turns '+' into a space. For example,
     * %7B%22title%22%3A%22a%22%7D decodes to {"title":"a"}.
     */
    public void multiShare(final String callbackName, String content) {
        try {
            content = URLDecoder.decode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        try {
            JSONObject contentObj = new JSONObject(content);
            String title = contentObj.optString("title");
            String desc = contentObj.optString("desc");
            String link = contentObj.optString("link");
            String imgUrl = contentObj.optString("imgUrl");
            String shareType = contentObj.optString("type");
            String dataUrl = contentObj.optString("dataUrl");

            String srcId = null;
            String srcType = null;
            String subType = null;
            String srcCode = null;
            // The optional "params" object supplies source fields. Each is "" when its key is
            // missing and null when the object itself is absent.
            if (contentObj.has("params")){
                JSONObject paramsObj = contentObj.optJSONObject("params");
                if (paramsObj != null) {
                    srcId = paramsObj.optString("srcId", "");
                    srcType = paramsObj.optString("srcType", "");
                    subType = paramsObj.optString("subType", "");
                    srcCode = paramsObj.optString("srcCode", "");
                }
            }

            // "channel" may be an array or a string. The string form is read only when no
            // non-empty array is present, so channel stays "" whenever an array is used.
            JSONArray channelArray = contentObj.optJSONArray("channel");
            String channel = "";
            if (channelArray == null || channelArray.length() <= 0) {
                channel = contentObj.optString("channel", "");
            }

            // Reset here so a channel from a previous request never labels this request's result.
            mChannel = null;
            // For pictures, a string channel is wrapped into a one-element array, so
            // "channel":"qq" becomes ["qq"]. An empty array is not null, so it is passed as is,
            // and sharePicture then shares nothing.
            if (!TextUtils.isEmpty(shareType) && "picture".equals(shareType)) {
                if (channelArray == null) {
                    channelArray = new JSONArray().put(channel);
                }
                sharePicture(callbackName, channelArray, imgUrl, title);
            } else {
                if (channelArray != null && channelArray.length() > 0) {
                    // Params are attached only when srcId has a value; otherwise the share data
                    // carries null params.
                    SimpleShareData.Params params = !com.ximalaya.ting.android.framework.arouter.utils.TextUtils.isEmptyOrNull(srcId) ? new SimpleShareData.Params(srcId, srcType, subType, srcCode) : null;
                    SimpleShareData simpleShareData = new SimpleShareData(link, imgUrl, title, desc, params);
                    // The returned dialog is kept on the fragment, and its dismiss listener clears
                    // that reference, so the fragment only holds a dialog that is still open.
                    ShareDialog shareDialog = ShareUtils.shareContentFromNetPage(mActivity, channelArray, simpleShareData, shareType, dataUrl);
                    if (shareDialog != null) {
                        if (mParentFragment != null) {
                            mParentFragment.setShareDialog(shareDialog);
                            mParentFragment.getShareDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    mParentFragment.setShareDialog(null);
                                }
                            });
                        }

                    }
                } else {
                    // Only this single-channel path records mChannel, so its result reports always
                    // name the requested channel.
                    mChannel = channel;
                    ShareUtils.shareContentFromNetPage(mActivity, channel, title, desc, link, imgUrl, shareType, dataUrl);
                }
            }
            // The callback name is stored for every parsed request, even an empty one. The result
            // listener is registered only when the name is non-empty.
            mParentFragment.setCallbackName(callbackName);

            if (!TextUtils.isEmpty(callbackName)) {
                ShareResultManager.getInstance().setShareFinishListener(shareListener);
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * optLong returns 0 for a missing key, so albumId falls back to activityId when albumId is
     * absent or zero. For example, {"activityId":7,"couponId":3} shares album 7 with coupon 3,
     * using the constant 28.
     */
    public void shareForCoupon(String callbackName, String content) {
        try {
            content = URLDecoder.decode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        try {
            JSONObject contentObj = new JSONObject(content);
            String type = contentObj.optString("type");
            long albumId = contentObj.optLong("albumId");
            if (albumId == 0) {
                albumId = contentObj.optLong("activityId");
            }
            long couponId = contentObj.optLong("couponId");
            ShareUtils.shareCoupon(mActivity, type, albumId, couponId, 28);
            mParentFragment.setCallbackName(callbackName);
            if (!TextUtils.isEmpty(callbackName)) {
                ShareResultManager.getInstance().setShareFinishListener(shareListener);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds {"ret":code,"msg":…,"data":{device,deviceId,appVersion,osVersion,channel}}. Code 0
     * gets the success message and any other code the failure message. An empty channel argument
     * falls back to mChannel; if that is null, org.json drops the channel key. It returns null on
     * any exception, and both callers then skip the JavaScript call.
     */
    private String createShareResult(int code, String channel) {
        Logger.d("JSBaseModule", "createMultiShareResult IN");
        try {
            JSONObject resultJSONObject = new JSONObject();
            resultJSONObject.put("ret", code);//0 成功， -1 失败
            if (code == 0) {
                resultJSONObject.put("msg", "分享成功");
            } else {
                resultJSONObject.put("msg", "分享失败");
            }
            JSONObject dataJSONObject = new JSONObject();
            dataJSONObject.put("device", "android");
            dataJSONObject.put("deviceId", DeviceUtil.getDeviceToken(mContext));
            dataJSONObject.put("appVersion", CommonRequestM.getInstanse().getVersionName());
            dataJSONObject.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
            if (TextUtils.isEmpty(channel)) {
                dataJSONObject.put("channel", mChannel);
            } else {
                dataJSONObject.put("channel", channel);
            }
            resultJSONObject.put("data", dataJSONObject);
            return resultJSONObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Registered by the callback variant of appShareActivity. It sends an empty payload to the
     * stored callback name, and only while the fragment can still update its UI.
     */
    private final ScoreManage.IOnShareSuccessCallBack onShareSuccessCallBack = new ScoreManage.IOnShareSuccessCallBack() {
        @Override
        public void onShareSuccess() {
            if (!mParentFragment.canUpdateUi()) {
                return;
            }
            try {
                doJsCallback("", mParentFragment.getCallbackName());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };
    /**
     * Registered by multiShare and shareForCoupon. Each result clears the listener, so one share
     * produces at most one report.
     */
    private final ShareResultManager.ShareListener shareListener = new ShareResultManager.ShareListener() {

        @Override
        public void onShareSuccess(String channel) {

            Logger.d("JSBaseModule", "onShareSuccess IN");
            if (!mParentFragment.canUpdateUi()) {
                Logger.d("JSBaseModule", "onShareSuccess OUT");
                return;
            }
            // mChannel wins when set; otherwise the channel reported by the share framework is
            // used.
            String result = createShareResult(0, TextUtils.isEmpty(mChannel) ? channel : mChannel);
            Logger.d("JSBaseModule", "result");

            if (!TextUtils.isEmpty(result)) {
                try {
                    // The success payload is URL-encoded as UTF-8 before it reaches the page,
                    // while the failure payload below is sent as plain JSON.
                    doJsCallback(URLEncoder.encode(result, "UTF-8"), mParentFragment.getCallbackName());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            ShareResultManager.getInstance().clearShareFinishListener();
            Logger.d("JSBaseModule", "onShareSuccess OUT");
            // Share statistics are sent only when the page's host passes the internal-domain
            // check. They record the framework channel, not mChannel.
            if (mParentFragment.getWebView() != null) {
                Uri currentUri = Uri.parse(mParentFragment.getWebView().getUrl());
                if (currentUri != null && currentUri.getHost() != null) {
                    if (InternalDomainCheck.getInstance().isInternalDomain(currentUri.getHost())) {
                        ShareStatUtil.statShareSuccessInfo(mParentFragment.getWebView(), "H5", channel);
                    }
                }
            }
        }

        @Override
        public void onShareFail(String channel) {
            Logger.d("JSBaseModule", "onShareFail IN");
            if (!mParentFragment.canUpdateUi()) {
                return;
            }
            // Same channel priority as on success, written with the condition inverted. It does
            // nothing when the fragment can no longer update its UI.
            String result = createShareResult(-1, !TextUtils.isEmpty(mChannel) ? mChannel : channel);
            if (!TextUtils.isEmpty(result)) {
                doJsCallback(result, mParentFragment.getCallbackName());
            }
            ShareResultManager.getInstance().clearShareFinishListener();
        }

    };
}
