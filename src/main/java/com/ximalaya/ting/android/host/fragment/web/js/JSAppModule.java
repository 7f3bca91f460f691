/*
 * Bridges calls from a hosted web page to native features. Each public method takes arguments from
 * the page, often URL-encoded JSON. It either returns a string directly or replies later through
 * doJsCallback with the named JS function, usually as URL-encoded JSON built from login state,
 * device info, download-manager status, saved images or third-party auth results. Features in
 * separately loaded bundles ("aliauth", "login", "main") are reached through Router, and some
 * calls wait for the bundle install callback before acting. Its only own state is isSdkInit;
 * mContext, mActivity and mParentFragment are inherited from JSBaseModule.
 */
package com.ximalaya.ting.android.host.fragment.web.js;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.DownLoadCancelListener;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.service.DownloadService;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.framework.view.dialog.MyProgressDialog;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.web.IWebFragment;
import com.ximalaya.ting.android.host.fragment.web.InternalDomainCheck;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.mainsupport.IAliAuthCallback;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.AliAuthActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.LoginActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.downloadapk.DownloadServiceManage;
import com.ximalaya.ting.android.host.manager.freeflow.FreeFlowDataUtil;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.login.LoginHelper;
import com.ximalaya.ting.android.host.manager.statistic.ListenTaskUtil;
import com.ximalaya.ting.android.host.manager.statistic.OneDayListenTimeManager;
import com.ximalaya.ting.android.host.manager.statistic.UserOneDateListenDuration;
import com.ximalaya.ting.android.host.model.account.HomePageModel;
import com.ximalaya.ting.android.host.model.user.ApkInfo;
import com.ximalaya.ting.android.host.util.RouteServiceUtil;
import com.ximalaya.ting.android.host.util.WebUtil;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.PackageUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.player.MD5;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public methods are called from page script; those with a jsFunctionName argument answer
 * asynchronously by calling that JS function, the others either return a string or act without
 * replying.
 */
public class JSAppModule extends JSBaseModule {
    /**
     * Set only after initAliAuth returns without throwing, so a failed init is attempted again on
     * the next doAliVeriFace call; it lives per instance.
     */
    private boolean isSdkInit = false;

    /**
     * Context and JS interface go straight to JSBaseModule; nothing else is set up here.
     */
    public JSAppModule(Context context, IWebFragment.IJSInterface jsinterface) {
        super(context, jsinterface);
    }

