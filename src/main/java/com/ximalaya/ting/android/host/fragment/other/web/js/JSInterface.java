/*
 * Bridges JavaScript on a web page to native code: each @JavascriptInterface method is exposed to
 * the page and mostly forwards its arguments to one of six feature modules (app, share, audio,
 * pay, download, config). Each module is built lazily from the host fragment's context. Modules
 * other than audio sit behind soft references, so the collector may reclaim them and the matching
 * getter rebuilds them on next use. Payment, auto-renewal and APK download, install and launch
 * calls first pass safeCall, which compares the current page host with the internal-domain list
 * unless a remote switch turns the check off; rejected calls get an error callback and a log
 * event. Results reach the page through doJsCallback, which posts a javascript: URL onto the web
 * view, and clear() releases the modules and the host at teardown.
 */
package com.ximalaya.ting.android.host.fragment.other.web.js;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.fragment.web.IWebFragment;
import com.ximalaya.ting.android.host.fragment.web.InternalDomainCheck;
import com.ximalaya.ting.android.host.fragment.web.js.JSAppModule;
import com.ximalaya.ting.android.host.fragment.web.js.JSAudioModule;
import com.ximalaya.ting.android.host.fragment.web.js.JSDownloadModule;
import com.ximalaya.ting.android.host.fragment.web.js.JSPayModule;
import com.ximalaya.ting.android.host.fragment.web.js.JSShareModule;
import com.ximalaya.ting.android.host.imchat.xchat.XdcsUtil;
import com.calvotix.ting.android.host.listener.IWebViewResultCallback;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.model.user.ApkInfo;
import com.ximalaya.ting.android.hybridview.HybridView;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JSInterface {
    private final static String TAG = "JSInterface";
    /**
     * Captured once from the host at construction; every lazily built module receives this same
     * context.
     */
    private final Context mContext;
    /**
     * Cached at construction; notificationToast and shareForCoupon use this copy, while
     * runOnUiThread asks the fragment for its activity on each call.
     */
    private Activity mActivity;

    /**
     * Host that owns the web view; it supplies context, activity, web view, result callbacks and
     * lifecycle state, and clear() sets it to null.
     */
    private IWebFragment.IJSInterface mParentFragment;
    /**
     * A soft reference lets the collector drop this module under memory pressure; the getter then
     * builds a new instance, so state kept inside the module does not survive reclamation.
     */
    private SoftReference<JSAppModule> mJSAppModule;
    private SoftReference<JSShareModule> mJSShareModule;
    /**
     * Held strongly, unlike the other modules, so clear() can call destroy() on the live instance.
     */
    private JSAudioModule mJSAudioModule;
    private SoftReference<JSPayModule> mJSPayModule;
    private SoftReference<JSDownloadModule> mJSDownloadModule;
    private SoftReference<JSConfigModule> jsConfigModule;

    /**
     * When true, safeCall only lets internal hosts through; the constructor overwrites this
     * default with the remote configuration value.
     */
    private boolean safeCallCheckOpen = true;

    /**
     * APK records handed by reference to the app and download modules for status, download, pause
     * and resume calls.
     */
    List<ApkInfo> mApkInfos = new ArrayList<>();

    public JSInterface(IWebFragment.IJSInterface parent) {
        mParentFragment = parent;
        mContext = mParentFragment.getContext();
        mActivity = mParentFragment.getActivity();
        // Reads the remote switch, passing the current value true as the default, so the domain
        // check stays on unless configuration says otherwise.
        safeCallCheckOpen = ConfigureCenter.getInstance().getBool("android", "item_safe_js_call_open", safeCallCheckOpen);
    }

    public IWebFragment.IJSInterface getIJSInterface() {
        return mParentFragment;
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes are seen by
     * getApkStatus and the download calls.
     */
    public void setApkInfos(List<ApkInfo> apkInfos) {
        mApkInfos = apkInfos;
    }

    public JSAppModule getJSAppModule() {
        // Rebuilds when the module was never made or its soft reference has been cleared.
        if (mJSAppModule == null || mJSAppModule.get() == null) {
            mJSAppModule = new SoftReference<>(new JSAppModule(mContext, mParentFragment));
        }
        return mJSAppModule.get();
    }

    private JSShareModule getJSShareModule() {
        if (mJSShareModule == null || mJSShareModule.get() == null) {
            mJSShareModule = new SoftReference<>(new JSShareModule(mContext, mParentFragment));
        }
        return mJSShareModule.get();
    }

    private JSAudioModule getJSAudioModule() {
        // Created once and kept until clear(), so no reclaim check is needed here.
        if (mJSAudioModule == null) {
            mJSAudioModule = new JSAudioModule(mContext, mParentFragment);
        }
        return mJSAudioModule;
    }

    public JSPayModule getJSPayModule() {
        if (mJSPayModule == null || mJSPayModule.get() == null) {
            mJSPayModule = new SoftReference<>(new JSPayModule(mContext, mParentFragment));
        }
        return mJSPayModule.get();
    }

    private JSDownloadModule getJSDownloadModule() {
        if (mJSDownloadModule == null || mJSDownloadModule.get() == null) {
            mJSDownloadModule = new SoftReference<>(new JSDownloadModule(mContext, mParentFragment));
        }
        return mJSDownloadModule.get();
    }

    public JSConfigModule getJSConfigModule() {
        if (jsConfigModule == null || jsConfigModule.get() == null) {
            jsConfigModule = new SoftReference<>(new JSConfigModule(mContext, mParentFragment));
        }
        return jsConfigModule.get();
    }

    /**
     * 获取手机相关信息
     */
    @JavascriptInterface
    public String getPhoneInfo() {
        // Once the host is detached, the page gets an empty string instead of a module query.
        if (!mParentFragment.isAdded()) {
            return "";
        }
        return getJSAppModule().getPhoneInfo();
    }

    /**
     * native告知页面已经准备好了
     */
    @JavascriptInterface
    public String appReady() {
        // Same detached guard as getPhoneInfo: an empty string is returned without touching the
        // module.
        if (!mParentFragment.isAdded()) {
            return "";
        }
        return getJSAppModule().appReady();
    }

    /**
     * 分享声音专辑
     */
    @JavascriptInterface
    public void appShareSound(String callbackName, String param) {
        getJSShareModule().appShareSound(callbackName, param);
    }

    /**
     * 分享到app的活动
     */
    @JavascriptInterface
    public void appShareActivity(String param) {
        getJSShareModule().appShareActivity(param);
    }

    /**
     * 分享到app的活动
     */
    @JavascriptInterface
    public void appShareActivity(String callbackName, String param) {
        getJSShareModule().appShareActivity(callbackName, param);
    }

    /**
     * 分享投票
     */
    @JavascriptInterface
    public void appShareVote(String callbackName, String param) {
        getJSShareModule().appShareVote(callbackName, param);
    }

    /**
     * 播放音频
     */
    @JavascriptInterface
    public void audioPlay(String param) {
        getJSAudioModule().audioPlay(param);
    }

    /**
     * 暂停播放音频
     */
    @JavascriptInterface
    public void audioPause() {
        getJSAudioModule().audioPause();
    }

    /**
     * 消息通知
     */
    @JavascriptInterface
    public void notificationToast(final String msg) {
        // Skips the toast when the cached activity is gone or finishing.
        if (mActivity == null || mActivity.isFinishing())
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The message arrives URL-encoded, e.g. "hello%20world" becomes "hello world";
                    // an empty result is ignored by showToastShort.
                    showToastShort(URLDecoder.decode(msg, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取支持的支付类型
     */
    @JavascriptInterface
    public String getSupportPayType() {
        return getJSPayModule().getSupportPayType();
    }

    /**
     * 发起支付
     */
    @JavascriptInterface
    public void appPay(String callbackName, String param) {
        // Payment runs only from internal hosts; any other page receives the ret -1 error through
        // its callback instead.
        if (safeCall(getWebView())) {
            getJSPayModule().appPay(callbackName, param);
        } else {
            doNotSafeCallJsCallBack(callbackName);
        }
    }

    /**
     * 支付完成
     */
    @JavascriptInterface
    public void payFinished(String param) {
        getJSPayModule().payFinished(param);
    }

    /**
     * 支付完成
     */
    @JavascriptInterface
    public void payFinished() {
        getJSPayModule().payFinished();
    }

    /**
     * 自动续费
     */
    @JavascriptInterface
    public void autoRenew(String callbackName, String param) {
        // Auto-renewal uses the same host gate and error callback as appPay.
        if (safeCall(getWebView())) {
            getJSPayModule().autoRenew(callbackName, param);
        } else {
            doNotSafeCallJsCallBack(callbackName);
        }
    }

    /**
     * 微信自动续费
     */
    @JavascriptInterface
    public void autoRenewWeChat(String callbackName, String param) {
        if (safeCall(getWebView())) {
            getJSPayModule().autoRenewWeChat(callbackName, param);
        } else {
            doNotSafeCallJsCallBack(callbackName);
        }
    }

    /**
     * 获取软件的安装状态
     */
    @JavascriptInterface
    public void getApkStatus(String callbackName, String appKey) {
        // Passes the shared APK list so the module can look up the record for appKey.
        getJSAppModule().getApkStatus(callbackName, appKey, mApkInfos);
    }

    /**
     * 恢复下载某个app
     */
    @JavascriptInterface
    public void resumeDownload(String callbackName, String appKey) {
        getJSDownloadModule().resumeDownload(callbackName, appKey, mApkInfos);
    }

    /**
     * 暂停下载某个app
     */
    @JavascriptInterface
    public void pauseDownLoad(String callbackName, String appKey) {
        getJSDownloadModule().pauseDownLoad(callbackName, appKey, mApkInfos);
    }

    /**
     * 关闭web页面
     */
    @JavascriptInterface
    public void closeWebView() {
        // Closing touches the activity and fragment, so it is moved to the UI thread; bridge
        // methods are invoked on a background thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Re-checked inside the runnable because the host may be gone or finishing by the
                // time it runs.
                if (mParentFragment == null || mParentFragment.getActivity() == null
                        || mParentFragment.getActivity().isFinishing()) {
                    return;
                }
                // 在MainActivity上只关闭当前页面，否则结束所在的Activity
                if (mParentFragment.getActivity() instanceof MainActivity) {
                    // On the main activity only this page closes; the flag is set before finish()
                    // so the host knows the close was requested.
                    mParentFragment.setWillDestroy(true);
                    mParentFragment.finish();
                } else {
                    // When the page was opened for the OAuth2 SDK login, the activity returns
                    // RESULT_OK with the login_from_oauth_sdk extra before it finishes.
                    if (mParentFragment.isFormOAuth2SDK()) {
                        Intent intent = new Intent();
                        intent.putExtra("login_from_oauth_sdk", true);
                        mParentFragment.getActivity().setResult(Activity.RESULT_OK, intent);
                    }
                    mParentFragment.getActivity().finish();
                }
            }

        });

    }

    /**
     * 下载app
     */
    @JavascriptInterface
    public void downloadApk(String callbackName, String param) {
        // APK download, install and launch all share the internal-host gate; rejected pages get
        // the error callback.
        if (safeCall(getWebView())) {
            getJSDownloadModule().downloadApk(callbackName, param, mApkInfos);
        } else {
            doNotSafeCallJsCallBack(callbackName);
        }
    }

    /**
     * 安装app
     */
    @JavascriptInterface
    public void installApk(String callbackName, String param) {
        if (safeCall(getWebView())) {
            getJSDownloadModule().installApk(callbackName, param);
        } else {
            doNotSafeCallJsCallBack(callbackName);
        }
    }

    /**
     * 启动app
     */
    @JavascriptInterface
    public void launchApk(String callbackName, String param) {
        if (safeCall(getWebView())) {
            getJSAppModule().launchApk(callbackName, param);
        } else {
            doNotSafeCallJsCallBack(callbackName);
        }
    }

    /**
     * 将token等cookie传递给web页面
     */
    @JavascriptInterface
    public void passCookie(String param) {
        if (!mParentFragment.isAdded()) {
            return;
        }
        // An empty cookie payload is dropped without calling the module.
        if (TextUtils.isEmpty(param)) {
            return;
        }
        getJSAppModule().passCookie(param);
    }

    /**
     * 页面获取到user id
     */
    @JavascriptInterface
    public String passCTUserID(String userId) {
        // The page reads the literal "fail" when the host is detached or the id is empty, and
        // "success" after the id has been handed to the app module.
        if (!mParentFragment.isAdded()) {
            return "fail";
        }
        if (TextUtils.isEmpty(userId)) {
            return "fail";
        }
        getJSAppModule().passCTUserID(userId);
        return "success";
    }

    /**
     * 原生多平台分享，
     */
    @JavascriptInterface
    public void multiShare(final String callbackName, final String param) {
        Logger.d(TAG, "multiShare IN:" + callbackName);
        // The share module runs on the UI thread, and nothing happens if the host or its activity
        // is gone.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                getJSShareModule().multiShare(callbackName, param);
            }

        });
    }

    @JavascriptInterface
    public void share(final String callbackName, final String param) {
        Logger.d(TAG, "share IN:" + callbackName);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                getJSShareModule().multiShare(callbackName, param);
            }

        });
    }

    @JavascriptInterface
    public void shareForCoupon(final String callbackName, final String param) {
        Logger.d(TAG, "multiShare IN:" + callbackName);
        // Uses the cached activity; if it is null the call is dropped without a callback.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    getJSShareModule().shareForCoupon(callbackName, param);
                }
            });
        }
    }

    @JavascriptInterface
    public void notifyApp(String param) {
        // An empty payload does nothing; otherwise the param is URL-decoded, and if decoding fails
        // the raw text is parsed as JSON instead.
        if (!TextUtils.isEmpty(param)) {
            String json = param;
            try {
                json = URLDecoder.decode(param, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            JSONObject jsonObject = null;
            // Defaults hold when parsing fails, so the error branch below reports type null and
            // zero ids.
            long couponeId = 0;
            long albumId = 0;
            long activityId = 0;
            String type = null;
            try {
                jsonObject = new JSONObject(json);
                type = jsonObject.optString("type");
                // optLong yields 0 for missing keys, so e.g. {"type":"couponOfAlbum","albumId":12}
                // reports couponId 0.
                couponeId = jsonObject.optLong("couponId");
                albumId = jsonObject.optLong("albumId");
                activityId = jsonObject.optLong("activityId");
                boolean isVip = jsonObject.optBoolean("isVip");
                String action = jsonObject.optString("action");
                IWebViewResultCallback webViewResultCallback = mParentFragment.getWebViewResultCallback();
                if (webViewResultCallback != null) {
                    // Routes by type: {"type":"couponOfAlbum","albumId":12,"couponId":34} calls
                    // onWebViewResultCallback(true, "couponOfAlbum", 12, 34); checkinSuccess
                    // passes albumId and action; unknown types fall through to the activityId
                    // form.
                    if (TextUtils.equals("couponOfAlbum", type)) {
                        webViewResultCallback.onWebViewResultCallback(true, type, albumId, couponeId);
                    } else if (TextUtils.equals("inviteQuora", type)) {
                        webViewResultCallback.onWebViewResultCallback(type);
                    } else if (TextUtils.equals("checkinSuccess", type)) {
                        webViewResultCallback.onWebViewResultCallback(albumId, action);
                    } else {
                        webViewResultCallback.onWebViewResultCallback(true, type, activityId);
                    }
                }
                // The local VIP flag changes only when the key is present and the page is on an
                // internal host, and only while a user is logged in.
                if (jsonObject.has("isVip") && safeCall(getWebView())) {
                    if (UserInfoMannage.getInstance().getUser() != null) {
                        UserInfoMannage.getInstance().getUser().setVip(isVip);
                    }
                }
            } catch (JSONException e) {
                // A malformed payload such as "abc" fails in the JSONObject constructor, so type
                // stays null and the last branch reports (false, null, 0).
                e.printStackTrace();
                IWebViewResultCallback webViewResultCallback = mParentFragment.getWebViewResultCallback();
                if (webViewResultCallback != null) {
                    if (TextUtils.equals("couponOfAlbum", type)) {
                        webViewResultCallback.onWebViewResultCallback(false, type, albumId, couponeId);
                    } else if (TextUtils.equals("inviteQuora", type)) {
                        webViewResultCallback.onWebViewResultCallback(type);
                    } else if (TextUtils.equals("checkinSuccess", type)) {
                        webViewResultCallback.onWebViewResultCallback(albumId, null);
                    } else {
                        webViewResultCallback.onWebViewResultCallback(false, type, activityId);
                    }
                }
                // jsonObject is non-null only if the exception came after parsing; in that case a
                // present isVip key resets the local flag to false.
                if (jsonObject != null) {
                    if (jsonObject.has("isVip") && safeCall(getWebView())) {
                        if (UserInfoMannage.getInstance().getUser() != null) {
                            UserInfoMannage.getInstance().getUser().setVip(false);
                        }
                    }
                }
            }
        }
    }

    /***
     * 语音
     * ******/

    /**
     * 正式开始录音
     *
     * @param data
     */
    @JavascriptInterface
    public void startRecord(String data) {
        // Recording control is forwarded unchanged to the strongly held audio module; the log
        // lines bracket the call.
        Logger.d(TAG, "startRecord IN");
        getJSAudioModule().startRecord(data);
        Logger.d(TAG, "startRecord OUT");
    }

    /**
     * 结束录音
     *
     * @param param
     */
    @JavascriptInterface
    public void stopRecord(String param) {
        Logger.d(TAG, "stopRecord IN");
        getJSAudioModule().stopRecord(param);
        Logger.d(TAG, "stopRecord OUT");
    }

    /**
     * 暂停录音
     *
     * @param param
     */
    @JavascriptInterface
    public void pauseRecord(String param) {
        Logger.d(TAG, "pauseRecord IN");
        getJSAudioModule().pauseRecord(param);
        Logger.d(TAG, "pauseRecord OUT");
    }

    /**
     * 继续录音
     *
     * @param param
     */
    @JavascriptInterface
    public void resumeRecord(String callbackName, String param) {
        Logger.d(TAG, "resumeRecord IN:" + callbackName + ":" + param);
        // The module takes the param before the callback name, the reverse of this bridge
        // signature; the voice methods below follow the same order.
        getJSAudioModule().resumeRecord(param, callbackName);
        Logger.d(TAG, "resumeRecord OUT");
    }

    /**
     * 播放语音
     *
     * @param param
     */
    @JavascriptInterface
    public void playVoice(String callbackName, String param) {
        Logger.d(TAG, "playVoice IN:" + param);
        getJSAudioModule().playVoice(param, callbackName);
        Logger.d(TAG, "playVoice OUT");
    }

    /**
     * 暂停播放语音
     *
     * @param param
     */
    @JavascriptInterface
    public void pauseVoice(String callbackName, String param) {
        Logger.d(TAG, "pauseVoice IN");
        getJSAudioModule().pauseVoice(param, callbackName);
        Logger.d(TAG, "pauseVoice OUT");
    }

    /**
     * 继续播放语音
     *
     * @param param
     */
    @JavascriptInterface
    public void resumeVoice(String callbackName, String param) {
        Logger.d(TAG, "resumeVoice IN");
        getJSAudioModule().resumeVoice(param, callbackName);
        Logger.d(TAG, "resumeVoice OUT");
    }

    /**
     * 停止播放语音
     *
     * @param param
     */
    @JavascriptInterface
    public void stopVoice(String callbackName, String param) {
        Logger.d(TAG, "stopVoice IN");
        getJSAudioModule().stopVoice(param, callbackName);
        Logger.d(TAG, "stopVoice OUT");
    }

    /**
     * 上传语音
     */
    @JavascriptInterface
    public void uploadVoice(String callbackName, String uid, String st, String type) {
        Logger.d(TAG, "uploadVoice IN:" + callbackName + ":" + uid + ":" + st + ":" + type);
        // Arguments are reordered so the callback name goes last, as the audio module expects.
        getJSAudioModule().uploadVoice(uid, st, type, callbackName);
        Logger.d(TAG, "uploadVoice OUT");
    }

    /**
     * 打开页面
     *
     * @param url
     */
    @JavascriptInterface
    public void browse(String url) {
        Logger.d(TAG, "browse IN");
        getJSAppModule().browse(url);
        Logger.d(TAG, "browse OUT");
    }

    /**
     * 获取上传的进度
     *
     * @param callbackName
     */
    @JavascriptInterface
    public void getUploadProgress(String callbackName, String param) {
        Logger.d(TAG, "getUploadProgress IN");
        // Skips the progress query once clear() has released the host.
        if (mParentFragment != null) {
            getJSAudioModule().getUploadProgress(param, callbackName);
        }
        Logger.d(TAG, "getUploadProgress OUT");
    }

    /**
     * 登录
     *
     * @param data
     */
    @JavascriptInterface
    public void login(String data) {
        Logger.d(TAG, "login IN" + data);
        getJSAppModule().login(data);
        Logger.d(TAG, "login OUT");
    }

    /**
     * h5发起支付
     *
     * @param data
     */
    @JavascriptInterface
    public void xmPay(String callbackName, String data) {
        // Page-initiated payment uses the same internal-host gate as appPay.
        if (safeCall(getWebView())) {
            Logger.d(TAG, "xmPay IN");
            getJSPayModule().xmPay(callbackName, data);
            Logger.d(TAG, "xmPay OUT");
        } else {
            doNotSafeCallJsCallBack(callbackName);
        }

    }

    /**
     * 判断网路环境
     *
     * @param callbackName
     */
    @JavascriptInterface
    public void getNetworkStatus(String callbackName) {
        Logger.d(TAG, "getNetworkStatus IN");
        getJSAppModule().getNetworkStatus(callbackName);
        Logger.d(TAG, "getNetworkStatus OUT");
    }

    /**
     * 保存图片到本地
     *
     * @param url
     */
    @JavascriptInterface
    public void saveImage(final String url) {
        // Saving runs on the UI thread via the host activity and is dropped if that activity is
        // gone.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                getJSAppModule().saveImage(url);
            }

        });

    }

    /**
     * 使用优惠券
     *
     * @param url
     */
    @JavascriptInterface
    public void useCoupon(String url) {
        getJSAppModule().useCoupon(url);
    }

    /**
     * 添加录音文本信息
     */
    @JavascriptInterface
    public void addRecordText(String callbackName, String url) {
        // The decoded text is handed back to the host through jsReturn; any failure, including a
        // null url, is printed and ignored, and no page callback is sent.
        try {
            String text = URLDecoder.decode(url, "UTF-8");
            if (mParentFragment != null) {
                mParentFragment.jsReturn(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加录音拍照信息
     */
    @JavascriptInterface
    public void addRecordPaper(String url) {
        // Same decode-and-return path as addRecordText, but failures are swallowed without a
        // trace.
        try {
            String text = URLDecoder.decode(url, "UTF-8");
            if (mParentFragment != null) {
                mParentFragment.jsReturn(text);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 需要分享的数据
     *
     * @param param
     */
    @JavascriptInterface
    public void config(String callbackName, String param) {
        getJSConfigModule().config(callbackName, param);
    }

    /**
     * 获得本地图片
     *
     * @param callbackName
     */
    @JavascriptInterface
    public void chooseImage(String callbackName) {
        // The host's selection dialog reports back through the lambda; a non-null result is sent
        // as its toString() and a null one as the literal "no result".
        mParentFragment.showSelectDialog(1,o -> {
            if(o != null){
                doJsCallback(o.toString(), callbackName);
            } else {
                doJsCallback("no result", callbackName);
            }
        });

    }

    /**
     * 需要分享的数据
     *
     * @param param
     */
    @JavascriptInterface
    public void onShare(String param) {
        getJSConfigModule().onShare(param);
    }

    /**
     * 分享
     */
    @JavascriptInterface
    public void onShare() {
        getJSConfigModule().onShare();
    }

    /**
     * 复制
     *
     * @param param
     */
    @JavascriptInterface
    public void copy(String param) {
        try {
            // The text is URL-decoded and trimmed before it goes onto the clipboard, then a
            // confirmation toast is shown; a decode failure skips both.
            String str = URLDecoder.decode(param, "UTF-8");
            ClipboardManager clip = (ClipboardManager) SystemServiceManager.getSystemService(mContext, Context.CLIPBOARD_SERVICE);
            clip.setText(str.trim());
            showToastShort("已复制到剪贴板");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 为第三方的登录请求授权码
     *
     * @param param
     */
    @JavascriptInterface
    public void get3rdAuthInfo(String callbackName, String param) {
        getJSAppModule().get3rdAuthInfo(param, callbackName);
    }

    /**
     * 阿里活体身份验证
     *
     * @param param
     */
    @JavascriptInterface
    public void aliVeriFace(String callbackName, String param) {
        try {
            // The param is URL-encoded JSON; only accessToken is forwarded, and optString gives an
            // empty string when the key is missing. Any failure is printed and the page gets no
            // callback.
            String decode = URLDecoder.decode(param, "utf-8");
            JSONObject jobj = new JSONObject(decode);
            String accessToken = jobj.optString("accessToken");
            getJSAppModule().aliVeriFace(accessToken, callbackName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getUserListenData(String callbackName) {
        getJSAppModule().getUserListenData(callbackName);
    }


    /**
     * Nested contract with two diff-data requests, one taking a URL, and a performance string
     * getter.
     */
    public interface ISonicDiffData {
        void getDiffData();

        void getDiffData2(String url);

        String getPerformance();
    }

    /**
     * Runs the task on the host activity's UI thread; when the host or its activity is null the
     * task is silently dropped.
     */
    private void runOnUiThread(Runnable r) {
        if (mParentFragment != null) {
            if (mParentFragment.getActivity() != null) {
                mParentFragment.getActivity().runOnUiThread(r);
            }
        }
    }

    /**
     * Empty messages are skipped; others appear as a success-style toast.
     */
    public void showToastShort(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            CustomToast.showSuccessToast(msg);

        }
    }

    /**
     * Builds javascript:window.nativeCallBack.<name>('<param>'), e.g. name "onPay" with param "ok"
     * gives javascript:window.nativeCallBack.onPay('ok'). The param sits inside single quotes, so
     * callers pass URL-encoded text, as doNotSafeCallJsCallBack does.
     */
    public void doJsCallback(final String param, final String callbackName) {
        Logger.d(TAG, "doJsCallback IN");
        // An empty name, or the string "undefined" that the page sends when it has no callback,
        // means nothing is delivered.
        if (!TextUtils.isEmpty(callbackName) && !"undefined".equals(callbackName)) {
            if (mParentFragment != null) {
                if (mParentFragment.getWebView() != null) {
                    // Posting onto the web view runs loadUrl on its thread rather than on the
                    // bridge thread that called this method.
                    mParentFragment.getWebView().post(new Runnable() {
                        @Override
                        public void run() {
                            String cmd = "javascript:window.nativeCallBack." + callbackName + "('" + param + "')";
                            Logger.d(TAG, cmd);
                            // Re-checked inside the runnable because the host may be cleared or
                            // unable to update its UI before the post runs.
                            if (mParentFragment != null && mParentFragment.canUpdateUi()) {
                                if (mParentFragment.getWebView() != null) {
                                    mParentFragment.getWebView().loadUrl(cmd);
                                }
                            }
                        }
                    });
                }
            }
            Logger.d(TAG, "doJsCallback OUT");
        }
    }

    public void clear() {
        // The audio module is the only one destroyed explicitly before every reference is dropped.
        if (mJSAudioModule != null) {
            mJSAudioModule.destroy();
        }
        mJSAppModule = null;
        mJSShareModule = null;
        mJSAudioModule = null;
        mJSPayModule = null;
        mJSDownloadModule = null;
        jsConfigModule = null;
        // Bridge calls that reach the host without a null check need it to be set, so nothing
        // should invoke them after clear().
        mParentFragment = null;
        mActivity = null;
    }

    private WebView getWebView() {
        return mParentFragment.getWebView();
    }

    protected boolean safeCall(WebView webView) {
        if (!safeCallCheckOpen) {
            return true;
        }
        Uri uri = Uri.parse(webView.getUrl());
        if (uri != null && InternalDomainCheck.getInstance().isInternalDomain(uri.getHost())) {
            return true;
        } else {
            return false;
        }
    }

    protected void doNotSafeCallJsCallBack(String callbackName) {
        try {
            JSONObject msg = new JSONObject();
            // The page receives URL-encoded {"msg":...,"ret":-1} through its callback, so a ret of
            // -1 marks a call refused by the host check.
            msg.put("msg", "当前页面无法使用此api,如有疑问请联系客服");
            msg.put("ret", -1);
            doJsCallback(URLEncoder.encode(msg.toString(), "UTF-8"), callbackName);
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
        }
        // A separate try block makes the log step run even if building the callback failed; it
        // records the refused page URL for diagnostics.
        try {
            String url = getWebView().getUrl();
            XdcsUtil.doXDCS(HybridView.class.getSimpleName(), "非内部域名调用对内js call :" + url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