    /**
     * 获取手机号和IMSI
     * @return {mdn:"手机号" ,imsi:"IMSI"}
     */
    public String getPhoneInfo() {
        // The free-flow service may be absent, in which case mdn stays null and string
        // concatenation writes the text null into the reply.
        IFreeFlowService freeFlowService = FreeFlowServiceUtil.getFreeFlowService();
        String mdn = null;
        if (freeFlowService != null) {
            mdn = freeFlowService.getPhoneForWebView();
        }
        TelephonyManager telephonyManager = SystemServiceManager.getTelephonyManager(mContext);
        String IMSI = "";
        // Any exception while reading the subscriber id is printed and leaves IMSI as the empty
        // string instead of aborting the call.
        try {
            IMSI = FreeFlowDataUtil.getSubscriberId(telephonyManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Built by concatenation rather than JSONObject, so the keys are unquoted and values are
        // inserted as is; with no service and an empty IMSI the result is {mdn:"null" ,imsi:""}.
        return "{mdn:\"" + mdn + "\" ,imsi:\""+ IMSI + "\"}";
    }

    /**
     * JS调用该方法后，App会传递比如token，idfa等给H5
     */
    public String appReady(){
        // The token stays empty when the user is logged out or the fragment has no URL yet; the
        // page host decides whether getFakeToken treats the site as outer (not on the
        // internal-domain list).
        String token = "";
        if (UserInfoMannage.hasLogined() && mParentFragment.getUrl() != null) {
            Uri uri = Uri.parse(mParentFragment.getUrl());
            boolean isOuterWeb = !InternalDomainCheck.getInstance().isInternalDomain(uri.getHost());
            // With a null callback the token is taken from the method's return value; login()
            // instead passes a callback and waits.
            token = LoginHelper.getFakeToken(UserInfoMannage.getInstance().getUser(), UserInfoMannage.getUid(), null, isOuterWeb);
        }
        try {
            JSONObject jObject = new JSONObject();
            jObject.put("platform","android");
            jObject.put("version", DeviceUtil.getVersion(mContext));
            jObject.put("platformVersion", ToolUtil.getSimpleSystemVersion());
            jObject.put("deviceId", DeviceUtil.getDeviceToken(mContext));
            // uid and token are added only when logged in; a logged-in user on a fragment without
            // a URL gets token as the empty string.
            if(UserInfoMannage.hasLogined()){
                jObject.put("uid", UserInfoMannage.getInstance().getUser().getUid());
                jObject.put("token", token);
            }
            // idfa is always sent as an empty string.
            jObject.put("idfa", "");
            return jObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a JSONObject.put throws; the page then receives an empty string.
        return "";
    }

    /**
     * Runs after the "aliauth" bundle is installed: initializes the SDK at most once per
     * successful init, starts the auth flow for spUrl and turns the result code into a URL-encoded
     * {"ret":n} reply to jsFunctionName.
     */
    private void doAliVeriFace(final String spUrl, final String jsFunctionName) {
        if (!isSdkInit) {
            try {
                ((AliAuthActionRouter) Router.getActionRouter("aliauth")).getFunctionAction().initAliAuth(mContext);
            } catch (Exception e) {
                e.printStackTrace();
                // If init throws, isSdkInit stays false and no auth flow starts, so the page
                // receives no callback at all.
                return;
            }
            isSdkInit = true;
        }
        try {
            ((AliAuthActionRouter) Router.getActionRouter("aliauth")).getFunctionAction().startAliAuth(spUrl, mContext, new IAliAuthCallback() {
                // Called by the bundle when the flow ends; every branch builds the same one-field
                // JSON with a different ret value.
                @Override
                public void onAuditResult(int code) {
                    // 将认证结果码转换为H5约定的ret值
                    String result = null;
                            // Codes map as 0 to ret 0, 1 to ret -1, 2 to ret -2, 3 to ret 1 and
                            // anything else to ret -3; for example code 2 yields {"ret":-2}, sent
                            // URL-encoded as %7B%22ret%22%3A-2%7D.
                            if(code == 0){
                                try {
                                    JSONObject jsObj = new JSONObject();
                                    jsObj.put("ret", 0);
                                    result = URLEncoder.encode(jsObj.toString(),"utf-8");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }else if(code == 2){
                                try {
                                    JSONObject jsObj = new JSONObject();
                                    jsObj.put("ret", -2);
                                    result = URLEncoder.encode(jsObj.toString(),"utf-8");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }else if(code == 1){
                                try {
                                    JSONObject jsObj = new JSONObject();
                                    jsObj.put("ret", -1);
                                    result = URLEncoder.encode(jsObj.toString(),"utf-8");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }else if(code == 3){
                                try {
                                    JSONObject jsObj = new JSONObject();
                                    jsObj.put("ret", 1);
                                    result = URLEncoder.encode(jsObj.toString(),"utf-8");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }else {
                                try {
                                    JSONObject jsObj = new JSONObject();
                                    jsObj.put("ret", -3);
                                    result = URLEncoder.encode(jsObj.toString(),"utf-8");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                    // result is null only when building or encoding the JSON threw; in that case
                    // no reply is sent.
                    if (!TextUtils.isEmpty(result)) {
                        doJsCallback(result, jsFunctionName);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point from JS: asks Router for the "aliauth" bundle, loading it if needed, and starts
     * verification only from the install-success callback. Local install errors are only logged
     * and remote ones ignored, so the page gets no reply in those cases.
     */
    public void aliVeriFace(final String spUrl, final String jsFunctionName) {
        Logger.i("JSBaseModule","aliveriface invoked");
        try {
            Router.getActionByCallback("aliauth", new Router.IBundleInstallCallback() {

                @Override
                public void onInstallSuccess(BundleModel bundleModel) {
                    Logger.i("JSBaseModule","onInstallSuccess invoked");
                    // Verification starts only when the reported bundle's name equals
                    // Configure.aliAuthBundleModel's name.
                    if(Configure.aliAuthBundleModel.bundleName .equals(bundleModel.bundleName)){
                        doAliVeriFace(spUrl, jsFunctionName);
                    }
                }

                @Override
                public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                    Logger.i("JSBaseModule","onInstallError invoked");
                }

                @Override
                public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {
                }
            }, true, 2);
        } catch (Exception e) {
            Logger.i("JSBaseModule","exception occured");
            e.printStackTrace();
        }
    }



    /** 批量获取APK安装包信息
     *
     */
    public void getApkStatus(String jsFunctionName, String jsonStr, List<ApkInfo> apkInfos) {
        // uApkInfos stays null when jsonStr is empty or fails to decode; then the string is echoed
        // back to JS unchanged and the method returns without touching downloads or registering a
        // listener.
        List<ApkInfo> uApkInfos = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                // The argument is URL-encoded JSON array text; jsonStr is replaced by its decoded
                // form, which is what the echo below sends if parsing returns null.
                jsonStr = URLDecoder.decode(jsonStr,"utf-8");
                uApkInfos = ApkInfo.fromJsonArray(jsonStr);
                for (ApkInfo uApkInfo : uApkInfos) {
                    // Only entries with status 0 and a non-empty download URL are merged into
                    // apkInfos, a list owned by the caller and mutated in place, also later by the
                    // cancel listener registered below.
                    if (uApkInfo.getStatus() == 0 && !TextUtils.isEmpty(uApkInfo.getDownloadUrl())) {
                        apkInfos.add(uApkInfo);
                    }

                    // Runs after each element is considered, removing later entries that share an
                    // id so the first occurrence of each id is kept.
                    removeDuplicate(apkInfos);

                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Logger.e(e);
            }
        }
        if (null == uApkInfos) {
            try {
                doJsCallback(jsonStr, jsFunctionName);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(e);
            }
            return;
        }
        // Collects the entries whose computed status ends up non-zero; only these are reported to
        // JS.
        final List<ApkInfo> uApkInfosTemp = new ArrayList<>();
        Map<String, Integer> map = new HashMap<>();
        try {
            // If the download manager throws, map keeps its empty default and the JS interface
            // receives apkInfos with statuses restored from the saved task history.
            map = DownloadServiceManage.getInstance().getMap();
        } catch (Exception e) {
            mParentFragment.getJSInterface().setApkInfos(updateApkInfoListByLastDownloadTaskInfoList(apkInfos));
        }

        try {
            for (ApkInfo uApkInfo : apkInfos) {
                // Status is set in a fixed order where later steps win: a manager status of 8, 0
                // or 2 sets 5; then installed sets 4, or else an existing title + ".apk" file sets
                // 3; then a matching map entry sets 2, or 3 when that file exists. For example an
                // installed app whose URL is in the map ends at 2, not 4.
                boolean isInstalled = PackageUtil.isAppInstalled(mContext, uApkInfo.getPackageName());
                boolean isHaveApk = WebUtil.isExsistApk(uApkInfo.getTitle() + ".apk");
                int status = DownloadServiceManage.getInstance().getStatueByUrl(uApkInfo.getDownloadUrl());
                if (status == 8 || status == 0 || status == 2) {
                    uApkInfo.setStatus(5);
                }
                if (isInstalled) {
                    uApkInfo.setStatus(4);
                } else if (isHaveApk) {
                    uApkInfo.setStatus(3);
                }
                if (map != null) {
                    for (Map.Entry<String, Integer> entry : map.entrySet()) {
                        // Both the stored URL and the map key are trimmed before comparing, so
                        // surrounding whitespace does not prevent a match.
                        if (uApkInfo.getDownloadUrl().trim().equals(entry.getKey().trim())) {
                            if (isHaveApk) {
                                if (entry.getValue() != null) {
                                    uApkInfo.setDownloadPrecent(entry.getValue());
                                }
                                uApkInfo.setStatus(3);
                                // continue moves on to the next map entry only, keeping the
                                // percentage and status 3 just set.
                                continue;
                            }
                            if (entry.getValue() != null) {
                                uApkInfo.setDownloadPrecent(entry.getValue());
                            }
                            uApkInfo.setStatus(2);
                        }
                    }
                }
                if (uApkInfo.getStatus() != 0) {
                    uApkInfosTemp.add(uApkInfo);
                }
            }
            // The reply is the Gson array URL-encoded as UTF-8; if any step above throws, the
            // catch sends whatever was collected so far, without URL encoding.
            doJsCallback(URLEncoder.encode(new Gson().toJson(uApkInfosTemp),"utf-8"), jsFunctionName);
        } catch (Exception e) {
            try {
                doJsCallback(new Gson().toJson(uApkInfosTemp), jsFunctionName);
            } catch (Exception e1) {
                e.printStackTrace();
                Logger.e(e1);
            }

            e.printStackTrace();
            Logger.e(e);
        }
        try {
            // Registered after the reply: when a download is cancelled, entries in apkInfos whose
            // trimmed URL equals the given url get status 1, which later calls on the same list
            // will see.
            DownloadServiceManage.getInstance().setDownLoadPrecentListener(
                    new DownLoadCancelListener() {
                        @Override
                        public void downloadCancel(String url) {

                            for (ApkInfo uApkInfo : apkInfos) {
                                if (uApkInfo.getDownloadUrl().trim().equals(url)) {
                                    uApkInfo.setStatus(1);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e);
        }
    }

    /**
     * Restores progress from the JSON task history stored under "download_task_his": each ApkInfo
     * whose id matches a task's gameId gets status 5 and the task's percentage cast to int. The
     * list is changed in place and returned; a null or empty list, or history that is missing,
     * unparsable or empty, returns it untouched.
     */
    private List<ApkInfo> updateApkInfoListByLastDownloadTaskInfoList(List<ApkInfo> apkInfos) {
        if (apkInfos == null || apkInfos.size() == 0) {
            return apkInfos;
        }
        Type type = new TypeToken<List<DownloadService.DownloadTask>>() {}.getType();
        String lastDate = SharedPreferencesUtil.getInstance(mContext).getString("download_task_his");

        List<DownloadService.DownloadTask> uDownloadTasks = null;
        try {
            // Gson errors are printed and swallowed, leaving uDownloadTasks null so the list comes
            // back unchanged.
            uDownloadTasks = new Gson().fromJson(lastDate, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uDownloadTasks == null || uDownloadTasks.size() == 0) {
            return apkInfos;
        }
        for (ApkInfo uApkInfo : apkInfos) {
            for (DownloadService.DownloadTask downloadTask : uDownloadTasks) {
                // Ids are compared as decimal strings, so an id of 15 matches gameId "15" but not
                // "015".
                if (String.valueOf(uApkInfo.getId()).equals(downloadTask.gameId)) {
                    uApkInfo.setStatus(5);
                    uApkInfo.setDownloadPrecent((int)downloadTask.updatePercentage);
                }
            }
        }
        return apkInfos;
    }

    /**
     * Removes entries sharing an id in place, keeping the earliest one. For each i, j walks down
     * from the end so a removal never shifts an index still to be visited; ids [7, 3, 7, 7] become
     * [7, 3]. Cost grows with the square of the list size.
     */
    public void removeDuplicate( List<ApkInfo> arlList) {
        for ( int i = 0 ; i < arlList.size() - 1 ; i ++ ) {
            for ( int j = arlList.size() - 1 ; j > i; j -- ) {
                if ((arlList.get(j).getId() == arlList.get(i).getId()) ) {
                    arlList.remove(j) ;
                }
            }
        }
    }

    /**
     * 打开Apk
     * @param jsFunctionName
     * @param apkJsonStr
     */
    public void launchApk(String jsFunctionName, String apkJsonStr) {

        // myApkInfo stays null if decoding or parsing throws; then no app is launched and no reply
        // is sent.
        ApkInfo myApkInfo = null;
        try {
            apkJsonStr = URLDecoder.decode(apkJsonStr,"utf-8");

            myApkInfo = ApkInfo.fromJsonObj(apkJsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e);
        }

        if (null != myApkInfo) {
            // The reply follows the launch call directly and echoes the decoded JSON, URL-encoded
            // again with UTF-8.
            PackageUtil.launchApk(this.mActivity, myApkInfo.getPackageName());

            try {
                doJsCallback(URLEncoder.encode(apkJsonStr,"UTF-8"), jsFunctionName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Logger.e(e);
            }
        }

    }

    /**
     * 跳转到外部浏览器
     * @param url 网页url
     */
    public void browse(String url) {
        Logger.d("JSBaseModule", "browse IN:" + url);
        try {
            // The URL is expected to be URL-encoded; if decoding fails, the raw string is used as
            // given.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Logger.d("JSBaseModule", "url:" + url);
        try {
            if (!TextUtils.isEmpty(url)) {
                // First lets any activity that handles ACTION_VIEW open the URL; an empty URL does
                // nothing and still logs browse OUT.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                this.mParentFragment.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only when starting the first intent throws is the named browser activity targeted
            // explicitly; a failure there is only printed.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                intent.setClassName("com.android.browser",
                        "com.android.browser.BrowserActivity");
                this.mParentFragment.startActivity(intent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        Logger.d("JSBaseModule", "browse OUT");
    }

    public void passCookie(String cookie){
        Logger.log("WebFragment : 通过js获得到的cookie");
        // Forwards the page's cookie to the free-flow service when one exists; without a service
        // the cookie is dropped silently.
        IFreeFlowService freeFlowService = FreeFlowServiceUtil.getFreeFlowService();
        if (freeFlowService != null) {
            freeFlowService.passCookie(cookie);
        }
    }

    public  void passCTUserID(String userId){
        Logger.log("WebFragment : 设置的UserId是 " + userId);
        // Same forwarding as passCookie, for the user id supplied by the page.
        IFreeFlowService freeFlowService = FreeFlowServiceUtil.getFreeFlowService();
        if (freeFlowService != null) {
            freeFlowService.passCTUserId(userId);
        }
    }

    public void login(final String jsFuncName) {
        Logger.d("JSBaseModule", "login IN");
        // The fragment must have a URL here: Uri.parse and contains are called on it before any
        // check.
        String webUrl = mParentFragment.getUrl();
        Uri uri = Uri.parse(webUrl);
        boolean isInnerWeb = false;
        // isInnerWeb is true only when the URL has a host on the internal-domain list; it decides,
        // inverted, the outer-site flag passed to getFakeToken.
        if (uri != null && uri.getHost() != null
                && InternalDomainCheck.getInstance().isInternalDomain(uri.getHost())) isInnerWeb = true;
        // A URL containing "hotline" anywhere, query included, is passed to the login screen as
        // login_from_hotline.
        boolean isHotLine = webUrl.contains("hotline");
        if (!UserInfoMannage.hasLogined()) {//未登录
            // The page URL is recorded in UserInfoMannage.fromLoginUrl before opening login; this
            // branch sends no reply to JS.
            UserInfoMannage.fromLoginUrl = webUrl;
            gotoLogin(isHotLine);
        } else {//已登录
            // Logged in: the home page of the current uid is fetched first, then a token is
            // requested, and only after that does JS receive uid, nickname and avatar URL, plus
            // the token when one was obtained.
            Map<String, String> map = new HashMap<>();
            map.put("device", "android");
            map.put("uid", "" + UserInfoMannage.getUid());
            try {
                final boolean finalIsInnerWeb = isInnerWeb;
                ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().getHomePage(map, new IDataCallBack<HomePageModel>() {
                    @Override
                    public void onSuccess(final HomePageModel info) {
                        // A null model, like a failed home-page request in onError below, ends the
                        // flow without any reply.
                        if (info == null) {
                            return;
                        }
                        LoginHelper.getFakeToken(UserInfoMannage.getInstance().getUser(), info.getUid(), new IDataCallBack<String>() {

                            @Override
                            public void onSuccess(String token) {

                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("uid", "" + info.getUid());
                                    // token is added only when a user object exists and the
                                    // returned token is non-empty.
                                    if (UserInfoMannage.getInstance().getUser() != null && !TextUtils.isEmpty(token)) {
                                        jsonObject.put("token", token);
                                    }
                                    jsonObject.put("nickName", "" + info.getNickname());
                                    jsonObject.put("imgUrl", "" + info.getMobileLargeLogo());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    doJsCallback(URLEncoder.encode(jsonObject.toString(),"utf-8"), jsFuncName);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(int code, String message) {
                                // A failed token request still replies, with the same three fields
                                // and no token.
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("uid", "" + info.getUid());
                                    jsonObject.put("nickName", "" + info.getNickname());
                                    jsonObject.put("imgUrl", "" + info.getMobileLargeLogo());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    doJsCallback(URLEncoder.encode(jsonObject.toString(),"utf-8"), jsFuncName);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, !finalIsInnerWeb);
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.d("JSBaseModule", "login OUT");
    }

    private void gotoLogin(boolean isHotLine) {
        // Opens login only when the fragment's activity is valid; the bundle tells the login
        // screen not to jump to MainActivity and carries the hotline flag.
        if (ToolUtil.activityIsValid(mParentFragment.getActivity())) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("jumpToMainActivity", false);
            bundle.putBoolean("login_from_hotline",isHotLine);
            UserInfoMannage.gotoLogin(mParentFragment.getActivity(),
                    2, bundle);
        }
    }

    public void getNetworkStatus(String jsFunctionName) {
        Logger.d("JSBaseModule", "getNetworkStatus：获取网络类型");
        JSONObject obj = new JSONObject();
        // The network class is lowercased before being stored under networkType, and the JSON is
        // URL-encoded for the reply.
        String networkType = NetworkUtils.getNetworkClass(mContext);
        try {
            obj.put("networkType", networkType.toLowerCase());//小写
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            doJsCallback(URLEncoder.encode(obj.toString(),"utf-8"), jsFunctionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the bitmap to the media store with filename as title and an empty description, resolves
     * the returned content URI to a file path and broadcasts a media scan for that file. Returns
     * false on a null context or bitmap, or when any step throws.
     */
    private boolean insertImageAndNotify(final Context context, Bitmap bitmap, final String filename) {
        if (null == context || null == bitmap)
            return false;

        try {
            String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, filename, "");
            String path = FileProviderUtil.getFilePathByUri(context, Uri.parse(url));
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same steps as the bitmap overload, but inserts from a file path; an empty path or a missing
     * file returns false before the media store is touched.
     */
    private boolean insertImageAndNotify(final Context context, final String imagePath,
                                         final String filename) {
        if (null == context || TextUtils.isEmpty(imagePath))
            return false;
        File file = new File(imagePath);
        if (!file.exists()) {
            return false;
        }
        try {
            String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePath, filename, "");

            String path = FileProviderUtil.getFilePathByUri(context, Uri.parse(url));

            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 保存图片到相册
     * @param path 图片路径
     * @param callBack 保存结果回调
     */
    private void saveImageInner(final String path, final IDataCallBack<Boolean> callBack){
        // The save runs on a MyAsyncTask worker. Local-file results and decoding errors are posted
        // back to the main thread, while the base64 branch calls back directly on the worker and
        // the http branch on whatever thread downloadBitmap uses.
        MyAsyncTask.execute(()->{
            try {
                String savePath = URLDecoder.decode(path, "utf-8");
                // Data URIs starting with data:image are decoded and written locally instead of
                // being parsed as a URI.
                if (savePath.startsWith("data:image")){
                    boolean result = saveBase64Image(savePath);
                    if (callBack != null){
                        callBack.onSuccess(result);
                    }
                    return ;
                }
                Uri uri = Uri.parse(savePath);
                String scheme = uri.getScheme();
                // The media-store title is the MD5 of the original, still-encoded path, so the
                // same input always gets the same title.
                final String md5 = MD5.md5(path);

                // Only http and https are downloaded; any other scheme, or none, takes the
                // local-file branch, e.g. "/sdcard/a.png" has no scheme.
                if (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https")){
                    ImageManager.from(mContext).downloadBitmap(savePath,
                            (url, bitmap) -> {
                                if (bitmap != null) {
                                    boolean result = insertImageAndNotify(mContext, bitmap, md5);
                                    if (callBack != null){
                                        callBack.onSuccess(result);
                                    }
                                } else {
                                    if (callBack != null){
                                        callBack.onSuccess(false);
                                    }
                                }
                            });
                } else {
                    File file = new File(savePath);

                    boolean result = insertImageAndNotify(mContext, file.getAbsolutePath(), md5);

                    HandlerManager.postOnMainAuto(()->{
                        if (callBack != null){
                            callBack.onSuccess(result);
                        }
                    });
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                HandlerManager.postOnMainAuto(()->{
                    if (callBack != null){
                        callBack.onError(-1, "不支持当前图片格式");
                    }
                });
            }
        });
    }

    /**
     * 将字节数组写入已存在的文件
     */
    private boolean writeByteArrayToFile(byte[] data, File file){
        // Writes only into a file that already exists, replacing its contents, so callers must
        // create it first. On success close() runs twice, and the second call on an already closed
        // FileOutputStream has no effect.
        if(null == file || !file.exists()){
            return false;
        }
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            os.write(data);
            os.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                if(os != null){
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 保存base64格式的图片
     * @param pngDate 图片的base64数据
     * @return 是否保存成功
     */
    private boolean saveBase64Image(final String pngDate) {
        // The MD5 of the whole data URI is both the media-store title and the file name, so saving
        // the same image again finds the existing file and reports success without rewriting it.
        final String md5 = MD5.md5(pngDate);
        // The first comma separates the header from the base64 payload; input without one is
        // rejected with a toast.
        int separatorIndex = pngDate.indexOf(",");
        if (separatorIndex == -1) {
            CustomToast.showFailToast("图片格式不支持");
            return false;
        }
        String dataType = pngDate.substring(0, separatorIndex);
        // The header's image subtype becomes the file extension, e.g. "data:image/png;base64"
        // gives "png"; a header not matching the pattern is left unchanged and used as the
        // extension.
        dataType = dataType.replaceAll("data:image/(.+);base64", "$1");
        if (TextUtils.isEmpty(dataType)) {
            CustomToast.showFailToast("图片格式不支持");
            return false;
        }
        try {
            // A Base64 decoding failure throws into the catch below and the method returns false.
            byte[] bytes = Base64.decode(pngDate.substring(separatorIndex), Base64.DEFAULT);
            final String fileName = MD5.md5(pngDate) + "." + dataType;
            // Files go into the current saved-photo directory as <md5>.<extension>.
            final String path = RouteServiceUtil.getStoragePathManager().getCurSavedPhotoPath() + "/" + fileName;
            File file = new File(path);
            if (file.exists()){
                CustomToast.showFailToast("保存成功");
                return true;
            }
            // Created before writing because writeByteArrayToFile refuses files that do not exist.
            FileUtil.fileIsExistCreate(path);
            boolean isWriteSuccess = writeByteArrayToFile(bytes,file);
            if(isWriteSuccess){
                // The media-store result is ignored; a successful write alone counts as success.
                insertImageAndNotify(mContext, path, md5);
                CustomToast.showFailToast("保存成功");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 保存图片到相册
     * @param path 图片路径
     */
    public void saveImage(String path){
        // An empty path is rejected with a toast before any permission check.
        if (TextUtils.isEmpty(path)){
            showToastShort("保存失败，图片资源路径不存在");
            return;
        }
        try {
            // With no top activity nothing happens. The top activity must implement
            // ISetRequestPermissionCallBack, or the cast throws and the catch shows the
            // permission-failure toast.
            Activity activity = BaseApplication.getTopActivity();
            if (activity != null){
                ((MainActionRouter)Router.getActionRouter("main"))
                        .getFunctionAction().checkPermission(activity, (IMainFunctionAction.ISetRequestPermissionCallBack) activity,
                        new HashMap<String, Integer>() {{
                            // Only external-storage write permission is requested, paired with the
                            // string shown when it is denied.
                            put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.host_deny_perm_sdcard_save_img);
                        }}, new IMainFunctionAction.IPermissionListener() {
                            @Override
                            public void havedPermissionOrUseAgree() {
                                // The progress dialog is built on mActivity rather than the top
                                // activity used for the permission check, and both callbacks below
                                // dismiss it.
                                MyProgressDialog pd = new MyProgressDialog(mActivity);
                                pd.setTitle("保存图片");
                                pd.setMessage("请稍等...");
                                pd.show();
                                saveImageInner(path, new IDataCallBack<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean aBoolean) {
                                        if (aBoolean != null && aBoolean) {
                                            showToastShort("保存成功");
                                        } else {
                                            showToastShort("保存失败");
                                        }

                                        if (pd != null) {
                                            pd.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        String msg = "保存失败";
                                        if (!TextUtils.isEmpty(message)){
                                                msg += "，" + message;
                                        }
                                        showToastShort(msg);

                                        if (pd != null) {
                                            pd.dismiss();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void userReject(Map<String, Integer> deniedPermissions) {
                                CustomToast.showFailToast(R.string.host_perm_sdcard_failed);
                            }

                        });
            }
        }catch (Exception e){
            e.printStackTrace();
            CustomToast.showFailToast(R.string.host_perm_sdcard_failed);
        }
    }

    /**
     * 进入优惠券
     * @param id 优惠券id
     */
    public void useCoupon(String id){
        // parseInt runs before any try, so a non-numeric id throws to the JS caller; "12" opens
        // the coupon album list for 12, and only when mActivity is a MainActivity.
        int couponId = Integer.parseInt(id);
        if (mActivity instanceof MainActivity){
            try {
                ((MainActivity) mActivity).startFragment(((MainActionRouter) Router.getActionRouter("main"))
                        .getFragmentAction().newAlbumListFragmentByCoupon(couponId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void get3rdAuthInfo(String thirdpartyName, final String jsFucntionName) {

        // An empty argument returns without a reply; the toast appears only in debug builds.
        if (TextUtils.isEmpty(thirdpartyName)) {
            if (ConstantsOpenSdk.isDebug) {
                CustomToast.showFailToast("第三方应用名称为空");
            }
            return;
        }
        String authName = "";
        try {
            // The argument is URL-encoded JSON whose "type" names the provider; if decoding or
            // parsing fails, authName stays empty and falls through to default.
            authName = new JSONObject(URLDecoder.decode(thirdpartyName,"utf-8")).optString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Only "sina" starts an auth flow; "qq" and "weixin" are accepted but do nothing, and any
        // other value is only logged, with no reply in these cases.
        switch (authName) {
            case "sina":
                try{
                    // The login bundle is loaded if needed, and the Weibo SDK is initialized right
                    // before each authorization.
                    Router.getActionByCallback("login", new Router.IBundleInstallCallback() {
                        @Override
                        public void onInstallSuccess(BundleModel bundleModel) {
                            if(Configure.loginBundleModel.bundleName .equals(bundleModel.bundleName)){
                                try{
                                    ((LoginActionRouter) Router.getActionRouter("login")).getFunctionAction().initWBSDK(mActivity);
                                    ((LoginActionRouter) Router.getActionRouter("login")).getFunctionAction().xmwbAccessManagerAuthorize(mActivity, new WbAuthListener() {
                                        @Override
                                        public void onComplete(Oauth2AccessToken oauth2AccessToken) {
                                            // A null token ends the flow silently, with no reply.
                                            if (null == oauth2AccessToken) {
                                                return;
                                            }
                                            // Built by concatenation: the success reply has ret 0,
                                            // thirdpartyId 1 and the token fields under data, with
                                            // expirationDate being the raw getExpiresTime() value;
                                            // it is then URL-encoded.
                                            String data = "{\"data\":{\"accessToken\":\"" + oauth2AccessToken.getAccessToken() + "\",\"expirationDate\":\"" + oauth2AccessToken.getExpiresTime() + "\",\"refreshToken\":\"" + oauth2AccessToken.getRefreshToken() + "\",\"userID\":\"" + oauth2AccessToken.getUid() + "\"},\"msg\":\"授权成功\",\"ret\":0,\"thirdpartyId\":1}";
                                            try {
                                                doJsCallback(URLEncoder.encode(data,"utf-8"), jsFucntionName);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onCancel() {
                                            // The cancel and error replies, with ret -2 and -1,
                                            // are sent without URL encoding, unlike the success
                                            // reply.
                                            doJsCallback("{" + "\"msg\"" + ":" + "\"授权取消\"" + "," + "\"ret\"" + ":" + -2 + "," + "\"thirdpartyId\"" + ":" + 1 + "}", jsFucntionName);
                                        }

                                        @Override
                                        public void onError(UiError uiError) {
                                            doJsCallback("{" + "\"msg\"" + ":" + "\"授权失败\"" + "," + "\"ret\"" + ":" + -1 + "," + "\"thirdpartyId\"" + ":" + 1 + "}", jsFucntionName);
                                        }
                                    });
                                }catch(Exception exception){
                                    exception.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                            Logger.log("JSAppModule : onInstallError " + throwable);
                        }

                        @Override
                        public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {
                        }
                    });
                }catch(Exception e){
                    e.printStackTrace();
                }

                break;
            case "qq":
            case "weixin":
                break;
            default:
                Logger.e("WebFragment", "无法获取未知第三方授权信息");
                break;
        }
    }

    public void getUserListenData(String jsFunctionName) {
        // Returns early when there is no fragment or it cannot update its UI; then JS gets no
        // reply.
        if (mParentFragment == null || !mParentFragment.canUpdateUi()) return;
        UserOneDateListenDuration.getDataForJs(mParentFragment.getContext(), new UserOneDateListenDuration.IGetDataCallBack() {
            @Override
            public void getData(String data) {
                // The three values are spliced in as raw JSON text, so each source must return
                // valid JSON; e.g. data "120" gives "onDayListenTime":120. The whole string is
                // URL-encoded before sending.
                String str = "{\"ret\":0,\"msg\":\"\",\"data\":{\"onDayListenTime\":" + data + ","+
                        "\"dailyListeningTask\":" + ListenTaskUtil.getInstance().listenDateForJs(mParentFragment.getContext())+",\"listenData\":" + OneDayListenTimeManager.INSTANCE.listenDateForJs() + "}}";
                try {
                    doJsCallback(URLEncoder.encode(str,"utf-8"), jsFunctionName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }
}
